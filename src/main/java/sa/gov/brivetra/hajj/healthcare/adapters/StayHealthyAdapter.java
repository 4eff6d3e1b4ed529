/*
 * Backs an expandable list of health tips built from a list of tip entities, each giving a group
 * title, its child titles and an expanded flag. Group rows draw a plus or minus icon from that
 * stored flag. The host keeps the flag current through setExpanded and setCollapsed, which update
 * the entity and redraw the list. Child rows show a single child title with the arrow hidden and
 * carry no image content.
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

public class StayHealthyAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference, so expand flags are written into the caller's entities; a null list means
	 * zero groups.
	 */
	private ArrayList<HealthCareTipsEntity> mHealthCareTipsList;
	private Context mContext;

	public StayHealthyAdapter(Context context, ArrayList<HealthCareTipsEntity> mHealthCareTipsList) {
		super();
		mContext = context;
		this.mHealthCareTipsList = mHealthCareTipsList;
	}

	@Override
	public int getGroupCount() {
		return (mHealthCareTipsList != null) ? mHealthCareTipsList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One row per child title, so two titles under a group give two child rows.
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
		// All ids are 0, and with hasStableIds false the list does not rely on them.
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
			// Inflated only when no recycled view is offered; a reused view has its title and icon
			// overwritten below.
			view = inflater.inflate(R.layout.layout_healthcare_group_view, null);
		}
		TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
		ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);
		LinearLayout groupCountll = (LinearLayout) view.findViewById(R.id.img_group_count_layout);
		groupTitle.setTextAppearance(mContext, R.style.health_care_group_style);
		groupTitle.setText((String) getGroup(groupPosition));
		// Reads the stored flag rather than the isExpanded argument, so the icon changes only
		// after setExpanded or setCollapsed.
		if (mHealthCareTipsList.get(groupPosition).isExpanded()) {
			arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_minus));
		} else {
			arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_plus));
		}

		// Zero width removes the count area of the shared group layout from the row.
		groupCountll.getLayoutParams().width = 0;
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_healthcare_child_view, null);
		}

		TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
		ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);

		groupTitle.setTextAppearance(mContext, R.style.health_care_child_style);

		groupTitle.setText((String) getChild(groupPosition, childPosition));

		// Child rows reuse a layout that has an arrow view but never show it.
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
		// Sets the flag, then notifyDataSetChanged makes the list call getGroupView again so the
		// minus icon appears.
		mHealthCareTipsList.get(groupPosition).setExpanded(true);
		notifyDataSetChanged();
	}

	public void setCollapsed(int groupPosition) {
		// Clears the flag and redraws the list so the plus icon returns.
		mHealthCareTipsList.get(groupPosition).setExpanded(false);
		notifyDataSetChanged();
	}

}
