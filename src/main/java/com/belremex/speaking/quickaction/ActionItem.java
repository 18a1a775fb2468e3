/*
 * Holds one choice of a QuickAction popup: the id reported when it is tapped, the title it shows
 * and an optional icon.
 */
package com.belremex.speaking.quickaction;

import android.graphics.drawable.Drawable;

/**
 * An entry of a QuickAction popup: its action id, title and optional icon.
 */
public class ActionItem {
    private final int actionId;
    /**
     * Only the title can change after construction; QuickAction.show reads it each time, so a new
     * title appears on the next show.
     */
    private String title;
    private final Drawable icon;

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
