/*
 * Two named int values in public static, non-final fields.
 */
package app.resources;

public abstract class IntegerRes {
	public static int integer1 = 2131361830;
	public static int integer2 = 2131361842;
}
