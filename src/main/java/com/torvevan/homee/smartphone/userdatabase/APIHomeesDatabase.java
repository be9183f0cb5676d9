package com.torvevan.homee.smartphone.userdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvevan.homee.smartphone.elements.Homee;

import java.util.ArrayList;

/**
 * The app's database of the hubs that the user has signed in to: one row per hub with its uid and
 * profile image name.
 */
public class APIHomeesDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "homees.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_HOMEES = "homees";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_HOMEE_IMAGE = "homee_image";

    private static final String CREATE_TABLE_HOMEES = "CREATE TABLE " + TABLE_HOMEES + " ("
            + COLUMN_UID + " TEXT PRIMARY KEY NOT NULL, "
            + COLUMN_HOMEE_IMAGE + " TEXT NOT NULL DEFAULT '')";

    private static APIHomeesDatabase instance;

    private final Context context;

    private APIHomeesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application; a new application context (the app started anew) gets its own.
     */
    public static synchronized APIHomeesDatabase getHomeeDatabaseAPIServiceInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new APIHomeesDatabase(applicationContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HOMEES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * All stored hubs, in the order they were stored; an empty list when there are none.
     */
    public ArrayList<Homee> getHomeesFromDatabase() {
        ArrayList<Homee> homees = new ArrayList<Homee>();
        Cursor cursor = getReadableDatabase().query(TABLE_HOMEES, new String[]{COLUMN_UID, COLUMN_HOMEE_IMAGE},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                homees.add(new Homee(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return homees;
    }
}
