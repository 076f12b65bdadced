/*
 * Keeps named int values in public static fields of an abstract class, so they are read by class
 * name alone. Being non-final, they are not compile-time constants: each read fetches the field's
 * current value, and any code with access can overwrite it.
 */
package app.resources;

public abstract class DimenRes {
	/**
	 * Each value here is distinct, so a lookup by value finds at most one name.
	 */
	public static int dimen1 = 2131165754;
	public static int dimen2 = 2131165755;
	public static int dimen3 = 2131165803;
	public static int dimen4 = 2131165804;
	public static int dimen5 = 2131165806;
	public static int dimen6 = 2131165810;
	public static int dimen7 = 2131165811;
	public static int dimen8 = 2131165812;
	public static int dimen9 = 2131165824;
	public static int dimen10 = 2131165825;
	public static int dimen11 = 2131165826;
	public static int dimen12 = 2131165827;
	public static int dimen13 = 2131165828;
	public static int dimen14 = 2131165850;
	public static int dimen15 = 2131165852;
	public static int dimen16 = 2131165870;
	public static int dimen17 = 2131165881;
	public static int dimen18 = 2131165915;
	public static int dimen19 = 2131165927;
	public static int dimen20 = 2131165939;
	public static int dimen21 = 2131165940;
	public static int dimen22 = 2131165941;
	public static int dimen23 = 2131165942;
	/**
	 * Order breaks here: dimen24 to dimen49 are all smaller than dimen1 to dimen23, so the number
	 * in a name says nothing about a value's size.
	 */
	public static int dimen24 = 2131165297;
	public static int dimen25 = 2131165301;
	public static int dimen26 = 2131165302;
	public static int dimen27 = 2131165307;
	public static int dimen28 = 2131165322;
	public static int dimen29 = 2131165323;
	public static int dimen30 = 2131165329;
	public static int dimen31 = 2131165427;
	public static int dimen32 = 2131165429;
	public static int dimen33 = 2131165431;
	public static int dimen34 = 2131165432;
	public static int dimen35 = 2131165519;
	public static int dimen36 = 2131165725;
	public static int dimen37 = 2131165726;
	public static int dimen38 = 2131165727;
	public static int dimen39 = 2131165733;
	public static int dimen40 = 2131165741;
	public static int dimen41 = 2131165742;
	public static int dimen42 = 2131165743;
	public static int dimen43 = 2131165744;
	public static int dimen44 = 2131165745;
	public static int dimen45 = 2131165746;
	public static int dimen46 = 2131165747;
	public static int dimen47 = 2131165748;
	public static int dimen48 = 2131165749;
	public static int dimen49 = 2131165750;
}
