/*
 * Stand-in for microlog4android's LoggerFactory (not served by a registry): one logger,
 * tagged with the class that asks for it.
 */
package com.google.code.microlog4android;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String caller = stack.length > 1 ? stack[1].getClassName() : "app";
        return new Logger(caller.substring(caller.lastIndexOf('.') + 1));
    }
}
