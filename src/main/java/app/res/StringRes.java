/*
 * Four public static int fields, each holding the int its name ends with.
 */
package app.res;

public abstract class StringRes {
	public static int string_2131951623 = 2131951623;
	public static int string_2131952172 = 2131952172;
	public static int string_2131952184 = 2131952184;
	public static int string_2131952185 = 2131952185;
}
