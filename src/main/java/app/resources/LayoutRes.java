/*
 * Holds named int values as public static fields of an abstract class; they ascend with the number
 * in each name and, being non-final, can be reassigned at run time.
 */
package app.resources;

public abstract class LayoutRes {
	public static int layout1 = 2131492909;
	public static int layout2 = 2131492910;
	public static int layout3 = 2131492911;
	public static int layout4 = 2131492939;
	public static int layout5 = 2131492940;
	public static int layout6 = 2131492941;
	public static int layout7 = 2131492943;
	public static int layout8 = 2131492944;
	public static int layout9 = 2131492945;
	public static int layout10 = 2131492954;
	public static int layout11 = 2131492955;
	public static int layout12 = 2131492956;
	public static int layout13 = 2131492958;
	public static int layout14 = 2131492960;
	public static int layout15 = 2131492963;
	public static int layout16 = 2131492964;
	public static int layout17 = 2131492969;
	public static int layout18 = 2131492970;
}
