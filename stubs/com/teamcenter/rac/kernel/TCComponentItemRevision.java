// Stand-in of the host client's API (the host can't be had here): a revision of an item; making
// one adds it to the item's revision_list.
package com.teamcenter.rac.kernel;

import java.util.Arrays;

public class TCComponentItemRevision extends TCComponent {

	public TCComponentItemRevision(TCSession session, String typeName, TCComponentItem item) throws TCException {
		super(session, typeName);
		set("items_tag", item);
		TCComponent[] revs = item.getReferenceListProperty("revision_list");
		revs = revs == null ? new TCComponent[1] : Arrays.copyOf(revs, revs.length + 1);
		revs[revs.length - 1] = this;
		item.set("revision_list", revs);
	}

	public TCComponentItem getItem() throws TCException {
		return (TCComponentItem) getReferenceProperty("items_tag");
	}
}
