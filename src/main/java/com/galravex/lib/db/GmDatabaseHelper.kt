/*
 * A one-table SQLite queue of serialized events. StatisConstant inserts each event, reads all
 * pending rows in id order, posts them, and on success deletes up to the highest id it sent.
 * AUTOINCREMENT ids only grow, so rows inserted during a send get larger ids and survive that
 * delete. The singleton holds the application context, not an Activity.
 */
package com.galravex.lib.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.galravex.lib.network.net.HttpRequestHelper

/** The store of recorded events not yet sent; used on the SDK's worker thread. */
class GmDatabaseHelper private constructor(context: Context) : SQLiteOpenHelper(context, "gm_statistics.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insert(body: String) {
        writableDatabase.insert("events", null, ContentValues().apply { put("body", body) })
    }

    /** The stored events by id, oldest first. */
    fun pending(): Map<Long, String> = readableDatabase.rawQuery("SELECT id, body FROM events ORDER BY id", null).use {
        val events = LinkedHashMap<Long, String>()
        // Column 0 is id and column 1 is body, matching the SELECT. LinkedHashMap keeps the ORDER
        // BY order for the caller's last key.
        while (it.moveToNext()) events[it.getLong(0)] = it.getString(1)
        events
    }

    fun deleteUpTo(id: Long) {
        writableDatabase.delete("events", "id <= ?", arrayOf(id.toString()))
    }

    companion object {
        private var instance: GmDatabaseHelper? = null

        /**
         * Not synchronised; in the shown code every caller reaches it from the single worker
         * thread.
         */
        fun getInstance(context: Context): GmDatabaseHelper =
            instance ?: GmDatabaseHelper(context.applicationContext).also { instance = it }

        /** Closes the store once the work queued before it is done. */
        fun closeDatabase() = HttpRequestHelper.execute {
            instance?.close()
            instance = null
        }
    }
}
