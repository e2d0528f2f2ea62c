/*
 * Forwards every non-null broadcast that has a non-empty action to its BluetoothAssist's
 * dispatchAction, which decides what to do with it.
 */
package app.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.ShareLog;

public class BluetoothReceiver extends BroadcastReceiver {

	private BluetoothAssist assist;

	public BluetoothReceiver(BluetoothAssist assist) {
		this.assist = assist;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) return;
		String action = intent.getAction();
		ShareLog.logDebug("BluetoothReceiver", "action: " + action);
		if (TextUtils.isEmpty(action)) return;
		assist.dispatchAction(intent, action);
	}
}
