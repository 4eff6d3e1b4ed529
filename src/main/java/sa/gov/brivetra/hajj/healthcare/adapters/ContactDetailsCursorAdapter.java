/*
 * Shows rows of the contact_details table in a list. CursorAdapter calls newView only for a fresh
 * row, which inflates the item layout and caches its four text views in a ViewHolder tag. It calls
 * bindView for every row shown, which copies the cursor's current row into those views. Every
 * value is read by column name through getString.
 */
package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppDbContract.ContactDetails;

/**
 * Binds each contact_details row to its list item: name, number, address and url. The address
 * joins the address, city and state, country and pin code columns, one line each.
 */
public class ContactDetailsCursorAdapter extends CursorAdapter {

    static class ViewHolder {
        TextView tvName = null;
        TextView tvNumber = null;
        TextView tvAddress = null;
        TextView tvUrl = null;
    }

    /**
     * autoRequery is passed on to CursorAdapter unchanged.
     */
    public ContactDetailsCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_details_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) view.findViewById(R.id.contact_name_tv);
        holder.tvNumber = (TextView) view.findViewById(R.id.contact_number_tv);
        holder.tvAddress = (TextView) view.findViewById(R.id.contact_address_tv);
        holder.tvUrl = (TextView) view.findViewById(R.id.contact_url_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvName.setText(getString(cursor, ContactDetails.COLUMN_CONTACT_NAME));
        holder.tvNumber.setText(getString(cursor, ContactDetails.COLUMN_CONTACT_NUMBER));
        holder.tvUrl.setText(getString(cursor, ContactDetails.COLUMN_URL));
        // Empty parts are left out, so no blank lines show.
        StringBuilder address = new StringBuilder();
        // The order here is the order of the address lines.
        for (String column : new String[] {ContactDetails.COLUMN_ADDRESS, ContactDetails.COLUMN_CITY_STATE,
                ContactDetails.COLUMN_COUNTRY, ContactDetails.COLUMN_PIN_CODE}) {
            String part = getString(cursor, column);
            if (part != null && !part.isEmpty()) {
                // A newline goes only before a part that follows another. For example, address
                // "Gate 5", an empty city and state, and country "KSA" give "Gate 5\nKSA".
                address.append(address.length() > 0 ? "\n" : "").append(part);
            }
        }
        holder.tvAddress.setText(address.toString());
    }

    /**
     * Looks the column index up by name on every call. The cursor must include every column that
     * bindView reads.
     */
    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
