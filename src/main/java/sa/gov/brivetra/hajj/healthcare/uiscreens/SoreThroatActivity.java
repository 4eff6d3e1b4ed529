/*
 * Shows health tips for one condition as an expandable list of titled groups. The condition comes
 * from the launching intent's STEP_SORE index. onCreate reads that index and sets the header, then
 * picks the Arabic or English loader by the current locale. After that, initFields builds the
 * adapter from the list the loader produced, so the loader must run first. Each loader reads one
 * asset per group, strips HTML markup with Html.fromHtml and stores the plain text as that group's
 * only child. Expand and collapse events go to the adapter, child clicks are consumed, and the
 * header icon's bitmap is recycled in onDestroy.
 */
package sa.gov.brivetra.hajj.healthcare.uiscreens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.SoreThroatAdapter;
import sa.gov.brivetra.hajj.healthcare.components.TypefacedTextView;
import sa.gov.brivetra.hajj.healthcare.entity.HealthCareTipsEntity;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

/**
 * Implements OnChildClickListener so initFields can register the activity itself on the list.
 * onChildClick is the one method that interface asks for.
 */
public class SoreThroatActivity extends Activity implements ExpandableListView.OnChildClickListener {

    /**
     * Null until initFields looks it up. It must not be used from the loaders, which run before
     * initFields.
     */
    private ExpandableListView mHealthTipsListView = null;
    /**
     * Looked up in onCreate before either loader runs, because each loader case writes the
     * condition title into it and initFields later adds the icon to it.
     */
    private TypefacedTextView m_headerTextView = null;
    /**
     * Built once in onCreate and never rebuilt. It is null only when stepIndex is outside 0 to 6.
     */
    private ArrayList<HealthCareTipsEntity> mData;
    /**
     * Kept as a field so the anonymous expand and collapse listeners created in initFields can
     * reach it when they fire.
     */
    private SoreThroatAdapter mAdapter;
    /**
     * Holds the decoded header icon so clearAllFields can recycle it in onDestroy. It is null
     * before initFields and after cleanup.
     */
    private Bitmap bitmap = null;
    /**
     * Wraps the bitmap for the header's compound drawable. It is nulled with the bitmap on
     * destroy.
     */
    private Drawable drawable = null;
    /**
     * Selects one of seven conditions, 0 to 6, in loadData and loadArabicData. It stays 0 when the
     * intent is null, which maps to the sore throat step.
     */
    private int stepIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, since window features cannot be
        // requested once content has been set.
        super.onCreate(savedInstanceState);

        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set content view
        setContentView(R.layout.health_tips_layout);

        // Bundle.getInt returns 0 when the STEP_SORE key is absent, so a missing extra also lands
        // on step 0, the same as the field's default.
        if (getIntent() != null) {
            stepIndex = getIntent().getExtras().getInt("STEP_SORE");
        }

        // initialize the header
        m_headerTextView = (TypefacedTextView) findViewById(R.id.header_title_tv);
        // This text is only a fallback. Each loader case from 0 to 6 overwrites it, so it stays on
        // screen only for an index outside that range, e.g. 7.
        m_headerTextView.setText(getResources().getString(R.string.are_you_feeling));


