// Stand-in of the host client's API (the host can't be had here): a text field that can be marked
// required.
package com.teamcenter.rac.util;

import javax.swing.JTextField;

public class iTextField extends JTextField {
	private boolean required;

	public iTextField(int columns) {
		super(columns);
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isRequired() {
		return required;
	}
}
