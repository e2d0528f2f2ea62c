/*
 * Upgrade prompt dialog with a cover image, a close icon and a confirm button. The cover drawable
 * is chosen at construction from the running app's package name, with a default image for any
 * other package. The close icon reports a stats event and dismisses. The confirm button gets a
 * handler only once setOnConfirmListener is called; after that, a throttled click calls the
 * listener and dismisses. The window width is set to the screen width in onCreate.
 */
package com.share.masterkey.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import lib.base.utils.IntentUtils;
import app.res.drawable.ShareApplication;
import app.res.DrawableRes;
import app.module.share.res.StyleIds;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;

public class NearbyUpgradeDialog extends Dialog {
    /**
     * Package-private so ConfirmClickListener can pass its id as the "which" argument.
     */
    Button positiveButton;
    private ImageView coverImage;
    private ImageView closeImage;
    private Context context;


    public NearbyUpgradeDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        super.setContentView(LayoutRes.nearby_upgrade_dialog);
        this.context = context;
        initViews();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = IntentUtils.getScreenWidth(context);
        window.setAttributes(params);
    }

    private void initViews() {
        positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
        coverImage = findViewById(ViewIds.iv_cover);
        closeImage = findViewById(ViewIds.iv_close);
        // The package name comes from the application context, not the constructor's context; two
        // known names get their own cover images.
        String pkgName = ShareApplication.getAppContext().getPackageName();
        if ("com.halo.wifikey.wifilocating".equals(pkgName)) {
            coverImage.setImageResource(DrawableRes.pop_img_head_wifi);
        } else if ("com.zennora.fastshare.lite".equals(pkgName)) {
            coverImage.setImageResource(DrawableRes.pop_img_head_lite);
        } else {
            coverImage.setImageResource(DrawableRes.pop_img_head);
        }
        closeImage.setOnClickListener(new DismissClickListener(this));
    }

    public void setOnConfirmListener(final DialogInterface.OnClickListener listener) {
        // Until this is called, the confirm button has no click handler. A null listener still
        // dismisses the dialog on click.
        positiveButton.setOnClickListener(new ConfirmClickListener(this, listener));
    }


}
