/*
 * Shows a fixed checklist of 15 health-kit rows whose ticked state lives in the check_list table,
 * keyed by a 1-based item_index. onCreate sets the header and icon in initFields, which then calls
 * initViews. initViews tags each row with its number, attaches the shared click listener, collects
 * the row's check image and paints it from the database. A click reads the stored state with
 * isChecked, writes the inverse with saveToDb and repaints the image. The database, not the image,
 * therefore decides the next toggle.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.database.DatabaseOperations;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class TravelHealthKitActivity extends Activity {

	/**
	 * These are the values stored in check_status; isChecked treats only the exact string
	 * "checked" as ticked.
	 */
	private static final String STATUS_CHECKED = "checked";
	private static final String STATUS_UN_CHECKED = "unchecked";
	private ArrayList<ImageView> mCheckBoxImageViews;
	
	private TypefacedTextView m_headerTextView = null;
	private Bitmap bitmap = null;
	private Drawable drawable = null;
	
	private View.OnClickListener mOnlickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag is the 1-based row number set in initViews, so every view using this
			// listener must carry an Integer tag.
			final int index = ((Integer) v.getTag());
			//if status is true(checked) then save false  else true
			final boolean status = isChecked(index);
			saveToDb(index, !status);
			// The image list is 0-based, so row tag 3 maps to mCheckBoxImageViews.get(2). The
			// database write comes before the repaint, so the image shows the state just saved.
			updateStatus(mCheckBoxImageViews.get(index - 1), !status);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travel_health_kit);
		
		initFields();
	}

	private void initFields() {
		m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
		m_headerTextView.setText(getResources().getString(R.string.pack_health_kit));
		
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_healthcare_tip_icon);
		
		drawable = new BitmapDrawable(bitmap);
		// Bounds must be set here because setCompoundDrawables draws the drawable with the bounds
		// it already has.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		// Only "en" puts the icon left of the title; every other locale places it on the right.
		if (ApplicationUtil.getCurrentLocale(TravelHealthKitActivity.this).equals("en")) {
			m_headerTextView.setCompoundDrawables(drawable, null, null, null);
		} else {
			m_headerTextView.setCompoundDrawables(null, null, drawable, null);
		}
		
		initViews();
	}

	/**
	 * Looks up one check_list row by item_index. If the cursor is null, no row matches, or the
	 * stored value is anything other than "checked", the result is false, so an item never saved
	 * reads as unchecked.
	 */
	private boolean isChecked(final int index) {
		boolean retVal = false;
		String selection = "item_index=?";
		Cursor cursor = DatabaseOperations.query(false, "check_list", null,
				selection, new String[] { index + "" }, null, null, null,
				null, TravelHealthKitActivity.this);

		if (cursor != null && cursor.moveToFirst()) {
			final String status = cursor.getString(cursor
					.getColumnIndex("check_status"));

			if (status.equals(STATUS_CHECKED)) {
				retVal = true;
			} else {
				retVal = false;
			}
		}
		// The cursor is closed whether or not a row was found, after the status has been read.
		if (cursor != null) {
			cursor.close();
		}
		return retVal;
	}

	/**
	 * Updates the row for this index first, and inserts a new one only when the update matched
	 * nothing (count 0 or less). Repeated toggles of one index therefore rewrite its row instead
	 * of adding more.
	 */
	private void saveToDb(final int index, boolean status) {
		//Update the existing entry, or insert one if none exists
		ContentValues values = new ContentValues();
		// The index is stored as its decimal string, matching the string argument used in the
		// selection.
		values.put("item_index", index + "");
		values.put("check_status", status ? STATUS_CHECKED: STATUS_UN_CHECKED);

		String selection = "item_index=?";
		final int count = DatabaseOperations.update("check_list",
				values, selection, new String[] { index + "" },
				TravelHealthKitActivity.this);

		if (count <= 0) {
			DatabaseOperations.insert("check_list",
					values, TravelHealthKitActivity.this);
		}
	}

	private void updateStatus(final ImageView checkBox, boolean status) {
		checkBox.setImageDrawable(status ? getResources().getDrawable(
				R.drawable.checked) : getResources().getDrawable(
				R.drawable.unchecked));
	}

	private void initViews() {
		// Capacity 15 matches the 15 rows. List position n-1 must hold row n's image, which the
		// adds below keep by running in row order.
		mCheckBoxImageViews = new ArrayList<ImageView>(15);

		// For 1st check box
		View view = findViewById(R.id.row1);
		// Each block runs in the same order: tag, listener, add the image, then paint it from
		// isChecked. The get(n-1) right after the add depends on that add having just happened.
		view.setTag(Integer.valueOf(1));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check1));
		updateStatus(mCheckBoxImageViews.get(0), isChecked(1));

		// Second
		view = findViewById(R.id.row2);
		view.setTag(Integer.valueOf(2));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check2));
		updateStatus(mCheckBoxImageViews.get(1), isChecked(2));

		// Third
		view = findViewById(R.id.row3);
		view.setTag(Integer.valueOf(3));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check3));
		updateStatus(mCheckBoxImageViews.get(2), isChecked(3));

		// Fourth
		view = findViewById(R.id.row4);
		view.setTag(Integer.valueOf(4));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check4));
		updateStatus(mCheckBoxImageViews.get(3), isChecked(4));

		// Fifth
		view = findViewById(R.id.row5);
		view.setTag(Integer.valueOf(5));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check5));
		updateStatus(mCheckBoxImageViews.get(4), isChecked(5));

		// Sixth
		view = findViewById(R.id.row6);
		view.setTag(Integer.valueOf(6));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check6));
		updateStatus(mCheckBoxImageViews.get(5), isChecked(6));

		// Seventh
		view = findViewById(R.id.row7);
		view.setTag(Integer.valueOf(7));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check7));
		updateStatus(mCheckBoxImageViews.get(6), isChecked(7));

		// Eight
		view = findViewById(R.id.row8);
		view.setTag(Integer.valueOf(8));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check8));
		updateStatus(mCheckBoxImageViews.get(7), isChecked(8));

		// Nineth
		view = findViewById(R.id.row9);
		view.setTag(Integer.valueOf(9));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check9));
		updateStatus(mCheckBoxImageViews.get(8), isChecked(9));

		// Tenth
		view = findViewById(R.id.row10);
		view.setTag(Integer.valueOf(10));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check10));
		updateStatus(mCheckBoxImageViews.get(9), isChecked(10));

		// eleventh
		view = findViewById(R.id.row11);
		view.setTag(Integer.valueOf(11));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check11));
		updateStatus(mCheckBoxImageViews.get(10), isChecked(11));

		// twelfth
		view = findViewById(R.id.row12);
		view.setTag(Integer.valueOf(12));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check12));
		updateStatus(mCheckBoxImageViews.get(11), isChecked(12));

		// thirteenth
		view = findViewById(R.id.row13);
		view.setTag(Integer.valueOf(13));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check13));
		updateStatus(mCheckBoxImageViews.get(12), isChecked(13));

		// fourteenth
		view = findViewById(R.id.row14);
		view.setTag(Integer.valueOf(14));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check14));
		updateStatus(mCheckBoxImageViews.get(13), isChecked(14));

		// fifteenth
		view = findViewById(R.id.row15);
		view.setTag(Integer.valueOf(15));
		view.setOnClickListener(mOnlickListener);
		mCheckBoxImageViews.add((ImageView) view.findViewById(R.id.check15));
		updateStatus(mCheckBoxImageViews.get(14), isChecked(15));
	}
	
}
