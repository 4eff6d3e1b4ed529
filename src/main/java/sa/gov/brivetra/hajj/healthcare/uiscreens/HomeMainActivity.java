/*
 * Runs the home screen: a three-entry navigation list above a five-page ViewPager of tips, filled
 * from a Twitter user timeline when online and from a local tips table otherwise. fetchTwitterData
 * picks the path: a stored bearer token goes straight to FetchTweetsTask, no token runs
 * ObtainBearerToken first, which saves one and chains into FetchTweetsTask, and no network starts
 * a cursor loader that reads today's rows and falls back to rows marked "default". Each successful
 * path sets mTweets and calls updateTweetsUI, which fills the visible page and starts a Handler
 * that auto-advances the pager. isProcessing is shared by both tasks and the two menus, and
 * language changes save a preference and relaunch the screen.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.HealthCareTipsListAdapter;
import sa.gov.brivetra.hajj.healthcare.adapters.HomeTwitterViewPagerAdapter;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.connectionhandler.HttpRequestTask;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppCursorLoader;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppDbContract;
import sa.gov.brivetra.hajj.healthcare.entity.Tweet;
import sa.gov.brivetra.hajj.healthcare.fragments.TwitterFeedFragment;
import sa.gov.brivetra.hajj.healthcare.twitter.TweetsParser;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterClient;
import sa.gov.brivetra.hajj.healthcare.twitter.TwitterHelper;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * This is the MainScreen Activity of the Application.
 * It provides the options to navigate to other activities
 * from the application. Also this screen includes ViewPager to display
 * Twitter Feeds.
 */
