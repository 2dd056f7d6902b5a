package net.renvonia.cmsv7.model;

import java.util.ArrayList;

/**
 * A node of the company tree: its text, the id it stands for, whether it shows a check box, the
 * icons drawn when expanded and collapsed (0 for none), and its children.
 */
public class CompanyListNode {
    public final CompanyListNode parent;
    public final String text;
    public final String value;
    public final boolean hasCheckBox;
    public final int expandIcon;
    public final int collapseIcon;
    public final ArrayList<CompanyListNode> children = new ArrayList<>();
    public boolean expanded;

    public CompanyListNode(CompanyListNode parent, String text, String value, boolean hasCheckBox,
                           int expandIcon, int collapseIcon) {
        this.parent = parent;
        this.text = text;
        this.value = value;
        this.hasCheckBox = hasCheckBox;
        this.expandIcon = expandIcon;
        this.collapseIcon = collapseIcon;
    }

    public void addChildNode(CompanyListNode child) {
        children.add(child);
    }

    public void clearChildren() {
        children.clear();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
