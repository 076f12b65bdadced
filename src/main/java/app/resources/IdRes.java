/*
 * Collects named int values in public static fields of an abstract class, read as IdRes.id1
 * without an instance. The fields are not final, so they may be reassigned and cannot be used as
 * switch case labels.
 */
package app.resources;

public abstract class IdRes {
	/**
	 * No two fields share a value.
	 */
	public static int id1 = 2131296565;
	public static int id2 = 2131296567;
	public static int id3 = 2131296568;
	public static int id4 = 2131296572;
	public static int id5 = 2131296574;
	public static int id6 = 2131296578;
	public static int id7 = 2131296672;
	public static int id8 = 2131296681;
	public static int id9 = 2131296682;
	public static int id10 = 2131296730;
	public static int id11 = 2131296731;
	public static int id12 = 2131296733;
	public static int id13 = 2131296734;
	public static int id14 = 2131296735;
	public static int id15 = 2131296736;
	public static int id16 = 2131296737;
	public static int id17 = 2131296738;
	public static int id18 = 2131296756;
	/**
	 * Here the values drop: id19 to id44 are all smaller than id1, and each run ascends on its
	 * own, so sorting by name and sorting by value give different orders.
	 */
	public static int id19 = 2131296367;
	public static int id20 = 2131296376;
	public static int id21 = 2131296378;
	public static int id22 = 2131296386;
	public static int id23 = 2131296408;
	public static int id24 = 2131296409;
	public static int id25 = 2131296456;
	public static int id26 = 2131296483;
	public static int id27 = 2131296528;
	public static int id28 = 2131296529;
	public static int id29 = 2131296530;
	public static int id30 = 2131296533;
	public static int id31 = 2131296535;
	public static int id32 = 2131296536;
	public static int id33 = 2131296538;
	public static int id34 = 2131296545;
	public static int id35 = 2131296550;
	public static int id36 = 2131296552;
	public static int id37 = 2131296553;
	public static int id38 = 2131296554;
	public static int id39 = 2131296555;
	public static int id40 = 2131296558;
	public static int id41 = 2131296559;
	public static int id42 = 2131296560;
	public static int id43 = 2131296561;
	public static int id44 = 2131296562;
}
