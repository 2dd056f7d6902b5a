/*
 * Holds one node of the company and team tree as the server sends it; SplashActivity fills these
 * from the "company" array of the vehicle-information reply and keys them by id in the app's team
 * map.
 */
package net.renvonia.cmsv7.model.bd808;

import java.util.Locale;

/**
 * A company or team (level 1 company, 2 team) with its parent, bound by name.
 */
public class VehicleTeam {
    private Integer id;
    private String name;
    /**
     * Points at another team's id, which is how the tree is built; nothing here checks that the
     * parent exists.
     */
    private Integer parentId;
    private Integer level;
    private Integer companyId;

    /** The name contains key, ignoring case. */
    public boolean matchKey(String key) {
        // A team with no name never matches, while key itself must not be null. Locale.ROOT keeps
        // lowering the same on every device language, so key "FLEET" matches the name "North
        // Fleet".
        return name != null && name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }
}
