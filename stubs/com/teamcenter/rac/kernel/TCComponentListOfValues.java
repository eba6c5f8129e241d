// Stand-in of the host client's API (the host can't be had here): a named list of values.
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.LovValue;

import java.util.Arrays;

public class TCComponentListOfValues extends TCComponent {
	private ListOfValuesInfo info;

	public TCComponentListOfValues(TCSession session, String lovName, LovValue... values) {
		super(session, "ListOfValues");
		set("lov_name", lovName);
		info = new ListOfValuesInfo(Arrays.asList(values));
	}

	public ListOfValuesInfo getListOfValues() {
		return info;
	}

	public ListOfValuesInfo getLovInfo() {
		return info;
	}
}
