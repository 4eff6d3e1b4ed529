/*
 * Robolectric tests for the home activity: its three entry rows, a five-page tips pager with
 * indicator dots that moves on a timer, the options menu and the "more" popup, and the exit
 * dialog. Time is driven by idling the paused main looper, and settled waits until page 1 shows a
 * stored tip, so no loader is still running when a test ends. Language changes are checked through
 * the saved locale preference and an alarm set to restart the home activity. The helpers search
 * the view tree and window list directly, since the popup lives in a window of its own.
 */
package sa.gov.brivetra.hajj.healthcare;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import sa.gov.brivetra.hajj.healthcare.database.DatabaseOperations;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HomeMainActivity;
import sa.gov.brivetra.hajj.healthcare.utils.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sa.gov.brivetra.hajj.healthcare.R.id.*;

/** The home screen, its tip of the day offline, its menus and exit, in Arabic. */
public class HomeScreenTest extends AppTest {

    @Test
    public void startShowsNameEntriesWithIconsFivePagesWithDotsAndMore() {
        offline();
        HomeMainActivity home = settled(startHome());
        assertTrue(shows(home, home.getString(R.string.app_name)));
        int[] names = {R.string.call_emergency_text, R.string.find_health_care_text, R.string.health_care_tips_text};
        int[] icons = {R.drawable.ic_call_emergency_icon, R.drawable.ic_find_healthcare_icon, R.drawable.ic_healthcare_tip_icon};
        ListView list = home.findViewById(helthcare_home_listview);
        // Exactly three entry rows, checked by position with the names and icons below.
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(home.getString(names[i]), text(row, lc_textview_tip_name));
            assertEquals(icons[i], resId(row.findViewById(lc_imageview_tip_picture)));
        }
        assertEquals(5, pager(home).getAdapter().getCount());
        assertDots(home, 0);
        // The "more" control must be on screen, since the popup tests open everything through it.
        assertTrue(home.findViewById(home_more).isShown());
    }

    @Test
    public void offlineDefaultTipsSlideEveryFiveSecondsAndWrapWithTheDots() {
        offline();
        List<String> tips = new ArrayList<>();
        // Expected tips are the rows marked 'default' in _id order, which the offline pager shows.
        try (Cursor c = DatabaseOperations.query("daily_tips", null, "created_at='default'", null, null, null, "_id", app)) {
            while (c.moveToNext()) {
                tips.add(c.getString(c.getColumnIndex("tip_text")));
            }
        }
        HomeMainActivity home = settled(startHome());
        // Six checks 5000 ms apart: pages 0 to 4, then step 5 gives 5 % 5 = 0, so the pager must
        // wrap from the last page to the first.
        for (int step = 0; step <= 5; step++, idle(5000)) {
            int page = step % 5;
            assertEquals(page, pager(home).getCurrentItem());
            assertEquals(tips.get(page), tip(home, page));
            // The page counter is one-based, so page 0 shows "1".
            assertEquals(String.valueOf(page + 1), text(page(home, page), home_twitter_count_tv));
            assertDots(home, page);
        }
    }

    @Test
    public void menusRefreshOfflineSwitchLanguageAndExit() {
        offline();
        HomeMainActivity home = settled(startHome());
        // Offline, refresh in the popup is disabled and nothing is tapped.
        assertFalse(morePopup(home, action_refresh_tweets_updated, false).isEnabled());
        // Each call starts a new home screen in the from language; popup items run first, then the
        // same ids through the options menu.
        choose(true, action_switch_language, "en", "ar");
        choose(true, action_switch_language, "ar", "en");
        choose(true, action_switch_to_arabic, "en", "ar");
        choose(true, action_switch_to_english, "ar", "en");
        // Exit must keep the language and schedule no restart.
        choose(true, action_exit_menu_updated, "en", null);
        choose(false, action_switch_language, "en", "ar");
        choose(false, action_switch_language, "ar", "en");
        choose(false, action_switch_to_arabic, "en", "ar");
        choose(false, action_switch_to_english, "ar", "en");
        choose(false, action_exit_menu, "ar", null);
    }

    @Test
    public void refreshIsDisabledInBothMenusWhileFetching() {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so the test decides when the fetch ends.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        HomeMainActivity home = startHome(); // online: the token request waits in `background`
        // While the fetch is pending, refresh is off in both menus.
        assertEquals("options menu, popup", "false false", refreshEnabled(home));
        background.remove(0).run(); // Twitter is unreachable: the stored tips instead
        settled(home);
        // Once the fetch has ended, refresh is on again in both menus.
        assertEquals("options menu, popup", "true true", refreshEnabled(home));
    }

    @Test
    public void backAsksToExitCancelStaysOkFinishes() {
        offline();
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        HomeMainActivity home = settled(controller.get());
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());
        // Cancel must close the dialog without finishing the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing() || home.isFinishing());
        home.onBackPressed(); // asks again
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        AlertDialog asked = dialog;
        // Rebuilding while the old dialog shows checks that the new screen makes its own dialog
        // and does not rely on the old one.
        home = settled(controller.recreate().get()); // turned while it asks
        home.onBackPressed(); // the new screen asks too
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != asked && dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void arabicShowsValuesArTodaysArabicTipAndArabicPageNumbers() {
        offline();
        arabic();
        ContentValues row = new ContentValues();
        row.put("tip_text", "استرح في الظل.");
        // The date uses Locale.US so its digits stay Western under Arabic; this row for today must
        // be shown before the default tips.
        row.put("created_at", new SimpleDateFormat("dd/MM/yy", Locale.US).format(new Date())); // not Arabic digits
        DatabaseOperations.insert("daily_tips_ar", row, app);
        HomeMainActivity home = settled(startHome());
        assertEquals("استرح في الظل.", tip(home, 0));
        // The page counter under Arabic is the first Arabic numeral.
        assertEquals(AppConstants.ARABIC_NUMERAL[0], text(page(home, 0), home_twitter_count_tv));
        assertTrue(shows(home, "الرعاية الصحية في الحج")); // values-ar app_name
        assertTrue(shows(home, "اتصال الطوارئ")); // values-ar call_emergency_text
    }

    /** From a new home screen in one language, picks the item in the "more" popup or the options menu. */
    private void choose(boolean popup, int item, String from, String to) {
        // The locale is saved before the new home screen starts, so it opens in that language.
        ApplicationUtil.saveStringPreference(app, AppConstants.PREF_LOCALE, from);
        HomeMainActivity home = settled(startHome());
        if (popup) {
            morePopup(home, item, true);
        } else {
            // The options menu is driven through the window, as a tap on a menu item would.
            home.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
        }
        // The failure label comes from the item's resource entry name, for example
        // "action_exit_menu in the popup".
        String what = home.getResources().getResourceEntryName(item) + (popup ? " in the popup" : "");
        assertTrue(what + " finishes", home.isFinishing());
        // With no target language the locale must stay as it was.
        assertEquals(what, to == null ? from : to, ApplicationUtil.getCurrentLocale(app));
        // getNextScheduledAlarm consumes the next pending alarm and gives null when none is left,
        // so a switch must leave exactly this restart and exit none.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The restart is checked through the class name of the intent saved in the alarm's
        // PendingIntent.
        assertEquals(what + " restarts", to == null ? null : HomeMainActivity.class.getName(),
                restart == null ? null : shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Taps "more" and returns the shown popup's item with this id, tapped if asked. */
    private static MenuItem morePopup(Activity home, int id, boolean tap) {
        home.findViewById(home_more).performClick();
        // The popup is the most recently added window, and its tree is searched for the first
        // ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        ListView list = (ListView) all(windows.get(windows.size() - 1)).stream().filter(v -> v instanceof ListView).findFirst().get();
        for (int i = 0; i < list.getCount(); i++) {
            // The popup's adapter items are the menu's MenuItems, matched by id.
            MenuItem item = (MenuItem) list.getItemAtPosition(i);
            if (item.getItemId() == id) {
                if (tap) {
                    // Clicking through the list runs the popup's listener, and the following idle
                    // lets its queued work finish.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    idle(0);
                }
                return item;
            }
        }
        throw new AssertionError("no popup item " + id);
    }

    /** Whether refresh is enabled in the options menu (as the window makes it) and in the popup. */
    private static String refreshEnabled(Activity home) {
        // The menu is built and then prepared in the order the window uses, so what the prepare
        // step disables is what gets read.
        Menu menu = new RoboMenu(home);
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        home.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(action_refresh_tweets).isEnabled() + " " + morePopup(home, action_refresh_tweets_updated, false).isEnabled();
    }

    /** Waits for the stored tips on page 1, so that no loader outlives the test. */
    private HomeMainActivity settled(HomeMainActivity home) {
        idle(1000); // offline, the start shows the current page again after half a second
        // Values meaning no tip yet: null while the page has no view, empty, or the loading text.
        List<String> notYet = Arrays.asList(null, "", home.getString(R.string.loading_tip));
        waitFor(() -> !notYet.contains(tip(home, 0)), 3000);
        return home;
    }

    private static ViewPager pager(Activity home) {
        return home.findViewById(healthcare_tips_viewpager);
    }

    private static View page(Activity home, int position) {
        // getView is null while the page's fragment has no view, which text turns into null
        // instead of throwing.
        return ((FragmentPagerAdapter) pager(home).getAdapter()).getItem(position).getView();
    }

    private static String tip(Activity home, int position) {
        return text(page(home, position), home_twitter_text_view_feed_desc);
    }

    private static void assertDots(Activity home, int page) {
        // The dots are siblings of the first indicator, read in child order.
        ViewGroup dots = (ViewGroup) home.findViewById(ht_imageview_indicator_one).getParent();
        for (int i = 0; i < 5; i++) {
            // Exactly one dot, the one for this page, may show the selected drawable.
            assertEquals("dot " + (i + 1), i == page ? R.drawable.ic_pagination_dot_selected : R.drawable.ic_pagination_dot_normal,
                    resId(dots.getChildAt(i)));
        }
    }

    private static int resId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity home, String text) {
        // Only shown TextViews with exactly this text count, so hidden views or views in other
        // languages do not match.
        return all(home.getWindow().getDecorView()).stream()
                .anyMatch(v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    private static List<View> all(View view) {
        // Depth-first with the root first; List.of rejects a null view.
        List<View> views = new ArrayList<>(List.of(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    private static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due in that time,
        // while 0 runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
