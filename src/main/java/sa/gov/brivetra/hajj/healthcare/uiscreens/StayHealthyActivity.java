/*
 * Builds a three-section expandable list of health tips, for before, during and after the trip,
 * whose bodies come from text files in the app's assets. onCreate uses loadArabicData when the
 * locale helper returns "ar" and loadData otherwise. Either method fills mData, which initViews
 * then passes to StayHealthyAdapter, so the load must run first. initViews also puts the decoded
 * tip icon in the header and forwards each group expand and collapse to the adapter. onDestroy
 * recycles the decoded bitmap.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ExpandableListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.StayHealthyAdapter;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HealthCareTipsEntity;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class StayHealthyActivity extends Activity {

	/**
	 * One entity per trip phase, in a fixed order: 0 before, 1 during, 2 after. Each holds a group
	 * title and a child list holding the asset text, or an empty child list if its asset failed to
	 * load.
	 */
	private ArrayList<HealthCareTipsEntity> mData;

	private ExpandableListView mHealthTipsListView = null;
	private StayHealthyAdapter mAdapter;
	
	private TypefacedTextView m_headerTextView = null;
	private Bitmap bitmap = null;
	private Drawable drawable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_tips_layout);
		
		// Only "ar" selects the Arabic assets; every other locale value falls through to the
		// English files.
		if (ApplicationUtil.getCurrentLocale(StayHealthyActivity.this).equals("ar")) {
			loadArabicData();
		} else {
			loadData();
		}
		
		// Must come after the load call, because initViews passes mData to the adapter's
		// constructor.
		initViews();
	}

	private void initViews() {

		m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
		m_headerTextView.setText(getResources().getString(R.string.stay_healthy_on_trip));
		
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_healthcare_tip_icon);
		
		drawable = new BitmapDrawable(bitmap);
		// Bounds are required because setCompoundDrawables draws with the bounds already set on
		// the drawable, so without this call the icon would not show at its size.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		// This test is for "en": English puts the icon left of the title, and every other locale
		// puts it on the right. A locale that is neither "en" nor "ar" therefore gets English text
		// with a right-side icon.
		if (ApplicationUtil.getCurrentLocale(StayHealthyActivity.this).equals("en")) {
			m_headerTextView.setCompoundDrawables(drawable, null, null, null);
		} else {
			m_headerTextView.setCompoundDrawables(null, null, drawable, null);
		}
		
		mAdapter = new StayHealthyAdapter(this, mData);
		mHealthTipsListView = (ExpandableListView) findViewById(R.id.health_tips_list_listview);
		mHealthTipsListView.setDivider(getResources().getDrawable(R.drawable.green_divider_line));
		mHealthTipsListView.setAdapter(mAdapter);
		mHealthTipsListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Forwards each expanded group position to the adapter; the collapse
						// listener below does the same, so the adapter hears both events for every
						// group.
						mAdapter.setExpanded(groupPosition);
					}
				});
		mHealthTipsListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						mAdapter.setCollapsed(groupPosition);
					}
				});
	}

	private void loadData() {
		mData = new ArrayList<HealthCareTipsEntity>(3);
		ArrayList<String> pendingChildren;
		for (int i = 0; i < 3; ++i) {
			HealthCareTipsEntity entity = new HealthCareTipsEntity();
			// A fresh list for each group, so children never carry over from one phase to the
			// next; it stays empty if the asset read fails.
			pendingChildren = new ArrayList<String>(3);
			switch (i) {

			case 0:
				entity.setGroupTitle(getResources().getString(R.string.before_ur_trip_text));
				//Lets Load the file now 
				InputStream is;
				try {
					is = getAssets().open("before_trip.txt");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[4096];
					int bytesRead;
					// Copies in 4096-byte chunks until read returns 0 or less, which is -1 at end
					// of stream. For example, a 10,000-byte file takes reads of 4096, 4096 and
					// 1808 bytes.
					while ((bytesRead = is.read(buff)) > 0) {
						baos.write(buff, 0, bytesRead);
					}
					is.close();

					// All bytes are decoded as UTF-8 in one go, so a multi-byte character split
					// across two chunks still decodes correctly. fromHtml then removes the markup,
					// and toString keeps only the plain text.
					final String nextString = new String(baos.toByteArray(),"UTF8");
					pendingChildren.add(Html.fromHtml(nextString).toString());
				} catch (IOException e) {
					// On an I/O error the group is still added below, with its title but no child.
					e.printStackTrace();
				}
				break;

			case 1:
				entity.setGroupTitle(getResources().getString(R.string.during_ur_trip_text));
				//Lets Load the file now 
				try {
					is = getAssets().open("during_trip.txt");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(buff)) > 0) {
						baos.write(buff, 0, bytesRead);
					}
					is.close();

					final String nextString = new String(baos.toByteArray(),"UTF8");
					pendingChildren.add(Html.fromHtml(nextString).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				entity.setGroupTitle(getResources().getString(R.string.after_ur_trip_text));
				//Lets Load the file now 
				try {
					is = getAssets().open("after_trip.txt");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(buff)) > 0) {
						baos.write(buff, 0, bytesRead);
					}
					is.close();

					final String nextString = new String(baos.toByteArray(),"UTF8");
					pendingChildren.add(Html.fromHtml(nextString).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			
			entity.setChildTitles(pendingChildren);
			mData.add(entity);
		}
	}
	
	/**
	 * Same build as loadData, but it reads the files with the _arabic suffix and uses the same
	 * string resource ids for the titles.
	 */
	private void loadArabicData() {
		mData = new ArrayList<HealthCareTipsEntity>(3);
		ArrayList<String> pendingChildren;
		for (int i = 0; i < 3; ++i) {
			HealthCareTipsEntity entity = new HealthCareTipsEntity();
			pendingChildren = new ArrayList<String>(3);
			switch (i) {

			case 0:
				entity.setGroupTitle(getResources().getString(R.string.before_ur_trip_text));
				//Lets Load the file now 
				InputStream is;
				try {
					is = getAssets().open("before_trip_arabic.txt");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(buff)) > 0) {
						baos.write(buff, 0, bytesRead);
					}
					is.close();

					final String nextString = new String(baos.toByteArray(),"UTF8");
					pendingChildren.add(Html.fromHtml(nextString).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case 1:
				entity.setGroupTitle(getResources().getString(R.string.during_ur_trip_text));
				//Lets Load the file now 
				try {
					is = getAssets().open("during_trip_arabic.txt");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(buff)) > 0) {
						baos.write(buff, 0, bytesRead);
					}
					is.close();

					final String nextString = new String(baos.toByteArray(),"UTF8");
					pendingChildren.add(Html.fromHtml(nextString).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				entity.setGroupTitle(getResources().getString(R.string.after_ur_trip_text));
				//Lets Load the file now 
				try {
					is = getAssets().open("after_trip_arabic.txt");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(buff)) > 0) {
						baos.write(buff, 0, bytesRead);
					}
					is.close();

					final String nextString = new String(baos.toByteArray(),"UTF8");
					pendingChildren.add(Html.fromHtml(nextString).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			
			entity.setChildTitles(pendingChildren);
			mData.add(entity);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		clearAllFields();
	}

	private void clearAllFields() {
		// Recycling frees the bitmap's pixel memory. Setting both fields to null means a second
		// call finds bitmap null and skips the recycle.
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
		drawable = null;
	}
}
