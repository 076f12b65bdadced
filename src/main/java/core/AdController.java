/*
 * Keeps the fragment now in front, set by register or resume and cleared by pause or unregister,
 * along with the last started game and a count of ended games. The host calls these from its
 * lifecycle callbacks.
 */
package core;

import androidx.fragment.app.Fragment;

import app.game.LevelRecord;

/**
 * Follows the screen in front and the games played, the moments an ad could be placed at. It
 * shows no ad itself.
 */
public class AdController {
    private Fragment current;
    private LevelRecord game;
    private int endedGames;

    /**
     * Marks fragment as the screen in front.
     */
    public void register(Fragment fragment) {
        current = fragment;
    }

    /**
     * Clears the screen in front when it is fragment.
     */
    public void unregister(Fragment fragment) {
        // Compares by identity, so a late pause from an old screen does not clear a newer one: if
        // A pauses after B resumed, current stays B.
        if (current == fragment) {
            current = null;
        }
    }

    public void resume(Fragment fragment) {
        register(fragment);
    }

    public void pause(Fragment fragment) {
        unregister(fragment);
    }

    /**
     * A started game is recorded, an ended one counted. game may be null when loading failed.
     */
    public void onGameChanged(Fragment fragment, boolean started, LevelRecord game) {
        if (started) {
            this.game = game;
        } else {
            endedGames++;
        }
    }
}
