/*
 * Confirmation dialog that offers to send the app's own installable APK to another device through
 * the system Bluetooth app. The constructor wires the cancel and confirm buttons to listeners in
 * this package, and onCreate widens the window to the screen width minus a margin.
 * shareApkViaBluetooth, called by the confirm listener after it dismisses the dialog, puts a copy
 * of the APK under the app's external files and hands it to Bluetooth with a send intent.
 */
package com.share.masterkey.android.invite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lib.base.utils.IntentUtils;
import lib.share.client.app.util.DisplayUtils;
import app.res.LayoutRes;
import app.module.share.res.StyleIds;
import app.res.drawable.ViewIds;
import app.icon.AppStatManager;
import app.files.FileUtils;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;

public class BluetoothShareDialog extends Dialog {
    private Context context;

    public BluetoothShareDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        this.context = context;
        // The layout is inflated again below and that view replaces this content, so the buttons
        // are looked up on the inflated instance.
        setContentView(LayoutRes.invite_bt_dialog);

        View view = LayoutInflater.from(context).inflate(LayoutRes.invite_bt_dialog, null);
        setContentView(view);

        // 取消
        View cancel =  view.findViewById(ViewIds.tv_invite_main_bt_dialog_cancel);
        cancel.setOnClickListener(new CancelDialogClickListener(this));

        // 确定
        View ok =  view.findViewById(ViewIds.tv_invite_main_bt_dialog_ok);
        ok.setOnClickListener(new BluetoothShareClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        // 设置Dialog宽度(屏幕宽度减去52dp)
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        // Example: on a 1080 px wide screen at density 3, 52 dp is 156 px, so the dialog is 924 px
        // wide.
        p.width = IntentUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 52.0F);
        window.setAttributes(p);
    }

    final void shareApkViaBluetooth() {
        String appLabel = AppStatManager.getAppLabel(context.getApplicationInfo());
        // The copy is named after the app label inside the "install" external files folder, so a
        // label of Share gives install/Share.apk.
        String path = new File(context.getExternalFilesDir("install"), appLabel + ".apk").getAbsolutePath();
        // The copy is made only when the file at that path does not read back as this app's
        // package, so a matching earlier copy is reused.
        if (!context.getPackageName().equals(AppStatManager.getApkPackageName(path))) {
            FileInfoBean fi = AppStatManager.buildFileInfo(context.getApplicationInfo());
            // Without a source APK path there is nothing to send, so sharing is skipped without
            // any message.
            if (fi == null || TextUtils.isEmpty(fi.getPath())) {
                return;
            }
            FileUtils.copyFile(new File(fi.getPath()), new File(path));
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // Restricting the intent to the system Bluetooth package sends it straight there instead
        // of to any app that accepts the type.
        intent.setPackage("com.android.bluetooth");
        Uri uri;
        // Below API 24 a plain file URI is passed; from 24 on, file URIs can't be exposed to other
        // apps, so a FileProvider content URI under the package's fileprovider authority is used.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets the intent start even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }
}
