// Stand-in of the host client's API (the host can't be had here): the type of an item, which knows
// the type of its revisions.
package com.teamcenter.rac.kernel;

public class TCComponentItemType extends TCComponentType {
	private TCComponentItemRevisionType revType;

	public TCComponentItemType(TCSession session, String typeName, String displayName, TCComponentItemRevisionType revType, TCPropertyDescriptor... descs) {
		super(session, typeName, displayName, descs);
		this.revType = revType;
	}

	public TCComponentItemRevisionType getItemRevisionType() {
		return revType;
	}
}
