/*
 * onCreate builds the WebView in code and loads the address from the intent. Its WebViewClient
 * lets every other page load in place and intercepts only the callback. The token exchange runs in
 * an AccessTokenTask so that the network call stays off the UI thread, and onPostExecute reports
 * the result and closes the screen on the UI thread.
 */
package sa.gov.brivetra.hajj.healthcare.twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oauth.signpost.exception.OAuthException;

/**
 * The Twitter login screen: a WebView on the authorize address. When Twitter sends it to the
 * callback address, the verifier is traded for the access token and the screen closes; back
 * cancels. The outcome goes to TwitterClient's handler.
 */
public class TwitterLoginActivity extends Activity {

	static final String EXTRA_AUTH_URL = "auth_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A prefix match, because Twitter appends oauth_token and oauth_verifier as query
				// parameters.
				if (url.startsWith(TwitterClient.CALLBACK_URL)) {
					// Without a verifier (the user refused) the exchange fails and reports an error.
					new AccessTokenTask().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
					// Returning true keeps the WebView from loading the callback address itself.
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_AUTH_URL));
	}

	@Override
	public void onBackPressed() {
		// Sent before the screen closes. If a result was already sent, sendResult drops this one.
		TwitterClient.getInstance(this).sendResult(TwitterHelper.TWT_ON_CANCEL);
		super.onBackPressed();
	}

	private class AccessTokenTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			try {
				TwitterClient.getInstance(TwitterLoginActivity.this).retrieveAccessToken(
						TwitterLoginActivity.this, params[0]);
				return TwitterHelper.TWT_LOGIN_SUCCESS;
			} catch (OAuthException e) {
				e.printStackTrace();
				// Every failure that retrieveAccessToken declares ends up here and is reported as
				// TWT_ON_ERROR.
				return TwitterHelper.TWT_ON_ERROR;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			TwitterClient.getInstance(TwitterLoginActivity.this).sendResult(result);
			finish();
		}
	}
}
