/*
 * Holds named int values in public static, non-final fields, listed in ascending order and read
 * without creating an instance.
 */
package app.resources;

public abstract class BoolRes {
	public static int bool1 = 2131099740;
	public static int bool2 = 2131099744;
	public static int bool3 = 2131099745;
	public static int bool4 = 2131099746;
	public static int bool5 = 2131099747;
	public static int bool6 = 2131100326;
	public static int bool7 = 2131100351;
	public static int bool8 = 2131100378;
	public static int bool9 = 2131100379;
	public static int bool10 = 2131100382;
}
