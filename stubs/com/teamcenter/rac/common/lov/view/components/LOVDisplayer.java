// Stand-in of the host client's API (the host can't be had here): picks one value of a property's
// list of values from a popup and shows it.
package com.teamcenter.rac.common.lov.view.components;

import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.soa.client.model.LovValue;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class LOVDisplayer extends JPanel {
	private LOVSelectionDisplayView m_selectionDisplayComponent = new LOVSelectionDisplayView();
	private JButton button = new JButton("...");
	private Object selectedValue;
	private boolean mandatory;

	public LOVDisplayer(TCPropertyDescriptor desc) {
		super(new HorizontalLayout());
		add(m_selectionDisplayComponent);
		add(button);
		button.addActionListener(e -> {
			JPopupMenu menu = new JPopupMenu();
			for (LovValue value : desc.getLovReference().getListOfValues().getValues()) {
				JMenuItem item = new JMenuItem(value.getDisplayValue() == null ? value.getValue().toString() : value.getDisplayValue());
				item.addActionListener(ev -> setSelectedValue(value.getValue()));
				menu.add(item);
			}
			menu.show(button, 0, button.getHeight());
		});
	}

	public void setSelectedValue(Object value) {
		selectedValue = value;
		m_selectionDisplayComponent.setText(value == null ? "" : value.toString());
	}

	public Object getSelectedValue() {
		return selectedValue;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
}
