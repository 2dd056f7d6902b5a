/*
 * Stand-in for the HMS SDK's ApiException (not served by a registry): a failed HMS call.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
