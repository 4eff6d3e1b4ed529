/*
 * Robolectric tests for the tips screen opened from home row 2, an expandable list whose child
 * rows each open a content screen. The open helper expands a group, taps a child through the
 * list's item-click path, keeps that row's title in `tapped` for header checks, and returns the
 * activity it started. Expected texts are read from the app's own assets and turned from HTML into
 * plain text the way the screens show them, so the tests follow the asset files and not copies of
 * them. Because a list only builds rows that fit, every read first lays the list out 480 by 20000
 * pixels.
 */
package sa.gov.brivetra.hajj.healthcare;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sa.gov.brivetra.hajj.healthcare.database.DatabaseOperations;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HomeMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health care tips (home entry 3) and the screens its children open. */
public class HealthTipsTest extends AppTest {

    /**
     * Headings every outbreak screen shows, in group order, also used for the Arabic MERS check.
     */
    private static final int[] QUESTIONS = {R.string.what_is_it, R.string.what_symptoms,
            R.string.when_consult_doctor, R.string.how_can_it_be_prevented, R.string.what_should_i_do};
    /**
     * Group titles of the stay-healthy screen, before, during and after the trip.
     */
    private static final int[] TRIP = {R.string.before_ur_trip_text, R.string.during_ur_trip_text,
            R.string.after_ur_trip_text};

    private Activity tips() {
        offline();
        HomeMainActivity home = startHome();
        return tapRow(home, (ListView) home.findViewById(R.id.helthcare_home_listview), 2);
    }

    /** The screen's expandable list, laid out tall enough to show every row. */
    private static ExpandableListView list(Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.health_tips_list_listview);
        // EXACTLY specs force this size whatever the content, so every expanded row is built; a
        // shorter height would leave lower rows unbuilt and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private static View row(ExpandableListView list, int group, int child) {
        // Packed (group, child) becomes a flat position, which equals the child index only because
        // the list is laid out from the top, unscrolled, with every row built.
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    /**
     * Title of the row most recently opened through open, read before the tap and later compared
     * with the new screen's header.
     */
    private String tapped;

    /** Opens the tips group, taps its child row as shown and starts the screen it asks for. */
    private Activity open(Activity tips, int group, int child) {
        // Expanding changes the rows, so the second list() call lays them out again before the row
        // is read.
        list(tips).expandGroup(group);
        ExpandableListView list = list(tips);
        View row = row(list, group, child);
        tapped = text(row.findViewById(R.id.tv_group_title));
        // ExpandableListView reports whether a listener handled the click, and it must have, or no
        // screen would start.
        assertTrue(list.performItemClick(row, list.getPositionForView(row), 0));
        return startNext(tips);
    }

