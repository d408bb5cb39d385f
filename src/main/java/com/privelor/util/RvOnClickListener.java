/*
 * Callback receiving only the adapter position of a clicked list item.
 */
package com.privelor.util;

public interface RvOnClickListener {
    void onItemClick(int position);
}
