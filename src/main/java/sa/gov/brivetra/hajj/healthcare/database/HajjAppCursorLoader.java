/*
 * Holds the parts of one query: the constructor fixes everything from table to order, and distinct
 * and limit can be set afterwards. loadInBackground passes all of them to
 * DatabaseOperations.query. The loader manager drives the rest: onStartLoading forces a load,
 * deliverResult keeps the newest cursor in mCursor and closes the one it replaces, and onReset
 * cancels and closes. setDistinct and setLimit take effect only on the next load.
 */
package sa.gov.brivetra.hajj.healthcare.database;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads one query of the app database through DatabaseOperations on a background thread and
 * delivers the cursor. The loader owns the cursor: a new result closes the old one, and a reset
 * closes the last. The cursor is null when the database is unavailable.
 */
public class HajjAppCursorLoader extends AsyncTaskLoader<Cursor> {

	private String mTable;
	private String[] mColumns;
	private String mSelection;
	private String[] mSelectionArgs;
	private String mGroupBy;
	private String mHaving;
	private String mOrderBy;
	private boolean mDistinct = false;
	private String mLimit = null;
	/**
	 * The cursor last delivered. It is owned here and closed when it is replaced or on reset.
	 */
	private Cursor mCursor;

	public HajjAppCursorLoader(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, Context context) {
		super(context);
		mTable = table;
		mColumns = columns;
		mSelection = selection;
		mSelectionArgs = selectionArgs;
		mGroupBy = groupBy;
		mHaving = having;
		mOrderBy = orderBy;
	}

	public void setDistinct(boolean distinct) {
		mDistinct = distinct;
	}

	/**
	 * An SQL LIMIT such as "10"; null means no limit.
	 */
	public void setLimit(String limit) {
		mLimit = limit;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = DatabaseOperations.query(mDistinct, mTable, mColumns, mSelection, mSelectionArgs,
				mGroupBy, mHaving, mOrderBy, mLimit, getContext());
		if (cursor != null) {
			// Runs the query here rather than on the UI thread at first use.
			cursor.getCount();
		}
		return cursor;
	}

	@Override
	public void deliverResult(Cursor cursor) {
		// A result that arrives after a reset has no one to receive it, so it is closed here at
		// once.
		if (isReset()) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		Cursor oldCursor = mCursor;
		mCursor = cursor;
		// A stopped loader keeps the new cursor without handing it on.
		if (isStarted()) {
			super.deliverResult(cursor);
		}
		// The same cursor delivered twice is not closed, since closing it would leave the screen
		// reading a closed cursor.
		if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
			oldCursor.close();
		}
	}

	/**
	 * Loads when there is no result yet. A restart does not deliver the same cursor again, since
	 * the screens read it to its end once.
	 */
	@Override
	protected void onStartLoading() {
		// takeContentChanged is true when onContentChanged was called while the loader was
		// stopped, so that change also forces a fresh query.
		if (takeContentChanged() || mCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		cancelLoad();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		mCursor = null;
	}
}
