package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.entity.Tweet;
import sa.gov.brivetra.hajj.healthcare.fragments.TwitterFeedFragment;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * 
 * This adapter class manages the fragmentation of the twitter fragments for each Twitter feeds.
 * 
 * This class is extend with abstract class 'FragmentPagerAdapter' which will be responsible for managing the array
 * of fragments (items) and also manage each page as per a cycle
 *
 */
public class HomeTwitterViewPagerAdapter extends FragmentPagerAdapter {

    // Object instances
    private Context mContext;

    /**
     * The five pages are fixed fragments supplied by the caller; getItem returns these same
     * instances rather than creating new ones.
     */
    private TwitterFeedFragment mFeedFragment1, mFeedFragment2, mFeedFragment3, mFeedFragment4, mFeedFragment5;
    
    private ArrayList<Tweet> mTweets;

    /**
     * 
     * Constructor of the home pager adapter
     * 
     * @param context of the super class
     * @param fm fragment manager to get the fragment child instance
     * @param feedFragment1 twitter fragment to show the 1st twitter feed
     * @param feedFragment2 2nd item
     * @param feedFragment3 3rd item
     * @param feedFragment4 4th item
     * @param feedFragment5 5th item
     */
    public HomeTwitterViewPagerAdapter(Context context, FragmentManager fm, TwitterFeedFragment feedFragment1,
            TwitterFeedFragment feedFragment2, TwitterFeedFragment feedFragment3, TwitterFeedFragment feedFragment4,
            TwitterFeedFragment feedFragment5) {
        // The fragment manager is passed to FragmentPagerAdapter, which attaches and detaches the
        // pages.
        super(fm);
        this.mContext = context;
        this.mFeedFragment1 = feedFragment1;
        this.mFeedFragment2 = feedFragment2;
        this.mFeedFragment3 = feedFragment3;
        this.mFeedFragment4 = feedFragment4;
        this.mFeedFragment5 = feedFragment5;
    }

    /**
     * 
     * This method returns the fragment of twitter fragments as per the current position that is given by the item position
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Positions 0 to 4 map to fragments 1 to 5. Any other position returns null, and getCount
        // keeps the pager within 0 to 4.
        switch (position) {
        case 0:
            fragment = mFeedFragment1;
            break;
        case 1:
            fragment = mFeedFragment2;
            break;
        case 2:
            fragment = mFeedFragment3;
            break;
        case 3:
            fragment = mFeedFragment4;
            break;

        case 4:
            fragment = mFeedFragment5;
            break;
        }

        return fragment;
    }

    /**
     * 
     * This method returns the current tweet feeds count view by 5 items of fragments
     */
    @Override
    public int getCount() {        
        // Fixed at five to match the five fragment fields.
        return 5;
    }
    
    public void setData(ArrayList<Tweet> tweets){
        
        this.mTweets = tweets;
        
        // The locale is read once and passed to every page.
        String language = ApplicationUtil.getCurrentLocale(mContext);
        
        // With fewer than five tweets, the pages past the last tweet keep what they show.
        for (int index = 0; index < 5 && index < tweets.size(); index++) {
        
            switch (index) {
            case 0:
                mFeedFragment1.setTweet(tweets.get(index),language );
                break;
            case 1:
                mFeedFragment2.setTweet(tweets.get(index),language );
                break;
            case 2:
                mFeedFragment3.setTweet(tweets.get(index),language );
                break;
            case 3:
                mFeedFragment4.setTweet(tweets.get(index),language );
                break;
            case 4:
                mFeedFragment5.setTweet(tweets.get(index),language );
                break;

            default:
                break;
            }

        }
        
        // The refresh runs once, after the pages have their tweets.
        notifyDataSetChanged();
    }

}
