// Stand-in of the host client's API (the host can't be had here): an item, whose revisions are
// kept in revision_list.
package com.teamcenter.rac.kernel;

public class TCComponentItem extends TCComponent {

	public TCComponentItem(TCSession session, String typeName) {
		super(session, typeName);
	}

	public TCComponentItemRevision getLatestItemRevision() throws TCException {
		TCComponent[] revs = getReferenceListProperty("revision_list");
		return revs == null || revs.length == 0 ? null : (TCComponentItemRevision) revs[revs.length - 1];
	}
}
