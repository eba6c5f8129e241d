// Stand-in of the host client's API (the host can't be had here): a session on the host's database,
// here an in-memory store of components, types, preferences and the logged-in user.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCSession {
	private Map<String, TCComponent> components = new LinkedHashMap<>();
	private Map<String, TCComponentType> types = new HashMap<>();
	private TCPreferenceService preferenceService = new TCPreferenceService();
	private TCComponentUser user;

	String register(TCComponent comp) {
		String uid = "uid" + (components.size() + 1);
		components.put(uid, comp);
		return uid;
	}

	void register(TCComponentType type) {
		types.put(type.getTypeName(), type);
	}

	public TCComponent stringToComponent(String uid) throws TCException {
		return components.get(uid);
	}

	public TCComponentType getTypeComponent(String name) throws TCException {
		return types.get(name);
	}

	public <T extends TCComponent> List<T> getComponents(Class<T> c) {
		List<T> res = new ArrayList<>();
		for (TCComponent comp : components.values()) {
			if (c.isInstance(comp))
				res.add(c.cast(comp));
		}
		return res;
	}

	public TCPreferenceService getPreferenceService() {
		return preferenceService;
	}

	public TCComponentUser getUser() {
		return user;
	}

	public void setUser(TCComponentUser user) {
		this.user = user;
	}
}
