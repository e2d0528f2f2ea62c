/*
 * The dialog shows the network's SSID as its title above a password field. Its OK and Cancel
 * buttons both dismiss it. Only OK writes the typed text into the access point and calls the
 * callback, handing back unchanged the flags and count given at construction.
 */
package app.share.core.android.net.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.share.masterkey.android.wifi.model.AccessPoint;
import com.zennora.fastshare.lite.R;

/** Asks for a network's password; OK hands the access point, with the password set, to the callback. */
public class PasswordDialog extends Dialog implements View.OnClickListener {
    private final ItemClickCallback callback;
    private final AccessPoint accessPoint;
    private final boolean onNearbySsidView;
    private final boolean isOther;
    /**
     * onNearbySsidView, isOther and count are never read by the dialog itself. They are only
     * handed back to the callback on OK.
     */
    private final int count;
    private final EditText input;

    public PasswordDialog(Context context, ItemClickCallback callback, AccessPoint accessPoint,
                          boolean onNearbySsidView, boolean isOther, int count, boolean cancelable) {
        super(context);
        // The no-title feature must be requested before setContentView, because the platform
        // rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_dialog);
        setCancelable(cancelable);
        this.callback = callback;
        this.accessPoint = accessPoint;
        this.onNearbySsidView = onNearbySsidView;
        this.isOther = isOther;
        this.count = count;
        ((TextView) findViewById(R.id.pwd_dialog_title)).setText(accessPoint.ssid);
        input = findViewById(R.id.pwd_dialog_input);
        findViewById(R.id.pwd_dialog_ok).setOnClickListener(this);
        findViewById(R.id.pwd_dialog_cancel).setOnClickListener(this);
    }

    public View getHeaderView() {
        return findViewById(R.id.pwd_dialog_header);
    }

    public View getBodyView() {
        return findViewById(R.id.pwd_dialog_body);
    }

    /** Focuses the password field and shows the keyboard. */
    public void start(Activity activity) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means either button closes the dialog before anything else runs.
        dismiss();
        if (v.getId() == R.id.pwd_dialog_ok) {
            // An empty field is stored as an empty password; the text is not checked here.
            accessPoint.setPassword(input.getText().toString());
            // The dialog has no adapter position, so it passes -1.
            callback.onItemClick(-1, onNearbySsidView, isOther, accessPoint, count);
        }
    }

    public interface ItemClickCallback {
        void onItemClick(int adapterPosition, boolean onNearbySsidView, boolean isOther, AccessPoint ap, int count);
    }
}
