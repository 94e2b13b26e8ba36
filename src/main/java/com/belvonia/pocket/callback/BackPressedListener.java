/*
 * Single-method callback for an implementer that handles back presses.
 */
package com.belvonia.pocket.callback;

public interface BackPressedListener {
    void onBackPressed();
}
