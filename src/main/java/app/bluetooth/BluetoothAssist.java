/*
 * Tracks Bluetooth broadcasts forwarded by BluetoothReceiver, turns peer and local device names
 * into HotspotInfo entries, and undoes adapter changes when stopped. Subclasses override start to
 * fill adapter, savedName, savedTimeout and receiver and then change the adapter; the base start
 * throws, so it has to be overridden. Name-change broadcasts reach cacheHotspot through
 * dispatchAction, and findHotspotBySsid later looks entries up by their 4-character key. stop sets
 * released, which stops any further onBluetoothEnabled call from a late broadcast, then
 * unregisters the receiver and puts back the saved name, timeout and scan mode.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ErrorReporter;
import app.res.drawable.ShareApplication;
import app.log.ShareLog;
import lib.share.stats.StatsReporter;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BluetoothAssist {

	/**
	 * Prefix for every log line, and shared with subclasses.
	 */
	protected String tag = "BaseBluetoothAssist";

	protected Context context = ShareApplication.getAppContext();

	protected OnFinishListener listener;

	protected BluetoothAdapter adapter;

	protected BluetoothReceiver receiver;

	/**
	 * Picks the send or receive event ids in reportState; when false, stop also puts back
	 * savedName.
	 */
	protected boolean send;

	/** must to restore */
	protected String savedName;
	/**
	 * Holds -1 when reading the timeout failed, and stop restores it only when it is above 0.
	 */
	protected int savedTimeout;

	/**
	 * Keyed by HotspotInfo.getKey(), so a newer name with the same key replaces the older entry.
	 */
	protected HashMap<String, HotspotInfo> hotspots = new HashMap<String, HotspotInfo>();

	/**
	 * Makes sure the "Bluetooth turned on" event is reported at most once per instance, even if
	 * several STATE_ON broadcasts arrive.
	 */
	private boolean hasReportedOn;

	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	protected void onBluetoothEnabled() {
	}

	public void start(HotspotInfo hotspot) {
		throw new NullPointerException();
	}

	private void cacheHotspot(String result) {
		HotspotInfo hotspot = parseHotspot(result);
		ShareLog.logDebug(tag, "onGetBTName: " + result + " --> " + hotspot);
		if (hotspot != null) {
			hotspots.put(hotspot.getKey(), hotspot);
		}
	}

	/**
	 * Actions are compared ignoring case. A missing EXTRA_STATE reads as 0, which is not STATE_ON,
	 * so it is ignored. On discovery finish the subclass hook runs before the listener.
	 */
	void dispatchAction(Intent intent, String act) {
		if (act.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			if (state == BluetoothAdapter.STATE_ON) {
				if (!hasReportedOn) {
					hasReportedOn = true;
					reportState(false);
				}
				if (!released) onBluetoothEnabled();
			}
		} else if (act.equalsIgnoreCase(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED)) {
			String result = intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME);
			cacheHotspot(result);
		} else if (act.equalsIgnoreCase(BluetoothDevice.ACTION_NAME_CHANGED)) {
			String result = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
			cacheHotspot(result);
		} else if (act.equalsIgnoreCase(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			onDiscoveryFinished();
			if (listener != null) listener.onFinish();
		}
	}

	protected void onDiscoveryFinished() {
	}

	/**
	 * perm true means the enable request was shown (event id ends in "sh", Bluetooth "0"); false
	 * means Bluetooth came on (event id ends in "su", Bluetooth "1").
	 */
	protected void reportState(boolean perm) {
		HashMap<String, String> onMap = new HashMap<String, String>();
		String eventId;
		if (perm) {
			eventId = send ? "hw_send_perm_sh" : "hw_receive_perm_sh";
			onMap.put("Bluetooth", "0");
		} else {
			onMap.put("Bluetooth", "1");
			eventId = send ? "hw_send_perm_su" : "hw_receive_perm_su";
		}
		StatsReporter.report(eventId, onMap);
	}

	private HotspotInfo parseHotspot(String result) {
		// The expected format is "1", a 4-character key, an 8-12 character encoded password, "_", a
		// digit, then a digit from 0 to 2, then an optional tail.
		if (TextUtils.isEmpty(result) || !result.matches("^1[0-9a-zA-Z]{4}\\S{8,12}_[0-9]{1}[0-2]{1}\\S*")) {
			return null;
		}

		int lastPos = result.lastIndexOf("_");

		if (lastPos <= 0) return null;

		try {
			HotspotInfo info = new HotspotInfo();
			// The two digits after "_" are the index and the version, as HotspotNameAssist writes them.
			info.setIndex(Integer.parseInt(result.substring(lastPos + 1, lastPos + 2)));
			info.setVersion(Integer.parseInt(result.substring(lastPos + 2, lastPos + 3)));
			info.setKey(result.substring(1, 5));
			String encoded = result.substring(5, lastPos);
			info.setPassword(HotspotCodec.decodePassword(encoded));

			// The tail after the two digits; it is empty when the sender wrote no address.
			String address = result.substring(lastPos + 3);

			// Only exactly eight uppercase hex digits are turned into a dotted address, one byte
			// per pair; any other tail leaves the address null.
			if (!TextUtils.isEmpty(address) && address.matches("[0-9A-F]{8}")) {
				address = Integer.parseInt(address.substring(0, 2), 16) + "."
						+ Integer.parseInt(address.substring(2, 4), 16) + "."
						+ Integer.parseInt(address.substring(4, 6), 16) + "."
						+ Integer.parseInt(address.substring(6, 8), 16);

				info.setAddress(address);
			}
			return info;
		} catch (Throwable e) {
		}
		// Reached when parsing or HotspotCodec.decodePassword throws; the name is then not cached.
		return null;

	}

	/**
	 * Builds the lookup key with makeKey(ssid, 4), the same call the sender uses for the key it
	 * writes into the name. Returns null when nothing has been cached yet.
	 */
	public final HotspotInfo findHotspotBySsid(String ssid) {
		if (TextUtils.isEmpty(ssid) || hotspots.isEmpty()) return null;
		String key = HotspotCodec.makeKey(ssid, 4);
		ShareLog.logDebug(tag, "getHotspotInfoBySsid: " + ssid + " --> " + key);
		return hotspots.get(key);
	}

	/**
	 * Calls the adapter's getDiscoverableTimeout by reflection. adapter must be non-null, since
	 * getClass runs outside the try. Returns -1 on any failure or a non-Integer result.
	 */
	protected final int getDiscoverableTimeout() {
		Class<? extends BluetoothAdapter> clazz = adapter.getClass();
		try {
			Method method = clazz.getMethod("getDiscoverableTimeout");
			method.setAccessible(true);
			Object objValue = method.invoke(adapter);
			if (objValue instanceof Integer)
				return (Integer) objValue;
		} catch (Throwable e) {
			e.printStackTrace();
			ShareLog.logError(tag, "getDiscoverableTimeout");
		}
		return -1;
	}

	protected final void setDiscoverableTimeout(int duration) {
		Class<? extends BluetoothAdapter> clazz = adapter.getClass();
		try {
			Method method = clazz.getMethod("setDiscoverableTimeout", int.class);
			method.setAccessible(true);
			method.invoke(adapter, duration);
		} catch (Throwable e) {
			e.printStackTrace();
			ShareLog.logError(tag, "setDiscoverableTimeout");
		}
	}

	/**
	 * Looks the method up on BluetoothAdapter.class rather than the runtime class. Failures are
	 * only logged.
	 */
	protected final void setScanMode(int mode, int duration) {
		Class<BluetoothAdapter> clazz = BluetoothAdapter.class;
		try {
			Method method = clazz.getMethod("setScanMode", int.class, int.class);
			method.setAccessible(true);
			method.invoke(adapter, mode, duration);
		} catch (Throwable e) {
			e.printStackTrace();
			ShareLog.logError(tag, "setScanMode");
		}
	}

	private boolean released;

	/**
	 * released is set first so that a broadcast arriving during teardown cannot re-apply the name.
	 * Each step has its own try, so a failure in one step does not skip the others.
	 */
	public void stop() {

		// cancel callback
		released = true;

		// cancel callback
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}

		// With no adapter there is nothing to restore.
		if (adapter == null) return;

		try {
			adapter.cancelDiscovery();
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}

		/* must to restore */
		if (!send && !TextUtils.isEmpty(savedName)) {
			try {
				String nowName = adapter.getName();
				// Skips setName when the current name already equals the saved one.
				if (savedName != null && !savedName.equals(nowName)) {
					adapter.setName(savedName);
				}
			} catch (Throwable e) {
			}
		}

		/* must to restore */
		if (savedTimeout > 0) {
			setDiscoverableTimeout(savedTimeout);
		}

		// Drops discoverability but keeps the adapter connectable.
		setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE, 300);
	}

	/**
	 * Discovery results and its finish reach dispatchAction only if a registered receiver includes
	 * those actions.
	 */
	public final void startScan() {
		if (adapter != null) {
			adapter.startDiscovery();
		}
	}

	/**
	 * Called once for each ACTION_DISCOVERY_FINISHED, after onDiscoveryFinished.
	 */
	public static interface OnFinishListener {
		void onFinish();
	}
}
