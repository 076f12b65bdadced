/*
 * Names the content provider authority, the content URI and the columns of the best-scores table;
 * GameContract builds its URI from the same authority.
 */
package database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Path "best": the kept scores of free games, one row per score of a board setting (width, color
 * count, added line). Lower scores are better.
 */
public final class BestContract implements BaseColumns {
    public static final String AUTHORITY = "com.melvavik.bubbleshooter.sql";
    public static final String TABLE_NAME = "best";
    /**
     * Built from AUTHORITY and TABLE_NAME, so changing either one changes the URI that clients
     * query.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String WIDTH = "width";
    public static final String NUM_COLORS = "num_colors";
    /** 1 or 0. */
    public static final String ADD_LINE = "add_line";
    public static final String BEST_SCORE = "best_score";
    /** Milliseconds since the epoch. */
    public static final String DATETIME = "datetime";

    private BestContract() {
    }
}
