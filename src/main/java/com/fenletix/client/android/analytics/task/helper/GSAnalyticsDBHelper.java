/*
 * Stores events as JSON text rows in one events table and hands them out oldest first. The
 * inFlight field links takeBatch with delete and release: takeBatch sets it, and only release
 * clears it. Every access is synchronized on the helper, so an insert made during an upload lands
 * after the batch's rows.
 */
package com.fenletix.client.android.analytics.task.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite queue of events. At most one batch is out at a time, so no row is sent twice while
 * its upload is in flight; a batch is deleted once accepted, or released to be sent again.
 */
public class GSAnalyticsDBHelper extends SQLiteOpenHelper {
    private final Context context;
    private Batch inFlight;

    GSAnalyticsDBHelper(Context context, String name) {
        // Schema version 1 with an empty onUpgrade; the table is created when the database file is
        // first created.
        super(context, name, null, 1);
        this.context = context;
    }

    boolean isFor(Context context) {
        return this.context == context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids never repeat, so ORDER BY id gives insertion order.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(String event) {
        ContentValues values = new ContentValues();
        values.put("data", event);
        getWritableDatabase().insert("events", null, values);
    }

    public synchronized int count() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The oldest events, up to limit; null while a batch is out or the queue is empty. */
    public synchronized Batch takeBatch(int limit) {
        if (inFlight != null) {
            return null;
        }
        Batch batch = new Batch();
        // The limit is bound as a text parameter; with 45 rows and a limit of 20, successive
        // accepted batches take 20, 20, then 5.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, data FROM events ORDER BY id LIMIT ?",
                new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                batch.ids.add(cursor.getLong(0));
                batch.events.add(JSON.parseObject(cursor.getString(1)));
            }
        }
        // An empty queue returns null without setting inFlight.
        if (batch.ids.isEmpty()) {
            return null;
        }
        inFlight = batch;
        return batch;
    }

    public synchronized void delete(Batch batch) {
        SQLiteDatabase db = getWritableDatabase();
        for (Long id : batch.ids) {
            // Rows are deleted one id at a time; an id with no matching row deletes nothing.
            db.delete("events", "id = ?", new String[]{String.valueOf(id)});
        }
        release(batch);
    }

    public synchronized void release(Batch batch) {
        // Only the batch that is out clears the guard, so releasing an older batch cannot free a
        // newer one.
        if (inFlight == batch) {
            inFlight = null;
        }
    }

    public static class Batch {
        /**
         * Package-private, so only the helpers see row ids; callers get the parsed events.
         */
        final List<Long> ids = new ArrayList<>();
        public final List<JSONObject> events = new ArrayList<>();
    }
}
