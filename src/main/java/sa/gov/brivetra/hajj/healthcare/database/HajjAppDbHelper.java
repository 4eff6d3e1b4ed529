package sa.gov.brivetra.hajj.healthcare.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class to manage all the database actions.
 */
public final class HajjAppDbHelper extends SQLiteOpenHelper {

    // Database constants
    private static final int DATABASE_VERSION = 1;
    /**
     * Used both as the asset file name and the on-disk name, so the asset must carry this exact
     * name.
     */
    private static final String DATABASE_NAME = "hajjappdb.db";
    private static final String TAG = HajjAppDbHelper.class.getCanonicalName();
    // database instance
    private SQLiteDatabase mDatabaseInstance;
    // Database helper instance
    private static HajjAppDbHelper mHelper = null;


    // Query Strings
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

    private static final String TYPE_INTEGER_PRIMARY = " INTEGER PRIMARY KEY ";
    private static final String TYPE_TEXT = " VARCHAR ";

    private static final String COMMA_SEP = ",";
    private static final String OPENING_BRACE = " ( ";
    private static final String CLOSING_BRACE = " ) ";



    /**
     * Returns the instance of the Database helper object
     * @param context  Context of the calling Activity.
     * @return Instance of the DbHelper class.
     */
    public static HajjAppDbHelper getInstance(Context context) {

        // The helper is kept until closeDataBase clears it; later contexts are ignored.
        if (mHelper == null) {
            mHelper = new HajjAppDbHelper(context);
        }
        return mHelper;
    }

    /**
     * Must only be called after getDatabase returned a database. The next getInstance then builds
     * a new helper and copies or reopens the file.
     */
    public void closeDataBase(){
    	mDatabaseInstance.close();
    	mDatabaseInstance=null;
        mHelper = null;
    }


    /**
     *  Constructor method.
     * @param context  Context of the calling Activity.
     */
    private HajjAppDbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Returns the instance of the Database.
     * @return  Instance of the Database to be used for queries.
     */
    public SQLiteDatabase getDatabase(Context context) {

        // The copy must come before getWritableDatabase so the helper opens the prefilled file
        // rather than creating an empty one.
        try {
            if(mDatabaseInstance == null) {
                copyDbFromAssets(context);
                mDatabaseInstance = getWritableDatabase();
            }

        } catch (IOException e) {
            // Stays null after a failed copy, so the next call tries the copy again.
            mDatabaseInstance = null;
            e.printStackTrace();
        }
        return mDatabaseInstance;
    }

    /**
     * Copies Database from the assets folder to the application's databases folder
     * for the first time
     *
     * @throws java.io.IOException
     */
    private void copyDbFromAssets(Context context) throws IOException {

        // The file SQLiteOpenHelper opens, so getWritableDatabase finds the copy.
        File databaseFile = context.getDatabasePath(DATABASE_NAME);
        // An existing file is never overwritten, so a changed asset database only reaches fresh
        // installs.
        if(databaseFile.exists()) {
            return;
        }
        // The databases folder may not exist before the first open.
        databaseFile.getParentFile().mkdirs();
        InputStream myInput = context.getAssets().open(DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = databaseFile.getPath();

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A partial copy is removed, so the next call copies again.
            myOutput.close();
            myInput.close();
            databaseFile.delete();
            throw e;
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the opened file reports version 0; CREATE TABLE IF NOT EXISTS keeps
        // tables already in the copied file.
        createTables(db);
        createCheckListTable(db);
    }


    /**
     * Method to create Tables in Database on first time creation.
     */
    private void createTables(SQLiteDatabase db) {

        createDailyTipsTable(db);
    }

	private void createDailyTipsTable(SQLiteDatabase db) {
		StringBuilder statment = new StringBuilder();
        // Builds e.g. "CREATE TABLE IF NOT EXISTS daily_tips ( _id INTEGER PRIMARY KEY , tip_index
        // VARCHAR , ... created_at VARCHAR )".
        statment.append(SQL_CREATE_TABLE).append(HajjAppDbContract.TableNames.DAILY_TIPS).append(OPENING_BRACE)
                        .append(HajjAppDbContract.DailyTips._ID).append(TYPE_INTEGER_PRIMARY).append(COMMA_SEP)
                        .append(HajjAppDbContract.DailyTips.COLUMN_TIP_INDEX).append(TYPE_TEXT).append(COMMA_SEP)
                        .append(HajjAppDbContract.DailyTips.COLUMN_TIP_MESSAGE).append(TYPE_TEXT).append(COMMA_SEP)
                        .append(HajjAppDbContract.DailyTips.COLUMN_SENDER_NAME).append(TYPE_TEXT).append(COMMA_SEP)
                        .append(HajjAppDbContract.DailyTips.COLUMN_SOURCE).append(TYPE_TEXT).append(COMMA_SEP)
                        .append(HajjAppDbContract.DailyTips.COLUMN_CREATED_AT).append(TYPE_TEXT)
                        .append(CLOSING_BRACE);
        db.execSQL(statment.toString());
	}

    private void createCheckListTable(SQLiteDatabase db) {
        StringBuilder statment = new StringBuilder();
        statment.append(SQL_CREATE_TABLE).append(HajjAppDbContract.TableNames.CHECK_LIST).append(OPENING_BRACE)
                .append(HajjAppDbContract.CheckList._ID).append(TYPE_INTEGER_PRIMARY).append(COMMA_SEP)
                .append(HajjAppDbContract.CheckList.COLUMN_INDEX).append(TYPE_TEXT).append(COMMA_SEP)
                .append(HajjAppDbContract.CheckList.COLUMN_CHECK_STATUS).append(TYPE_TEXT)
                .append(CLOSING_BRACE);
        db.execSQL(statment.toString());
    }

    /**
     * Raising DATABASE_VERSION calls this, and no schema changes are applied.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
