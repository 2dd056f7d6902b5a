package net.renvonia.cmsv7.model;

/**
 * A row of the company/vehicle picker tree: its text, the id it stands for (the vehicle number for a
 * vehicle row), whether it shows a check box and whether that box is ticked. The int values are
 * kept as given (the callers pass 0): the expanded and collapsed icons, the depth, and the online
 * and total vehicle counts of a company row.
 */
public class ListNode {
    public final ListNode parent;
    public final String text;
    public final String value;
    public final boolean hasCheckBox;
    public final int expandIcon;
    public final int collapseIcon;
    public final int level;
    public boolean checked;
    public final int onlineCount;
    public final int totalCount;

    public ListNode(ListNode parent, String text, String value, boolean hasCheckBox, int expandIcon,
                    int collapseIcon, int level, boolean checked, int onlineCount, int totalCount) {
        this.parent = parent;
        this.text = text;
        this.value = value;
        this.hasCheckBox = hasCheckBox;
        this.expandIcon = expandIcon;
        this.collapseIcon = collapseIcon;
        this.level = level;
        this.checked = checked;
        this.onlineCount = onlineCount;
        this.totalCount = totalCount;
    }
}
