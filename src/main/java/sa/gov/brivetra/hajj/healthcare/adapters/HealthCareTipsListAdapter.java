package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HomeListEntity;

/**
 * Responsible to bind home list data with home's individual list item for Home
 * screen.
 */
public class HealthCareTipsListAdapter extends BaseAdapter {
	// Object instances
	private Context mContext = null;
	/**
	 * The list is kept by reference, so changes the caller makes to it appear here after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HomeListEntity> mAllTipsArrayList = null;

	// ViewHolders

	private ViewHolder mholder = null;

	public HealthCareTipsListAdapter(Context context,
			ArrayList<HomeListEntity> mList) {
		this.mContext = context;
		this.mAllTipsArrayList = mList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mAllTipsArrayList == null ? 0 : mAllTipsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllTipsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not tied to a tip.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Recycled rows bring their ViewHolder in the tag, so findViewById runs only for new rows.
		if (view == null) {
			/*
			 * A ViewHolder keeps references to children views to avoid
			 * unneccessary calls to findViewById() on each row.
			 */
			mholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Find view for the list item layout.
			view = inflater.inflate(R.layout.tips_list_item_layout, parent,
					false);
			// Find views for the UI elements.
			mholder.ivTipPicture = (ImageView) view
					.findViewById(R.id.lc_imageview_tip_picture);
			mholder.tvTipName = (TypefacedTextView) view
					.findViewById(R.id.lc_textview_tip_name);
			/* Store references to the views in the holder */
			view.setTag(mholder);
		} else {

			/*
			 * Get the ViewHolder back to get fast access to the View
			 * references.
			 */
			mholder = (ViewHolder) view.getTag();
		}

		/*
		 * Sets data into 'ViewHolder' respect to position.
		 */
		if (this.mAllTipsArrayList != null) {
			HomeListEntity listEntity = this.mAllTipsArrayList.get(position);
			// A null entry leaves the recycled row's old name and picture in place.
			if (listEntity != null) {

				mholder.tvTipName.setText(listEntity.getMhomeTipName());
				// The entity holds a drawable resource id, not a bitmap.
				mholder.ivTipPicture.setImageResource(listEntity
						.getMhomeTipImageId());
			}
		}

		return view;
	}

	/*
	 * The 'ViewHolder' class to stores reference to each item/view so that the
	 * application doesn't have to do a (relatively) expensive view lookup each
	 * time the need to display data.
	 */
	static class ViewHolder {
		ImageView ivTipPicture = null;
		TypefacedTextView tvTipName = null;
	}
}
