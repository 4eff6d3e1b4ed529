/*
 * Runs the Twitter connection and login check on a background thread and turns the outcome into a
 * result string for the caller. startTwitter starts a thread that asks the TwitterClient singleton
 * to connect and, if no user is logged in yet, to open the login screen with mTwitterHandler. Any
 * OAuth failure is posted to that handler as TWT_ON_ERROR. The handler maps message codes to the
 * TWITTER_* strings for the callback and dismisses any loading dialog. After cleanUp nulls the
 * context and callback, the thread does nothing and the handler only closes the dialog.
 */
package sa.gov.brivetra.hajj.healthcare.twitter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

/**
 * Starts the twitter login and reports the results to a callback.
 */
public class TwitterHelper {
	
	/**
	 * Set to null by cleanUp; the worker thread skips all Twitter work when it finds this null as
	 * it starts.
	 */
	private Context mContext = null;
	private TwitterCallBack mCallBack = null;
	private LoadingDialog mLoadingDialog = null;
	public static final String TWITTER_AUTO_UPDATE = "twitter_auto_update";
	/**
	 * TWITTER_CANCEL, TWITTER_LOGGED_IN, TWITTER_ERROR and TWITTER_SUCCESS are the values
	 * mTwitterHandler passes to onTwitterResult.
	 */
	public static final String TWITTER_CANCEL = "cancel_login";
	public static final String TWITTER_LOGGED_IN = "Logged in";
	public static final String TWITTER_ERROR = "Unable to Update the twitter status";
	public static final String TWITTER_USER_ID = "twitter_user_id";
	public static final String TWITTER_FULL_NAME = "twitter_full_name";
	public static final String TWITTER_SUCCESS = "success";
	
	/**
	 * Message codes read from Message.what by mTwitterHandler; a code without its own case, such
	 * as TWT_TWEET_FAIL, falls to the default branch, which only closes the dialog.
	 */
	public static final int TWT_START_FOLLOWERS = 1;
	public static final int TWT_START_UPDATE_STS = 2;
	public static final int TWT_ON_ERROR = 4;
	public static final int TWT_LOGIN_SUCCESS = 5;
	public static final int TWT_TWEET_SUCCESS = 6;
	public static final int TWT_TWEET_FAIL = 7;
	public static final int TWT_ON_CANCEL = 8;
	public static final int TWT_SETTINGS = 7;

	public TwitterHelper(final Context context,final TwitterCallBack callBack){
		this.mContext = context;
		this.mCallBack = callBack;
	}
	
	private String getAuthToken(){
		return null;
	}
	
	private String getAuthSecret(){
		return null;
	}

	/**
	 * Returns as soon as the worker thread starts, and the outcome reaches the callback later
	 * through mTwitterHandler. When connectToTwitter returns false or a user is already logged in,
	 * the thread posts no message, so the callback is not called.
	 */
	public void startTwitter(String text, String url) {
		if (getAuthToken() != null) {
			if (getAuthSecret() == null)
				showProgressLoading();
		}
		// show progress for 1st time authentication only
		// Starting Twitter operations in a separate Thread Because It is a
		// Network Operation and should not be done in UI thread.
		Thread twitterTherad = new Thread(new Runnable() {
			@Override
			public void run() {
				// mContext is read when the thread runs, so a cleanUp that happens before then
				// turns the whole run into a no-op.
				if (mContext != null) {
					try {
						if (TwitterClient.getInstance(mContext).connectToTwitter()) {
							// The login activity is started only when isLogin reports no session.
							if (!TwitterClient.getInstance(mContext).isLogin(mContext)) {
								TwitterClient.getInstance(mContext).startTwitterActivity(
										mContext, mTwitterHandler);
							}
						}
					} catch (OAuthMessageSignerException e) {
						// All four OAuth exceptions are handled alike: each is logged, printed and
						// posted as TWT_ON_ERROR, which the callback receives as TWITTER_ERROR.
						Log.e("!!exception", e.getMessage());
						e.printStackTrace();
						mTwitterHandler.sendEmptyMessage(TWT_ON_ERROR);
					} catch (OAuthNotAuthorizedException e) {
						Log.e("!!exception", e.getMessage());
						e.printStackTrace();
						mTwitterHandler.sendEmptyMessage(TWT_ON_ERROR);
					} catch (OAuthExpectationFailedException e) {
						Log.e("!!exception", e.getMessage());
						e.printStackTrace();
						mTwitterHandler.sendEmptyMessage(TWT_ON_ERROR);
					} catch (OAuthCommunicationException e) {
						Log.e("!!exception", e.getMessage());
						e.printStackTrace();
						mTwitterHandler.sendEmptyMessage(TWT_ON_ERROR);
					}
				}
			}
		});
		twitterTherad.start();

	}
	
	public void logout(Activity activity) {
		TwitterClient.getInstance(mContext).clearTwitter(activity);
	}

	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs the TwitterHelper. Messages posted from the worker thread are handled on that
	 * thread.
	 */
	public Handler mTwitterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once cleanUp has run the callback is null, and the message is then used only to
			// dismiss the dialog.
			if (mCallBack == null) {
				closeProgress();
				return;
			}
			switch (msg.what) {
			case TwitterHelper.TWT_ON_ERROR: {
				mCallBack.onTwitterResult(TWITTER_ERROR);
				closeProgress();
				break;
			}
			case TwitterHelper.TWT_LOGIN_SUCCESS: {
				mCallBack.onTwitterResult(TWITTER_LOGGED_IN);
				closeProgress();
				break;
			}
			case TwitterHelper.TWT_ON_CANCEL:
				mCallBack.onTwitterResult(TWITTER_CANCEL);
				closeProgress();
				break;
			case TwitterHelper.TWT_TWEET_SUCCESS:
				mCallBack.onTwitterResult(TWITTER_SUCCESS);
				closeProgress();
				break;
			case TwitterHelper.TWT_START_FOLLOWERS:
				closeProgress();
				break;
			case TwitterHelper.TWT_START_UPDATE_STS:
				closeProgress();
				break;
			default:
				closeProgress();
				break;
			}
		}
	};

	private void showProgressLoading() {
		mLoadingDialog = new LoadingDialog(mContext, "Loading");
		if (mLoadingDialog != null)
			mLoadingDialog.show();
	}

	/**
	 * Works whether or not a dialog exists: a dialog is dismissed only if it is showing, and the
	 * reference is then dropped so a later call does nothing.
	 */
	private void closeProgress() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

	/**
	 * Removes pending twitter messages from the handler.
	 */
	public void removeCallbacks() {
		if (mTwitterHandler != null) {
			mTwitterHandler.removeMessages(TWT_LOGIN_SUCCESS);
			mTwitterHandler.removeMessages(TWT_ON_ERROR);
			mTwitterHandler.removeMessages(TWT_START_FOLLOWERS);
			mTwitterHandler.removeMessages(TWT_START_UPDATE_STS);
			mTwitterHandler.removeMessages(TWT_TWEET_SUCCESS);
			mTwitterHandler.removeMessages(TWT_TWEET_FAIL);
		}
	}
	
	/*
	 * Call this method to release the context and callback and avoid memory leaks.
	 */
	public void cleanUp() {
		mContext = null;
		mCallBack = null;
	}


	/**
	 * Implemented by the caller; it receives one of the TWITTER_* result strings on the handler's
	 * thread.
	 */
	public interface TwitterCallBack {
		public void onTwitterResult(String result);
	}
}
