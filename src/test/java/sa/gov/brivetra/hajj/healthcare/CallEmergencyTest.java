/*
 * Robolectric tests for the emergency-contact screens, reached either from home row 0 (a tabbed
 * screen of numbers and links) or by starting CallEmergencyActivity directly. Rows are read
 * through each list's adapter and joined into strings, then compared with fixed expectations. Taps
 * on call controls and link rows are checked by the action and data of the next intent the screen
 * started. Most reads build a fresh row per position, while the toggle test hands an existing row
 * back to the adapter to exercise view reuse.
 */
package sa.gov.brivetra.hajj.healthcare;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import sa.gov.brivetra.hajj.healthcare.fragments.ContactDetailsFragment;
import sa.gov.brivetra.hajj.healthcare.uiscreens.CallEmergencyActivity;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HomeMainActivity;
import sa.gov.brivetra.hajj.healthcare.uiscreens.UsefullContactFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call emergency, useful links, contact details. */
public class CallEmergencyTest extends AppTest {

    /**
     * Expected contact rows: headline and number joined by one space, with " +" only on Police,
     * whose description already shows before any tap.
     */
    private static final List<String> NUMBERS = Arrays.asList(
            "Ambulance 997", "Police 999 +", "Saudi Red Crescent 937");

    /**
     * Fails here if home row 0 opened another activity, so the later lookups by id do not quietly
     * return null on the wrong screen.
     */
    private Activity openCallEmergency() {
        offline();
        HomeMainActivity home = startHome();
        Activity screen = tapRow(home, (ListView) home.findViewById(R.id.helthcare_home_listview), 0);
        assertTrue(screen instanceof UsefullContactFragmentActivity);
        return screen;
    }

    /** Each row's texts by view id, and " +" where its description shows. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row, so texts and visibility come
            // from its per-position state and not from a view already on screen.
            View row = adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // The space goes in only once text exists, so ids A and B give "A B" and a single
                // id gives no leading space; an id missing from the row throws
                // NullPointerException.
                text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
            }
            // Rows with no description view, such as link rows and contact-detail rows, get no
            // suffix instead of failing.
            View description = row.findViewById(R.id.call_emergency_description_tv);
            rows.add(text + (description != null && description.getVisibility() == View.VISIBLE ? " +" : ""));
        }
        return rows;
    }

    private static List<String> numbers(ListView list) {
        return rows(list, R.id.call_emergency_headline_tv, R.id.call_emergency_number_tv);
    }

    /**
     * getNextStartedActivity consumes the oldest intent not yet read, so consecutive calls check
     * intents in start order; with none started it returns null and getAction throws.
     */
    private static void assertStarted(Activity screen, String action, String data) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void contactsTabListsTheNumbersAndItsCallControlCalls() {
        Activity screen = openCallEmergency();
        ListView list = screen.findViewById(R.id.call_ememergency_listview);
        assertTrue(list.isShown());
        assertEquals(NUMBERS, numbers(list));
        // The call icon is tapped on a newly built row 0, so its listener must be bound by getView
        // itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.call_emergency_call_iv).performClick();
        assertStarted(screen, Intent.ACTION_CALL, "tel:997");
    }

    /** A tap toggles that row's description only, also in a row view reused for another entry. */
    @Test
    public void rowTapTogglesItsOwnDescriptionAndReusedRowsCallTheirOwnNumber() {
        Activity screen = Robolectric.buildActivity(CallEmergencyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.call_ememergency_listview);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        // Row 0's description becomes visible, and Police keeps its own, so two rows now carry the
        // marker.
        row.performClick();
        assertEquals(Arrays.asList("Ambulance 997 +", "Police 999 +", "Saudi Red Crescent 937"), numbers(list));
        // The same view is passed back as convertView for position 2, so the adapter must rebind
        // it to Saudi Red Crescent, including its call number and toggle target.
        row = adapter.getView(2, row, list);
        // This tap must toggle entry 2, not entry 0, which the view showed before.
        row.performClick();
        row.findViewById(R.id.call_emergency_call_iv).performClick();
        assertStarted(screen, Intent.ACTION_CALL, "tel:937");
        // Rebinding to 0 and tapping hides Ambulance again, so the end state is Ambulance off,
        // Police on and Saudi Red Crescent on.
        adapter.getView(0, row, list).performClick();
        assertEquals(Arrays.asList("Ambulance 997", "Police 999 +", "Saudi Red Crescent 937 +"), numbers(list));
    }

