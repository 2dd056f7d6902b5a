package net.renvonia.cmsv7.model;

import net.renvonia.cmsv7.bean.SortListBean;

/**
 * An entry of the map level lists: a name and whether it is chosen, as a sort choice.
 */
public class mapLevelLite extends SortListBean {
}
