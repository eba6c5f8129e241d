// Stand-in of the host client's API (the host can't be had here): one described property of a
// component; reads and writes go to the component itself.
package com.teamcenter.rac.kernel;

public class TCProperty {
	private TCComponent comp;
	private TCPropertyDescriptor desc;

	TCProperty(TCComponent comp, TCPropertyDescriptor desc) {
		this.comp = comp;
		this.desc = desc;
	}

	public TCComponentListOfValues getLOV() {
		return desc.getLovReference();
	}

	public TCPropertyDescriptor getDescriptor() {
		return desc;
	}

	public String getPropertyName() {
		return desc.getName();
	}

	public String getPropertyDisplayName() {
		return desc.getDisplayName();
	}

	public Object getPropertyValue() {
		return comp.get(desc.getName());
	}

	public String getStringValue() {
		return TCComponent.toText(getPropertyValue());
	}

	public String[] getStringArrayValue() {
		String[] vals = (String[]) getPropertyValue();
		return vals == null ? null : vals.clone();
	}

	public void setStringValueArray(String[] values) {
		comp.set(desc.getName(), values == null ? null : values.clone());
	}

	public void setPropertyData(Object value) {
		comp.set(desc.getName(), value);
	}
}
