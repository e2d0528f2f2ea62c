package com.share.masterkey.android.select.pathNav;

/**
 * One breadcrumb entry: a name with attached data, plus an optional label and depth.
 */
public class PathItem {
	private String label;
	private String name;
	/**
	 * Depth stays 0 until setDepth is called; it has no getter.
	 */
	private int depth = 0;
	private Object data;

	public PathItem(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public String getName() {
		return this.name;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public Object getData() {
		return this.data;
	}
}
