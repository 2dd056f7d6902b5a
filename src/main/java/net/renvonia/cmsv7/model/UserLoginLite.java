/*
 * Plain holder with one getter and one setter per field. Both texts start as null and are stored
 * exactly as given, with no check of the address format.
 */
package net.renvonia.cmsv7.model;

/**
 * A remembered login: account and server address.
 */
public class UserLoginLite {
    private String account;
    private String serverip;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }
}
