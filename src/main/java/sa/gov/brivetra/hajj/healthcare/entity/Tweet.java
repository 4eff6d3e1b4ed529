/*
 * A mutable holder filled through its setters. TweetsParser fills it and marks each of its tweets
 * online. Every text field starts null until set.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

/**
 * One page of the home pager: a tweet read from Twitter (online) or a stored tip (offline).
 * createdAt is already formatted text for display.
 */
public class Tweet {

	private String mMessage = null;
	/**
	 * False until set, so a tweet built without setIsOnline counts as offline.
	 */
	private boolean mIsOnline = false;
	private String mSource = null;
	private String mCreatedAt = null;
	private String mHashtags = null;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public boolean getIsOnline() {
		return mIsOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.mIsOnline = isOnline;
	}

	public void setSource(String source) {
		this.mSource = source;
	}

	public String getCreatedAt() {
		return mCreatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.mCreatedAt = createdAt;
	}

	/**
	 * Hashtags joined by spaces, each with its leading '#', for example "#Hajj #Health".
	 */
	public void setHashtags(String hashtags) {
		this.mHashtags = hashtags;
	}
}
