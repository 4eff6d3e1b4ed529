/*
 * Builds a fixed set of five health-tip groups from string resources and shows them in an
 * expandable list. Each child click opens a detail screen, with an extra that selects the section.
 * createDummyData must run before initFields, because the adapter is created from mData. The group
 * order built there is the same group order that onChildClick routes on, so reordering the groups
 * means changing both methods. Expand and collapse events are passed on to the adapter by group
 * position.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.HealthTipsAdapter;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HealthCareTipsEntity;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class HealthTipsActivity extends Activity implements ExpandableListView.OnChildClickListener {

    private ExpandableListView mHealthTipsListView = null;
    private HealthTipsAdapter mAdapter;
    private ArrayList<HealthCareTipsEntity> mData;
    private TypefacedTextView m_headerTextView = null;

    private Bitmap bitmap = null;
    private Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.health_tips_layout);

        // Order matters: initFields hands mData to the adapter, so the data must already exist.
        createDummyData();
        initFields();
    }

    private void createDummyData() {

        // The 4 is only an initial capacity; the list grows to hold the five groups.
        mData = new ArrayList<HealthCareTipsEntity>(4);
        // The loop index becomes the group position, from 0 to 4, so group i of the list is the
        // case i below.
        for (int i = 0; i < 5; i++) {
            HealthCareTipsEntity hcteObj = new HealthCareTipsEntity();
            // Child counts per group are 2, 7, 3, 5 and 1; child positions in onChildClick follow
            // the order of the add calls.
            ArrayList<String> childData = new ArrayList<String>(4);
            switch (i) {
            case 0:
                hcteObj.setGroupTitle(getResources().getString(R.string.how_to_stay_healthy));
                childData.add(getResources().getString(R.string.stay_healthy));
                childData.add(getResources().getString(R.string.pack_travel_kit));
                break;
            case 1:
                hcteObj.setGroupTitle(getResources().getString(R.string.are_you_feeling));
                childData.add(getResources().getString(R.string.sore_throat_runny));
                childData.add(getResources().getString(R.string.diarrhea));
                childData.add(getResources().getString(R.string.fever));
                childData.add(getResources().getString(R.string.headache));
                childData.add(getResources().getString(R.string.muscle));
                // The seven children of group 1 are positions 0 to 6, matching the STEP_SORE
                // values sent for them.
                childData.add(getResources().getString(R.string.diabetes_hypertension));
                childData.add(getResources().getString(R.string.hypertension));
                break;
            case 2:
                hcteObj.setGroupTitle(getResources().getString(R.string.conditions_aware));
                childData.add(getResources().getString(R.string.heatstroke));
                childData.add(getResources().getString(R.string.mers_cov));
                childData.add(getResources().getString(R.string.ebola));
                break;
            case 3:
                // The five children of group 3 are positions 0 to 4, matching the STEP_HAJJ
                // values.
                hcteObj.setGroupTitle(getResources().getString(R.string.prepare_5_day));
                childData.add(getResources().getString(R.string.before_depart));
                childData.add(getResources().getString(R.string.day_2_mina));
                childData.add(getResources().getString(R.string.day_3_mina));
                childData.add(getResources().getString(R.string.day_4_mina));
                childData.add(getResources().getString(R.string.day_5_mina));
                break;
            case 4:
                hcteObj.setGroupTitle(getResources().getString(R.string.food_water_safety));
                childData.add(getResources().getString(R.string.whats_good));
                break;
            }
            // Each group gets its own child list, created fresh inside the loop.
            hcteObj.setChildTitles(childData);
            mData.add(hcteObj);
        }
    }

    private void initFields() {
        m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
        m_headerTextView.setText(getResources().getString(R.string.health_care_tips_text));
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_healthcare_tip_icon);
        drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (ApplicationUtil.getCurrentLocale(this).equals("en")) {
            m_headerTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            m_headerTextView.setCompoundDrawables(null, null, drawable, null);
        }

        // The click listener is set before the adapter, and both expand listeners below report
        // group positions to the same adapter.
        mHealthTipsListView = (ExpandableListView) findViewById(R.id.health_tips_list_listview);
        mHealthTipsListView.setOnChildClickListener(this);
        mHealthTipsListView.setDivider(getResources().getDrawable(R.drawable.green_divider_line));
        mAdapter = new HealthTipsAdapter(this, mData);
        mHealthTipsListView.setAdapter(mAdapter);

        mHealthTipsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The adapter is told which group opened; with the collapse listener below it
                // receives every open and close event.
                mAdapter.setExpanded(groupPosition);
            }
        });
        mHealthTipsListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mAdapter.setCollapsed(groupPosition);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllFields();
    }

    private void clearAllFields() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPos, int childPos, long id) {

        // Group 0 opens a different screen for each of its two children and carries no extra.
        if (groupPos == 0 && childPos == 0) {
            Intent intent = new Intent(this, StayHealthyActivity.class);
            startActivity(intent);
        } else if (groupPos == 0 && childPos == 1) {
            Intent intent = new Intent(this, TravelHealthKitActivity.class);
            startActivity(intent);
        } else if (groupPos == 1) {
            Intent intent = new Intent(this, SoreThroatActivity.class);
            switch (childPos) {
            case 0:
                intent.putExtra("STEP_SORE", 0);
                break;
            case 1:
                intent.putExtra("STEP_SORE", 1);
                break;
            case 2:
                intent.putExtra("STEP_SORE", 2);
                break;
            case 3:
                intent.putExtra("STEP_SORE", 3);
                break;
            case 4:
                intent.putExtra("STEP_SORE", 4);
                break;
            case 5:
                intent.putExtra("STEP_SORE", 5);
                break;
            case 6:
                intent.putExtra("STEP_SORE", 6);
                break;
            default:
                intent.putExtra("STEP_SORE", 0);
            }
            startActivity(intent);
        } else if (groupPos == 2) {
            Intent intent = new Intent(this, HeatStrokeActivity.class);
            // The ids select heatstroke, MERS and Ebola in HeatStrokeActivity. With no matching
            // case the extra is left unset, and that screen then defaults to ID_HEATSTROKE.
            switch (childPos) {
            case 0:
                intent.putExtra("option_index", AppConstants.ID_HEATSTROKE);
                break;
            case 1:
                intent.putExtra("option_index", AppConstants.ID_MERS_COV);
                break;
            case 2:
                intent.putExtra("option_index", AppConstants.ID_EBOLA);
                break;
            }
            startActivity(intent);
        } else if (groupPos == 3) {
            Intent intent = new Intent(this, PreparingHajjActivity.class);
            switch (childPos) {
            case 0:
                intent.putExtra("STEP_HAJJ", 0);
                break;
            case 1:
                intent.putExtra("STEP_HAJJ", 1);
                break;
            case 2:
                intent.putExtra("STEP_HAJJ", 2);
                break;
            case 3:
                intent.putExtra("STEP_HAJJ", 3);
                break;
            case 4:
                intent.putExtra("STEP_HAJJ", 4);
                break;
            default:
                intent.putExtra("STEP_HAJJ", 0);
            }
            startActivity(intent);
        } else if (groupPos == 4) {
            switch (childPos) {
            case 0:
                Intent intent = new Intent(this, FoodAndWaterSafetyActivity.class);
                startActivity(intent);
                break;
            }
        }
        // Always reports the click as handled, even when no branch starts a screen.
        return true;
    }

}
