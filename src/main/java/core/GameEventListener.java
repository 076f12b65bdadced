package core;

/**
 * A screen that takes the back key before the activity does.
 */
public interface GameEventListener {
    /**
     * @return true when the key was used here, false to let the activity go back
     */
    boolean handleBackPressed();
}
