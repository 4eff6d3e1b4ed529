package sa.gov.brivetra.hajj.healthcare.database;

import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sa.gov.brivetra.hajj.healthcare.callbacks.NearestLocListener;
import sa.gov.brivetra.hajj.healthcare.entity.MapLocation;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.LocationComparator;

/**
 * Reads facility rows on a background thread, orders them by distance from a fixed point and
 * passes the nearest 10 to the listener. The cursor is not closed here; the caller keeps
 * ownership.
 */
public class MapsAsyncTask extends AsyncTask<Void, Void, List<MapLocation>> {
    private static final String TAG = "!!" + MapsAsyncTask.class.getCanonicalName();
    private Cursor mCursor;
    private NearestLocListener mListener;
    private double mCurrentLat;
    private double mCurrentLon;
    private Location mCurrentLocation;

    private final static double CURRENT_LAT = 21.419;
    private final static double CURRENT_LON = 39.827;

    public MapsAsyncTask(Cursor cursor, NearestLocListener listener) {
        mListener = listener;
        mCursor = cursor;

        //setting hardcoded current location coordinate values
        mCurrentLat = CURRENT_LAT;
        mCurrentLon = CURRENT_LON;

        mCurrentLocation = new Location("");
        mCurrentLocation.setLatitude(mCurrentLat);
        mCurrentLocation.setLongitude(mCurrentLon);
    }


    /**
     * Only changes the point calculateDistance measures from; call it before execute() for it to
     * affect the result.
     */
    public void setCurrentLocation(double lat, double lon) {
        mCurrentLat = lat;
        mCurrentLon = lon;
    }


    /**
     * Method will process all records which have lat and lon and sort them by distance
     * @param cursor
     * @return all valid Location records, nearest first.
     */
    private ArrayList<MapLocation> filterNearest(Cursor cursor) {

        ArrayList<MapLocation> nearestList = new ArrayList<>(10);

        // Stops early on cancel; onPostExecute then does not deliver the partial list. Later fixes
        // get the same cursor again, so it is read from its first row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext() && !isCancelled()) {
            // The cursor must project lat, lon and facility_name; a missing column gives index -1
            // and getString fails.
            String lat = cursor.getString(cursor.getColumnIndex(HajjAppDbContract.HealthCareFacility.COLUMN_LAT));
            String lon = cursor.getString(cursor.getColumnIndex(HajjAppDbContract.HealthCareFacility.COLUMN_LON));
            if (lat == null || lon == null) {
                // A row without a position is skipped, as one that does not parse.
                continue;
            }
            MapLocation loc = new MapLocation();
            try {
                double latDouble = Double.parseDouble(lat);
                double lonDouble = Double.parseDouble(lon);

                double dist = calculateDistance(latDouble, lonDouble);
                loc.setDistanceFromCurrentLoc(dist);
                loc.setLat(latDouble);
                loc.setLon(lonDouble);
                String title = cursor.getString(cursor.getColumnIndex(HajjAppDbContract.HealthCareFacility.COLUMN_FACILITY_NAME));
                if(null == title || title.isEmpty()){
                    title = "Healthcare Facility";
                }
                loc.setTitle(title);
                nearestList.add(loc);

            } catch (NumberFormatException ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        // sorted list on the basis of distance in ascending order.
        Collections.sort(nearestList, new LocationComparator());

        return nearestList;
    }


    /**
     * Method to calculate distance between current location with facilities locations
     * @param lat
     * @param lon
     * @return distance in KM
     */
    public double calculateDistance(double lat, double lon) {

        Location locationA = new Location("point A");
        locationA.setLatitude(mCurrentLat);
        locationA.setLongitude(mCurrentLon);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat);
        locationB.setLongitude(lon);

        // distanceTo gives metres, so 2500 m becomes 2.5 km.
        return locationA.distanceTo(locationB)/1000.0;
    }


    @Override
    protected List<MapLocation> doInBackground(Void... params) {
        List<MapLocation> locList = filterNearest(mCursor);
        return locList;
    }



    @Override
    protected void onPostExecute(List<MapLocation> result) {

        if (mListener != null && !isCancelled()) {
        	// Keeps at most the 10 nearest locations.
        	List<MapLocation> finalList = subList(result, AppConstants.MAX_NEAREST_LOCATIONS);
            mListener.onNearestLocations(finalList);
        }
    }

    /**
     * Method to find the sublist of locations
     * @param result
     * @param i maximum number of locations to keep
     * @return list
     */
	private List<MapLocation> subList(List<MapLocation> result, int i) {
		
		List<MapLocation> finalList = new ArrayList<MapLocation>(i);
		// An empty result gives an empty list, never null.
		if(result.size() > 0){
			for (int index=0; index<i && index<result.size(); index++){
				finalList.add(result.get(index));
			}
			return finalList;
		}
		else{
			return finalList;
		}
	}
}
