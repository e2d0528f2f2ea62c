/*
 * Runs on the UI thread after a camera failure: it shows a camera error toast and closes the host
 * activity, and does nothing once the fragment has no activity.
 */
package com.share.masterkey.android.newui.scan;

import app.res.drawable.StringResources;
import app.share.base.core.tools.ToastUtils;

/**
 * 相关操作失败，比如摄像头无法打开等
 */

class CameraErrorRunnable implements Runnable {
    final QRCodeScanFragment fragment;

    CameraErrorRunnable(QRCodeScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        ToastUtils.showToast(StringResources.msg_camera_framework_bug);
        fragment.getActivity().finish();
    }
}
