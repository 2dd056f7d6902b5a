/*
 * Stand-in for the wheel picker library's selection callback (not served by a registry; the
 * app uses its obfuscated name): a(i) tells which item index was picked.
 */
package com.lee.wheel.widget;

public interface c_2 {
    void a(int i);
}
