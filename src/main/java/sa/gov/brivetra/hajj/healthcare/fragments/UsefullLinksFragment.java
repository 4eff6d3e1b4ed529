/*
 * Fragment that lists two useful links. onCreateView inflates the shared facility list layout,
 * hides its header and builds the link entries. onViewCreated then binds them to the list through
 * a UsefullLinkAdapter, using the context saved in onAttach.
 */
package sa.gov.brivetra.hajj.healthcare.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.UsefullLinkAdapter;
import sa.gov.brivetra.hajj.healthcare.entity.UsefulLinkEntity;

public class UsefullLinksFragment extends Fragment {

	private Context mContext = null;
	private View view = null;
	/**
	 * Filled in onCreateView and read in initFields.
	 */
	private ArrayList<UsefulLinkEntity> mUsefulLinks;
	private ListView mUsefulLinksListView;
	private UsefullLinkAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.facility_list_layout, container, false);
		
		// Hides the shared layout's header.
		this.view.findViewById(R.id.faclity_list_title_header).setVisibility(View.GONE);
		// Must run here, before onViewCreated, because initFields hands mUsefulLinks to the
		// adapter; getString also needs the fragment to be attached, which holds during
		// onCreateView.
		createDummyData();
    	return this.view;
	}
	
	private void createDummyData() {
		mUsefulLinks = new ArrayList<UsefulLinkEntity>(2);
		// The loop and switch fix the order: index 0 adds the ministry_of_health_link entry and
		// index 1 the centre_for_disease_link entry. Each heading comes from string resources, so
		// it follows the app's language.
		for (int i=0 ; i<2 ; i++) {
			switch (i) {
				case 0:
					mUsefulLinks.add(new UsefulLinkEntity(
							getString(R.string.ministry_of_health_link),
							"http://www.brivetra.gov.sa/en/hajj/pages/healthregulations.aspx"));
					break;
				case 1:
					mUsefulLinks.add(new UsefulLinkEntity(
							getString(R.string.centre_for_disease_link),
							"http://wwwnc.cdc.gov/travel/notices/alert/hajj-umrah-saudi-arabia"));
					break;
				default:
					break;
			}
		}
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initFields(view);
	}
	
	private void initFields(View viewObj) {
		
		// Reads from this.view, which is the same view onViewCreated received.
		this.mUsefulLinksListView = (ListView) this.view.findViewById(R.id.faclity_list_listview);
		this.mAdapter = new UsefullLinkAdapter(this.mContext, this.mUsefulLinks);
		this.mUsefulLinksListView.setAdapter(this.mAdapter);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

}
