package com.belremex.speaking.listener;

public interface OnDialogControlListener {
    /**
     * Values for eventType in onDialogListener; -1 covers anything outside the named categories.
     */
    int EVENT_TYPE_ERROR_CONSTANTS = 0;
    int EVENT_TYPE_BANK_CODE = 1;
    int EVENT_TYPE_OTHER = -1;

    /**
     * Callback event
     * @param eventType : bat lien quan
     * @param eventId : su kien cu the cua eventType
     * @param data : neu co
     */
    void onDialogListener(int eventType,int eventId,Object data);
}
