/*
 * Lists the distinct places of health facilities, plus one trailing footer entry, and routes a tap
 * to either a per-place sub-list or the nearest-location map. onCreate sets up the header and an
 * empty adapter, then starts loader 0. onCreateLoader builds a distinct query grouped on "place"
 * against a table chosen by locale. onLoadFinished copies that column into an array with one extra
 * slot for the footer and hands it to the adapter. The adapter is given this activity as its
 * NavigationListener, and navigateTo decides which screen to open from the first selection
 * argument.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.content.Context;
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
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.FacilityListAdapter;
import sa.gov.brivetra.hajj.healthcare.callbacks.NavigationListener;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppCursorLoader;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class HealthFacilityListActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, NavigationListener{

    private final static String TAG = HealthFacilityListActivity.class.getCanonicalName();

    private Context mContext = null;
    private ListView m_facilityListView = null;
    private FacilityListAdapter mfcListAdapter = null;
    private TextView m_headerTextView = null;

    private Bitmap bitmap = null;
    private Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facility_list_layout);
        mContext = this;
        // initFields must run before loadData: initLoader can deliver a retained cursor at once,
        // and onLoadFinished writes into mfcListAdapter.
        initFields();
        loadData();
    }

    private void initFields() {
        // setting the header title
        m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
        m_headerTextView.setText(getResources().getString(R.string.list_of_health_facilities));
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_find_healthcare_icon);
        drawable = new BitmapDrawable(bitmap);
        // setCompoundDrawables draws with the bounds as given, so without explicit bounds the icon
        // would have an empty size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only the "en" locale puts the icon on the left; every other locale puts it on the right.
        if(ApplicationUtil.getCurrentLocale(this).equals("en")){
            m_headerTextView.setCompoundDrawables(drawable, null, null, null);
        }else{
            m_headerTextView.setCompoundDrawables(null, null, drawable, null);
        }

        m_facilityListView = (ListView) findViewById(R.id.faclity_list_listview);
        // The adapter starts with no data and is filled only by onLoadFinished.
        mfcListAdapter = new FacilityListAdapter(mContext, null);
        mfcListAdapter.setNavigationListener(this);
        m_facilityListView.setAdapter(mfcListAdapter);
    }

    private void loadData() {
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllFields();
    }

    private void clearAllFields() {
        // The bitmap is decoded per activity, so it is recycled once on destroy, and the null
        // check keeps a second call from recycling it again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
    }




    @Override
    public Loader<Cursor> onCreateLoader(int reqId, Bundle arg1) {
        // Grouping on "place" together with setDistinct yields one row per place.
        String groupBy = "place";
        HajjAppCursorLoader cursorLoader = null;

        // The English table is used only for "en"; any other locale reads the Arabic table.
        if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
            cursorLoader = new HajjAppCursorLoader("healthcare_facilities", null, null, null,
                    groupBy, null, null, HealthFacilityListActivity.this);
        } else {
            cursorLoader = new HajjAppCursorLoader("healthcare_facilities_ar", null, null, null,
                    groupBy, null, null, HealthFacilityListActivity.this);
        }
        cursorLoader.setDistinct(true);
        cursorLoader.setLimit(null);
        return cursorLoader;
        
    }
    
    

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {

        // A null or empty cursor leaves the adapter unchanged, so the list then shows no places
        // and no footer.
        if (cursor != null && cursor.getCount() > 0) {
            int i = 0;
            // One slot more than the row count: with 3 places the array has length 4, indexes 0 to
            // 2 hold places and index 3 holds the footer.
            String[] placeNames = new String[cursor.getCount() + 1];
            // A retained loader delivers the same cursor again after a turn, so it is read from
            // its first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                placeNames[i] = cursor.getString(cursor.getColumnIndex("place"));
                i++;
            }
            // adding the footer item to the end
            placeNames[placeNames.length - 1] = getString(R.string.nearest_facilities);
            mfcListAdapter.changeData(placeNames);
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    public void navigateTo(String[] selectioArgs) {
        Intent intent = null;
        // Only the first argument is compared with the footer text. A match opens the map;
        // anything else is treated as a place name. A place named exactly like the footer would
        // also open the map.
        if (!selectioArgs[0].equals(getString(R.string.nearest_facilities))) {
            intent = new Intent(HealthFacilityListActivity.this, HealthFacilitySubListActivity.class);
            // The sub-list screen uses "select_args" as the arguments of its "place=?" selection
            // and "screen_title" as its header.
            intent.putExtra("select_args", selectioArgs);
            intent.putExtra("screen_title", selectioArgs[0]);
        } else {
            intent = new Intent(HealthFacilityListActivity.this, NearestLocMapActivity.class);
        }
        startActivity(intent);
    }

    



}
