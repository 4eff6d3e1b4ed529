/*
 * Shows the emergency call screen: a header with a title and icon above a list of emergency call
 * entries. The list comes from ApplicationUtil and is shown through
 * CallEmergencyListAdapterUpdated. The header icon is decoded into a Bitmap in initFields and
 * recycled in onDestroy.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.CallEmergencyListAdapterUpdated;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class CallEmergencyActivity extends Activity {
    
    private Context mContext = null;
    private ListView m_emergencyCallListView = null;
    private CallEmergencyListAdapterUpdated mcallEmergencyAdapter = null;
    private TypefacedTextView m_headerTextView = null;
    private Bitmap bitmap = null;
    private Drawable drawable = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must come before setContentView, because Android throws if a window feature is requested
	// after content is added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.call_emergency_layout);
	mContext = this;
	initFields();
    }
    
    /*
     * Method to be used for initializing the fields
     */
    private void initFields() {
	m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
	m_headerTextView.setText(getResources().getString(R.string.call_emergency_text));
	
	// setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to the
	// bitmap's pixel size first; with empty bounds the icon would have no size.
	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_call_emergency_icon);
	drawable = new BitmapDrawable(bitmap);
	drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	
	// The icon goes at the start of the text: on the left for locale "en", and on the right for
	// any other locale, such as Arabic.
	if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
	    m_headerTextView.setCompoundDrawables(drawable, null, null, null);
	} else {
	    m_headerTextView.setCompoundDrawables(null, null, drawable, null);
	}
	
	m_emergencyCallListView = (ListView) findViewById(R.id.call_ememergency_listview);
	mcallEmergencyAdapter = new CallEmergencyListAdapterUpdated(mContext, ApplicationUtil.getCallEmergencyDetailEntityList(mContext));
	m_emergencyCallListView.setAdapter(mcallEmergencyAdapter);
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	clearAllFields();
    }
    
    /**
     * Recycling frees the bitmap's pixel memory right away; nulling the field keeps a second call
     * from recycling it again.
     */
    private void clearAllFields(){
	if(bitmap!=null){
	    bitmap.recycle();
	    bitmap = null;
	}
	drawable = null;
    }
}
