/*
 * Pairs int arrays with int index fields into them. An array is named by its first element and its
 * length, and an index field appends the position it holds, so styleable_16842994_8_3 is 3 and
 * picks 2130969277 out of styleable_16842994_8. Index fields without an initializer hold Java's
 * default 0 and so address the first element. Only some positions get an index field. An index is
 * meaningful only against its own array, since the same value often sits at different positions in
 * different arrays. All fields are public static and not final.
 */
package app.res;

// attribute arrays, each followed by the indices into it
public abstract class StyleableRes {
	/**
	 * 29 elements, positions 0 to 28. The index fields below cover 18 of them and skip 4, 5, 6, 8,
	 * 11, 16, 18, 19, 21, 23 and 24.
	 */
	public static int[] styleable_2130968650_29 = {2130968650, 2130968657, 2130968658, 2130968874, 2130968875,
			2130968876, 2130968877, 2130968878, 2130968879, 2130968918, 2130968944, 2130968945, 2130968978,
			2130969103, 2130969111, 2130969117, 2130969118, 2130969133, 2130969147, 2130969171, 2130969288,
			2130969408, 2130969460, 2130969479, 2130969480, 2130969596, 2130969600, 2130969725, 2130969739};
	/**
	 * No initializer, so this is 0 and selects 2130968650, the first element.
	 */
	public static int styleable_2130968650_29_0;
	public static int styleable_2130968650_29_1 = 1;
	public static int styleable_2130968650_29_2 = 2;
	public static int styleable_2130968650_29_3 = 3;
	public static int styleable_2130968650_29_7 = 7;
	public static int styleable_2130968650_29_9 = 9;
	public static int styleable_2130968650_29_10 = 10;
	public static int styleable_2130968650_29_12 = 12;
	public static int styleable_2130968650_29_13 = 13;
	public static int styleable_2130968650_29_14 = 14;
	public static int styleable_2130968650_29_15 = 15;
	public static int styleable_2130968650_29_17 = 17;
	public static int styleable_2130968650_29_20 = 20;
	public static int styleable_2130968650_29_22 = 22;
	public static int styleable_2130968650_29_25 = 25;
	public static int styleable_2130968650_29_26 = 26;
	public static int styleable_2130968650_29_27 = 27;
	public static int styleable_2130968650_29_28 = 28;

	/**
	 * One-element arrays like this and the next have only position 0, which their unset _0 field
	 * addresses. Any other index falls outside the array.
	 */
	public static int[] styleable_16842931_1 = {16842931};
	public static int styleable_16842931_1_0;

	public static int[] styleable_16843071_1 = {16843071};
	public static int styleable_16843071_1_0;

	/**
	 * Zero-length array with no index fields, so every index is out of range for it.
	 * styleable_none below is a separate empty array, not the same object.
	 */
	public static int[] styleable_empty = new int[0];

	/**
	 * Starts with the same two values as styleable_2130968650_29, so the length suffix is what
	 * tells the names apart. Shared values sit at different positions: 2130969103 is position 3
	 * here but 13 in the 29-element array, so an index from one does not fit the other.
	 */
	public static int[] styleable_2130968650_6 = {2130968650, 2130968657, 2130968791, 2130969103, 2130969600,
			2130969739};
	/**
	 * Position 1, holding 2130968657, has no index field. The set here is 0, 2, 3, 4 and 5.
	 */
	public static int styleable_2130968650_6_0;
	public static int styleable_2130968650_6_2 = 2;
	public static int styleable_2130968650_6_3 = 3;
	public static int styleable_2130968650_6_4 = 4;
	public static int styleable_2130968650_6_5 = 5;

	/**
	 * Two elements and no index fields at all.
	 */
	public static int[] styleable_2130969009_2 = {2130969009, 2130969153};

	public static int[] styleable_16842994_8 = {16842994, 2130968720, 2130968723, 2130969277, 2130969278,
			2130969404, 2130969540, 2130969548};
	/**
	 * Together with the seven fields after it, this covers all eight positions, 0 through 7.
	 */
	public static int styleable_16842994_8_0;
	public static int styleable_16842994_8_1 = 1;
	public static int styleable_16842994_8_2 = 2;
	public static int styleable_16842994_8_3 = 3;
	public static int styleable_16842994_8_4 = 4;
	public static int styleable_16842994_8_5 = 5;
	public static int styleable_16842994_8_6 = 6;
	public static int styleable_16842994_8_7 = 7;

