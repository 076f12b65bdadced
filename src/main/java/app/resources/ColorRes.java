/*
 * Named int values as public static fields; they can be reassigned at run time and ascend with the
 * number in each name.
 */
package app.resources;

public abstract class ColorRes {
	public static int color1 = 2131230763;
	public static int color2 = 2131230764;
	public static int color3 = 2131230873;
	public static int color4 = 2131230969;
	public static int color5 = 2131230971;
	public static int color6 = 2131230979;
	public static int color7 = 2131230980;
	public static int color8 = 2131230981;
	public static int color9 = 2131230990;
	public static int color10 = 2131230991;
	public static int color11 = 2131230993;
	public static int color12 = 2131231015;
}
