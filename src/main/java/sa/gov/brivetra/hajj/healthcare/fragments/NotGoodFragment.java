/*
 * Fragment that shows the not-good-food image and the plain text of the asset
 * "whats_not_good.txt", reusing good_layout. onCreateView inflates the layout, and
 * onActivityCreated then fills it through fetchData.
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

public class NotGoodFragment extends Fragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout parameters are not applied.
		mView = inflater.inflate(R.layout.good_layout, null);
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fetchData();
	}
	
	private void fetchData() {
		mView.findViewById(R.id.image).setBackgroundResource(R.drawable.not_good_food);
		try {
			InputStream is = getActivity().getAssets().open("whats_not_good.txt");
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			int len=0;
			byte[] bytes = new byte[4096];
			// Copies up to 4096 bytes per pass until read returns -1 at end of stream.
			while ((len=is.read(bytes))>0) {
				byteStream.write(bytes,0,len);
			}
			// The bytes are then decoded as UTF-8 and run through Html.fromHtml; toString keeps
			// the text and drops the formatting.
			is.close();
			((TextView)mView.findViewById(R.id.content)).setText(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
