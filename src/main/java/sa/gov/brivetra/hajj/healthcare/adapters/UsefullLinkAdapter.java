package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.UsefulLinkEntity;

/**
 * The Class UsefullLinkAdapter the adapter to list the Useful Links list in the
 * Health Care Tips Activity
 * 
 */
public class UsefullLinkAdapter extends BaseAdapter {

	/** The m context. */
	private Context mContext = null;

	/** The m usefull links array list. */
	private ArrayList<UsefulLinkEntity> mUsefullLinksArrayList = null;
	/**
	 * Holds the row bound most recently. getView reassigns it on every call, so it only means
	 * something inside that call.
	 */
	private ViewHolder mholder = null;

	/**
	 * Instantiates a new usefull link adapter.
	 * 
	 * @param context
	 *            the context
	 * @param mList
	 *            the m list
	 */
	public UsefullLinkAdapter(Context context, ArrayList<UsefulLinkEntity> mList) {
		mContext = context;
		mUsefullLinksArrayList = mList;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return (mUsefullLinksArrayList == null) ? 0 : mUsefullLinksArrayList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mUsefullLinksArrayList.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The row position is also the item id.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated against parent without attaching it. The holder stored as its tag
		// saves the lookups when the row is reused.
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.usefull_link_url_layout, parent, false);
			mholder.ivTipPicture = (ImageView) convertView.findViewById(R.id.lc_imageview_url_picture);
			mholder.tvTipName = (TypefacedTextView) convertView.findViewById(R.id.lc_textview_url_name);
			mholder.mRlMainLayout = (RelativeLayout) convertView.findViewById(R.id.usefull_url_layout);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		if (mUsefullLinksArrayList != null) {
			UsefulLinkEntity entity = mUsefullLinksArrayList.get(position);
			if (entity != null) {
				mholder.tvTipName.setText(entity.getmUsefullLinkHeader());

				// The listener is replaced on every bind, so a reused row opens the link for its
				// current position.
				mholder.mRlMainLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The entry is read again at tap time, so the URL used is whatever sits at
						// that position then.
						UsefulLinkEntity entity = mUsefullLinksArrayList.get(position);
						if (entity != null) {
							// Open the link in the external browser
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getmUsefullLinkUrl()));
							// Uri.parse accepts any string. If no installed app can view the URI,
							// startActivity throws ActivityNotFoundException.
							mContext.startActivity(browserIntent);
						}

					}
				});
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView ivTipPicture = null;
		TypefacedTextView tvTipName = null;
		RelativeLayout mRlMainLayout = null;
	}
}// End of the adapter
