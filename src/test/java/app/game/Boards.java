/*
 * Builds test boards the way the game does: board puts one game-table-shaped row into a
 * MatrixCursor, reads it with BubbleBoard(Cursor), then rebuilds from the JSON with four copies of
 * next as the upcoming colours; savedGame wraps a board's JSON in a LevelRecord.
 */
package app.game;

import android.database.MatrixCursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Test boards with a known layout and known next bubbles, built through BubbleBoard's own forms. */
public final class Boards {
    private Boards() {
    }

    /** A board in the level text format (rows one after the other), then the given next colours. */
    public static BubbleBoard board(int width, int height, String cells, int movesToDown, int next)
            throws JSONException {
        MatrixCursor cursor = new MatrixCursor(new String[] {"width", "height", "type_moves_to_down",
                "type_exclude_success", "type_reset_success", "type_fire_exist_colors", "board"});
        // The exclude, reset and fire-existing-colour flags are all set to 1.
        cursor.addRow(new Object[] {width, height, movesToDown, 1, 1, 1, cells});
        cursor.moveToFirst();
        JSONObject json = new BubbleBoard(cursor).toJson();
        cursor.close();
        // Replacing nexts makes the colours fired after the first shots predictable.
        json.put("nexts", new JSONArray(new int[] {next, next, next, next}));
        return new BubbleBoard(json);
    }

    /** The saved form of an unfinished random game (LevelRecord JSON) holding the given board. */
    public static String savedGame(JSONObject board, int bestScore) throws JSONException {
        JSONObject game = new JSONObject();
        game.put("id", -1).put("level", -1).put("bestScore", bestScore).put("hasRecord", false);
        for (int i = 1; i <= 5; i++) {
            game.put("starScore" + i, 0);
        }
        return game.put("board", board).toString();
    }
}
