/*
 * Drives BubbleBoard through placeBubble on small boards from Boards, where the letters A, B and C
 * are colours 1, 2 and 3 and every next bubble has one fixed colour. Recorder keeps the last
 * MoveResult so a test can see what a shot removed and what fell.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board rules a shot rests on: matching, falling, row shifts, win and loss. */
@RunWith(RobolectricTestRunner.class)
public class BubbleBoardTest {
    private static final int A = 1, B = 2, C = 3;

    private static class Recorder implements BubbleBoard.BoardListener {
        MoveResult last;

        @Override public void onReset() {
        }

        @Override public void onMove(MoveResult moveResult) {
            last = moveResult;
        }
    }

    @Test
    public void groupOfThreeDropsAndWhatHungOnItFalls() throws Exception {
        // Row 0: A B B; row 1 (narrow): C under the second B, held by it alone.
        BubbleBoard board = Boards.board(9, 4, "ABB      " + "  C", 5, B);
        Recorder rec = new Recorder();
        board.addListener(rec);

        // A B at (5,0) touches nothing of its colour, so it stays with nothing removed.
        board.placeBubble(5, 0);
        assertTrue("a lone bubble sticks", rec.last.removed.isEmpty());
        assertEquals(B, board.getCell(5, 0));

        // At (3,0) it joins the B's at (1,0) and (2,0): three are removed, and C at (2,1) loses
        // its only hold, so removedCount is 3 + 1 = 4.
        board.placeBubble(3, 0);
        assertEquals(3, rec.last.removed.size());
        assertEquals(Arrays.asList(new Point(2, 1)), rec.last.hanging);
        assertEquals(4, rec.last.removedCount);
        for (Point p : new Point[] {new Point(1, 0), new Point(2, 0), new Point(3, 0), new Point(2, 1)}) {
            assertTrue(board.isEmpty(p.x, p.y));
        }
        assertEquals(A, board.getCell(0, 0));
        assertEquals(B, board.getCell(5, 0));
        assertEquals(2, board.getScore());
        assertFalse(board.isGameOver());
    }

    @Test
    public void clearedBoardWins() throws Exception {
        BubbleBoard board = Boards.board(9, 3, "AA", 3, A);
        // The shot makes three A's in a row, which clears the board.
        board.placeBubble(2, 0);
        assertTrue(board.isWin());
        assertTrue(board.isGameOver());
        assertFalse(board.hasNextColor());
        board.placeBubble(4, 0);
        assertEquals("no shot after game over", 1, board.getScore());
        assertTrue(board.isEmpty(4, 0));
    }

    @Test
    public void wallLeftAloneStillGetsNextBubbles() throws Exception {
        // Only colours on the board are fired; the shot clears the last one and a wall stays.
        BubbleBoard board = Boards.board(9, 3, "aAA", 3, A);
        // The shot runs on a daemon thread with a ten-second limit, so a loop that never ends
        // fails the test instead of hanging the run.
        Thread shot = new Thread(() -> board.placeBubble(3, 0));
        shot.setDaemon(true);
        shot.start();
        shot.join(10000);
        assertFalse("the shot never ends", shot.isAlive());
        assertTrue(board.isEmpty(1, 0));
        assertFalse(board.isGameOver());
        assertEquals(A, board.getNextColor());
    }

    @Test
    public void missesRaiseTheLosingRowAndABubbleThereLoses() throws Exception {
        BubbleBoard board = Boards.board(9, 3, "A", 2, B);
        // With movesToDown 2 the first miss leaves the height at 3 and the second lowers it to 2.
        board.placeBubble(8, 0);
        assertEquals(3, board.getCurrentHeight());
        board.placeBubble(6, 0);
        assertEquals("two misses move the bottom up", 2, board.getCurrentHeight());
        assertFalse(board.isGameOver());
        assertTrue(board.canMove());

        // Row 2 is now past the current height of 2, so a bubble placed there ends the game as a
        // loss.
        board.placeBubble(0, 2);
        assertTrue(board.isGameOver());
        assertFalse(board.isWin());
        assertFalse(board.canMove());
    }

    @Test
    public void shiftThatPushesBubblesIntoTheLosingRowLoses() throws Exception {
        BubbleBoard board = Boards.board(9, 3, "AAAAAAAAA" + "BBBBBBBB" + "C", 1, C);
        // The C at (8,2) does not touch the C at (0,2), so it is a miss; with movesToDown 1 the
        // height drops to 2 while row 2 still holds bubbles.
        board.placeBubble(8, 2);
        assertEquals(2, board.getCurrentHeight());
        assertTrue(board.isGameOver());
        assertFalse(board.isWin());
    }

    @Test
    public void missWithAddedLineMovesRowsDown() throws Exception {
        BubbleBoard board = Boards.board(9, 3, "A", 1, B);
        board = new BubbleBoard(board.toJson().put("addLine", true));
        Recorder rec = new Recorder();
        board.addListener(rec);

        // The miss adds a line: old row 0 and the B fired at (8,0) move down to row 1, and the new
        // top row is narrow, 8 cells, all filled.
        board.placeBubble(8, 0);
        assertTrue(rec.last.isRowAdded());
        assertEquals(3, board.getCurrentHeight());
        assertFalse(board.isFirstRowWide());
        assertEquals(A, board.getCell(0, 1));
        assertEquals(B, board.getCell(8, 1));
        for (int x = 0; x < 8; x++) {
            assertFalse(board.isEmpty(x, 0));
        }
        assertFalse(board.isGameOver());
    }
}
