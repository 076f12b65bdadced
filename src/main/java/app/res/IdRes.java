/*
 * Holds public static int fields, each set to the int its name ends with, listed in ascending
 * order and read statically from an abstract class that is never instantiated for them. Because
 * the fields are not final, a read returns whatever the field holds at run time rather than a
 * constant copied in by the compiler.
 */
package app.res;

public abstract class IdRes {
	public static int id_2131296307 = 2131296307;
	public static int id_2131296308 = 2131296308;
	public static int id_2131296309 = 2131296309;
	public static int id_2131296312 = 2131296312;
	public static int id_2131296313 = 2131296313;
	public static int id_2131296317 = 2131296317;
	public static int id_2131296322 = 2131296322;
	public static int id_2131296324 = 2131296324;
	public static int id_2131296325 = 2131296325;
	public static int id_2131296336 = 2131296336;
	public static int id_2131296365 = 2131296365;
	public static int id_2131296388 = 2131296388;
	public static int id_2131296389 = 2131296389;
	public static int id_2131296395 = 2131296395;
	public static int id_2131296396 = 2131296396;
	public static int id_2131296403 = 2131296403;
	public static int id_2131296430 = 2131296430;
	public static int id_2131296462 = 2131296462;
	public static int id_2131296547 = 2131296547;
	public static int id_2131296602 = 2131296602;
	public static int id_2131296640 = 2131296640;
	public static int id_2131296641 = 2131296641;
	public static int id_2131296642 = 2131296642;
	/**
	 * Fields 2131296647 through 2131296653 are seven consecutive ints, the longest unbroken run
	 * here. Elsewhere neighbouring fields skip values, for instance from 2131296313 to 2131296317.
	 */
	public static int id_2131296647 = 2131296647;
	public static int id_2131296648 = 2131296648;
	public static int id_2131296649 = 2131296649;
	public static int id_2131296650 = 2131296650;
	public static int id_2131296651 = 2131296651;
	public static int id_2131296652 = 2131296652;
	public static int id_2131296653 = 2131296653;
	public static int id_2131296667 = 2131296667;
	public static int id_2131296674 = 2131296674;
	public static int id_2131296685 = 2131296685;
	public static int id_2131296689 = 2131296689;
	public static int id_2131296705 = 2131296705;
	public static int id_2131296706 = 2131296706;
	public static int id_2131296726 = 2131296726;
	public static int id_2131296727 = 2131296727;
	public static int id_2131296740 = 2131296740;
	public static int id_2131296741 = 2131296741;
	public static int id_2131296742 = 2131296742;
	/**
	 * Last and largest value in the class. The ascending order holds from the first field to here.
	 */
	public static int id_2131296746 = 2131296746;
}
