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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HealthcareExpandableDetailsEntity;

/**
 * An expandable list in which each group has one child, whose HTML text is read from an asset file
 * the first time it is needed and then kept in the entity.
 */
public class HeatStrokeAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<HealthcareExpandableDetailsEntity> mHealthCareTipsList;

    public HeatStrokeAdapter(Context mContext, ArrayList<HealthcareExpandableDetailsEntity> mHealthCareTipsList) {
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

        // Every group has exactly one child, so childPosition is never used to pick the text.
        return mHealthCareTipsList != null ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHealthCareTipsList != null ? mHealthCareTipsList.get(groupPosition).getGroupTitle() : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child text is read from the asset only while the entity holds none. If the read
        // fails, null is stored again, so the next call tries the file again.
        String child = mHealthCareTipsList.get(groupPosition).getChildText();
        if (child == null) {
            String filePath = mHealthCareTipsList.get(groupPosition).getChildFilePath();
            child = readFromFile(filePath);
            mHealthCareTipsList.get(groupPosition).setChildText(child);
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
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

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Find view for the list item layout.
            view = inflater.inflate(R.layout.layout_healthcare_group_view, null);
        }

        TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);
        ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);
        LinearLayout groupCountll = (LinearLayout) view.findViewById(R.id.img_group_count_layout);
        TextView groupCountTv = (TextView) view.findViewById(R.id.tv_img_count);

        groupTitle.setTextAppearance(mContext, R.style.health_care_group_style);
        groupTitle.setText((String) getGroup(groupPosition));
        groupTitle.setTextSize(16.0F);

        if (mHealthCareTipsList.get(groupPosition).isExpanded()) {
            arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_minus));
        } else {
            arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_plus));
        }
        // Narrows the count slot to zero width, so the group title takes the row's full width. The
        // change applies on the next layout pass.
        groupCountll.getLayoutParams().width = 0;

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Find view for the list item layout.
            view = inflater.inflate(R.layout.layout_healthcare_child_view, null);

            // The grey background is set only on inflate; recycled child rows keep it.
            view.setBackgroundResource(R.color.child_bg_grey);
        }

        TypefacedTextView groupTitle = (TypefacedTextView) view.findViewById(R.id.tv_group_title);

        ImageView arrow = (ImageView) view.findViewById(R.id.img_group_arrow);

        groupTitle.setTextAppearance(mContext, R.style.health_care_child_style);
        String content = (String) getChild(groupPosition, childPosition);
        // Null or empty content leaves the text that the recycled row showed before.
        if (content != null && content.length() > 0) {
            groupTitle.setText(Html.fromHtml(content));
        }
        groupTitle.setTextSize(16.0F);

        arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_white_arrow));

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
        // The flag is stored in the model, and the refresh redraws the group's icon.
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

    /**
     * 
     * @param filePath
     *            path of the asset file to read
     * @return the UTF-8 content of the asset file, or null if it could not be
     *         read
     */
    private String readFromFile(String filePath) {
        // Returns null if the asset cannot be opened or read.
        String receiveString = null;
        try {
            // pass the path to the file as a parameter
            InputStream inputStream = mContext.getAssets().open(filePath);

            if (inputStream != null) {
                byte[] buffer = null;
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                try {
                    // The buffer is sized to available(). If that is 0, read returns 0 at once,
                    // the loop ends, and the result is an empty string.
                    buffer = new byte[inputStream.available()];
                    int len = 0;
                    // Reads continue until read returns -1 at end of stream, or 0.
                    while ((len = inputStream.read(buffer)) > 0) {

                        byteBuffer.write(buffer, 0, len);
                    }
                    // "UTF8" is a standard alias for the UTF-8 charset.
                    receiveString = new String(byteBuffer.toByteArray(), "UTF8");
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    // The stream is closed whether or not the read succeeded.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return receiveString;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void changeData(ArrayList<HealthcareExpandableDetailsEntity> mExpandListArray) {

        mHealthCareTipsList = mExpandListArray;
    }

}
