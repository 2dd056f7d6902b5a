/*
 * Stand-in for the wheel picker library's item (not served by a registry; the app uses its
 * obfuscated name): a is the item's value or index, b the text shown for it.
 */
package com.lee.wheel.widget;

public class a_2 {
    public int a;
    public String b;
}
