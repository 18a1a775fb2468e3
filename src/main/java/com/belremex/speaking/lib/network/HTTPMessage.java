package com.belremex.speaking.lib.network;

/**
 * What requests and responses share: the action, the body text, the status code and the user
 * data that rides along.
 */
public class HTTPMessage {
    private int action;
    private String dataText;
    private int code;
    private Object userData;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
