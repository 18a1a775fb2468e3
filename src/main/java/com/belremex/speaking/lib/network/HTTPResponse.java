/*
 * Holds the outcome of one HTTPRequest and keeps a link back to that request.
 */
package com.belremex.speaking.lib.network;

/**
 * The answer to an HTTPRequest, or why there is none.
 */
public class HTTPResponse extends HTTPMessage {
    private final HTTPRequest request;
    private String errMessage;

    /**
     * Copies the request's action and user data at once, so a listener can tell which call this
     * answers from the response alone.
     */
    public HTTPResponse(HTTPRequest request) {
        this.request = request;
        setAction(request.getAction());
        setUserData(request.getUserData());
    }

    public HTTPRequest getRequest() {
        return request;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}