    /** The text of each shown row, groups and children in order. */
    private static List<String> rows(ExpandableListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Group and child rows both carry tv_group_title in these layouts, so the result
            // alternates between headings and the texts under them.
            texts.add(text(list.getChildAt(i).findViewById(R.id.tv_group_title)));
        }
        return texts;
    }

    private static String header(Activity screen) {
        return text(screen.findViewById(R.id.header_title_tv));
    }

    private static String text(View view) {
        // Trimming keeps layout padding and stray whitespace in assets out of comparisons.
        return ((TextView) view).getText().toString().trim();
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name + ".txt")) {
            // The assets hold HTML, and fromHtml followed by toString gives the plain text a
            // TextView shows; InputStream.readAllBytes needs Java 9 or higher.
            return Html.fromHtml(new String(in.readAllBytes(), StandardCharsets.UTF_8)).toString().trim();
        }
    }

    /** Opens every group: the screen shows each title followed by its asset's text, nothing else. */
    private ExpandableListView expandAll(Activity screen, int[] titles, String... files) throws Exception {
        List<String> expected = new ArrayList<>();
        // For two files this expects [title0, asset0, title1, asset1], so each group holds exactly
        // one child.
        for (int g = 0; g < files.length; g++) {
            list(screen).expandGroup(g);
            expected.add(screen.getString(titles[g]));
            expected.add(asset(files[g]));
        }
        ExpandableListView list = list(screen);
        assertEquals(expected, rows(list));
        return list;
    }

    private static int drawn(View image) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, or 0 if it was
        // not loaded from one.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stayHealthyShowsBeforeDuringAfterTheTrip() throws Exception {
        Activity screen = open(tips(), 0, 0);
        assertEquals(screen.getString(R.string.stay_healthy_on_trip), header(screen));
        expandAll(screen, TRIP, "before_trip", "during_trip", "after_trip");
    }

    private String stored(int item) {
        try (Cursor c = DatabaseOperations.query(false, "check_list", new String[] {"check_status"}, "item_index=?",
                new String[] {"" + item}, null, null, null, null, app)) {
            // Gives the status only when exactly one row matches; otherwise for example "0 rows"
            // or "2 rows", so a missing or duplicated row shows in the failure.
            return c.moveToFirst() && c.getCount() == 1 ? c.getString(0) : c.getCount() + " rows";
        }
    }

    @Test
    public void travelKitTickTogglesAndIsStillThereNextTime() {
        Activity tips = tips();
        Activity kit = open(tips, 0, 1);
        for (int i = 1; i <= 15; i++) {
            // Rows are found by name, row1 to row15; an unknown name gives id 0, and the cast on a
            // null row then throws.
            View row = kit.findViewById(kit.getResources().getIdentifier("row" + i, "id", app.getPackageName()));
            // Each row's first child is its check image.
            assertEquals(R.drawable.unchecked, drawn(((ViewGroup) row).getChildAt(0)));
        }
        kit.findViewById(R.id.row7).performClick();
        assertEquals(R.drawable.checked, drawn(kit.findViewById(R.id.check7)));
        // The tick is written to check_list at once, keyed by item index 7.
        assertEquals("checked", stored(7));

        // A new kit screen opened from the same tips screen must show the tick, so it is read back
        // from the table and not kept in the old screen.
        kit = open(tips, 0, 1);
        assertEquals(R.drawable.checked, drawn(kit.findViewById(R.id.check7)));
        assertEquals(R.drawable.unchecked, drawn(kit.findViewById(R.id.check8)));
        kit.findViewById(R.id.row7).performClick();
        assertEquals(R.drawable.unchecked, drawn(kit.findViewById(R.id.check7)));
        assertEquals("unchecked", stored(7));
    }

    @Test
    public void eachConditionOpensWithItsHeaderAndGroups() throws Exception {
        // Assets per condition in child order of group 1; only the first, sore, has a third group,
        // cough etiquette.
        String[][] files = {{"sore", "sore2", "cough_etiquette"}, {"diarrhea_1", "diarrhea_2"},
                {"fever_1", "fever_2"}, {"headache_what_to_do", "headache_warning_referral_signs"},
                {"muscle", "muscle_2"}, {"diabetes_1", "diabetes_referal"},
                {"hypertension", "hypertension2"}};
        // Shared group titles; only sore uses the third one.
        int[] titles = {R.string.what_to_do_text, R.string.warn_referal_text, R.string.ensure_cough_text};
        Activity tips = tips();
        for (int step = 0; step < 7; step++) {
            Activity screen = open(tips, 1, step);
            assertEquals(tapped, header(screen));
            ExpandableListView list = expandAll(screen, titles, files[step]);
            // The warning group of every condition hides its image block.
            assertEquals(View.GONE, row(list, 1, 0).findViewById(R.id.image_layout).getVisibility());
            if (step == 0) {
                // Sore's cough-etiquette group is the one that shows four pictures, in the order
                // checked below.
                View cough = row(list, 2, 0);
                assertEquals(View.VISIBLE, cough.findViewById(R.id.image_layout).getVisibility());
                assertEquals(Arrays.asList(R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4),
                        Arrays.asList(drawn(cough.findViewById(R.id.image1)), drawn(cough.findViewById(R.id.image2)),
                                drawn(cough.findViewById(R.id.image3)), drawn(cough.findViewById(R.id.image4))));
            }
        }
    }

    @Test
    public void outbreaksReadEachGroupFromItsAssetWhenItOpens() throws Exception {
        int[] headers = {R.string.cond_heatstroke, R.string.cond_mers, R.string.cond_ebola};
        String[] names = {"heatstroke_", "mers_cov_", "ebola_"};
        Activity tips = tips();
        for (int i = 0; i < 3; i++) {
            Activity screen = open(tips, 2, i);
            assertEquals(screen.getString(headers[i]), header(screen));
            List<String> closed = new ArrayList<>();
            String[] files = new String[5];
            for (int g = 0; g < 5; g++) {
                closed.add(screen.getString(QUESTIONS[g]));
                // For example heatstroke_1 to heatstroke_5, one asset per question.
                files[g] = names[i] + (g + 1) + "";
            }
            // Before any expansion only the five headings show, so each answer appears only when
            // its group opens.
            assertEquals(closed, rows(list(screen)));
            expandAll(screen, QUESTIONS, files);
        }
    }

    @Test
    public void eachHajjStepShowsItsTextExpanded() throws Exception {
        int[] titles = {R.string.before_haj1, R.string.mina_haj2, R.string.mina_haj3, R.string.mina_haj4,
                R.string.mina_haj5};
        String[] files = {"mina_1", "mina_2", "mina_3", "mina4", "mina5"};
        Activity tips = tips();
        for (int step = 0; step < 5; step++) {
            Activity screen = open(tips, 3, step);
            assertEquals(tapped, header(screen));
            // Hajj step screens show their one group's text already open, without any expandGroup
            // call.
            assertEquals(Arrays.asList(screen.getString(titles[step]), asset(files[step])), rows(list(screen)));
        }
    }

    @Test
    public void foodTabsSwitchTextPictureAndBoldAndThePictureOpensLarge() throws Exception {
        // Group 4 child 0 is the food screen, which opens on the good tab.
        Activity food = open(tips(), 4, 0);
        checkTab(food, true);
        food.findViewById(R.id.notGoodTab).performClick();
        checkTab(food, false);
        food.findViewById(R.id.goodTab).performClick();
        checkTab(food, true);
    }

    private static boolean bold(View tab) {
        Typeface face = ((TextView) tab).getTypeface();
        // A null typeface is the default face and counts as not bold.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    private void checkTab(Activity food, boolean good) throws Exception {
        assertEquals(asset(good ? "whats_good" : "whats_not_good"), text(food.findViewById(R.id.content)));
        // The picture is the view's background, not an ImageView drawable.
        assertEquals(good ? R.drawable.good_food : R.drawable.not_good_food,
                shadowOf(food.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        // The selected tab must also be the bold one, and the other tab neither.
        assertEquals(Arrays.asList(good, !good, good, !good), Arrays.asList(food.findViewById(R.id.goodTab).isSelected(),
                food.findViewById(R.id.notGoodTab).isSelected(), bold(food.findViewById(R.id.goodTab)),
                bold(food.findViewById(R.id.notGoodTab))));
        food.findViewById(R.id.image).performClick();
        WebView web = startNext(food).findViewById(R.id.webView);
        // The picture opens as an img tag loaded through loadDataWithBaseURL, so the jpg is
        // resolved against the base URL and not embedded.
        assertEquals("<img src='" + (good ? "good_food" : "not_good_food") + ".jpg' />",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void arabicReadsArabicAssetsAndNumbersGroupsInArabic() throws Exception {
        // Arabic is set before the tips screen starts, so it reads Arabic assets from the start.
        arabic();
        Activity tips = tips();
        ExpandableListView list = list(tips);
        List<String> numbers = new ArrayList<>();
        // Only group rows show here, since nothing is expanded yet, and each carries its count
        // label.
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(text(list.getChildAt(i).findViewById(R.id.tv_img_count)));
        }
        // Arabic-Indic digits one to five, one per group.
        assertEquals(Arrays.asList("\u0661", "\u0662", "\u0663", "\u0664", "\u0665"), numbers);
        // Arabic trip assets use the _arabic suffix while MERS uses the _ar_ infix, both checked
        // under the same titles.
        expandAll(open(tips, 0, 0), TRIP, "before_trip_arabic", "during_trip_arabic", "after_trip_arabic");
        expandAll(open(tips, 2, 1), QUESTIONS,
                "mers_cov_ar_1", "mers_cov_ar_2", "mers_cov_ar_3", "mers_cov_ar_4", "mers_cov_ar_5");
    }
}
