/*
 * Checks Bluetooth: with no adapter or the adapter off it calls listener.onFinish at once and
 * registers nothing. Otherwise it registers the receiver, makes the device connectable and
 * discoverable, and starts a scan, without ever requesting that Bluetooth be turned on.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

public class BluetoothStatusChecker extends BluetoothAssist {

	public BluetoothStatusChecker() {
		send = true;
	}

	@Override
	public void start(final HotspotInfo connectedHotspotInfo) {
		if (adapter == null) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (adapter == null || !adapter.isEnabled()) {// 蓝牙未打开
			if (listener != null) {
				listener.onFinish();
			}
		} else { // 蓝牙已打开

			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
			receiver = new BluetoothReceiver(this);
			context.registerReceiver(receiver, filter);
			setDiscoverableTimeout(300);
			setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE,
					300);
			startScan();
		}
	}

}
