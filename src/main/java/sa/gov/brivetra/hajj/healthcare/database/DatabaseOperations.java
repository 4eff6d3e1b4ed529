package sa.gov.brivetra.hajj.healthcare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static helpers over the shared database; each call fetches it from the helper singleton, which
 * copies the asset database on first use.
 */
public class DatabaseOperations {
	
	static SQLiteDatabase db;
	
	
	/**
	 * 
	 * @param tableName name of the table in which insert is to be done.
	 * @param values ContentValues.
	 * @param context Context.
	 */
	public final static void insert(final String tableName, ContentValues values, Context context) {
		
		db = HajjAppDbHelper.getInstance(context).getDatabase(context);
		if(db != null){
			// The row id returned by insert is dropped, so callers cannot tell whether a row was
			// written.
			db.insert(tableName, null, values);
		}
	}
	
	/**
	 * 
	 * @param tableName name of the table in which delete operation is to be done.
	 * @param whereClause
	 * @param whereArgs
	 * @param context 
	 */
	public final static void delete(final String tableName, final String whereClause, final String[] whereArgs, Context context) {
		db = HajjAppDbHelper.getInstance(context).getDatabase(context);
		if(db != null) {
			// If the database is unavailable nothing is deleted and no error is reported.
			db.delete(tableName, whereClause, whereArgs);
		}
	}
	
	
	/**
	 * 
	 * @param tableName name of the table in which update operation is to be done
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @param context
	 * @return the number of rows affected after updation
	 */
	public final static int update(final String tableName, ContentValues values,final String whereClause, 
			final String[] whereArgs, Context context) {
		
		// 0 is returned both when no rows match and when the database is unavailable.
		int numRows = 0;
		db = HajjAppDbHelper.getInstance(context).getDatabase(context);
		if(db != null) {
			numRows = db.update(tableName, values, whereClause, whereArgs);
		}
		
		return numRows;
	}
	
	
	
	
	
	/**
	 * 
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param context
	 * @return cursor, or null if the database is unavailable
	 */
	public final static Cursor query(final String table,  final String[] columns, final String selection, 
			         final String[] selectionArgs,final String groupBy, 
			         final String having,  final String orderBy, Context context) {
		// The caller owns the returned cursor and must close it.
		Cursor cursor = null;
		db = HajjAppDbHelper.getInstance(context).getDatabase(context);
		if(db != null) {
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
		return cursor;
	}
	
	/**
	 * Method to query the database
	 * @param distinct : boolean
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @param context
	 * @return cursor
	 */
	public static final Cursor query(boolean distinct, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit, Context context) {
		// limit is an SQL LIMIT string such as "10"; null means no limit. Returns null if the
		// database is unavailable.
		Cursor cursor = null;
		db = HajjAppDbHelper.getInstance(context).getDatabase(context);
		if(db != null) {
			cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
		return cursor;
	}
}
