// Stand-in of the host client's API (the host can't be had here): a form, such as a master form.
package com.teamcenter.rac.kernel;

public class TCComponentForm extends TCComponent {

	public TCComponentForm(TCSession session, String typeName) {
		super(session, typeName);
	}

	public String getDisplayType() throws TCException {
		TCComponentType type = getTypeComponent();
		return type == null ? getType() : type.getDisplayTypeName();
	}
}
