/*
 * Holds public static int fields, each equal to the int its name ends with, in ascending order.
 * The fields are not final, so uses read them at run time.
 */
package app.res;

public abstract class LayoutRes {
	public static int layout_2131492864 = 2131492864;
	public static int layout_2131492866 = 2131492866;
	public static int layout_2131492867 = 2131492867;
	public static int layout_2131492869 = 2131492869;
	public static int layout_2131492875 = 2131492875;
	public static int layout_2131492876 = 2131492876;
	public static int layout_2131492877 = 2131492877;
	public static int layout_2131492878 = 2131492878;
	public static int layout_2131492879 = 2131492879;
	public static int layout_2131492880 = 2131492880;
	public static int layout_2131492881 = 2131492881;
	public static int layout_2131492882 = 2131492882;
	public static int layout_2131492883 = 2131492883;
	public static int layout_2131492885 = 2131492885;
	public static int layout_2131492886 = 2131492886;
	public static int layout_2131492887 = 2131492887;
	public static int layout_2131492888 = 2131492888;
	public static int layout_2131492889 = 2131492889;
	public static int layout_2131492891 = 2131492891;
	/**
	 * This value is 120 above 2131492891 before it, while every earlier step is between 1 and 6.
	 */
	public static int layout_2131493011 = 2131493011;
}
