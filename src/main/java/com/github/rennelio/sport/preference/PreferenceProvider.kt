package com.github.rennelio.sport.preference

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * Serves the SharedPreferences files of the app's main process to [PreferenceAccessor] in any
 * process. Uris are content://authority/<file name>/<operation>/, the operation being a value type
 * (string, int, long, float, boolean) or contains for a query, commit or apply for an update.
 * A query takes the key as its only selection argument and answers one row with the column "value",
 * or no row when the key is absent; booleans and contains answer 1 or 0. An update takes the
 * editor's clear flag ("true"/"false") as its only selection argument, and a null value removes
 * its key.
 */
class PreferenceProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val segments = uri.pathSegments
        val key = selectionArgs?.firstOrNull()
        if (segments.size < 2 || key == null) {
            return null
        }
        val preferences = context!!.getSharedPreferences(segments[0], Context.MODE_PRIVATE)
        val cursor = MatrixCursor(arrayOf("value"), 1)
        if (segments[1] == "contains") {
            cursor.addRow(arrayOf(if (preferences.contains(key)) 1 else 0))
            return cursor
        }
        if (!preferences.contains(key)) {
            return cursor
        }
        val value: Any? = when (segments[1]) {
            "string" -> preferences.getString(key, null)
            "int" -> preferences.getInt(key, 0)
            "long" -> preferences.getLong(key, 0L)
            "float" -> preferences.getFloat(key, 0f)
            "boolean" -> if (preferences.getBoolean(key, false)) 1 else 0
            else -> return null
        }
        cursor.addRow(arrayOf(value))
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int {
        val segments = uri.pathSegments
        if (segments.size < 2) {
            return 0
        }
        val editor = context!!.getSharedPreferences(segments[0], Context.MODE_PRIVATE).edit()
        if (selectionArgs?.firstOrNull() == "true") {
            editor.clear()
        }
        values?.keySet()?.forEach { key ->
            when (val value = values.get(key)) {
                null -> editor.remove(key)
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
            }
        }
        return if (segments[1] == "commit") {
            if (editor.commit()) 1 else 0
        } else {
            editor.apply()
            1
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }
}
