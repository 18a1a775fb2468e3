package com.belremex.speaking.common;

import com.belremex.speaking.controller.AbstractController;

/**
 * A request from a screen to a controller: the action code, the screen that sends it (and gets the
 * reply), and the data the action needs.
 */
public class ActionEvent {
    public int action;
    public Object sender;
    public Object viewData;
    public AbstractController controller;
    public boolean isRelogin;
}
