/*
 * Robolectric tests for browsing facilities: home row 1 opens a list of places, a place opens its
 * facilities, and a facility opens details whose email, call and navigate controls are checked
 * through the intents they start. The "Nearest facilities" row opens a map that must plot the ten
 * facilities nearest a simulated location fix and move the camera. Extra rows are inserted
 * straight into the facility tables before a screen opens, so the screens must read those tables
 * each time. The location tests first grant fine location and turn every provider off, then turn
 * GPS on only where a fix is needed.
 */
package sa.gov.brivetra.hajj.healthcare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import sa.gov.brivetra.hajj.healthcare.database.DatabaseOperations;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HealthFacilityListActivity;
import sa.gov.brivetra.hajj.healthcare.uiscreens.HomeMainActivity;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health care facilities by place, and the nearest ones on the map. */
public class HealthFacilitiesTest extends AppTest {

    private Activity openPlaces() {
        offline();
        HomeMainActivity home = startHome();
        Activity places = tapRow(home, (ListView) home.findViewById(R.id.helthcare_home_listview), 1);
        // The places adapter can fill after the activity starts, so this waits up to 5000 ms for
        // rows.
        waitFor(() -> list(places).getAdapter().getCount() > 0, 5000);
        return places;
    }

    private static ListView list(Activity screen) {
        // The same id serves the places list and each facility list, and gives null on a screen
        // that has neither, such as the map.
        return screen.findViewById(R.id.faclity_list_listview);
    }

    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the places row with this text (its own click listener) and starts what it asks for. */
    private Activity tapPlace(Activity places, String place) {
        List<String> rows = texts(list(places), R.id.facility_list_item_tv);
        // The message lists the rows that were found, so a missing place shows what the list held
        // instead.
        assertTrue(place + " not in " + rows, rows.contains(place));
        // Clicking the row view runs its own listener, not the ListView's item click.
        list(places).getAdapter().getView(rows.indexOf(place), null, list(places)).performClick();
        Activity next = startNext(places);
        // The map screen has no list, hence the null check; list screens are waited on until they
        // have rows.
        waitFor(() -> list(next) == null || list(next).getAdapter().getCount() > 0, 5000);
        return next;
    }

