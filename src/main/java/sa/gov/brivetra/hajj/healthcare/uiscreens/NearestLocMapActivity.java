/*
 * Shows healthcare facility markers on a map, using the device's current position. onCreate shows
 * a progress message, asks ApplicationUtil.getLoc for location updates with this activity as the
 * listener, and sets up the map. Each onLocationChanged stores the coordinates in mCurrentLoc and
 * starts loader 0, whose cursor over the healthcare_facilities table is handed, together with
 * those coordinates, to a MapsAsyncTask that gets this activity as its NearestLocListener.
 * onNearestLocations plots the list it receives and hides the progress views. onDestroy sets
 * mIsDestroyed and cancels the task, so fixes that arrive later start no new loads.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Dialog;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.callbacks.NearestLocListener;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppCursorLoader;
import sa.gov.brivetra.hajj.healthcare.database.MapsAsyncTask;
import sa.gov.brivetra.hajj.healthcare.entity.MapLocation;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class NearestLocMapActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, NearestLocListener, LocationListener {

	private GoogleMap gMap;
	private MapsAsyncTask mMapsLoadTask;
	/**
	 * Latitude at index 0 and longitude at index 1. Both stay 0.0 until the first fix, and
	 * onLoadFinished passes whatever they hold at that moment to the task.
	 */
	private double[] mCurrentLoc = new double[2];
	private ProgressBar mProgress;
	private TextView mProgressText;
	/**
	 * Set in onDestroy. onLocationChanged checks it so that a fix arriving after destruction does
	 * not start the loader.
	 */
	private boolean mIsDestroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nearest_loc);
		initViews();
		showProgressBar();
		setLoadingMessage(getString(R.string.fetching_location));
		// The activity serves as both the context and the LocationListener, so fixes come back
		// through onLocationChanged.
		ApplicationUtil.getLoc(this, this);
		initMaps();
	}
	
	private void loadData() {		
		// initLoader with id 0 reuses the loader if it already exists instead of creating another,
		// so repeated location fixes do not stack loaders.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	
	private void initViews() {
		
		mProgress = (ProgressBar) findViewById(R.id.map_progress);
		mProgressText = (TextView) findViewById(R.id.tv_loading);
	}
	
	private void setLoadingMessage(String msg) {
		
		if(msg != null) mProgressText.setText(msg);
	}
	
	private void showProgressBar() {
		
		mProgress.setVisibility(View.VISIBLE);
		mProgressText.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar() {
		
		mProgress.setVisibility(View.GONE);
		mProgressText.setVisibility(View.GONE);
	}

	private void initMaps() {

		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status != ConnectionResult.SUCCESS) {
			// 10 is the request code passed to the Play services error dialog. gMap is not
			// assigned on this path.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 10);
			dialog.show();
		} else {
			SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			gMap = fragment.getMap();
			gMap.setMyLocationEnabled(true);
		}
	}

	private void plotMarkers(ArrayList<MapLocation> mapLocations) { 

		double lat=0;
		double lon=0;
		// Each location gets one marker, titled with its getTitle value.
		for(int i=0;i<mapLocations.size();i++) { 

			lat = mapLocations.get(i).getLat();
			lon = mapLocations.get(i).getLon();
			drawMarkers(new LatLng(lat, lon), mapLocations.get(i).getTitle());

		}

		//Last location to animate camera  
		if(mapLocations!=null && mapLocations.size()>0) { 
			// For locations A, B and C the camera centres on C. With an empty list lat and lon
			// stay 0, so the camera centres on (0, 0).
			lat = mapLocations.get(mapLocations.size()-1).getLat(); 
			lon = mapLocations.get(mapLocations.size()-1).getLon();
		} 
		gMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon))); 
		// DEFAULT_ZOOM is held as a string and parsed here; Float.parseFloat throws
		// NumberFormatException for a non-numeric value.
		gMap.animateCamera(CameraUpdateFactory.zoomTo(Float.parseFloat(AppConstants.DEFAULT_ZOOM)));


	}

	private void drawMarkers(final LatLng location,String title) {

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(location);
		markerOptions.title(title);
		Log.d("!!location", location.latitude+", "+location.longitude);
		gMap.addMarker(markerOptions);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {

		setLoadingMessage(getString(R.string.finding_nearest));
		// Names only the healthcare_facilities table and passes null for every other query
		// argument; the trailing this is the context.
		return new HajjAppCursorLoader("healthcare_facilities", null, null, null, null, null, null, this);

	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
		
		// A null or empty cursor ends the flow here, and the progress views stay up showing the
		// finding-nearest message.
		if(cursor==null || cursor.getCount()<=0) {
			return;
		}
		mMapsLoadTask = new MapsAsyncTask(cursor,this); 
		// The coordinates are set before execute so that the task works from the most recent fix.
		mMapsLoadTask.setCurrentLocation(mCurrentLoc[0], mCurrentLoc[1]);
		mMapsLoadTask.execute();

	}

	@Override
	public void onLoaderReset(final Loader<Cursor> arg0) {

	}

	@Override
	public void onNearestLocations(List<MapLocation> locationList) {
		
		// The cast requires the listener to receive an ArrayList. hideProgressBar runs only after
		// every marker has been added.
		plotMarkers((ArrayList<MapLocation>) locationList);
		hideProgressBar();
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
		mIsDestroyed = true;
		
		if (mMapsLoadTask != null) {
			// cancel(true) also interrupts the task's background thread if it is running.
			mMapsLoadTask.cancel(true);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		
		if (!mIsDestroyed) {
			mCurrentLoc[0] = location.getLatitude();
			mCurrentLoc[1] = location.getLongitude();
			loadData();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