        // Only the exact code "ar" selects the Arabic loaders. Every other locale, not just "en",
        // gets the English assets.
        if (ApplicationUtil.getCurrentLocale(this).equals("ar")) {
            loadArabicData();
        }
        else {
            loadData();
        }
        // Must follow the loader, because initFields hands mData to the adapter. Called earlier,
        // the adapter would be built from null.
        initFields();
    }

    /**
     * Maps stepIndex to a header string and one of seven English list builders. The header
     * resources are the same ones loadArabicData uses, so only the asset files differ between the
     * two paths.
     */
    private void loadData() {
        switch (stepIndex) {
            case 0:
                m_headerTextView.setText(getResources().getString(R.string.sore_throat_runny));
                mData = getStep1SoreStepsList();
                break;
            case 1:
                m_headerTextView.setText(getResources().getString(R.string.diarrhea));
                mData = getStep2DiarrheaStepsList();
                break;
            case 2:
                m_headerTextView.setText(getResources().getString(R.string.fever));
                mData = getStep3feverStepsList();
                break;
            case 3:
                m_headerTextView.setText(getResources().getString(R.string.headache));
                mData = getStep4HeadaceStepsList();
                break;
            case 4:
                m_headerTextView.setText(getResources().getString(R.string.muscle));
                mData = getStep5MuscleStepsList();
                break;
            case 5:
                m_headerTextView.setText(getResources().getString(R.string.diabetes_hypertension));
                mData = getStep6DiabetesStepsList();
                break;
            case 6:
                m_headerTextView.setText(getResources().getString(R.string.hypertension));
                mData = getStep7HypertensionStepsList();
                break;
            // An unknown index leaves mData null and the header showing the fallback text set in
            // onCreate.
            default:
                break;
        }
    }

    /**
     * Uses the same index-to-condition mapping as loadData. The header strings resolve through
     * resources, so their language follows the app's resource configuration rather than this
     * switch.
     */
    private void loadArabicData() {
        switch (stepIndex) {
        case 0:
            m_headerTextView.setText(getResources().getString(R.string.sore_throat_runny));
            mData = getStep1ArSoreStepsList();
            break;
        case 1:
            m_headerTextView.setText(getResources().getString(R.string.diarrhea));
            mData = getStep2ArDiarrheaStepsList();
            break;
        case 2:
            m_headerTextView.setText(getResources().getString(R.string.fever));
            mData = getStep3ArfeverStepsList();
            break;
        case 3:
            m_headerTextView.setText(getResources().getString(R.string.headache));
            mData = getStep4ArHeadaceStepsList();
            break;
        case 4:
            m_headerTextView.setText(getResources().getString(R.string.muscle));
            mData = getStep5ArMuscleStepsList();
            break;
        case 5:
            m_headerTextView.setText(getResources().getString(R.string.diabetes_hypertension));
            mData = getStep6ArDiabetesStepsList();
            break;
        case 6:
            m_headerTextView.setText(getResources().getString(R.string.hypertension));
            mData = getStep7ArHypertensionStepsList();
            break;
        // As in loadData, an index outside 0 to 6 builds nothing.
        default:
            break;
    }
    }


    /**
     * Builds three groups, one more than every other English loader: what_to_do_text from
     * sore.txt, warn_referal_text from sore2.txt and ensure_cough_text from cough_etiquette.txt.
     * Only the third group carries images.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep1SoreStepsList() {
        // The 3 is an initial capacity, not a limit. The loop bound decides how many groups are
        // added.
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        // Each pass makes a fresh entity and child list, so no two groups share a list.
        for (int i = 0; i < 3; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            // The loop index picks the group. For example, i = 1 gives the warn_referal_text title
            // and the text of sore2.txt.
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("sore.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    // read returns -1 at end of stream and, with a non-empty buffer, never 0, so
                    // "> 0" stops exactly at the end. Writing only readfile bytes keeps a short
                    // last read, such as 1808 bytes, from copying stale buffer contents.
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    is.close();
                    // Decoding waits until all bytes are collected, so a multi-byte UTF-8
                    // character split across two reads still decodes whole. fromHtml turns tags
                    // into spans and decodes entities, and toString keeps only the plain text.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // The same read-decode-strip steps as group 0, only with a different title and
                // asset.
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("sore2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    is.close();
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                entity.setGroupTitle(getResources().getString(R.string.ensure_cough_text));
                try {
                    is = getAssets().open("cough_etiquette.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    is.close();
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());

                    // set the image for the child
                    entity.setHasImage(true);

                    // Four drawable ids, stored in the order added, image1 to image4.
                    ArrayList<Integer> images = new ArrayList<Integer>(4);
                    images.add(R.drawable.image1);
                    images.add(R.drawable.image2);
                    images.add(R.drawable.image3);
                    images.add(R.drawable.image4);
                    entity.setImageIds(images);


                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }
            // Runs whether or not the read failed, so the number of groups always equals the loop
            // bound.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Two groups: what_to_do_text from diarrhea_1.txt, then warn_referal_text from diarrhea_2.txt.
     * Neither sets images.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep2DiarrheaStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        // Only two passes, so the capacity of 3 above is never filled.
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("diarrhea_1.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // The whole asset is buffered before decoding. Its size is bounded only by
                    // memory, as ByteArrayOutputStream grows as needed.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("diarrhea_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            // The entity is added after the switch, so group positions in the adapter follow the
            // loop index: 0 is what to do, 1 is the referral group.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Fever tips in two groups: what_to_do_text from fever_1.txt and warn_referal_text from
     * fever_2.txt.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep3feverStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("fever_1.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // After fromHtml and toString, only plain text reaches the entity, so any
                    // styling in the asset is lost.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("fever_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Headache tips: what_to_do_text from headache_what_to_do.txt and warn_referal_text from
     * headache_warning_referral_signs.txt.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep4HeadaceStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("headache_what_to_do.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // Each group gets exactly one child string on success and none on failure.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("headache_warning_referral_signs.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            // The child list is attached even if empty, so the adapter sees a group with zero
            // children rather than a missing group.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Muscle tips: what_to_do_text from muscle.txt and warn_referal_text from muscle_2.txt.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep5MuscleStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("muscle.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // "UTF8" is an accepted alias of the UTF-8 charset name. If the name were
                    // rejected, the resulting UnsupportedEncodingException is an IOException and
                    // would land in the catch below.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("muscle_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            // Same structure as the other two-group loaders: one entity per pass, added in index
            // order.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Used for stepIndex 5, whose header is diabetes_hypertension. It builds what_to_do_text from
     * diabetes_1.txt and warn_referal_text from diabetes_referal.txt.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep6DiabetesStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("diabetes_1.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("diabetes_referal.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // The referral text for this step comes only from diabetes_referal.txt. The
                    // hypertension assets are used by step 6.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Two groups built from hypertension.txt and hypertension2.txt.
     */
    @SuppressWarnings("resource")
    private ArrayList<HealthCareTipsEntity> getStep7HypertensionStepsList() {
        // Used for stepIndex 6, under the hypertension header.
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("hypertension.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("hypertension2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }

                    // Same decode-and-strip step as the first group, applied to the second asset.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            // Both groups end up in mData in index order, with two entries on success or failure.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    // method to initialize the views
    @SuppressWarnings("deprecation")
    private void initFields() {
        // Set the header icon
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_healthcare_tip_icon);

        // BitmapDrawable(Bitmap) is the deprecated form that takes no Resources. The method's
        // deprecation suppression covers it.
        drawable = new BitmapDrawable(bitmap);
        // setCompoundDrawables draws using the drawable's own bounds. Without this call the bounds
        // are empty and the icon would not appear. Here they match the decoded bitmap's pixel
        // size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only "en" puts the icon on the left. Arabic and every other locale get it on the right,
        // so a locale that loaded English data can still show the icon on the right.
        if (ApplicationUtil.getCurrentLocale(this).equals("en")) {

            m_headerTextView.setCompoundDrawables(drawable, null, null, null);
        }
        else {
            m_headerTextView.setCompoundDrawables(null, null, drawable, null);
        }

        // Set the Health Care tips list
        mHealthTipsListView = (ExpandableListView) findViewById(R.id.health_tips_list_listview);
        // Child taps go to onChildClick, which consumes them.
        mHealthTipsListView.setOnChildClickListener(this);
        // getDrawable(int) is the deprecated single-argument overload, also covered by the
        // suppression above.
        mHealthTipsListView.setDivider(getResources().getDrawable(R.drawable.green_divider_line));
        // Receives mData exactly as the loader left it. For an out-of-range stepIndex that is
        // null.
        mAdapter = new SoreThroatAdapter(this, mData);
        mHealthTipsListView.setAdapter(mAdapter);

        mHealthTipsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // groupPosition indexes mData in the order the loader added groups. For example, 0
                // is the what_to_do_text group.
                mAdapter.setExpanded(groupPosition);

            }
        });

        mHealthTipsListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // Mirrors the expand listener, so the adapter learns of both transitions for the
                // same position.
                mAdapter.setCollapsed(groupPosition);

            }
        });
    }

    // ----------------- Arabic lists --------------------------------

    private ArrayList<HealthCareTipsEntity> getStep1ArSoreStepsList() {
        // Arabic counterpart of the sore throat loader, with three groups and the same titles. It
        // reads sore_arabic.txt, sore_arabic_2.txt and cough_etiquette_arabic.txt.
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 3; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("sore_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // The same whole-file read, UTF-8 decode and HTML stripping as the English
                    // loaders, applied to the Arabic asset.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("sore_arabic_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                entity.setGroupTitle(getResources().getString(R.string.ensure_cough_text));
                try {
                    is = getAssets().open("cough_etiquette_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());

                    // set the image for the child
                    entity.setHasImage(true);

                    // The same four drawable ids as the English loader, so both languages show the
                    // same images.
                    ArrayList<Integer> images = new ArrayList<Integer>(4);
                    images.add(R.drawable.image1);
                    images.add(R.drawable.image2);
                    images.add(R.drawable.image3);
                    images.add(R.drawable.image4);
                    entity.setImageIds(images);


                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }
            // Attached and added on every pass, keeping exactly three groups whatever the asset
            // reads did.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Arabic diarrhea tips: diarrhea_arabic_1.txt under what_to_do_text, then
     * diarrhea_arabic_2.txt under warn_referal_text.
     */
    private ArrayList<HealthCareTipsEntity> getStep2ArDiarrheaStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("diarrhea_arabic_1.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // The asset's bytes are decoded as UTF-8, so the Arabic files must be UTF-8
                    // encoded to display correctly.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("diarrhea_arabic_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            // Group order matches the English diarrhea loader, so positions 0 and 1 mean the same
            // thing in both languages.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Arabic fever tips from fever_arabic_1.txt and fever_arabic_2.txt, under the same two titles
     * as the English version.
     */
    private ArrayList<HealthCareTipsEntity> getStep3ArfeverStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("fever_arabic_1.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // A failed read here only empties this group's children. The second pass still
                    // runs.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("fever_arabic_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Arabic headache tips, built from headache_what_to_do_arabic.txt and
     * headache_warning_referral_signs_arabic.txt.
     */
    private ArrayList<HealthCareTipsEntity> getStep4ArHeadaceStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("headache_what_to_do_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("headache_warning_referral_signs_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // Plain text after markup stripping becomes the group's single child.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Arabic muscle tips, built from muscle_arabic.txt and muscle_arabic_2.txt.
     */
    private ArrayList<HealthCareTipsEntity> getStep5ArMuscleStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("muscle_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("muscle_arabic_2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            // Two entities added in index order, as in the English muscle loader.
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Arabic loader for stepIndex 5, built from diabetes_arabic_1.txt and
     * diabetes_referal_arabic.txt.
     */
    private ArrayList<HealthCareTipsEntity> getStep6ArDiabetesStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("diabetes_arabic_1.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("diabetes_referal_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // The same decode path as the other loaders. The title stays warn_referal_text
                    // from resources.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }

            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    /**
     * Arabic loader for stepIndex 6, built from hypertension_arabic.txt and
     * hypertension_arabic2.txt.
     */
    private ArrayList<HealthCareTipsEntity> getStep7ArHypertensionStepsList() {
        ArrayList<HealthCareTipsEntity> mData = new ArrayList<HealthCareTipsEntity>(3);
        for (int i = 0; i < 2; i++) {
            HealthCareTipsEntity entity = new HealthCareTipsEntity();
            ArrayList<String> list = new ArrayList<String>(3);
            InputStream is = null;
            ByteArrayOutputStream byteStream = null;
            byte[] bytes = null;
            int readfile = 0;
            switch (i) {
            case 0:
                entity.setGroupTitle(getResources().getString(R.string.what_to_do_text));
                try {
                    is = getAssets().open("hypertension_arabic.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                entity.setGroupTitle(getResources().getString(R.string.warn_referal_text));
                try {
                    is = getAssets().open("hypertension_arabic2.txt");
                    byteStream = new ByteArrayOutputStream();
                    bytes = new byte[4096];
                    while ((readfile = is.read(bytes)) > 0) {
                        byteStream.write(bytes, 0, readfile);
                    }
                    // The second group's child text. An IOException leaves this group without
                    // children.
                    list.add(Html.fromHtml(new String(byteStream.toByteArray(), "UTF8")).toString());
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            }
            entity.setChildTitles(list);
            mData.add(entity);
        }
        return mData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy, once the activity is being torn down and the header
        // is no longer needed.
        clearAllFields();
    }

    // method to clear all the fields that are created for this activity
    private void clearAllFields() {
        // clear the bitmap
        if (bitmap != null) {
            // recycle frees the bitmap's pixel memory, and a recycled bitmap must not be drawn
            // again. Nulling the field afterwards keeps a second call from recycling it twice.
            bitmap.recycle();
            bitmap = null;
        }

        // The drawable still wraps the recycled bitmap, so its reference is dropped too.
        drawable = null;
    }

    /**
     * Registered on the list in initFields.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Returning true marks the child click as handled, so tapping a child triggers nothing
        // further in the list.
        return true;
    }
}
