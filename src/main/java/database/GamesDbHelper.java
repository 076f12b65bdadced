/*
 * Builds the game's SQLite schema on first open: a best table of scores per width, colour count
 * and added-line setting, a game table with one row per level, and game_view, which adds a
 * computed best_stars column to every game row. onCreate creates the two tables, then the view
 * that selects from the game table, then seeds eight levels through addLevels and addLevel.
 * onUpgrade discards everything, stored best scores included, and runs onCreate again, so any
 * change of the version number resets the player's progress.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the best and game tables, the game_view the provider reads levels from, and the levels.
 */
public class GamesDbHelper extends SQLiteOpenHelper {

    /**
     * The null cursor factory makes queries return the default SQLite cursors; the framework calls
     * onCreate when the database named name does not exist yet and onUpgrade when it was stored
     * with a lower version than version.
     */
    public GamesDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BestContract.TABLE_NAME + " ("
                + BestContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BestContract.WIDTH + " INTEGER NOT NULL, "
                + BestContract.NUM_COLORS + " INTEGER NOT NULL, "
                + BestContract.ADD_LINE + " INTEGER NOT NULL, "
                + BestContract.BEST_SCORE + " INTEGER NOT NULL, "
                + BestContract.DATETIME + " INTEGER)");
        // LEVEL is UNIQUE, so a second insert for the same level number fails; DATETIME has no NOT
        // NULL, so the rows seeded by addLevel leave it empty.
        db.execSQL("CREATE TABLE " + GameContract.TABLE_NAME + " ("
                + GameContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + GameContract.LEVEL + " INTEGER NOT NULL UNIQUE, "
                + GameContract.STAR_SCORE1 + " INTEGER NOT NULL, "
                + GameContract.STAR_SCORE2 + " INTEGER NOT NULL, "
                + GameContract.STAR_SCORE3 + " INTEGER NOT NULL, "
                + GameContract.STAR_SCORE4 + " INTEGER NOT NULL, "
                + GameContract.STAR_SCORE5 + " INTEGER NOT NULL, "
                + GameContract.BEST_SCORE + " INTEGER NOT NULL DEFAULT 0, "
                + GameContract.DATETIME + " INTEGER, "
                + GameContract.WIDTH + " INTEGER NOT NULL, "
                + GameContract.HEIGHT + " INTEGER NOT NULL, "
                + GameContract.TYPE_MOVES_TO_DOWN + " INTEGER NOT NULL, "
                + GameContract.TYPE_EXCLUDE_SUCCESS + " INTEGER NOT NULL, "
                + GameContract.TYPE_RESET_SUCCESS + " INTEGER NOT NULL, "
                + GameContract.TYPE_FIRE_EXIST_COLORS + " INTEGER NOT NULL, "
                + GameContract.BOARD + " TEXT NOT NULL)");
        // The stars of the best score as LevelRecord.starsFor counts them: the first threshold
        // from five stars down that the score does not exceed. A best score of 0 is not won yet.
        db.execSQL("CREATE VIEW " + GameContract.VIEW_NAME + " AS SELECT *, CASE"
                + " WHEN " + GameContract.BEST_SCORE + " IS NULL OR " + GameContract.BEST_SCORE + " <= 0 THEN 0"
                + " WHEN " + GameContract.BEST_SCORE + " <= " + GameContract.STAR_SCORE5 + " THEN 5"
                + " WHEN " + GameContract.BEST_SCORE + " <= " + GameContract.STAR_SCORE4 + " THEN 4"
                + " WHEN " + GameContract.BEST_SCORE + " <= " + GameContract.STAR_SCORE3 + " THEN 3"
                + " WHEN " + GameContract.BEST_SCORE + " <= " + GameContract.STAR_SCORE2 + " THEN 2"
                + " WHEN " + GameContract.BEST_SCORE + " <= " + GameContract.STAR_SCORE1 + " THEN 1"
                + " ELSE 0 END AS " + GameContract.BEST_STARS + " FROM " + GameContract.TABLE_NAME);
        // The seeded rows start with a best score of 0, which the view maps to 0 stars.
        addLevels(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The view is dropped first because it selects from the game table; all three are then
        // rebuilt empty and reseeded by onCreate.
        db.execSQL("DROP VIEW IF EXISTS " + GameContract.VIEW_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GameContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BestContract.TABLE_NAME);
        onCreate(db);
    }

    /**
     * Boards list their rows from the top, one character per cell: 'A'..'I' are colors, a space is
     * empty. Even rows hold width cells and odd rows width - 1, and every bubble hangs from row 0.
     */
    private static void addLevels(SQLiteDatabase db) {
        // The arguments after the level number are width, height, moves to down, the exclude,
        // reset and fire-existing-colour flags, then the star thresholds from one to five stars.
        // Level 1 joins rows of 9, 8 and 9 cells into a 26-character board; with thresholds 30,
        // 24, 18, 14, 10 a best score of 12 gives 4 stars and 31 gives none.
        addLevel(db, 1, 9, 10, 8, true, false, true, new int[]{30, 24, 18, 14, 10},
                "AAABBBCCC",
                "AABBBCCC",
                "CCCAAABBB");
        addLevel(db, 2, 9, 10, 6, true, false, true, new int[]{38, 30, 24, 18, 14},
                "AABBCCAAB",
                "BCCAABBC",
                "AABBCCAAB",
                "CAABBCCA");
        addLevel(db, 3, 9, 11, 6, true, false, true, new int[]{42, 34, 27, 21, 16},
                "AAABBBCCC",
                "DDDAAABB",
                "BBCCCDDDA",
                "CCDDAABB",
                "  AA DD  ");
        addLevel(db, 4, 9, 11, 5, true, true, true, new int[]{40, 33, 26, 20, 15},
                "AABBCCDDA",
                "ABBCCDDA",
                "AABBCCDDA",
                "ABBCCDDA",
                "AABBCCDDA");
        addLevel(db, 5, 10, 12, 6, false, true, true, new int[]{45, 37, 30, 24, 18},
                "AAABBBCCCD",
                "DDAAABBBC",
                "CCDDDAAABB",
                "BBCCCDDDA",
                "AABBBCCCDD");
        addLevel(db, 6, 10, 12, 5, true, false, true, new int[]{50, 40, 33, 26, 20},
                "AABBCCDDEE",
                "EAABBCCDD",
                "DEEAABBCCD",
                "CDDEEAABB",
                "  CC  EE  ");
        addLevel(db, 7, 11, 13, 5, false, false, true, new int[]{56, 46, 38, 30, 24},
                "AAABBBCCCDD",
                "DEEEAAABBB",
                "CCCDDDEEEAA",
                "ABBBCCCDDD",
                "EEAAABBBCCC",
                "D  EE  AA ");
        addLevel(db, 8, 11, 13, 4, false, false, true, new int[]{62, 52, 43, 35, 28},
                "AABBCCDDEEF",
                "FAABBCCDDE",
                "EFFAABBCCDD",
                "DEEFFAABBC",
                "CDDEEFFAABB",
                "BCCDDEEFFA");
    }

    /**
     * @param starScores the highest scores that earn one to five stars, in that order
     */
    private static void addLevel(SQLiteDatabase db, int level, int width, int height, int movesToDown,
            boolean excludeSuccess, boolean resetSuccess, boolean fireExistColors, int[] starScores, String... rows) {
        // Each star threshold gets its own column; starScores needs at least five entries or the
        // reads below throw ArrayIndexOutOfBoundsException.
        ContentValues values = new ContentValues();
        values.put(GameContract.LEVEL, level);
        values.put(GameContract.STAR_SCORE1, starScores[0]);
        values.put(GameContract.STAR_SCORE2, starScores[1]);
        values.put(GameContract.STAR_SCORE3, starScores[2]);
        values.put(GameContract.STAR_SCORE4, starScores[3]);
        values.put(GameContract.STAR_SCORE5, starScores[4]);
        values.put(GameContract.BEST_SCORE, 0);
        values.put(GameContract.WIDTH, width);
        values.put(GameContract.HEIGHT, height);
        values.put(GameContract.TYPE_MOVES_TO_DOWN, movesToDown);
        // The three rule flags are stored as 1 or 0 because SQLite has no boolean column type.
        values.put(GameContract.TYPE_EXCLUDE_SUCCESS, excludeSuccess ? 1 : 0);
        values.put(GameContract.TYPE_RESET_SUCCESS, resetSuccess ? 1 : 0);
        values.put(GameContract.TYPE_FIRE_EXIST_COLORS, fireExistColors ? 1 : 0);
        // The rows are joined with no separator, so a reader must split the board by the width
        // alone, alternating width and width - 1 cells from row 0.
        values.put(GameContract.BOARD, String.join("", rows));
        // insertOrThrow turns a failed insert, such as a repeated level number hitting the UNIQUE
        // constraint, into an SQLException instead of a -1 return, so a bad seed stops database
        // creation rather than silently leaving a level out.
        db.insertOrThrow(GameContract.TABLE_NAME, null, values);
    }
}
