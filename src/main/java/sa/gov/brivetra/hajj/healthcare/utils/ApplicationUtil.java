/*
 * Builds fixed lists of entities from string resources, reads and writes values in the APP_PREFS
 * shared preferences, and starts other apps by intent to send mail, place calls or show a map
 * point. The saved locale code links several of these helpers: getCurrentLocale reads it with "en"
 * as default, setLocale applies it to a context's resources, and the three disease list builders
 * pick Arabic or default text file names from it. The class keeps no fields, so all the state it
 * shares lives in the preferences file.
 */
package sa.gov.brivetra.hajj.healthcare.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.entity.CallEmergencyDetailEntity;
import sa.gov.brivetra.hajj.healthcare.entity.FacilityIndividualEntity;
import sa.gov.brivetra.hajj.healthcare.entity.HealthcareExpandableDetailsEntity;
import sa.gov.brivetra.hajj.healthcare.entity.HomeListEntity;

public class ApplicationUtil {

	/**
	 * Returns three entries in fixed order (call emergency, find healthcare and tips), each a
	 * localized title from the context's resources with its icon; the capacity of 4 is only the
	 * starting size.
	 */
	public static ArrayList<HomeListEntity> getHomeEntityList(Context context) {

		ArrayList<HomeListEntity> tipEntityList = new ArrayList<HomeListEntity>(
				4);
		HomeListEntity entity = new HomeListEntity(context.getResources()
				.getString(R.string.call_emergency_text),
				R.drawable.ic_call_emergency_icon);
		tipEntityList.add(entity);
		HomeListEntity entity1 = new HomeListEntity(context.getResources()
				.getString(R.string.find_health_care_text),
				R.drawable.ic_find_healthcare_icon);
		tipEntityList.add(entity1);
		HomeListEntity entity2 = new HomeListEntity(context.getResources()
				.getString(R.string.health_care_tips_text),
				R.drawable.ic_healthcare_tip_icon);
		tipEntityList.add(entity2);
		return tipEntityList;
	}

	public static ArrayList<CallEmergencyDetailEntity> getCallEmergencyDetailEntityList(
			Context context) {
		// Three entries in fixed order, each pairing a localized title with a description and a
		// number string: 997, 999 and 937.
		ArrayList<CallEmergencyDetailEntity> emergencyEntityList = new ArrayList<CallEmergencyDetailEntity>(
				3);
		CallEmergencyDetailEntity entity = new CallEmergencyDetailEntity(
				context.getResources().getString(R.string.call_ambuance),
				"Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut laboraliqua",
				"997");
		emergencyEntityList.add(entity);

		CallEmergencyDetailEntity entity1 = new CallEmergencyDetailEntity(
				context.getResources().getString(R.string.call_police),
				"Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut laboraliqua",
				"999");
		// Only this second entry starts with its expanded flag set; the other two keep the
		// entity's default.
		entity1.setmIsExpanded(true);
		emergencyEntityList.add(entity1);

		CallEmergencyDetailEntity entity2 = new CallEmergencyDetailEntity(
				context.getResources().getString(
						R.string.saudi_red_cresent_text),
				"Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut laboraliqua",
				"937");
		emergencyEntityList.add(entity2);
		return emergencyEntityList;
	}

	/**
	 * commit() writes synchronously and blocks the calling thread until
	 * the write finishes.
	 */
	public static void saveStringPreference(final Context context,
			final String strKey, final String strValue) {

		// Writes into the same APP_PREFS file that getStringPreference reads; MODE_PRIVATE keeps
		// the file to this app.
		final SharedPreferences.Editor edit = context.getSharedPreferences(AppConstants.APP_PREFS,
				Context.MODE_PRIVATE).edit();
		edit.putString(strKey, strValue);
		edit.commit();
	}

