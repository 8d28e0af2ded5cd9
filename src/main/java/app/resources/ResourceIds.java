/*
 * Holds fixed integer id arrays plus int constants that give positions inside those arrays, so
 * code that reads values by array position can name the slot instead of writing a bare number. The
 * class is abstract and has only static members, so it is used only through its static fields.
 * Each INDEX constant belongs to the array with the same number: STYLEABLE_64_INDEX_44 is 44 and
 * picks 2130970185, the last of that array's 45 entries. A position depends on every entry before
 * it, so inserting or removing an entry shifts all later positions, and the matching constants
 * must be renumbered with it.
 */
package app.resources;

// Attribute id arrays of the app's styleables. Each index constant gives the position
// of one attribute inside the array whose number it carries.
public abstract class ResourceIds {
    /**
     * A compile-time constant like the other INDEX fields, so declaring it ahead of the arrays
     * changes nothing. Together with STYLEABLE_17_INDEX_0 and _2 to _7, it covers all eight
     * positions of STYLEABLE_17; 1 selects 2130968713. Java copies such constants into the classes
     * that read them, so a changed value only takes effect once those classes are recompiled.
     */
    public static final int STYLEABLE_17_INDEX_1 = 1;

    /**
     * Twenty-nine ids in ascending order, with no INDEX constants in this class. Five of its
     * values (2130968645, 2130968652, 2130969274, 2130969960, 2130970118) also appear in
     * STYLEABLE_5 but at different positions: 2130969274 is position 13 here and position 3 there.
     */
    public static final int[] STYLEABLE_1 = {2130968645, 2130968652, 2130968653, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968983, 2130969040, 2130969041, 2130969101, 2130969274, 2130969282, 2130969288, 2130969289, 2130969293, 2130969313, 2130969335, 2130969482, 2130969642, 2130969696, 2130969703, 2130969704, 2130969956, 2130969960, 2130970104, 2130970118};

    /**
     * Single entry, so 0 is the only valid position. The value 16842931 also opens STYLEABLE_25
     * and STYLEABLE_38.
     */
    public static final int [] STYLEABLE_2 = {16842931};

    /**
     * Single entry. The same value 16843071 is position 0 of STYLEABLE_19 and position 10 of
     * STYLEABLE_64, so a position here says nothing about where the value sits in other arrays.
     */
    public static final int [] STYLEABLE_3 = {16843071};
    /**
     * Empty array. A lookup with it reads nothing, and indexing it at any position, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int [] STYLEABLE_4 = {};

    /**
     * Six ids. 2130968834 is the only one of them that STYLEABLE_1 lacks.
     */
    public static final int [] STYLEABLE_5 = {2130968645, 2130968652, 2130968834, 2130969274, 2130969960, 2130970118};

    /**
     * Two ids, so the valid positions are 0 and 1. No INDEX constants refer to it.
     */
    public static final int [] STYLEABLE_6 = {2130969157, 2130969319};

    /**
     * Eight ids. Its first value, 16842994, also sits at position 1 of STYLEABLE_72.
     */
    public static final int [] STYLEABLE_7 = {16842994, 2130968728, 2130968731, 2130969454, 2130969455, 2130969637, 2130969857, 2130969865};

    /**
     * Same six values in the same order as STYLEABLE_58. Each array initializer creates its own
     * array object, so a write to one is not seen through the other.
     */
    public static final int [] STYLEABLE_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * Its second value, 16843161, is also the only entry of STYLEABLE_59 and the first entry of
     * STYLEABLE_10.
     */
    public static final int [] STYLEABLE_9 = {16842960, 16843161};

    public static final int [] STYLEABLE_10 = {16843161, 16843849, 16843850, 16843851};

    public static final int [] STYLEABLE_11 = {16843033, 2130969926, 2130970101, 2130970102};

    public static final int [] STYLEABLE_12 = {16843074, 2130970095, 2130970096, 2130970097};

    public static final int [] STYLEABLE_13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * Twenty-two ids, starting with 16842804, which also starts STYLEABLE_13, STYLEABLE_53,
     * STYLEABLE_62 and STYLEABLE_65. Its last four values match positions 17 to 20 of
     * STYLEABLE_63.
     */
    public static final int [] STYLEABLE_14 = {16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130969082, 2130969083, 2130969084, 2130969085, 2130969087, 2130969088, 2130969089, 2130969090, 2130969105, 2130969215, 2130969251, 2130969260, 2130969361, 2130969447, 2130970013, 2130970068};

