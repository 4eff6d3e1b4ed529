/*
 * All the work happens in the constructor. It registers the listener with each enabled provider,
 * records whether any provider was enabled, and copies the known coordinates into the public
 * latitude and longitude fields. This class never updates those fields after construction, so
 * later fixes reach only the listener. showSettingsAlert is there for when canGetLocation is
 * false.
 */
package sa.gov.brivetra.hajj.healthcare.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import sa.gov.brivetra.hajj.healthcare.R;

/**
 * Asks the LocationManager for updates, sent to the given listener, from each enabled provider
 * (network, GPS), and takes latitude and longitude from their last known locations. Both stay 0
 * when no provider has a last known location.
 */
public class GPSTracker {

	private final Context mContext;
	private boolean mCanGetLocation;
	public double latitude;
	public double longitude;

	public GPSTracker(Context context, LocationListener listener) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS comes last, so its last known location, when it has one, wins over the network's.
		for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			if (locationManager.isProviderEnabled(provider)) {
				mCanGetLocation = true;
				// A minimum time and distance of 0 pass on every fix.
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
				// This is only the last location the provider remembers, which may be old; null
				// means it has none yet.
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		}
	}

	/**
	 * True when the network or GPS provider is enabled.
	 */
	public boolean canGetLocation() {
		return mCanGetLocation;
	}

	/**
	 * Offers the location settings, or cancel. The context given to the constructor must be an
	 * Activity for the dialog to show.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.gps_settings_title)
				.setMessage(R.string.gps_settings_message)
				.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location settings. A provider enabled there counts only
						// for a tracker built afterwards, since the check runs in the constructor.
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.txt_cancel, null)
				.show();
	}
}
