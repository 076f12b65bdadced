/*
 * Draws and animates a hex-grid bubble-shooter board as a custom ViewGroup. Its children are
 * bubble images, preview bubbles, two side arrows, a top cover strip and two labels, and each is
 * placed by hand from sizes that updateGeometry recomputes. Child ids carry state: a grid bubble's
 * id encodes its cell, reserved ids mark previews, the cover and the arrows, and the shooting and
 * falling ids park views that animators are moving. onTouch either shoots at the release point or,
 * after a 500 ms hold, draws an aim path, and both trace the same wall-bouncing route to a target
 * cell. shootTo builds the shot animator into currentAnimator before asking the game to place the
 * bubble; onMove, called back as the board listener, chains that shot with preview, clearing,
 * row-shift and score animations, and their busy flags block new shots meanwhile.
 */
package com.melvavik.bubbleshooter.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.List;

import app.screens.DimenIds;
import app.screens.DrawableRes;
import app.screens.StringRes;
import app.screens.RawIds;

import app.game.BubbleBoard;
import app.game.MoveResult;

/**
 * Registered as its own touch listener in initResources and as a listener of the game passed to
 * setGame; children are positioned by explicit child.layout calls rather than by their layout
 * params.
 */
public class BoardView extends ViewGroup implements BubbleBoard.BoardListener, View.OnTouchListener {

    /**
     * Reserved ids sit far above any grid-cell id (x + y * width), and onLayout tests them before
     * decoding a cell, so width * height must stay below 100000. Preview views use 400000 plus
     * their slot, and slot 0 is the bubble ready to shoot.
     */
    private static final int PREVIEW_BUBBLE_ID = 400000;
    /**
     * Parks any view that is being animated or removed, and both labels, so onLayout skips them
     * and a findViewById on a cell or preview id cannot return them.
     */
    private static final int FALLING_BUBBLE_ID = 300000;
    /**
     * Held by the bubble in flight from the start of a shot until onMove's animators give it a
     * cell id or the falling id.
     */
    private static final int SHOOTING_BUBBLE_ID = 200000;
    private static final int COVER_ID = 100000;
    private static final int ARROW_LEFT_ID = 100001;
    private static final int ARROW_RIGHT_ID = 100002;

    // Resources dimensions

    private float labelMargin;
    /**
     * Shadow depth in pixels for coloured bubbles; cells of colour 0 get none.
     */
    private int elevation;
    private int labelElevation;

    // Sounds

    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load; playSound maps its codes 1 to 4 onto soundShoot,
     * soundBounce, soundStick and soundSwap in that order.
     */
    private int soundShoot;
    private int soundBounce;
    private int soundStick;
    private int soundSwap;
    /**
     * Total length in milliseconds of the last built shot, summed by createSegmentAnimator; onMove
     * uses it to start the clearing animation just before the bubble lands.
     */
    private int shootDuration;

    // Game

    protected BubbleBoard game;
    /**
     * Shown in the count label in place of scoreTotal when above zero; both values come from
     * setGame.
     */
    private int bonusCount;
    private int scoreTotal;

    // Screen
    private int boardWidth;
    private int boardHeight;

    /**
     * Left edge of the grid, which centres gridWidth inside boardWidth.
     */
    protected float boardLeft;

    /**
     * Every updateGeometry call sets this to 0; the other vertical values are built on it.
     */
    private float boardTop;
    protected float gridWidth;
    private float gridHeight;
    private int gridMargin;
    /**
     * Height of the rows the game currently holds, from rowsHeight with getCurrentHeight.
     */
    private float rowHeight;
    /**
     * Height the grid would have with all game.getHeight() rows.
     */
    protected float fullGridHeight;
    protected float topRowY;
    /**
     * fullGridHeight minus rowHeight: the rows not yet in use, reserved above the grid so the
     * shooter line stays put as rows come and go.
     */
    private float rowGap;
    /**
     * Y of the line under the grid. It works out to the top reserve plus fullGridHeight, so it
     * does not move when getCurrentHeight changes.
     */
    private float shooterY;
    /**
     * Three bubble sizes below shooterY, where the ready bubble and the previews sit.
     */
    private float shooterPadding;

    /**
     * 5% of bubbleSize. It pads bubble images and lets the wall limits reach slightly past the
     * grid edge.
     */
    private float bubbleInset;
    /**
     * 0.6 bubble widths: the width of each side-arrow strip and the extra touch margin left and
     * right of the grid.
     */
    private float overlapWidth;

    /**
     * Height of the cover strip, 0.6 bubble sizes.
     */
    private float rowOverlap;
    protected float bubbleSize;
    /**
     * Y of the top edge of row 0.
     */
    private float gridTop;

    private TextView countLabel;
    private TextView titleLabel;

    private OnAnimationEndListener animationEndListener = null;

    /**
     * Set while bubbles fall and while a score popup rises; isBusy does not read them.
     */
    private boolean fallingActive = false;
    private boolean scoreAnimating = false;

    /**
     * previewAnimating, shotInFlight and dropAnimating are the three flags isBusy reads. Each is
     * set by its animator's start callback and cleared by its end callback.
     */
    private boolean previewAnimating = false;

    private boolean shotInFlight = false;
    private boolean dropAnimating = false;
    /**
     * Shared params for views added with addViewInLayout; the real sizes come from the explicit
     * child.layout calls, not from these params.
     */
    private final ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(
                                                               ViewGroup.LayoutParams.WRAP_CONTENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Created only on API 21 and above. It gives each bubble an oval outline inside its padding,
     * so the elevation shadow follows the round image.
     */
    private ViewOutlineProvider outlineProvider = null;
    /**
     * Shot animator from the last accepted buildShootAnimation; onMove plays it and hangs its
     * end-of-move listener on it.
     */
    private AnimatorSet currentAnimator = null;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Loads sizes, paints and sounds and installs the touch listener; no game is attached
        // until setGame.
        initResources();
    }

    /**
     * Centre of the ready bubble, horizontally in the middle of the grid.
     */
    private float getBubbleShootCenterX() {

        return boardLeft + gridWidth / 2;
    }

    /**
     * Half a bubble above the bottom of the shooter padding, so the ready bubble rests on that
     * bottom edge.
     */
    private float getBubbleShootCenterY() {

        return shooterY + shooterPadding - bubbleSize / 2;
    }

    /**
     * Top-left corner of the same bubble, half a size left of and above its centre.
     */
    private float getBubbleShootX() {

        return boardLeft + gridWidth / 2 - bubbleSize / 2;
    }

    private float getBubbleShootY() {

        return shooterY + shooterPadding - bubbleSize;
    }

    /**
     * Vertical distance between row centres in a hex packing, size times sqrt(3)/2; a size of 80
     * gives about 69.28.
     */
    private float getCellDeltaY() {

        return (float) ((double) bubbleSize * Math.sqrt(3) / 2);
    }

    /**
     * Lowest y an aim point may have: the top of the ready bubble. Clamping to it keeps every aim
     * above the shooter centre, so traced routes always head upward.
     */
    private float getMaxShootY() {

        return shooterY + shooterPadding - bubbleSize;
    }

    private float getUpBlockX() {

        return boardLeft;
    }

