/*
 * Adapts a Runnable to a dialog click listener: any click runs it, ignoring the dialog and which
 * button was pressed.
 */
package com.share.masterkey.android.main;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
    }
}
