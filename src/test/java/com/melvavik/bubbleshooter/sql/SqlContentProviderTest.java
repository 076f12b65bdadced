/*
 * Exercises the app's content provider through the ContentResolver and SqlContentProvider's static
 * helpers. It uses two tables: levels with their best stars, and best scores kept per board
 * setting. It checks default and requested ordering, the id URI an insert returns, updates and
 * deletes with their counts, the MIME type per path, and a change notification with the table URI
 * for every write. It also checks the next-level lookup, which skips deleted rows, and stars
 * derived from a level's best score.
 */
package com.melvavik.bubbleshooter.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.BestContract;
import database.GameContract;

/** The provider as the app reaches it: through the content resolver and its own helpers. */
@RunWith(RobolectricTestRunner.class)
public class SqlContentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Joins the named columns of each row with commas into one string per row; for example width
     * 10, colors 4, add_line true and score 70 give "10,4,1,70". getColumnIndexOrThrow throws for
     * a name the cursor lacks, and try-with-resources closes the cursor either way.
     */
    private List<String> column(Cursor cursor, String... names) {
        List<String> values = new ArrayList<>();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String name : names) {
                    row.append(row.length() > 0 ? "," : "").append(c.getString(c.getColumnIndexOrThrow(name)));
                }
                values.add(row.toString());
            }
        }
        return values;
    }

    /**
     * The timestamp is fixed so that rows differ only in the values under test; returns the URI of
     * the new row.
     */
    private Uri addBest(int width, int colors, boolean addLine, int score) {
        ContentValues values = new ContentValues();
        values.put(BestContract.WIDTH, width);
        values.put(BestContract.NUM_COLORS, colors);
        values.put(BestContract.ADD_LINE, addLine);
        values.put(BestContract.BEST_SCORE, score);
        values.put(BestContract.DATETIME, 1000L);
        return resolver.insert(BestContract.CONTENT_URI, values);
    }

    /**
     * Asserting a count of one also checks that the level row exists.
     */
    private void setBestScore(int level, int score) {
        ContentValues values = new ContentValues();
        values.put(GameContract.BEST_SCORE, score);
        assertEquals(1, resolver.update(GameContract.CONTENT_URI, values, "level = " + level, null));
    }

    @Test
    public void levelsComeFromTheDatabaseInLevelOrderWithTheirStars() {
        List<String> levels = column(resolver.query(GameContract.CONTENT_URI, null, null, null, null),
                GameContract.LEVEL, GameContract.BEST_STARS);
        // By default the eight levels come in ascending order, each with 0 stars before any score
        // is set.
        assertEquals(List.of("1,0", "2,0", "3,0", "4,0", "5,0", "6,0", "7,0", "8,0"), levels);
        // Selection and sort order reach the query: levels above 6, descending, give 8 then 7.
        assertEquals(List.of("8", "7"), column(resolver.query(GameContract.CONTENT_URI, null,
                "level > 6", null, "level DESC"), GameContract.LEVEL));
        try (Cursor cursor = resolver.query(GameContract.CONTENT_URI, null, null, null, null)) {
            // The cursor watches the table URI, so changes to that table refresh it.
            assertEquals(GameContract.CONTENT_URI, cursor.getNotificationUri());
        }
    }

    @Test
    public void bestScoresAreInsertedQueriedInSettingsThenScoreOrderUpdatedAndDeleted() {
        Uri second = addBest(10, 5, true, 40);
        addBest(9, 6, false, 20);
        addBest(10, 5, true, 30);
        addBest(10, 5, false, 50);
        addBest(10, 4, true, 70);
        // The first insert gets row id 1, which is appended to the table URI.
        assertEquals(ContentUris.withAppendedId(BestContract.CONTENT_URI, 1), second);
        // The default order is width, then num_colors, then add_line, then best_score. That puts 9
        // first, then 10 with 4 colors, then the 5-color row without a line (50) ahead of those
        // with a line (30 and 40). The boolean add_line comes back as 0 or 1.
        assertEquals(List.of("9,6,0,20", "10,4,1,70", "10,5,0,50", "10,5,1,30", "10,5,1,40"),
                column(resolver.query(BestContract.CONTENT_URI, null, null, null, null),
                        "width", "num_colors", "add_line", "best_score"));
        // queryBest keeps only rows with width 10, 5 colors and a line, ascending by score, so 30
        // comes before 40.
        assertEquals(List.of("30", "40"), column(SqlContentProvider.queryBest(context, 10, 5, true, null),
                "best_score"));

        ContentValues values = new ContentValues();
        values.put(BestContract.BEST_SCORE, 25);
        // The id parsed from the returned URI picks that one row; its 40 becomes 25 and now sorts
        // first.
        assertEquals(1, SqlContentProvider.updateById(context, BestContract.CONTENT_URI,
                ContentUris.parseId(second), values));
        assertEquals(List.of("25", "30"), column(SqlContentProvider.queryBest(context, 10, 5, true, null),
                "best_score"));

        // All four rows of width 10 go, leaving only the 9-wide row.
        assertEquals(4, resolver.delete(BestContract.CONTENT_URI, "width = ?", new String[] {"10"}));
        assertEquals(List.of("20"), column(resolver.query(BestContract.CONTENT_URI, null, null, null, null),
                "best_score"));
    }

    @Test
    public void typesAndNotificationsFollowThePath() {
        // Each table path gives a directory MIME type; an unknown path gives null.
        assertEquals("vnd.android.cursor.dir/vnd.com.melvavik.bubbleshooter.sql.game",
                resolver.getType(GameContract.CONTENT_URI));
        assertEquals("vnd.android.cursor.dir/vnd.com.melvavik.bubbleshooter.sql.best",
                resolver.getType(BestContract.CONTENT_URI));
        assertNull(resolver.getType(Uri.parse("content://" + BestContract.AUTHORITY + "/other")));

        List<Uri> changes = new ArrayList<>();
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        };
        // Watching the authority root with descendants on hears both tables. Each write is
        // reported with its table URI, not a row URI.
        resolver.registerContentObserver(Uri.parse("content://" + BestContract.AUTHORITY), true, observer);
        setBestScore(1, 12);
        addBest(9, 5, true, 10);
        // A delete that removes nothing still notifies.
        resolver.delete(GameContract.CONTENT_URI, "level = 0", null);
        assertEquals(List.of(GameContract.CONTENT_URI, BestContract.CONTENT_URI, GameContract.CONTENT_URI),
                changes);
        resolver.unregisterContentObserver(observer);
    }

    @Test
    public void nextLevelSkipsGapsAndIsZeroAfterTheLast() {
        // The next level after 1 is 2. Once level 3 is deleted, the next after 2 is 4, and after
        // 8, the last level, the result is 0.
        assertEquals(2, SqlContentProvider.queryNextLevel(context, 1));
        assertEquals(1, resolver.delete(GameContract.CONTENT_URI, "level = 3", null));
        assertEquals(4, SqlContentProvider.queryNextLevel(context, 2));
        assertEquals(0, SqlContentProvider.queryNextLevel(context, 8));
    }

    @Test
    public void bestStarsFollowTheLevelThresholdsLowerIsBetter() {
        // Level 1 gives one to five stars up to 30, 24, 18, 14 and 10.
        int[][] scoreStars = {{0, 0}, {1, 5}, {10, 5}, {11, 4}, {14, 4}, {15, 3}, {18, 3},
                {19, 2}, {24, 2}, {25, 1}, {30, 1}, {31, 0}};
        // A score of 0 gives no stars. A score equal to a bound keeps that bound's stars and one
        // more drops a star: 10 gives 5, 11 gives 4, and 31 gives none.
        for (int[] pair : scoreStars) {
            // Each pass overwrites level 1's best score, so the stars come from that score alone.
            setBestScore(1, pair[0]);
            assertEquals("score " + pair[0], List.of(String.valueOf(pair[1])),
                    column(SqlContentProvider.queryLevel(context, 1, null), GameContract.BEST_STARS));
        }
    }
}
