// Stand-in for the Facebook SDK: GraphResponse.
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /**
     * Gives a FacebookException here; the SDK's GraphResponse.getError gives a
     * FacebookRequestError.
     */
    public FacebookException getError() {
        return error;
    }
}
