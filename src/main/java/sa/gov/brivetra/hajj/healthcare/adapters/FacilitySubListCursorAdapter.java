package sa.gov.brivetra.hajj.healthcare.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * Responsible to bind facility list data with facility's individual list item.
 */
public class FacilitySubListCursorAdapter extends CursorAdapter {

    /**
     * Shown when the cursor's facility name is null or empty.
     */
    private static final String NONAME = "Primary Health Clinic";
    private static final String NOADDRESS = "Address Unavailable.";
    private int mPosition;

    // ViewHolder
    static class ViewHolder {
        TypefacedTextView tvTipName = null;
        TypefacedTextView tvTipSubCaption = null;
        TextView tvCount;

    }

    /**
     * autoRequery is passed on to CursorAdapter unchanged.
     */
    public FacilitySubListCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Columns are found by name on every bind; getColumnIndex gives -1 for a name the cursor
        // lacks.
        String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
        String servicesOffered = cursor.getString(cursor.getColumnIndex("services_offered"));
        String facilityType = cursor.getString(cursor.getColumnIndex("facility_type"));
        String number = cursor.getString(cursor.getColumnIndex("facility_number"));
        // Two lines: the type, then the services label followed directly by the services, e.g.
        // "Hospital\n" + label + "Surgery". A null part is appended as the text "null".
        StringBuilder subCaptionTxt = new StringBuilder(20).append(facilityType)
                .append("\n").append(mContext.getString(R.string.txt_services_offered))
                .append(servicesOffered);
        viewHolder.tvTipName.setText(facilityName==null||facilityName.isEmpty()?NONAME:facilityName);
        viewHolder.tvTipSubCaption.setText(subCaptionTxt.toString());
        // Only the "en" locale shows Latin digits; every other locale looks the number up in the
        // 1-based numeral table.
        if (ApplicationUtil.getCurrentLocale(mContext).equals("en")) {
            viewHolder.tvCount.setText(getFormattedNumber(number));
        } else {
            try {
                // A number that is not an integer, or falls outside the table, is caught below and
                // shown in the padded Latin form.
                int position = Integer.parseInt(number);
                viewHolder.tvCount.setText(AppConstants.ARABIC_NUMERAL[position - 1]);
            } catch (NumberFormatException exception) {
                viewHolder.tvCount.setText(getFormattedNumber(number));
            } catch (Exception exception) {
                viewHolder.tvCount.setText(getFormattedNumber(number));
            }
        }
    }

    private String getFormattedNumber(String number) {
        // Pads to two characters: "7" becomes "07", "" becomes "0", and "12" is unchanged. A
        // missing number shows nothing.
        if (number == null) {
            return "";
        }
        if (number.length() <= 1) {
            return "0" + number;
        }
        return number;
    }

    /**
     * bindView reads the ViewHolder from the tag, so every row made here must have it set before
     * it is returned.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        /*
         * A ViewHolder keeps references to children views to avoid unneccessary
         * calls to findViewById() on each row.
         */
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Find view for the list item layout.
        View view = inflater.inflate(R.layout.facility_sub_item_list_layout, null, false);
        // Find views for the UI elements.
        holder.tvTipName = (TypefacedTextView) view.findViewById(R.id.fc_sub_textview_facility_name);
        holder.tvTipSubCaption = (TypefacedTextView) view.findViewById(R.id.fc_textview_facility_sub_caption);

        // Only this adapter fills the count view of the shared row layout.
        holder.tvCount = (TextView) view.findViewById(R.id.facility_sub_count_tv);

        /* Store references to the views in the holder */
        view.setTag(holder);

        return view;
    }

}
