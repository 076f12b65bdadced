/*
 * Runs one game screen: holds a LevelRecord, shows it on a BoardView, and turns its win, lose and
 * score events into action bar text and result dialogs. Level mode applies when the arguments
 * carry "arg_level"; otherwise games are random, sized by the width, color count and line option
 * in the activity's settings. onViewCreated finds the board and calls restoreState, which recovers
 * the game from saved state, the level or stored JSON; onResume fills gaps and attaches the board
 * through updateScoreLabel. onPause stores an unfinished random game as JSON, and dialog and menu
 * handlers reset, replace or drop the game.
 */
package app.screens;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import core.AdController;
import core.GameEventListener;
import core.LevelProgress;
import dialogs.ConfirmDialog;
import app.game.LevelRecord;
import app.menu.FloatingMenu;
import app.menu.MenuCallback;

import com.melvavik.bubbleshooter.MainActivity;
import com.melvavik.bubbleshooter.sql.SqlContentProvider;
import com.melvavik.bubbleshooter.view.BoardView;

import org.json.JSONException;

/**
 * Implements three callback interfaces: game.setListener(this) makes it the LevelRecord listener,
 * floatingMenu is built with it, and it passes itself to the AdController on register and on each
 * game change.
 */
public class GameFragment extends Fragment implements LevelRecord.Listener, MenuCallback, GameEventListener {

    /**
     * Created with the fragment, attached to each new view in onViewCreated, closed in onPause and
     * detached in onDestroyView.
     */
    private final FloatingMenu floatingMenu = new FloatingMenu(this);
    /**
     * Taken from MainActivity in restoreState; read for random game sizes and board options, and
     * written with the JSON of an unfinished random game.
     */
    private LevelProgress settings;
    /**
     * Also set in restoreState; registered in onResume, unregistered in onPause, and told of each
     * new game and each finished one.
     */
    private AdController controller;
    /**
     * Null after a failed load, after onRandomQuit or onRandomCancel, and before onResume builds a
     * random game; kept across view recreation while the fragment instance survives, and parcelled
     * under "key_game".
     */
    private LevelRecord game;
    /**
     * Found in onViewCreated; updateScoreLabel hands it to the game and onDestroyView detaches it
     * again.
     */
    private BoardView board;

    /**
     * The current game is reset in place, so the game stays non-null after this.
     */
    private void onRandomUndo(DialogFragment dialog, long which) {
        resetGame();
    }

    private void onRandomQuit(DialogFragment dialog, long which) {
        // Dropping the game makes a later onResume in random mode build a fresh game instead of
        // keeping the finished one, and onSaveInstanceState then parcels null.
        game = null;
        getMainActivity().onPauseMenuBack();
    }

    private void onRandomCancel(DialogFragment dialog, long which) {
        // Same as quitting: the game is dropped before leaving, so onPause stores nothing for it
        // and onResume does not show it again.
        game = null;
        getMainActivity().onPauseMenuBack();
    }

    /**
     * level comes from queryNextLevel at dialog build time; the new game replaces this one while
     * hasLevelArg keeps its original value.
     */
    private void onWonNextLevel(int level, DialogFragment dlg, long id) {
        startLevel(level);
    }

    private void onWonUndo(DialogFragment dialog, long which) {
        resetGame();
    }

    private void onWonMenu(DialogFragment dialog, long which) {
        getMainActivity().onPauseMenuBack();
    }

    private void onWonCancel(DialogFragment dialog, long which) {
        getMainActivity().onPauseMenuBack();
    }

    private void onLastWonUndo(DialogFragment dialog, long which) {
        resetGame();
    }

    private void onLastWonMenu(DialogFragment dialog, long which) {
        getMainActivity().onPauseMenuBack();
    }

    private void onLastWonCancel(DialogFragment dialog, long which) {
        getMainActivity().onPauseMenuBack();
    }

    private void onLostUndo(DialogFragment dialog, long which) {
        resetGame();
    }

    private void onLostMenu(DialogFragment dialog, long which) {
        getMainActivity().onPauseMenuBack();
    }

    private void onLostCancel(DialogFragment dialog, long which) {
        getMainActivity().onPauseMenuBack();
    }

    private void onUndoConfirmed(DialogFragment dialog, long which) {
        resetGame();
    }

