/*
 * Backs a list of facility names held in a plain string array, which changeData can replace.
 * getView inflates a row only when none is recycled and then sets its text. A tap passes the row's
 * string to the NavigationListener given through setNavigationListener, so that listener has to be
 * set before any row is tapped.
 */
package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.callbacks.NavigationListener;

/**
 * Shows one row per string. A tap hands that string, as a one-element array, to the navigation
 * listener.
 */
public class FacilityListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * May be null, which shows no rows.
     */
    private String[] mData = null;
    private NavigationListener mListener = null;

    public FacilityListAdapter(Context context, String[] data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setNavigationListener(NavigationListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the rows and refreshes the list.
     */
    public void changeData(String[] data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.facility_list_item, parent, false);
        }
        // There is no holder here, so findViewById runs on every bind.
        TextView tvName = (TextView) convertView.findViewById(R.id.facility_list_item_tv);
        tvName.setText(mData[position]);
        // Replaced on every bind, so a reused row hands on its current string.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured by this listener, but mData is read when the tap happens,
                // so after changeData the string comes from the new array.
                mListener.navigateTo(new String[] {mData[position]});
            }
        });
        return convertView;
    }
}
