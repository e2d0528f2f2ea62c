/*
 * Sending side: saves the adapter name and timeout, makes sure Bluetooth is on, then makes the
 * adapter discoverable and writes the hotspot into its name in the form parseHotspot reads. If
 * Bluetooth is off, start asks the user to enable it and registers a receiver, and the STATE_ON
 * broadcast later calls onBluetoothEnabled through dispatchAction.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.log.ShareLog;

public class HotspotNameAssist extends BluetoothAssist {

	private HotspotInfo hotspot;

	/**
	 * Returns before saving or changing anything when there is no adapter, no hotspot, or the
	 * password is empty or "null".
	 */
	@Override
	public void start(HotspotInfo aHotspot) {
		this.hotspot = aHotspot;

		if (adapter == null)
			adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) return;

		if (hotspot == null) return;

		String password = hotspot.getPassword();
		if (TextUtils.isEmpty(password) || "null".equalsIgnoreCase(password))
			return;

		// Saved before any change so that stop can restore them.
		savedName = adapter.getName();
		savedTimeout = getDiscoverableTimeout();

		if (!adapter.isEnabled()) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

			receiver = new BluetoothReceiver(this);
			context.registerReceiver(receiver, filter);

			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(enableBtIntent);

			// Records that the enable request was shown; the later STATE_ON broadcast reports
			// success once.
			reportState(true);

		} else {
			onBluetoothEnabled();
		}

	}

	@Override
	protected void onBluetoothEnabled() {
		ShareLog.logDebug(tag, "onBluetoothStateEnable");
		// Sets the discoverable timeout to 500, then scan mode to connectable and discoverable for
		// 300, before the name is written.
		setDiscoverableTimeout(500);
		setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 300);
		applyBluetoothName();
	}

	/**
	 * Encodes the hotspot into the Bluetooth name:
	 * "1" + key + encoded password + "_" + index + version.
	 */
	private void applyBluetoothName() {
		if (hotspot == null) return;

		String password = hotspot.getPassword();
		if (TextUtils.isEmpty(password) || "null".equalsIgnoreCase(password))
			return;

		if (TextUtils.isEmpty(hotspot.getKey()))
			return;

		// Cycles 0 to 9 (for example 9 becomes 0), so it stays one digit as the receiving regex
		// needs and each call writes a different name.
		hotspot.setIndex((hotspot.getIndex() + 1) % 10);

		String encoded = HotspotCodec.encodePassword(password);
		String key = HotspotCodec.makeKey(hotspot.getKey(), 4);
		StringBuilder btName = new StringBuilder();
		// append(1) writes the character "1" that the receiving regex expects first.
		btName.append(1).append(key).append(encoded);
		btName.append("_").append(hotspot.getIndex()).append(hotspot.getVersion());

		ShareLog.logDebug(tag, "setBlueToothName: " + btName.toString() + " by " + hotspot);
		adapter.setName(btName.toString());
	}
}
