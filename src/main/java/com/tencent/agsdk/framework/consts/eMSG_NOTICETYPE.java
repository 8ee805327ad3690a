package com.tencent.agsdk.framework.consts;

/**
 * How a notice is shown. val() is the value kept in the notice table's type column.
 */
public enum eMSG_NOTICETYPE {
	ALERT(1), SCROLL(2), ALL(3);

	private final int value;

	eMSG_NOTICETYPE(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}
}
