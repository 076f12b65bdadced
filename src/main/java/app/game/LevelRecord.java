/*
 * Holds one playable board with its star limits and best score, either as a stored level loaded
 * from the database or as a free game built from width, color count and the add-line option. It
 * registers itself as listener on its BubbleBoard, turns moves into score callbacks on its
 * Listener, records a new best on a winning move, and reports win or loss only when the attached
 * BoardView ends its move animation. After a win, saveProgress updates the level row and level
 * progress for stored levels, or keeps free-game scores in a best table per setting, inserting
 * only while fewer than seven matching rows exist. Records travel as a Parcel or as JSON, and
 * every constructor links the board back to this record.
 */
package app.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvavik.bubbleshooter.sql.SqlContentProvider;
import com.melvavik.bubbleshooter.view.BoardView;

import org.json.JSONException;
import org.json.JSONObject;

import core.LevelProgress;
import database.BestContract;
import database.GameContract;

public class LevelRecord implements BubbleBoard.BoardListener, Parcelable, BoardView.OnAnimationEndListener {

    /**
     * Row id in the level table; -1 for a free game, which has no such row.
     */
    private final long recordId;
    /**
     * Level number; free games use -1, and isSaved treats only positive values as stored levels.
     */
    private final int level;
    /**
     * Score limits for five down to one star; a lower score is better, and starsFor checks them
     * from starScore5 down.
     */
    private final int starScore5;
    private final int starScore4;
    private final int starScore3;
    private final int starScore2;
    private final int starScore1;
    /**
     * Best score for these settings; lower is better, and zero or less means none yet.
     */
    private int bestScore;
    /**
     * Epoch milliseconds of the last win or free-game save; boxed so it can stay null until one
     * happens.
     */
    private Long datetime;
    private BubbleBoard board;
    private Listener listener = null;
    private BoardView boardView = null;
    /**
     * True when the last winning move beat bestScore; reset clears it, and records loaded from a
     * cursor start with it false.
     */
    private boolean hasRecord = false;

    private LevelRecord(Context context, int width, int height, int numColors, int startRows, boolean addLine,
            int countMovesToMoveDown, boolean excludeSuccessMovesToMoveDown, boolean resetCountToMoveDownIfSucces,
            boolean fireOnlyExistColors, boolean addOnlyExistColors, int successCount) {
        this.recordId = -1;
        this.level = -1;
        starScore1 = 0;
        starScore2 = 0;
        starScore3 = 0;
        starScore4 = 0;
        starScore5 = 0;
        bestScore = 0;
        datetime = null;
        board = new BubbleBoard(width, height, numColors, startRows, addLine, countMovesToMoveDown,
                excludeSuccessMovesToMoveDown, resetCountToMoveDownIfSucces, fireOnlyExistColors, addOnlyExistColors,
                successCount);
        // Must run after board is assigned, because loadBestScore reads width, colors and add-line
        // from the board; its result replaces the zero set above.
        bestScore = loadBestScore(context);
        board.addListener(this);
    }

    /**
     * Example with starScore5 = 100 and starScore4 = 150: a score of 120 fails the first test and
     * passes the second, giving 4; a score above every limit gives 0.
     */
    private int starsFor(int score) {
        if (score <= starScore5)
            return 5;
        if (score <= starScore4)
            return 4;
        if (score <= starScore3)
            return 3;
        if (score <= starScore2)
            return 2;
        if (score <= starScore1)
            return 1;
        return 0;
    }

    /**
     * Called from onMove on a winning move, so bestScore already holds the new best when
     * saveProgress later writes it; the time is refreshed even when no record is set.
     */
    private void recordPlay() {
        // a lower score than the stored best one, or no best score yet, is a new record
        hasRecord = board.getScore() < bestScore || bestScore <= 0;
        // Example: with bestScore 200, a score of 180 becomes the new best, while 220 leaves it
        // unchanged.
        if (hasRecord)
            bestScore = board.getScore();
        datetime = System.currentTimeMillis();
    }

