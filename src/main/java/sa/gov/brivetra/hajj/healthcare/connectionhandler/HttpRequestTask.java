package sa.gov.brivetra.hajj.healthcare.connectionhandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

import sa.gov.brivetra.hajj.healthcare.entity.Tweet;
import sa.gov.brivetra.hajj.healthcare.twitter.TweetsParser;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterClient;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterHelper;

/**
 * Fetches the Twitter API response on a background thread and hands the raw body to the callback
 * on the UI thread; the bundle must hold "request_url", "access_token" and "token_secret".
 */
public class HttpRequestTask extends AsyncTask<Void, Void, String> {

    private TwitterHelper.TwitterCallBack mRequestCallback;

    private Bundle mBundle;


    /**
     * Constructor Method which initializes Connection Task Params
     *
     * @param context
     * @param tag
     * @param bundle          Bundle holding the request url, access token and token secret
     * @param requestCallback
     */
    public HttpRequestTask(Activity context, int tag,
                           Bundle bundle,
                           TwitterHelper.TwitterCallBack requestCallback) {

        this.mBundle = bundle;
        this.mRequestCallback = requestCallback;
    }


    @Override
    protected String doInBackground(Void... params) {
        try {
            return getRelatedTweets("mohsaudi");
        } catch (OAuthMessageSignerException e) {
            e.printStackTrace();
        } catch (OAuthExpectationFailedException e) {
            e.printStackTrace();
        } catch (OAuthCommunicationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any signing or network failure ends here as null, which onPostExecute treats as no
        // result.
        return null;
    }


    /**
     * Method to initiate Network request using HTTPClient
     *
     * @param request The RequestBase to be executed
     * @return The InputStream of the response from the server
     * @throws IOException
     */
    private InputStream executeRequest(HttpRequestBase request) throws IOException {
        InputStream content = null;
        HttpResponse res = HttpManager.execute(request);
        StatusLine statusLine = res.getStatusLine();
        // The status code is not checked, so any response body is returned; only a missing status
        // line gives null.
        if (statusLine != null) {
            HttpEntity entity = res.getEntity();
            content = entity.getContent();
        }
        return content;
    }


    /**
     * Fetches data from the Twitter API using the request url held in the bundle
     *
     * @param queryString string to be searched
     * @return String The response from the API
     * @throws OAuthMessageSignerException
     * @throws OAuthExpectationFailedException
     * @throws OAuthCommunicationException
     * @throws IOException
     */
    private String getRelatedTweets(String queryString) throws OAuthMessageSignerException,
            OAuthExpectationFailedException, OAuthCommunicationException, IOException {

        String url = mBundle.getString("request_url");
        HttpGet get = new HttpGet(url);

        // The request is signed with the bundle's token pair before it is sent, since signing
        // works on the request object.
        TwitterClient.signHttpRequest(get, mBundle.getString("access_token"),
                mBundle.getString("token_secret"));

        InputStream is = executeRequest(get);
        if(is != null){

            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body is joined into one line.
            while ((line = r.readLine()) != null) {
                response.append(line);
            }

            return response.toString();
        }

        return null;
    }


    @Override
    protected void onPostExecute(String result) {

        // A null or empty result skips the callback entirely, so a failed request produces no
        // callback at all.
        if (mRequestCallback != null && !TextUtils.isEmpty(result)) {
            mRequestCallback.onTwitterResult(result);
        }
    }


    /**
     * Parses Response to ArrayList<Tweet> of Tweet object.
     * @param response
     * @return ArrayList
     */
    private ArrayList<Tweet> parseTweets(String response){

        TweetsParser parser  = new TweetsParser();
        ArrayList<Tweet> tweetList = parser.parse(response);
        return tweetList;
    }

}
