/*
 * Mutable holder. parseHotspot fills it through setters, and HotspotNameAssist reads it and bumps
 * index before writing the name.
 */
package app.bluetooth;

/**
 * Hotspot details parsed from or encoded into a Bluetooth device name.
 */
public class HotspotInfo {

	private String password;

	private String key;

	/**
	 * A single digit from 0 to 9, cycled by applyBluetoothName.
	 */
	private int index;

	/**
	 * Parsed names only accept a version from 0 to 2.
	 */
	private int version;

	/**
	 * Dotted IPv4 text, or null when the name had no eight-hex-digit tail.
	 */
	private String address;

	public HotspotInfo() {

	}

	public HotspotInfo(String password, String key, String address, int index, int version) {
		this.password = password;
		this.key = key;
		this.index = index;
		this.version = version;
		this.address = address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPassword() {
		return password;
	}

	public String getKey() {
		return key;
	}

	public String getAddress() {
		return address;
	}

	public int getVersion() {
		return version;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		// Used in the debug logs on both the sending and receiving sides.
		return key + " " + password + " " + address + " " + index + " " + version;
	}
}