    /**
     * Looks for the stored free game record the current score should be written to.
     *
     * @return the <code>_id</code> of a record with the same score or of the last record,
     * -2 if a new row can be inserted, -1 if the score is not kept
     */
    private long findMatchingId(Context context) {
        int score = board.getScore();
        // Only rows with the same width, color count and add-line setting are considered;
        // try-with-resources closes the cursor on every return.
        try (Cursor cursor = SqlContentProvider.queryBest(
                context, board.getWidth(), board.getNumColors(), board.isAddLineEnabled(), null)) {

            // A row with exactly this score is reused, so equal scores update one row instead of
            // adding duplicates.
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("best_score")) == score)
                    return cursor.getInt(cursor.getColumnIndex("_id"));
            }

            // Fewer than seven rows for these settings leaves room, so saveProgress inserts a new
            // row.
            if (cursor.getCount() < 7)
                return -2L;

            cursor.moveToLast();

            // Compared with the last row in the order queryBest returns; a higher score is worse,
            // so nothing is kept, otherwise that row is overwritten.
            if (score > cursor.getInt(cursor.getColumnIndex("best_score")))
                return -1L;

            return cursor.getInt(cursor.getColumnIndex("_id"));
        }
    }

    /**
     * Reads best_score from the first row queryBest returns for these settings, or 0 when none
     * exists, which recordPlay treats as no best yet.
     */
    private int loadBestScore(Context context) {
        try (Cursor cursor = SqlContentProvider.queryBest(
                context, getWidth(), getColorCount(), isAddLine(), null)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex("best_score"));
            }
        }
        return 0;
    }

    /**
     * Try load record from DB.
     *
     * @return <code>null</code> if error
     */
    public static LevelRecord loadById(Context context, int id) {
        LevelRecord record = null;
        // Any RuntimeException while reading the row is swallowed and leaves record null; the
        // cursor is still closed.
        try (Cursor cursor = SqlContentProvider.queryLevel(context, id, null)) {
            cursor.moveToFirst();
            record = new LevelRecord(cursor);
        } catch (RuntimeException e) {
        }
        return record;
    }

    /**
     * Creates a free game record for the given board settings.
     *
     * @return <code>null</code> if error
     */
    public static LevelRecord create(Context context, int size, int numColors, boolean addLine) {
        // Height is 1.2 times the width and starting rows are 0.6 of the height, both truncated:
        // size 10 gives height 12 and 7 starting rows.
        int h = (int) (size * 1.2f);
        int startScheme = (int) (h * 0.6f);

        LevelRecord record = null;
        try {
            // Fixed free game rules: rows move after 3 misses, a hit resets that count, shots take
            // only colors left on the board while new rows take any, and 3 bubbles make a match.
            record = new LevelRecord(context, size, h, numColors, startScheme, addLine, 3, true, true, true, false, 3);
        } catch (RuntimeException e) {
        }
        return record;
    }

    /**
     * @param json content of LevelRecord
     * @return null if parsing fails
     */
    public static LevelRecord fromJson(String json) {
        LevelRecord record = null;
        // Malformed JSON and missing or mistyped fields raise JSONException, caught along with any
        // RuntimeException, so callers only ever see null.
        try {
            JSONObject object = new JSONObject(json);
            record = new LevelRecord(object);
        } catch (JSONException | RuntimeException e) {
        }
        return record;
    }

    /**
     * Save the board to DB after a game finishes.
     *
     * @return false if the board is not won or saving failed
     */
    public boolean saveProgress(Context context, LevelProgress levelProgress) {
        // Unfinished or lost boards are never stored, and false tells the caller nothing was
        // saved.
        if (!board.isWin())
            return false;
        // Stored levels write back the best score and time that recordPlay set during the winning
        // move.
        if(isSaved()) {
            try {
                // save level progress
                ContentValues values = new ContentValues();
                values.put("best_score", bestScore);
                values.put("datetime", datetime);
                SqlContentProvider.updateById(context,
                        GameContract.CONTENT_URI, getId(), values);

                // Progress advances only when this level lies beyond the unlocked one; replaying
                // an earlier level leaves both values alone.
                int unlockedLevel = levelProgress.getUnlockedLevel();
                if (level > unlockedLevel) {
                    levelProgress.setUnlockedLevel(level);
                    // The current level becomes the largest of queryNextLevel's result, this level
                    // and the unlocked value read back: level 4 with a result of 5 gives 5, with a
                    // result of 2 gives 4.
                    int bestUnlocked = levelProgress.getUnlockedLevel();
                    int bestLevel = SqlContentProvider.queryNextLevel(context, level);
                    if (bestLevel < level) {
                        bestLevel = level;
                    }
                    if (bestLevel < bestUnlocked) {
                        bestLevel = bestUnlocked;
                    }
                    levelProgress.setCurrentLevel(bestLevel);
                }
            } catch (RuntimeException e) {
                return false;
            }
        } else {
            // Free games have no level row, so the score goes to the best table in the slot
            // findMatchingId picks.
            long rowId = findMatchingId(context);
            // the score is not good enough to be kept
            if(rowId == -1L)
                return true;
            // A score too poor to keep still returns true above, since the win itself was handled.
            try {
                // save game progress
                ContentValues values = new ContentValues();
                // This branch stamps its own save time and stores the board's current score, not
                // bestScore.
                datetime = System.currentTimeMillis();
                values.put("width", board.getWidth());
                values.put("num_colors", board.getNumColors());
                values.put("add_line", board.isAddLineEnabled());
                values.put("best_score", board.getScore());
                values.put("datetime", datetime);

                // -2 inserts a row and a positive id overwrites that row; any other id writes
                // nothing yet still returns true.
                if (rowId == -2L) {
                    context.getContentResolver().insert(
                            BestContract.CONTENT_URI, values);
                } else if (rowId > 0) {
                    SqlContentProvider.updateById(context,
                            BestContract.CONTENT_URI, rowId, values);
                }
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", recordId);
        object.put("level", level);
        object.put("starScore1", starScore1);
        object.put("starScore2", starScore2);
        object.put("starScore3", starScore3);
        object.put("starScore4", starScore4);
        object.put("starScore5", starScore5);
        object.put("bestScore", bestScore);
        // Leaving out a null datetime is safe: the JSON constructor reads a missing key as null
        // through isNull.
        if (datetime != null)
            object.put("datetime", datetime);
        object.put("hasRecord", hasRecord);
        object.put("board", board.toJson());
        return object;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attachView(BoardView view) {
        // Re-attaching the same view returns early, so setGame is not called on it twice.
        if (boardView == view)
            return;
        // The previous view is given a null board and loses its animation listener, so its
        // animation end no longer reaches this record.
        if (boardView != null) {
            boardView.setGame(null, level, bestScore);
            boardView.setOnAnimationEndListener(null);
        }
        this.boardView = view;
        if (view != null) {
            view.setGame(board, level, bestScore);
            view.setOnAnimationEndListener(this);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onMove(MoveResult result) {
        // Only moves that gained stars are reported; starsGained goes out first and scoreGained
        // second.
        if (result.hasStars() && listener != null) {
            listener.onScoreUpdated(result.starsGained, result.scoreGained);
        }
        // bestScore and hasRecord update right away, while onGameWon waits for onMoveAnimationEnd.
        if (result.won) {
            recordPlay();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Called by the attached view once a move's animation ends; nothing is reported without a
     * listener.
     */
    @Override
    public void onMoveAnimationEnd(boolean won, boolean lost, int score) {
        // If both flags are set, won takes precedence over lost.
        if (won && listener != null) {
            listener.onGameWon(score);
        } else if (lost && listener != null) {
            listener.onGameLost(score);
        }
    }

    public boolean isAddLine() {
        return board.isAddLineEnabled();
    }

    public int getBestScore() {
        return bestScore;
    }

    public long getId() {
        return recordId;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return board.getScore();
    }

    public int getColorCount() {
        return board.getNumColors();
    }

    public int getStars() {
        return starsFor(board.getScore());
    }

    public int getWidth() {
        return board.getWidth();
    }

    public boolean isSaved() {
        return level > 0;
    }

    public boolean isRecorded() {
        return hasRecord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since values are read
        // back by position.
        dest.writeLong(recordId);
        dest.writeInt(level);
        dest.writeInt(starScore1);
        dest.writeInt(starScore2);
        dest.writeInt(starScore3);
        dest.writeInt(starScore4);
        dest.writeInt(starScore5);
        dest.writeInt(bestScore);
        // writeValue keeps a null datetime, which readValue returns as a null Long.
        dest.writeValue(datetime);
        dest.writeInt(hasRecord ? 1 : 0);
        dest.writeParcelable(board, flags);
    }

    public boolean isBoardComplete() {
        return board.isGameOver();
    }

    public boolean isWin() {
        return board.isWin();
    }

    public void reset() {
        // Only the record flag and the board are reset; bestScore and datetime keep their values
        // from earlier wins.
        hasRecord = false;
        board.reset();
        // The listener receives the board's score after the reset as both arguments.
        if (listener != null)
            listener.onScoreUpdated(board.getScore(), board.getScore());
    }

    public interface Listener {
        void onScoreUpdated(int starsGained, int starsTotal);

        void onGameWon(int score);

        void onGameLost(int score);
    }

    /**
     * Reads a stored level from the cursor's current row, so the caller must position the cursor
     * first.
     */
    private LevelRecord(Cursor cursor) {
        recordId = cursor.getLong(cursor.getColumnIndex("_id"));
        level = cursor.getInt(cursor.getColumnIndex("level"));
        starScore1 = cursor.getInt(cursor.getColumnIndex("star_score1"));
        starScore2 = cursor.getInt(cursor.getColumnIndex("star_score2"));
        starScore3 = cursor.getInt(cursor.getColumnIndex("star_score3"));
        starScore4 = cursor.getInt(cursor.getColumnIndex("star_score4"));
        starScore5 = cursor.getInt(cursor.getColumnIndex("star_score5"));
        bestScore = cursor.getInt(cursor.getColumnIndex("best_score"));
        // A SQL NULL datetime becomes null instead of 0.
        datetime = cursor.isNull(cursor.getColumnIndex("datetime")) ? null :
                cursor.getLong(cursor.getColumnIndex("datetime"));
        board = new BubbleBoard(cursor);
        board.addListener(this);
    }

    private LevelRecord(Parcel in) {
        recordId = in.readLong();
        level = in.readInt();
        starScore1 = in.readInt();
        starScore2 = in.readInt();
        starScore3 = in.readInt();
        starScore4 = in.readInt();
        starScore5 = in.readInt();
        bestScore = in.readInt();
        datetime = (Long) in.readValue(Long.class.getClassLoader());
        hasRecord = in.readInt() != 0;
        // API 33 and above use the typed readParcelable overload; older releases use the untyped
        // one.
        board = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                in.readParcelable(BubbleBoard.class.getClassLoader(), BubbleBoard.class) :
                in.readParcelable(BubbleBoard.class.getClassLoader());
        board.addListener(this);
    }

    private LevelRecord(JSONObject object) throws JSONException {
        recordId = object.getLong("id");
        level = object.getInt("level");
        starScore1 = object.getInt("starScore1");
        starScore2 = object.getInt("starScore2");
        starScore3 = object.getInt("starScore3");
        starScore4 = object.getInt("starScore4");
        starScore5 = object.getInt("starScore5");
        bestScore = object.getInt("bestScore");
        datetime = object.isNull("datetime") ? null : object.getLong("datetime");
        // hasRecord is required here, so JSON without it fails and fromJson returns null.
        hasRecord = object.getBoolean("hasRecord");
        board = new BubbleBoard(object.getJSONObject("board"));
        board.addListener(this);
    }

    public static final Parcelable.Creator<LevelRecord> CREATOR = new Parcelable.Creator<LevelRecord>() {
        @Override
        public LevelRecord createFromParcel(Parcel in) {
            return new LevelRecord(in);
        }

        @Override
        public LevelRecord[] newArray(int size) {
            return new LevelRecord[size];
        }
    };
}
