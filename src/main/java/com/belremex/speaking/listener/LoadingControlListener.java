/*
 * A single no-argument callback, load, for triggering a load.
 */
package com.belremex.speaking.listener;

public interface LoadingControlListener {
    void load();
}
