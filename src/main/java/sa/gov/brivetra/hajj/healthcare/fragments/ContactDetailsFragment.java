/*
 * Fragment that lists contact details read through a cursor loader. onCreateView inflates the
 * shared facility list layout, hides its header, attaches a cursor adapter that has no cursor and
 * starts loader 0. The loader's cursor later arrives in onLoadFinished and is swapped into that
 * adapter, so the list stays empty until loading finishes.
 */
package sa.gov.brivetra.hajj.healthcare.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import sa.gov.brivetra.hajj.healthcare.R;
import sa.gov.brivetra.hajj.healthcare.adapters.ContactDetailsCursorAdapter;
import sa.gov.brivetra.hajj.healthcare.database.HajjAppCursorLoader;
import sa.gov.brivetra.hajj.healthcare.entity.ContactDetailsEntity;

public class ContactDetailsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private static final String ADDRESS = "<html><body>ABC, Street name, Sector,<br>City, State,<br>Country<br><br>Pin Code: </body></html>";
    private Context mContext = null;
    private View view = null;
    private ArrayList<ContactDetailsEntity> mContactDetails;
    private ContactDetailsCursorAdapter mAdapter;
	private ListView mContactDetailsListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.facility_list_layout, container, false);
		
		// Hides the shared layout's header.
		this.view.findViewById(R.id.faclity_list_title_header).setVisibility(View.GONE);
		// initFields has to come before loadData because onLoadFinished uses mAdapter, which would
		// otherwise still be null.
		initFields(view);
		loadData();
    	return this.view;
	}
	
	/**
	 * Uses the activity's loader manager, so id 0 is scoped to the activity rather than to this
	 * fragment; initLoader reuses an existing loader with that id and calls onCreateLoader only
	 * when none exists.
	 */
	private void loadData()
	{
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
	}
	
	private void createDummyData() {
		mContactDetails = new ArrayList<ContactDetailsEntity>(4);
		
		for (int i=0; i<4; i++) {
			ContactDetailsEntity contactDetails = new ContactDetailsEntity(); 
			switch (i) {
				case 0:
					contactDetails.setTitle("Saudi Ministry of Health");
					contactDetails.setFormattedAddress(ADDRESS);
					contactDetails.setUrl("www.brivetra.gov.sa/EN");
					contactDetails.setContactNumber("27863786378");
					contactDetails.setExpanded(true);
					break;
				case 1:
					contactDetails.setTitle("Emerygency Response");
					contactDetails.setFormattedAddress(ADDRESS);
					contactDetails.setUrl("www.brivetra.gov.sa/EN");
					contactDetails.setContactNumber("27863786378");
					break;
				case 2:
					contactDetails.setTitle("Hajj Command Center");
					contactDetails.setFormattedAddress(ADDRESS);
					contactDetails.setUrl("www.brivetra.gov.sa/EN");
					contactDetails.setContactNumber("27863786378");
					break;
				case 3:
					contactDetails.setTitle("Mutawif Contact Details");
					contactDetails.setFormattedAddress(ADDRESS);
					contactDetails.setUrl("www.brivetra.gov.sa/EN");
					contactDetails.setContactNumber("27863786378");
					contactDetails.setExpanded(false);
					break;
				default:
					break;
			}
			mContactDetails.add(contactDetails);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Builds the loader from the string "contact_details", with null for every other argument
		// and the activity as context.
		return new HajjAppCursorLoader("contact_details", null, null, null, null, null, null, getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// swapCursor installs the new cursor and returns the old one without closing it.
		mAdapter.swapCursor(c);
		// Asks the list to redraw its rows from the new cursor.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
private void initFields(View view) {
		
		this.mContactDetailsListView = (ListView) view.findViewById(R.id.faclity_list_listview);
		// The false flag turns off the adapter's own requery, so new data reaches it only through
		// swapCursor in onLoadFinished.
		this.mAdapter = new ContactDetailsCursorAdapter(getActivity(), null, false);
		this.mContactDetailsListView.setAdapter(mAdapter);
		
	}
	
}
