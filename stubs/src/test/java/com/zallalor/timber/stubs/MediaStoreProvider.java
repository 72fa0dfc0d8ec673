/*
 * Stand-in for the phone's media store, the "media" authority: it keeps video rows in SQLite, as
 * the media scanner would add them, answers queries on them, updates them and deletes a row with
 * its file. The starter and the tests register it with Robolectric; the app reaches it only
 * through getContentResolver() with MediaStore.Video.Media URIs, as on a phone.
 */
package com.zallalor.timber.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "video";

    private SQLiteDatabase database;

    /** Registers the media store for the media authority, as the phone has it. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Makes the file at path, relative to external storage, and adds its video row as the media
     * scanner would; a null duration is left unrecorded, as for some media files.
     */
    public static Uri scan(Context context, String path, Long durationMillis) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        // The file made here is empty, so the recorded size is 0 unless the file already existed;
        // the phone's scanner records the real size.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.ALBUM, file.getParentFile().getName());
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, title TEXT, duration INTEGER, _size INTEGER, album TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isVideo(uri)) {
            return null;
        }
        return database.query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert lands in the video table whatever the URI, even one outside the video path,
        // and the new row id is appended to the given URI.
        return ContentUris.withAppendedId(uri, database.insert(TABLE, null, values));
    }

    /** Deletes the rows and, as the phone's media store does, the files they name. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isVideo(uri)) {
            return 0;
        }
        String where = where(uri, selection);
        String[] whereArgs = whereArgs(uri, selectionArgs);
        Cursor cursor = database.query(TABLE, new String[]{MediaStore.Video.Media.DATA}, where, whereArgs,
                null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return database.delete(TABLE, where, whereArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return isVideo(uri) ? database.update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs)) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Only the video table is kept: the media store's other tables hold no rows here. */
    private static boolean isVideo(Uri uri) {
        return uri.getPath().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath());
    }

    /** A URI ending in a row id names that row alone. */
    private static boolean namesRow(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        return namesRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return namesRow(uri)
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }
}
