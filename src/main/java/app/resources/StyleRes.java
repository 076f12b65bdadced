/*
 * Named int values held in public static, non-final fields of an abstract class, in ascending
 * order; each read returns whatever value the field holds at that moment.
 */
package app.resources;

public abstract class StyleRes {
	public static int style1 = 2131952055;
	public static int style2 = 2131952395;
	public static int style3 = 2131952462;
	public static int style4 = 2131952464;
	public static int style5 = 2131952469;
	public static int style6 = 2131952470;
	public static int style7 = 2131952604;
	public static int style8 = 2131952645;
	public static int style9 = 2131952653;
	public static int style10 = 2131952667;
	public static int style11 = 2131952677;
	public static int style12 = 2131952678;
	public static int style13 = 2131952685;
	public static int style14 = 2131952686;
	public static int style15 = 2131952745;
	public static int style16 = 2131952753;
}
