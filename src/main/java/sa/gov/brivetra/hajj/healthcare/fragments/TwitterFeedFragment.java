/*
 * Fragment for one page of a tweet pager. onCreateView inflates the page, caches its views and
 * reads the page number from the "page" argument. setTweet later fills those views, switching
 * between an online look, with the Twitter icon and a handle title, and an offline look, with a
 * page number in Latin or table-based digits. Calls to setTweet made before onCreateView do
 * nothing, because view is still null.
 */
package sa.gov.brivetra.hajj.healthcare.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.Tweet;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;

public class TwitterFeedFragment extends Fragment {
	
    private TypefacedTextView title;
    private TypefacedTextView feed;
    private TypefacedTextView feed_desc;
    private TypefacedTextView feed_created_at;
    private ProgressBar progress_bar;
    private int mPageNum;
    private View twitter_icon;
    private View twitter_icon_layout;
	private View view = null;
	private View titleLayout;
	private TypefacedTextView page_num;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.twitter_view_pager_layout, null, false);
		if (view!=null) {
			title = (TypefacedTextView) view.findViewById(R.id.home_twitter_text_view_title_name);
			feed = (TypefacedTextView) view.findViewById(R.id.home_twitter_text_view_feed);
			feed_desc = (TypefacedTextView) view.findViewById(R.id.home_twitter_text_view_feed_desc);
			feed_created_at = (TypefacedTextView) view.findViewById(R.id.home_twitter_text_view_created_at);
			progress_bar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
			twitter_icon_layout = view.findViewById(R.id.twitter_icon_layout);
			titleLayout = view.findViewById(R.id.titleLayout);
			page_num = (TypefacedTextView) view.findViewById(R.id.home_twitter_count_tv);
			twitter_icon = view.findViewById(R.id.twitter_imageview);
			// Requires arguments to be set. Bundle.getInt gives 0 when "page" is absent, and
			// setTweet's non-"en" branch needs a value of at least 1.
			mPageNum = getArguments().getInt("page");
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initFields(view);
	}
	
	private void initFields(View viewObj) {
		
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * tweet must be non-null, and so must locale when the tweet is offline, since equals is called
	 * on it. The match is exact, so "en-US" takes the table branch.
	 */
	public void setTweet(Tweet tweet, String locale) {
		if (view!=null) {
			if (tweet.getIsOnline()) {
				feed.setVisibility(View.GONE);
				feed_created_at.setVisibility(View.VISIBLE);
				// Guarded so that a page whose layout has no twitter_imageview still renders.
				if (twitter_icon!=null)
					twitter_icon.setVisibility(View.VISIBLE);
				page_num.setVisibility(View.GONE);
				title.setText("@SaudiMoh");
			} else {
				if (twitter_icon!=null)
					twitter_icon.setVisibility(View.GONE);
				page_num.setVisibility(View.VISIBLE);
				feed_created_at.setVisibility(View.VISIBLE);
				feed.setVisibility(View.GONE);
				if (locale.equals("en")) {
					page_num.setText(String.valueOf(mPageNum));
				} else {
					// mPageNum counts from 1 and the table's index 0 holds one, so page n shows
					// ARABIC_NUMERAL[n - 1]. For example, page 3 shows ARABIC_NUMERAL[2].
					page_num.setText(AppConstants.ARABIC_NUMERAL[mPageNum - 1]);
				}
			}
			// Both branches end here: the timestamp and message are filled in, the progress bar is
			// hidden, and the title row, icon row and message are shown.
			feed_created_at.setText(tweet.getCreatedAt());
			progress_bar.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			feed_desc.setText(tweet.getMessage());
			twitter_icon_layout.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			feed_desc.setVisibility(View.VISIBLE);
		}
	}
}
