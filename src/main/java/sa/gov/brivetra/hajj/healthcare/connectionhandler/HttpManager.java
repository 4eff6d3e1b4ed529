/*
 * Holds one static DefaultHttpClient, built with its timeouts when the class loads, and passes
 * every request to it. Callers get the raw HttpResponse back and handle status and body
 * themselves.
 */
package sa.gov.brivetra.hajj.healthcare.connectionhandler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs requests on one shared HTTP client, with the home screen's timeouts: 3 s to connect and
 * 5 s waiting for data. The caller must read the response body to its end, which frees the
 * client's connection for the next request.
 */
public class HttpManager {

    /**
     * Static and final, so every caller in the process shares this client and its connection.
     */
    private static final DefaultHttpClient sHttpClient = new DefaultHttpClient(getHttpParams());

    private static HttpParams getHttpParams() {
        HttpParams httpParameters = new BasicHttpParams();
        // Both values are milliseconds. setSoTimeout limits each wait for more data, not the whole
        // response, so an answer that keeps trickling in can take longer than 5000 ms in total.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        return httpParameters;
    }

    /**
     * Executes the request and returns the response whatever its status code.
     *
     * @throws IOException when the request cannot be sent or no answer comes in time
     */
    public static HttpResponse execute(HttpRequestBase request) throws IOException {
        return sHttpClient.execute(request);
    }
}
