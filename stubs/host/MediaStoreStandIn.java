package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the device's media store (authority "media"), registered by the tests and the
 * start runner: Robolectric's own refuses an insert that sets _data, as the app's wallpaper job
 * does. Rows live in memory; insert gives each the next id, and query gives the rows whose _data
 * equals the first selection argument (every row without one).
 */
public class MediaStoreStandIn extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (int i = 0; i < paths.size(); i++) {
            // Unlike the platform media store, which applies the selection text, this one ignores
            // selection, projection and sort order and matches only the first argument against
            // _data.
            if (selectionArgs == null || selectionArgs[0].equals(paths.get(i))) {
                cursor.addRow(new Object[] {i + 1, paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing is ever removed or changed, and 0 is always reported.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
