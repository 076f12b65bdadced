/*
 * Provides named int values through public static fields read by class name. The values rise with
 * each name's number, and because the fields are not final they are not compile-time constants and
 * any code may overwrite them.
 */
package app.resources;

public abstract class StringRes {
	public static int string1 = 2131886139;
	public static int string2 = 2131886143;
	public static int string3 = 2131886144;
	public static int string4 = 2131886145;
	public static int string5 = 2131886146;
	public static int string6 = 2131886168;
	public static int string7 = 2131886170;
	public static int string8 = 2131886248;
	public static int string9 = 2131886249;
	public static int string10 = 2131886250;
	public static int string11 = 2131886251;
	public static int string12 = 2131886264;
	public static int string13 = 2131886265;
	public static int string14 = 2131886270;
	public static int string15 = 2131886271;
	public static int string16 = 2131886279;
	public static int string17 = 2131886286;
	public static int string18 = 2131886287;
	public static int string19 = 2131886288;
	public static int string20 = 2131886289;
	public static int string21 = 2131886290;
	public static int string22 = 2131886317;
	public static int string23 = 2131886381;
}
