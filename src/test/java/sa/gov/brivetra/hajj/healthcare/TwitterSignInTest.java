package sa.gov.brivetra.hajj.healthcare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import sa.gov.brivetra.hajj.healthcare.connectionhandler.HttpRequestTask;
import sa.gov.brivetra.hajj.healthcare.entity.Tweet;
import sa.gov.brivetra.hajj.healthcare.stubs.TwitterApiStandIn;
import sa.gov.brivetra.hajj.healthcare.twitter.TweetsParser;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterClient;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterHelper;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterLoginActivity;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Twitter sign-in through the login screen, logout, and signed search requests, against the stand-in. */
public class TwitterSignInTest extends AppTest {

    private final TwitterApiStandIn twitter = new TwitterApiStandIn();
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final TwitterHelper helper = new TwitterHelper(app, results::add);

    @Before
    public void startTwitter() throws Exception {
        AppConstants.TWITTER_API_BASE = twitter.start(Paths.get("stubs/twitter/saudimoh_timeline.json"));
    }

    @After
    public void stopTwitter() {
        twitter.stop();
    }

    private boolean isLogin() {
        return TwitterClient.getInstance(app).isLogin(app);
    }

    /** startTwitter, then the login screen it asks for. */
    private Activity loginScreen() {
        helper.startTwitter(null, null);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf((Application) app).getNextStartedActivity()) != null, 5000);
        assertNotNull("no login screen started", started[0]);
        assertEquals(TwitterLoginActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(TwitterLoginActivity.class, started[0]).setup().get();
    }

    /** The login screen's browser follows the authorize address to the callback; waits for the result. */
    private Activity signIn() throws Exception {
        Activity login = loginScreen();
        WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        authorize.disconnect();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        waitFor(() -> !results.isEmpty(), 5000);
        return login;
    }

    /** Runs an HttpRequestTask for a search as the home screen builds it, to its end. */
    private void search(String query) {
        Bundle params = new Bundle();
        params.putString("request_url", AppConstants.TWITTER_API_BASE + "/1.1/search/tweets.json?q=" + query);
        params.putString("access_token", ApplicationUtil.getStringPreference(app, AppConstants.PREF_ACCESS_TOKEN, null));
        params.putString("token_secret", ApplicationUtil.getStringPreference(app, AppConstants.PREF_TOKEN_SECRET, null));
        HttpRequestTask task = new HttpRequestTask(null, 0, params, results::add);
        task.execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED, 8000);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void signInReportsLoggedInAndLogoutClearsIt() throws Exception {
        Activity login = signIn();
        assertEquals(Collections.singletonList(TwitterHelper.TWITTER_LOGGED_IN), results);
        assertTrue(isLogin());
        assertTrue(login.isFinishing());
        helper.logout(login);
        assertFalse(isLogin());
        assertNull(ApplicationUtil.getStringPreference(app, AppConstants.PREF_ACCESS_TOKEN, null));
    }

    @Test
    public void backOnLoginScreenReportsCancel() {
        Activity login = loginScreen();
        login.onBackPressed();
        waitFor(() -> !results.isEmpty(), 2000);
        assertEquals(Collections.singletonList(TwitterHelper.TWITTER_CANCEL), results);
        assertFalse(isLogin());
    }

    @Test
    public void signedSearchDeliversAnswerAndUnreachableDeliversNothing() throws Exception {
        signIn();
        results.clear();
        search("mask");
        assertEquals(1, results.size());
        List<Tweet> found = new TweetsParser().parse(results.get(0));
        assertEquals(1, found.size());
        assertTrue(found.get(0).getMessage().startsWith("Wear a mask in crowded places"));

        results.clear();
        twitter.stop();
        search("mask");
        assertTrue(results.isEmpty());
    }
}
