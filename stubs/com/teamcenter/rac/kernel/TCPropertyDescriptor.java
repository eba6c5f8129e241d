// Stand-in of the host client's API (the host can't be had here): how a type describes one property.
package com.teamcenter.rac.kernel;

public class TCPropertyDescriptor {
	private String name;
	private String displayName;
	private boolean array;
	private TCComponentListOfValues lov;

	public TCPropertyDescriptor(String name, String displayName, boolean array, TCComponentListOfValues lov) {
		this.name = name;
		this.displayName = displayName;
		this.array = array;
		this.lov = lov;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isArray() {
		return array;
	}

	public boolean hasLOVAttached() {
		return lov != null;
	}

	public TCComponentListOfValues getLovReference() {
		return lov;
	}
}