	/**
	 * Get a string preference value from the SHARED_PREFS file.
	 * 
	 * @param context
	 *            the context
	 * @param strKey
	 *            the key whose value should be returned.
	 * @param strDefaultResult
	 *            to be returned if specified key don't exists
	 * @return the value corresponding to the specified key.
	 */
	public static final String getStringPreference(final Context context,
			final String strKey, final String strDefaultResult) {
		final SharedPreferences pref = context.getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_PRIVATE);
		// strDefaultResult comes back when the key is missing; getCurrentLocale relies on this to
		// give "en" before any locale has been saved.
		return pref.getString(strKey, strDefaultResult);
	}

	public static void saveBoolPreference(final Context context,
			final String strKey, final boolean boolValue) {

		// Uses the same file and commit as saveStringPreference; getBoolPreference reads the value
		// back and gives false when it is absent.
		final SharedPreferences.Editor edit = context.getSharedPreferences(AppConstants.APP_PREFS,
				Context.MODE_PRIVATE).edit();
		edit.putBoolean(strKey, boolValue);
		edit.commit();
	}

	/**
	 * Get a boolean preference value from the SHARED_PREFS file.
	 * 
	 * @param context
	 *            the context
	 * @param strKey
	 *            the key whose value should be returned.
	 * @return the value corresponding to the specified key, or false if it
	 *         doesn't exist.
	 */
	public static final boolean getBoolPreference(final Context context,
			final String strKey) {
		final SharedPreferences pref = context.getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_PRIVATE);
		return pref.getBoolean(strKey, false);
	}

	/**
	 * This method fills the facility hospital entity list from the sub menu arrays.
	 */
	public static ArrayList<FacilityIndividualEntity> getFacilityHospitalEntityList(Context context)
	{
		// Both arrays need at least two items, or the index 1 reads below throw
		// ArrayIndexOutOfBoundsException; item i of the first array pairs with item i of the
		// second, and only the first two pairs are used.
		String[] subMenuArray1 = context.getResources().getStringArray(R.array.facility_array_sub_menu_1); 
		String[] subMenuArray2 = context.getResources().getStringArray(R.array.facility_array_sub_menu_2); 
		ArrayList<FacilityIndividualEntity> faciltyHospitalEntityList = new ArrayList<FacilityIndividualEntity>(5);
		FacilityIndividualEntity entity1 = new FacilityIndividualEntity(subMenuArray1[0],subMenuArray2[0]);
		faciltyHospitalEntityList.add(entity1);
		FacilityIndividualEntity entity2 = new FacilityIndividualEntity(subMenuArray1[1],subMenuArray2[1]);
		faciltyHospitalEntityList.add(entity2);
		return faciltyHospitalEntityList;
	}
	
	/**
	 * This method is used to fill the list for HeatStroke .
	 */
	public static ArrayList<HealthcareExpandableDetailsEntity> getHeatStrokeList(Context context)
	{
		ArrayList<HealthcareExpandableDetailsEntity> data = new ArrayList<HealthcareExpandableDetailsEntity>(5);
		// Builds five entries, index 1 through 5, each with a localized question title chosen by
		// the switch and a text file name built below.
		int index =1;
		while(index <=5)
		{
			HealthcareExpandableDetailsEntity entity = new HealthcareExpandableDetailsEntity();
			switch(index)
			{
			case 1:
				entity.setGroupTitle(context.getString(R.string.what_is_it));
				break;
			case 2:
				entity.setGroupTitle(context.getString(R.string.what_symptoms));
				break;
			case 3:
				entity.setGroupTitle(context.getString(R.string.when_consult_doctor));
				break;
			case 4:
				entity.setGroupTitle(context.getString(R.string.how_can_it_be_prevented));
				break;
			case 5:
				entity.setGroupTitle(context.getString(R.string.what_should_i_do));
				break;
			}
			StringBuilder fileNameBuilder = new StringBuilder("heatstroke_");
			// The stored locale is read again for each entry. For index 3, an "ar" code gives
			// "heatstroke_ar_3.txt" and any other code gives "heatstroke_3.txt".
			if(getCurrentLocale(context).equals(AppConstants.LOCALE_ARABIC)){
				fileNameBuilder.append(AppConstants.LOCALE_ARABIC);
				fileNameBuilder.append(AppConstants.UNDERSCORE);
				fileNameBuilder.append(index).append(".txt");
			}
			else{
				fileNameBuilder.append(index).append(".txt");
			}
			entity.setChildFilePath(fileNameBuilder.toString());
			data.add(entity);
			index++;
		}
		return data;
	}
	
	
	/**
	 * This method is used to fill the list for Mers cov .
	 */
	public static ArrayList<HealthcareExpandableDetailsEntity> getMersList(Context context)
	{
		ArrayList<HealthcareExpandableDetailsEntity> data = new ArrayList<HealthcareExpandableDetailsEntity>(5);
		// Same five titles and naming as getHeatStrokeList with the prefix "mers_cov_": index 1
		// gives "mers_cov_ar_1.txt" in Arabic and "mers_cov_1.txt" otherwise.
		int index =1;
		while(index <=5)
		{
			HealthcareExpandableDetailsEntity entity = new HealthcareExpandableDetailsEntity();
			switch(index)
			{
			case 1:
				entity.setGroupTitle(context.getString(R.string.what_is_it));
				break;
			case 2:
				entity.setGroupTitle(context.getString(R.string.what_symptoms));
				break;
			case 3:
				entity.setGroupTitle(context.getString(R.string.when_consult_doctor));
				break;
			case 4:
				entity.setGroupTitle(context.getString(R.string.how_can_it_be_prevented));
				break;
			case 5:
				entity.setGroupTitle(context.getString(R.string.what_should_i_do));
				break;
			}
			StringBuilder fileNameBuilder = new StringBuilder("mers_cov_");
			if(getCurrentLocale(context).equals(AppConstants.LOCALE_ARABIC)){
				fileNameBuilder.append(AppConstants.LOCALE_ARABIC);
				fileNameBuilder.append(AppConstants.UNDERSCORE);
				fileNameBuilder.append(index).append(".txt");
			}
			else{
				fileNameBuilder.append(index).append(".txt");
			}
			entity.setChildFilePath(fileNameBuilder.toString());
			data.add(entity);
			index++;
		}
		return data;
		
	}
	
	
	/**
	 * This method is used to fill the list for Ebola .
	 */
	public static ArrayList<HealthcareExpandableDetailsEntity> getEbolaList(Context context)
	{
		ArrayList<HealthcareExpandableDetailsEntity> data = new ArrayList<HealthcareExpandableDetailsEntity>(5);
		// Same pattern again with the prefix "ebola_": index 5 gives "ebola_ar_5.txt" in Arabic
		// and "ebola_5.txt" otherwise.
		int index =1;
		while(index <=5)
		{
			HealthcareExpandableDetailsEntity entity = new HealthcareExpandableDetailsEntity();
			switch(index)
			{
			case 1:
				entity.setGroupTitle(context.getString(R.string.what_is_it));
				break;
			case 2:
				entity.setGroupTitle(context.getString(R.string.what_symptoms));
				break;
			case 3:
				entity.setGroupTitle(context.getString(R.string.when_consult_doctor));
				break;
			case 4:
				entity.setGroupTitle(context.getString(R.string.how_can_it_be_prevented));
				break;
			case 5:
				entity.setGroupTitle(context.getString(R.string.what_should_i_do));
				break;
			}
			StringBuilder fileNameBuilder = new StringBuilder("ebola_");
			if(getCurrentLocale(context).equals(AppConstants.LOCALE_ARABIC)){
				fileNameBuilder.append(AppConstants.LOCALE_ARABIC);
				fileNameBuilder.append(AppConstants.UNDERSCORE);
				fileNameBuilder.append(index).append(".txt");
			}
			else{
				fileNameBuilder.append(index).append(".txt");
			}
			entity.setChildFilePath(fileNameBuilder.toString());
			data.add(entity);
			index++;
		}
		return data;
		
	}
	
	
	/**
	 * This method is used to send the mail from the client .
	 * 
	 * @param toEmailId
	 *            - The mailing address to which we have to send the mail .
	 */
	public static void email(Context context, String toEmailId) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the receiving app;
		// startActivity throws ActivityNotFoundException if no installed app handles the intent.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.setType("text/plain");
		// With a null address the receiving app opens with no recipient preset.
		if (toEmailId != null) {
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toEmailId });
		}
		context.startActivity(emailIntent);
	}

	/**
	 * Calls the given number, or opens the dialer when no number is given.
	 */
	public static void call(Context context, String number) {
		Intent myIntent = null;
		// null or "" opens the dialer with no number. Any other value places the call directly, so
		// "997" becomes "tel:997", and ACTION_CALL needs the CALL_PHONE permission.
		if (number == null || number.length() <= 0) {
			myIntent = new Intent(android.content.Intent.ACTION_DIAL);
		} else {
			myIntent = new Intent(Intent.ACTION_CALL);
			myIntent.setData(Uri.parse("tel:" + number));
		}

		context.startActivity(myIntent);
	}
	
	public static void navigate(Context activity, String mLat, String mLon, String zoom){
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Example: mLat "21.4" and mLon "39.8" give "geo:21.4,39.8?q=21.4,39.8". The built text
		// serves as the format pattern with no arguments, so it passes through unchanged unless it
		// holds a '%', which String.format would read as a specifier.
		Uri uri = Uri.parse(String.format(Locale.ENGLISH,
				  "geo:"+mLat+","+mLon+"?q="+mLat+","+mLon+""));
		intent.setData(uri);
		activity.startActivity(intent);
	}
	
	public static double[] getLoc(Context context, LocationListener mLocationListener){
		double[] loc = null;
		// Returns {latitude, longitude} only when the tracker reports that a location is
		// available. Otherwise it shows the tracker's settings alert and returns null, so callers
		// must check for null.
		GPSTracker gps = new GPSTracker(context, mLocationListener);
		// Check if GPS enabled
		if (gps.canGetLocation()) {
			loc = new double[]{gps.latitude, gps.longitude};
		} else {
			gps.showSettingsAlert();
		}
		return loc;
	}
	
	public static void setLocale(Context ctx){
		// Applies the saved language code ("en" when none is saved) to the JVM default locale and
		// to the context's resources, so later resource lookups through that context use it; text
		// already shown in views keeps its old language.
		String lang = getStringPreference(ctx, AppConstants.PREF_LOCALE, AppConstants.LOCALE_ENGLISH);

         Locale locale = new Locale(lang); 
         Locale.setDefault(locale);
         Configuration config = new Configuration();
         config.locale = locale;
         ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
	}
	
	public static String getCurrentLocale(Context ctx){
		// Reads the saved preference rather than the resources' configuration, so it gives the
		// saved choice even before setLocale applies it; callers compare the result with equals on
		// the exact code.
		return getStringPreference(ctx, AppConstants.PREF_LOCALE, AppConstants.LOCALE_ENGLISH);
	}

	public static void showToast(Context ctx, String msg, int duration){
		// duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG; call this on the main thread, since
		// a Toast needs a Looper.
		Toast.makeText(ctx, msg, duration).show();
	}
}
