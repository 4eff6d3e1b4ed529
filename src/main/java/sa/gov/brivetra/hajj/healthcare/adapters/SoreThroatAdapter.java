/*
 * Backs an expandable list of health tips built from one list of tip entities, each giving a group
 * title, its child titles, an expanded flag and, for the third group, image ids. Group rows draw a
 * plus or minus icon from the entity's own expanded flag. The host therefore calls setExpanded or
 * setCollapsed when a group opens or closes, and those calls update the flag and trigger a redraw.
 * Child rows show one child title each, and only group index 2 can show a strip of four images.
 */
package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HealthCareTipsEntity;

public class SoreThroatAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Held by reference, so the flag changes made by setExpanded and setCollapsed land on the
	 * caller's entities; a null list makes the adapter report no groups.
	 */
	private ArrayList<HealthCareTipsEntity> mHealthCareTipsList;

	public SoreThroatAdapter(Context context, ArrayList<HealthCareTipsEntity> mHealthCareTipsList) {
		super();
		this.mHealthCareTipsList = mHealthCareTipsList;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		return (mHealthCareTipsList != null) ? mHealthCareTipsList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child row per child title, so an entity with three child titles yields three rows
		// under its group.
		return (mHealthCareTipsList != null) ? mHealthCareTipsList.get(groupPosition).getChildTitles().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (mHealthCareTipsList != null) ? mHealthCareTipsList.get(groupPosition).getGroupTitle() : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (mHealthCareTipsList != null) ? mHealthCareTipsList.get(groupPosition).getChildTitles().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0, and hasStableIds returning false tells the list not
		// to rely on these ids.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; a recycled convertView skips this step and only has its
			// contents rewritten below.
			view = inflater.inflate(R.layout.layout_healthcare_group_view, null);
		}
		TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
		ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);
		LinearLayout groupCountll = (LinearLayout) view.findViewById(R.id.img_group_count_layout);

		groupTitle.setTextAppearance(mContext, R.style.health_care_group_style);
		groupTitle.setText((String) getGroup(groupPosition));
		// The icon follows the entity's stored flag rather than the isExpanded argument, so it
		// changes only after setExpanded or setCollapsed has been called for this group.
		if (mHealthCareTipsList.get(groupPosition).isExpanded()) {
			arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_minus));
		} else {
			arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_plus));
		}
		// Zero width collapses the count area of the shared group layout so it takes no room in
		// the row.
		groupCountll.getLayoutParams().width = 0;
		return view;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_healthcare_child_view, null);
		}
		TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
		ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);

		groupTitle.setTextAppearance(mContext, R.style.health_care_child_style);
		groupTitle.setText((String) getChild(groupPosition, childPosition));

		arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Only the third group shows the picture strip
		if (groupPosition == 2) {
			// The strip reads exactly four image ids, indices 0 to 3. A group flagged as having an
			// image needs at least four entries in getImageIds.
			if (mHealthCareTipsList.get(groupPosition).isHasImage()) {
				view.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
				ImageView image1 = (ImageView) view.findViewById(R.id.image1);
				ImageView image2 = (ImageView) view.findViewById(R.id.image2);
				ImageView image3 = (ImageView) view.findViewById(R.id.image3);
				ImageView image4 = (ImageView) view.findViewById(R.id.image4);
				image1.setImageDrawable(mContext.getResources().getDrawable(
						mHealthCareTipsList.get(groupPosition).getImageIds().get(0)));
				image2.setImageDrawable(mContext.getResources().getDrawable(
						mHealthCareTipsList.get(groupPosition).getImageIds().get(1)));
				image3.setImageDrawable(mContext.getResources().getDrawable(
						mHealthCareTipsList.get(groupPosition).getImageIds().get(2)));
				image4.setImageDrawable(mContext.getResources().getDrawable(
						mHealthCareTipsList.get(groupPosition).getImageIds().get(3)));
			}
		} else {
			// Child views are recycled across groups, so every other group must hide the strip
			// here, or a row that once showed it for group 2 would keep it.
			view.findViewById(R.id.image_layout).setVisibility(View.GONE);
		}

		// Child rows never show the arrow.
		arrow.setVisibility(View.GONE);
		return view;
	}

	/**
	 * The viewHolder class for ListView View
	 */
	static class ViewHolder {
		TextView groupTitle;
		ImageView arrow;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setExpanded(int groupPosition) {
		// Marks the group opened, and notifyDataSetChanged makes the list redraw so getGroupView
		// swaps the plus icon for the minus icon.
		mHealthCareTipsList.get(groupPosition).setExpanded(true);
		notifyDataSetChanged();
	}

	public void setCollapsed(int groupPosition) {
		// Counterpart of setExpanded: it clears the flag, so the next redraw shows the plus icon.
		mHealthCareTipsList.get(groupPosition).setExpanded(false);
		notifyDataSetChanged();
	}

}
