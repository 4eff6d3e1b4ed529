/*
 * Feeds a ListView from a list of emergency entries that it shares with its caller. getView
 * inflates a row only once, caches its four views in a ViewHolder stored as the row's tag, and on
 * every bind sets the headline, number and description, showing the description only while the
 * entry is expanded. The expanded flag lives on the entry itself. A row tap flips it and
 * notifyDataSetChanged rebinds the visible rows, and the call control passes the entry's number to
 * ApplicationUtil.call with the adapter's context.
 */
package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.entity.CallEmergencyDetailEntity;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * Lists the emergency numbers. Each row shows its headline and number, and its description while
 * the entry is expanded; a tap on the row toggles that, and the call control dials the number.
 */
public class CallEmergencyListAdapterUpdated extends BaseAdapter {

    private Context mContext = null;
    /**
     * Kept by reference; the expanded state is stored on these entries.
     */
    private ArrayList<CallEmergencyDetailEntity> mEmergencyList = null;

    public CallEmergencyListAdapterUpdated(Context context, ArrayList<CallEmergencyDetailEntity> mList) {
        this.mContext = context;
        this.mEmergencyList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getView or getItem for a
        // position.
        return mEmergencyList == null ? 0 : mEmergencyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEmergencyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.call_emergency_list_item, parent, false);
            holder.tvHeadline = (TextView) convertView.findViewById(R.id.call_emergency_headline_tv);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.call_emergency_number_tv);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.call_emergency_description_tv);
            holder.callControl = convertView.findViewById(R.id.call_emergency_call_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CallEmergencyDetailEntity entity = mEmergencyList.get(position);
        holder.tvHeadline.setText(entity.getmHeadLineTitle());
        holder.tvNumber.setText(entity.getCallerNumber());
        holder.tvDescription.setText(entity.getmDescription());
        // GONE rather than INVISIBLE, so a collapsed row takes no room for the description.
        holder.tvDescription.setVisibility(entity.ismIsExpanded() ? View.VISIBLE : View.GONE);

        // Both listeners are replaced on every bind, so a reused row acts on its current entry.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                entity.setmIsExpanded(!entity.ismIsExpanded());
                // Refreshing the whole list rebinds this row, which reads the flipped flag and
                // shows or hides the description.
                notifyDataSetChanged();
            }
        });
        holder.callControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationUtil.call(mContext, entity.getCallerNumber());
            }
        });
        return convertView;
    }

    /**
     * The row's views, found once in getView and kept as the row's tag.
     */
    static class ViewHolder {
        TextView tvHeadline = null;
        TextView tvNumber = null;
        TextView tvDescription = null;
        View callControl = null;
    }
}
