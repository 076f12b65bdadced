/*
 * Groups named int values as public static fields of an abstract class, read as AttrRes.attr1 with
 * no instance. The fields are not final, so any code can reassign them. They are also not
 * compile-time constants, so they cannot serve as switch case labels.
 */
package app.resources;

public abstract class AttrRes {
	public static int attr1 = 2130969380;
	public static int attr2 = 2130969381;
	public static int attr3 = 2130969382;
	public static int attr4 = 2130969386;
	public static int attr5 = 2130969387;
	public static int attr6 = 2130969388;
	public static int attr7 = 2130969390;
	public static int attr8 = 2130969414;
	public static int attr9 = 2130969484;
	public static int attr10 = 2130969555;
	public static int attr11 = 2130969580;
	public static int attr12 = 2130969581;
	public static int attr13 = 2130969673;
	public static int attr14 = 2130969697;
	public static int attr15 = 2130969700;
	public static int attr16 = 2130969743;
	/**
	 * Values are not in index order: attr1 to attr16 are all larger than attr17 to attr42, so code
	 * must not infer ordering from the number in a name.
	 */
	public static int attr17 = 2130968642;
	public static int attr18 = 2130968699;
	public static int attr19 = 2130968743;
	public static int attr20 = 2130968773;
	public static int attr21 = 2130968808;
	public static int attr22 = 2130968809;
	public static int attr23 = 2130968811;
	public static int attr24 = 2130968827;
	public static int attr25 = 2130968836;
	public static int attr26 = 2130968843;
	public static int attr27 = 2130968850;
	public static int attr28 = 2130968977;
	public static int attr29 = 2130968979;
	public static int attr30 = 2130968980;
	public static int attr31 = 2130968981;
	public static int attr32 = 2130969058;
	public static int attr33 = 2130969158;
	public static int attr34 = 2130969159;
	public static int attr35 = 2130969303;
	public static int attr36 = 2130969304;
	public static int attr37 = 2130969317;
	public static int attr38 = 2130969325;
	public static int attr39 = 2130969337;
	public static int attr40 = 2130969372;
	public static int attr41 = 2130969375;
	public static int attr42 = 2130969378;
}
