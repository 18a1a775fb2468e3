package com.belremex.speaking.common;

import android.view.View;

/**
 * Events that a composite view (a list cell, a row) sends to the screen that holds it.
 */
public interface OnCompositeControlListener {
    void onEvent(int eventType, View control, Object data);

    void onSoftKeyboardShown(boolean isShowing);
}
