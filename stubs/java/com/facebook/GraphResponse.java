// Stand-in for the Facebook SDK's Graph response: the error of a failed request, or null.
package com.facebook;

public class GraphResponse {
    private FacebookRequestError error;

    public FacebookRequestError getError() {
        return error;
    }
}
