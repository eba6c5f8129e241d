// Stand-in of the host client's API (the host can't be had here): the session's groups, their roles
// and users in a tree, built from the group members.
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class OrgTreePanel extends JPanel {
	private JTree tree;

	public OrgTreePanel(TCSession session) throws Exception {
		super(new BorderLayout());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Organization");
		for (TCComponentGroupMember member : session.getComponents(TCComponentGroupMember.class)) {
			DefaultMutableTreeNode groupNode = child(root, new OrgObject(member.getGroup(), null, null));
			DefaultMutableTreeNode roleNode = child(groupNode, new OrgObject(member.getGroup(), member.getRole(), null));
			child(roleNode, new OrgObject(member.getGroup(), member.getRole(), member.getUser()));
		}
		tree = new JTree(root);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, OrgObject obj) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			OrgObject o = (OrgObject) node.getUserObject();
			if (o.getGroup() == obj.getGroup() && o.getRole() == obj.getRole() && o.getUser() == obj.getUser())
				return node;
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
		parent.add(node);
		return node;
	}

	public JTree getTree() {
		return tree;
	}

	public OrgObject getSelectedObject() {
		OrgObject[] objs = getSelectedObjects();
		return objs.length == 0 ? null : objs[0];
	}

	public OrgObject[] getSelectedObjects() {
		List<OrgObject> res = new ArrayList<>();
		TreePath[] paths = tree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			Object obj = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			if (obj instanceof OrgObject)
				res.add((OrgObject) obj);
		}
		return res.toArray(new OrgObject[0]);
	}
}