    @Test
    public void linksTabListsTheTwoLinksAndATapOpensIt() {
        Activity screen = openCallEmergency();
        ((TabWidget) screen.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // The links tab reuses the faclity_list_listview id that the facility screens also use.
        ListView links = screen.findViewById(R.id.faclity_list_listview);
        assertTrue(links.isShown());
        assertEquals(Arrays.asList("Saudi Ministry of Health: Hajj health regulations",
                "Centers for Disease Control and Prevention: Hajj and Umrah"), rows(links, R.id.lc_textview_url_name));
        // Clicking the row view runs the row's own listener, not the ListView's item-click path.
        links.getAdapter().getView(1, null, links).performClick();
        assertStarted(screen, Intent.ACTION_VIEW, "http://wwwnc.cdc.gov/travel/notices/alert/hajj-umrah-saudi-arabia");
    }

    /** Every tab change swaps the colours of the two tab titles, the first one too. */
    @Test
    public void everyTabChangeSwapsTheTitleColours() {
        Activity screen = openCallEmergency();
        TabWidget tabs = screen.findViewById(android.R.id.tabs);
        // Context.getColor(int) needs API 23 or higher in the test runtime.
        int green = screen.getColor(R.color.action_bar_title_green);
        int grey = screen.getColor(R.color.twitter_text_color);
        // Read before any change, so the first comparison also checks the colours the starting tab
        // had.
        List<Integer> colours = titleColours(tabs);
        // Tab 1 then back to 0: for example [green, grey] must become [grey, green] and then
        // [green, grey] again.
        for (int tab : new int[] {1, 0}) {
            tabs.getChildTabViewAt(tab).performClick();
            List<Integer> swapped = Arrays.asList(colours.get(1), colours.get(0));
            colours = titleColours(tabs);
            assertEquals("after a change to tab " + tab, swapped, colours);
            // Without this, two titles of the same colour would pass the swap check.
            assertTrue(colours.contains(green) && colours.contains(grey));
        }
    }

    private static List<Integer> titleColours(TabWidget tabs) {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // android.R.id.title is the text view inside each standard tab indicator.
            colours.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getCurrentTextColor());
        }
        return colours;
    }

    @Test
    public void callEmergencyActivityShowsTheListUnderItsHeader() {
        Activity screen = Robolectric.buildActivity(CallEmergencyActivity.class).setup().get();
        TextView header = screen.findViewById(R.id.header_title_tv);
        assertTrue(header.isShown());
        assertEquals("Call emergency", header.getText().toString());
        assertEquals(NUMBERS, numbers((ListView) screen.findViewById(R.id.call_ememergency_listview)));
    }

    @Test
    public void contactDetailsFragmentListsTheContactDetailsRows() {
        // A bare FragmentActivity hosts the fragment, so the check relies on none of the app's
        // activity layouts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ContactDetailsFragment()).commitNow();
        ListView list = host.findViewById(R.id.faclity_list_listview);
        // The adapter may fill after the commit, so this waits up to 5000 ms for exactly four
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 4, 5000);
        List<String> rows = rows(list, R.id.contact_name_tv, R.id.contact_number_tv);
        assertEquals(Arrays.asList("MOH Call Centre 937", "Ambulance (Saudi Red Crescent) 997",
                "Civil Defence 998", "Police 999"), rows);
        View first = list.getAdapter().getView(0, null, list);
        // Row 0's address shows its lines joined by newlines.
        assertEquals("Ministry of Health, Riyadh\nRiyadh\nSaudi Arabia\n11176",
                ((TextView) first.findViewById(R.id.contact_address_tv)).getText().toString());
        assertEquals("www.brivetra.gov.sa/EN", ((TextView) first.findViewById(R.id.contact_url_tv)).getText().toString());
    }
}
