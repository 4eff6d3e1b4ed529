/*
 * Holds the table and column names shared by the database helper and the queries, so one spelling
 * reaches both the CREATE TABLE statements and the lookups. Each column class implements
 * BaseColumns, and the helper uses its _ID as the INTEGER PRIMARY KEY of the tables it creates.
 */
package sa.gov.brivetra.hajj.healthcare.database;

import android.provider.BaseColumns;

/**
 * Class to hold the Database schema constants
 *
 */
public class HajjAppDbContract {
	

	/**
	 * Table name constants
	 * 
	 *
	 */
	public static final class TableNames {
		/**
		 * The helper's onCreate creates only DAILY_TIPS and CHECK_LIST from these names; the
		 * others are not created there, so they have to match tables already in the database file
		 * copied from assets.
		 */
		public static final String HEALTHCARE_FACILITIES = "healthcare_facilities";
		public static final String HEALTHCARE_FACILITIES_AR = "healthcare_facilities_ar";
		public static final String DAILY_TIPS = "daily_tips";
		public static final String DAILY_TIPS_AR = "daily_tips_ar";
		public static final String CONTACT_DETAILS = "contact_details";
		public static final String CHECK_LIST = "check_list";
	}

	
	/** 
	 * Healthcare Facility table column names
	 * 
	 *
	 */
	public static final class HealthCareFacility implements BaseColumns {
		/**
		 * The map task uses this column as the location title, falling back to a fixed label when
		 * it is null or empty.
		 */
		public static final String COLUMN_FACILITY_NAME = "facility_name";
		public static final String COLUMN_CONTACT_NUMBER = "contact_number";
		public static final String COLUMN_EMAIL_ID = "email_id";
		public static final String COLUMN_ADDRESS = "address";
		public static final String COLUMN_SERVICES_OFFERED= "services_offered";
		public static final String COLUMN_FACILITY_NUMBER = "facility_number";
		public static final String COLUMN_COUNTRY_PINCODE = "country_pincode";
		/**
		 * The map task reads lat and lon as strings and parses them to doubles; a row where either
		 * is null or not a number, such as lat "21.4" with lon null, is left out of the nearest
		 * list.
		 */
		public static final String COLUMN_LAT = "lat";
		public static final String COLUMN_LON = "lon";
		public static final String COLUMN_FACILITY_TYPE = "facility_type";
		public static final String COLUMN_IMAGE_NAME = "image_name";
		public static final String COLUMN_PLACE = "place";
	}
	
	
	/**
	 * Daily Tips table column names
	 * 
	 *
	 */
	public static final class DailyTips implements BaseColumns{
		/**
		 * The helper creates every DailyTips column, this index included, as VARCHAR, so its
		 * values have text affinity and order as text, where "10" sorts before "9".
		 */
		public static final String COLUMN_TIP_INDEX = "tip_index";
		public static final String COLUMN_TIP_MESSAGE = "tip_text";
		public static final String COLUMN_SENDER_NAME = "sender_name";
		public static final String COLUMN_SOURCE = "source";
		public static final String COLUMN_CREATED_AT = "created_at";
	}
	
	/**
	 * Contact details table column names
	 * 
	 *
	 */
	public static final class ContactDetails implements BaseColumns{
		public static final String COLUMN_CONTACT_NAME = "contact_name";
		public static final String COLUMN_CONTACT_NUMBER = "contact_number";
		public static final String COLUMN_COUNTRY = "country";
		public static final String COLUMN_CITY_STATE = "city_state";
		public static final String COLUMN_PIN_CODE = "pin_code";
		public static final String COLUMN_ADDRESS = "address";
		public static final String COLUMN_ICON_NAME = "icon_name";
		public static final String COLUMN_URL = "url";
		
	}
	
	/**
	 * CheckList table column names
	 * 
	 *
	 */
	public static final class CheckList implements BaseColumns{
		/**
		 * The helper likewise creates both check list columns as VARCHAR, so an index or status is
		 * stored as text.
		 */
		public static final String COLUMN_INDEX = "item_index";
		public static final String COLUMN_CHECK_STATUS = "check_status";
	}
}