    /**
     * Restart always starts a random game from current settings, even when the current game is a
     * level, which is why level mode removes restartItem from both menus.
     */
    private void onRestartConfirmed(DialogFragment dialog, long which) {
        startRandomGame(settings.getWidth(), settings.getColorCount(), settings.isAddLine());
    }

    private void onRandomNewGame(DialogFragment dialog, long which) {
        startRandomGame(settings.getWidth(), settings.getColorCount(), settings.isAddLine());
    }

    /**
     * Replaces the game with the stored level. On a null load it shows a toast and hands off to
     * onGameOverBack, leaving game null; on success it rewires the listener and refreshes both
     * action bar texts, which also attaches the board.
     */
    private void startLevel(int level) {
        game = createLevelGame(level);
        if (game == null) {
            showLoadError();
            return;
        }
        game.setListener(this);
        updateScoreLabel();
        updateSubtitle();
    }

    /**
     * Same flow as startLevel for a newly generated random game of the given width, color count
     * and line option.
     */
    private void startRandomGame(int width, int colors, boolean addLines) {
        game = createRandomGame(width, colors, addLines);
        if (game == null) {
            showLoadError();
            return;
        }
        game.setListener(this);
        updateScoreLabel();
        updateSubtitle();
    }

    /**
     * Asks first only when points would be lost: with no game or a score of 0 it restarts at once;
     * with a score of 120 it shows restartConfirm and restarts from onRestartConfirmed.
     */
    private void onRestartClicked() {
        if (game != null && game.getScore() > 0) {
            ConfirmDialog.newConfirmInstance(
                StringRes.restartConfirm,
                (dialog, which) -> {
                    onRestartConfirmed(dialog, which);
                }
                )
                .show(getParentFragmentManager(), null);
            return;
        }
        startRandomGame(settings.getWidth(), settings.getColorCount(), settings.isAddLine());
    }

    /**
     * Reports a failed build or restore, then hands control to MainActivity.onGameOverBack.
     */
    private void showLoadError() {
        Toast.makeText(getActivity(), StringRes.loadError, Toast.LENGTH_SHORT).show();
        getMainActivity().onGameOverBack();
    }

    private void onUndoClicked() {
        if (game == null) {
            return;
        }
        // Confirmation guards only an unfinished board with points; a finished board or a zero
        // score resets straight away.
        if (game.getScore() > 0 && !game.isBoardComplete()) {
            ConfirmDialog.newConfirmInstance(
                    StringRes.undoConfirm,
                    (dialog, which) -> {
                        onUndoConfirmed(dialog, which);
                    }
            )
            .show(getParentFragmentManager(), null);
            return;
        }
        resetGame();
    }

    /**
     * Every undo path ends here and resets the current game in place through reset(), keeping the
     * same object.
     */
    private void resetGame() {
        if (game != null) {
            game.reset();
        }
    }

