/*
 * Implements SharedPreferences on top of a content provider, so preferences are read and written
 * through content-URI queries instead of a local file. Every URI is built from
 * SportManager.authority, the preference file name and a path segment naming the value type or the
 * edit mode. Getters query one key and read the "value" column of the first row, returning the
 * default when there is no row or the query fails. Edits build up in an editor's ContentValues and
 * go out as a single update on commit or apply. String sets, getAll and change listeners throw
 * UnsupportedOperationException.
 */
package com.github.rennelio.sport.preference

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import com.github.rennelio.sport.SportManager
import timber.log.Timber

class PreferenceAccessor(private val context: Context, private val name: String) : SharedPreferences {
    override fun getAll(): MutableMap<String, *> {
        throw UnsupportedOperationException()
    }

    override fun getString(key: String, defValue: String?): String? {
        // Unlike the numeric getters, there is no isNull check here, so the result is whatever
        // Cursor.getString gives for that cell.
        return getValue("string", key, defValue) { cursor ->
            cursor.getString(cursor.getColumnIndex("value"))
        }
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String> {
        throw UnsupportedOperationException()
    }

    override fun getInt(key: String, defValue: Int): Int {
        return getValue("int", key, defValue) { cursor ->
            val columnIndex = cursor.getColumnIndex("value")
            // Mapping a null cell to null lets the elvis operator below substitute defValue,
            // because a primitive read would otherwise yield 0.
            if (cursor.isNull(columnIndex)) null else cursor.getInt(columnIndex)
        } ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return getValue("long", key, defValue) { cursor ->
            val columnIndex = cursor.getColumnIndex("value")
            if (cursor.isNull(columnIndex)) null else cursor.getLong(columnIndex)
        } ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return getValue("float", key, defValue) { cursor ->
            val columnIndex = cursor.getColumnIndex("value")
            if (cursor.isNull(columnIndex)) null else cursor.getFloat(columnIndex)
        } ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // Booleans travel as ints: a default of true becomes 1, and only a stored value of exactly
        // 1 reads back as true.
        val defInt = if (defValue) 1 else 0
        return (getValue("boolean", key, defInt) { cursor ->
            val columnIndex = cursor.getColumnIndex("value")
            if (cursor.isNull(columnIndex)) null else cursor.getInt(columnIndex)
        } ?: defInt) == 1
    }

    override fun contains(key: String): Boolean {
        // The default of 0 makes a missing row or a failed query report false, and only a value of
        // exactly 1 counts as present.
        return getValue("contains", key, 0) { cursor ->
            val columnIndex = cursor.getColumnIndex("value")
            if (cursor.isNull(columnIndex)) null else cursor.getInt(columnIndex)
        } == 1
    }

    override fun edit(): SharedPreferences.Editor {
        // Each call returns a new editor with an empty buffer and the clear flag unset.
        return EditorImpl()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    // Queries the preference provider for [key]; falls back to [defValue] when there is no row or the query fails.
    private inline fun <T> getValue(pathSegment: String, key: String, defValue: T, block: (Cursor) -> T): T {
        val uri = buildUri(pathSegment)
        var cursor: Cursor? = null
        try {
            // The selection is null and the key is the only selection argument, so the provider
            // must read the key from selectionArgs.
            cursor = context.contentResolver.query(uri, null, null, arrayOf(key), null)
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; any further rows are ignored.
                return block(cursor)
            }
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            // The finally block runs even after the early return inside try, so the cursor is
            // closed on every path.
            closeQuietly(cursor)
        }
        return defValue
    }

    private fun buildUri(pathSegment: String): Uri {
        return Uri.parse("content://${SportManager.authority}/$name/$pathSegment/")
    }

    private fun closeQuietly(cursor: Cursor?) {
        try {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private inner class EditorImpl : SharedPreferences.Editor {
        /**
         * Once set, the flag stays true for every later commit or apply made through this editor.
         */
        private var clear = false
        private val contentValues = ContentValues()

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            contentValues.put(key, value)
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            throw UnsupportedOperationException()
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            contentValues.put(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            contentValues.put(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            contentValues.put(key, value)
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            contentValues.put(key, value)
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            // A removal goes into the buffer as a null value under the key, alongside any puts.
            contentValues.putNull(key)
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            // The buffered puts are kept, so they are sent in the same update as the clear
            // request.
            clear = true
            return this
        }

        override fun commit(): Boolean {
            return setValue("commit")
        }

        override fun apply() {
            // Sends the same update as commit under the "apply" segment and discards the result.
            setValue("apply")
        }

        // The clear flag is passed to the provider as the only selection argument.
        private fun setValue(pathSegment: String): Boolean {
            val uri = buildUri(pathSegment)
            return try {
                // Success means the provider reported at least one row updated. Any exception
                // becomes false. The buffer is not emptied afterwards, so committing again resends
                // the same values.
                context.contentResolver.update(uri, contentValues, null, arrayOf(clear.toString())) > 0
            } catch (e: Exception) {
                Timber.w(e)
                false
            }
        }
    }
}
