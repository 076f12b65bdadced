package app.game;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for the outcome of one move, read through its public fields.
 */
public class MoveResult {
    public boolean rowAdded;
    public boolean lost;
    public int[] colors = new int[4];
    public List removed = new ArrayList();
    public List hanging = new ArrayList();
    public int removedCount;
    public boolean shifted;
    public Point position = new Point();
    public int scoreGained;
    public int starsGained;
    public boolean won;

    public boolean isRowAdded() {
        // A row is added only by a shift, so both shifted and rowAdded are set.
        return shifted && rowAdded;
    }

    public boolean hasStars() {
        return starsGained > 0;
    }

    public boolean isShifted() {
        return this.shifted;
    }

    public boolean hasChanges() {
        // True when at least one bubble was matched or left hanging.
        return !removed.isEmpty() || !hanging.isEmpty();
    }

    public boolean hasRemoved() {
        return removedCount > 0;
    }
}
