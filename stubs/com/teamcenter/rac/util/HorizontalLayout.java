// Stand-in of the host client's API (the host can't be had here): lays components out in a row at
// their preferred widths, the first taking the width left over.
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Ignores the constraint string given with add, unlike the Teamcenter layout, which reads it for
 * alignment and binding; here the first component takes the spare width.
 */
public class HorizontalLayout implements LayoutManager {
	private int leftMargin, rightMargin, topMargin, bottomMargin, horizontalGap = 2;

	public void setLeftMargin(int margin) {
		leftMargin = margin;
	}

	public void setRightMargin(int margin) {
		rightMargin = margin;
	}

	public void setTopMargin(int margin) {
		topMargin = margin;
	}

	public void setBottomMargin(int margin) {
		bottomMargin = margin;
	}

	public void setHorizontalGap(int gap) {
		horizontalGap = gap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		int w = leftMargin + rightMargin, h = 0;
		for (Component c : parent.getComponents()) {
			Dimension d = c.getPreferredSize();
			w += d.width + horizontalGap;
			h = Math.max(h, d.height);
		}
		return new Dimension(w, h + topMargin + bottomMargin);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Component[] comps = parent.getComponents();
		int h = parent.getHeight() - topMargin - bottomMargin;
		int spare = parent.getWidth() - preferredLayoutSize(parent).width;
		int x = leftMargin;
		for (int i = 0; i < comps.length; i++) {
			int w = Math.max(0, comps[i].getPreferredSize().width + (i == 0 ? spare : 0));
			comps[i].setBounds(x, topMargin, w, h);
			x += w + horizontalGap;
		}
	}
}
