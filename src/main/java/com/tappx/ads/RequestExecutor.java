/*
 * Abstract executor that runs one HTTP request with extra headers and returns its RawResponse.
 */
package com.tappx.ads;

import java.io.IOException;
import java.util.Map;

/**
 * Executes requests. 
 */
public abstract class RequestExecutor {

    public abstract RawResponse execute(HttpRequest<?> request, Map<String, String> additionalHeaders) throws IOException;
}
