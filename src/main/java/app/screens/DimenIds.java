package app.screens;

/**
 * Raw resource ids. The fields are not final, so any assignment changes them.
 */
public abstract class DimenIds {
    public static int dimen_7f070051 = 2131165265;
    public static int dimen_7f070055 = 2131165269;
    public static int dimen_7f070094 = 2131165332;
    public static int dimen_7f0700a1 = 2131165345;
    public static int dimen_7f070317 = 2131165975;
}
