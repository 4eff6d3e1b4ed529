/*
 * Fragment that shows a food image and the text of the asset "whats_good.txt". onCreateView
 * inflates good_layout, and onActivityCreated then fills it through fetchData.
 */
package sa.gov.brivetra.hajj.healthcare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sa.gov.brivetra.hajj.healthcare.R;

public class GoodFragment extends Fragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.good_layout, null);
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fetchData();
	}
	
	private void fetchData() {
		mView.findViewById(R.id.image).setBackgroundResource(R.drawable.good_food);
		try {
			InputStream is = getActivity().getAssets().open("whats_good.txt");
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			int len=0;
			byte[] bytes = new byte[4096];
			// read returns -1 at end of stream, which ends the loop; each pass copies up to 4096
			// bytes.
			while ((len=is.read(bytes))>0) {
				byteStream.write(bytes,0,len);
			}
			// After the stream is closed, the bytes are decoded as UTF-8 and parsed as HTML;
			// toString then keeps only the plain text, so any styling is lost.
			is.close();
			((TextView)mView.findViewById(R.id.content)).setText(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
		} catch (IOException e) {
			// On failure the text view keeps whatever the layout gave it.
			e.printStackTrace();
		}
	}

}
