/*
 * Drives camera scanning for the scan screen and turns decoded codes into Wi-Fi connect requests.
 * onCreateView builds a ScanManager over the preview surface and the viewfinder and registers the
 * fragment as its callback. onResume and onPause then resume and pause it, so both rely on the
 * view having been created first. A decoded text with the expected URL prefix yields an access
 * point with its name, decoded password and gateway, and the host activity passes it to the
 * connect screen. Camera errors and taps on the password entry also leave the screen through the
 * host activity.
 */
package com.share.masterkey.android.newui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import app.log.ShareLog;
import app.fragment.BaseFragment;
import app.share.common.kit.util.PasswordCodec;
import com.google.zxing.Result;
import app.share.core.android.net.NetworkUtil;
import app.share.scan.camera.decode.ScanManager;
import app.share.scan.camera.decode.ScanResultCallback;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.newui.NewWifiListActivity;
import com.share.masterkey.android.newui.SenderConnectActivity;
import com.share.masterkey.android.wifi.model.AccessPoint;

import java.util.HashMap;

public class QRCodeScanFragment extends BaseFragment implements ScanResultCallback {

    private ScanManager scanManager;


    @Override
    public void onCameraError() {
        // Returns early when the fragment is detached; otherwise the toast and the finish are
        // posted to the activity's UI thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new CameraErrorRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View viewContent = inflater.inflate(LayoutRes.qr_code_scan_fragment, null);

        viewContent.findViewById(ViewIds.tv_connect_ap).
                setOnClickListener(new PasswordEntryClickListener(this));

        final SurfaceView surfaceView = viewContent.findViewById(
                ViewIds.surface_qrscan_preview
        );
        final ViewfinderView viewfinderView = viewContent.findViewById(
                ViewIds.viewfinder_view_qrcode
        );

        scanManager = new ScanManager(inflater.getContext(), surfaceView, viewfinderView);
        scanManager.setResultCallback(this);

        return viewContent;
    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanManager.resume();
    }

    final void openWifiList() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, NewWifiListActivity.class);
            // Started from the activity rather than the fragment, so the result reaches
            // QRCodeScanActivity.onActivityResult, which finishes the scanner only on RESULT_OK.
            activity.startActivityForResult(intent, QRCodeScanActivity.REQUEST_CODE_SCAN);
        }
    }

    @Override
    public void onDecoded(Result scanResult, Bitmap barcode, float scaleFactor) {
        ShareLog.logDebug(className, "onHandleDecode: " + scanResult);
        String text = scanResult.getText();
        String ssid;
        String compactPwd;
        String pwd;
        String gateway = "";

        HashMap<String, String> contents = new HashMap<>();
        // Only texts with this fixed URL prefix are treated as shared Wi-Fi codes; any other text
        // is only reported, with type 1.
        if (text.startsWith("http://ushareit.com/")) {
            Uri uri = Uri.parse(text);
            ssid = uri.getQueryParameter("sid");
            compactPwd = uri.getQueryParameter("ps");
            gateway = uri.getQueryParameter("gateway");

            // A gateway is kept only when it starts with the device's current subnet prefix; a
            // missing or foreign one becomes empty.
            if (TextUtils.isEmpty(gateway) || !gateway.startsWith(NetworkUtil.getSubnet())) {
                gateway = "";
            }

            // The password comes in encoded compact form in the ps parameter; if that parameter is
            // absent or empty, the password is empty.
            if (!TextUtils.isEmpty(compactPwd)) {
                pwd = PasswordCodec.decode(compactPwd);
            } else {
                pwd = "";
            }

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Only the name and the password come from the code; the other two constructor
                // arguments are fixed.
                AccessPoint ap = new AccessPoint(ssid, "", 0);
                ap.setPassword(pwd);

                Intent intent = SenderConnectActivity.createIntent(
                        activity, ap, gateway, 1);

                activity.startActivityForResult(intent, QRCodeScanActivity.REQUEST_CODE_CONNECT);
            }
            contents.put("type", "0");
        } else {
            contents.put("type", "1");
        }
        StatsReporter.report("hw_send_scan_code", contents);
    }
}
