/*
 * Stand-in for the phone's MediaStore ("media") and Contacts ("com.android.contacts") providers,
 * which are the device's, not the app's: one table per authority in an in-memory SQLite database,
 * with the columns the app uses. The start and the tests register it; the app's manifest does not.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;

public class DeviceProvider extends ContentProvider {

    SQLiteDatabase db;

    public static void register() {
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT, _size INTEGER, artist TEXT)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, custom_ringtone TEXT)");
        return true;
    }

    static String table(Uri uri) {
        return MediaStore.AUTHORITY.equals(uri.getAuthority()) ? "media" : "contacts";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String id = uri.getLastPathSegment();
        if (TextUtils.isDigitsOnly(id)) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{id});
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    /**
     * Update ignores any row id at the end of the URI and changes every row the selection matches.
     * The device providers limit it to that row.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    /**
     * getType returns null for every URI here, while the device providers return MIME types.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
