/*
 * Keeps the stored newspapers in a SQLite table that is built and filled on first creation, and
 * serves them through one helper per application context. Callers must call openConnection before
 * either query. getAllItemRecords returns every row in insertion order, and findlink returns the
 * rows with a given name.
 */
package com.tortebex.Zeitungen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored newspapers: one row each, item_name its name and item_details its site's URL. The
 * table and its rows are made when the database is first created.
 */
public class DatabaseAdapter extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "zeitungen.db";
    private static final String TABLE = "items";
    private static final String[] COLUMNS = {"_id", "item_name", "item_details"};
    /**
     * Inserted in this order, so AUTOINCREMENT gives _id 1 to 6, and the _id-ordered query lists
     * them the same way.
     */
    private static final String[][] NEWSPAPERS = {
            {"Bild", "http://www.bild.de"},
            {"Spiegel", "http://www.spiegel.de"},
            {"FAZ", "http://www.faz.net"},
            {"Süddeutsche", "http://www.sueddeutsche.de"},
            {"Welt", "http://www.welt.de"},
            {"Zeit", "http://www.zeit.de"},
    };

    private static DatabaseAdapter instance;
    private final Context app;
    private SQLiteDatabase db;

    private DatabaseAdapter(Context app) {
        super(app, DATABASE_NAME, null, 1);
        this.app = app;
    }

    /** One adapter per application. */
    public static synchronized DatabaseAdapter getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper replaces the old one whenever the application context differs, e.g. a fresh
        // application in each Robolectric test.
        if (instance == null || instance.app != app) {
            instance = new DatabaseAdapter(app);
        }
        return instance;
    }

    /**
     * Runs only when the database file does not yet exist, from the first getWritableDatabase
     * call. Later edits to NEWSPAPERS do not reach an existing database, since the version stays 1
     * and onUpgrade does nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_name TEXT NOT NULL, item_details TEXT NOT NULL)");
        for (String[] newspaper : NEWSPAPERS) {
            ContentValues values = new ContentValues();
            values.put("item_name", newspaper[0]);
            values.put("item_details", newspaper[1]);
            db.insert(TABLE, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openConnection() {
        db = getWritableDatabase();
    }

    public Cursor getAllItemRecords() {
        // Ordered by _id, so rows follow NEWSPAPERS order. The _id column is kept because
        // CursorAdapter requires it.
        return db.query(TABLE, COLUMNS, null, null, null, null, "_id");
    }

    public Cursor findlink(CharSequence name) {
        // Exact, case-sensitive match, bound as a parameter. Any CharSequence works, such as a
        // menu title, and an unknown name gives an empty cursor.
        return db.query(TABLE, COLUMNS, "item_name = ?", new String[]{name.toString()}, null, null, null);
    }
}
