/*
 * Keeps one app-wide instance that carries the sign-in from step to step. connectToTwitter makes
 * the consumer and provider and fetches a request token and its authorize address.
 * startTwitterActivity stores the caller's handler and opens TwitterLoginActivity on that address,
 * and that activity then calls retrieveAccessToken and sendResult. These steps must run in that
 * order on the same instance, since each reads fields the one before it set. signHttpRequest needs
 * no instance and signs with a token pair the caller passes in, and clearTwitter forgets the saved
 * pair.
 */
package sa.gov.brivetra.hajj.healthcare.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.apache.http.client.methods.HttpRequestBase;

import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * Twitter sign-in with OAuth 1.0a through signpost, against AppConstants.TWITTER_API_BASE. The
 * access token pair and the login flag are kept in the app preferences (AppConstants.APP_PREFS)
 * under PREF_ACCESS_TOKEN, PREF_TOKEN_SECRET and PREF_ISLOGIN.
 */
public class TwitterClient {

	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	/**
	 * Where Twitter sends the login screen once the user approves; TwitterLoginActivity catches it
	 * and never loads it.
	 */
	static final String CALLBACK_URL = "hajjhealthcare://twitter_callback";

	private static TwitterClient sInstance = null;

	/**
	 * Made by connectToTwitter. Once retrieveAccessToken succeeds, it carries the access token
	 * pair.
	 */
	private CommonsHttpOAuthConsumer mConsumer;
	private CommonsHttpOAuthProvider mProvider;
	/**
	 * The authorize address for the current request token; null until connectToTwitter succeeds.
	 */
	private String mAuthUrl;
	/**
	 * The caller's handler for one login; sendResult clears it after the first message.
	 */
	private Handler mHandler;

	private TwitterClient() {
	}

	/**
	 * The one client of the app. The context is not kept.
	 */
	public static synchronized TwitterClient getInstance(Context context) {
		// Lazy creation under the class lock, so two threads asking at once still get the same
		// instance.
		if (sInstance == null) {
			sInstance = new TwitterClient();
		}
		return sInstance;
	}

	/**
	 * Gets a request token and the authorize address for it; a network call, so not on the UI
	 * thread. Returns true, or throws when Twitter cannot be reached or refuses the consumer.
	 */
	public boolean connectToTwitter() throws OAuthMessageSignerException, OAuthNotAuthorizedException,
			OAuthExpectationFailedException, OAuthCommunicationException {
		String base = AppConstants.TWITTER_API_BASE;
		mConsumer = new CommonsHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		// All three OAuth endpoints hang off TWITTER_API_BASE, so pointing that constant elsewhere
		// moves the whole sign-in.
		mProvider = new CommonsHttpOAuthProvider(base + "/oauth/request_token",
				base + "/oauth/access_token", base + "/oauth/authorize");
		// signpost keeps the request token and its secret on mConsumer, and retrieveAccessToken
		// needs them later. The callback is sent with the request, so Twitter comes back to
		// CALLBACK_URL.
		mAuthUrl = mProvider.retrieveRequestToken(mConsumer, CALLBACK_URL);
		return true;
	}

	public boolean isLogin(Context context) {
		return ApplicationUtil.getBoolPreference(context, AppConstants.PREF_ISLOGIN);
	}

	/**
	 * Opens the login screen on the address connectToTwitter got. Its outcome reaches the handler
	 * once: TWT_LOGIN_SUCCESS, TWT_ON_CANCEL or TWT_ON_ERROR.
	 */
	public void startTwitterActivity(Context context, Handler handler) {
		mHandler = handler;
		Intent intent = new Intent(context, TwitterLoginActivity.class);
		// connectToTwitter has to have succeeded first, since mAuthUrl is the address that the
		// login screen loads.
		intent.putExtra(TwitterLoginActivity.EXTRA_AUTH_URL, mAuthUrl);
		// The caller may be a worker thread holding any context, not only an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Trades the approved request token and its verifier for the access token pair and saves it
	 * with the login flag. A network call, so not on the UI thread.
	 */
	void retrieveAccessToken(Context context, String verifier) throws OAuthMessageSignerException,
			OAuthNotAuthorizedException, OAuthExpectationFailedException, OAuthCommunicationException {
		// Uses the provider and consumer made by connectToTwitter. Afterwards the consumer holds
		// the access token and secret in place of the request pair.
		mProvider.retrieveAccessToken(mConsumer, verifier);
		ApplicationUtil.saveStringPreference(context, AppConstants.PREF_ACCESS_TOKEN, mConsumer.getToken());
		ApplicationUtil.saveStringPreference(context, AppConstants.PREF_TOKEN_SECRET, mConsumer.getTokenSecret());
		// The flag is saved last, so isLogin reads true only after both token parts are stored.
		ApplicationUtil.saveBoolPreference(context, AppConstants.PREF_ISLOGIN, true);
	}

	/**
	 * Sends the login outcome to the handler given to startTwitterActivity; later calls send
	 * nothing.
	 */
	void sendResult(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
			// Cleared after sending, so a back press after the login has finished, or a second
			// result, adds no message.
			mHandler = null;
		}
	}

	/**
	 * Forgets the saved token pair and the login flag.
	 */
	public void clearTwitter(Activity activity) {
		// commit writes synchronously and returns once the preferences are stored.
		activity.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE).edit()
				.remove(AppConstants.PREF_ACCESS_TOKEN)
				.remove(AppConstants.PREF_TOKEN_SECRET)
				.remove(AppConstants.PREF_ISLOGIN)
				.commit();
	}

	/**
	 * Adds the OAuth 1.0a Authorization header to the request, signed with the app's consumer and
	 * the given access token pair.
	 */
	public static void signHttpRequest(HttpRequestBase request, String token, String secret)
			throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException {
		// A fresh consumer for each request, so signing never touches the consumer of a login in
		// progress.
		CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		consumer.setTokenWithSecret(token, secret);
		consumer.sign(request);
	}
}
