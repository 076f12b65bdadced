package app.game;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for the outcome of one move, read through its public fields.
 */
public class MoveResult {
    public boolean finished;
    public boolean moved;
    public int[] colors = new int[4];
    public List removed = new ArrayList();
    public List added = new ArrayList();
    public int linesCleared;
    public boolean cleared;
    public Point position = new Point();
    public int scoreGained;
    public int starsGained;
    public boolean updated;

    public boolean isWon() {
        // A win needs both cleared and finished to be set.
        return cleared && finished;
    }

    public boolean hasStars() {
        return starsGained > 0;
    }

    public boolean isCleared() {
        return this.cleared;
    }

    public boolean hasChanges() {
        // True when at least one bubble was removed or added.
        return !removed.isEmpty() || !added.isEmpty();
    }

    public boolean hasLinesCleared() {
        return linesCleared > 0;
    }
}
