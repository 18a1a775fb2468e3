/*
 * Defines the integer codes for two broadcast types as instance constants.
 */
package com.belremex.speaking.view;

public class ActionConstant {
    public final int BROADCAST_UPDATE_ME = 0;
    public final int BROADCAST_UPDATE_NUM_COMMENT = 1;
}
