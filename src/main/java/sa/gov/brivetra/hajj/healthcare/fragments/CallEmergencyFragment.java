/*
 * Fragment that shows the emergency call list. onAttach keeps the activity as context, and
 * onCreateView inflates the layout and hides its header. onViewCreated then fills the list view
 * with an adapter over the entries from ApplicationUtil.getCallEmergencyDetailEntityList. The
 * Android lifecycle calls these in that order, so mContext is set before the adapter is built.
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
import sa.gov.brivetra.hajj.healthcare.adapters.CallEmergencyListAdapterUpdated;
import sa.gov.brivetra.hajj.healthcare.entity.ContactDetailsEntity;
import sa.gov.brivetra.hajj.healthcare.utils.ApplicationUtil;

public class CallEmergencyFragment extends Fragment{

	private Context mContext = null;
	private View view = null;
	private ListView m_emergencyCallListView = null;
	private CallEmergencyListAdapterUpdated mcallEmergencyAdapter = null;
	private ArrayList<ContactDetailsEntity> mContactDetails;
	private ListView mContactDetailsListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.call_emergency_layout, container, false);
		
		// The header is hidden and takes no space.
		this.view.findViewById(R.id.call_ememergency_title_header).setVisibility(View.GONE);
    	return this.view;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initFields(view);
		
	}
	
	/**
	 * Looks up the list through this.view rather than viewObj; both are the view returned by
	 * onCreateView, so either works.
	 */
	private void initFields(View viewObj) {
		this.m_emergencyCallListView 
									= (ListView) this.view.findViewById(R.id.call_ememergency_listview);
		this.mcallEmergencyAdapter = new CallEmergencyListAdapterUpdated(this.mContext,
				ApplicationUtil.getCallEmergencyDetailEntityList(this.mContext));
    	
		this.m_emergencyCallListView.setAdapter(this.mcallEmergencyAdapter);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before initFields, which passes this context to both the adapter and the list
		// builder.
		this.mContext = activity;
	}

}