	public static int[] styleable_none = new int[0];

	/**
	 * Positions 1 to 3 have index fields, but position 0, holding 16843033, has none.
	 */
	public static int[] styleable_16843033_4 = {16843033, 2130969566, 2130969722, 2130969723};
	public static int styleable_16843033_4_1 = 1;
	public static int styleable_16843033_4_2 = 2;
	public static int styleable_16843033_4_3 = 3;

	public static int[] styleable_16843074_4 = {16843074, 2130969716, 2130969717, 2130969718};
	public static int styleable_16843074_4_0;
	public static int styleable_16843074_4_1 = 1;
	public static int styleable_16843074_4_2 = 2;
	public static int styleable_16843074_4_3 = 3;

	/**
	 * Three arrays begin with 16842804, with lengths 7, 22 and 27. Only this 7-element one
	 * declares a _0 field for that shared first element.
	 */
	public static int[] styleable_16842804_7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
			16843667};
	/**
	 * With the six fields after it, this covers every position from 0 to 6.
	 */
	public static int styleable_16842804_7_0;
	public static int styleable_16842804_7_1 = 1;
	public static int styleable_16842804_7_2 = 2;
	public static int styleable_16842804_7_3 = 3;
	public static int styleable_16842804_7_4 = 4;
	public static int styleable_16842804_7_5 = 5;
	public static int styleable_16842804_7_6 = 6;

	/**
	 * Positions 16, 17, 20 and 21 hold 2130969081, 2130969090, 2130969649 and 2130969698. These
	 * are the same values styleable_16842901_16 keeps at positions 12 to 15. This array gives
	 * those four positions no index field, while that one does.
	 */
	public static int[] styleable_16842804_22 = {16842804, 2130968644, 2130968645, 2130968646, 2130968647,
			2130968648, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130968964,
			2130968965, 2130968982, 2130969045, 2130969081, 2130969090, 2130969198, 2130969270, 2130969649,
			2130969698};
	/**
	 * Covers positions 1 to 15, 18 and 19. Position 0 and positions 16, 17, 20 and 21 have no
	 * field.
	 */
	public static int styleable_16842804_22_1 = 1;
	public static int styleable_16842804_22_2 = 2;
	public static int styleable_16842804_22_3 = 3;
	public static int styleable_16842804_22_4 = 4;
	public static int styleable_16842804_22_5 = 5;
	public static int styleable_16842804_22_6 = 6;
	public static int styleable_16842804_22_7 = 7;
	public static int styleable_16842804_22_8 = 8;
	public static int styleable_16842804_22_9 = 9;
	public static int styleable_16842804_22_10 = 10;
	public static int styleable_16842804_22_11 = 11;
	public static int styleable_16842804_22_12 = 12;
	public static int styleable_16842804_22_13 = 13;
	public static int styleable_16842804_22_14 = 14;
	public static int styleable_16842804_22_15 = 15;
	public static int styleable_16842804_22_18 = 18;
	public static int styleable_16842804_22_19 = 19;

	/**
	 * 127 elements, positions 0 to 126. Every value of AttrRes appears somewhere in it, yet only
	 * 14 positions get index fields: 0, 1, 86 and the last eleven, 116 to 126. Position 1 holds
	 * 16842926, which is also the first element of styleable_16842926_9.
	 */
	public static int[] styleable_16842839_127 = {16842839, 16842926, 2130968576, 2130968577, 2130968578,
			2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
			2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595,
			2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
			2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968613, 2130968620, 2130968621,
			2130968622, 2130968623, 2130968642, 2130968693, 2130968712, 2130968713, 2130968714, 2130968715,
			2130968716, 2130968725, 2130968726, 2130968743, 2130968754, 2130968804, 2130968805, 2130968806,
			2130968808, 2130968809, 2130968810, 2130968811, 2130968836, 2130968838, 2130968860, 2130968889,
			2130968935, 2130968940, 2130968941, 2130968947, 2130968952, 2130968969, 2130968970, 2130968974,
			2130968975, 2130968977, 2130969117, 2130969145, 2130969273, 2130969274, 2130969275, 2130969276,
			2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
			2130969287, 2130969436, 2130969437, 2130969438, 2130969459, 2130969461, 2130969484, 2130969486,
			2130969487, 2130969488, 2130969507, 2130969512, 2130969514, 2130969515, 2130969559, 2130969560,
			2130969612, 2130969672, 2130969674, 2130969675, 2130969676, 2130969678, 2130969679, 2130969680,
			2130969681, 2130969687, 2130969688, 2130969742, 2130969743, 2130969745, 2130969746, 2130969782,
			2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799,
			2130969800, 2130969801};
	public static int styleable_16842839_127_0;
	public static int styleable_16842839_127_1 = 1;
	/**
	 * Position 86 holds 2130969436. The neighbouring 2130969437, also in AttrRes, is at 87 and has
	 * no index field.
	 */
	public static int styleable_16842839_127_86 = 86;
	/**
	 * Position 116 holds 2130969782. From here to 126 every position is indexed, and 126 holds
	 * 2130969801, the last element.
	 */
	public static int styleable_16842839_127_116 = 116;
	public static int styleable_16842839_127_117 = 117;
	public static int styleable_16842839_127_118 = 118;
	public static int styleable_16842839_127_119 = 119;
	public static int styleable_16842839_127_120 = 120;
	public static int styleable_16842839_127_121 = 121;
	public static int styleable_16842839_127_122 = 122;
	public static int styleable_16842839_127_123 = 123;
	public static int styleable_16842839_127_124 = 124;
	public static int styleable_16842839_127_125 = 125;
	public static int styleable_16842839_127_126 = 126;

	/**
	 * Single element, so its unset _0 field, which is 0, is the only valid position.
	 */
	public static int[] styleable_2130968627_1 = {2130968627};
	public static int styleable_2130968627_1_0;

	/**
	 * This array and the next each have four elements, with index fields for all four positions.
	 */
	public static int[] styleable_16843016_4 = {16843016, 2130968740, 2130968741, 2130968742};
	public static int styleable_16843016_4_0;
	public static int styleable_16843016_4_1 = 1;
	public static int styleable_16843016_4_2 = 2;
	public static int styleable_16843016_4_3 = 3;

	public static int[] styleable_16843015_4 = {16843015, 2130968717, 2130968727, 2130968728};
	public static int styleable_16843015_4_0;
	public static int styleable_16843015_4_1 = 1;
	public static int styleable_16843015_4_2 = 2;
	public static int styleable_16843015_4_3 = 3;

	/**
	 * Eight elements and no index fields.
	 */
	public static int[] styleable_2130968639_8 = {2130968639, 2130968640, 2130968676, 2130968803, 2130968961,
			2130969097, 2130969558, 2130969701};

	/**
	 * Nine elements, each with an index field from 0 to 8. It shares its first value with the
	 * 30-element styleable_16842927_30.
	 */
	public static int[] styleable_16842927_9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968945,
			2130968950, 2130969350, 2130969535};
	public static int styleable_16842927_9_0;
	public static int styleable_16842927_9_1 = 1;
	public static int styleable_16842927_9_2 = 2;
	public static int styleable_16842927_9_3 = 3;
	public static int styleable_16842927_9_4 = 4;
	public static int styleable_16842927_9_5 = 5;
	public static int styleable_16842927_9_6 = 6;
	public static int styleable_16842927_9_7 = 7;
	public static int styleable_16842927_9_8 = 8;

	/**
	 * Second array starting with 16842931. Unlike the one-element styleable_16842931_1, it has
	 * four elements and no index fields.
	 */
	public static int[] styleable_16842931_4 = {16842931, 16842996, 16842997, 16843137};

	public static int[] styleable_16843436_2 = {16843436, 16843437};
	public static int styleable_16843436_2_0;
	public static int styleable_16843436_2_1 = 1;

	public static int[] styleable_16842766_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	public static int styleable_16842766_6_0;
	public static int styleable_16842766_6_1 = 1;
	public static int styleable_16842766_6_2 = 2;
	public static int styleable_16842766_6_3 = 3;
	public static int styleable_16842766_6_4 = 4;
	public static int styleable_16842766_6_5 = 5;

	/**
	 * All 23 positions, 0 through 22, have index fields. Its second element, 16842766, is the
	 * first element of styleable_16842766_6, where it sits at 0 instead of 1.
	 */
	public static int[] styleable_16842754_23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
			16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609,
			2130968611, 2130968629, 2130968873, 2130969140, 2130969141, 2130969416, 2130969533, 2130969748};
	public static int styleable_16842754_23_0;
	public static int styleable_16842754_23_1 = 1;
	public static int styleable_16842754_23_2 = 2;
	public static int styleable_16842754_23_3 = 3;
	public static int styleable_16842754_23_4 = 4;
	public static int styleable_16842754_23_5 = 5;
	public static int styleable_16842754_23_6 = 6;
	public static int styleable_16842754_23_7 = 7;
	public static int styleable_16842754_23_8 = 8;
	public static int styleable_16842754_23_9 = 9;
	public static int styleable_16842754_23_10 = 10;
	public static int styleable_16842754_23_11 = 11;
	public static int styleable_16842754_23_12 = 12;
	public static int styleable_16842754_23_13 = 13;
	public static int styleable_16842754_23_14 = 14;
	public static int styleable_16842754_23_15 = 15;
	public static int styleable_16842754_23_16 = 16;
	public static int styleable_16842754_23_17 = 17;
	public static int styleable_16842754_23_18 = 18;
	public static int styleable_16842754_23_19 = 19;
	public static int styleable_16842754_23_20 = 20;
	public static int styleable_16842754_23_21 = 21;
	public static int styleable_16842754_23_22 = 22;

	/**
	 * Only positions 1, 5, 7 and 8 are indexed. Position 0, holding 16842926, has no field here.
	 */
	public static int[] styleable_16842926_9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
			16843057, 2130969476, 2130969590};
	public static int styleable_16842926_9_1 = 1;
	public static int styleable_16842926_9_5 = 5;
	public static int styleable_16842926_9_7 = 7;
	public static int styleable_16842926_9_8 = 8;

	/**
	 * Indexed at 0 and 2 only, so position 1, holding 16843465, has no field.
	 */
	public static int[] styleable_16843126_3 = {16843126, 16843465, 2130969426};
	public static int styleable_16843126_3_0;
	public static int styleable_16843126_3_2 = 2;

	/**
	 * One element and, unlike the other one-element arrays, no _0 field.
	 */
	public static int[] styleable_2130969576_1 = {2130969576};

	public static int[] styleable_2130969428_2 = {2130969428, 2130969434};
	public static int styleable_2130969428_2_0;
	public static int styleable_2130969428_2_1 = 1;

	/**
	 * 27 elements, positions 0 to 26, with 17 index fields. Positions 0, 3, 4, 7, 8, 9, 14, 15, 22
	 * and 25 are left out.
	 */
	public static int[] styleable_16842804_27 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
			16843364, 2130968632, 2130968633, 2130968643, 2130968784, 2130968865, 2130968927, 2130969099,
			2130969102, 2130969110, 2130969142, 2130969200, 2130969481, 2130969482, 2130969504, 2130969505,
			2130969506, 2130969595, 2130969604, 2130969776, 2130969784};
	public static int styleable_16842804_27_1 = 1;
	public static int styleable_16842804_27_2 = 2;
	public static int styleable_16842804_27_5 = 5;
	public static int styleable_16842804_27_6 = 6;
	public static int styleable_16842804_27_10 = 10;
	public static int styleable_16842804_27_11 = 11;
	public static int styleable_16842804_27_12 = 12;
	public static int styleable_16842804_27_13 = 13;
	public static int styleable_16842804_27_16 = 16;
	public static int styleable_16842804_27_17 = 17;
	public static int styleable_16842804_27_18 = 18;
	public static int styleable_16842804_27_19 = 19;
	public static int styleable_16842804_27_20 = 20;
	public static int styleable_16842804_27_21 = 21;
	public static int styleable_16842804_27_23 = 23;
	public static int styleable_16842804_27_24 = 24;
	public static int styleable_16842804_27_26 = 26;

	/**
	 * All five positions are indexed. Position 1 holds 16843126, the first element of
	 * styleable_16843126_3.
	 */
	public static int[] styleable_16842930_5 = {16842930, 16843126, 16843131, 16843362, 2130969460};
	public static int styleable_16842930_5_0;
	public static int styleable_16842930_5_1 = 1;
	public static int styleable_16842930_5_2 = 2;
	public static int styleable_16842930_5_3 = 3;
	public static int styleable_16842930_5_4 = 4;

	/**
	 * Fully indexed, 0 through 13. Position 2 holds 16843074, which begins styleable_16843074_4.
	 */
	public static int[] styleable_16843044_14 = {16843044, 16843045, 16843074, 2130969539, 2130969565,
			2130969608, 2130969609, 2130969613, 2130969710, 2130969711, 2130969712, 2130969753, 2130969763,
			2130969764};
	public static int styleable_16843044_14_0;
	public static int styleable_16843044_14_1 = 1;
	public static int styleable_16843044_14_2 = 2;
	public static int styleable_16843044_14_3 = 3;
	public static int styleable_16843044_14_4 = 4;
	public static int styleable_16843044_14_5 = 5;
	public static int styleable_16843044_14_6 = 6;
	public static int styleable_16843044_14_7 = 7;
	public static int styleable_16843044_14_8 = 8;
	public static int styleable_16843044_14_9 = 9;
	public static int styleable_16843044_14_10 = 10;
	public static int styleable_16843044_14_11 = 11;
	public static int styleable_16843044_14_12 = 12;
	public static int styleable_16843044_14_13 = 13;

	/**
	 * Positions 6 to 9 have no index fields; the other twelve do.
	 */
	public static int[] styleable_16842901_16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
			16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969081, 2130969090, 2130969649,
			2130969698};
	public static int styleable_16842901_16_0;
	public static int styleable_16842901_16_1 = 1;
	public static int styleable_16842901_16_2 = 2;
	public static int styleable_16842901_16_3 = 3;
	public static int styleable_16842901_16_4 = 4;
	public static int styleable_16842901_16_5 = 5;
	public static int styleable_16842901_16_10 = 10;
	public static int styleable_16842901_16_11 = 11;
	public static int styleable_16842901_16_12 = 12;
	public static int styleable_16842901_16_13 = 13;
	public static int styleable_16842901_16_14 = 14;
	public static int styleable_16842901_16_15 = 15;

	/**
	 * Every position except 1 is indexed, so 16843072 at position 1 has no field, giving 29 fields
	 * for 30 elements.
	 */
	public static int[] styleable_16842927_30 = {16842927, 16843072, 2130968718, 2130968792, 2130968793,
			2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130969288, 2130969290,
			2130969343, 2130969351, 2130969405, 2130969406, 2130969460, 2130969596, 2130969598, 2130969599,
			2130969725, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969736,
			2130969737};
	public static int styleable_16842927_30_0;
	public static int styleable_16842927_30_2 = 2;
	public static int styleable_16842927_30_3 = 3;
	public static int styleable_16842927_30_4 = 4;
	public static int styleable_16842927_30_5 = 5;
	public static int styleable_16842927_30_6 = 6;
	public static int styleable_16842927_30_7 = 7;
	public static int styleable_16842927_30_8 = 8;
	public static int styleable_16842927_30_9 = 9;
	public static int styleable_16842927_30_10 = 10;
	public static int styleable_16842927_30_11 = 11;
	public static int styleable_16842927_30_12 = 12;
	public static int styleable_16842927_30_13 = 13;
	public static int styleable_16842927_30_14 = 14;
	public static int styleable_16842927_30_15 = 15;
	public static int styleable_16842927_30_16 = 16;
	public static int styleable_16842927_30_17 = 17;
	public static int styleable_16842927_30_18 = 18;
	public static int styleable_16842927_30_19 = 19;
	public static int styleable_16842927_30_20 = 20;
	public static int styleable_16842927_30_21 = 21;
	public static int styleable_16842927_30_22 = 22;
	public static int styleable_16842927_30_23 = 23;
	public static int styleable_16842927_30_24 = 24;
	public static int styleable_16842927_30_25 = 25;
	public static int styleable_16842927_30_26 = 26;
	public static int styleable_16842927_30_27 = 27;
	public static int styleable_16842927_30_28 = 28;
	public static int styleable_16842927_30_29 = 29;

	/**
	 * Indexed at 0 and 4 only; position 4 holds 2130969700.
	 */
	public static int[] styleable_16842752_5 = {16842752, 16842970, 2130969430, 2130969433, 2130969700};
	public static int styleable_16842752_5_0;
	public static int styleable_16842752_5_4 = 4;

	public static int[] styleable_16842964_3 = {16842964, 2130968659, 2130968660};
	public static int styleable_16842964_3_0;
	public static int styleable_16842964_3_1 = 1;
	public static int styleable_16842964_3_2 = 2;

	/**
	 * Its second element, 16842994, is the first element of styleable_16842994_8. A position in
	 * one of these arrays says nothing about the other.
	 */
	public static int[] styleable_16842960_3 = {16842960, 16842994, 16842995};
	public static int styleable_16842960_3_0;
	public static int styleable_16842960_3_1 = 1;
	public static int styleable_16842960_3_2 = 2;
}