    /**
     * With add-line off, gridHeight is 0.6 sizes plus rowGap, so this strip runs from rowGap down
     * to gridTop and sits directly on top of row 0.
     */
    private float getUpBlockY() {

        return boardTop + gridHeight - bubbleSize * 0.6f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Aim path and target ring are painted before super.dispatchDraw, so the bubble children
        // cover them.
        if (showPath && ! aimPath.isEmpty()) {

            canvas.drawPath(aimPath, pathPaint);

            canvas.drawCircle(shootEndX, shootEndY, shootRadius, circlePaint);
        }
        if (game != null) {

            // The shooter line marks shooterY across the grid width.
            canvas.drawLine(boardLeft, shooterY, boardLeft + gridWidth, shooterY, linePaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * The id tells onLayout which side layoutSideArrow should use.
     */
    private View createArrow(boolean leftArrow) {

        ImageView arrow = new ImageView(getContext());
        arrow.setId(leftArrow ? ARROW_LEFT_ID : ARROW_RIGHT_ID);

        arrow.setScaleType(ImageView.ScaleType.FIT_XY);
        arrow.setImageResource(DrawableRes.arrow);

        return arrow;
    }

    /**
     * A previewBubbleIndex of zero or more gives a preview id and x and y are not used; a negative
     * index gives the cell id. Colours 1 to 9 pick one image per theme, with themes other than 1
     * to 3 falling back to theme 0, and colours of 100 or more share one special image.
     */
    private View createBubbleView(int x, int y, int color, int previewBubbleIndex){

        ImageView bubble = new ImageView(getContext());

        if(previewBubbleIndex >= 0) {

            bubble.setId(PREVIEW_BUBBLE_ID + previewBubbleIndex);
        }
        else {
            bubble.setId(toBubbleId(x,y));
        }
        bubble.setScaleType(ImageView.ScaleType.FIT_XY);

        // Only colour 0 gets no shadow.
        ViewCompat.setElevation(bubble, color != 0 ? elevation : 0);

        if(Build.VERSION.SDK_INT >= 21) {

            bubble.setOutlineProvider(outlineProvider);
        }

        int image;

        switch(color){
            case 1:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble1Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble1Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble1Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble1Theme0;
                        break;
                }
                break;
            case 2:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble2Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble2Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble2Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble2Theme0;
                        break;
                }
                break;
            case 3:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble3Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble3Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble3Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble3Theme0;
                        break;
                }
                break;
            case 4:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble4Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble4Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble4Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble4Theme0;
                        break;
                }
                break;
            case 5:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble5Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble5Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble5Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble5Theme0;
                        break;
                }
                break;
            case 6:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble6Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble6Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble6Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble6Theme0;
                        break;
                }
                break;
            case 7:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble7Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble7Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble7Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble7Theme0;
                        break;
                }
                break;
            case 8:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble8Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble8Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble8Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble8Theme0;
                        break;
                }
                break;
            case 9:
                switch (bubbleTheme) {
                    case 1:
                        image = DrawableRes.bubble9Theme1;
                        break;
                    case 2:
                        image = DrawableRes.bubble9Theme2;
                        break;
                    case 3:
                        image = DrawableRes.bubble9Theme3;
                        break;
                    default:
                        image = DrawableRes.bubble9Theme0;
                        break;
                }
                break;
            default:
                if(color >= 100) {
                    image = DrawableRes.specialBubble;
                    break;
                }
                // Colour 0, negative colours and colours 10 to 99 leave the view without an image.
                return bubble;
        }
        bubble.setImageResource(image);

        return bubble;
    }

    /**
     * COVER_ID routes this view to layoutBoardCover in onLayout.
     */
    private View createCoverView(){

        ImageView cover = new ImageView(getContext());
        cover.setId(COVER_ID);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        cover.setImageResource(DrawableRes.arrow);

        return cover;
    }

    // geometry

    private float rowsHeight(float bubbleSize, int height){

        // Height of n hex rows: one full bubble for the first row plus one row spacing for each
        // further row. Size 80 with 3 rows gives 80 + 80 * 1.732 = 218.6.
        return (float) (bubbleSize + bubbleSize * Math.sqrt(3) * (height - 1) / 2);
    }

    /**
     * Cell id is x + y * board width, and columnOf and rowOf invert it. With width 10, cell (3, 2)
     * is 23, and 23 % 10 = 3, 23 / 10 = 2.
     */
    private int toBubbleId(int x, int y){

        return x + y * game.getWidth();
    }

    private float scaleByCount(float value, int count) {
        return value * count;
    }

    private int columnOf(int id) {
        return id % game.getWidth();
    }

    /**
     * Maps a view point to the cell whose row band and column contain it, clamped to the board.
     * The row is capped at getCurrentHeight, one past the last filled row, so a shot may attach
     * below the lowest bubbles. With size 80 (spacing 69.28), a point 150 below gridTop falls in
     * row 2.
     */
    private Point pointToCell(float left, float top) {

        left -= boardLeft;
        top -= gridTop;

        // The (int) cast truncates toward zero, so a point up to one spacing above gridTop still
        // maps to row 0.
        int y = (int)((double) top / ((double) bubbleSize * Math.sqrt(3) / 2));

        if(y > game.getCurrentHeight()) {
            y = game.getCurrentHeight();
        }

        // shifted rows start half a bubble to the right
        if(game.isFirstRowWide() != (y % 2 == 0)){
            left = left - bubbleSize / 2;
        }

        // Column in whole bubble widths after the half-bubble shift is removed; points left of the
        // grid clamp to 0, and points past the last cell clamp to getRowLength(y) - 1.
        int x = (int)(left / bubbleSize);

        if(x < 0){
            x = 0;
        } else if(x >= game.getRowLength(y)) {
            x = game.getRowLength(y) - 1;
        }
        return new Point(x, y);
    }

    private int rowOf(int id) {
        return id / game.getWidth();
    }

    /**
     * Previews line up leftward from the shooter: slot 0 is centred under the grid, and slot n
     * sits n and a half sizes further left. With boardLeft 0, gridWidth 800 and size 80, slots 0,
     * 1 and 2 start at x 360, 240 and 160.
     */
    private float previewColumnX(int column) {
        return boardLeft + gridWidth / 2 - bubbleSize / 2 - column * bubbleSize - (column > 0 ? bubbleSize / 2 : 0);
    }

    /**
     * Every slot shares the ready bubble's top edge.
     */
    private float previewRowY(int row) {
        return shooterY + shooterPadding - bubbleSize;
    }

    /**
     * A row whose evenness matches wide starts flush with boardLeft; the other rows shift half a
     * bubble right. With wide true and size 80, cell (0, 1) centres at boardLeft + 80.
     */
    private float cellCenterX(int x, int y, boolean wide){

        return boardLeft + bubbleSize / 2 + bubbleSize * (x + (wide == (y % 2 == 0) ? 0 : 0.5f) );
    }

    /**
     * Half a bubble below gridTop, plus y row spacings.
     */
    private float cellCenterY(int y) {

        return gridTop + bubbleSize / 2 + (float) ((double) (y * bubbleSize) * Math.sqrt(3) / 2);
    }

    /**
     * Solves updateGeometry's height formula for the bubble size: width receives the available
     * height, bubbleSize the count of shooter rows (3), and factor the top reserve in bubbles.
     * With height 1000, no margin, 10 rows and add-line on, the size is 2000 / (1.732 * 9 + 8) =
     * 84.8, and 4 * 84.8 + 84.8 * 1.732 * 9 / 2 gives back 1000.
     */
    private float getScale(int width, int height, float bubbleSize, boolean addLine, float factor, int gridMargin) {

        return (float)((double) ((width - gridMargin) * 2f) / (Math.sqrt(3) * (height - 1) + (double) ((bubbleSize + (addLine ? 0 : factor) + 1) * 2f)));
    }

    /**
     * Bubble size that makes the grid fill the full width.
     */
    private float ratioOf(int boardWidth, int cellsInRow) {
        return (float) boardWidth * 1f / cellsInRow;
    }

    /**
     * Top-left corner counterparts of cellCenterX and cellCenterY, used by layoutBubble and by the
     * fall and shift animations.
     */
    private float cellX(int x, int y, boolean wide){
        return boardLeft + bubbleSize * (x + (wide == (y % 2 == 0) ? 0 : 0.5F));
    }

    private float cellY(int y){

        return gridTop + (float) ((double) (y * bubbleSize) * Math.sqrt(3) / 2);
    }

    /**
     * Moves the bubble's centre along a straight line at constant speed and adds the leg's time to
     * shootDuration. X and Y animate the view's left and top, which is why half a size is
     * subtracted.
     */
    private Animator createSegmentAnimator(View touchedBubble, float startX, float startY, float endX, float endY, boolean isRectCorner) {

        int time = segmentDuration(startX, startY, endX, endY);
        shootDuration += time;

        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("X", startX - bubbleSize / 2, endX - bubbleSize / 2);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("Y", startY - bubbleSize / 2, endY - bubbleSize / 2);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(touchedBubble, x, y);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(time);

        return objectAnimator;
    }

    /**
     * Traces the same wall-bouncing route as buildAimPath, but turns each leg into an animator
     * chained after the previous one and ends with a leg onto the chosen cell's centre. Returns
     * that cell, or null when there is no ready bubble or the game refuses the cell. On success
     * the set is stored in currentAnimator but not started.
     */
    private Point buildShootAnimation(float startX, float startY, float endX, float endY) {

        AnimatorSet set = new AnimatorSet();
        // Reset here because each createSegmentAnimator call adds to it.
        shootDuration = 0;

        float lastX = startX;
        float lastY = startY;

        if(endY > getMaxShootY()) {

            endY = getMaxShootY();
        }

        final View touchedBubble = findViewById(PREVIEW_BUBBLE_ID);

        if(touchedBubble == null) {

            return null;
        }
        // The ready bubble leaves its preview slot id before any leg is built, so onLayout skips
        // it and onMove's preview lookups no longer find it.
        touchedBubble.setId(SHOOTING_BUBBLE_ID);

        PointF hitPt = new PointF(0, 0);
        // The centre height of a bubble touching gridTop; when a leg ends at that height the route
        // has reached the top edge and the loop stops.
        float bottomY = gridTop + bubbleSize / 2;

        PointF pt = findWallBounce(lastX, lastY, endX, endY);

        Animator lastSection = null;

        boolean hasHitPt = false;

        // Each pass covers one leg: to the next wall or top-line point, cut short at the first
        // bubble in the way.
        while(!hasHitPt && (lastY > bottomY)) {

            float nextX = pt.x;
            float nextY = pt.y;

            Animator previousSection = lastSection;

            PointF hit = findCollision(lastX, lastY, nextX, nextY, hitPt);

            if(hit != null) {

                nextX = hit.x;
                nextY = hit.y;
                hasHitPt = true;
            }

            if(hasHitPt) {

                // Pulls the stop back to where the shot's centre is one full bubble size from the
                // hit bubble's centre, which is where the two touch.
                hit = intersectCircle(hitPt.x, hitPt.y, bubbleSize, lastX, lastY, nextX, nextY);

                nextX = hit.x;
                nextY = hit.y;
            }

            lastSection = createSegmentAnimator(touchedBubble, lastX, lastY, nextX, nextY, true);

            if(previousSection == null) {

                set.play(lastSection);
            }
            else {

                // Legs play strictly in order; the first one plays at the set's start.
                set.play(lastSection).after(previousSection);
            }

            // dist is how far this leg rose. The next aim is the previous start mirrored across
            // the wall at the same rise: leaving (400, 1000) and meeting the left wall at (40,
            // 700) gives dist 300 and a next aim of (400, 400).
            float dist = lastY - nextY;

            // reflect the segment off the wall for the next leg
            if(!hasHitPt) {

                pt = findWallBounce(nextX, nextY, lastX, nextY - dist);
            }

            lastX = nextX;
            lastY = nextY;
        }

        // A route that reached the top line maps to row 0.
        Point shootPt = pointToCell(lastX, lastY);

        // A rejected cell returns null, so shootTo does not call placeBubble. The bubble gets its
        // preview id back so that the next shot finds it.
        if (! game.canPlace(shootPt.x, shootPt.y)) {

            touchedBubble.setId(PREVIEW_BUBBLE_ID);
            return null;
        }

        Animator finalSection = createSegmentAnimator(touchedBubble, lastX, lastY,
                cellCenterX(shootPt.x, shootPt.y, game.isFirstRowWide()), cellCenterY(shootPt.y), false);

        if (lastSection == null) {

            set.play(finalSection);
        }
        else {

            set.play(finalSection).after(lastSection);
        }

        // These callbacks fire once onMove starts the larger set that contains this one.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                shotInFlight = true;
                playSound(1);
                // Brought to the end of the child list so the flying bubble draws above the grid.
                touchedBubble.bringToFront();
                touchedBubble.setId(SHOOTING_BUBBLE_ID);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shotInFlight = false;
                // Refreshes the score title once the flight ends.
                updateScoreLabel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        currentAnimator = set;
        return shootPt;
    }

    /**
     * 40 ms per bubble size travelled, truncated: 200 px at size 80 takes 100 ms.
     */
    private int segmentDuration(float startX, float startY, float endX, float endY) {

        return (int)(40 * Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY)) / bubbleSize);
    }

    private float multiplyBy(float bubbleSize, float k) {
        return bubbleSize * k;
    }

    /**
     * Fills path with the route the next shot would take and sets shootEndX/Y to the target cell
     * centre. The path stays empty when the view is busy, there is no game, the game refuses
     * moves, or the cell reached cannot be placed, and dispatchDraw then draws nothing.
     */
    private void buildAimPath(Path path, float startX, float startY, float endX, float endY) {

        // Cleared first, so every early return leaves an empty path.
        path.reset();

        if (isBusy() || game == null || ! game.canMove())
            return;

        float lastX = startX;
        float lastY = startY;

        if (endY > getMaxShootY()){
             endY = getMaxShootY();
        }

        path.moveTo(lastX, lastY);

        PointF hitPt = new PointF(0, 0);
        float bottomY = gridTop + bubbleSize / 2;

        PointF pt = findWallBounce(lastX, lastY, endX, endY);

        boolean hasHitPt = false;

        while(!hasHitPt && (lastY > bottomY)) {

            float nextX = pt.x;
            float nextY = pt.y;

            // Same leg loop as buildShootAnimation; if the two differ, the drawn path and the real
            // flight part ways.
            PointF hit = findCollision(lastX, lastY, nextX, nextY, hitPt);

            if(hit != null) {

                nextX = hit.x;
                nextY = hit.y;
                hasHitPt = true;
            }

            if(hasHitPt) {

                hit = intersectCircle(hitPt.x, hitPt.y, bubbleSize, lastX, lastY, nextX, nextY);

                nextX = hit.x;
                nextY = hit.y;
            }

            path.lineTo(nextX, nextY);

            float dist = lastY - nextY;

            // reflect the segment off the wall for the next leg
            if(! hasHitPt) {

                pt = findWallBounce(nextX, nextY, lastX, nextY - dist);
            }

            lastX = nextX;
            lastY = nextY;
        }

        Point shootPt = pointToCell(lastX, lastY);

        if (game.canPlace(shootPt.x, shootPt.y)) {

            shootEndX = cellCenterX(shootPt.x, shootPt.y, game.isFirstRowWide());
            shootEndY = cellCenterY(shootPt.y);

            // The last segment runs from the contact point to the cell centre, where the ring is
            // drawn.
            path.lineTo(shootEndX, shootEndY);
        } else {

            path.reset();
        }
    }

    /**
     * Tests every filled cell against the line of the current leg and returns the hit lowest on
     * screen, which is the one an upward shot reaches first. The centre of that bubble goes into
     * hitPt; null means no bubble lies on the line.
     */
    private PointF findCollision(float x1, float y1, float x2, float y2, PointF hitPt) {

        PointF nearestHit = null;

        float xMin = boardLeft + bubbleSize / 2 - bubbleInset;
        float xMax = boardLeft + gridWidth - bubbleSize / 2 + bubbleInset;
        float yMin = gridTop + bubbleSize / 2;
        // Smaller than one bubble size, so a shot can pass close to a bubble without stopping:
        // with size 80 and inset 4 the radius is 72 * 0.8 = 57.6, while touching needs 80.
        float hitRadius = (bubbleSize - bubbleInset * 2) * 0.8f;

        // Includes row getCurrentHeight; isEmpty skips cells without a bubble.
        for (int y = game.getCurrentHeight(); y >= 0; --y) {
            for (int x = game.getRowLength(y) - 1; x >= 0; --x) {

                if (game.isEmpty(x, y))
                    continue;

                float px = cellCenterX(x, y, game.isFirstRowWide());
                float py = cellCenterY(y);

                PointF hit = intersectCircle(px, py, hitRadius, x1, y1, x2, y2);

                // Hits beyond the side walls or above the top line are discarded.
                if (hit != null && hit.x >= xMin && hit.x <= xMax &&
                        hit.y >= yMin) {

                    if (nearestHit == null || hit.y > nearestHit.y) {

                        nearestHit = hit;
                        hitPt.x = px;
                        hitPt.y = py;
                    }
                }
            }
        }

        return nearestHit;
    }

    // Intersects the line through (lx, ly)-(tx, ty) with a circle; returns the lower point or null.
    private PointF intersectCircle(float circleX, float circleY, float circleRadius, float lx, float ly, float tx, float ty) {

        // slope is the change in x per unit of y, and yIntercept is the line's x at y = 0. Writing
        // x as a function of y stays finite for the steep legs a shot takes, and substituting it
        // into the circle equation gives a * y^2 + b * y + c = 0.
        float slope = (tx - lx) / (ty - ly);
        float yIntercept = lx + (lx - tx) * ly / (ty - ly);

        float a = 1 + slope * slope;
        float b = 2 * slope * yIntercept - 2 * circleX * slope - 2 * circleY;
        float c = circleY * circleY - circleRadius * circleRadius + circleX * circleX - 2 * circleX * yIntercept + yIntercept * yIntercept;

        float delta = b * b - 4 * a * c;

        // A negative discriminant means the line misses the circle.
        if (delta < 0) {
            return null;
        }

        // Taking the plus root gives the larger y, the point met first when moving up the screen.
        float tmpY = (-b + (float) Math.sqrt(delta)) / (2 * a);
        float tmpX = slope * tmpY + yIntercept;

        return new PointF(tmpX, tmpY);
    }

    // Point where the ray from start through end meets the top or a side wall.
    private PointF findWallBounce(float startX, float startY, float endX, float endY) {

        // xMin and xMax are the centre positions of a bubble touching each wall, pushed out by
        // bubbleInset. yMin is the centre of a bubble touching gridTop, and yMax equals the ready
        // bubble's centre.
        float xMin = boardLeft + bubbleSize / 2 - bubbleInset;
        float xMax = boardLeft + gridWidth - bubbleSize / 2 + bubbleInset;
        float yMin = gridTop + bubbleSize / 2;
        float yMax = gridTop + rowHeight + shooterPadding - bubbleSize / 2;

        // topCrossX holds the x where the ray crosses the top line yMin. leftCrossY and
        // rightCrossY hold the y where it crosses the left (xMin) and right (xMax) walls. For a
        // vertical ray the wall values divide by zero and fail every range check, so the top line
        // is chosen.
        float topCrossX = (yMin - startY) * (endX - startX) / (endY - startY) + startX;
        float leftCrossY = (xMin - startX) * (endY - startY) / (endX - startX) + startY;
        float rightCrossY = (xMax - startX) * (endY - startY) / (endX - startX) + startY;

        // The top line wins whenever it is crossed between the walls. A side wall counts only if
        // it is crossed above the start point and between yMin and yMax, which rules out the wall
        // a reflected leg has just left.
        if (topCrossX >= xMin && topCrossX <= xMax) {

            return new PointF(topCrossX, yMin);

        } else if (leftCrossY >= yMin && leftCrossY <= yMax && startY > leftCrossY) {

            return new PointF(xMin, leftCrossY);

        } else if (rightCrossY >= yMin && rightCrossY <= yMax && startY > rightCrossY) {

            return new PointF(xMax, rightCrossY);
        }

        throw new RuntimeException("Error in getIntersection");
    }

    /**
     * Slides the board down one row spacing after a move. With containerUp a new row 0 slides in
     * from above and every bubble takes the id of the cell below it; without it the bubbles slide
     * but keep their ids. dropAnimating keeps isBusy true for the duration, and geometry is
     * recomputed at the end.
     */
    private Animator createLandingAnimation(final boolean containerUp, Point point) {

        AnimatorSet set = new AnimatorSet();

        if(containerUp) {

            // The new row's views join the group only when their animators start, so the shift
            // loop below does not move them as well.
            animateNewRowIn(set);
        }
        animateBubblesShift(set, containerUp, point);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                dropAnimating = true;
                playSound(4);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dropAnimating = false;
                updateGeometry(boardWidth, boardHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * For each preview slot from 1 up, the move result's colors entry gives how many slots that
     * preview slides toward slot 0, and 0 removes it at once. New previews then grow in at slots
     * previewCount - removed through previewCount, which is removed + 1 views. With 3 previews,
     * none removed and each sliding by 1, slots 1 to 3 land in 0 to 2 and a new bubble appears in
     * slot 3.
     */
    private Animator createPreviewShiftAnimation(MoveResult moveResult) {

        AnimatorSet set = new AnimatorSet();

        int removed = 0;

        for(int i = 1; i <= previewCount; ++i) {

            // Slot 0 is not in the loop: it became the shooting bubble in buildShootAnimation.
            final View preview = findViewById(PREVIEW_BUBBLE_ID + i);

            if(preview == null) {
                continue;
            }
            int count = moveResult.colors[i];

            if(count == 0){

                removeView(preview);
                ++removed;

            }
            else {

                preview.clearAnimation();
                Animator previewAnimator = createPreviewSlide(preview, i, i - moveResult.colors[i]);

                set.play(previewAnimator);
            }
        }

        for(int i = previewCount - removed; i <= previewCount; ++i) {

            // The slot's colour comes from game.getNext(i).
            Animator previewAppear = createPreviewAppear(i, game.getNext(i));

            set.play(previewAppear);
        }

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                previewAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                previewAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return set;
    }

    /**
     * Builds a new preview at its slot and scales it up from nothing, to full size in slot 0 and
     * to 0.6 elsewhere. It carries the falling id until the animation ends, so onLayout and slot
     * lookups ignore it, and only then takes its slot id.
     */
    private Animator createPreviewAppear(int previewIndex, int colorIndex) {

        final View newPreview = createBubbleView(-1, -1, colorIndex, previewIndex);
        newPreview.setId(FALLING_BUBBLE_ID);

        final int id = PREVIEW_BUBBLE_ID + previewIndex;

        layoutPreviewBubble(newPreview, previewIndex);

        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 0f, previewIndex == 0 ? 1f : 0.6f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 0f, previewIndex == 0 ? 1f : 0.6f);

        ObjectAnimator transform = ObjectAnimator.ofPropertyValuesHolder(newPreview, sx, sy);

        transform.setInterpolator(new AnticipateOvershootInterpolator(3f, 1f));
        transform.setDuration(200);

        transform.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Attached without requesting a layout pass, inserted at index 0 and then moved to
                // the end of the child list so it draws on top.
                addViewInLayout(newPreview, 0, childParams, true);
                newPreview.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                newPreview.setId(id);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return transform;
    }

    /**
     * Slides a preview horizontally from one slot to another and grows it from 0.6 to full scale
     * when it reaches slot 0. It takes the slot id only at the end; until then the falling id
     * stops onLayout from resetting its position.
     */
    private Animator createPreviewSlide(final View preview, int from, int to) {

        AnimatorSet animator = new AnimatorSet();

        preview.setId(FALLING_BUBBLE_ID);
        preview.clearAnimation();

        final int id = PREVIEW_BUBBLE_ID + to;

        ObjectAnimator translation = ObjectAnimator.ofFloat(preview, "X", previewColumnX(from), previewColumnX(to));
        translation.setInterpolator(new LinearInterpolator());
        // from minus to is the number of slots moved, at 200 ms each: 3 to 1 takes 400 ms.
        translation.setDuration((from - to) * 200);

        animator.play(translation);

        if(to == 0) {
            PropertyValuesHolder psx = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1f);
            PropertyValuesHolder psy = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1f);

            ObjectAnimator transform = ObjectAnimator.ofPropertyValuesHolder(preview, psx, psy);

            transform.setInterpolator(new AnticipateOvershootInterpolator(3f, 1f));
            transform.setDuration(200);

            animator.play(transform);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                preview.setId(id);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    /**
     * Drops a bubble off the board over 500 ms with a sideways drift, then removes it. The view is
     * re-tagged as falling as soon as this is called, so later steps of the same onMove, such as
     * animateBubblesShift, leave it out.
     */
    private Animator createFallAnimation(View bubble, float startX, float startY){

        bubble.clearAnimation();
        bubble.setId(FALLING_BUBBLE_ID);

        // The drift is a whole number of bubble sizes: Math.random() * 9 - 4 lies in [-4, 5), and
        // the cast truncates toward zero, giving -3 to 4, with 0 twice as likely and -4 only for a
        // random of exactly 0.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(bubble, "X", startX,
                startX + ((int)(Math.random() * 9.0 - 4.0)) * bubbleSize);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.setDuration(500);

        // Falls (getCurrentHeight() + 1) bubble sizes; AnticipateInterpolator(2) first lifts the
        // bubble slightly before the drop.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(bubble, "Y", startY, startY +
                (game.getCurrentHeight() + 1) * bubbleSize);
        objectAnimatorY.setInterpolator(new AnticipateInterpolator(2f));
        objectAnimatorY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                bubble.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    /**
     * Collects fall animations, started together, for every cell in moveResult.removed and
     * moveResult.hanging that still has a view under its cell id, plus the shooting bubble. The
     * shooting bubble's fall starts at its landing cell's corner rather than its current place,
     * because it has not flown yet when this is built.
     */
    private Animator createClearAnimation(MoveResult moveResult) {

        AnimatorSet set = new AnimatorSet();

        for(Point p : (List<Point>) moveResult.removed) {

            View bubble = findViewById(toBubbleId(p.x, p.y));

            // Cells with no view under that id are skipped.
            if(bubble == null) {
                continue;
            }
            Animator animation = createFallAnimation(bubble, bubble.getX(), bubble.getY());

            set.play(animation);
        }

        for(Point p : (List<Point>) moveResult.hanging) {

            View bubble = findViewById(toBubbleId(p.x, p.y));

            if(bubble == null) {
                continue;
            }
            Animator animation = createFallAnimation(bubble, bubble.getX(), bubble.getY());

            set.play(animation);
        }

        View touchedBubble = findViewById(SHOOTING_BUBBLE_ID);

        if(touchedBubble != null) {

            Animator animator =  createFallAnimation(touchedBubble, cellX(moveResult.position.x, moveResult.position.y, game.isFirstRowWide()),
                    cellY(moveResult.position.y));
            set.play(animator);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                playSound(3);
                fallingActive = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                fallingActive = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return set;
    }

    /**
     * Shows points as a label centred on the target cell, kept inside the horizontal padding. The
     * label rises five bubble sizes while fading out over one second and is removed at the end.
     */
    private Animator createScorePopup(int points, int targetX, int targetY) {

        final TextView label = new TextView(getContext());
        ViewCompat.setElevation(label, labelElevation);
        label.setId(FALLING_BUBBLE_ID);

        if(Build.VERSION.SDK_INT < 23) {

            label.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        }
        else {

            label.setTextAppearance(android.R.style.TextAppearance_Large);
        }

        // Text is at least 0.75 bubble sizes tall in pixels; the Large appearance is kept when it
        // is bigger.
        if(label.getTextSize() < bubbleSize * 0.75f) {

            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleSize * 0.75f);
        }
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setText(String.valueOf(points));

        // Measured and laid out by hand because onLayout skips views with the falling id.
        label.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        final int xx = (int)cellCenterX(targetX, targetY, game.isFirstRowWide()) - label.getMeasuredWidth() / 2;
        final int yy = (int)cellCenterY(targetY) - label.getMeasuredHeight() / 2;

        int left;

        // Example: a label 120 wide over a cell centred at x 30 gives xx = -30, so it moves to the
        // left padding.
        if(xx < getPaddingLeft()) {

            left = getPaddingLeft();
        }
        else if (xx + label.getMeasuredWidth() > boardWidth - getPaddingRight()) {

            left = boardWidth - getPaddingRight() - label.getMeasuredWidth();
        }
        else
        {
            left = xx;
        }
        label.layout(left, yy, left + label.getMeasuredWidth(), yy + label.getMeasuredHeight());

        float from = yy;
        float to = from - bubbleSize * 5;

        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("Y", from, to);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("alpha", 1, 0);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(label, p1, p2);

        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                scoreAnimating = true;

                addViewInLayout(label, 0, childParams, true);
                label.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scoreAnimating = false;
                removeView(label);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    /**
     * onMoveAnimationEnd is called when the shot leg of a move finishes; falls, the shift and the
     * popup may still be playing.
     */
    public interface OnAnimationEndListener {

        void onMoveAnimationEnd(boolean won, boolean lost, int score);
    }

    /**
     * Top reserve above the grid: nothing when add-line is on, k bubble sizes when it is off.
     */
    private float offsetRatio(float bubbleSize, boolean addLine, float k) {
        return bubbleSize * (addLine ? 0 : k);
    }

    private float scaleBy(float bubbleSize, float k) {
        return bubbleSize * k;
    }

    /**
     * Discards every child and recreates the board from game state: labels first, then one view
     * per filled cell, the previews in slots 0 through previewCount, both arrows, and the cover
     * when add-line is off.
     */
    private void rebuildBoard() {

        removeAllViews();

        if(game == null) {
            return;
        }
        updateGeometry(boardWidth, boardHeight);

        createLabels();

        for(int y = 0; y < game.getCurrentHeight(); ++y)
            for(int x = 0; x < game.getRowLength(y); ++x) {

                if(!game.isEmpty(x, y)) {
                    addView(createBubbleView(x, y, game.getCell(x, y), -1));
                }
            }

        // Adds previewCount + 1 views, because slot 0 is the ready bubble.
        addPreviewBubbles();
        addArrows();

        if(!game.isAddLineEnabled()){
            addBoardCover();
        }
        // The count label shows the bonus while one is left, otherwise the running total.
        if(bonusCount > 0){

            countLabel.setText(getContext().getString(StringRes.bonusCountLabel) + ": " + bonusCount);
        }
        else{

            countLabel.setText(getContext().getString(StringRes.scoreCountLabel) + ": " + scoreTotal);
        }
        updateScoreLabel();
    }

    /**
     * Text colour follows the theme's textColorPrimary when that resolves, and is white otherwise.
     * Both labels carry the falling id, so animateBubblesShift passes them by; layoutLabels places
     * them.
     */
    private void createLabels() {
        int color;

        Resources.Theme theme = getContext().getTheme();
        TypedValue tv = new TypedValue();

        if(theme.resolveAttribute(android.R.attr.textColorPrimary, tv, true)) {

            color = ContextCompat.getColor(getContext(), tv.resourceId);
        }
        else{
            color = ContextCompat.getColor(getContext(), android.R.color.white);
        }
        titleLabel = new TextView(getContext());

        if(Build.VERSION.SDK_INT < 23) {

            titleLabel.setTextAppearance(getContext(), android.R.style.TextAppearance);
        }
        else{
            titleLabel.setTextAppearance(android.R.style.TextAppearance);
        }
        titleLabel.setTypeface(null, Typeface.BOLD);
        titleLabel.setTextColor(color);
        titleLabel.setId(FALLING_BUBBLE_ID);

        countLabel = new TextView(getContext());

        if(Build.VERSION.SDK_INT < 23) {
            countLabel.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
        }
        else {

            countLabel.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        countLabel.setTypeface(null, Typeface.BOLD);
        countLabel.setTextColor(color);
        countLabel.setId(FALLING_BUBBLE_ID);

        addView(titleLabel);
        addView(countLabel);
    }

    /**
     * Replaces whatever is in a slot; without a next colour the slot stays empty.
     */
    private void addPreviewBubble(int index) {

        View preview = findViewById(PREVIEW_BUBBLE_ID + index);

        if(preview != null) {
            removeViewInLayout(preview);
        }
        if(game.hasNextColor()) {
            addView(createBubbleView(-1, -1, game.getNext(index), index));
        }
    }

    /**
     * titleLabel exists whenever a game is set, because rebuildBoard creates it before calling
     * this.
     */
    private void updateScoreLabel() {

        if (game != null) {

            titleLabel.setText(getContext().getString(StringRes.scoreTitle) + ": " + game.getScore());
        }
        else {

            titleLabel.setText("");
            countLabel.setText("");
        }
    }

    /**
     * Replaces any existing cover, so there is at most one.
     */
    private void addBoardCover() {

        View cover = findViewById(COVER_ID);
        if(cover != null) {

            removeViewInLayout(cover);
        }
        addView(createCoverView());
    }

    /**
     * Chooses a bubble size so the whole board fits. It first tries size = width / cells per row
     * and keeps it if the full height (grid, 3 shooter rows, top reserve, margin) stays below the
     * view height. Otherwise it uses getScale and keeps that size if the resulting grid is
     * narrower than the view; if neither holds, the previous sizes stay. With no game every size
     * collapses to zero.
     */
    private void updateGeometry(int width, int height) {

        boardWidth = width;
        boardHeight = height;

        if(game != null) {

            gridMargin = (int) (getContext().getResources().getDimension(DimenIds.gridMargin));

            float bubbleSize1 = ratioOf(boardWidth, game.getWidth());
            float fullGridHeight1 = rowsHeight(bubbleSize1, game.getHeight());
            // Worked case: width 800 with 10 cells gives size 80, and 12 rows give 80 + 80 * 1.732
            // * 11 / 2 = 842.1. With add-line off and no margin, height1 = 240 + 842.1 + 48 =
            // 1130.1, which fits a 1400-pixel view.
            float height1 = multiplyBy(bubbleSize1, 3.0f) + fullGridHeight1 +
                                                           offsetRatio(bubbleSize1, game.isAddLineEnabled(), 0.6f) + gridMargin;
            float bubbleSize2 = getScale(boardHeight, game.getHeight(), 3.0f, game.isAddLineEnabled(), 0.6f, gridMargin);
            float gridWidth2 = scaleByCount(bubbleSize2, game.getWidth());

            if(height1 < boardHeight) {

                bubbleSize = bubbleSize1;
                gridWidth = boardWidth;
                rowHeight = rowsHeight(bubbleSize, game.getCurrentHeight());
                fullGridHeight = fullGridHeight1;
            }
            else if(gridWidth2 < boardWidth) {

                bubbleSize = bubbleSize2;
                gridWidth = gridWidth2;
                rowHeight = rowsHeight(bubbleSize, game.getCurrentHeight());
                fullGridHeight = rowsHeight(bubbleSize, game.getHeight());
            }
            rowGap = fullGridHeight - rowHeight;
            shooterPadding = multiplyBy(bubbleSize, 3);
            rowOverlap = scaleBy(bubbleSize, .6f);
            gridHeight = offsetRatio(bubbleSize, game.isAddLineEnabled(), 0.6f) + rowGap;
            boardTop = 0;
            // gridTop sits rowGap below the reserve, so the present rows hang just above shooterY
            // and the grid grows upward as rows are added. topRowY is where row 0 would start if
            // every row were filled.
            gridTop = boardTop + gridHeight;
            shooterY = gridTop + rowHeight;
            topRowY = gridTop - rowGap;
        }
        else {
            bubbleSize = 0;
            gridWidth = 0;
            rowHeight = 0;
            gridHeight = 0;
            shooterPadding = 0;
            gridMargin = 0;
            boardTop = 0;
            gridTop = 0;
            shooterY = 0;
        }
        bubbleInset = 5 * bubbleSize / 100;
        overlapWidth = 0.6f * bubbleSize;
        boardLeft = (boardWidth - gridWidth) / 2;

        // Aim stroke width equals the value findCollision uses as its hit radius.
        pathPaint.setStrokeWidth((bubbleSize - bubbleInset * 2) * 0.8f);
        circlePaint.setStrokeWidth(bubbleSize * 0.05f);
        linePaint.setStrokeWidth(bubbleSize * 0.05f);
        // Ring radius is 80% of the bubble radius minus the inset.
        shootRadius = (bubbleSize / 2 - bubbleInset) * 0.8f;
    }

    /**
     * Carries only the user settings across instance-state saves: preview count, aim path, sound
     * and theme. The Parcel constructor must read them in exactly the order writeToParcel writes
     * them: count, path flag, sound flag, theme.
     */
    protected static class SavedState extends View.BaseSavedState {

        private final int previewCount;
        private final boolean showPath;
        private final boolean soundEnabled;
        private final int bubbleTheme;

        /**
         * Parcelable needs this to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcelable source, BoardView view) {

            super(source);

            previewCount = view.previewCount;
            showPath = view.showPath;
            soundEnabled = view.soundEnabled;
            bubbleTheme = view.bubbleTheme;
        }

        private SavedState(Parcel source) {

            super(source);

            previewCount = source.readInt();
            showPath = source.readInt() != 0;
            soundEnabled = source.readInt() != 0;
            bubbleTheme = source.readInt();
        }

        /**
         * Goes through the public setters so their side effects run: a changed theme rebuilds the
         * board, and a changed count adds or removes previews.
         */
        public void restoreTo(BoardView view) {

            view.setPreviewBubblesCount(previewCount);
            view.setShowPathEnable(showPath);
            view.setSoundEnable(soundEnabled);
            view.setBubbleTheme(bubbleTheme);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            super.writeToParcel(out, flags);

            out.writeInt(previewCount);
            out.writeInt(showPath ? 1 : 0);
            out.writeInt(soundEnabled ? 1 : 0);
            out.writeInt(bubbleTheme);
        }
    }

    /**
     * Places a bubble in its cell's box; the inset padding shrinks the image and its oval outline
     * by 5% on each side.
     */
    private void layoutBubble(int x, int y, boolean wide, View child) {

        float childLeft = cellX(x, y, wide);
        float childTop = cellY(y);

        child.setPadding((int)bubbleInset, (int)bubbleInset, (int)bubbleInset, (int)bubbleInset);
        child.layout(getPaddingLeft() + (int)childLeft, getPaddingTop() + (int)childTop,
                     getPaddingLeft() + (int)(childLeft + bubbleSize),
                     getPaddingTop() + (int)(childTop + bubbleSize));
    }

    /**
     * Slot 0 is drawn at full size and other slots at 0.6, shrinking toward the centre, which is
     * the default scale pivot of a View.
     */
    private void layoutPreviewBubble(View child, int index) {

        float childLeft = previewColumnX(index);
        float childTop = previewRowY(index);

        child.setScaleX(index == 0 ? 1 : 0.6f);
        child.setScaleY(index == 0 ? 1 : 0.6f);
        child.setPadding((int)bubbleInset, (int)bubbleInset, (int)bubbleInset, (int)bubbleInset);
        child.layout(getPaddingLeft() + (int)childLeft, getPaddingTop() + (int)childTop,
                         getPaddingLeft() + (int)(childLeft + bubbleSize), getPaddingTop() + (int)
                         (childTop + bubbleSize));
    }

    /**
     * Both labels start labelMargin below shooterY and labelMargin in from the grid's left edge,
     * with the count label directly under the title. Title width is capped at gridWidth minus both
     * margins; the count label is measured with UNSPECIFIED, which ignores the width given.
     */
    private void layoutLabels() {

        if(titleLabel == null || countLabel == null) {

            return;
        }

        int width = (int)(gridWidth - labelMargin * 2);
        titleLabel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
                       MeasureSpec.UNSPECIFIED));

        float childLeft = boardLeft + labelMargin;
        float childRight = childLeft + titleLabel.getMeasuredWidth();
        float childTop = shooterY + labelMargin;
        float childBottom = childTop + titleLabel.getMeasuredHeight();

        titleLabel.layout(getPaddingLeft() + (int)childLeft, getPaddingTop() + (int)childTop,
                          getPaddingLeft() + (int)childRight, getPaddingTop() + (int)childBottom);

        countLabel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                           MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        childRight = childLeft + countLabel.getMeasuredWidth();
        float countBottom = childBottom + countLabel.getMeasuredHeight();

        countLabel.layout(getPaddingLeft() + (int)childLeft, getPaddingTop() + (int)childBottom,
                getPaddingLeft() + (int)childRight, getPaddingTop() + (int)countBottom);
    }

    /**
     * Each arrow is a strip overlapWidth wide just outside the grid, running from the board top to
     * the bottom of the shooter area. Near the view edge the strip is cut: with boardLeft 20 and
     * overlapWidth 48, the left strip spans 0 to 20.
     */
    private void layoutSideArrow(View child, boolean left) {

        float childTop = boardTop;
        float childBottom = gridHeight + childTop + rowHeight + shooterPadding;
        float childLeft;
        float childRight;

        if (left) {

            childLeft = boardLeft - overlapWidth;
            childRight = childLeft + overlapWidth;

            if (childLeft < 0) {
                childLeft = 0;
            }
        }
        else {

            childLeft = boardLeft + gridWidth;
            childRight = childLeft + overlapWidth;

            if (childRight > boardWidth) {
                childRight = boardWidth;
            }
        }

        child.setPadding(0, 0, 0, 0);

        child.layout(getPaddingLeft() + (int)childLeft, getPaddingTop() + (int)childTop,
                     getPaddingLeft() + (int)childRight, getPaddingTop() + (int)childBottom);
    }

    /**
     * A gridWidth-wide strip, rowOverlap tall, starting at getUpBlockY.
     */
    private void layoutBoardCover(View child) {

        float childLeft = getUpBlockX();
        float childTop = getUpBlockY();
        float childRight = childLeft + gridWidth;
        float childBottom = childTop + rowOverlap;

        child.setPadding(0, 0, 0, 0);

        child.layout(getPaddingLeft() + (int)childLeft, getPaddingTop() + (int)childTop,
                     getPaddingLeft() + (int)childRight,
                     getPaddingTop() + (int)childBottom);
    }

    /**
     * Recomputes geometry from the new bounds, then places every child according to its id. Views
     * with the falling or shooting id are left where their animators put them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if(game == null) {

            return;
        }
        updateGeometry(r - l, b - t);
        final boolean containsEvenRow = game.isFirstRowWide();

        layoutLabels();

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);

            if(child == titleLabel || child == countLabel) {

                continue;
            }
            int id = child.getId();

            if(id == FALLING_BUBBLE_ID || id == SHOOTING_BUBBLE_ID) {
                continue;
            }
            // Animators move children through X and Y, which a View stores as translation; zeroing
            // it snaps a settled view back into its laid-out box.
            child.setTranslationX(0);
            child.setTranslationY(0);

            if(id == ARROW_LEFT_ID){
                layoutSideArrow(child, true);
            }
            else if(id == ARROW_RIGHT_ID) {
                layoutSideArrow(child, false);
            }
            else if(id == COVER_ID) {

                layoutBoardCover(child);
            }
            else if(id >= PREVIEW_BUBBLE_ID) {

                layoutPreviewBubble(child, id - PREVIEW_BUBBLE_ID);
            }
            else {

                layoutBubble(columnOf(id), rowOf(id), containsEvenRow, child);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Expects the state written by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        savedState.restoreTo(this);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        return new SavedState(super.onSaveInstanceState(), this);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Sizes follow the new bounds at once; child positions wait for the next onLayout.
        updateGeometry(width, height);
    }

    // event handling

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A tap shoots at the release point. Holding 500 ms inside the board arms longPressReady,
        // after which moves redraw the aim path if showPath is on, and release still shoots.
        // Leaving the board at any point cancels that gesture's shot. While busy or with no game
        // every event is refused and pending long-press work is dropped.
        if (isBusy() || game == null) {

            touchActive = false;
            longPressReady = false;
            removeCallbacks(longPressRunnable);
            return false;
        }
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {

                longPressReady = false;

                if (!isTouchInBoard(event))
                    return false;

                touchActive = true;
                touchX = event.getX();
                touchY = event.getY();
                // longPressRunnable reads touchX and touchY, which ACTION_MOVE keeps current until
                // the long press fires.
                postDelayed(longPressRunnable, 500);
                return true;
            }
            case MotionEvent.ACTION_UP: {

                removeCallbacks(longPressRunnable);

                if (!isTouchInBoard(event))
                    touchActive = false;

                if (touchActive) {

                    shootAt(event);
                }
                touchActive = false;

                if (showPath) {
                    aimPath.reset();
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {

                removeCallbacks(longPressRunnable);
                touchActive = false;

                if (showPath) {
                    aimPath.reset();
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {

                if (!isTouchInBoard(event)) {
                    touchActive = false;
                }

                if (showPath && longPressReady) {
                    if (touchActive) {
                        updateAimPathFromEvent(aimPath, event);
                    }
                    else {
                        aimPath.reset();
                    }
                    invalidate();
                }
                else {

                    // Before the long press fires, only the finger position is tracked, so the
                    // runnable starts its path from the latest point.
                    touchX = event.getX();
                    touchY = event.getY();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds all views so their images switch theme; with no game the value waits for the next
     * rebuild.
     */
    public void setBubbleTheme(int bubbleTheme) {

        if(bubbleTheme == this.bubbleTheme){
            return;
        }
        this.bubbleTheme = bubbleTheme;

        if(game != null) {
            rebuildBoard();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {

        this.animationEndListener = onAnimationEndListener;
    }

    /**
     * Keeps between 0 and 3 previews beside the ready bubble, removing or adding slot views to
     * match. The equality check runs before clamping, so going from 3, a request for 5 clamps to 3
     * and changes nothing.
     */
    public void setPreviewBubblesCount(int count) {

        if(previewCount == count) {
            return;
        }
        if (count < 0) {
            count = 0;
        } else if(count >= 4) {

            count = 3;
        }

        if(count < previewCount) {

            for(int i = previewCount; i > count; --i) {

                View preview = findViewById(PREVIEW_BUBBLE_ID + i);

                if(preview != null) {

                    removeView(preview);
                }
            }
        }
        else {

            for(int i = previewCount + 1; i <= count; ++i) {

                addPreviewBubble(i);
            }
        }
        previewCount = count;
        invalidate();
    }

    public void setShowPathEnable(boolean enable) {

        showPath = enable;
        invalidate();
    }

    public void setSoundEnable(boolean enable) {

        soundEnabled = enable;
    }

    /**
     * When true, a long press draws the aim path.
     */
    protected boolean showPath = true;
    protected boolean touchActive = false;
    /**
     * Centre of the target cell from the last buildAimPath; dispatchDraw draws the ring there.
     */
    private float shootEndY;
    private float shootEndX;
    private float shootRadius;

    private final Paint pathPaint = new Paint();
    private final Paint circlePaint = new Paint();
    protected Path aimPath = new Path();

    private final Paint linePaint = new Paint();

    /**
     * Set by longPressRunnable 500 ms after a press; reset on each new press and whenever touch is
     * refused.
     */
    private boolean longPressReady = false;

    protected float touchX = 0.0F;
    protected float touchY = 0.0F;
    /**
     * Posted with postDelayed, so it runs on the UI thread; it draws the first aim path from the
     * last tracked touch point.
     */
    private final Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {

            longPressReady = true;

            if (showPath && touchActive) {
                updateAimPath(aimPath, touchX, touchY);
                invalidate();
            }
        }
    };

    /**
     * Values 1 to 3 select theme images in createBubbleView; any other value draws theme 0.
     */
    private int bubbleTheme = 0;
    /**
     * Number of preview slots beside the ready bubble, 0 to 3 after clamping.
     */
    private int previewCount = 3;

    private boolean soundEnabled = true;

    /**
     * Replaces any existing arrows, so each side has exactly one.
     */
    private void addArrows() {

        View arrowLeft = findViewById(ARROW_LEFT_ID);

        if(arrowLeft != null) {
            removeViewInLayout(arrowLeft);
        }
        addView(createArrow(true));
        View arrowRight = findViewById(ARROW_RIGHT_ID);

        if(arrowRight != null) {
            removeViewInLayout(arrowRight);
        }
        addView(createArrow(false));
    }

    private void addPreviewBubbles() {

        for (int i = 0; i <= previewCount; ++i) {

            addPreviewBubble(i);
        }
    }

    /**
     * Creates views for the new row 0 one row spacing above the grid and slides each down into
     * place over 100 ms, giving it its cell id at the end.
     */
    private void animateNewRowIn(AnimatorSet set) {

        boolean containsEvenRow = game.isFirstRowWide();

        for(int x = 0; x < game.getRowLength(0); ++x) {

            int color = game.getCell(x, 0);
            final View bubble = createBubbleView(x, 0, color, -1);
            bubble.setId(FALLING_BUBBLE_ID);

            final int bubbleId = toBubbleId(x, 0);

            float top = cellY(-1);
            // In Java -1 % 2 is -1, so row -1 counts as odd. Passing the inverted flag gives it
            // the same half-bubble offset row 0 has, so the bubble moves straight down.
            layoutBubble(x, -1, !containsEvenRow, bubble);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bubble, "Y", top,
                    top + getCellDeltaY());
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(100);

            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    addViewInLayout(bubble, 0, childParams, true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    bubble.setId(bubbleId);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.play(objectAnimator);
        }
    }

    /**
     * Moves every grid bubble, the shooting bubble and the cover down one row spacing over 100 ms;
     * previews, arrows and falling-id views, the labels included, are skipped. Each moving view
     * carries the falling id until its animator ends, then takes newId: the cell one row lower
     * when a row was added, its own id otherwise, and COVER_ID for the cover.
     */
    private void animateBubblesShift(AnimatorSet set, final boolean containerUp, Point shootPt) {

        for(int i = 0; i < getChildCount(); ++i) {

            View child = getChildAt(i);

            if(child == null || child.getId() >= PREVIEW_BUBBLE_ID || child.getId() == FALLING_BUBBLE_ID
                    || child.getId() == ARROW_LEFT_ID
                    || child.getId() == ARROW_RIGHT_ID) {
                continue;
            }
            int id = child.getId();

            Point endPos = null;
            int posId = COVER_ID;

            if(id == SHOOTING_BUBBLE_ID) {

                // The shooting bubble has no cell id yet, so its target comes from shootPt, one
                // row lower if a row was added.
                endPos = new Point(shootPt.x, shootPt.y + (containerUp ? 1 : 0));
                posId = toBubbleId(endPos.x, endPos.y);
            }
            else if(id != COVER_ID) {

                if(!containerUp){

                    posId = id;
                }
                else {

                    int x = columnOf(id);
                    int y = rowOf(id);
                    posId = toBubbleId(x, y + 1);
                }
            }

            float childTop = child.getY();

            child.clearAnimation();
            // Re-tagged now, at build time, so later lookups in the same onMove cannot find the
            // view under its old id.
            child.setId(FALLING_BUBBLE_ID);

            ObjectAnimator objectAnimator = null;

            final int newId = posId;
            final View bubble = child;

            if (id == SHOOTING_BUBBLE_ID) {

                // Starts from the top of its landing cell, because the shot has not flown when
                // this is built.
                objectAnimator = ObjectAnimator.ofFloat(child, "Y", cellY(shootPt.y),
                        cellY(shootPt.y) + getCellDeltaY());
            }
            else {

                objectAnimator = ObjectAnimator.ofFloat(child, "Y", childTop, childTop
                        + getCellDeltaY());
            }
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(100);
            
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    bubble.setId(newId);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            set.play(objectAnimator);
        }
    }

    /**
     * Blocks shooting, aiming and touch handling while the shot flies, the board shifts or the
     * previews slide; falling bubbles and score popups do not count.
     */
    protected boolean isBusy() {

        return  shotInFlight || dropAnimating || previewAnimating;
    }

    /**
     * Plays a move: the shot from currentAnimator together with the preview shift, then clearing,
     * board shift and score popup around the shot's end. Build order matters: the preview and
     * clear animators re-tag their views at once, so the landing animator built after them skips
     * the falling bubbles.
     */
    @Override
    public void onMove(MoveResult moveResult) {

        Animator previewShiftAnimation = createPreviewShiftAnimation(moveResult);
        Animator clearAnimation = null;
        Animator movementAnimation = null;
        Animator scoreAnimation = null;

        if (moveResult.hasChanges())
        {
            clearAnimation = createClearAnimation(moveResult);
        }

        if (moveResult.isRowAdded())
        {
            movementAnimation = createLandingAnimation(true, moveResult.position);
        }
        else if (moveResult.isShifted())
        {
            movementAnimation = createLandingAnimation(false, moveResult.position);
        }

        if (moveResult.hasRemoved())
        {
            scoreAnimation = createScorePopup(moveResult.removedCount, moveResult.position.x, moveResult.position.y);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // currentAnimator must hold the shot built by buildShootAnimation for this move.
        animatorSet.play(currentAnimator).with(previewShiftAnimation);

        if (clearAnimation != null) {

            // AnimatorSet.Builder.after(long) delays from the set's start, so bubbles begin to
            // fall 25 ms before the shot lands: a 300 ms shot starts them at 275 ms. Shots of 25
            // ms or less wait for the shot's end instead.
            if(shootDuration - 25 > 0) {

                animatorSet.play(clearAnimation).after(shootDuration - 25);
            }
            else {
                animatorSet.play(clearAnimation).after(currentAnimator);
            }
        }

        if (movementAnimation != null)
        {
            animatorSet.play(movementAnimation).after(currentAnimator);
        }

        if (scoreAnimation != null)
        {
            animatorSet.play(scoreAnimation).after(currentAnimator);
        }
        final boolean changed = moveResult.hasChanges();
        final boolean shifted = moveResult.isShifted();

        final boolean won = moveResult.won;
        final boolean lost = moveResult.lost;
        final int score = moveResult.scoreGained;

        final int id = toBubbleId(moveResult.position.x, moveResult.position.y);

        // Looked up after the other animators were built. Clearing or shifting has already
        // re-tagged the shooting bubble, so this is non-null only when neither a clear nor a
        // landing animator was built.
        final View view = findViewById(SHOOTING_BUBBLE_ID);

        // Listens on the shot alone, so this callback and the listener run as soon as the bubble
        // arrives.
        currentAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!changed && !shifted && view != null) {

                    // A bubble that simply sticks becomes a grid bubble with its cell id.
                    view.setId(id);
                }

                // Same as shifted || !changed: the bounce plays unless bubbles were cleared
                // without a shift.
                if (shifted || (! changed && ! shifted)) {

                    playSound(2);
                }
                if(animationEndListener != null) {

                    animationEndListener.onMoveAnimationEnd(won, lost, score);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void onReset() {

        rebuildBoard();
    }

    protected void shootTo(float x, float y) {

        // Does nothing while busy, with no game, or when the game refuses moves.
        if (game == null || isBusy() || !game.canMove()) {

            return;
        }
        Point p = buildShootAnimation(getBubbleShootCenterX(), getBubbleShootCenterY(), x, y);

        if (p != null) {

            game.placeBubble(p.x, p.y);
        }
    }

    protected void shootAt(MotionEvent event) {

        shootTo(event.getX(), event.getY());
    }

    protected void updateAimPath(Path path, float x, float y) {

        buildAimPath(path, getBubbleShootCenterX(), getBubbleShootCenterY(), x, y);
    }

    private void updateAimPathFromEvent(Path aimPathLocal, MotionEvent event) {

        updateAimPath(aimPathLocal, event.getX(), event.getY());
    }

    protected boolean isTouchInBoard(MotionEvent event) {

        // Accepts the grid plus the arrow strips on either side, from the board top down to the
        // ready bubble's centre.
        return event.getX() >= boardLeft - overlapWidth && event.getX() <= boardLeft + gridWidth + overlapWidth
                && event.getY() >= boardTop
                && event.getY() <= getBubbleShootCenterY();
    }

    /**
     * Codes are 1 shoot, 2 bounce, 3 stick and 4 swap; any other code is ignored, and so is every
     * call while sound is off.
     */
    public void playSound(int id) {

        if(soundPool == null || ! soundEnabled) {
            return;
        }
        int soundID = 0;

        switch (id) {
            case 1:
                soundID = soundShoot;
                break;
            case 2:
                soundID = soundBounce;
                break;
            case 3:
                soundID = soundStick;
                break;
            case 4:
                soundID = soundSwap;
                break;
            default:
                return;
        }
        // Full volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    private void initResources() {

        elevation = getContext().getResources().getDimensionPixelOffset(DimenIds.elevation);
        labelElevation = getContext().getResources().getDimensionPixelOffset(DimenIds.labelElevation);

        if(Build.VERSION.SDK_INT >= 21) {

            outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getWidth() - view.getPaddingRight(), view.getHeight() - view.getPaddingBottom()
                    );
                }
            };
        }
        setOnTouchListener(this);

        // Starting from Color.TRANSPARENT, setAlpha changes only the alpha, so these strokes come
        // out black at roughly half opacity.
        pathPaint.setColor(Color.TRANSPARENT);
        pathPaint.setAlpha(127);
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint.setColor(Color.TRANSPARENT);
        circlePaint.setAlpha(143);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint.setColor(Color.TRANSPARENT);
        linePaint.setAlpha(127);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.BUTT);

        labelMargin = getContext().getResources().getDimension(DimenIds.labelMargin);

        if(Build.VERSION.SDK_INT >= 21) {

            AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            // At most four sounds play at once.
            soundPool = new SoundPool.Builder().setAudioAttributes(attr).setMaxStreams(4).build();
        }
        else {

            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }

        if(soundPool != null) {

            soundShoot = soundPool.load(getContext(), RawIds.shoot, 1);
            soundBounce = soundPool.load(getContext(), RawIds.bounce, 1);
            soundStick = soundPool.load(getContext(), RawIds.stick, 1);
            soundSwap = soundPool.load(getContext(), RawIds.swap, 1);
        }
    }


    public void releaseSounds() {

        if(soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Moves the listener registration from the old game to the new one and rebuilds the board.
     * Passing the game that is already set returns early, and the new bonus and score are then
     * ignored.
     */
    public void setGame(BubbleBoard game, int bonus, int score) {

        if(this.game == game) {
            return;
        }

        if(this.game != null) {
            this.game.removeListener(this);
        }
        this.game = game;

        if(this.game != null) {
            this.game.addListener(this);
        }
        this.bonusCount = bonus;
        this.scoreTotal = score;
        rebuildBoard();
    }

}
