package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.text.Html;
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
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * <p>
 * This class is responsible for adapting the data accordingly to the expandable
 * list of the health tips.
 * 
 * @see BaseExpandableListAdapter
 */
public class HealthTipsAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<HealthCareTipsEntity> mHealthCareTipsList;

    /**
     * <p>
     * Parameterized constructor. Set the details for the parent and the child
     * of the expandable list.
     * </p>
     * 
     * @param mContext
     *            context of calling class.
     * @param mHealthCareTipsList
     *            list of contents.
     */
    public HealthTipsAdapter(Context mContext, ArrayList<HealthCareTipsEntity> mHealthCareTipsList) {
        // The list is kept by reference; setExpanded and setCollapsed write their flags into its
        // entities.
        this.mHealthCareTipsList = mHealthCareTipsList;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return mHealthCareTipsList != null ? mHealthCareTipsList.size() : 0;
    }

    /**
     * 
     * @param groupPosition
     *            position of an group specified.
     * @return This method returns integer the count of children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has as many children as its entity has child titles; a null list gives no
        // groups at all.
        return mHealthCareTipsList != null ? mHealthCareTipsList.get(groupPosition).getChildTitles().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHealthCareTipsList != null ? mHealthCareTipsList.get(groupPosition).getGroupTitle() : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mHealthCareTipsList != null ? mHealthCareTipsList.get(groupPosition).getChildTitles().get(childPosition)
                : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0; with hasStableIds false, the list does not tell rows
        // apart by id.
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

    /**
     * To get the intended group the expandable list.
     * 
     * @param groupPosition
     *            position of an group specified.
     * @param isExpanded
     *            flag to verify the group view is expanded or not.
     * @param view
     *            group view needs to be inflated.
     * @param parent
     *            view of a parent class of the view.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        // No holder is kept, so the child views are looked up again on every call, for new and
        // recycled rows alike.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Find view for the list item layout.
            view = inflater.inflate(R.layout.layout_healthcare_group_view, null);
        }

        TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
        ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);
        LinearLayout groupCountll = (LinearLayout) view.findViewById(R.id.img_group_count_layout);
        TextView groupCountTv = (TextView) view.findViewById(R.id.tv_img_count);
        
        if (ApplicationUtil.getCurrentLocale(mContext).equals("en")) {
        // The number is the position plus one, padded to two digits: position 0 shows "01" and
        // position 9 shows "10".
        groupCountTv.setText((groupPosition < 9 ? "0" : "")+(groupPosition+1));
        }else{
        // The numeral table is indexed by position, so it needs an entry for each group.
        groupCountTv.setText(AppConstants.ARABIC_NUMERAL[groupPosition]);
        }

        // The size is set after the style is applied so that the 16sp size wins over the style's
        // own size.
        groupTitle.setTextAppearance(mContext, R.style.health_care_group_style);
        groupTitle.setText((String) getGroup(groupPosition));
        groupTitle.setTextSize(16.0F);

        // The plus or minus icon follows the entity's own flag, set through setExpanded and
        // setCollapsed, not the isExpanded argument.
        if (mHealthCareTipsList.get(groupPosition).isExpanded()) {
            arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_minus));
        } else {
            arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_plus));
        }

        return view;
    }

    /**
     * To set the data and view for each child.
     * 
     * @param groupPosition
     *            position of an group specified.
     * @param childPosition
     *            position of an child element in specified in the group.
     * @param isLastChild
     *            flag to verify the child element is the last one.
     * @param view
     *            child view needs to be inflated.
     * @param parent
     *            view of a parent class of the view.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Child rows reuse the group layout. The green background is set only when a row is
        // inflated, and recycled child rows keep it.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Find view for the list item layout.
            view = inflater.inflate(R.layout.layout_healthcare_group_view, null);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_healthcare_tips_green));
        }

        TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
        ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);
        LinearLayout groupCountll = (LinearLayout) view.findViewById(R.id.img_group_count_layout);
        TextView groupCountTv = (TextView) view.findViewById(R.id.tv_img_count);

        groupTitle.setTextAppearance(mContext, R.style.health_care_child_style);
        // Child titles may hold HTML markup, which is rendered rather than shown as raw text.
        groupTitle.setText(Html.fromHtml((String) getChild(groupPosition, childPosition)));
        // The colour and size are set after the style so that they override it.
        groupTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        groupTitle.setTextSize(15.0F);

        arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_white_arrow));
        // INVISIBLE keeps the count slot's space, so child text lines up with the group titles
        // above; GONE would shift it to the start.
        groupCountll.setVisibility(View.INVISIBLE);
        arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        arrow.setVisibility(View.GONE);

        return view;
    }

    /**
     * To identify the child is selectable or not.
     * 
     * @param groupPosition
     *            position of an group specified.
     * @param childPosition
     *            position of an child element in specified in the group.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * To set the expanded state of the group.
     * 
     * @param groupPosition
     *            position of an group specified.
     */
    public void setExpanded(int groupPosition) {
        // The flag is stored in the model, and the refresh makes getGroupView draw the matching
        // icon.
        mHealthCareTipsList.get(groupPosition).setExpanded(true);
        // Refresh the view.
        notifyDataSetChanged();
    }

    /**
     * To reset the group to collapsed state.
     * 
     * @param groupPosition
     *            position of an group specified.
     */
    public void setCollapsed(int groupPosition) {
        mHealthCareTipsList.get(groupPosition).setExpanded(false);
        notifyDataSetChanged();
    }

    /*
     * The 'ViewHolder' class to stores reference to each item/view so that the
     * application doesn't have to do a (relatively) expensive view lookup each
     * time the need to display data.
     */
    static class ViewHolder {
        TypefacedTextView groupTitle;
        ImageView arrow;
    }
}