    /** Taps the control; gives the action it starts, then its data or addressees. */
    private static String tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Call and navigate intents report their data URI, while the email intent has no data and
        // reports its EXTRA_EMAIL array through Arrays.toString, for example "[x]".
        return intent.getAction() + " " + (intent.getData() != null ? intent.getDataString()
                : Arrays.toString(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    @Test
    public void placeOpensItsFacilitiesAndAFacilityItsDetailsWithEmailCallAndNavigate() {
        Activity places = openPlaces();
        List<String> rows = texts(list(places), R.id.facility_list_item_tv);
        // "Nearest facilities" must come last, and it is removed before sorting so that only the
        // set of places is checked, not their order.
        assertEquals("Nearest facilities", rows.remove(rows.size() - 1));
        // sort(null) uses String natural order.
        rows.sort(null);
        assertEquals(asList("Arafat", "Madinah", "Makkah", "Mina"), rows);

        Activity facilities = tapPlace(places, "Makkah");
        ListView list = list(facilities);
        assertEquals(asList("Ajyad Emergency Hospital", "King Abdullah Medical City",
                "Al Noor Specialist Hospital"), texts(list, R.id.fc_sub_textview_facility_name));
        assertEquals("Hospital\nServices offered: Emergency, First aid, Heat stroke care",
                texts(list, R.id.fc_textview_facility_sub_caption).get(0));
        // Counts are zero-padded to two digits and start at 01.
        assertEquals(asList("01", "02", "03"), texts(list, R.id.facility_sub_count_tv));

        Activity details = tapRow(facilities, list, 0);
        assertEquals("Ajyad Emergency Hospital",
                ((TextView) details.findViewById(R.id.address_header_title_tv)).getText().toString());
        assertEquals(Intent.ACTION_SEND + " [ajyad.hospital@brivetra.gov.sa]", tap(details, R.id.email_layout));
        assertEquals(Intent.ACTION_CALL + " tel:937", tap(details, R.id.call_layout));
        // The geo URI carries the position both as the centre and as the query.
        assertEquals(Intent.ACTION_VIEW + " geo:21.4195,39.8268?q=21.4195,39.8268", tap(details, R.id.navigate_layout));
    }

    /** Adds a facility in this place, with this number and position (null for none). */
    private void addFacility(String table, String place, String number, String lat, String lon) {
        ContentValues row = new ContentValues();
        row.put("facility_name", "Added " + number);
        row.put("place", place);
        row.put("facility_number", number);
        // A null String in ContentValues is stored as SQL NULL, which stands for no position here
        // and for no number when number is null.
        row.put("lat", lat);
        row.put("lon", lon);
        // Inserts into the table named by the caller, so a test picks the English or the _ar
        // table.
        DatabaseOperations.insert(table, row, app);
    }

    /** Arabic reads the _ar table and numbers the facilities with Arabic numerals from one. */
    @Test
    public void arabicFacilitiesComeFromTheArabicTableWithArabicNumerals() {
        arabic();
        addFacility("healthcare_facilities_ar", "مكة المكرمة", "71", "21.4", "39.8");
        addFacility("healthcare_facilities_ar", "مكة المكرمة", null, "21.4", "39.8");
        ListView list = list(tapPlace(openPlaces(), "مكة المكرمة"));
        assertEquals("مستشفى أجياد للطوارئ", texts(list, R.id.fc_sub_textview_facility_name).get(0));
        // The three seeded rows show one, two and three in Arabic-Indic digits, the added row its
        // own number 71 converted digit by digit, and the row with a null number an empty count.
        assertEquals(asList(AppConstants.ARABIC_NUMERAL[0], "٢", "٣", "٧١", ""), texts(list, R.id.facility_sub_count_tv));
    }

    /** Back on the places list after a sub-list (stop, restart), or turned, a place still opens its facilities. */
    @Test
    public void placesListStillOpensAPlaceAfterARestartOrATurn() {
        ActivityController<HealthFacilityListActivity> controller =
                Robolectric.buildActivity(HealthFacilityListActivity.class).setup();
        Activity places = controller.get();
        waitFor(() -> list(places).getAdapter().getCount() > 0, 5000);
        // A place opens once before the round trip, so the later tap runs after a sub-list was
        // already shown.
        tapPlace(places, "Mina");
        // Runs the full sequence the framework uses when the user comes back to an activity that
        // was stopped.
        controller.pause().stop().restart().start().resume();
        // The condition never holds, so the call only lets 100 ms pass and lets work queued by
        // resume run.
        waitFor(() -> false, 100);
        ListView list = list(tapPlace(places, "Mina"));
        assertEquals("Mina Al Wadi Hospital", texts(list, R.id.fc_sub_textview_facility_name).get(0));
        // recreate destroys this instance and builds a new one as a rotation would, so the new
        // screen must rebuild its list and listeners.
        Activity turned = controller.recreate().get();
        waitFor(() -> list(turned).getAdapter().getCount() > 0, 5000);
        list = list(tapPlace(turned, "Mina"));
        assertEquals("Mina Al Wadi Hospital", texts(list, R.id.fc_sub_textview_facility_name).get(0));
    }

    /** Location permission granted, every provider off. */
    private ShadowLocationManager locations() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The same LocationManager the app gets from the application context, so providers set
        // here are the ones it sees.
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both providers start off, so each test enables only what it needs.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return locations;
    }

    /**
     * A fix in Madinah: the 10 nearest to it, not to Makkah (the task's default) nor in table order.
     * A facility with no position is left out, and a later fix plots them again.
     */
    @Test
    public void mapPlotsTheTenNearestFacilitiesToTheFixAndMovesTheCameraToThem() {
        // A Madinah facility with no position, which must never be plotted even though it lies in
        // the fix's own place.
        addFacility("healthcare_facilities", "Madinah", "9", null, null);
        ShadowLocationManager locations = locations();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FragmentActivity map = (FragmentActivity) tapPlace(openPlaces(), "Nearest facilities");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.4672);
        fix.setLongitude(39.6111);
        // simulateLocation delivers the fix to listeners registered on the enabled GPS provider.
        locations.simulateLocation(fix);
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        // In this test setup the map view's first child holds one TextView per marker, titled with
        // the facility name.
        ViewGroup markers = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        waitFor(() -> markers.getChildCount() >= 10, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < markers.getChildCount(); i++) titles.add(((TextView) markers.getChildAt(i)).getText().toString());
        String shown = titles.toString();
        // Putting the titles in the message makes any wrong set readable in the failure.
        assertEquals(shown, 10, titles.size());
        assertTrue(shown, titles.containsAll(asList("Al Haram Health Centre", "King Fahd Hospital")));
        // Namirah is expected to fall outside the ten nearest to this fix.
        assertFalse(shown, titles.contains("Namirah Hospital"));
        // The camera goes to the last plotted, the 10th nearest, at zoom 9.
        assertEquals("Arafat General Hospital", titles.get(9));
        CameraPosition camera = fragment.getMap().getCameraPosition();
        // One string shows latitude, longitude and zoom together on failure; the doubles must
        // print exactly as 21.357 and 39.975.
        assertEquals("21.357,39.975 x9.0", camera.target.latitude + "," + camera.target.longitude + " x" + camera.zoom);
        // The progress view must be hidden once markers are plotted.
        assertFalse(map.findViewById(R.id.map_progress).isShown());
        locations.simulateLocation(fix);
        // Twenty markers after the second identical fix show that a new fix plots again without
        // clearing the first ten.
        waitFor(() -> markers.getChildCount() >= 20, 5000);
        camera = fragment.getMap().getCameraPosition();
        assertEquals("21.357,39.975 x9.0", camera.target.latitude + "," + camera.target.longitude + " x" + camera.zoom);
    }

    @Test
    public void mapWithNoProviderEnabledOffersTheLocationSettings() {
        // Every provider stays off, so the map must ask for location settings instead of waiting
        // for a fix.
        locations();
        Activity map = tapPlace(openPlaces(), "Nearest facilities");
        // The dialog must already be showing right after the map opened.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != null && alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero wait that never succeeds just lets the click's queued work run before the intent
        // is read.
        waitFor(() -> false, 0);
        // The settings intent must be started from the map activity itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
    }
}
