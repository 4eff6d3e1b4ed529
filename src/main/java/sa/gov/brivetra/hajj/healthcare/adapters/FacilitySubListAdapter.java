package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.entity.FacilityIndividualEntity;

/**
 * Responsible to bind facility list data with facility's individual list item.
 */
public class FacilitySubListAdapter extends BaseAdapter {
    // Object instances
    private Context mContext = null;
    /**
     * The list is kept by reference, so changes the caller makes to it appear here after
     * notifyDataSetChanged.
     */
    private ArrayList<FacilityIndividualEntity> mAllFacilitySubArrayList = null;

    // ViewHolders

    private ViewHolder mholder = null;

    public FacilitySubListAdapter(Context context, ArrayList<FacilityIndividualEntity> mList) {
        this.mContext = context;
        this.mAllFacilitySubArrayList = mList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks for a row.
        return mAllFacilitySubArrayList == null ? 0 : mAllFacilitySubArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are row indexes in the range 0 to getCount() - 1.
        return mAllFacilitySubArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position, not the facility.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row already carries its ViewHolder in its tag, so the children are looked up
        // only when a new row is inflated.
        if (view == null) {
            /*
             * A ViewHolder keeps references to children views to avoid
             * unneccessary calls to findViewById() on each row.
             */
            mholder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Find view for the list item layout.
            view = inflater.inflate(R.layout.facility_sub_item_list_layout, parent, false);
            // Find views for the UI elements.

            mholder.tvTipName = (TextView) view.findViewById(R.id.fc_sub_textview_facility_name);
            mholder.tvTipSubCaption = (TextView) view.findViewById(R.id.fc_textview_facility_sub_caption);
            /* Store references to the views in the holder */
            view.setTag(mholder);
        } else {

            /*
             * Get the ViewHolder back to get fast access to the View references.
             */
            mholder = (ViewHolder) view.getTag();
        }

        /*
         * Sets data into 'ViewHolder' respect to position.
         */
        if (this.mAllFacilitySubArrayList != null) {
            FacilityIndividualEntity facilityIndividualEntity = this.mAllFacilitySubArrayList.get(position);
            // A null entry leaves the row showing the text the recycled view held before.
            if (facilityIndividualEntity != null) {
                mholder.tvTipName.setText(facilityIndividualEntity.getmFacilityName());
                mholder.tvTipSubCaption.setText(facilityIndividualEntity.getmFacilitySubName());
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
        TextView tvTipName = null;
        TextView tvTipSubCaption = null;
    }
}
