package com.belremex.speaking.lib.network;

/**
 * A request to the content server: its api name (the path after the server base), method, body
 * and the observer that hears the answer.
 */
public class HTTPRequest extends HTTPMessage {
    private String apiName;
    private String contentType;
    private String methodType;
    private HTTPListenner observer;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public HTTPListenner getObserver() {
        return observer;
    }

    public void setObserver(HTTPListenner observer) {
        this.observer = observer;
    }
}
