/*
 * Holds a bubble-shooter board on an offset hex grid whose rows alternate between width and
 * width-1 cells, and resolves each shot in placeBubble. A shot puts the queued color into a chosen
 * empty cell and flood-fills the group of cells with the same value. When that group reaches
 * successCount, the shot clears it and then clears every bubble no longer linked to row 0. The
 * board may then shift a row, after which win, lose, the color queue and a shared MoveResult are
 * updated before listeners are told. The counts and walls tallies stay in step with cells through
 * setCell and removeCell, and the emptiness and color checks read those tallies instead of
 * scanning cells. Boards come from settings with random rows, from a database cursor row holding a
 * letter string, from a Parcel or from JSON, and the last two read fields in the order
 * writeToParcel and toJson write them.
 */
package app.game;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleBoard implements Parcelable {
    /**
     * Android uses this to rebuild boards through the private Parcel constructor.
     */
    public static final Parcelable.Creator<BubbleBoard> CREATOR = new Parcelable.Creator<BubbleBoard>() {
        public BubbleBoard createFromParcel(Parcel in) {
            return new BubbleBoard(in);
        }

        public BubbleBoard[] newArray(int size) {
            return new BubbleBoard[size];
        }
    };
    /**
     * Number of playable rows; cells holds one extra row below them, and a bubble reaching that
     * row loses the game.
     */
    private final int height;
    private final int width;
    private final int numColors;
    private final int successCount;
    /**
     * Holds BoardListener entries; null entries are allowed and are skipped by reset and
     * placeBubble.
     */
    private final List listeners;
    /**
     * One result object is reused for every shot: placeBubble overwrites it before notifying
     * listeners, so a listener that keeps it will later see the next shot's data.
     */
    private final MoveResult moveResult;
    private final int countMovesToMoveDown;
    private final boolean addLine;
    private final boolean excludeSuccessMovesToMoveDown;
    private final boolean resetCountToMoveDownIfSucces;
    private final boolean fireOnlyExistColors;
    private final boolean addOnlyExistColors;
    /**
     * colors[c-1] is true when color c (1..9) belongs to this game; randomColor draws only such
     * colors when it is not limited to the board.
     */
    private final boolean[] colors;

    /**
     * counts[c-1] is the number of color-c bubbles on the board; setCell and removeCell keep it in
     * step with cells.
     */
    private final int[] counts;
    /**
     * walls[v-100] is the number of wall cells holding value v.
     */
    private final int[] walls;
    /**
     * Rows 0..height. Even rows start with width cells and odd rows with width-1, and each addRow
     * flips which parity is wide.
     */
    private final int[][] cells;
    /**
     * Starting layout saved by copyBackup; reset restores it and toString prints it.
     */
    private final int[][] cellsBackup;
    /**
     * Queue of the next four shot colors; nexts[0] is fired next, and a zero there means no shot
     * is possible.
     */
    private final int[] nexts;
    /**
     * Has height+2 rows sized with even rows wide, one more than cells, so the yOffset of one used
     * when row 0 is narrow still leaves a row for board row currentHeight.
     */
    private final boolean[][] visited;
    private boolean win;
    private boolean lose;
    /**
     * Shots counted toward the next board shift; placeBubble compares it with countMovesToMoveDown
     * and zeroes it on each shift.
     */
    private int faultCounter;
    /**
     * Index of the losing row. Rows above it are playable; removeRow lowers it, while addRow
     * leaves it unchanged.
     */
    private int currentHeight;
    private int score;

    protected BubbleBoard(int width, int height, int numColors, int startRowsCount, boolean addLine, int countMovesToMoveDown, boolean excludeSuccessMovesToMoveDown, boolean resetCountToMoveDownIfSucces, boolean fireOnlyExistColors, boolean addOnlyExistColors, int successCount) {
        win = false;
        lose = false;
        listeners = new ArrayList();
        moveResult = new MoveResult();
        this.width = width;
        this.height = height;
        currentHeight = height;
        // Rejects a width under 9, a height under 3, start rows outside 1..height-1, a color count
        // outside 1..9, fewer than one move per shift and a non-positive successCount.
        if (width < 9 || height < 3) throw new RuntimeException("Illegal size");
        if (startRowsCount >= height || startRowsCount <= 0) {
            throw new RuntimeException("Illegal size");
        }
        this.numColors = numColors;
        if (numColors < 1 || numColors > 9) {
            throw new RuntimeException("Illegal colors count");
        }
        this.addLine = addLine;

        this.fireOnlyExistColors = fireOnlyExistColors;
        this.addOnlyExistColors = addOnlyExistColors;
        this.countMovesToMoveDown = countMovesToMoveDown;
        if (this.countMovesToMoveDown < 1) {
            throw new RuntimeException("Illegal  || numColors > MAX_COLORS");
        }
        this.resetCountToMoveDownIfSucces = resetCountToMoveDownIfSucces;
        this.excludeSuccessMovesToMoveDown = excludeSuccessMovesToMoveDown;
        this.successCount = successCount;
        if (this.successCount <= 0) {
            throw new RuntimeException("Illegal success bubbles count");
        }

        score = 0;
        faultCounter = 0;
        colors = new boolean[9];
        Arrays.fill(colors, false);
        for (int j = 0; j < numColors; ++j) {
            colors[j] = true;
        }

        counts = new int[9];
        Arrays.fill(counts, 0);
        walls = new int[9];
        Arrays.fill(walls, 0);
        // cells gets the extra losing row at index height, while the backup keeps only the height
        // playable rows.
        cells = new int[this.height + 1][];
        cellsBackup = new int[this.height][];
        int i = 0;
        visited = new boolean[this.height + 2][];
        while (i < this.height + 1) {
            int length = i % 2 == 0 ? this.width : this.width - 1;
            cells[i] = new int[length];
            Arrays.fill(cells[i], 0);

            if (i < this.height) {
                length = i % 2 == 0 ? this.width : this.width - 1;
                cellsBackup[i] = new int[length];
            }
            length = i % 2 == 0 ? this.width : this.width - 1;
            visited[i] = new boolean[length];
            ++i;
        }
        // Extra visited row, needed for the offset of one that findGroup and collectHanging use
        // when row 0 is narrow.
        visited[this.height + 1] = new boolean[(this.height + 1) % 2 == 0 ? this.width : this.width - 1];
        // Regenerate until every color in the game appears on the board
        while (true) {
            fillRows(startRowsCount);
            if (isAllColorsCovered()) break;
            // Goes through removeCell so the tallies drop back to zero, and so the next fillRows
            // does not hit setCell's filled-cell check.
            clearAll();
        }
        // Taken after generation, so reset returns to exactly this layout.
        this.copyBackup();

        // The queue is drawn after the rows exist, because with fireOnlyExistColors randomColor
        // reads the board tallies.
        nexts = new int[4];
        for (i = 0; i < 4; i++) {
            nexts[i] = this.randomColor(fireOnlyExistColors);
        }
    }

    /**
     * Draws 1..9 and retries until the color qualifies: on the board when existsOnly is set and
     * some color is left there (walls alone don't count), otherwise part of the game.
     */
    private int randomColor(boolean existsOnly) {
        int test;
        if (existsOnly && isAnyColorOnBoard()) {
            do {
                // (int)(1 + r*9) with r in [0, 1) yields 1..9; for example r = 0.5 gives 5.5,
                // which becomes 5. The loop ends because isAnyColorOnBoard guaranteed that at
                // least one value qualifies.
                test = (int) (1.0 + Math.random() * 9.0);
            } while (!isColorOnBoard(test));
            return test;
        }
        // Ends only if colors has at least one true entry; both generating constructors make sure
        // of that.
        do {
            test = (int) (1.0 + Math.random() * 9.0);
        } while (!isColorInGame(test));
        return test;
    }

    /**
     * Collects into group every cell connected to (x, y) that holds exactly the same value,
     * including (x, y) itself; nothing is added when (x, y) is empty.
     */
    private void findGroup(int x, int y, List group) {
        resetVisited(visited);
        // visited rows are sized with even rows wide. After one addRow, row 0 is narrow and maps
        // to visited[1], which is also narrow, so every row index shifts by one.
        int yOffset = isFirstRowWide() ? 0 : 1;
        this.floodFill(x, y, group, visited, yOffset);
    }

    /**
     * Recursive six-neighbour search. It checks left and right, the cells straight above and below
     * at the same x, and the two diagonals on the side that sticks out: x-1 for a wide row, x+1
     * for a narrow row. With width 9, wide-row cell (0, 2) reaches only (0, 1) above, since leftX
     * is -1.
     */
    private void floodFill(int x, int y, List group, boolean[][] visited, int yOffset) {
        int origColor = this.getCell(x, y);
        if (origColor == 0) {
            return;
        }
        visited[y + yOffset][x] = true;
        group.add(new Point(x, y));
        int leftX = x - 1;
        if (leftX >= 0 && !visited[y + yOffset][leftX] && origColor == this.getCell(leftX, y)) {
            this.floodFill(leftX, y, group, visited, yOffset);
        }
        int rightX = x + 1;
        if (rightX < this.getRowLength(y) && !visited[y + yOffset][rightX] && origColor == this.getCell(rightX, y)) {
            this.floodFill(rightX, y, group, visited, yOffset);
        }
        int aboveY = y - 1;
        if (aboveY >= 0 && x < this.getRowLength(aboveY) && !visited[aboveY + yOffset][x] && origColor == this.getCell(x, aboveY)) {
            this.floodFill(x, aboveY, group, visited, yOffset);
        }
        int belowY = y + 1;
        // belowY may equal currentHeight, so the losing row is searched too.
        if (belowY < this.currentHeight + 1 && x < this.getRowLength(belowY) && !visited[belowY + yOffset][x] && origColor == this.getCell(x, belowY)) {
            this.floodFill(x, belowY, group, visited, yOffset);
        }
        if (this.isRowWide(y)) {
            if (aboveY >= 0 && leftX >= 0 && !visited[aboveY + yOffset][leftX] && origColor == this.getCell(leftX, aboveY)) {
                this.floodFill(leftX, aboveY, group, visited, yOffset);
            }
            if (belowY < this.currentHeight + 1 && leftX >= 0 && !visited[belowY + yOffset][leftX] && origColor == this.getCell(leftX, belowY)) {
                this.floodFill(leftX, belowY, group, visited, yOffset);
            }
        } else {
            if (aboveY >= 0 && rightX < this.getRowLength(aboveY) && !visited[aboveY + yOffset][rightX] && origColor == this.getCell(rightX, aboveY)) {
                this.floodFill(rightX, aboveY, group, visited, yOffset);
            }
            if (belowY < this.currentHeight + 1 && rightX < this.getRowLength(belowY) && !visited[belowY + yOffset][rightX] && origColor == this.getCell(rightX, belowY)) {
                this.floodFill(rightX, belowY, group, visited, yOffset);
            }
        }
    }

    /**
     * True when every game color has at least one bubble; walls are ignored.
     */
    private boolean isAllColorsCovered() {
        for (int i = 1; i <= 9; i++) {
            if (!isColorInGame(i)) continue;
            if (!isColorOnBoard(i)) return false;
        }
        return true;
    }

    private boolean isAnyColorOnBoard() {
        for (int i = 1; i <= 9; i++) {
            if (isColorOnBoard(i)) return true;
        }
        return false;
    }

    /**
     * Empty means no colored bubble and no wall. A board left with only walls is not empty, so
     * placeBubble never reports a win for it.
     */
    private boolean isBoardEmpty() {
        int i = 1;
        while (true) {
            if (i > 9) break;
            if (isColorOnBoard(i)) return false;
            i++;
        }
        for (int i1 = 0; i1 < 9; i1++) {
            if (hasWall(i1)) return false;
        }
        return true;
    }

    /**
     * color must be 1..9; a zero would index -1 and throw.
     */
    private boolean isColorInGame(int color) {
        return colors[color - 1];
    }

    private boolean isColorOnBoard(int color) {
        return counts[color - 1] > 0;
    }

    /**
     * Scans row currentHeight; any filled cell there means the game is lost.
     */
    private boolean isCurrentRowEmpty() {
        for (int i = 0; i < this.getRowLength(currentHeight); ++i) {
            if (!isEmpty(i, currentHeight)) return false;
        }
        return true;
    }

    private boolean hasWall(int i) {
        return walls[i] > 0;
    }

    /**
     * The former last playable row becomes the losing row, so any bubbles left in it end the game
     * at placeBubble's final check.
     */
    private void removeRow() {
        currentHeight = currentHeight - 1;
    }

    private void clearCells(List coords) {
        for (Iterator i = coords.iterator(); i.hasNext(); ) {
            Point c = (Point) i.next();
            this.removeCell(c.x, c.y);
        }
    }

    /**
     * Values under 100 are colors tallied in counts, and higher values are walls tallied in walls,
     * so a wall value must lie in 100..108.
     */
    private void setCell(int x, int y, int color) {
        if (color <= 0 || !isEmpty(x, y)) {
            throw new RuntimeException("Cannot set filled cell");
        }
        cells[y][x] = color;
        if (color < 100) {
            counts[color - 1]++;
        } else {
            walls[color - 100]++;
        }
    }

    /**
     * Drops the fired nexts[0] and moves the later entries forward. When fireOnlyExistColors is
     * set, only entries still on the board are kept. shifts[i] records how many places entry i
     * moved, or 0 if it was dropped. Example: queue A B C D with B gone from the board becomes C D
     * plus two new draws, with shifts 0 0 2 2. shifts needs at least four slots.
     */
    private void refillNexts(int[] shifts) {
        shifts[0] = 0;
        int k = 0;
        int i;
        for (i = 1; i < 4; i++) {
            if (!fireOnlyExistColors || isColorOnBoard(nexts[i])) {
                nexts[k] = nexts[i];
                shifts[i] = i - k;
                k++;
            } else {
                shifts[i] = 0;
            }
        }
        // An empty board gets zeros instead of draws. This makes hasNextColor false. A board with
        // only walls left still gets draws, from the game's colors.
        if (!isBoardEmpty()) {
            i = k;
            while (i < 4) {
                nexts[i] = randomColor(fireOnlyExistColors);
                ++i;
            }
        } else {
            i = k;
            while (i < 4) {
                nexts[i] = 0;
                ++i;
            }
        }
    }

    /**
     * The losing row's array is overwritten without touching the tallies, so callers must ensure
     * that row is empty. placeBubble calls this only after isCurrentRowEmpty.
     */
    private void addRow() {
        int i = currentHeight - 1;
        while (i >= 0) {
            cells[i + 1] = cells[i];
            --i;
        }
        // cells[0] still refers to the old first row here, so the new row takes the other length
        // and the wide/narrow alternation holds; the first-row parity flips.
        cells[0] = new int[this.isFirstRowWide() ? width - 1 : width];
        Arrays.fill(cells[0], 0);
        for (int j = 0; j < this.getRowLength(0); ++j) {
            // Every cell of the new row is filled; with addOnlyExistColors the colors come only
            // from those still on the board.
            setCell(j, 0, this.randomColor(this.addOnlyExistColors));
        }
    }

    /**
     * Only rows above currentHeight are cleared, each cell through removeCell so the tallies fall
     * with it.
     */
    private void clearAll() {
        for (int i = 0; i < this.getCurrentHeight(); ++i) {
            for (int j = 0; j < this.getRowLength(i); ++j) {
                if (isEmpty(j, i)) continue;
                this.removeCell(j, i);
            }
        }
    }

    /**
     * Mirror of setCell: throws on an empty cell, otherwise lowers the matching tally.
     */
    private void removeCell(int x, int y) {
        int curr = cells[y][x];
        if (curr <= 0) {
            throw new RuntimeException("Cannot clear empty cell");
        } else {
            cells[y][x] = 0;
            if (curr < 100) {
                counts[curr - 1]--;
            } else {
                walls[curr - 100]--;
            }

        }
    }

    private void resetVisited(boolean[][] visited) {
        // Clears rows 0..currentHeight+1, which covers the highest visited row reached with an
        // offset of one.
        for (int i = 0; i < this.currentHeight + 2; i++) {
            Arrays.fill(visited[i], false);
        }
    }

    /**
     * Copies the playable rows using cells' row lengths; these match the backup rows because both
     * callers run while row 0 is still wide.
     */
    private void copyBackup() {
        for (int i = 0; i < this.getHeight(); ++i) {
            for (int j = 0; j < this.getRowLength(i); ++j) {
                cellsBackup[i][j] = cells[i][j];
            }
        }
    }

    /**
     * Fills rows 0..startRowsCount-1 completely with draws from the whole game set, since the
     * board starts empty.
     */
    private void fillRows(int startRowsCount) {
        for (int row = 0; row < startRowsCount; ++row) {
            for (int column = 0; column < this.getRowLength(row); ++column) {
                setCell(column, row, this.randomColor(false));
            }
        }
    }

    // Upper-case letters are colors (1..), lower-case letters are walls (100..)
    public static int charToValue(char c) {
        if (c == ' ') {
            return 0;
        }
        // 'C' gives 3; 'b' gives 101.
        if (c < 'a') {
            return c - 'A' + 1;
        }
        return c - 'a' + 100;
    }

    // Marks the non-empty cells connected to (x, y)
    private void findEmptyRegion(int x, int y, boolean[][] visited, int yOffset) {
        if (this.getCell(x, y) == 0) {
            return;
        }
        visited[y + yOffset][x] = true;
        int leftX = x - 1;
        if (leftX >= 0 && !visited[y + yOffset][leftX] && !this.isEmpty(leftX, y)) {
            this.findEmptyRegion(leftX, y, visited, yOffset);
        }
        int rightX = x + 1;
        if (rightX < this.getRowLength(y) && !visited[y + yOffset][rightX] && !this.isEmpty(rightX, y)) {
            this.findEmptyRegion(rightX, y, visited, yOffset);
        }
        int aboveY = y - 1;
        if (aboveY >= 0 && x < this.getRowLength(aboveY) && !visited[aboveY + yOffset][x] && !this.isEmpty(x, aboveY)) {
            this.findEmptyRegion(x, aboveY, visited, yOffset);
        }
        int belowY = y + 1;
        if (belowY < this.currentHeight + 1 && x < this.getRowLength(belowY) && !visited[belowY + yOffset][x] && !this.isEmpty(x, belowY)) {
            this.findEmptyRegion(x, belowY, visited, yOffset);
        }
        if (this.isRowWide(y)) {
            if (leftX >= 0 && aboveY >= 0 && !visited[aboveY + yOffset][leftX] && !this.isEmpty(leftX, aboveY)) {
                this.findEmptyRegion(leftX, aboveY, visited, yOffset);
            }
            if (leftX >= 0 && belowY < this.currentHeight + 1 && !visited[belowY + yOffset][leftX] && !this.isEmpty(leftX, belowY)) {
                this.findEmptyRegion(leftX, belowY, visited, yOffset);
            }
        } else {
            if (aboveY >= 0 && rightX < this.getRowLength(aboveY) && !visited[aboveY + yOffset][rightX] && !this.isEmpty(rightX, aboveY)) {
                this.findEmptyRegion(rightX, aboveY, visited, yOffset);
            }
            if (belowY < this.currentHeight + 1 && rightX < this.getRowLength(belowY) && !visited[belowY + yOffset][rightX] && !this.isEmpty(rightX, belowY)) {
                this.findEmptyRegion(rightX, belowY, visited, yOffset);
            }
        }
    }

    // Collects the bubbles that are not connected to the top row
    private void collectHanging(List result) {
        resetVisited(visited);
        int yOffset = isFirstRowWide() ? 0 : 1;
        int column = 0;
        // Each cell of row 0 seeds the search; empty seeds return at once.
        for (; column < this.getRowLength(0); ++column) {
            this.findEmptyRegion(column, 0, visited, yOffset);
        }
        // Row currentHeight is scanned too, and walls count like bubbles, so loose walls are
        // collected as well.
        for (int row = 1; row < this.currentHeight + 1; ++row) {
            for (column = 0; column < this.getRowLength(row); ++column) {
                if (visited[row + yOffset][column] || this.isEmpty(column, row)) continue;
                result.add(new Point(column, row));
            }
        }
    }

    /**
     * Inverse of charToValue: 3 becomes 'C', 101 becomes 'b', and 0 becomes a space.
     */
    public static char valueToChar(int value) {
        if (value == 0) {
            return ' ';
        }
        if (value < 100) {
            return (char) (value + 65 - 1);
        }
        return (char) (value + 97 - 100);
    }

    public int getWidth() {
        return width;
    }

    /**
     * False once refillNexts has filled the queue with zeros after the board became empty.
     */
    public boolean hasNextColor() {
        return getNextColor() != 0;
    }

    public boolean isEmpty(int x, int y) {
        return cells[y][x] == 0;
    }

    public boolean isGameOver() {
        return win || lose;
    }

    /**
     * Row 0 starts wide and flips with each addRow; findGroup and collectHanging use this to pick
     * the visited offset.
     */
    public boolean isFirstRowWide() {
        return cells[0].length == width;
    }

    public boolean isRowWide(int row) {
        return cells[row].length == width;
    }

    public boolean isWin() {
        return win;
    }

    public void removeListener(BoardListener listener) {
        listeners.remove(listener);
    }

    /**
     * Restores the backup layout and clears the score, fault count and result flags, then draws a
     * new queue and calls onReset on each non-null listener. Rows are rebuilt with even rows wide,
     * matching the backup, and refilled through setCell so the tallies are recounted.
     */
    public void reset() {
        currentHeight = height;
        win = false;
        lose = false;
        faultCounter = 0;
        score = 0;
        Arrays.fill(counts, 0);
        Arrays.fill(walls, 0);
        for (int i = 0; i < height + 1; i++) {
            cells[i] = new int[i % 2 == 0 ? width : width - 1];
            Arrays.fill(cells[i], 0);
        }
        for (int i = 0; i < this.getHeight(); ++i) {
            for (int j = 0; j < this.getRowLength(i); ++j) {
                int curr = cellsBackup[i][j];
                if (curr == 0) continue;
                this.setCell(j, i, curr);
            }
        }

        for (int i = 0; i < 4; i++) {
            nexts[i] = randomColor(fireOnlyExistColors);
        }

        for (Iterator j = listeners.iterator(); j.hasNext(); ) {
            BoardListener listener = (BoardListener) j.next();
            if (listener == null) continue;
            listener.onReset();
        }
    }

    /**
     * Writes settings, counters, the four arrays and each row under cells0..cells{height} and
     * cellsBackup0..cellsBackup{height-1}; the JSON constructor reads the same keys back.
     * Listeners are not written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("width", width);
        json.put("height", height);
        json.put("currentHeight", currentHeight);
        json.put("numColors", numColors);
        json.put("addLine", addLine);
        json.put("countMovesToMoveDown", countMovesToMoveDown);
        json.put("excludeSuccessMovesToMoveDown", excludeSuccessMovesToMoveDown);
        json.put("resetCountToMoveDownIfSucces", resetCountToMoveDownIfSucces);
        json.put("fireOnlyExistColors", fireOnlyExistColors);
        json.put("addOnlyExistColors", addOnlyExistColors);
        json.put("successCount", successCount);
        json.put("faultCounter", faultCounter);
        json.put("score", score);
        json.put("isWin", win);
        json.put("isLose", lose);

        JSONArray jsonNexts = new JSONArray();
        for (int i : nexts) {
            jsonNexts.put(i);
        }
        json.put("nexts", jsonNexts);
        JSONArray jsonCounts = new JSONArray();
        for (int i : counts) {
            jsonCounts.put(i);
        }
        json.put("counts", jsonCounts);
        JSONArray jsonWalls = new JSONArray();
        for (int i : walls) {
            jsonWalls.put(i);
        }
        json.put("walls", jsonWalls);
        JSONArray jsonColors = new JSONArray();
        for (boolean bool : colors) {
            jsonColors.put(bool);
        }
        json.put("colors", jsonColors);
        // Saved so the reader can rebuild the alternating row lengths after addRow has flipped
        // them.
        boolean isFirstWide = getRowLength(0) == width;
        json.put("firstWide", isFirstWide);

        for (int i = 0; i < height + 1; i++) {
            JSONArray jsonCells = new JSONArray();
            for (int j = 0; j < cells[i].length; j++) {
                jsonCells.put(cells[i][j]);
            }
            json.put("cells" + i, jsonCells);
        }

        isFirstWide = cellsBackup[0].length == width;
        json.put("firstWideBackup", isFirstWide);

        for (int i = 0; i < height; i++) {
            JSONArray jsonCells = new JSONArray();
            for (int j = 0; j < cellsBackup[i].length; j++) {
                jsonCells.put(cellsBackup[i][j]);
            }
            json.put("cellsBackup" + i, jsonCells);
        }
        return json;
    }

    public void addListener(BoardListener listener) {
        listeners.add(listener);
    }

    public int describeContents() {
        return 0;
    }

    public boolean canMove() {
        // Shots are possible while the game runs, that is while the losing row is still empty.
        return !this.isGameOver() && this.isCurrentRowEmpty();
    }

    /**
     * Checks only for a running game and an empty cell; it does not require the cell to touch
     * other bubbles.
     */
    public boolean canPlace(int x, int y) {
        return !this.isGameOver() && this.isEmpty(x, y);
    }

    /**
     * Does nothing when the game is over, the queue is empty or the cell is filled. Order matters
     * here. The group is found right after placing, and hanging cells are collected only after the
     * group is gone. The shift comes before the final loss check, and the queue is refilled after
     * clearing so fireOnlyExistColors sees the new tallies.
     */
    public void placeBubble(int x, int y) {
        if (this.isGameOver()) return;
        if (getNextColor() == 0) return;
        if (!this.isEmpty(x, y)) return;
        // moveResult is shared, so every field is reset before this shot fills it.
        moveResult.position.set(x, y);
        moveResult.rowAdded = false;
        moveResult.shifted = false;
        moveResult.won = false;
        moveResult.lost = false;
        moveResult.removed.clear();
        moveResult.hanging.clear();
        setCell(x, y, getNextColor());
        // removed now holds the new bubble and its connected cells of the same value.
        findGroup(x, y, moveResult.removed);
        boolean isSuccessShoot = moveResult.removed.size() >= successCount;
        // A hit zeroes the fault count when resetCountToMoveDownIfSucces is set, leaves it alone
        // when excludeSuccessMovesToMoveDown is set, and otherwise counts like a miss. Example
        // with countMovesToMoveDown 3 and neither flag: miss, hit, miss brings the count to 3,
        // which shifts the board.
        if (isSuccessShoot) {
            if (resetCountToMoveDownIfSucces) {
                faultCounter = 0;
            } else if (!excludeSuccessMovesToMoveDown) {
                faultCounter++;
            }
        } else {
            faultCounter++;
        }
        boolean boardCleared = false;
        if (isSuccessShoot) {
            // The group is cleared first so collectHanging no longer counts its cells as links to
            // row 0.
            clearCells(moveResult.removed);
            collectHanging(moveResult.hanging);
            clearCells(moveResult.hanging);
            boardCleared = isBoardEmpty();
        } else {
            // A miss leaves the placed bubble on the board and reports no removed cells.
            moveResult.removed.clear();
        }

        if (isCurrentRowEmpty()) {
            // The shift is skipped when the shot cleared the board, so no new row undoes the win.
            if (faultCounter >= this.countMovesToMoveDown && !boardCleared) {
                faultCounter = 0;
                if (addLine) {
                    addRow();
                    moveResult.rowAdded = true;
                } else removeRow();

                moveResult.shifted = true;
            }
        } else {
            moveResult.lost = true;
        }

        // Checked again because addRow pushes the last playable row into the losing row and
        // removeRow makes that row the losing row; either can end the game here.
        if (!isCurrentRowEmpty()) {
            moveResult.lost = true;
        } else {
            moveResult.won = boardCleared;
        }

        // moveResult.colors receives the queue shifts.
        refillNexts(moveResult.colors);

        moveResult.starsGained = 1;
        // Score grows by one per shot, hit or miss, and scoreGained receives the new total rather
        // than the step.
        moveResult.scoreGained = ++score;
        moveResult.removedCount = moveResult.removed.size() + moveResult.hanging.size();

        win = moveResult.won;
        lose = moveResult.lost;

        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            BoardListener listener = (BoardListener) i.next();
            if (listener == null) continue;
            listener.onMove(moveResult);
        }
    }

    public boolean isAddLineEnabled() {
        return addLine;
    }

    public int getCell(int x, int y) {
        return cells[y][x];
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Prints the starting layout from cellsBackup, not the current cells. It uses one letter per
     * cell with no row breaks, the format the Cursor constructor parses; a width-9, height-3 board
     * gives 9+8+9 = 26 characters.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.height; ++i) {
            for (int j = 0; j < cellsBackup[i].length; ++j) {
                sb.append(BubbleBoard.valueToChar(cellsBackup[i][j]));
            }
        }
        return sb.toString();
    }

    public int getRowLength(int row) {
        return cells[row].length;
    }

    public int getScore() {
        return score;
    }

    /**
     * The field order must match the Parcel constructor exactly. Instead of per-row lengths, the
     * length of row 0 and of backup row 0 is written, and the reader derives each row's length
     * from it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(currentHeight);
        dest.writeInt(numColors);
        dest.writeInt(addLine ? 1 : 0);
        dest.writeInt(countMovesToMoveDown);
        dest.writeInt(excludeSuccessMovesToMoveDown ? 1 : 0);
        dest.writeInt(resetCountToMoveDownIfSucces ? 1 : 0);
        dest.writeInt(fireOnlyExistColors ? 1 : 0);
        dest.writeInt(addOnlyExistColors ? 1 : 0);
        dest.writeInt(successCount);
        dest.writeInt(faultCounter);
        dest.writeInt(score);
        dest.writeInt(win ? 1 : 0);
        dest.writeInt(lose ? 1 : 0);
        dest.writeIntArray(nexts);
        dest.writeIntArray(counts);
        dest.writeIntArray(walls);
        for (int i = 0; i < 9; i++) {
            dest.writeInt(colors[i] ? 1 : 0);
        }
        dest.writeInt(getRowLength(0));
        for (int i = 0; i < height + 1; i++) {
            dest.writeIntArray(cells[i]);
        }

        dest.writeInt(cellsBackup[0].length);
        for (int i = 0; i < height; i++) {
            dest.writeIntArray(cellsBackup[i]);
        }
    }

    public int getNextColor() {
        return nexts[0];
    }

    /**
     * index must be 0..3.
     */
    public int getNext(int index) {
        return nexts[index];
    }

    public int getNumColors() {
        return numColors;
    }

    /**
     * Builds a board from a database row: size, shift settings and a board string read one letter
     * per cell, row by row. successCount is fixed at 3, and addLine and addOnlyExistColors are
     * off. The game colors are those whose upper-case letter appears in the string. The board is
     * rejected when it holds no bubble or wall, or when any bubble is not linked to row 0.
     */
    protected BubbleBoard(Cursor cursor) {
        win = false;
        lose = false;
        listeners = new ArrayList();
        moveResult = new MoveResult();

        String boardString;
        int columnIndex;

        width = cursor.getInt(cursor.getColumnIndex("width"));
        // The single height column sets both currentHeight and height.
        currentHeight = cursor.getInt(cursor.getColumnIndex("height"));
        height = currentHeight;
        countMovesToMoveDown = cursor.getInt(cursor.getColumnIndex("type_moves_to_down"));
        excludeSuccessMovesToMoveDown = cursor.getInt(cursor.getColumnIndex("type_exclude_success")) != 0;
        resetCountToMoveDownIfSucces = cursor.getInt(cursor.getColumnIndex("type_reset_success")) != 0;
        fireOnlyExistColors = cursor.getInt(cursor.getColumnIndex("type_fire_exist_colors")) != 0;
        successCount = 3;
        addLine = false;
        addOnlyExistColors = false;
        if (width < 9 || height < 3) throw new RuntimeException("Illegal size");
        if (countMovesToMoveDown < 1) {
            throw new RuntimeException("Illegal  || numColors > MAX_COLORS");
        }
        faultCounter = 0;
        score = 0;
        colors = new boolean[9];
        Arrays.fill(colors, false);

        counts = new int[9];
        Arrays.fill(counts, 0);
        walls = new int[9];
        Arrays.fill(walls, 0);
        cells = new int[height + 1][];
        cellsBackup = new int[height][];
        visited = new boolean[height + 2][];
        for (int i = 0; i < height + 1; i++) {
            cells[i] = new int[i % 2 == 0 ? width : width - 1];
            Arrays.fill(cells[i], 0);
            if (i < height) {
                cellsBackup[i] = new int[i % 2 == 0 ? width : width - 1];
            }
            visited[i] = new boolean[i % 2 == 0 ? width : width - 1];
        }
        visited[height + 1] = new boolean[(height + 1) % 2 == 0 ? width : width - 1];

        boardString = cursor.getString(cursor.getColumnIndex("board"));
        columnIndex = 0;
        // Once the string runs out, each remaining row breaks at once and stays empty; extra
        // characters are ignored.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                if (columnIndex >= boardString.length()) break;

                int curr = BubbleBoard.charToValue(boardString.charAt(columnIndex++));
                // Spaces leave the cell empty, and walls add no game color.
                if (curr > 0) {
                    setCell(j, i, curr);
                    if (curr < 100) {
                        curr--;
                        colors[curr] = true;
                    }
                }
            }
        }
        copyBackup();

        // numColors is counted from the letters found, not read from the row.
        int cc = 0;
        for (int i = 0; i < 9; i++) {
            if (colors[i]) cc++;
        }
        numColors = cc;
        if (numColors < 1 || numColors > 9) {
            throw new RuntimeException("Illegal colors count");
        }

        // Drawn after colors is set, since randomColor needs at least one game color.
        nexts = new int[4];
        for (int i = 0; i < 4; i++) {
            nexts[i] = randomColor(fireOnlyExistColors);
        }
        if (isBoardEmpty())
            throw new RuntimeException("Board can not be empty");
        // Its findings stay in moveResult.hanging until placeBubble clears that list.
        collectHanging(moveResult.hanging);
        if (moveResult.hanging.size() > 0)
            throw new RuntimeException("Board can not be with hangs bubbles");
    }

    /**
     * Reads the fields in writeToParcel's order; listeners start empty.
     */
    private BubbleBoard(Parcel in) {
        win = false;
        lose = false;
        listeners = new ArrayList();
        moveResult = new MoveResult();
        width = in.readInt();
        height = in.readInt();
        currentHeight = in.readInt();
        numColors = in.readInt();
        addLine = in.readInt() != 0;
        countMovesToMoveDown = in.readInt();
        excludeSuccessMovesToMoveDown = in.readInt() != 0;
        resetCountToMoveDownIfSucces = in.readInt() != 0;
        fireOnlyExistColors = in.readInt() != 0;
        addOnlyExistColors = in.readInt() != 0;
        successCount = in.readInt();
        faultCounter = in.readInt();
        score = in.readInt();
        win = in.readInt() != 0;
        lose = in.readInt() != 0;

        nexts = new int[4];
        in.readIntArray(nexts);
        counts = new int[9];
        in.readIntArray(counts);
        walls = new int[9];
        in.readIntArray(walls);
        colors = new boolean[9];
        for (int i = 0; i < 9; i++) {
            colors[i] = in.readInt() != 0;
        }
        cells = new int[height + 1][];
        visited = new boolean[height + 2][];

        // Row 0's stored length decides whether even rows are wide; each row is allocated at its
        // written length before readIntArray fills it.
        boolean isFirstWide = in.readInt() == width;
        for (int i = 0; i < height + 1; i++) {
            int x = i % 2 == 0 ? (isFirstWide ? width : width - 1) : (isFirstWide ? width - 1 : width);
            cells[i] = new int[x];
            in.readIntArray(cells[i]);
            // visited keeps the even-rows-wide sizing whatever the cells parity, as findGroup's
            // yOffset expects.
            visited[i] = new boolean[i % 2 == 0 ? width : width - 1];
        }

        visited[height + 1] = new boolean[(height + 1) % 2 == 0 ? width : width - 1];

        cellsBackup = new int[height][];

        isFirstWide = in.readInt() == width;
        for (int i = 0; i < height; i++) {
            int x = i % 2 == 0 ? (isFirstWide ? width : width - 1) : (isFirstWide ? width - 1 : width);
            cellsBackup[i] = new int[x];
            in.readIntArray(cellsBackup[i]);
        }
    }

    /**
     * Reads the keys toJson writes; a missing key or index throws JSONException. counts and walls
     * are taken as stored rather than recounted, so they must agree with the cell rows.
     */
    public BubbleBoard(JSONObject json) throws JSONException {
        win = false;
        lose = false;
        listeners = new ArrayList();
        moveResult = new MoveResult();

        width = json.getInt("width");
        height = json.getInt("height");
        currentHeight = json.getInt("currentHeight");
        numColors = json.getInt("numColors");
        addLine = json.getBoolean("addLine");
        countMovesToMoveDown = json.getInt("countMovesToMoveDown");
        excludeSuccessMovesToMoveDown = json.getBoolean("excludeSuccessMovesToMoveDown");
        resetCountToMoveDownIfSucces = json.getBoolean("resetCountToMoveDownIfSucces");
        fireOnlyExistColors = json.getBoolean("fireOnlyExistColors");
        addOnlyExistColors = json.getBoolean("addOnlyExistColors");
        successCount = json.getInt("successCount");
        faultCounter = json.getInt("faultCounter");
        score = json.getInt("score");
        win = json.getBoolean("isWin");
        lose = json.getBoolean("isLose");

        nexts = new int[4];
        JSONArray nextsJson = json.getJSONArray("nexts");
        for (int i = 0; i < nexts.length; i++) {
            nexts[i] = nextsJson.getInt(i);
        }

        counts = new int[9];
        JSONArray countsJson = json.getJSONArray("counts");
        for (int i = 0; i < counts.length; i++) {
            counts[i] = countsJson.getInt(i);
        }

        walls = new int[9];
        JSONArray wallsJson = json.getJSONArray("walls");
        for (int i = 0; i < walls.length; i++) {
            walls[i] = wallsJson.getInt(i);
        }

        colors = new boolean[9];
        JSONArray colorsJson = json.getJSONArray("colors");
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorsJson.getBoolean(i);
        }

        boolean isFirstWide = json.getBoolean("firstWide");
        cells = new int[height + 1][];
        visited = new boolean[height + 2][];
        for (int i = 0; i < height + 1; i++) {
            // Even rows are wide when firstWide is true and narrow otherwise; odd rows take the
            // other length.
            cells[i] = new int[i % 2 == 0 ? (isFirstWide ? width : width - 1) : (isFirstWide ? width - 1 : width)];
            JSONArray cellRow = json.getJSONArray("cells" + i);
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j] = cellRow.getInt(j);
            }
            visited[i] = new boolean[i % 2 == 0 ? width : width - 1];
        }
        visited[height + 1] = new boolean[(height + 1) % 2 == 0 ? width : width - 1];
        isFirstWide = json.getBoolean("firstWideBackup");
        cellsBackup = new int[height][];
        for (int i = 0; i < height; i++) {
            cellsBackup[i] = new int[i % 2 == 0 ? (isFirstWide ? width : width - 1) : (isFirstWide ? width - 1 : width)];
            JSONArray cellRow = json.getJSONArray("cellsBackup" + i);
            for (int j = 0; j < cellsBackup[i].length; j++) {
                cellsBackup[i][j] = cellRow.getInt(j);
            }
        }
    }

    /**
     * onReset follows reset; onMove receives the shared MoveResult after each resolved shot.
     */
    public interface BoardListener {
        void onReset();

        void onMove(MoveResult moveResult);
    }



}
