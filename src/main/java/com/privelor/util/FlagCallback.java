/*
 * A single-method interface, so a lambda can implement it.
 */
package com.privelor.util;

/**
 * Hands a yes/no flag back to the screen that asked for it, e.g. whether an item is a favourite.
 */
public interface FlagCallback {
    void onFlag(boolean enabled);
}
