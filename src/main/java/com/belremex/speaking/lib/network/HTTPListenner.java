package com.belremex.speaking.lib.network;

/**
 * Hears how an HTTPRequest ended.
 */
public interface HTTPListenner {
    void onReceiveSuccess(HTTPMessage msg);

    void onReceiveError(HTTPResponse response);
}
