/*
 * Click listener that finishes the activity held by the given TransferStateReceiver, closing that
 * screen when the view is tapped.
 */
package com.share.masterkey.android.transfer;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {
   final TransferStateReceiver receiver;

   CloseActivityListener(TransferStateReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void onClick(View v) {
      this.receiver.activity.finish();
   }
}
