// Stand-in for the Facebook SDK's Graph request: with no signed-in user nothing is sent and the
// callback is never called.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
    }

    public void executeAsync() {
    }
}
