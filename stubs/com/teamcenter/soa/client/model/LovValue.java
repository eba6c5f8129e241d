// Stand-in of the host client's API (the host can't be had here): one entry of a list of values.
package com.teamcenter.soa.client.model;

public class LovValue {
	private Object value;
	private String displayValue;

	public LovValue(Object value, String displayValue) {
		this.value = value;
		this.displayValue = displayValue;
	}

	public Object getValue() {
		return value;
	}

	public String getDisplayValue() {
		return displayValue;
	}
}
