/*
 * Holds public static int fields, each set to the very int its name ends with, declared in
 * ascending order inside an abstract class so they are read statically. The fields are not final,
 * so the Java compiler does not inline them, and every read fetches the field's current value.
 * Every value here also appears in the array styleable_16842839_127 of StyleableRes. For example,
 * attr_2130968578 matches position 4 of that array, though no index field there names that
 * position.
 */
package app.res;

public abstract class AttrRes {
	public static int attr_2130968578 = 2130968578;
	public static int attr_2130968579 = 2130968579;
	public static int attr_2130968581 = 2130968581;
	public static int attr_2130968585 = 2130968585;
	public static int attr_2130968586 = 2130968586;
	public static int attr_2130968600 = 2130968600;
	public static int attr_2130968604 = 2130968604;
	public static int attr_2130968607 = 2130968607;
	public static int attr_2130968608 = 2130968608;
	public static int attr_2130968621 = 2130968621;
	public static int attr_2130968622 = 2130968622;
	public static int attr_2130968623 = 2130968623;
	public static int attr_2130968642 = 2130968642;
	public static int attr_2130968725 = 2130968725;
	public static int attr_2130968743 = 2130968743;
	public static int attr_2130968754 = 2130968754;
	public static int attr_2130968804 = 2130968804;
	public static int attr_2130968806 = 2130968806;
	public static int attr_2130968808 = 2130968808;
	public static int attr_2130968809 = 2130968809;
	public static int attr_2130968810 = 2130968810;
	public static int attr_2130968860 = 2130968860;
	public static int attr_2130968941 = 2130968941;
	public static int attr_2130968969 = 2130968969;
	public static int attr_2130968977 = 2130968977;
	public static int attr_2130969145 = 2130969145;
	public static int attr_2130969279 = 2130969279;
	public static int attr_2130969280 = 2130969280;
	public static int attr_2130969437 = 2130969437;
	public static int attr_2130969484 = 2130969484;
	public static int attr_2130969486 = 2130969486;
	public static int attr_2130969507 = 2130969507;
	public static int attr_2130969512 = 2130969512;
	public static int attr_2130969560 = 2130969560;
	public static int attr_2130969612 = 2130969612;
	public static int attr_2130969688 = 2130969688;
	public static int attr_2130969742 = 2130969742;
	public static int attr_2130969743 = 2130969743;
}
