/*
 * Base driver holder. The DriverInfo subclass overrides getName to return its dn field, so getName
 * never reads the inherited name for those objects.
 */
package net.renvonia.cmsv7.model.bd808;

/**
 * A driver of the full driver list.
 */
public class DriverInfoAll {
    private Integer id;
    private String name;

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
}
