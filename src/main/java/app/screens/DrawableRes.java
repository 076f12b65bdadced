/*
 * Keeps drawable resource ids in static ints that are looked up by field name. 36 of the fields
 * are named by a bubble number from 1 to 9 and a theme from 0 to 3, next to a few single images. A
 * lookup by bubble number and theme has to go through the field names, because the values follow
 * no fixed step.
 */
package app.screens;

/**
 * Raw resource ids as plain public ints. Nothing here is final, so an assignment anywhere changes
 * the id that every later lookup uses. Each value must equal the id in the packaged resources, or
 * a lookup fails or resolves to another resource. Field order carries no meaning.
 */
public abstract class DrawableRes {
    /**
     * bubble6Theme3 sits here, apart from bubble6Theme0 to bubble6Theme2 at the end, yet its value
     * 2131230929 follows bubble6Theme2's 2131230928.
     */
    public static int bubble6Theme3 = 2131230929;
    public static int bubble7Theme0 = 2131230930;
    public static int bubble7Theme1 = 2131230931;
    public static int bubble7Theme2 = 2131230932;
    public static int bubble7Theme3 = 2131230933;
    public static int bubble8Theme0 = 2131230934;
    public static int bubble8Theme1 = 2131230935;
    public static int bubble8Theme2 = 2131230936;
    public static int bubble8Theme3 = 2131230937;
    /**
     * The ids jump here: bubble8Theme3 is 2131230937 but bubble9Theme0 is 2131230946, so one
     * bubble's id can't be found by adding one to the id before it.
     */
    public static int bubble9Theme0 = 2131230946;
    public static int bubble9Theme1 = 2131230947;
    public static int bubble9Theme2 = 2131230948;
    public static int bubble9Theme3 = 2131230949;
    public static int gridItem_selected = 2131230950;
    public static int header_icon_1 = 2131230951;
    public static int header_icon_2 = 2131230952;
    public static int header_icon_3 = 2131230953;
    public static int header_icon_4 = 2131230955;
    public static int specialBubble = 2131231029;
    public static int arrow = 2131230875;
    public static int background_alternate = 2131230876;
    public static int background_default = 2131230882;
    public static int bubble1Theme0 = 2131230883;
    public static int bubble1Theme1 = 2131230884;
    public static int bubble1Theme2 = 2131230885;
    public static int bubble1Theme3 = 2131230886;
    public static int bubble2Theme0 = 2131230887;
    /**
     * Steps differ even within one bubble: bubble2Theme0 is 2131230887 and bubble2Theme1 is
     * 2131230895, a gap of 8, so no id can be computed from a theme offset.
     */
    public static int bubble2Theme1 = 2131230895;
    public static int bubble2Theme2 = 2131230896;
    public static int bubble2Theme3 = 2131230897;
    public static int bubble3Theme0 = 2131230898;
    public static int bubble3Theme1 = 2131230899;
    public static int bubble3Theme2 = 2131230900;
    public static int bubble3Theme3 = 2131230901;
    public static int bubble4Theme0 = 2131230902;
    public static int bubble4Theme1 = 2131230904;
    public static int bubble4Theme2 = 2131230919;
    public static int bubble4Theme3 = 2131230920;
    public static int bubble5Theme0 = 2131230921;
    public static int bubble5Theme1 = 2131230922;
    public static int bubble5Theme2 = 2131230923;
    public static int bubble5Theme3 = 2131230924;
    public static int bubble6Theme0 = 2131230925;
    public static int bubble6Theme1 = 2131230926;
    public static int bubble6Theme2 = 2131230928;
}
