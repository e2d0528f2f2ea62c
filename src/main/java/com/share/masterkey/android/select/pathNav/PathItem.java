package com.share.masterkey.android.select.pathNav;

/**
 * One breadcrumb entry: a path with attached data, plus an optional label and depth.
 */
public class PathItem {
	private String label;
	private String path;
	/**
	 * Depth stays 0 until setDepth is called; it has no getter.
	 */
	private int depth = 0;
	private Object data;

	public PathItem(String path, Object data) {
		this.path = path;
		this.data = data;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public String getPath() {
		return this.path;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public Object getData() {
		return this.data;
	}
}
