package app.bluetooth;

/**
 * Hotspot details parsed from or encoded into a Bluetooth device name.
 */
public class HotspotInfo {

	private String name;

	private String key;

	private int index;

	private int version;

	private String address;

	public HotspotInfo() {

	}

	public HotspotInfo(String name, String key, String address, int index, int version) {
		this.name = name;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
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
		return key + " " + name + " " + address + " " + index + " " + version;
	}
}
