/*
 * Shows one of two bundled food images in a zoomable WebView, picked by the boolean "is_good"
 * extra.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import sa.gov.brivetra.hajj.healthcare.R;

public class ImageWebViewActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_web_view);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// A missing extra counts as true and shows the good-food image.
		boolean isGood = getIntent().getBooleanExtra("is_good", true);
		if(isGood){
			// The base URL points at the app's drawable resources, so the relative img src
			// resolves to a bundled image file.
			mWebView.loadDataWithBaseURL("file:///android_res/drawable/", "<img src='good_food.jpg' />", "text/html", "utf-8", null);
		}else{
			mWebView.loadDataWithBaseURL("file:///android_res/drawable/", "<img src='not_good_food.jpg' />", "text/html", "utf-8", null);
		}
		
	}
	
}
