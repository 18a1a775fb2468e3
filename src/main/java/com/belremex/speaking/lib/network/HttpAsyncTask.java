/*
 * Runs one HTTPRequest on a background thread with HttpURLConnection, reads the whole body into an
 * HTTPResponse, then passes that response to the request's observer on the UI thread, as either a
 * success or an error. The success flag is set in doInBackground and read in onPostExecute, so
 * this task instance carries the verdict from one step to the next. AsyncTask runs those two steps
 * in that order.
 */
package com.belremex.speaking.lib.network;

import android.os.AsyncTask;

import com.belremex.speaking.model.S3DbManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HTTPRequest to the content server (the server base setting + api name) off the UI
 * thread and tells its observer how it ended.
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, HTTPResponse> {
    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 10 * 1000;
    private final HTTPRequest request;
    /**
     * True only when the server answered 200; any other code, or an exception, leaves it false.
     */
    private boolean success;

    public HttpAsyncTask(HTTPRequest request) {
        this.request = request;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {
        HTTPResponse response = new HTTPResponse(request);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(S3DbManager.serverBase() + "/" + request.getApiName()).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.setRequestMethod(request.getMethodType());
            connection.setRequestProperty("Content-Type", request.getContentType());
            // A body is written only for POST with non-null text; other methods send no body even
            // when text is set.
            if (request.getDataText() != null && "POST".equals(request.getMethodType())) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getDataText().getBytes("UTF-8"));
                out.close();
            }
            response.setCode(connection.getResponseCode());
            // Codes of 400 and up deliver their body on the error stream, which may be null; the
            // loop below then reads nothing and the text becomes empty.
            InputStream in = response.getCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            response.setDataText(body.toString("UTF-8"));
            // Only 200 counts as success. A 201, for example, goes to onReceiveError with the
            // message "HTTP 201".
            success = response.getCode() == HttpURLConnection.HTTP_OK;
            if (!success) {
                response.setErrMessage("HTTP " + response.getCode());
            }
        } catch (Exception e) {
            // If the exception came before the status was read, the code stays at its default of
            // 0.
            response.setErrMessage(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(HTTPResponse response) {
        // Without an observer, the finished response is dropped.
        if (request.getObserver() == null) {
            return;
        }
        if (success) {
            request.getObserver().onReceiveSuccess(response);
        } else {
            request.getObserver().onReceiveError(response);
        }
    }
}
