/*
 * Shows the health facilities of one place, passed in the "select_args" extra, and opens a
 * facility's details on tap. onCreate sets the header from "screen_title" and attaches a cursor
 * adapter with no cursor, then starts loader 0. The loader queries the locale's table with
 * "place=?", and onLoadFinished swaps the resulting cursor into the adapter. A row click reads
 * that row's "_id" from the adapter's cursor, and opens the address screen with that id as
 * "select_args". navigateTo sends the arguments it gets down that same route.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.FacilitySubListCursorAdapter;
import sa.gov.brivetra.hajj.healthcare.callbacks.NavigationListener;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppCursorLoader;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class HealthFacilitySubListActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        NavigationListener {
    private FacilitySubListCursorAdapter mAdapter = null;
    private ListView m_facilityListView = null;
    private TypefacedTextView m_headerTextView = null;

    private Bitmap bitmap = null;
    private Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facility_list_layout);
        initFields();
        loadData();
    }

    private void loadData() {
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Returns null when the extra is absent.
     */
    private String getScreenTitle() {
        return getIntent().getStringExtra("screen_title");
    }

    private void initFields() {
        // setting the header title
        m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
        m_headerTextView.setText(getScreenTitle());
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_find_healthcare_icon);
        drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
            m_headerTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            m_headerTextView.setCompoundDrawables(null, null, drawable, null);
        }
        m_facilityListView = (ListView) findViewById(R.id.faclity_list_listview);
        // No cursor yet and no auto-requery; the cursor arrives only through onLoadFinished.
        mAdapter = new FacilitySubListCursorAdapter(this, null, false);
        m_facilityListView.setAdapter(mAdapter);
        m_facilityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View text, int positon, long id) {

                // The list has no header views, so the click position is used directly as the
                // cursor row.
                String facilityNumber = getFacilityNumber(positon);
                navigateToDetailsActivity(new String[] { facilityNumber });
            }
        });
    }

    /**
     * Needs a loaded cursor, and moves the shared adapter cursor to the given row as a side
     * effect. The "_id" value is returned as a String so it can travel as a selection argument.
     */
    protected String getFacilityNumber(int positon) {
        Cursor cursor = mAdapter.getCursor();
        cursor.moveToPosition(positon);
        String facilityNumber = cursor.getString(cursor.getColumnIndex("_id"));
        return facilityNumber;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllFields();
    }

    private void clearAllFields() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int reqId, Bundle bundle) {
        String[] projection = null;
        // One placeholder, so "select_args" is expected to carry a single place name, as the list
        // screen sends it.
        String selection = "place=?";
        String[] seletionArgs = getIntent().getStringArrayExtra("select_args");
        String groupBy = null;
        String having = null;
        HajjAppCursorLoader cursorLoader = null;
        // Table choice follows the same "en" rule as the list screen, so both screens read
        // matching tables.
        if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
            cursorLoader = new HajjAppCursorLoader("healthcare_facilities", projection, selection,
                    seletionArgs, groupBy, having, null, HealthFacilitySubListActivity.this);
        } else {
            cursorLoader = new HajjAppCursorLoader("healthcare_facilities_ar", projection, selection,
                    seletionArgs, groupBy, having, null, HealthFacilitySubListActivity.this);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
        // swapCursor, unlike changeCursor, does not close the previous cursor.
        mAdapter.swapCursor(newCursor);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    public void navigateTo(String[] selectioArgs) {
        navigateToDetailsActivity(selectioArgs);
    }

    /**
     * Launches health facility details activity
     */
    private void navigateToDetailsActivity(String[] selectioArgs) {
        Intent intent = new Intent(this, HealthFacilityAddressActivity.class);
        intent.putExtra("select_args", selectioArgs);
        // The title is the place name followed by a fixed suffix string.
        intent.putExtra("screen_title", getScreenTitle()
                + getString(R.string.txt_healthcare_facility));
        startActivity(intent);
    }

}
