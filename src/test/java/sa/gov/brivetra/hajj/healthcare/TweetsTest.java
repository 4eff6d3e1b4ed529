package sa.gov.brivetra.hajj.healthcare;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import sa.gov.brivetra.hajj.healthcare.database.DatabaseOperations;
import sa.gov.brivetra.hajj.healthcare.stubs.TwitterApiStandIn;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HomeMainActivity;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's pages fed by the SaudiMOH timeline, through the Twitter API stand-in. */
public class TweetsTest extends AppTest {

    private static final Path TIMELINE = Paths.get("stubs/twitter/saudimoh_timeline.json");
    /** The first `default` row of daily_tips. */
    private static final String STORED_TIP = "Drink water often during the day";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TwitterApiStandIn twitter;

    @After
    public void stopTwitter() {
        if (twitter != null) {
            twitter.stop();
        }
    }

    private HomeMainActivity startHomeWith(TwitterApiStandIn standIn, Path timeline) throws Exception {
        twitter = standIn;
        AppConstants.TWITTER_API_BASE = standIn.start(timeline);
        return startHome();
    }

    private SharedPreferences twitterFile() {
        return app.getSharedPreferences("twitter_file", 0);
    }

    /** The current page's view, once its text starts with the prefix. */
    private View page(HomeMainActivity home, String prefix) {
        ViewPager pager = home.findViewById(R.id.healthcare_tips_viewpager);
        View[] page = new View[1];
        waitFor(() -> (page[0] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()) != null
                && text(page[0], R.id.home_twitter_text_view_feed_desc).startsWith(prefix), 8000);
        assertNotNull("no page view", page[0]);
        String shown = text(page[0], R.id.home_twitter_text_view_feed_desc);
        assertTrue("page shows: " + shown, shown.startsWith(prefix));
        return page[0];
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void assertFailureToast() {
        assertEquals(app.getString(R.string.failed_to_fetch_tweets), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineStartGetsTokenThenShowsTimelineOnPages() throws Exception {
        View page = page(startHomeWith(new TwitterApiStandIn(), TIMELINE), "Drink plenty of water and use an umbrella");
        assertEquals("@SaudiMoh", text(page, R.id.home_twitter_text_view_title_name));
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy").format(Date.from(Instant.parse("2024-06-16T09:15:00Z"))),
                text(page, R.id.home_twitter_text_view_created_at));
        assertFalse(twitterFile().getString("bearer_token", "").isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Four of the SaudiMOH tweets that are not replies. */
    private Path fourTweets() throws Exception {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(TIMELINE), StandardCharsets.UTF_8));
        File four = tmp.newFile("four.json");
        Files.write(four.toPath(), new JSONArray().put(all.get(0)).put(all.get(1)).put(all.get(4)).put(all.get(5))
                .toString().getBytes(StandardCharsets.UTF_8));
        return four.toPath();
    }

    @Test
    public void fewerThanFiveTweetsShowStoredTips() throws Exception {
        page(startHomeWith(new TwitterApiStandIn(), fourTweets()), STORED_TIP);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Today has two stored tips; a refresh on page 4 brings four tweets again, so the stored tips again. */
    @Test
    public void refreshWithFewerThanFiveTweetsShowsTheStoredTipsAgainOnAnyPage() throws Exception {
        for (String tip : new String[] {"Rest in the shade", "Wear a mask in crowds"}) {
            ContentValues row = new ContentValues();
            row.put("tip_text", tip);
            row.put("created_at", new SimpleDateFormat(AppConstants.TIPS_DATE_FORMAT, Locale.US).format(new Date()));
            DatabaseOperations.insert("daily_tips", row, app);
        }
        HomeMainActivity home = startHomeWith(new TwitterApiStandIn(), fourTweets());
        page(home, "Rest in the shade");
        ViewPager pager = home.findViewById(R.id.healthcare_tips_viewpager);
        pager.setCurrentItem(3, false);
        shadowOf(home).clickMenuItem(R.id.action_refresh_tweets);
        page(home, app.getString(R.string.loading_tip)); // past today's two tips
        pager.setCurrentItem(0, false);
        page(home, "Rest in the shade");
    }

    @Test
    public void refusedCredentialsToastAndShowStoredTips() throws Exception {
        page(startHomeWith(new TwitterApiStandIn("other-key", "other-secret"), TIMELINE), STORED_TIP);
        assertFailureToast();
        assertNull(twitterFile().getString("bearer_token", null));
    }

    /** The saved token is sent as it is, not asked for again: one the stand-in never issued is refused. */
    @Test
    public void savedTokenIsReusedOnNextStart() throws Exception {
        twitterFile().edit().putString("bearer_token", "issued-before").commit();
        page(startHomeWith(new TwitterApiStandIn(), TIMELINE), STORED_TIP);
        assertFailureToast();
        assertEquals("issued-before", twitterFile().getString("bearer_token", null));
    }
}
