/*
 * Tests LevelRecord for random games: one test round-trips a record through JSON and a Parcel and
 * checks that both give the same JSON, the other saves wins through saveProgress and reads the
 * best table back with SqlContentProvider.queryBest. saveWin and kept both use width 9, one colour
 * and no added line, so they work on the same group of seven best scores.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.melvavik.bubbleshooter.sql.SqlContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.LevelProgress;

/** A random game's saved forms and its place in the best table. */
@RunWith(RobolectricTestRunner.class)
public class LevelRecordTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A won 9-wide, one-colour game without added line that took the given number of shots. */
    private boolean saveWin(int shots) throws Exception {
        // The score is set to the number of shots, and the best table treats a lower score as
        // better.
        JSONObject board = Boards.board(9, 3, "A", 3, 1).toJson().put("isWin", true).put("score", shots);
        LevelRecord record = LevelRecord.fromJson(Boards.savedGame(board, 0));
        return record.saveProgress(context, new LevelProgress(context));
    }

    private List<Integer> kept() {
        List<Integer> scores = new ArrayList<>();
        // Rows come back in ascending order of best_score, as the assertions expect.
        try (Cursor c = SqlContentProvider.queryBest(context, 9, 1, false, null)) {
            while (c.moveToNext()) {
                scores.add(c.getInt(c.getColumnIndex("best_score")));
            }
        }
        return scores;
    }

    @Test
    public void jsonAndParcelKeepTheWholeGame() throws Exception {
        // A board whose rows have changed parity after an added line, with a shot taken.
        BubbleBoard board = Boards.board(9, 3, "A", 1, 2);
        board = new BubbleBoard(board.toJson().put("addLine", true));
        // One miss with addLine set adds a row, so the saved board carries the changed row parity
        // and a score of 1.
        board.placeBubble(8, 0);
        LevelRecord record = LevelRecord.fromJson(Boards.savedGame(board.toJson(), 12));
        String json = record.toJson().toString();

        assertEquals(json, LevelRecord.fromJson(json).toJson().toString());
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LevelRecord back = LevelRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(json, back.toJson().toString());
        assertEquals(12, back.getBestScore());
        assertEquals(1, back.getScore());

        // An empty string and JSON without the other fields both give null instead of throwing.
        assertNull(LevelRecord.fromJson(""));
        assertNull(LevelRecord.fromJson("{\"id\": -1}"));
    }

    @Test
    public void bestTableKeepsSevenLowestScoresPerSettings() throws Exception {
        for (int shots : new int[] {40, 10, 70, 30, 20, 60, 50}) {
            assertTrue(saveWin(shots));
        }
        assertEquals(Arrays.asList(10, 20, 30, 40, 50, 60, 70), kept());

        assertTrue(saveWin(80));
        assertEquals("a worse score than all seven is not kept", Arrays.asList(10, 20, 30, 40, 50, 60, 70), kept());
        assertTrue(saveWin(30));
        assertEquals("an equal score overwrites its row", Arrays.asList(10, 20, 30, 40, 50, 60, 70), kept());
        // 15 beats 70, the worst kept score, which is dropped.
        assertTrue(saveWin(15));
        assertEquals("a better score takes the last row", Arrays.asList(10, 15, 20, 30, 40, 50, 60), kept());

        // create reads the lowest kept score, 10, as the best for these settings.
        assertEquals(10, LevelRecord.create(context, 9, 1, false).getBestScore());
        assertEquals("other settings have their own best", 0,
                LevelRecord.create(context, 9, 1, true).getBestScore());
    }
}
