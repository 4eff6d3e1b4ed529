/*
 * Shows two tabs in one screen: the first holds a CallEmergencyFragment and the second a
 * UsefullLinksFragment, each placed in its own container by a fragment transaction during
 * onCreate. initFields runs after setContentView because it looks up views from that layout. It
 * builds the header, the two tabs and their title styling, and registers the activity as tab
 * listener last. From then on onTabChanged recolors the titles on every switch. The header icon
 * bitmap decoded in initFields stays in fields until onDestroy recycles it through clearAllFields.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.fragments.CallEmergencyFragment;
import sa.gov.brivetra.hajj.healthcare.fragments.UsefullLinksFragment;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class UsefullContactFragmentActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	private TabHost mTabHost = null;
	private ViewPager mChannelViewPager = null;

	/**
	 * Created once in initFields and handed to updateTab, which puts each into its tab's
	 * container; pageAdapter returns these same instances.
	 */
	CallEmergencyFragment mCallEmergencyFragment = null;
	UsefullLinksFragment mUsefullLinkFragment = null;

	public String POSITION_KEY = "position";
	/**
	 * onTabChanged moves mChannelViewPager to the selected tab only while this flag is true; while
	 * it is false, mChannelViewPager is not touched there.
	 */
	private boolean addViewPager = false;
	/**
	 * Each tag names a tab in the TabHost and is also the fragment tag that updateTab passes to
	 * replace; updateTab matches on these exact strings.
	 */
	private final String TAB_1_TAG = "tab_1";
	private final String TAB_2_TAG = "tab_2";

	private TypefacedTextView m_headerTextView = null;
	/**
	 * Kept in fields so clearAllFields can recycle the bitmap and drop the drawable when the
	 * activity is destroyed.
	 */
	private Bitmap bitmap = null;
	private Drawable drawable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after content was added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usefull_contact_tab_layout);
		initFields();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	private void initFields() {
		m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
		m_headerTextView.setText(getResources().getString(
				R.string.call_emergency_text));
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_call_emergency_icon);
		drawable = new BitmapDrawable(bitmap);
		// setCompoundDrawables draws with the drawable's own bounds, so without these the icon
		// would have zero size; here it takes the bitmap's pixel width and height.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Only the exact code "en" puts the icon on the left; "ar" or any other stored code puts
		// it on the right, the leading side for right-to-left text.
		if(ApplicationUtil.getCurrentLocale(UsefullContactFragmentActivity.this).equals(AppConstants.LOCALE_ENGLISH))
			m_headerTextView.setCompoundDrawables(drawable, null, null, null);
		else
			m_headerTextView.setCompoundDrawables(null, null, drawable, null);
		mUsefullLinkFragment = new UsefullLinksFragment();
		mCallEmergencyFragment = new CallEmergencyFragment();
		// Tab Initialization
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost comes from findViewById rather than
		// from a TabActivity.
		mTabHost.setup();
		
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_1_TAG);
		tabSpec.setIndicator(this.getString(R.string.usefull_contact_text));
		// The tab shows this container view; the fragment that fills it is added by updateTab
		// below.
		tabSpec.setContent(R.id.tab_one_container);
		mTabHost.addTab(tabSpec);
		
		tabSpec = mTabHost.newTabSpec(TAB_2_TAG);
		tabSpec.setIndicator(this.getString(R.string.usefull_links_text));
		tabSpec.setContent(R.id.tab_two_container);
		mTabHost.addTab(tabSpec);

		// Add Initial Tab stack
		updateTab(TAB_1_TAG, R.id.tab_one_container);
		// getChildAt(0) is the indicator of the tab added first, so this sets the background of
		// tab_1; likewise index 1 below is tab_2.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.prepare_tab_selector);
		updateTab(TAB_2_TAG, R.id.tab_two_container);
		mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.prepare_tab_selector);
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			View tab = mTabHost.getTabWidget().getChildAt(i);
			ViewGroup.LayoutParams params = tab.getLayoutParams();
			// Shrinks each indicator to 80 percent, so a fixed height of 100 px becomes 80. The
			// negative layout constants change too: WRAP_CONTENT (-2) becomes -1, which is
			// MATCH_PARENT, and MATCH_PARENT (-1) truncates to 0.
			params.height = (int) (params.height * 0.8);
			// android.R.id.title is the TextView inside the default indicator that
			// setIndicator(CharSequence) builds, which is why the cast holds for these tabs.
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			// Tab 0 starts selected: as onTabChanged does, its title is green and the other's is
			// twitter_text_color, so the first tab change swaps them too.
			if (i == 0)
				tv.setTextColor(this.getResources().getColor(R.color.action_bar_title_green));
			else
				tv.setTextColor(this.getResources().getColor(R.color.twitter_text_color));
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setGravity(Gravity.CENTER);
			// Arabic titles start at size 15 and all others at 13; onTabChanged sets every title
			// to 13 on each switch.
			if(ApplicationUtil.getCurrentLocale(UsefullContactFragmentActivity.this).equals(AppConstants.LOCALE_ARABIC))
				tv.setTextSize(15);
			else
				tv.setTextSize(13);
			// Lets a long title wrap onto more lines, filling the indicator's height while taking
			// only the width its text needs.
			tv.setSingleLine(false);
			tv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// Registered after the styling above, so the setup runs without this listener and the
		// first call comes with a later tab switch.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Places the tab's fragment in its container under the tab tag: tab_1 gets
	 * mCallEmergencyFragment and tab_2 gets mUsefullLinkFragment. Any other tag does nothing.
	 */
	private void updateTab(String tabId, int placeholder) {
		// replace removes any fragment already in placeholder before adding this one; commit only
		// schedules the transaction, so the fragment is attached after this method returns, not
		// during it.
		if (TAB_1_TAG.equals(tabId)) {
			getSupportFragmentManager().beginTransaction()
					.replace(placeholder, mCallEmergencyFragment, tabId)
					.commit();

		} else if (TAB_2_TAG.equals(tabId)) {
			getSupportFragmentManager().beginTransaction()
					.replace(placeholder, mUsefullLinkFragment, tabId)
					.commit();
		}

	}

	/**
	 * Fixed at two pages: position 0 gives mUsefullLinkFragment and position 1 gives
	 * mCallEmergencyFragment.
	 */
	FragmentPagerAdapter pageAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for any position other than 0 and 1.
			Fragment mFragmentToShow = null;

			/* Check to see which Fragment is selected. */
			switch (position) {
			case 0:
				mFragmentToShow = mUsefullLinkFragment;
				break;
			case 1:
				mFragmentToShow = mCallEmergencyFragment;
				break;
			}
			return mFragmentToShow;
		}

	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearAllFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabChanged(String tabId) {
		// pos and i both hold the index of the tab just selected, where 0 is tab_1 and 1 is tab_2.
		int pos = mTabHost.getCurrentTab();
		if (addViewPager)
			mChannelViewPager.setCurrentItem(pos);
		int i = mTabHost.getCurrentTab();
		// Example: switching to tab 1 sets title 0 to twitter_text_color, title 1 to
		// action_bar_title_green, and both to size 13; an index other than 0 or 1 leaves the
		// titles as they are.
		if (i == 0) {
			for (int j = 0; j < mTabHost.getTabWidget().getChildCount(); j++) {
				TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(j)
						.findViewById(android.R.id.title);
				if (j == 0) {
					tv.setTextColor(getResources().getColor(R.color.action_bar_title_green));
				} else {
					
					tv.setTextColor(this.getResources().getColor(R.color.twitter_text_color));
				}
				tv.setTextSize(13);
			}
		} else if (i == 1) {
			for (int j = 0; j < mTabHost.getTabWidget().getChildCount(); j++) {

				TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(j)
						.findViewById(android.R.id.title);
				if (j == 0) {
					tv.setTextColor(getResources().getColor(R.color.twitter_text_color));
				} else {
					tv.setTextColor(getResources().getColor(R.color.action_bar_title_green));
				}
				tv.setTextSize(13);
			}
		}

	}

	ViewPager.OnPageChangeListener viewPagerPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab in step with a swiped page; when the tab changes, setCurrentTab calls
			// onTabChanged, which sets the pager to this same page while addViewPager is true.
			mTabHost.setCurrentTab(position);
		}
	};

	/**
	 * Called only from onDestroy. recycle frees the bitmap's pixel memory, after which neither the
	 * bitmap nor the drawable wrapping it can be drawn, so both references are dropped.
	 */
	private void clearAllFields() {
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
		drawable = null;
	}
}
