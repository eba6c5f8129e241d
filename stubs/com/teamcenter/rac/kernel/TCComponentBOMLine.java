// Stand-in of the host client's API (the host can't be had here): a line of a product structure,
// standing for a revision.
package com.teamcenter.rac.kernel;

public class TCComponentBOMLine extends TCComponent {
	private TCComponentItemRevision rev;

	public TCComponentBOMLine(TCSession session, TCComponentItemRevision rev) {
		super(session, "BOMLine");
		this.rev = rev;
	}

	public TCComponentItemRevision getItemRevision() throws TCException {
		return rev;
	}
}
