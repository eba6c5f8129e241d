// Stand-in of the host client's API (the host can't be had here): the organisation tree with a
// panel below that details the selection.
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OrganizationPanel extends JPanel {
	private OrgTreePanel treePanel;
	private JLabel detailsPanel = new JLabel(" ");

	public OrganizationPanel(TCSession session) {
		super(new BorderLayout());
		try {
			treePanel = new OrgTreePanel(session);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		add(treePanel, BorderLayout.CENTER);
		add(detailsPanel, BorderLayout.SOUTH);
		treePanel.getTree().addTreeSelectionListener(e -> {
			OrgObject obj = treePanel.getSelectedObject();
			detailsPanel.setText(obj == null ? " " : obj.toString());
		});
	}

	public void hideDetailsInfoPanel() {
		detailsPanel.setVisible(false);
	}

	public OrgTreePanel getOrgTreePanel() {
		return treePanel;
	}
}
