/*
 * Delayed task that hides the file-select panel when it runs. finishSend posts it.
 */
package com.share.masterkey.android.select;

class HideViewRunnable implements Runnable {
    final FileSelectPanel panel;

    HideViewRunnable(FileSelectPanel fileSelectPanel) {
        this.panel = fileSelectPanel;
    }

    @Override
    public void run() {
        this.panel.hide();
    }
}
