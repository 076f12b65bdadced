/*
 * Serves two SQLite-backed collections through the content provider API. A UriMatcher turns a
 * request URI into code 1 or 2, and private switch helpers map that code to a table or view name,
 * a default sort order, a MIME type and the contract URI to notify. Reads for code 2 go to a view,
 * while inserts, updates and deletes go to the underlying table. Every write notifies the contract
 * URI, which is the same URI query registers its cursors on, so those cursors learn of changes.
 * The static helpers build selection strings and issue calls through a ContentResolver with the
 * contract URIs.
 */
package com.melvavik.bubbleshooter.sql;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import database.BestContract;
import database.GameContract;
import database.GamesDbHelper;

public class SqlContentProvider extends ContentProvider {
    /**
     * Built with NO_MATCH (-1) as the result for unregistered URIs. None of the helper switches
     * below has a case for -1, so each returns null for it.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String[] levelColumns = new String[]{"level"};

    private GamesDbHelper dbHelper;

    // uri codes: 1 = best, 2 = game
    static {
        uriMatcher.addURI("com.melvavik.bubbleshooter.sql", "best", 1);
        uriMatcher.addURI("com.melvavik.bubbleshooter.sql", "game", 2);
    }

    /**
     * Builds the WHERE clause by concatenating the numeric id, so id 7 gives "_id = 7". The return
     * value is the updated row count reported by the resolver.
     */
    public static int updateById(Context context, Uri contentUri, long id, ContentValues values) {
        return context.getContentResolver().update(contentUri, values, "_id = " + id, null);
    }

    public static Cursor queryLevel(Context context, int level, String[] columns) {
        return context.getContentResolver().query(GameContract.CONTENT_URI, columns, "level = " + level, null, null);
    }

    /**
     * addLine becomes 1 or 0 in the text. Width 8, 5 colours and true give "num_colors = 5 and
     * width = 8 and add_line = 1".
     */
    public static Cursor queryBest(Context context, int width, int numOfColors, boolean addLine, String[] columns) {
        String selection = "num_colors = " + numOfColors + " and width = " + width + " and add_line = " + (addLine ? 1 : 0);

        return context.getContentResolver().query(BestContract.CONTENT_URI, columns, selection, null, null);
    }

    /**
     * Returns the first level above the given one in the default order, or 0 if there is none.
     */
    public static int queryNextLevel(Context context, int level) {
        Cursor cursor = null;
        int _level;

        try {
            // Passes no sort order, so query applies "level ASC" and the first row is the smallest
            // level above the argument. With stored levels 1, 2, 4 and 7 and an argument of 2, the
            // result is 4.
            cursor = context.getContentResolver().query(GameContract.CONTENT_URI, levelColumns, "level > " + level, null, null);

            cursor.moveToFirst();

            // When no row matches, moveToFirst returns false and getInt throws a RuntimeException,
            // which the catch turns into 0. A null cursor fails at moveToFirst the same way, and
            // the finally block skips closing it.
            _level = cursor.getInt(cursor.getColumnIndex("level"));
        } catch (RuntimeException exc) {
            _level = 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return _level;
    }

    private String getSortOrder(int uriCode) {
        String sortOrder = null;

        switch (uriCode) {
            case 2: {
                sortOrder = "level ASC";
                break;
            }
            case 1: {
                sortOrder = "width ASC, num_colors ASC, add_line ASC, best_score ASC";
                break;
            }
        }

        return sortOrder;
    }

    private String getViewName(int uriCode) {
        String tableName = null;

        switch (uriCode) {
            case 2: {
                tableName = "game_view";
                break;
            }
            case 1: {
                tableName = "best";
                break;
            }
        }

        return tableName;
    }

    private String getTableName(int uriCode) {
        String tableName = null;

        switch (uriCode) {
            case 2: {
                tableName = "game";
                break;
            }
            case 1: {
                tableName = "best";
                break;
            }
        }

        return tableName;
    }

    private String getMimeType(int uriCode) {
        String mimeType = null;

        switch (uriCode) {
            case 2: {
                mimeType = "vnd.android.cursor.dir/vnd.com.melvavik.bubbleshooter.sql.game";

                break;
            }
            case 1: {
                mimeType = "vnd.android.cursor.dir/vnd.com.melvavik.bubbleshooter.sql.best";
                break;
            }
        }

        return mimeType;
    }

    private Uri getNotifyUri(int uriCode) {
        Uri notifyUri = null;

        switch (uriCode) {
            case 2: {
                notifyUri = GameContract.CONTENT_URI;

                break;
            }
            case 1: {
                notifyUri = BestContract.CONTENT_URI;
                break;
            }
        }

        return notifyUri;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        dbHelper = new GamesDbHelper(getContext(), "games.db", 3);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriCode = uriMatcher.match(uri);

        String tableViewName = getViewName(uriCode);
        // A caller's sortOrder wins; only null falls back to the per-code default.
        String _sortOrder = (sortOrder == null ? getSortOrder(uriCode) : sortOrder);
        Uri notifyUri = getNotifyUri(uriCode);

        Cursor cursor = dbHelper.getReadableDatabase().query(tableViewName, projection, selection, selectionArgs, null, null, _sortOrder);

        // Registers the cursor on the contract URI rather than the request URI, so the
        // notifyChange calls in insert, update and delete reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), notifyUri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Both codes report dir MIME types, meaning a set of rows. A URI with an appended id
        // matches neither registered path, so it yields null.
        int uriCode = uriMatcher.match(uri);

        return getMimeType(uriCode);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriCode = uriMatcher.match(uri);

        String tableName = getTableName(uriCode);
        Uri notifyUri = getNotifyUri(uriCode);

        long rowId = dbHelper.getWritableDatabase().insert(tableName, null, values);

        getContext().getContentResolver().notifyChange(notifyUri, null);

        // The new row id is appended to the request URI as given, so a game URI with row id 12
        // comes back ending in game/12.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriCode = uriMatcher.match(uri);

        String tableName = getTableName(uriCode);
        Uri notifyUri = getNotifyUri(uriCode);

        int count = dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);

        // Notifies even when count is 0, so observers are told of a delete that removed nothing;
        // update below behaves the same way.
        getContext().getContentResolver().notifyChange(notifyUri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriCode = uriMatcher.match(uri);

        String tableName = getTableName(uriCode);
        Uri notifyUri = getNotifyUri(uriCode);

        int count = dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(notifyUri, null);

        return count;
    }
}
