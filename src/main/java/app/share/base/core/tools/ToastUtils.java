/*
 * Both overloads toast on ShareApplication's application context, so no Activity is needed. Call
 * them on a Looper thread, normally the main one.
 */
package app.share.base.core.tools;

import android.widget.Toast;

import app.res.drawable.ShareApplication;

/** Short toasts on the app context. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(int resId) {
        Toast.makeText(ShareApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(ShareApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
