/*
 * Two entry points take raw response text: one takes a bare array of statuses and the other an
 * object holding a statuses array. Both feed parseStatuses, which builds one Tweet per status and
 * keeps their order. Each tweet gets the status text, its created_at rewritten from the Twitter
 * format to the display format, and its hashtags joined from the status's entities.
 */
package sa.gov.brivetra.hajj.healthcare.twitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.gov.brivetra.hajj.healthcare.entity.Tweet;

/**
 * Turns Twitter API statuses into online tweets: the text, created_at shown as
 * "EEE, dd MMM yyyy" (the form the home screen stamps its own tips with) and the hashtags.
 */
public class TweetsParser {

	/**
	 * Twitter's created_at, for example "Wed Aug 27 13:08:45 +0000 2008"; English names whatever
	 * the app's locale.
	 */
	private SimpleDateFormat mTwitterFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
	/**
	 * Built without a locale, so day and month names follow the device's default locale.
	 */
	private SimpleDateFormat mDisplayFormat = new SimpleDateFormat("EEE, dd MMM yyyy");

	/**
	 * Parses a statuses/user_timeline answer, a JSON array of statuses. Anything else, an error
	 * object included, throws JSONException; a created_at in another form throws ParseException.
	 */
	public ArrayList<Tweet> parseTimeline(String response) throws JSONException, ParseException {
		return parseStatuses(new JSONArray(response));
	}

	/**
	 * Parses a search/tweets.json answer, whose statuses sit in the "statuses" array of an object.
	 * Text that is not such an answer throws IllegalArgumentException.
	 */
	public ArrayList<Tweet> parse(String response) {
		try {
			return parseStatuses(new JSONObject(response).getJSONArray("statuses"));
		} catch (JSONException e) {
			// Both checked exceptions become the same unchecked one, so callers of parse need no
			// throws clause.
			throw new IllegalArgumentException(e);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private ArrayList<Tweet> parseStatuses(JSONArray statuses) throws JSONException, ParseException {
		ArrayList<Tweet> tweets = new ArrayList<Tweet>(statuses.length());
		for (int i = 0; i < statuses.length(); i++) {
			JSONObject status = statuses.getJSONObject(i);
			Tweet tweet = new Tweet();
			tweet.setMessage(status.getString("text"));
			tweet.setIsOnline(true);
			// Worked through: "Wed Aug 27 13:08:45 +0000 2008" parses to that instant and, in an
			// English locale, prints as "Wed, 27 Aug 2008". The printing uses the device's time
			// zone, so near midnight the shown day can differ from the UTC day.
			tweet.setCreatedAt(mDisplayFormat.format(mTwitterFormat.parse(status.getString("created_at"))));
			StringBuilder hashtags = new StringBuilder();
			// entities and hashtags are read with opt, so a status without them gets an empty
			// hashtag string. text and created_at are read with get and throw when missing.
			JSONObject entities = status.optJSONObject("entities");
			JSONArray tags = entities != null ? entities.optJSONArray("hashtags") : null;
			if (tags != null) {
				for (int j = 0; j < tags.length(); j++) {
					// A space goes only between tags, so a single tag "Hajj" gives "#Hajj" with no
					// trailing space.
					if (j > 0) {
						hashtags.append(' ');
					}
					hashtags.append('#').append(tags.getJSONObject(j).getString("text"));
				}
			}
			tweet.setHashtags(hashtags.toString());
			tweets.add(tweet);
		}
		return tweets;
	}
}
