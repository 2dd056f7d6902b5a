/*
 * Stand-in for the GeTui SDK's GTCmdMessage (not served by a registry): the result of an SDK
 * command; the action code tells the kind.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
