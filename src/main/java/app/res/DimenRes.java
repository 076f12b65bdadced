/*
 * Holds public static int fields, each equal to the int its name ends with, read statically from
 * an abstract class. The fields are not final, so reads are not inlined at the use site.
 */
package app.res;

public abstract class DimenRes {
	public static int dimen_2131165206 = 2131165206;
	public static int dimen_2131165207 = 2131165207;
	public static int dimen_2131165225 = 2131165225;
	public static int dimen_2131165226 = 2131165226;
	public static int dimen_2131165238 = 2131165238;
	public static int dimen_2131165239 = 2131165239;
	public static int dimen_2131165243 = 2131165243;
	public static int dimen_2131165244 = 2131165244;
	public static int dimen_2131165245 = 2131165245;
	/**
	 * This value is 735 above 2131165245 before it, while the steps between the earlier fields are
	 * small.
	 */
	public static int dimen_2131165980 = 2131165980;
	public static int dimen_2131165981 = 2131165981;
	public static int dimen_2131165983 = 2131165983;
	public static int dimen_2131165984 = 2131165984;
}
