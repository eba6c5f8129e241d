// Stand-in of the host client's API (the host can't be had here): the site's preferences, in memory.
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;

public class TCPreferenceService {
	private Map<String, String[]> values = new HashMap<>();

	public String[] getStringValues(String name) {
		String[] vals = values.get(name);
		return vals == null ? null : vals.clone();
	}

	public void setStringValues(String name, String... vals) {
		values.put(name, vals);
	}
}
