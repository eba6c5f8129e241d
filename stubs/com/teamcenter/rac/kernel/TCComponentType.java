// Stand-in of the host client's API (the host can't be had here): a business type and the
// properties it describes.
package com.teamcenter.rac.kernel;

import java.util.LinkedHashMap;
import java.util.Map;

public class TCComponentType {
	private String typeName;
	private String displayName;
	private Map<String, TCPropertyDescriptor> descs = new LinkedHashMap<>();

	public TCComponentType(TCSession session, String typeName, String displayName, TCPropertyDescriptor... descs) {
		this.typeName = typeName;
		this.displayName = displayName;
		for (TCPropertyDescriptor desc : descs)
			this.descs.put(desc.getName(), desc);
		session.register(this);
	}

	public TCPropertyDescriptor getPropDesc(String name) {
		return descs.get(name);
	}

	public String getDisplayTypeName() {
		return displayName;
	}

	public String getTypeName() {
		return typeName;
	}
}
