// Stand-in of the host client's API (the host can't be had here): a dataset and its file.
package com.teamcenter.rac.kernel;

import java.io.File;

public class TCComponentDataset extends TCComponent {
	private File file;

	public TCComponentDataset(TCSession session, String typeName, File file) {
		super(session, typeName);
		this.file = file;
	}

	public File getFile() throws TCException {
		return file;
	}
}
