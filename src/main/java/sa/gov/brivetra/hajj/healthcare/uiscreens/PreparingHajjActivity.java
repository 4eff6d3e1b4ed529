/*
 * Shows the health tips for one Hajj step, chosen by the STEP_HAJJ intent extra, in an expandable
 * list. onCreate reads the step, then loadData or loadArabicData (picked by whether the locale is
 * "ar") sets the header and builds mData from one text asset per step and language. initViews then
 * puts the tip icon beside the header and binds mData to a StayHealthyAdapter. The group expand
 * and collapse listeners forward to the adapter so its expanded flags follow the list, and
 * onDestroy recycles the icon bitmap. The ten list builders share one pattern: a single group
 * whose only child is the plain text of an HTML asset.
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

public class PreparingHajjActivity extends Activity{
	private ExpandableListView mHealthTipsListView=null;
	private StayHealthyAdapter mAdapter;
	private TypefacedTextView m_headerTextView=null;
	/**
	 * The decoded icon is kept in a field so that clearAllFields can recycle it on destroy;
	 * drawable wraps this same bitmap.
	 */
	private Bitmap  bitmap=null;
	private Drawable  drawable=null;
	/**
	 * Expected to be 0 to 4, one value per list builder. It is 0 when the extra is absent, since
	 * Bundle.getInt defaults to 0.
	 */
	private int stepIndex=0;
	private ArrayList<HealthCareTipsEntity> mData;
	/**
	 * loadData or loadArabicData must run before initViews, because the adapter is built from
	 * mData.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_tips_layout);
		
		if (getIntent() != null) {
			stepIndex=  getIntent().getExtras().getInt("STEP_HAJJ");
		}
		 m_headerTextView=(TypefacedTextView)findViewById(R.id.header_title_tv);
		 // The header text set here is replaced by the loaders for steps 0 to 4, so it stays only
		 // for any other index.
		 m_headerTextView.setText(getResources().getString(R.string.prepare_5_day));

		// Only the exact locale "ar" selects the Arabic assets; any other locale, such as "fr",
		// gets the English ones.
		if (ApplicationUtil.getCurrentLocale(this).equals("ar")) {
			loadArabicData();
		}else{
			loadData();
		}
		initViews();


	}

	/**
	 * Sets the header and mData from stepIndex. A step outside 0 to 4 changes neither.
	 */
	private void loadData() {
		switch (stepIndex) {
		case 0:
			m_headerTextView.setText(getResources().getString(R.string.before_depart));
			mData=getStep1HajjStepsList();
			break;
		case 1:
			m_headerTextView.setText(getResources().getString(R.string.day_2_mina));
			mData=getStep2HajjStepsList();
			break;
		case 2:
			m_headerTextView.setText(getResources().getString(R.string.day_3_mina));
			mData=getStep3HajjStepsList();
			break;
		case 3:
			m_headerTextView.setText(getResources().getString(R.string.day_4_mina));
			mData=getStep4HajjStepsList();
			break;
		case 4:
			m_headerTextView.setText(getResources().getString(R.string.day_5_mina));
			mData= getStep5HajjStepsList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mirrors loadData with the same header strings but uses the Arabic list builders. A step
	 * outside 0 to 4 likewise leaves the header and mData unchanged.
	 */
	private void loadArabicData() {
		switch (stepIndex) {
		case 0:
			m_headerTextView.setText(getResources().getString(R.string.before_depart));
			mData=getStep1ArHajjStepsList();
			break;
		case 1:
			m_headerTextView.setText(getResources().getString(R.string.day_2_mina));
			mData=getStep2ArHajjStepsList();
			break;
		case 2:
			m_headerTextView.setText(getResources().getString(R.string.day_3_mina));
			mData=getStep3ArHajjStepsList();
			break;
		case 3:
			m_headerTextView.setText(getResources().getString(R.string.day_4_mina));
			mData=getStep4ArHajjStepsList();
			break;
		case 4:
			m_headerTextView.setText(getResources().getString(R.string.day_5_mina));
			mData= getStep5ArHajjStepsList();
			break;
		default:
			break;
		}
	}

	/**
	 * Initialize all views
	 */
	private void initViews() {

		bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_healthcare_tip_icon);
		drawable=new BitmapDrawable(bitmap);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// the bitmap's full size here.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// This test looks for "en" while onCreate looks for "ar". The icon goes on the left only
		// for English and on the right for Arabic and every other locale, so a "fr" locale gets
		// English text with a right-hand icon.
		if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
			m_headerTextView.setCompoundDrawables(drawable,null, null, null);
		}else{
			m_headerTextView.setCompoundDrawables(null,null, drawable, null);
		}
		
		// mData is null here if stepIndex was outside 0 to 4, because neither loader assigns it in
		// that case.
		mAdapter = new StayHealthyAdapter(this, mData);
		mHealthTipsListView=(ExpandableListView)findViewById(R.id.health_tips_list_listview);
		mHealthTipsListView.setDivider(getResources().getDrawable(R.drawable.green_divider_line));
		mHealthTipsListView.setAdapter(mAdapter);
		mHealthTipsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int groupPosition) {
				// The expand and collapse listeners keep the adapter's record of expanded groups
				// in step with what the user opens and closes.
				mAdapter.setExpanded(groupPosition);
			}	
		});


		mHealthTipsListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override	
			public void onGroupCollapse(final int groupPosition) {
				mAdapter.setCollapsed(groupPosition);
			}
		});


		// Opens the first group. Every builder below yields exactly one group, so the single tip
		// text shows at once.
		mHealthTipsListView.expandGroup(0);


	}

	/**
	 * Builds the English list for step 0. The loop runs once with i = 0, so case 0 is always taken
	 * and produces one entity titled before_haj1, marked expanded, whose only child is the asset
	 * mina_1.txt as plain text. The capacity of 3 is just an initial size; the list holds one
	 * entry.
	 */
	private ArrayList<HealthCareTipsEntity> getStep1HajjStepsList(){

		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			ArrayList<String> strings = new ArrayList<String>(3);

			switch (i) {
			case 0:

				entity.setGroupTitle(getResources().getString(R.string.before_haj1));
				entity.setExpanded(true);
				try {
					InputStream inputStream = getAssets().open("mina_1.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					// Reads 4096-byte chunks until read returns -1 at the end of the stream. A
					// 10000-byte asset takes three reads, of 4096, 4096 and 1808 bytes.
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					// The bytes are decoded as UTF-8, parsed as HTML and turned back into a
					// string, which keeps the text and drops the markup.
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					// On a read failure the stack trace is printed and strings stays empty, so the
					// entity is still added but has no child rows.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	}  
	/**
	 * Builds the English list for step 1 with the same pattern: one expanded group titled
	 * mina_haj2 whose child is the text of mina_2.txt. Here setExpanded runs before the switch
	 * rather than inside case 0, which gives the same result because case 0 always runs.
	 */
	private ArrayList<HealthCareTipsEntity> getStep2HajjStepsList(){

		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj2));
				try {
					InputStream inputStream = getAssets().open("mina_2.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	}
	/**
	 * Builds the English list for step 2: one expanded group titled mina_haj3 with the text of
	 * mina_3.txt as its child. An unreadable asset leaves the group with no children.
	 */
	private ArrayList<HealthCareTipsEntity> getStep3HajjStepsList(){

		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj3));
				try {
					InputStream inputStream = getAssets().open("mina_3.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	}
	/**
	 * Builds the English list for step 3: one expanded group titled mina_haj4, with the text of
	 * the asset named mina4.txt as its child.
	 */
	private ArrayList<HealthCareTipsEntity> getStep4HajjStepsList(){

		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);


		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);			   

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj4));
				try {
					InputStream inputStream = getAssets().open("mina4.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	} 
	/**
	 * Builds the English list for step 4: one expanded group titled mina_haj5, whose child is read
	 * from the asset mina5.txt through the same chunked read and HTML-to-text conversion.
	 */
	private ArrayList<HealthCareTipsEntity> getStep5HajjStepsList(){

		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);			   

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj5));
				try {
					InputStream inputStream = getAssets().open("mina5.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	} 
	
	//ARABIC STEPS
	
	private ArrayList<HealthCareTipsEntity> getStep1ArHajjStepsList(){

		// Builds the Arabic list for step 0. It is the same as getStep1HajjStepsList, with the
		// same before_haj1 title resource, except that the child text comes from
		// mina_arabic_1.txt. The title is resolved through the current locale's string resources.
		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			ArrayList<String> strings = new ArrayList<String>(3);

			switch (i) {
			case 0:

				entity.setGroupTitle(getResources().getString(R.string.before_haj1));
				entity.setExpanded(true);
				try {
					InputStream inputStream = getAssets().open("mina_arabic_1.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	}  
	private ArrayList<HealthCareTipsEntity> getStep2ArHajjStepsList(){

		// Builds the Arabic list for step 1: the title is mina_haj2, as in the English builder,
		// and the child text comes from mina_arabic_2.txt.
		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj2));
				try {
					InputStream inputStream = getAssets().open("mina_arabic_2.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	}
	private ArrayList<HealthCareTipsEntity> getStep3ArHajjStepsList(){

		// Builds the Arabic list for step 2: one expanded group titled mina_haj3 whose child text
		// comes from mina_arabic_3.txt.
		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj3));
				try {
					InputStream inputStream = getAssets().open("mina_arabic_3.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	}
	private ArrayList<HealthCareTipsEntity> getStep4ArHajjStepsList(){

		// Builds the Arabic list for step 3: one expanded group titled mina_haj4 whose child text
		// comes from mina_arabic_4.txt.
		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);


		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);			   

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj4));
				try {
					InputStream inputStream = getAssets().open("mina_arabic_4.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	} 
	private ArrayList<HealthCareTipsEntity> getStep5ArHajjStepsList(){

		// Builds the Arabic list for step 4: one expanded group titled mina_haj5 whose child text
		// comes from mina_arabic_5.txt.
		ArrayList<HealthCareTipsEntity> list=new ArrayList<HealthCareTipsEntity>(3);

		for (int i = 0; i < 1; i++) {
			HealthCareTipsEntity entity=new HealthCareTipsEntity();
			entity.setExpanded(true);
			ArrayList<String> strings = new ArrayList<String>(3);			   

			switch (i) {
			case 0:
				entity.setGroupTitle(getResources().getString(R.string.mina_haj5));
				try {
					InputStream inputStream = getAssets().open("mina_arabic_5.txt");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[4096];
					int inputBufferLength = 0;
					while ((inputBufferLength = inputStream.read(inputBuffer)) > 0) {
						byteArrayOutputStream.write(inputBuffer, 0, inputBufferLength);
					}
					inputStream.close();
					strings.add(Html.fromHtml(new String(byteArrayOutputStream.toByteArray(), "UTF8")).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			entity.setChildTitles(strings);
			list.add(entity); 
		}


		return list; 		   
	} 

	@Override
	protected void onDestroy(){
		
		super.onDestroy();
		// clearAllFields releases the header icon's bitmap once the activity is being destroyed.
		clearAllFields();
	}
	
	private void clearAllFields() {
		
		if(bitmap!=null){
			// recycle frees the bitmap's pixel memory. The field is then set to null so a second
			// call skips it, and drawable, which wraps the same bitmap, is dropped too.
			bitmap.recycle(); 
			bitmap = null;
		}
		drawable = null;
	}
}
