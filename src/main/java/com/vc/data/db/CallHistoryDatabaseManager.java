/*
 * Keeps a per-account call list in a local SQLite database with a single table. addCall inserts
 * one row with the call type as an int, the own id, the peer's id and name, the time and the read
 * flag. clearUserCallHistory deletes the rows of one account. stopManager closes the database, and
 * the configure and start steps do nothing.
 */
package com.vc.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vc.data.enums.CallTypes;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.interfaces.IManagers;

/**
 * The app's own record of calls, kept per account in a local database next to the engine's list.
 */
public class CallHistoryDatabaseManager extends SQLiteOpenHelper implements ICallHistoryDatabaseManager, IManagers {
    private static final String DB_NAME = "call_history.db";
    private static final String TABLE = "calls";
    private static final String MY_ID = "my_id";

    public CallHistoryDatabaseManager(Context context) {
        // Schema version 1 with the default cursor factory; onUpgrade does nothing.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                + MY_ID + " TEXT, peer_id TEXT, peer_name TEXT, time INTEGER, is_read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void addCall(CallTypes type, String myId, String peerId, String peerName, long time, boolean isRead) {
        ContentValues values = new ContentValues();
        values.put("type", type.toInt());
        values.put(MY_ID, myId);
        values.put("peer_id", peerId);
        values.put("peer_name", peerName);
        values.put("time", time);
        // SQLite stores the boolean as 1 or 0 in the INTEGER column.
        values.put("is_read", isRead);
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public void clearUserCallHistory(String myId) {
        // The id is passed as a bound argument, so only rows whose my_id equals it are deleted.
        getWritableDatabase().delete(TABLE, MY_ID + " = ?", new String[]{myId});
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
        // SQLiteOpenHelper reopens the database on the next getWritableDatabase call after close.
        close();
    }
}
