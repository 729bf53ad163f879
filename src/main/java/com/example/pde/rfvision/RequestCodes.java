/*
 * Two distinct integer codes, so results of separate requests differ.
 */
package com.example.pde.rfvision;

public final class RequestCodes {

    public static final int REQUEST_BT_ENABLE = 1;
    public static final int REQUEST_GLOBAL_PERMISSIONS_ENABLE = 2;
}
