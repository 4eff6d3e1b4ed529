/*
 * Shows the details of one health facility: name, address, email and services, plus tap targets to
 * email, call and navigate. onCreate sets up the views and listeners, then starts loader 0.
 * onCreateLoader queries the English or Arabic facilities table for the row whose _id comes from
 * the select_args intent extra. onLoadFinished fills the views and the email, phone and coordinate
 * fields that the click listeners read. Until the load finishes those fields are null, so the call
 * and navigate taps do nothing.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppCursorLoader;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class HealthFacilityAddressActivity extends FragmentActivity implements LoaderCallbacks<Cursor>{
    
    private TypefacedTextView m_headerTextView = null;
    private boolean mLayoutSet;
    private float mMapHeight;
    private float mMapWidth;
    private TypefacedTextView mTitleTextView;
    private TypefacedTextView mSubTitleTextView;
    private TypefacedTextView mEmailTextView;
    private TypefacedTextView mAddressTextView;
    private TypefacedTextView mServicesOfferedTextView;
    private Bitmap bitmap = null;
    private Drawable drawable = null;
    private View mEmailLayout;
    private View mCallLayout;
    private View mNavigateLayout;

    private String mEmailId;
    private String mLat;
    private String mLon;
    private String mContactNumber;
    private String address;
    /**
     * Title shown when the row has a null or empty facility name.
     */
    private final String UNKNOWN = "Primary Health Clinic";
    private static final String TAG = HealthFacilityAddressActivity.class.getCanonicalName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.address_detail_layout);
	initFields();
	loadData();
    }

    /*
     * get the Screen title from intent
     * @return -  String value for screen title.
     */
    private String getScreenTitle(){
    	// Returns null when the extra is absent, and setText then shows empty text.
    	return getIntent().getStringExtra("screen_title");
    }

    

    /*
     * Load data to UI
     */
    private void loadData(){
	// Uses loader id 0 with this activity as callbacks. initLoader reuses an existing loader with
	// that id, for example after a configuration change, instead of starting a new query.
	getSupportLoaderManager().initLoader(0, null, this);
    }

    
    /*
     * Initialize fields
     */
    private void initFields(){
	  m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);	    
	    mAddressTextView = (TypefacedTextView)findViewById(R.id.address_sub_header_address_tv);
	    mServicesOfferedTextView = (TypefacedTextView)findViewById(R.id.address_service_offered_header_title_tv);
	    mTitleTextView = (TypefacedTextView) findViewById(R.id.address_header_title_tv);
	    mSubTitleTextView = (TypefacedTextView)findViewById(R.id.address_sub_header_title_tv);
	    mEmailLayout = findViewById(R.id.email_layout);
	    mCallLayout = findViewById(R.id.call_layout);
	    mNavigateLayout = findViewById(R.id.navigate_layout);
	    mEmailTextView = (TypefacedTextView)findViewById(R.id.address_sub_header_email_tv);
	    
	    m_headerTextView.setText(getScreenTitle());
	    
	    // Bounds are set to the bitmap size because setCompoundDrawables uses the drawable's own
	    // bounds.
	    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_find_healthcare_icon);
	    drawable = new BitmapDrawable(bitmap);
	    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    
	    if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
		m_headerTextView.setCompoundDrawables(drawable, null, null, null);
	    } else {
		m_headerTextView.setCompoundDrawables(null, null, drawable, null);
	    }
	    
	    // mEmailId is read at tap time, so the listener sees whatever onLoadFinished stored.
	    mEmailLayout.setOnClickListener(new OnClickListener()
	    {
	        public void onClick(View v)
	        {
	               ApplicationUtil.email(HealthFacilityAddressActivity.this,    mEmailId);
	        }
	    });
	    
	    
	    mCallLayout.setOnClickListener(new OnClickListener()
	    {
	        public void onClick(View v)
	        {
	               // A call is attempted only after a contact number has been loaded.
	               if(mContactNumber != null)
	               ApplicationUtil.call(HealthFacilityAddressActivity.this,    mContactNumber);
	        }
	    });
	    
	    mNavigateLayout.setOnClickListener(new OnClickListener()
	    {
	        public void onClick(View v)
	        {
	               // Both coordinates are needed; they are passed as strings together with the
	               // default zoom.
	               if(mLat != null && mLon != null)
	               ApplicationUtil.navigate(HealthFacilityAddressActivity.this,    mLat,mLon,AppConstants.DEFAULT_ZOOM);
	        }
	    });
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	clearAllFields();
    }


    /**
     * Frees the header bitmap's pixel memory and drops the references once the activity is
     * destroyed.
     */
    private void clearAllFields(){
	if(bitmap!=null){
	    bitmap.recycle();
	    bitmap = null;
	}
	drawable = null;
    }

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		
	    // The single placeholder is bound to the value given in the select_args extra.
	    String selection = "_id=?";
	    String[] selectionArgs = getIntent().getStringArrayExtra("select_args");
	    
	    HajjAppCursorLoader loader = null;
		// Locale "en" reads healthcare_facilities; every other locale reads
		// healthcare_facilities_ar.
		if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
		    loader = new HajjAppCursorLoader("healthcare_facilities",
                    null, selection, selectionArgs, null, null, null, this);
		} else {
            loader = new HajjAppCursorLoader("healthcare_facilities_ar",
                    null, selection, selectionArgs, null, null, null, this);
		}
			return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor c) {
	    // Only the first row is used; an empty cursor leaves the views as initFields set them.
	    if(c.moveToFirst()){
	    String facilityName = c.getString(c.getColumnIndex("facility_name"));
	     // address is reset to an empty string, so the address text holds only the label followed
	     // by the country value.
	     address = "";
	    String country = c.getString(c.getColumnIndex("country_pincode"));
	    String serviceOffered = c.getString(c.getColumnIndex("services_offered"));
	    mEmailId = c.getString(c.getColumnIndex("email_id"));
	    mContactNumber = c.getString(c.getColumnIndex("contact_number"));
	    mLat = c.getString(c.getColumnIndex("lat"));
	    mLon = c.getString(c.getColumnIndex("lon"));
	    StringBuilder addressString = new StringBuilder(20);
	    addressString.append(getString(R.string.txt_address));
	    if (null != address && !address.trim().isEmpty()) {
		addressString.append(address).append("\n");
	    }
	    addressString.append(country);
	    // With no email the email line is hidden; otherwise it shows the label followed by the
	    // address.
	    if(null != mEmailId && !mEmailId.isEmpty()) {
		mEmailTextView.setText(getString(R.string.txt_email_id) + mEmailId);
	    } else {
		mEmailTextView.setVisibility(View.GONE);
	    }
	    StringBuilder servicesOffered = new StringBuilder(20).append(getString(R.string.txt_services_offered)).append(serviceOffered);
	    
	    if (facilityName == null || facilityName.length() == 0) {
	    	mTitleTextView.setText(UNKNOWN);
	    } else {
	    	mTitleTextView.setText(facilityName);
	    }
	    
	    // The bold span runs from 0 to the label length, so only the label is bold. With a
	    // 9-character label, characters 0 to 8 are bold and the country after them stays normal.
	    setBoldSpannable(mAddressTextView, addressString.toString(), 0, getString(R.string.txt_address).length());
	    setBoldSpannable(mServicesOfferedTextView, servicesOffered.toString(), 0, getString(R.string.txt_services_offered).length());
	    }
	}
	
	/**
	 * The end index is exclusive; the whole text is wrapped so that only the given range is bold.
	 */
	private void setBoldSpannable(TypefacedTextView view, String text, int spanStartIndex, int spanEndIndex) {
		SpannableString addressSpannable = new SpannableString(text);
		addressSpannable.setSpan(new StyleSpan(Typeface.BOLD), spanStartIndex, spanEndIndex, 0);
		view.setText(addressSpannable);
	}

	/**
	 * Only strings copied out of the cursor are kept, so nothing needs releasing when the loader
	 * resets.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		
	}
}