    /**
     * The longest array in the class, in ascending order. No INDEX constants refer to it, so any
     * position used with it is counted by hand from the start of this list.
     */
    public static final int [] STYLEABLE_15 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968616, 2130968617, 2130968618, 2130968619, 2130968637, 2130968694, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968733, 2130968734, 2130968777, 2130968788, 2130968847, 2130968848, 2130968850, 2130968852, 2130968853, 2130968854, 2130968855, 2130968880, 2130968882, 2130968904, 2130968937, 2130969037, 2130969038, 2130969039, 2130969043, 2130969048, 2130969094, 2130969095, 2130969098, 2130969099, 2130969100, 2130969288, 2130969306, 2130969450, 2130969451, 2130969452, 2130969453, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969673, 2130969674, 2130969675, 2130969695, 2130969697, 2130969738, 2130969740, 2130969741, 2130969742, 2130969828, 2130969830, 2130969831, 2130969832, 2130969897, 2130969898, 2130969977, 2130970036, 2130970038, 2130970039, 2130970040, 2130970042, 2130970043, 2130970044, 2130970045, 2130970056, 2130970057, 2130970121, 2130970122, 2130970124, 2130970125, 2130970195, 2130970209, 2130970210, 2130970211, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218};

    /**
     * Its last two values, 16843436 and 16843437, form the whole of STYLEABLE_40, where they sit
     * at positions 0 and 1 instead of 6 and 7.
     */
    public static final int [] STYLEABLE_16 = {16843122, 16843124, 16843126, 16843362, 16843363, 16843395, 16843436, 16843437};

    /**
     * Position 0 holds 16842997. Positions 1 to 7 run without gaps, so position k ≥ 1 holds
     * 2130968712 + k; for example, 7 gives 2130968719.
     */
    public static final int [] STYLEABLE_17 = {16842997, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719};

    public static final int [] STYLEABLE_18 = {2130968621};

    /**
     * Thirteen ids, with no INDEX constants in this class. Its first two values are the same pair
     * that sits at positions 13 and 14 of STYLEABLE_70.
     */
    public static final int [] STYLEABLE_19 = {16843071, 16843072, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968744, 2130968928, 2130968929, 2130968931, 2130968932, 2130968934};

    /**
     * Eight consecutive values, so position k holds 2130968759 + k for k from 0 to 7.
     */
    public static final int [] STYLEABLE_20 = {2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766};

    /**
     * Positions 0 to 7 of the eight-entry STYLEABLE_16. Index 5 selects 16843395 and index 7
     * selects the last entry, 16843437.
     */
    public static final int STYLEABLE_16_INDEX_0 = 0;
    public static final int STYLEABLE_16_INDEX_1 = 1;
    public static final int STYLEABLE_16_INDEX_2 = 2;
    public static final int STYLEABLE_16_INDEX_3 = 3;
    public static final int STYLEABLE_16_INDEX_4 = 4;
    public static final int STYLEABLE_16_INDEX_5 = 5;
    public static final int STYLEABLE_16_INDEX_6 = 6;
    public static final int STYLEABLE_16_INDEX_7 = 7;

    /**
     * Completes STYLEABLE_17 with index 1 above. Index 0 selects 16842997 and index 7 selects
     * 2130968719, the final entry.
     */
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_17_INDEX_2 = 2;
    public static final int STYLEABLE_17_INDEX_3 = 3;
    public static final int STYLEABLE_17_INDEX_4 = 4;
    public static final int STYLEABLE_17_INDEX_5 = 5;
    public static final int STYLEABLE_17_INDEX_6 = 6;
    public static final int STYLEABLE_17_INDEX_7 = 7;

    /**
     * For STYLEABLE_20, whose values are consecutive. Index 4 selects 2130968759 + 4 = 2130968763.
     */
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_20_INDEX_2 = 2;
    public static final int STYLEABLE_20_INDEX_3 = 3;
    public static final int STYLEABLE_20_INDEX_4 = 4;
    public static final int STYLEABLE_20_INDEX_5 = 5;
    public static final int STYLEABLE_20_INDEX_6 = 6;
    public static final int STYLEABLE_20_INDEX_7 = 7;

    /**
     * Indices 0 to 19 cover all twenty entries of STYLEABLE_21. Indices 0 to 16 select 2130968957
     * + k (16 gives 2130968973). Indices 17, 18 and 19 select 2130969728, 2130969729 and
     * 2130969731, and the jump between the last two breaks the "+ k" pattern.
     */
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_2 = 2;
    public static final int STYLEABLE_21_INDEX_3 = 3;
    public static final int STYLEABLE_21_INDEX_4 = 4;
    public static final int STYLEABLE_21_INDEX_5 = 5;
    public static final int STYLEABLE_21_INDEX_6 = 6;
    public static final int STYLEABLE_21_INDEX_7 = 7;
    public static final int STYLEABLE_21_INDEX_8 = 8;
    public static final int STYLEABLE_21_INDEX_9 = 9;
    public static final int STYLEABLE_21_INDEX_10 = 10;
    public static final int STYLEABLE_21_INDEX_11 = 11;
    public static final int STYLEABLE_21_INDEX_12 = 12;
    public static final int STYLEABLE_21_INDEX_13 = 13;
    public static final int STYLEABLE_21_INDEX_14 = 14;
    public static final int STYLEABLE_21_INDEX_15 = 15;
    public static final int STYLEABLE_21_INDEX_16 = 16;
    public static final int STYLEABLE_21_INDEX_17 = 17;
    public static final int STYLEABLE_21_INDEX_18 = 18;
    public static final int STYLEABLE_21_INDEX_19 = 19;

    /**
     * Indices 0 to 33 cover all 34 entries of STYLEABLE_28. Positions 0 and 1 hold 16842996 and
     * 16842997. From there the values rise with gaps, so a position cannot be worked out from a
     * value: index 8 gives 2130969005 but index 9 gives 2130969007, and index 33 gives 2130969036.
     */
    public static final int STYLEABLE_28_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_2 = 2;
    public static final int STYLEABLE_28_INDEX_3 = 3;
    public static final int STYLEABLE_28_INDEX_4 = 4;
    public static final int STYLEABLE_28_INDEX_5 = 5;
    public static final int STYLEABLE_28_INDEX_6 = 6;
    public static final int STYLEABLE_28_INDEX_7 = 7;
    public static final int STYLEABLE_28_INDEX_8 = 8;
    public static final int STYLEABLE_28_INDEX_9 = 9;
    public static final int STYLEABLE_28_INDEX_10 = 10;
    public static final int STYLEABLE_28_INDEX_11 = 11;
    public static final int STYLEABLE_28_INDEX_12 = 12;
    public static final int STYLEABLE_28_INDEX_13 = 13;
    public static final int STYLEABLE_28_INDEX_14 = 14;
    public static final int STYLEABLE_28_INDEX_15 = 15;
    public static final int STYLEABLE_28_INDEX_16 = 16;
    public static final int STYLEABLE_28_INDEX_17 = 17;
    public static final int STYLEABLE_28_INDEX_18 = 18;
    public static final int STYLEABLE_28_INDEX_19 = 19;
    public static final int STYLEABLE_28_INDEX_20 = 20;
    public static final int STYLEABLE_28_INDEX_21 = 21;
    public static final int STYLEABLE_28_INDEX_22 = 22;
    public static final int STYLEABLE_28_INDEX_23 = 23;
    public static final int STYLEABLE_28_INDEX_24 = 24;
    public static final int STYLEABLE_28_INDEX_25 = 25;
    public static final int STYLEABLE_28_INDEX_26 = 26;
    public static final int STYLEABLE_28_INDEX_27 = 27;
    public static final int STYLEABLE_28_INDEX_28 = 28;
    public static final int STYLEABLE_28_INDEX_29 = 29;
    public static final int STYLEABLE_28_INDEX_30 = 30;
    public static final int STYLEABLE_28_INDEX_31 = 31;
    public static final int STYLEABLE_28_INDEX_32 = 32;
    public static final int STYLEABLE_28_INDEX_33 = 33;

    /**
     * Indices 0 to 28 cover STYLEABLE_30, whose 29 values are consecutive, so index k selects
     * 2130969128 + k; index 28 gives 2130969156.
     */
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_9 = 9;
    public static final int STYLEABLE_30_INDEX_10 = 10;
    public static final int STYLEABLE_30_INDEX_11 = 11;
    public static final int STYLEABLE_30_INDEX_12 = 12;
    public static final int STYLEABLE_30_INDEX_13 = 13;
    public static final int STYLEABLE_30_INDEX_14 = 14;
    public static final int STYLEABLE_30_INDEX_15 = 15;
    public static final int STYLEABLE_30_INDEX_16 = 16;
    public static final int STYLEABLE_30_INDEX_17 = 17;
    public static final int STYLEABLE_30_INDEX_18 = 18;
    public static final int STYLEABLE_30_INDEX_19 = 19;
    public static final int STYLEABLE_30_INDEX_20 = 20;
    public static final int STYLEABLE_30_INDEX_21 = 21;
    public static final int STYLEABLE_30_INDEX_22 = 22;
    public static final int STYLEABLE_30_INDEX_23 = 23;
    public static final int STYLEABLE_30_INDEX_24 = 24;
    public static final int STYLEABLE_30_INDEX_25 = 25;
    public static final int STYLEABLE_30_INDEX_26 = 26;
    public static final int STYLEABLE_30_INDEX_27 = 27;
    public static final int STYLEABLE_30_INDEX_28 = 28;

    /**
     * For STYLEABLE_39: indices 0 to 13 select 2130969486 + k, and 14 to 16 select 2130969728,
     * 2130969729 and 2130969731. The value at index 14 is index 17 in STYLEABLE_21 and index 2 in
     * STYLEABLE_47, so these constants cannot be swapped between arrays.
     */
    public static final int STYLEABLE_39_INDEX_0 = 0;
    public static final int STYLEABLE_39_INDEX_1 = 1;
    public static final int STYLEABLE_39_INDEX_2 = 2;
    public static final int STYLEABLE_39_INDEX_3 = 3;
    public static final int STYLEABLE_39_INDEX_4 = 4;
    public static final int STYLEABLE_39_INDEX_5 = 5;
    public static final int STYLEABLE_39_INDEX_6 = 6;
    public static final int STYLEABLE_39_INDEX_7 = 7;
    public static final int STYLEABLE_39_INDEX_8 = 8;
    public static final int STYLEABLE_39_INDEX_9 = 9;
    public static final int STYLEABLE_39_INDEX_10 = 10;
    public static final int STYLEABLE_39_INDEX_11 = 11;
    public static final int STYLEABLE_39_INDEX_12 = 12;
    public static final int STYLEABLE_39_INDEX_13 = 13;
    public static final int STYLEABLE_39_INDEX_14 = 14;
    public static final int STYLEABLE_39_INDEX_15 = 15;
    public static final int STYLEABLE_39_INDEX_16 = 16;

    /**
     * Indices 0 to 5 of STYLEABLE_47, whose values are consecutive from 2130969726. Index 4 gives
     * 2130969730, a value that neither STYLEABLE_21 nor STYLEABLE_39 contains.
     */
    public static final int STYLEABLE_47_INDEX_0 = 0;
    public static final int STYLEABLE_47_INDEX_1 = 1;
    public static final int STYLEABLE_47_INDEX_2 = 2;
    public static final int STYLEABLE_47_INDEX_3 = 3;
    public static final int STYLEABLE_47_INDEX_4 = 4;
    public static final int STYLEABLE_47_INDEX_5 = 5;

    /**
     * Indices 0 to 6 of STYLEABLE_48, whose seven values are consecutive, so index k selects
     * 2130969743 + k.
     */
    public static final int STYLEABLE_48_INDEX_0 = 0;
    public static final int STYLEABLE_48_INDEX_1 = 1;
    public static final int STYLEABLE_48_INDEX_2 = 2;
    public static final int STYLEABLE_48_INDEX_3 = 3;
    public static final int STYLEABLE_48_INDEX_4 = 4;
    public static final int STYLEABLE_48_INDEX_5 = 5;
    public static final int STYLEABLE_48_INDEX_6 = 6;

    /**
     * Indices 0 to 20 cover STYLEABLE_51's 21 entries in three runs. Indices 0 to 7 give
     * 2130969750 + k, indices 8 to 17 give 2130969751 + k, and indices 18 to 20 give 2130969752 +
     * k; index 8 gives 2130969759. The two values skipped between the runs are exactly
     * STYLEABLE_52's entries.
     */
    public static final int STYLEABLE_51_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_1 = 1;
    public static final int STYLEABLE_51_INDEX_2 = 2;
    public static final int STYLEABLE_51_INDEX_3 = 3;
    public static final int STYLEABLE_51_INDEX_4 = 4;
    public static final int STYLEABLE_51_INDEX_5 = 5;
    public static final int STYLEABLE_51_INDEX_6 = 6;
    public static final int STYLEABLE_51_INDEX_7 = 7;
    public static final int STYLEABLE_51_INDEX_8 = 8;
    public static final int STYLEABLE_51_INDEX_9 = 9;
    public static final int STYLEABLE_51_INDEX_10 = 10;
    public static final int STYLEABLE_51_INDEX_11 = 11;
    public static final int STYLEABLE_51_INDEX_12 = 12;
    public static final int STYLEABLE_51_INDEX_13 = 13;
    public static final int STYLEABLE_51_INDEX_14 = 14;
    public static final int STYLEABLE_51_INDEX_15 = 15;
    public static final int STYLEABLE_51_INDEX_16 = 16;
    public static final int STYLEABLE_51_INDEX_17 = 17;
    public static final int STYLEABLE_51_INDEX_18 = 18;
    public static final int STYLEABLE_51_INDEX_19 = 19;
    public static final int STYLEABLE_51_INDEX_20 = 20;

    /**
     * Index 0 gives 2130969758 and index 1 gives 2130969769: the two gaps in STYLEABLE_51's runs.
     */
    public static final int STYLEABLE_52_INDEX_0 = 0;
    public static final int STYLEABLE_52_INDEX_1 = 1;

    /**
     * Indices 0 to 9 of STYLEABLE_60. Index 0 gives 16842927 and index 1 gives 16843014. Indices 2
     * to 9 give 2130969963 + k, so index 9 gives 2130969972, the last entry.
     */
    public static final int STYLEABLE_60_INDEX_0 = 0;
    public static final int STYLEABLE_60_INDEX_1 = 1;
    public static final int STYLEABLE_60_INDEX_2 = 2;
    public static final int STYLEABLE_60_INDEX_3 = 3;
    public static final int STYLEABLE_60_INDEX_4 = 4;
    public static final int STYLEABLE_60_INDEX_5 = 5;
    public static final int STYLEABLE_60_INDEX_6 = 6;
    public static final int STYLEABLE_60_INDEX_7 = 7;
    public static final int STYLEABLE_60_INDEX_8 = 8;
    public static final int STYLEABLE_60_INDEX_9 = 9;

    /**
     * STYLEABLE_63 has 22 entries. The constants here run from 0 to 15 and then jump to 21;
     * indices 0 to 6 give 16842901 + k.
     */
    public static final int STYLEABLE_63_INDEX_0 = 0;
    public static final int STYLEABLE_63_INDEX_1 = 1;
    public static final int STYLEABLE_63_INDEX_2 = 2;
    public static final int STYLEABLE_63_INDEX_3 = 3;
    public static final int STYLEABLE_63_INDEX_4 = 4;
    public static final int STYLEABLE_63_INDEX_5 = 5;
    public static final int STYLEABLE_63_INDEX_6 = 6;
    public static final int STYLEABLE_63_INDEX_7 = 7;
    public static final int STYLEABLE_63_INDEX_8 = 8;
    public static final int STYLEABLE_63_INDEX_9 = 9;
    public static final int STYLEABLE_63_INDEX_10 = 10;
    public static final int STYLEABLE_63_INDEX_11 = 11;
    public static final int STYLEABLE_63_INDEX_12 = 12;
    public static final int STYLEABLE_63_INDEX_13 = 13;
    public static final int STYLEABLE_63_INDEX_14 = 14;
    public static final int STYLEABLE_63_INDEX_15 = 15;
    /**
     * Selects 2130970185, the last entry of STYLEABLE_63. The same value is at index 44 of
     * STYLEABLE_64.
     */
    public static final int STYLEABLE_63_INDEX_21 = 21;

    /**
     * STYLEABLE_64 has 45 entries; its constants cover 0–22, 24, 26–34 and 37–44. Its first seven
     * values match STYLEABLE_63, so indices 0 to 6 pick the same value in both arrays. From index
     * 7 the arrays differ: index 7 gives 16842927 here but 16843105 in STYLEABLE_63.
     */
    public static final int STYLEABLE_64_INDEX_0 = 0;
    public static final int STYLEABLE_64_INDEX_1 = 1;
    public static final int STYLEABLE_64_INDEX_2 = 2;
    public static final int STYLEABLE_64_INDEX_3 = 3;
    public static final int STYLEABLE_64_INDEX_4 = 4;
    public static final int STYLEABLE_64_INDEX_5 = 5;
    public static final int STYLEABLE_64_INDEX_6 = 6;
    public static final int STYLEABLE_64_INDEX_7 = 7;
    public static final int STYLEABLE_64_INDEX_8 = 8;
    public static final int STYLEABLE_64_INDEX_9 = 9;
    public static final int STYLEABLE_64_INDEX_10 = 10;
    public static final int STYLEABLE_64_INDEX_11 = 11;
    public static final int STYLEABLE_64_INDEX_12 = 12;
    public static final int STYLEABLE_64_INDEX_13 = 13;
    public static final int STYLEABLE_64_INDEX_14 = 14;
    public static final int STYLEABLE_64_INDEX_15 = 15;
    public static final int STYLEABLE_64_INDEX_16 = 16;
    public static final int STYLEABLE_64_INDEX_17 = 17;
    public static final int STYLEABLE_64_INDEX_18 = 18;
    public static final int STYLEABLE_64_INDEX_19 = 19;
    public static final int STYLEABLE_64_INDEX_20 = 20;
    public static final int STYLEABLE_64_INDEX_21 = 21;
    public static final int STYLEABLE_64_INDEX_22 = 22;
    /**
     * Index 24 gives 16843103. Index 26, below, gives 16843105, which is index 7 of STYLEABLE_63.
     */
    public static final int STYLEABLE_64_INDEX_24 = 24;
    public static final int STYLEABLE_64_INDEX_26 = 26;
    public static final int STYLEABLE_64_INDEX_27 = 27;
    public static final int STYLEABLE_64_INDEX_28 = 28;
    public static final int STYLEABLE_64_INDEX_29 = 29;
    public static final int STYLEABLE_64_INDEX_30 = 30;
    public static final int STYLEABLE_64_INDEX_31 = 31;
    public static final int STYLEABLE_64_INDEX_32 = 32;
    public static final int STYLEABLE_64_INDEX_33 = 33;
    public static final int STYLEABLE_64_INDEX_34 = 34;
    /**
     * Index 37 gives 16843660, the value found at index 11 of STYLEABLE_63.
     */
    public static final int STYLEABLE_64_INDEX_37 = 37;
    public static final int STYLEABLE_64_INDEX_38 = 38;
    public static final int STYLEABLE_64_INDEX_39 = 39;
    public static final int STYLEABLE_64_INDEX_40 = 40;
    public static final int STYLEABLE_64_INDEX_41 = 41;
    public static final int STYLEABLE_64_INDEX_42 = 42;
    public static final int STYLEABLE_64_INDEX_43 = 43;
    public static final int STYLEABLE_64_INDEX_44 = 44;

    /**
     * STYLEABLE_65 holds the single value 16842804, so 0 is its only valid index.
     */
    public static final int STYLEABLE_65_INDEX_0 = 0;

    /**
     * STYLEABLE_66 holds the single value 2130970191.
     */
    public static final int STYLEABLE_66_INDEX_0 = 0;

    /**
     * Indices 0 to 15 cover STYLEABLE_67's sixteen entries. Its values and STYLEABLE_68's together
     * cover 2130970132 to 2130970153, each exactly once, so index 1 here gives 2130970134 while
     * 2130970133 is index 0 of STYLEABLE_68.
     */
    public static final int STYLEABLE_67_INDEX_0 = 0;
    public static final int STYLEABLE_67_INDEX_1 = 1;
    public static final int STYLEABLE_67_INDEX_2 = 2;
    public static final int STYLEABLE_67_INDEX_3 = 3;
    public static final int STYLEABLE_67_INDEX_4 = 4;
    public static final int STYLEABLE_67_INDEX_5 = 5;
    public static final int STYLEABLE_67_INDEX_6 = 6;
    public static final int STYLEABLE_67_INDEX_7 = 7;
    public static final int STYLEABLE_67_INDEX_8 = 8;
    public static final int STYLEABLE_67_INDEX_9 = 9;
    public static final int STYLEABLE_67_INDEX_10 = 10;
    public static final int STYLEABLE_67_INDEX_11 = 11;
    public static final int STYLEABLE_67_INDEX_12 = 12;
    public static final int STYLEABLE_67_INDEX_13 = 13;
    public static final int STYLEABLE_67_INDEX_14 = 14;
    public static final int STYLEABLE_67_INDEX_15 = 15;

    /**
     * Indices 0 to 5 give 2130970133, 2130970137, 2130970140, 2130970144, 2130970151 and
     * 2130970152: the values that STYLEABLE_67 skips.
     */
    public static final int STYLEABLE_68_INDEX_0 = 0;
    public static final int STYLEABLE_68_INDEX_1 = 1;
    public static final int STYLEABLE_68_INDEX_2 = 2;
    public static final int STYLEABLE_68_INDEX_3 = 3;
    public static final int STYLEABLE_68_INDEX_4 = 4;
    public static final int STYLEABLE_68_INDEX_5 = 5;

    /**
     * STYLEABLE_70 has 31 entries. Its constants run from 1 to 8 and from 10 to 27, and none is
     * declared for positions 0, 9 or 28 to 30. Index 1 gives 16842851 and index 27 gives 16843884.
     */
    public static final int STYLEABLE_70_INDEX_1 = 1;
    public static final int STYLEABLE_70_INDEX_2 = 2;
    public static final int STYLEABLE_70_INDEX_3 = 3;
    public static final int STYLEABLE_70_INDEX_4 = 4;
    public static final int STYLEABLE_70_INDEX_5 = 5;
    public static final int STYLEABLE_70_INDEX_6 = 6;
    public static final int STYLEABLE_70_INDEX_7 = 7;
    public static final int STYLEABLE_70_INDEX_8 = 8;
    /**
     * Index 10 gives 16842972. Index 8, above, gives 16842969, and the entry between them is
     * 16842970.
     */
    public static final int STYLEABLE_70_INDEX_10 = 10;
    public static final int STYLEABLE_70_INDEX_11 = 11;
    public static final int STYLEABLE_70_INDEX_12 = 12;
    public static final int STYLEABLE_70_INDEX_13 = 13;
    public static final int STYLEABLE_70_INDEX_14 = 14;
    public static final int STYLEABLE_70_INDEX_15 = 15;
    public static final int STYLEABLE_70_INDEX_16 = 16;
    public static final int STYLEABLE_70_INDEX_17 = 17;
    public static final int STYLEABLE_70_INDEX_18 = 18;
    public static final int STYLEABLE_70_INDEX_19 = 19;
    public static final int STYLEABLE_70_INDEX_20 = 20;
    public static final int STYLEABLE_70_INDEX_21 = 21;
    public static final int STYLEABLE_70_INDEX_22 = 22;
    public static final int STYLEABLE_70_INDEX_23 = 23;
    public static final int STYLEABLE_70_INDEX_24 = 24;
    public static final int STYLEABLE_70_INDEX_25 = 25;
    public static final int STYLEABLE_70_INDEX_26 = 26;
    public static final int STYLEABLE_70_INDEX_27 = 27;

    /**
     * The first seventeen values rise by exactly one per position, followed by three values shared
     * with STYLEABLE_39 and STYLEABLE_47.
     */
    public static final int[] STYLEABLE_21 = {2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130969728, 2130969729, 2130969731};
    /**
     * Its first value, 16843173, is also position 0 of STYLEABLE_35.
     */
    public static final int[] STYLEABLE_22 = {16843173, 16843551, 16844359, 2130968622, 2130969357};
    public static final int[] STYLEABLE_23 = {16843015, 2130968725, 2130968735, 2130968736};
    public static final int[] STYLEABLE_24 = {2130969356, 2130969945};
    /**
     * Its first value is the single entry of STYLEABLE_2.
     */
    public static final int[] STYLEABLE_25 = {16842931, 2130969367, 2130969368, 2130969369, 2130969421, 2130969432, 2130969433};
    /**
     * Twenty-five ids: five small values followed by ascending runs. STYLEABLE_27 holds 2130969055
     * to 2130969060 and 2130969069, the values this array skips between 2130969054 and 2130969070.
     */
    public static final int[] STYLEABLE_26 = {16842965, 16842966, 16842967, 16842968, 16842969, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070, 2130969071, 2130969072, 2130969073, 2130969075, 2130969076};
    public static final int[] STYLEABLE_27 = {2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969069};
    /**
     * The values this array skips between 2130968999 and 2130969036 are 2130969006, 2130969013,
     * 2130969014, 2130969019, 2130969020 and 2130969034, which are exactly the six entries of
     * STYLEABLE_54.
     */
    public static final int[] STYLEABLE_28 = {16842996, 16842997, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969015, 2130969016, 2130969017, 2130969018, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969035, 2130969036};
    public static final int[] STYLEABLE_29 = {2130968633, 2130968634, 2130968671, 2130968846, 2130969086, 2130969267, 2130969896, 2130970080};
    /**
     * Twenty-nine consecutive values, which is why STYLEABLE_30_INDEX_k maps directly to
     * 2130969128 + k.
     */
    public static final int[] STYLEABLE_30 = {2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156};
    /**
     * Shares 2130969101 with STYLEABLE_1, where it is position 12; here it is position 4.
     * Positions 1 and 2 hold the same two values as positions 1 and 2 of STYLEABLE_71.
     */
    public static final int[] STYLEABLE_31 = {16842766, 2130968654, 2130968655, 2130968693, 2130969101, 2130969117, 2130969183, 2130969184, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969206, 2130969207, 2130969208, 2130969209, 2130969280, 2130969292, 2130969554, 2130969702, 2130969784, 2130969837, 2130969845, 2130969854, 2130970187};
    public static final int[] STYLEABLE_32 = {2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258};
    public static final int[] STYLEABLE_33 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969250, 2130969259, 2130969260, 2130969261, 2130970184};
    public static final int[] STYLEABLE_34 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_35 = {16843173, 16844052};
    public static final int[] STYLEABLE_36 = {2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481};
    public static final int[] STYLEABLE_37 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969041, 2130969046, 2130969575, 2130969853};
    public static final int[] STYLEABLE_38 = {16842931, 16842996, 16842997, 16843137};
    /**
     * The value at each position matches the STYLEABLE_39_INDEX constants above; the last three
     * entries are the ones shared with STYLEABLE_21.
     */
    public static final int[] STYLEABLE_39 = {2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969728, 2130969729, 2130969731};
    /**
     * Same two values as positions 6 and 7 of STYLEABLE_16.
     */
    public static final int[] STYLEABLE_40 = {16843436, 16843437};
    public static final int[] STYLEABLE_41 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_42 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968921, 2130969299, 2130969300, 2130969652, 2130969851, 2130970127};
    public static final int[] STYLEABLE_43 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969701, 2130969950};
    public static final int[] STYLEABLE_44 = {2130969645, 2130969646};
    public static final int[] STYLEABLE_45 = {16843126, 16843465, 2130969663};
    public static final int[] STYLEABLE_46 = {2130969936};
    /**
     * Six consecutive values, so STYLEABLE_47_INDEX_k selects 2130969726 + k.
     */
    public static final int[] STYLEABLE_47 = {2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731};
    /**
     * Seven consecutive values matching STYLEABLE_48_INDEX_0 to _6.
     */
    public static final int[] STYLEABLE_48 = {2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749};
    public static final int[] STYLEABLE_49 = {2130969665, 2130969671};
    public static final int[] STYLEABLE_50 = {16842948, 16842987, 16842993, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969366, 2130969783, 2130969895, 2130969927};
    /**
     * Twenty-one values in three consecutive runs, split where STYLEABLE_52's two values are left
     * out.
     */
    public static final int[] STYLEABLE_51 = {2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969770, 2130969771, 2130969772};
    public static final int[] STYLEABLE_52 = {2130969758, 2130969769};
    public static final int[] STYLEABLE_53 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627, 2130968638, 2130968827, 2130968911, 2130968993, 2130969269, 2130969273, 2130969281, 2130969301, 2130969363, 2130969735, 2130969736, 2130969825, 2130969826, 2130969827, 2130969955, 2130969964, 2130970189, 2130970201};
    /**
     * No INDEX constants; its entries fill the gaps in STYLEABLE_28's ascending run.
     */
    public static final int[] STYLEABLE_54 = {2130969006, 2130969013, 2130969014, 2130969019, 2130969020, 2130969034};
    public static final int[] STYLEABLE_55 = {16842766, 16842788, 16842927, 16843078, 16843486, 16843487, 2130969271, 2130969272, 2130969358, 2130969359, 2130969583, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130970081, 2130970082, 2130970086, 2130970087, 2130970088, 2130970092, 2130970093, 2130970094, 2130970098, 2130970099, 2130970100, 2130970163, 2130970164, 2130970165, 2130970170};
    /**
     * Twenty-nine consecutive values from 2130969791 to 2130969819, with no INDEX constants in
     * this class.
     */
    public static final int[] STYLEABLE_56 = {2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819};
    public static final int[] STYLEABLE_57 = {16842927, 16842930, 16843071, 16843072, 16843126, 16843131, 16843362, 2130969696, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920};
    /**
     * Identical contents to STYLEABLE_8, held in a separate array.
     */
    public static final int[] STYLEABLE_58 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Single entry, shared with STYLEABLE_9 and STYLEABLE_10.
     */
    public static final int[] STYLEABLE_59 = {16843161};
    public static final int[] STYLEABLE_60 = {16842927, 16843014, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972};
    public static final int[] STYLEABLE_61 = {16843044, 16843045, 16843074, 2130969856, 2130969899, 2130969975, 2130969976, 2130969978, 2130970089, 2130970090, 2130970091, 2130970162, 2130970172, 2130970173};
    public static final int[] STYLEABLE_62 = {16842804, 2130970154, 2130970155, 2130970156, 2130970157, 2130970158, 2130970159, 2130970160, 2130970161};
    /**
     * Twenty-two entries, used with the STYLEABLE_63_INDEX constants; 2130970185 is the last
     * entry, at position 21.
     */
    public static final int[] STYLEABLE_63 = {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130969251, 2130969260, 2130970013, 2130970068, 2130970185};
    /**
     * Forty-five entries in ascending order, used with the STYLEABLE_64_INDEX constants; the final
     * entry, at position 44, is the same value that ends STYLEABLE_63.
     */
    public static final int[] STYLEABLE_64 = {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16842927, 16843039, 16843040, 16843071, 16843072, 16843089, 16843090, 16843091, 16843092, 16843093, 16843094, 16843095, 16843096, 16843097, 16843098, 16843099, 16843101, 16843103, 16843104, 16843105, 16843106, 16843107, 16843108, 16843117, 16843118, 16843119, 16843120, 16843121, 16843287, 16843288, 16843660, 16843666, 16843667, 16843692, 16843869, 16843958, 16843959, 2130970185};
    public static final int[] STYLEABLE_65 = {16842804};
    public static final int[] STYLEABLE_66 = {2130970191};
    /**
     * Sixteen ascending values, interleaved with STYLEABLE_68's six so that the two arrays never
     * share a value.
     */
    public static final int[] STYLEABLE_67 = {2130970132, 2130970134, 2130970135, 2130970136, 2130970138, 2130970139, 2130970141, 2130970142, 2130970143, 2130970145, 2130970146, 2130970147, 2130970148, 2130970149, 2130970150, 2130970153};
    public static final int[] STYLEABLE_68 = {2130970133, 2130970137, 2130970140, 2130970144, 2130970151, 2130970152};
    public static final int[] STYLEABLE_69 = {16842927, 16843072, 2130968726, 2130968835, 2130968836, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130969482, 2130969484, 2130969551, 2130969576, 2130969638, 2130969640, 2130969696, 2130969956, 2130969958, 2130969959, 2130970104, 2130970108, 2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970115, 2130970116};
    /**
     * Thirty-one ascending entries. The last three start at position 28 and lie past the highest
     * STYLEABLE_70_INDEX constant, which is 27.
     */
    public static final int[] STYLEABLE_70 = {16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434, 16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884, 2130969667, 2130969670, 2130970079};
    /**
     * Its last two values are also at positions 1 and 2 of STYLEABLE_31, while its first value,
     * 16842964, is position 3 of STYLEABLE_70.
     */
    public static final int[] STYLEABLE_71 = {16842964, 2130968654, 2130968655};
    public static final int[] STYLEABLE_72 = {16842960, 16842994, 16842995};
    /**
     * Thirteen values, ten of which also appear in STYLEABLE_26. 2130969074 and 2130969077 do not
     * appear there, and 2130969074 is also the one value between 2130969049 and 2130969076 that
     * neither STYLEABLE_26 nor STYLEABLE_27 contains.
     */
    public static final int[] STYLEABLE_73 = {2130969049, 2130969054, 2130969061, 2130969065, 2130969066, 2130969067, 2130969070, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077};
}
