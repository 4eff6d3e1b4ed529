/*
 * Holds a Twitter user profile parsed from a JSON response string. getUserFromResponse creates an
 * instance and fills its ten fields through the private setters. The public getters only read
 * those values back, so callers cannot change a parsed user.
 */
package sa.gov.brivetra.hajj.healthcare.twitter;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterUser {
	/**
	 * JSON key names; every one must be present in the response because the parser uses the
	 * throwing get* accessors.
	 */
	private static final String KEY_ID = "id";

	private static final String KEY_SCREEN_NAME = "screen_name";

	private static final String KEY_NAME = "name";

	private static final String KEY_LOCATION = "location";

	private static final String KEY_DESCRIPTION = "description";

	private static final String KEY_VERIFIED = "verified";

	private static final String KEY_PROFILE_IMG_URL = "profile_image_url";

	private static final String KEY_PROFILE_IMG_URL_HTTPS = "profile_image_url_https";

	private static final String KEY_PROFILE_BACKGROUND_IMG_URL = "profile_background_image_url";

	private static final String KEY_PROFILE_BACKGROUND_IMG_URL_HTTPS = "profile_background_image_url_https";

	/**
	 * Read with getLong, so the numeric id is kept as a 64-bit value.
	 */
	private long id;

	private String screenName;

	private String name;

	private String location;

	private String description;

	private boolean verified;

	private String profileImageUrl;

	private String profileImageUrlHttps;

	private String profileBackgroundUrl;

	private String profileBackgroundUrlHttps;
	
	public long getId() {
		return id;
	}
	
	public String getScreenName() {
		return screenName;
	}
	
	public String getName() {
		return name;
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean isVerified() {
		return verified;
	}
	
	public String getProfileImageUrl() {
		return profileImageUrl;
	}
	
	public String getProfileImageUrlHttps() {
		return profileImageUrlHttps;
	}
	
	public String getProfileBackgroundUrl() {
		return profileBackgroundUrl;
	}
	
	public String getProfileBackgroundUrlHttps() {
		return profileBackgroundUrlHttps;
	}
	
	private void setId(long id) {
		this.id = id;
	}
	
	private void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	private void setName(String name) {
		this.name = name;
	}
	
	private void setLocation(String location) {
		this.location = location;
	}
	
	private void setDescription(String description) {
		this.description = description;
	}
	
	private void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	private void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}
	
	private void setProfileImageUrlHttps(String profileImageUrlHttps) {
		this.profileImageUrlHttps = profileImageUrlHttps;
	}
	
	private void setProfileBackgroundUrl(String profileBackgroundUrl) {
		this.profileBackgroundUrl = profileBackgroundUrl;
	}
	
	private void setProfileBackgroundUrlHttps(String profileBackgroundUrlHttps) {
		this.profileBackgroundUrlHttps = profileBackgroundUrlHttps;
	}
	
	/**
	 * Throws JSONException if the text is not a JSON object or if any of the ten keys is missing
	 * or cannot be converted to the requested type, so no partly filled user is returned. The try
	 * has no catch, so exceptions reach the caller unchanged. For example, input with "id":42 and
	 * "verified":true gives getId() 42 and isVerified() true.
	 */
	public static TwitterUser getUserFromResponse(String response) throws JSONException {
		try {
			JSONObject responseObject = new JSONObject(response);
			TwitterUser user = new TwitterUser();
			user.setId(responseObject.getLong(KEY_ID));
			user.setScreenName(responseObject.getString(KEY_SCREEN_NAME));
			user.setName(responseObject.getString(KEY_NAME));
			user.setLocation(responseObject.getString(KEY_LOCATION));
			user.setDescription(responseObject.getString(KEY_DESCRIPTION));
			user.setVerified(responseObject.getBoolean(KEY_VERIFIED));
			user.setProfileBackgroundUrl(responseObject.getString(KEY_PROFILE_BACKGROUND_IMG_URL));
			user.setProfileBackgroundUrlHttps(responseObject.getString(KEY_PROFILE_BACKGROUND_IMG_URL_HTTPS));
			user.setProfileImageUrl(responseObject.getString(KEY_PROFILE_IMG_URL));
			user.setProfileImageUrlHttps(responseObject.getString(KEY_PROFILE_IMG_URL_HTTPS));
			return user;
		} finally {
			
		}
		
	}
}