    /**
     * Sets the action bar title: the score while a game exists, otherwise the app name. For
     * example, a score of 40 gives the score text followed by ": 40".
     */
    private void updateSubtitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (game != null) {
            actionBar.setTitle(getString(StringRes.score) + ": " + game.getScore());
            return;
        }
        actionBar.setTitle(StringRes.appName);
    }

    /**
     * Sets the action bar subtitle to the level number for a saved game or to the best score
     * otherwise, then attaches the board to the game. It is the only call that gives the game its
     * board, so every start and resume path runs it.
     */
    private void updateScoreLabel() {
        if (game != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setSubtitle((game.isSaved() ?
                    getString(StringRes.level) + ": " + game.getLevel() :
                    getString(StringRes.best) + ": " + game.getBestScore()));
            game.attachView(board);
        }
    }

    /**
     * Builds from the field this.game; every caller passes that same object. The tag lets onResume
     * find a shown or restored dialog and replace it.
     */
    private void showGameOverDialog(boolean isSuccess, LevelRecord game) {
        buildGameOverDialog(isSuccess, this.game)
            .show(getParentFragmentManager(), "picker_game_over");
    }

    /**
     * Builds the result dialog but does not show it. A saved game gets level wording and
     * next-level handling; any other game gets the random dialog, and building that one also
     * overwrites the stored game.
     */
    private DialogFragment buildGameOverDialog(boolean isSuccess, LevelRecord game) {
        int score = game.getScore();
        int bestScore = game.getBestScore();
        boolean isNewRecord = game.isRecorded();
        if (game.isSaved()) {
            int stars = game.getStars();
            int level = game.getLevel();
            // A return of 0 means there is no further level, and that decides the button set
            // below.
            int nextLevel = SqlContentProvider.queryNextLevel(getActivity(), level);

            boolean isLast = nextLevel == 0;
            String message = "";
            // Example win: score 500, 3 stars, level 4 with a next level, best 800 and no new
            // record gives score 500 and stars 3, then level 4, then best 800, on three lines.
            if (isSuccess) {
                message = getString(StringRes.score) + ": " + score + ". " +
                        getString(StringRes.stars) + ": " + stars + "\n";
                message += getString(StringRes.level) + ": " + level + (isLast ? " (" + getString(StringRes.lastLevel) + ")" : "") + "\n";
                if (!isNewRecord) {
                    message += getString(StringRes.best) + ": " + bestScore;
                } else {
                    message += (getString(StringRes.newRecord));
                }
            } else {
                message = getString(StringRes.score) + ": " + score + "\n";
                message += getString(StringRes.level) + ": " + level + "\n";
                message += (getString(StringRes.levelFailed));
            }
            int titleRes = isSuccess ? StringRes.winTitle : StringRes.loseTitle;
            // Three cases: a win with a next level offers next level, undo and menu; a win on the
            // last level and any loss offer only undo and menu, passing null for the third label
            // and its callback.
            if (isSuccess && !isLast) {
                return ConfirmDialog.newInstance(-1, titleRes, message,
                    StringRes.nextLevel,
                    StringRes.undo,
                    StringRes.menu,
                    true, false,
                    (dialog, which) -> {
                        onWonNextLevel(nextLevel, dialog, which);
                    },
                    (dialog, which) -> {
                        onWonUndo(dialog, which);
                    },
                    (dialog, which) -> {
                        onWonMenu(dialog, which);
                    },
                    (dialog, which) -> {
                        onWonCancel(dialog, which);
                    }
                );
            }
            else if (isSuccess && isLast) {
                return ConfirmDialog.newInstance(-1, titleRes, message,
                    StringRes.undo,
                    StringRes.menu,
                    null,
                    true, false,
                    (dialog, which) -> {
                        onLastWonUndo(dialog, which);
                    },
                    (dialog, which) -> {
                        onLastWonMenu(dialog, which);
                    },
                    null,
                    (dialog, which) -> {
                        onLastWonCancel(dialog, which);
                    }
                );
            }
            else {
                return ConfirmDialog.newInstance(-1, titleRes, message,
                    StringRes.undo,
                    StringRes.menu,
                    null,
                    true, false,
                    (dialog, which) -> {
                        onLostUndo(dialog, which);
                    },
                    (dialog, which) -> {
                        onLostMenu(dialog, which);
                    },
                    null,
                    (dialog, which) -> {
                        onLostCancel(dialog, which);
                    }

                );
            }

        }
        // Random game: no stars or level, only the score and then either the new-record line or
        // the best score.
        String message = "";
        int titleRes = isSuccess ? StringRes.winTitle : StringRes.loseTitle;

        message = getString(StringRes.score) + ": " + score + "\n";
        if (isNewRecord) {
            message += getString(StringRes.newRecord);
        }
        else {
            message += getString(StringRes.best) + ": " + bestScore;
        }
        // Runs on every build, including the re-show in onResume, so a finished random game's
        // stored JSON is overwritten before the player chooses.
        settings.setSavedGame("");
        return ConfirmDialog.newInstance(-1, titleRes, message,
                StringRes.newGame,
                StringRes.undo,
                StringRes.quit,
                true, false,
                (dialog, which) -> {
                    onRandomNewGame(dialog, which);
                },
                (dialog, which) -> {
                    onRandomUndo(dialog, which);
                },
                (dialog, which) -> {
                    onRandomQuit(dialog, which);
                },
                (dialog, which) -> {
                    onRandomCancel(dialog, which);
                }
        );

    }

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    /**
     * Stores the level under "arg_level"; hasLevelArg reads that key, so the mode stays fixed for
     * this fragment.
     */
    public static GameFragment newInstanceForLevel(int level) {
        Bundle args = new Bundle();
        args.putInt("arg_level", level);
        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadById may return null, and the callers check for it; the controller is told of the
     * change, with true, before that check.
     */
    private LevelRecord createLevelGame(int level) {
        LevelRecord game = LevelRecord.loadById(getActivity(), level);
        controller.onGameChanged(this, true, game);
        return game;
    }

    private LevelRecord createRandomGame(int width, int colors, boolean addLines) {
        LevelRecord game = LevelRecord.create(getActivity(), width, colors, addLines);
        controller.onGameChanged(this, true, game);
        return game;
    }

    private boolean hasLevelArg() {
        return getArguments() != null && getArguments().containsKey("arg_level");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.game, container, false);
    }

    /**
     * The game can outlive its view, so it is detached here and reattached to the next board by
     * updateScoreLabel; with no game, the board itself is cleared of its game and its animation
     * listener.
     */
    @Override
    public void onDestroyView() {
        floatingMenu.detach();
        board.releaseSounds();
        if (game != null) {
            game.attachView(null);
        }
        else {
            board.setGame(null, 0, 0);
            board.setOnAnimationEndListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Runs from onViewCreated, so settings and controller are set before onResume uses them. A
     * surviving game is kept; otherwise the parcel under "key_game" is tried first, then the level
     * from the arguments, then the JSON in settings. A null result is left for onResume to replace
     * with a random game or to report as a load error.
     */
    public void restoreState(Bundle savedInstanceState) {
        this.settings = getMainActivity().getAppSettings();
        this.controller = getMainActivity().getAdController();
        if (game == null) {
            if (savedInstanceState != null) {
                // API 33 and later use the typed getParcelable overload; older versions use the
                // untyped one.
                game = (Build.VERSION.SDK_INT >= 33) ?
                        savedInstanceState.getParcelable("key_game", LevelRecord.class) :
                        savedInstanceState.getParcelable("key_game");
            }
            if (game == null) {
                Bundle b = getArguments();
                game = this.hasLevelArg() ?
                        createLevelGame(b.getInt("arg_level")) :
                        LevelRecord.fromJson(settings.getSavedGame());
            }
        }
        // Called on every view creation; the provider is bound to the view's lifecycle, so it does
        // not outlive that view.
        this.registerMenuProvider();
    }

    @Override
    public void onPause() {
        // Only unsaved, unfinished games are stored, and a failed serialization is swallowed so
        // that pausing still completes.
        if (game != null && !game.isSaved() && !game.isBoardComplete()) {
            try {
                settings.setSavedGame(game.toJson().toString());
            }
            catch (RuntimeException | JSONException e) {
                // ignore
            }
        }
        controller.unregister(this);
        floatingMenu.close();
        super.onPause();
    }

    public void registerMenuProvider () {
        // Tied to getViewLifecycleOwner at RESUMED, so these toolbar items exist only while the
        // screen is resumed and go away with the view.
        getActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onPrepareMenu(@NonNull Menu menu) {
                MenuProvider.super.onPrepareMenu(menu);
                MenuItem restartItem = menu.findItem(MenuItemIds.restartItem);
                // Level mode drops restart because restart always starts a random game.
                if (hasLevelArg()) {
                    if (restartItem != null) {
                        menu.removeItem(MenuItemIds.restartItem);
                    }
                }
            }
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(MenuIds.gameMenu, menu);
            }
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == MenuItemIds.restartItem) {
                    onRestartClicked();
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.undoItem) {
                    onUndoClicked();
                    return true;
                }
                // In level mode this opens all best scores. Otherwise it opens the scores for the
                // current game's width, colors and line option.
                if (menuItem.getItemId() == MenuItemIds.bestItem) {
                    if (game != null) {
                        if (hasLevelArg()) {
                            getMainActivity().showBestScreen();
                        }
                        else {
                            getMainActivity().showBestScreen(game.getWidth(), game.getColorCount(), game.isAddLine());
                        }
                    }
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.settingsItem) {
                    getMainActivity().openSettings(!hasLevelArg());
                    return true;
                }
                if (menuItem.getItemId() == MenuItemIds.exitItem) {
                    getMainActivity().showExitDialog();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().applyBackground(true);
        this.controller.register(this);

        // Random mode with no restored game starts one from the current settings; level mode never
        // does this and falls through to the load error below.
        if (game == null && !hasLevelArg()) {
            game = this.createRandomGame(
                    settings.getWidth(),
                    settings.getColorCount(),
                    settings.isAddLine());
        }
        if (game != null) {
            // Board options are reapplied on every resume, so settings changed while the screen
            // was paused take effect on return.
            board.setShowPathEnable(settings.isShowPathEnabled());
            board.setSoundEnable(settings.isSoundEnabled());
            board.setKeepScreenOn(settings.isKeepScreenOn());
            board.setPreviewBubblesCount(settings.getPreviewBubblesCount());
            board.setBubbleTheme(settings.getBubbleTheme());
            // The listener is set here because none of the restoreState paths sets it.
            game.setListener(this);
        }
        updateScoreLabel();
        updateSubtitle();
        // A finished board re-shows its result on return. A result dialog that the fragment
        // manager restored, for example after rotation, has lost its listeners, so it is dismissed
        // and shown anew. isWin picks the win or lose variant.
        if (game != null && game.isBoardComplete()) {
            Fragment restored = getParentFragmentManager().findFragmentByTag("picker_game_over");
            if (restored != null)
                ((DialogFragment) restored).dismiss();
            showGameOverDialog(game.isWin(), game);
        }
        // Reached when a level failed to load or a random game could not be created.
        if (game == null) {
            showLoadError();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // game may be null; restoreState then falls back to the arguments or the stored JSON.
        outState.putParcelable("key_game", game);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the layout root to be a ViewGroup.
        floatingMenu.attachTo((ViewGroup)view);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The action bar is hidden on this screen, yet the title and subtitle are still kept
        // current.
        actionBar.hide();
        getMainActivity().setTopMargin(false);
        // board must be set before onResume, where updateScoreLabel attaches it to the game.
        board = view.findViewById(MenuItemIds.board);
        this.restoreState(savedInstanceState);
    }

    @Override
    public void onGameLost(int score) {
        // Tells the controller with false, whereas game creation passes true.
        controller.onGameChanged(this, false, game);
        showGameOverDialog(false, game);
    }

    @Override
    public void onGameWon(int score) {
        controller.onGameChanged(this, false, game);
        // Progress is saved before the dialog; if saving fails, the player gets a toast and leaves
        // through onResultBack without a result dialog.
        if (!game.saveProgress(getActivity(), settings)) {
            Toast.makeText(getActivity(), StringRes.saveError, Toast.LENGTH_SHORT).show();
            getMainActivity().onResultBack();
            return;
        }
        showGameOverDialog(true, game);
    }

    /**
     * Handles the floating menu with the same actions as the toolbar provider, plus pauseItem,
     * which returns to the pause menu.
     */
    @Override
    public boolean onItemSelected(MenuItem item) {
        if (item.getItemId() == MenuItemIds.pauseItem) {
            getMainActivity().onPauseMenuBack();
            return true;
        }
        if (item.getItemId() == MenuItemIds.restartItem) {
            onRestartClicked();
            return true;
        }
        if (item.getItemId() == MenuItemIds.undoItem) {
            onUndoClicked();
            return true;
        }
        if (item.getItemId() == MenuItemIds.bestItem) {
            if (game != null) {
                if (hasLevelArg()) {
                    getMainActivity().showBestScreen();
                }
                else {
                    getMainActivity().showBestScreen(game.getWidth(), game.getColorCount(), game.isAddLine());
                }
            }
            return true;
        }
        if (item.getItemId() == MenuItemIds.settingsItem) {
            getMainActivity().openSettings(!hasLevelArg());
            return true;
        }
        if (item.getItemId() == MenuItemIds.exitItem) {
            getMainActivity().showExitDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(MenuIds.gameMenu, menu);
    }

    /**
     * Back handling here depends only on the result of the floating menu's closeIfOpen.
     */
    @Override
    public boolean handleBackPressed() {
        return floatingMenu.closeIfOpen();
    }

    /**
     * In level mode removes both restartItem and bestItem from the given menu, whereas the toolbar
     * provider removes only restartItem.
     */
    @Override
    public void onCloseMenu(Menu menu) {
        MenuItem restartItem = menu.findItem(MenuItemIds.restartItem);
        if (hasLevelArg()) {
            if (restartItem != null) {
                menu.removeItem(MenuItemIds.restartItem);
            }
        }
        MenuItem helpItem = menu.findItem(MenuItemIds.bestItem);
        if (hasLevelArg()) {
            if (helpItem != null) {
                menu.removeItem(MenuItemIds.bestItem);
            }
        }
    }

    /**
     * Both arguments are ignored; the title reads the score from the game.
     */
    @Override
    public void onScoreUpdated(int currentScore, int bestScore) {
        updateSubtitle();
    }
    /**
     * The cast throws ClassCastException if the host is not MainActivity, and this returns null
     * when detached, as getActivity does.
     */
    public MainActivity getMainActivity () {
        return (MainActivity)getActivity();
    }
}
