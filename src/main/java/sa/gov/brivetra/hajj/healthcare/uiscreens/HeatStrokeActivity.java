/*
 * Shows the expandable details of one condition, with the condition picked by an int extra.
 * onCreate sets a provisional header and icon and creates the adapter without data. loadData then
 * reads the extra, replaces the header text, fetches the matching list from ApplicationUtil and
 * passes it to the adapter. Only after that is the adapter attached to the list, along with expand
 * and collapse listeners that report group positions to it.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.HeatStrokeAdapter;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HealthcareExpandableDetailsEntity;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * Shows one condition's expandable details, selected by the "option_index" extra: one of the AppConstants ids ID_HEATSTROKE,
 * ID_MERS_COV and ID_EBOLA.
 */
public class HeatStrokeActivity extends FragmentActivity {
    private HeatStrokeAdapter mAdapter = null;
    private ArrayList<HealthcareExpandableDetailsEntity> mData = null;
    private ExpandableListView mExpandableListView = null;
    private TypefacedTextView m_headerTextView = null;

    private Bitmap bitmap = null;
    private Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.health_tips_layout);

        m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
        // loadData overwrites this title for the three ids, so it remains only for any other
        // code.
        m_headerTextView.setText(getResources().getString(R.string.conditions_aware));
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_healthcare_tip_icon);
        drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
            m_headerTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            m_headerTextView.setCompoundDrawables(null, null, drawable, null);
        }

        // The adapter must exist before loadData, which calls changeData on it.
        mAdapter = new HeatStrokeAdapter(this, null);

        mExpandableListView = (ExpandableListView) findViewById(R.id.health_tips_list_listview);
        // loadData runs after the header view is found, since it sets the header text, and before
        // setAdapter, so the list is attached with its data already in place.
        loadData();
        mExpandableListView.setAdapter(mAdapter);

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every expand and collapse of a group reports its position to the adapter.
                mAdapter.setExpanded(groupPosition);
            }
        });
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mAdapter.setCollapsed(groupPosition);
            }
        });
    }

    private void loadData() {
        // A missing extra defaults to the heatstroke list. Any other code leaves mData null, and
        // null is then passed to changeData.
        int index = getIntent().getIntExtra("option_index", AppConstants.ID_HEATSTROKE);
        switch (index) {
        case AppConstants.ID_HEATSTROKE:
            m_headerTextView.setText(getResources().getString(R.string.cond_heatstroke));
            mData = ApplicationUtil.getHeatStrokeList(this);
            break;
        case AppConstants.ID_MERS_COV:
            m_headerTextView.setText(getResources().getString(R.string.cond_mers));
            mData = ApplicationUtil.getMersList(this);
            break;
        case AppConstants.ID_EBOLA:
            m_headerTextView.setText(getResources().getString(R.string.cond_ebola));
            mData = ApplicationUtil.getEbolaList(this);
            break;
        }
        // changeData runs once, with whichever list the switch picked.
        mAdapter.changeData(mData);
    }
}