public class HomeMainActivity extends FragmentActivity implements TwitterHelper.TwitterCallBack, PopupMenu.OnMenuItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Milliseconds between automatic page advances; the touch listener also uses it as the pause
     * after a touch before sliding resumes.
     */
    private static final long PAGER_SLIDE_DELAY = 5000;
    /**
     * Set when the exit dialog is shown and cleared by every way of dismissing it, so
     * showAleartDialog can refuse to stack a second dialog.
     */
    private boolean mIsDialogDisplayed = false;
    private ListView mtipsListView = null;
    private HealthCareTipsListAdapter mtipsListdapter = null;
    private Context mContext = null;
    /**
     * Index i supplies the tweet for pager position i. It is replaced by a network result or reset
     * to an empty list by fetchDBTweets, and it stays null until the first fetch path touches it.
     */
    protected ArrayList<Tweet> mTweets;
    private ViewPager mviewPager = null;
    HomeTwitterViewPagerAdapter mpagerAdapter = null;
    private ImageView mIvIndicatorOne = null;
    private ImageView mIvIndicatorTwo = null;
    private ImageView mIvIndicatorThree = null;
    private ImageView mIvIndicatorFour = null;
    private ImageView mIvIndicatorFive = null;
    private ImageView moreOptionIv = null;

    //Feed Fragments
    private TwitterFeedFragment mFeedFragment1;
    private TwitterFeedFragment mFeedFragment2;
    private TwitterFeedFragment mFeedFragment3;
    private TwitterFeedFragment mFeedFragment4;
    private TwitterFeedFragment mFeedFragment5;

    //Twitter Helper
    private TwitterHelper twitterHelper;
    private TwitterClient twitterClient;

    /**
     * Stays null until the first updateTweetsUI. onPause, onResume and the touch listener only act
     * on a non-null handler, so automatic sliding starts only after data has been delivered.
     */
    private Handler mHandler;

    // Advances the pager to the next page, wrapping back to the first one
    private Runnable mSlidePagerRunnable = new Runnable() {

        // Position 4 is the last of the five pages and wraps to 0, and positions 0 to 3 move
        // forward by one. For example, 2 goes to 3, then to 4 five seconds later, then back to 0.
        // Reposting itself keeps the cycle going until the callback is removed.
        public void run() {
            if(mviewPager.getCurrentItem() == 4){
                mviewPager.setCurrentItem(0);

            }else if(mviewPager.getCurrentItem() < 5){
                mviewPager.setCurrentItem(mviewPager.getCurrentItem() + 1);
            }
            mHandler.postDelayed(this, PAGER_SLIDE_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before the layout is inflated, so the strings in the
        // inflated views come out in that language.
        ApplicationUtil.setLocale(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_main);
        mContext = this;
        // Must run before fetchTwitterData, because the offline path posts on mviewPager and
        // updateTweetsUI uses mpagerAdapter; both are null until initFields sets them.
        initFields();

        // false marks a first load, so a network failure shows a toast and falls back to the
        // stored tips rather than leaving the pages empty.
        fetchTwitterData(false);
    }

    /**
     * isRefreshingTweets is true only for a user-triggered refresh. It travels into both tasks,
     * and when it is true a failed fetch shows no toast and skips the database fallback, so the
     * pages keep what they already show.
     */
    private void fetchTwitterData(boolean isRefreshingTweets) {
        if (isNetworkAvailable()) {
            String bearerToken = getBearerToken();
            if (TextUtils.isEmpty(bearerToken)) {
                new ObtainBearerToken(isRefreshingTweets).execute();
            } else {
                // A token saved by an earlier ObtainBearerToken run is reused, which skips the
                // token request.
                new FetchTweetsTask(bearerToken, isRefreshingTweets).execute();
            }
        } else {
            // Offline, today's stored tips are loaded under loader id REQ_FETCH_BY_DATE.
            fetchDBTweets(AppConstants.REQ_FETCH_BY_DATE);
            //Showing preloaded static data
            mviewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after 500 ms whether or not the loader has finished. If the rows have
                    // not arrived yet, mTweets is still the empty list from fetchDBTweets and the
                    // loading placeholder shows; onLoadFinished calls updateTweetsUI again once
                    // the rows are in.
                    updateTweetsUI();
                }
            }, 500);
        }
    }

    /**
     * mTweets is reset first because getTweets appends to it. initLoader reuses a loader that
     * already exists under the same id and redelivers its last cursor instead of creating a new
     * loader, so a second call with the same id does not build a new query.
     */
    private void fetchDBTweets(int reqId) {
        mTweets = new ArrayList<>();
        getSupportLoaderManager().initLoader(reqId, null, this);
    }

    //Checks if network is available or not
    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; it does
        // not check whether any server can be reached.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns off the home and up affordances, sets the launcher icon and replaces the action bar
     * title with an inflated custom view showing the app name.
     */
    private void createCutomActionBarTitle() {
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(false);
        getActionBar().setIcon(R.drawable.ic_launcher);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_title_layout, null);
        TypefacedTextView actionbarTitleTv = (TypefacedTextView) v.findViewById(R.id.header_custom_title_tv);
        actionbarTitleTv.setText(getResources().getString(R.string.app_name));
        getActionBar().setCustomView(v);
    }

    private void initFields() {
        // The overflow image opens the popup menu built by menuListener, which offers the same
        // actions as the options menu.
        moreOptionIv = (ImageView) findViewById(R.id.home_more);
        moreOptionIv.setVisibility(View.VISIBLE);
        moreOptionIv.setOnClickListener(menuListener);

        // filling list view with data
        mtipsListView = (ListView) findViewById(R.id.helthcare_home_listview);
        // Row order comes from ApplicationUtil.getHomeEntityList, and the click switch below
        // relies on that order.
        mtipsListdapter = new HealthCareTipsListAdapter(mContext,
                ApplicationUtil.getHomeEntityList(mContext));
        mtipsListView.setAdapter(mtipsListdapter);

        mtipsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Positions 0, 1 and 2 each open one screen, and any other position does nothing.
                // Adding or reordering rows in the home list needs a matching change here.
                switch (position) {
                    case 0:
                        startActivity(new Intent(HomeMainActivity.this, UsefullContactFragmentActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(HomeMainActivity.this, HealthFacilityListActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(HomeMainActivity.this, HealthTipsActivity.class));
                        break;
                }
            }
        });

        // There is one dot per pager page; onPageSelected marks the dot at the selected index.
        mIvIndicatorOne = (ImageView) findViewById(R.id.ht_imageview_indicator_one);
        mIvIndicatorTwo = (ImageView) findViewById(R.id.ht_imageview_indicator_two);
        mIvIndicatorThree = (ImageView) findViewById(R.id.ht_imageview_indicator_three);
        mIvIndicatorFour = (ImageView) findViewById(R.id.ht_imageview_indicator_four);
        mIvIndicatorFive = (ImageView) findViewById(R.id.ht_imageview_indicator_five);


        //Creating Page1
        mFeedFragment1 = new TwitterFeedFragment();
        // The "page" argument runs from 1 to 5, while pager positions run from 0 to 4, so fragment
        // n sits at position n-1.
        Bundle b1 = new Bundle();
        b1.putInt("page", 1);
        mFeedFragment1.setArguments(b1);

        //Creating Page2
        mFeedFragment2 = new TwitterFeedFragment();
        Bundle b2 = new Bundle();
        b2.putInt("page", 2);
        mFeedFragment2.setArguments(b2);

        //Creating Page3
        mFeedFragment3 = new TwitterFeedFragment();
        Bundle b3 = new Bundle();
        b3.putInt("page", 3);
        mFeedFragment3.setArguments(b3);

        //Creating Page4
        mFeedFragment4 = new TwitterFeedFragment();
        Bundle b4 = new Bundle();
        b4.putInt("page", 4);
        mFeedFragment4.setArguments(b4);

        //Creating Page5
        mFeedFragment5 = new TwitterFeedFragment();
        Bundle b5 = new Bundle();
        b5.putInt("page", 5);
        mFeedFragment5.setArguments(b5);

        //View Pager
        mviewPager = (ViewPager) findViewById(R.id.healthcare_tips_viewpager);
        // The five fragments are handed over in page order. updateTweetsUI casts the adapter's
        // getItem result back to TwitterFeedFragment, so every page the adapter returns must be
        // one of these.
        mpagerAdapter = new HomeTwitterViewPagerAdapter(this, getSupportFragmentManager(), mFeedFragment1, mFeedFragment2, mFeedFragment3, mFeedFragment4, mFeedFragment5);

        // Registered before setAdapter, so the listener is already in place when the adapter
        // attaches and the first selections are reported.
        mviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                String locale = ApplicationUtil.getCurrentLocale(HomeMainActivity.this);
                // Each case marks its own dot as selected and resets the other four, then pushes
                // mTweets.get(position) into that page's fragment if the list is long enough. For
                // example, with 3 tweets, selecting position 3 updates the dots but leaves
                // fragment 4 showing whatever it had. Case 0 checks size > 0, which is the same
                // test as size > position there.
                switch (position) {
                    case 0:

                        mIvIndicatorOne.setImageResource(R.drawable.ic_pagination_dot_selected);
                        mIvIndicatorTwo.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorThree.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFour.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFive.setImageResource(R.drawable.ic_pagination_dot_normal);
                        if (mTweets != null && mTweets.size() > 0) {
                            mFeedFragment1.setTweet(mTweets.get(position), locale);
                        }
                        break;
                    case 1:

                        mIvIndicatorOne.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorTwo.setImageResource(R.drawable.ic_pagination_dot_selected);
                        mIvIndicatorThree.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFour.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFive.setImageResource(R.drawable.ic_pagination_dot_normal);
                        if (mTweets != null && mTweets.size() > position) {
                            mFeedFragment2.setTweet(mTweets.get(position), locale);
                        }
                        break;

                    case 2:

                        mIvIndicatorOne.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorTwo.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorThree.setImageResource(R.drawable.ic_pagination_dot_selected);
                        mIvIndicatorFour.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFive.setImageResource(R.drawable.ic_pagination_dot_normal);
                        if (mTweets != null && mTweets.size() > position) {
                            mFeedFragment3.setTweet(mTweets.get(position), locale);
                        }
                        break;
                    case 3:

                        mIvIndicatorOne.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorTwo.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorThree.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFour.setImageResource(R.drawable.ic_pagination_dot_selected);
                        mIvIndicatorFive.setImageResource(R.drawable.ic_pagination_dot_normal);
                        if (mTweets != null && mTweets.size() > position) {
                            mFeedFragment4.setTweet(mTweets.get(position), locale);
                        }
                        break;

                    case 4:

                        mIvIndicatorOne.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorTwo.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorThree.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFour.setImageResource(R.drawable.ic_pagination_dot_normal);
                        mIvIndicatorFive.setImageResource(R.drawable.ic_pagination_dot_selected);
                        if (mTweets != null && mTweets.size() > position) {
                            mFeedFragment5.setTweet(mTweets.get(position), locale);
                        }

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mviewPager.setAdapter(mpagerAdapter);
        // Any touch restarts the five-second countdown, so the pager does not jump while the user
        // is swiping. Returning false lets the ViewPager still handle the gesture itself.
        mviewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mHandler != null) {
                    mHandler.removeCallbacks(mSlidePagerRunnable);
                    mHandler.postDelayed(mSlidePagerRunnable, PAGER_SLIDE_DELAY);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // Disabled while either network task runs. Both tasks call invalidateOptionsMenu at start
        // and end, which brings this method back with the new isProcessing value.
        menu.findItem(R.id.action_refresh_tweets).setEnabled(!isProcessing);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exit finishes the screen, and refresh is ignored when offline. The explicit Arabic and
        // English items force one language, while the switch item toggles: "en" becomes "ar", and
        // anything else becomes "en". Every branch then falls through to the superclass result.
        int id = item.getItemId();

        if (id == R.id.action_exit_menu) {
            finish();
        } else if (id == R.id.action_refresh_tweets) {
            if (isNetworkAvailable()) {
                fetchTwitterData(true);
            }
        } else if (id == R.id.action_switch_to_arabic) {
            // change the language of applicaiton to arabic
            restartAppWithLanguage("ar");
        } else if (id == R.id.action_switch_to_english) {
            // change the language of applicaiton to English
            restartAppWithLanguage("en");
        } else if (id == R.id.action_switch_language) {
            // get the current locale and reverse the language
            if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
                restartAppWithLanguage("ar");
            } else {
                restartAppWithLanguage("en");
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the chosen code under the "locale" preference before restarting, so the relaunched
     * screen's ApplicationUtil.setLocale call can pick it up.
     */
    private void restartAppWithLanguage(String locale) {
        // save the locale preference
        ApplicationUtil.saveStringPreference(this, "locale", locale);

        restartActivity(locale);

    }

    /**
     * Schedules a relaunch of this screen through a one-shot PendingIntent and then finishes the
     * current instance; the "change_locale" extra carries the new code into the new launch.
     */
    private void restartActivity(String locale) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent gotoHomeIntent = new Intent(this, HomeMainActivity.class);
        //Set locale to the newly created process to avoid flickering
        gotoHomeIntent.putExtra("change_locale", locale);
        // Request code REQ_CHANGE_LOCALE with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent alarmIntent = PendingIntent.getActivity(this, AppConstants.REQ_CHANGE_LOCALE, gotoHomeIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // With RTC the trigger time counts from the epoch, so 50 ms lies in the past and
        // AlarmManager delivers the intent right away. RTC does not wake a sleeping device.
        alarmMgr.set(AlarmManager.RTC, 50, alarmIntent);
        finish();

    }

    /**
     * Callback from TwitterHelper.TwitterCallBack, and also the callback given to HttpRequestTask
     * in requestServer; it takes no action on the message.
     */
    @Override
    public void onTwitterResult(String msg) {

    }

    /**
     * Builds a search request URL from the URL-encoded query, bundles it with the token and secret
     * under fixed keys, and hands the bundle to requestServer.
     */
    private void fetchTweets(String query, String token, String tokenSecret) {
        String url = AppConstants.TWITTER_API_BASE + "/1.1/search/tweets.json?q=?" + URLEncoder.encode(query);
        Bundle params = new Bundle();
        params.putString("request_url", url);
        params.putString("access_token", token);
        params.putString("token_secret", tokenSecret);
        requestServer(params);
    }


    private void requestServer(Bundle params) {
        int method_type = 0;
        // The bundle keys and method type are read by HttpRequestTask, and the result comes back
        // through the TwitterCallBack argument, which is this activity.
        HttpRequestTask task = new HttpRequestTask(this, method_type, params, this);
        task.execute();
    }

    /**
     * Connections give up after 3 s, and a stalled read gives up after 5 s without data. Both
     * tasks build their DefaultHttpClient from these parameters.
     */
    private HttpParams getHttpParams() {
        HttpParams httpParameters = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 5000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        return httpParameters;
    }

    /**
     * Appends pendingSize filler tweets marked online, each stamped with the current time
     * formatted by df. It adds to mTweets directly, so mTweets must be non-null before this is
     * called.
     */
    private void addDummyData(int pendingSize) {
        for (int i = 0; i < pendingSize; i++) {
            Tweet tweet = new Tweet();
            tweet.setIsOnline(true);
            tweet.setSource("Healthcare Tip of the Day");
            tweet.setMessage("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s.");
            tweet.setHashtags("#dummyhashtag");
            Calendar cal = Calendar.getInstance();
            tweet.setCreatedAt(df.format(cal.getTime()));
            mTweets.add(tweet);
        }
    }

    /**
     * Only the current page's fragment is filled here; the other pages get their tweet from
     * onPageSelected when reached. The placeholder is built first, so a null, empty or short
     * mTweets still leaves the page showing the loading text.
     */
    private void updateTweetsUI() {
        Tweet tweet = new Tweet();
        tweet.setMessage(getString(R.string.loading_tip));
        tweet.setIsOnline(false);
        Calendar cal = Calendar.getInstance();
        tweet.setCreatedAt(df.format(cal.getTime()));

        int currentPage = mviewPager.getCurrentItem();
        // Tells the adapter the data set changed before the current page's fragment gets its
        // tweet.
        mpagerAdapter.notifyDataSetChanged();

        if (mTweets != null && mTweets.size() > currentPage) {
            // This uses the tweet for the current page. When the list is empty or shorter than
            // that, the loading placeholder built above is shown.
            tweet = mTweets.get(currentPage);
        }
        ((TwitterFeedFragment) mpagerAdapter.getItem(mviewPager.getCurrentItem())).setTweet(tweet,
                ApplicationUtil.getCurrentLocale(this));

        // The old runnable is removed before the handler is replaced. Without this, each call
        // would start another self-reposting chain and the pager would advance several times per
        // period.
        if(mHandler != null) {
            mHandler.removeCallbacks(mSlidePagerRunnable);
            mHandler = null;
        }

        mHandler = new Handler();
        mHandler.postDelayed(mSlidePagerRunnable, PAGER_SLIDE_DELAY);
    }

    private void saveBearerToken(String bearerToken) {
        // The token is kept under "bearer_token" in the private "twitter_file" preferences. apply
        // writes to disk in the background, while the in-memory value is visible to getBearerToken
        // at once.
        SharedPreferences sharedPreferences = getSharedPreferences("twitter_file", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bearer_token", bearerToken);
        editor.apply();
    }

    private String getBearerToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("twitter_file", MODE_PRIVATE);
        // Returns null when no token was ever saved, and fetchTwitterData then asks
        // ObtainBearerToken for a new one.
        return sharedPreferences.getString("bearer_token", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops automatic sliding while the screen is not in front; onResume posts it again.
        if(mHandler != null) {
            mHandler.removeCallbacks(mSlidePagerRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first onResume after onCreate the handler is still null, so nothing is posted;
        // sliding starts only once updateTweetsUI creates the handler.
        if(mHandler != null) {
            mHandler.postDelayed(mSlidePagerRunnable, PAGER_SLIDE_DELAY);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirmation dialog instead of finishing; only its positive button closes
        // the screen.
        showAleartDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.exit_msg), getString(R.string.txt_cancel), getString(R.string.txt_ok));
    }

    /**
     * This method will gives an AlertDialog with provided message and button titles.
     *
     * @param title
     * @param message
     * @param negativeButtonText
     * @param positiveButtonText
     */
    public void showAleartDialog(String title, String message, String negativeButtonText, String positiveButtonText) {
        // Any null argument leaves out that part of the dialog, so a null button text means no
        // such button. Only the positive button finishes the activity held in mContext.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        // Without the cancelable flag and outside-touch cancel, a dismissal could skip the
        // listeners that clear mIsDialogDisplayed.
        builder.setCancelable(false);
        if (negativeButtonText != null)
            builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mIsDialogDisplayed = false;
                }
            });
        if (positiveButtonText != null)
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    mIsDialogDisplayed = false;
                    ((Activity) mContext).finish();
                }
            });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        // mIsDialogDisplayed blocks a second exit dialog on this screen. Every dismiss path resets
        // it; otherwise no further dialog would show. A recreated screen starts with it false.
        if (!mIsDialogDisplayed && !((Activity)mContext).isFinishing()) {
            // The isFinishing check keeps a dialog from being shown for an activity that is
            // already closing.
            alert.show();
            mIsDialogDisplayed = true;
            // Because the dialog is not cancelable, the back key would otherwise do nothing. This
            // listener dismisses it on back and clears the flag, and returning true consumes the
            // event.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        mIsDialogDisplayed = false;
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int reqId, Bundle args) {
        // The selection is created_at=? with exactly one argument. The table is "daily_tips" when
        // the current locale is "en" and "daily_tips_ar" for any other locale, so stored Arabic
        // tips appear only outside English.
        HajjAppCursorLoader loader = null;
        StringBuilder where = new StringBuilder();
        String reqDate = null;
        where.append(HajjAppDbContract.DailyTips.COLUMN_CREATED_AT + "=?");

        // Id REQ_FETCH_BY_DATE selects the rows stamped with today's date, and REQ_FETCH_DEFAULT selects the rows marked
        // "default". Any other id binds a null argument.
        if(reqId == AppConstants.REQ_FETCH_BY_DATE) {
            reqDate = getFormattedDate();

        } else if (reqId == AppConstants.REQ_FETCH_DEFAULT){
            reqDate = "default";
        }

        if(ApplicationUtil.getCurrentLocale(this).equals("en")) {
            loader = new HajjAppCursorLoader(
                    "daily_tips",
                    null,
                    where.toString(), new String[]{reqDate},
                    null,
                    null,
                    null,
                    this);
        } else {
            loader = new HajjAppCursorLoader(
                    "daily_tips_ar",
                    null,
                    where.toString(), new String[]{reqDate},
                    null,
                    null,
                    null,
                    this);
        }
        return loader;
    }

    /**
     * Two-digit day, month and year separated by slashes, formatted with Locale.US so the digits
     * stay ASCII whatever language the app uses. The date query matches rows only when they were
     * stored in this same format.
     */
    private String getFormattedDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", Locale.US);
        return format.format(new Date());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // When today has no rows, the default rows are loaded under REQ_FETCH_DEFAULT. That second result is
        // shown whatever its size.
        if(loader.getId() == AppConstants.REQ_FETCH_BY_DATE) {
            // A null or empty cursor for today sends the request on to the default rows rather
            // than showing an empty pager.
            if(cursor != null && cursor.getCount() > 0) {
                mTweets = getTweets(cursor);
                updateTweetsUI();
            } else {
                //Populate default tips
                fetchDBTweets(AppConstants.REQ_FETCH_DEFAULT);
            }
        } else if(loader.getId() == AppConstants.REQ_FETCH_DEFAULT) {
            mTweets = getTweets(cursor);
            updateTweetsUI();
        }
    }

    private ArrayList<Tweet> getTweets(Cursor cursor) {
        // This appends to mTweets rather than to a new list, so callers must reset mTweets first,
        // as fetchDBTweets does. The cursor is read from its first row, also when the loader
        // delivers the same cursor again.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            Tweet tweet = new Tweet();
            tweet.setMessage(cursor.getString(cursor.getColumnIndex("tip_text")));
            tweet.setIsOnline(false);
            tweet.setSource(getString(R.string.static_tip_title));
            String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
            // Rows marked "default" have no real date, so today's date is shown in their place.
            if(!createdAt.equals("default")) {
                tweet.setCreatedAt(createdAt);
            } else {
                tweet.setCreatedAt(getFormattedDate());
            }
            mTweets.add(tweet);
        }
        return mTweets;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    //For New Menu
    View.OnClickListener menuListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Built fresh on each tap. Refresh is greyed out while a task runs or when there is no
            // network, so a second fetch cannot start beside a running one from this menu.
            PopupMenu popupMenu = new PopupMenu(HomeMainActivity.this, view);
            popupMenu.setOnMenuItemClickListener(HomeMainActivity.this);
            popupMenu.inflate(R.menu.home_menu_updated);
            if(isProcessing || !isNetworkAvailable()){
                popupMenu.getMenu().findItem(R.id.action_refresh_tweets_updated).setEnabled(false);
            }
            popupMenu.show();
        }
    };

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true when the item was handled. Refresh returns false when offline, and any item
        // not listed here also returns false.
        switch (menuItem.getItemId()) {
            case R.id.action_exit_menu_updated:
                finish();
                return true;

            case R.id.action_refresh_tweets_updated:
                if (isNetworkAvailable()) {
                    fetchTwitterData(true);
                    return true;
                }
                return false;

            case R.id.action_switch_to_arabic:
                // change the language of applicaiton to arabic
                restartAppWithLanguage("ar");
                return true;


            case R.id.action_switch_to_english:
                // change the language of applicaiton to English
                restartAppWithLanguage("en");
                return true;


            case R.id.action_switch_language:
                // get the current locale and reverse the language
                if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
                    restartAppWithLanguage("ar");
                } else {
                    restartAppWithLanguage("en");
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * Used only for the createdAt text of placeholder and filler tweets, with the device's default
     * locale deciding day and month names.
     */
    private SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy");
    /**
     * True from a task's onPreExecute to its onPostExecute. It is cleared before ObtainBearerToken
     * chains into FetchTweetsTask and set again when the new task starts.
     */
    private boolean isProcessing;

    /**
     * Fetches the account's timeline with the bearer token and parses it through TweetsParser.
     * doInBackground returns null on any network, read or parse failure, and onPostExecute chooses
     * between showing the tweets, reading the database and requesting a token.
     */
    private class FetchTweetsTask extends AsyncTask<Void, Void, ArrayList<Tweet>> {


        private TweetsParser mTweetsParser;
        private String mBearerToken;
        private boolean isRefreshingTweets;

        FetchTweetsTask(String bearerToken, boolean isRefreshingTweets) {
            mBearerToken = bearerToken;
            this.isRefreshingTweets = isRefreshingTweets;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isProcessing = true;
            invalidateOptionsMenu();
        }

        @Override
        protected ArrayList<Tweet> doInBackground(Void... params) {
            // Create a new HttpClient and Get request
            DefaultHttpClient httpclient = new DefaultHttpClient(getHttpParams());
            // Asks for up to 50 of the account's own tweets with replies left out.
            HttpGet httpget = new HttpGet(AppConstants.TWITTER_API_BASE + "/1.1/statuses/user_timeline.json?screen_name=SaudiMOH&count=50&exclude_replies=true");
            httpget.setHeader("Authorization", "Bearer " + mBearerToken);
            httpget.setHeader("Content-type", "application/json");

            //Execute and get the response.
            HttpResponse response = null;
            try {
                response = httpclient.execute(httpget);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Each step catches and logs its own exception. A failure leaves the response, stream
            // or reader unset, so the method falls through to return null.
            if (response != null) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();

                if (reader != null) {
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Log.d("AAA", sb.toString());

                    try {
                        mTweetsParser = new TweetsParser();
                        // Parsing runs on the background thread, and any exception it throws also
                        // ends in null.
                        return mTweetsParser.parseTimeline(sb.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Tweet> result) {
            super.onPostExecute(result);
            isProcessing = false;
            invalidateOptionsMenu();
            // Fewer than 5 tweets cannot fill all five pages, so the stored tips are loaded
            // instead. fetchDBTweets resets mTweets, so those network tweets are dropped. For
            // example, 3 parsed tweets end up showing database tips, while 50 fill pages 0 to 4
            // with the first five.
            if (result != null) {
                mTweets = result;
                if(mTweets.size() < 5) {
                    fetchDBTweets(AppConstants.REQ_FETCH_BY_DATE);
                } else {
                    updateTweetsUI();
                }
            }

            // With no saved token a new one is requested, keeping the same refresh flag. With a
            // token on a first load the user sees a toast and the stored tips; a failed refresh
            // does neither and leaves the pages as they were.
            if(result == null) {
                if(TextUtils.isEmpty(getBearerToken())) {
                    new ObtainBearerToken(isRefreshingTweets).execute();
                } else if(!isRefreshingTweets) {
                    ApplicationUtil.showToast(HomeMainActivity.this, getString(R.string.failed_to_fetch_tweets), Toast.LENGTH_SHORT);
                    fetchDBTweets(AppConstants.REQ_FETCH_BY_DATE);
                    // Runs before the loader delivers, so the placeholder shows until
                    // onLoadFinished supplies the rows and calls updateTweetsUI again.
                    updateTweetsUI();
                }

            }
        }
    }

    /**
     * Requests an application-only bearer token, sending Basic credentials and a
     * client_credentials grant. It returns the "access_token" field of the JSON reply, or null
     * when any step fails.
     */
    private class ObtainBearerToken extends AsyncTask<Void, Void, String> {

        private boolean isRefreshingTweets;

        public ObtainBearerToken(boolean isRefreshingTweets) {
            this.isRefreshingTweets = isRefreshingTweets;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isProcessing = true;
            invalidateOptionsMenu();
        }

        @Override
        protected String doInBackground(Void... params) {
            DefaultHttpClient httpclient = new DefaultHttpClient(getHttpParams());

            //Set Basic Authorization
            HttpPost httppost = new HttpPost(AppConstants.TWITTER_API_BASE + "/oauth2/token");
            String apiString = "YOUR_CONSUMER_KEY:YOUR_CONSUMER_SECRET";
            // NO_WRAP keeps the Base64 value on a single line, since a header value cannot contain
            // line breaks.
            String authorization = "Basic " + Base64.encodeToString(apiString.getBytes(),
                    Base64.NO_WRAP);
            httppost.setHeader("Authorization", authorization);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            try {
                // The body is form-encoded to match the Content-Type header set just above.
                httppost.setEntity(new StringEntity("grant_type=client_credentials"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            //Execute and get the response.
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();

                if (reader != null) {
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(sb.toString());
                        // getString throws JSONException when the field is missing, for example on
                        // an error reply, and that path also ends in null.
                        return jsonObject.getString("access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            isProcessing = false;
            invalidateOptionsMenu();
            // A new token is saved and immediately used for a FetchTweetsTask with the same
            // refresh flag. When no token comes back, a first load falls back to the stored tips
            // with a toast, while a refresh changes nothing.
            if (!TextUtils.isEmpty(result)) {
                saveBearerToken(result);
                new FetchTweetsTask(result, isRefreshingTweets).execute();
            } else if(!isRefreshingTweets){
                ApplicationUtil.showToast(HomeMainActivity.this, getString(R.string.failed_to_fetch_tweets), Toast.LENGTH_SHORT);
                fetchDBTweets(AppConstants.REQ_FETCH_BY_DATE);
                updateTweetsUI();
            }
        }
    }
}
