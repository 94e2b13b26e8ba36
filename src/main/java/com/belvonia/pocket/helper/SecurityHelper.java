/*
 * Stamps the shared AppConstant.lastTouch field with the current wall-clock time, through one
 * eagerly created instance.
 */
package com.belvonia.pocket.helper;

public class SecurityHelper {
    // To change last touch time.
    private static final SecurityHelper ourInstance = new SecurityHelper();

    private SecurityHelper() {
    }

    public static SecurityHelper getInstance() {
        return ourInstance;
    }

    public void touch() {
        AppConstant.lastTouch = System.currentTimeMillis();
    }
}
