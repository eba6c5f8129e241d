// Stand-in of the host client's API (the host can't be had here): the entries of a list of values.
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.LovValue;

import java.util.List;

public class ListOfValuesInfo {
	private List<LovValue> values;

	ListOfValuesInfo(List<LovValue> values) {
		this.values = values;
	}

	public List<LovValue> getValues() {
		return values;
	}
}
