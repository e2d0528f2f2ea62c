/*
 * Counts taps on a view of AboutActivity and shows a debug-info dialog when five taps land within
 * one second of the first. The tap count and first-tap time are kept in that activity's clickCount
 * and startTime fields.
 */
package com.share.masterkey.android.newui;

import android.app.AlertDialog;
import android.view.View;

class EasterEggClickListener implements View.OnClickListener {
    final AboutActivity activity;

    EasterEggClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.clickCount == 0) {
            this.activity.startTime = System.currentTimeMillis();
        }
        this.activity.clickCount = this.activity.clickCount + 1;
        // Taps at 0, 200, 400, 600 and 800 ms reach five with 800 ms elapsed, so the dialog opens.
        // Taps at 0, 600 and 1200 ms restart the window at the third tap, with count 1.
        if (this.activity.clickCount > 1) {
            long elapsed = System.currentTimeMillis() - this.activity.startTime;
            // Reaching five always resets the count, so a slow fifth tap starts over and shows no
            // dialog; touching outside the dialog does not close it.
            if (this.activity.clickCount >= 5) {
                this.activity.clickCount = 0;
                if (elapsed < 1000) {
                    AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                            .setMessage(this.activity.buildDebugInfo())
                            .setPositiveButton("OK", new DialogDismissListener(this)).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            } else if (elapsed > 1000) {
                this.activity.startTime = System.currentTimeMillis();
                this.activity.clickCount = 1;
            }
        }
    }
}
