/*
 * Shows food and water safety tips on two tabs, one for good items and one for not good items.
 * Each tab click calls fetchData, which stores the choice in mIsGood, marks the chosen tab
 * selected and bold, and swaps the picture. It then loads the matching text asset, chosen by
 * locale, into the content view. Tapping the picture opens ImageWebViewActivity with the current
 * choice as the is_good extra.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class FoodAndWaterSafetyActivity extends FragmentActivity implements OnClickListener {
    
    private TypefacedTextView m_headerTextView = null;
    private Bitmap bitmap = null;
    private Drawable drawable = null;
    private boolean mIsGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.food_n_water_safety);
	initView();
	// The good tab is shown first.
	fetchData(true);
	findViewById(R.id.goodTab).setOnClickListener(this);
	findViewById(R.id.notGoodTab).setOnClickListener(this);
	findViewById(R.id.image).setOnClickListener(this);
    }
    
    /*
     * Initialize views and fields.
     */
    private void initView(){
	 m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
	 m_headerTextView.setText(getResources().getString(R.string.food_water_safety));
	 
	 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_healthcare_tip_icon);
	 drawable = new BitmapDrawable(bitmap);
	 drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	 
	 if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
	     m_headerTextView.setCompoundDrawables(drawable, null, null, null);
	 } else {
	     m_headerTextView.setCompoundDrawables(null, null, drawable, null);
	 }
    }
    
    /*
     * Fetch Data
     */
    private void fetchData(boolean isGood) {
	mIsGood = isGood;
	findViewById(R.id.goodTab).setSelected(isGood);
	findViewById(R.id.notGoodTab).setSelected(!isGood);
	
	if (isGood) {
	    findViewById(R.id.image).setBackgroundResource(R.drawable.good_food);
	    // Setting Bold Typeface for Good.
	    ((TypefacedTextView) findViewById(R.id.goodTab)).setTypeface(null, Typeface.BOLD);
	    ((TypefacedTextView) findViewById(R.id.notGoodTab)).setTypeface(null, Typeface.NORMAL);
	}
	else {
            findViewById(R.id.image).setBackgroundResource(R.drawable.not_good_food);
            // Setting Bold Typeface for Not Good.
            ((TypefacedTextView) findViewById(R.id.goodTab)).setTypeface(null, Typeface.NORMAL);
            ((TypefacedTextView) findViewById(R.id.notGoodTab)).setTypeface(null, Typeface.BOLD);
        }
		
	InputStream is = null;
	try {
	    // The Arabic assets are used only for locale "ar". Every other locale reads the English
	    // files, including locales that get the right-side header icon in initView because they
	    // are not "en".
	    if (ApplicationUtil.getCurrentLocale(this).equals("ar")) {
		if (isGood) {
		    is = getAssets().open("whats_good_arabic.txt");
		} else {
		    is = getAssets().open("whats_not_good_arabic.txt");
		}
	    } else {
		if (isGood) {
		    is = getAssets().open("whats_good.txt");
		} else {
		    is = getAssets().open("whats_not_good.txt");
		}
	    }
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // Reads the whole asset in 4096-byte chunks. A 10000-byte file takes reads of 4096, 4096
	    // and 1808 bytes, and then read returns -1, which ends the loop.
	    byte[] buffer = new byte[4096];
	    int n;
	    while ((n = is.read(buffer)) > 0) {
		baos.write(buffer, 0, n);
	    }
	    // The bytes are decoded as UTF-8. Html.fromHtml then parses the markup, and toString keeps
	    // only the text, so tags are stripped and styling is lost.
	    is.close();
	    ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(new String(baos.toByteArray(), "UTF8")).toString());
	} catch (IOException e) {
	    // If reading fails, the content view keeps its previous text while the tab and picture
	    // already show the new choice.
	    e.printStackTrace();
	}
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goodTab) {
            fetchData(true);
        } else if (v.getId() == R.id.notGoodTab) {
            fetchData(false);
        } else if (v.getId() == R.id.image) {
            // Passes the tab that is currently chosen as the boolean extra is_good.
            Intent intent = new Intent(this, ImageWebViewActivity.class);
            intent.putExtra("is_good", mIsGood);
            startActivity(intent);
        }
    }
}
