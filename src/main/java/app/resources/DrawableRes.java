/*
 * Four named int values in consecutive order, held in public static fields.
 */
package app.resources;

public abstract class DrawableRes {
	public static int drawable1 = 2130837534;
	public static int drawable2 = 2130837535;
	public static int drawable3 = 2130837536;
	public static int drawable4 = 2130837537;
}
