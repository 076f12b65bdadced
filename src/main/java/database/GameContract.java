/*
 * Names the URI, the table, the view and the columns of the level rows, using BestContract's
 * authority, so one provider serves both tables. Only the view holds BEST_STARS, so a projection
 * that asks for it must query the view, and a write that names it fails on the table.
 */
package database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Path "game": the level rows. Writes go to the game table, reads to game_view, which adds
 * best_stars.
 */
public final class GameContract implements BaseColumns {
    public static final String TABLE_NAME = "game";
    public static final String VIEW_NAME = "game_view";
    /**
     * Built from BestContract.AUTHORITY, so changing the authority there moves this URI too; its
     * path names the table, not the view.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + BestContract.AUTHORITY + "/" + TABLE_NAME);

    public static final String LEVEL = "level";
    /** Highest score that still earns one star; star_score5 is the highest that earns five. */
    public static final String STAR_SCORE1 = "star_score1";
    public static final String STAR_SCORE2 = "star_score2";
    public static final String STAR_SCORE3 = "star_score3";
    public static final String STAR_SCORE4 = "star_score4";
    public static final String STAR_SCORE5 = "star_score5";
    /** 0 until the level is won. */
    public static final String BEST_SCORE = "best_score";
    public static final String DATETIME = "datetime";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String TYPE_MOVES_TO_DOWN = "type_moves_to_down";
    public static final String TYPE_EXCLUDE_SUCCESS = "type_exclude_success";
    public static final String TYPE_RESET_SUCCESS = "type_reset_success";
    public static final String TYPE_FIRE_EXIST_COLORS = "type_fire_exist_colors";
    /** Cells row by row, one character each, in BubbleBoard's format. */
    public static final String BOARD = "board";
    /** View only: the stars of best_score, 0 until won. */
    public static final String BEST_STARS = "best_stars";

    private GameContract() {
    }
}
