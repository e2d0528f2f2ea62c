/*
 * Starts a Bluetooth session that ends up discoverable and scanning. With the adapter off, it
 * registers the receiver with state changes added and asks the system to turn Bluetooth on; with
 * it on, it registers and goes straight to onBluetoothEnabled. onDiscoveryFinished starts a new
 * scan, so scanning repeats after each finished pass.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;

import app.log.ShareLog;

//同时请求打开蓝牙和启动蓝牙扫描
public class BluetoothEnabler extends BluetoothAssist {

	public BluetoothEnabler() {
		send = true;
	}

	@Override
	public void start(final HotspotInfo connectedHotspotInfo) {
		if (adapter == null) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
		// With no adapter it returns before registering any receiver.
		if (adapter == null) {
			// 设备没有BlueTooth模块
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);

		// Only this branch adds ACTION_STATE_CHANGED, because enabling happens later and
		// asynchronously.
		if (!adapter.isEnabled()) {// 蓝牙未打开
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// 监听蓝牙状态的改变
			receiver = new BluetoothReceiver(this);
			context.registerReceiver(receiver, filter);

			// 请求打开蓝牙
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The flag allows starting the request activity from a context that is not an
			// Activity.
			enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(enableBtIntent);
			reportState(true);
		} else { // 蓝牙已打开
			receiver = new BluetoothReceiver(this);
			context.registerReceiver(receiver, filter);
			onBluetoothEnabled();
		}
	}

	@Override
	protected void onBluetoothEnabled() {
		ShareLog.logDebug(tag, "onBluetoothStateEnable");
		setDiscoverableTimeout(500);
		setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE,
				300);
		startScan();
	}

	@Override
	protected void onDiscoveryFinished() {
		startScan();
	}

}
