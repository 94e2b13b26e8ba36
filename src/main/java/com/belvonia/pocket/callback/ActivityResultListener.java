/*
 * Callback receiving an activity's request code, result code and result intent.
 */
package com.belvonia.pocket.callback;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
