/*
 * Subclasses inherit one Robolectric runner and these helpers. startHome builds HomeMainActivity
 * through its full start-up, tapRow and startNext follow the intents a screen fires, and waitFor
 * pumps the main looper while background work lands. offline and arabic change the device state
 * and the saved locale. After each test the database helper is closed.
 */
package sa.gov.brivetra.hajj.healthcare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.gov.brivetra.hajj.healthcare.database.HajjAppDbHelper;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HomeMainActivity;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app started as Android starts it, taps through its screens, and
 * waiting for its background work. Twitter is unreachable unless a test starts the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noTwitter() {
        // Reset before every test to port 1 of the local machine, so Twitter calls do not reach
        // the real service.
        AppConstants.TWITTER_API_BASE = "http://127.0.0.1:1";
    }

    /** Each test gets a new data folder, while the helper is static. */
    @After
    public void closeDatabase() {
        HajjAppDbHelper helper = HajjAppDbHelper.getInstance(app);
        // Closed only when getDatabase gives one back; otherwise the static helper would carry an
        // open database into the next test's new data folder.
        if (helper.getDatabase(app) != null) {
            helper.closeDataBase();
        }
    }

    protected void offline() {
        // Clears the shadow's active network, so getActiveNetworkInfo returns null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void arabic() {
        // Stored as a preference, so only code that reads PREF_LOCALE after this call sees Arabic.
        ApplicationUtil.saveStringPreference(app, AppConstants.PREF_LOCALE, AppConstants.LOCALE_ARABIC);
    }

    protected HomeMainActivity startHome() {
        return Robolectric.buildActivity(HomeMainActivity.class).setup().get();
    }

    /** Taps the list row at this position (as shown) and starts the activity it asks for. */
    protected Activity tapRow(Activity screen, ListView list, int position) {
        // A list in a test has no size until it is measured. It is measured 320 px wide with an
        // unspecified height, then laid out 2000 px tall so that rows can be placed.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 320, 2000);
        // The row view comes straight from the adapter, and the position is passed as the id too,
        // matching adapters whose getItemId returns the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return startNext(screen);
    }

    /** Starts the activity that this screen asked for last. */
    protected Activity startNext(Activity screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next one.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            // The condition is never true, so this always waits the full 300 ms and lets the new
            // screen's loaders and tasks finish.
            waitFor(() -> false, 300);
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    protected void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so the looper runs at least once even when millis is 0. At timeout it
        // returns without failing, so callers must assert the outcome themselves.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeps 20 ms between rounds so that background threads get time to post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
