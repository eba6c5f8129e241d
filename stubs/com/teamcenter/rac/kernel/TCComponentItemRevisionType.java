// Stand-in of the host client's API (the host can't be had here): the type of an item revision.
package com.teamcenter.rac.kernel;

public class TCComponentItemRevisionType extends TCComponentType {

	public TCComponentItemRevisionType(TCSession session, String typeName, String displayName, TCPropertyDescriptor... descs) {
		super(session, typeName, displayName, descs);
	}
}
