/*
 * Callback receiving an event type, a kind string and optional data.
 */
package com.belremex.speaking.listener;

public interface OnTabWordListener {
    void onTabWordListener(int eventType,String kind,Object data);
}
