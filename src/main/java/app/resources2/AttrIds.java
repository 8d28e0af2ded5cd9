/*
 * Holds 142 shared int arrays, attrs1 to attrs142, and a set of int constants named attrsNIndexK;
 * each constant holds the number K, which is a valid position inside the array attrsN. There are
 * no methods. The single static initializer assigns every field exactly once, first all the index
 * constants and then all the arrays, when the class is first initialized. Callers read the fields
 * directly, and pairing a constant with its array, attrs24[attrs24Index20] yields 2130969672.
 * Editing an array therefore means checking that every constant with the same attrsN prefix still
 * points at the element it pointed at before.
 */
package app.resources2;

// Styleable attribute id arrays, and the index constants that point into them.
abstract public class AttrIds {
  /**
   * Every index constant follows one rule: the static block assigns attrsNIndexK the value K, and
   * that value names a position in the array attrsN. Here attrs24Index20 is 20, and attrs24[20] is
   * 2130969672. The declarations are mixed across arrays rather than grouped by N. To find every
   * constant for one array, search for its attrsN prefix followed by Index. Note that the text
   * attrs24Index2 is also the start of attrs24Index20 to attrs24Index23.
   */
  public static final int attrs24Index20;
  /**
   * attrs32 has two elements, so attrs32Index0 and attrs32Index1 cover all of it;
   * attrs32[attrs32Index1] is 2130968826. If a value were inserted before either element of
   * attrs32, that element would shift, and the constant would then read a different id with no
   * error, because the index would still be in range.
   */
  public static final int attrs32Index0;
  /**
   * attrs73 has six elements, and the constants attrs73Index0 through attrs73Index5 cover every
   * one of them in the order of the array literal, so attrs73[attrs73Index2] is 2130969861.
   */
  public static final int attrs73Index0;
  /**
   * attrs101 has 35 elements. Constants exist for positions 0 to 27 and 30 to 34; positions 28 and
   * 29, which hold 2130969837 and 2130969845, have none. The highest constant, attrs101Index34,
   * reads the last element, 2130970128. Appending to attrs101 therefore leaves all of its
   * constants valid, while inserting in the middle shifts every named position after the insertion
   * point.
   */
  public static final int attrs101Index3;
  /**
   * attrs115 has ten elements, 2130968940 up to 2130968950, and attrs115Index0 through
   * attrs115Index9 cover all of them. 2130968945 is not in the array, so the run skips it, and
   * attrs115[attrs115Index5] is 2130968946.
   */
  public static final int attrs115Index5;
  /**
   * attrs129 has 27 elements, and every position from 0 to 26 has a constant. Up to position 21
   * each value is 2130969979 plus its position. 2130970001 and 2130970004 are absent, so from
   * attrs129Index22 on that no longer holds; for example, attrs129[attrs129Index22] is 2130970002,
   * not 2130970001.
   */
  public static final int attrs129Index18;
  /**
   * attrs132 is the largest array with index constants, at 72 elements. Its constants cover
   * positions 0 to 59 and 62 to 71; positions 60 and 61, which hold 2130969837 and 2130969845,
   * have none. attrs132Index26 is 26 and reads 2130969109.
   */
  public static final int attrs132Index26;
  public static final int attrs24Index21;
  public static final int attrs32Index1;
  public static final int attrs73Index1;
  public static final int attrs101Index4;
  public static final int attrs115Index6;
  public static final int attrs129Index19;
  public static final int attrs132Index27;
  /**
   * attrs24 has 24 elements. Its constants cover positions 0 to 21 and 23, so attrs24Index23 reads
   * the last element, 2130969849, while position 22, which holds 2130969845, has no constant. A
   * lookup through attrs24Index23 gets that value only while exactly 23 elements stand in front of
   * it.
   */
  public static final int attrs24Index23;
  public static final int attrs73Index2;
  /**
   * attrs79 has 11 elements, and its constants cover positions 0 to 4 and 6 to 10. There is no
   * attrs79Index5, so the element at position 5, 2130968735, has no name here. attrs79Index10
   * reads the last element, 2130970190.
   */
  public static final int attrs79Index0;
  public static final int attrs101Index5;
  public static final int attrs115Index7;
  public static final int attrs129Index20;
  public static final int attrs132Index28;
  /**
   * attrs33 has three elements, and attrs33Index0 to attrs33Index2 name all of them.
   * attrs33[attrs33Index1] is 2130969532, which is also the only element of attrs107, so the same
   * id sits at different positions in different arrays.
   */
  public static final int attrs33Index0;
  public static final int attrs73Index3;
  public static final int attrs79Index1;
  public static final int attrs101Index6;
  public static final int attrs115Index8;
  public static final int attrs129Index21;
  public static final int attrs132Index29;
  public static final int attrs33Index1;
  public static final int attrs73Index4;
  public static final int attrs79Index2;
  public static final int attrs101Index7;
  public static final int attrs115Index9;
  public static final int attrs129Index22;
  public static final int attrs132Index30;
  public static final int attrs33Index2;
  public static final int attrs73Index5;
  public static final int attrs79Index3;
  public static final int attrs101Index8;
  public static final int attrs129Index23;
  public static final int attrs132Index31;
  /**
   * attrs20 has 22 elements, and attrs20Index0 through attrs20Index21 cover every position. Its
   * values jump from 2130968660 to 2130968662, so attrs20[attrs20Index6] is 2130968662 rather than
   * the integer that follows position 5's value.
   */
  public static final int attrs20Index0;
  public static final int attrs79Index4;
  public static final int attrs101Index9;
  public static final int attrs129Index24;
  public static final int attrs132Index32;
  public static final int attrs20Index1;
  /**
   * attrs74 has 22 elements, and its constants cover positions 0 to 16 and 19 to 21. Positions 17
   * and 18, which hold 2130969837 and 2130969845, have no constant. attrs74Index19 reads
   * 2130969948, and attrs74Index21 reads the last element, 2130970119.
   */
  public static final int attrs74Index0;
  public static final int attrs79Index6;
  public static final int attrs101Index10;
  /**
   * attrs117 has eight elements, but only positions 2 to 6 have constants: attrs117Index2 reads
   * 16843840 and attrs117Index6 reads 2130969837. Positions 0, 1 and 7 have no name in this file.
   */
  public static final int attrs117Index2;
  public static final int attrs129Index25;
  public static final int attrs132Index33;
  public static final int attrs20Index2;
  /**
   * attrs29 has 42 elements. Its constants cover positions 0 to 37 and 39 to 41; position 38,
   * which holds 2130969845, has none, while attrs29Index37 reads 2130969837 just before it.
   * attrs29Index41 reads the last element, 2130970073.
   */
  public static final int attrs29Index0;
  public static final int attrs74Index1;
  public static final int attrs79Index7;
  public static final int attrs101Index11;
  public static final int attrs117Index3;
  public static final int attrs129Index26;
  public static final int attrs132Index34;
  public static final int attrs20Index3;
  public static final int attrs29Index1;
  public static final int attrs74Index2;
  public static final int attrs79Index8;
  public static final int attrs101Index12;
  public static final int attrs117Index4;
  public static final int attrs132Index35;
  public static final int attrs20Index4;
  public static final int attrs29Index2;
  public static final int attrs74Index3;
  public static final int attrs79Index9;
  public static final int attrs101Index13;
  public static final int attrs117Index5;
  /**
   * attrs130 has 22 elements, but only some positions are named: 0 to 3, 5 to 10, 12, 17 and 19.
   * For example, attrs130Index17 reads 2130969251 and attrs130Index19 reads 2130970013. Positions
   * 4, 11, 13 to 16, 18, 20 and 21 have no constant here.
   */
  public static final int attrs130Index0;
  public static final int attrs132Index36;
  public static final int attrs20Index5;
  public static final int attrs29Index3;
  public static final int attrs74Index4;
  public static final int attrs79Index10;
  public static final int attrs101Index14;
  public static final int attrs117Index6;
  public static final int attrs130Index1;
  public static final int attrs132Index37;
  public static final int attrs20Index6;
  public static final int attrs29Index4;
  public static final int attrs74Index5;
  public static final int attrs101Index15;
  public static final int attrs130Index2;
  public static final int attrs132Index38;
  public static final int attrs20Index7;
  public static final int attrs29Index5;
  public static final int attrs74Index6;
  public static final int attrs101Index16;
  public static final int attrs130Index3;
  public static final int attrs132Index39;
  public static final int attrs20Index8;
  public static final int attrs29Index6;
  public static final int attrs74Index7;
  public static final int attrs101Index17;
  public static final int attrs130Index5;
  public static final int attrs132Index40;
  public static final int attrs20Index9;
  public static final int attrs29Index7;
  public static final int attrs74Index8;
  /**
   * attrs82 has two elements, 2130968735 and 2130970190, and both are named. The same two values
   * also appear in attrs79, at positions 5 and 10. An index constant is therefore tied to one
   * array, and using it with another array reads a different element.
   */
  public static final int attrs82Index0;
  public static final int attrs101Index18;
  /**
   * attrs120 has ten elements, and attrs120Index0 through attrs120Index9 name all of them.
   * attrs120Index8 and attrs120Index9 read 2130969837 and 2130969845, which are the two values
   * left without constants in several other arrays.
   */
  public static final int attrs120Index0;
  public static final int attrs130Index6;
  public static final int attrs132Index41;
  public static final int attrs20Index10;
  public static final int attrs29Index8;
  public static final int attrs74Index9;
  public static final int attrs82Index1;
  public static final int attrs101Index19;
  public static final int attrs120Index1;
  public static final int attrs130Index7;
  public static final int attrs132Index42;
  public static final int attrs20Index11;
  public static final int attrs29Index9;
  public static final int attrs74Index10;
  public static final int attrs101Index20;
  public static final int attrs120Index2;
  public static final int attrs130Index8;
  public static final int attrs132Index43;
  public static final int attrs20Index12;
  public static final int attrs29Index10;
  public static final int attrs74Index11;
  /**
   * attrs83 holds exactly two values, 2130969837 and 2130969845, named by attrs83Index0 and
   * attrs83Index1. These two values are the ones left without constants in attrs74, attrs101 and
   * attrs132.
   */
  public static final int attrs83Index0;
  public static final int attrs101Index21;
  public static final int attrs120Index3;
  public static final int attrs130Index9;
  public static final int attrs132Index44;
  public static final int attrs20Index13;
  public static final int attrs29Index11;
  public static final int attrs74Index12;
  public static final int attrs83Index1;
  public static final int attrs101Index22;
  public static final int attrs120Index4;
  public static final int attrs130Index10;
  public static final int attrs132Index45;
  public static final int attrs20Index14;
  public static final int attrs29Index12;
  public static final int attrs74Index13;
  public static final int attrs101Index23;
  public static final int attrs120Index5;
  public static final int attrs130Index12;
  public static final int attrs132Index46;
  public static final int attrs20Index15;
  public static final int attrs29Index13;
  /**
   * attrs48 has two elements and attrs50 has one. attrs48Index0 and attrs50Index0 both read
   * 2130968675, because attrs50 repeats the first element of attrs48.
   */
  public static final int attrs48Index0;
  public static final int attrs74Index14;
  public static final int attrs101Index24;
  public static final int attrs120Index6;
  public static final int attrs130Index17;
  public static final int attrs132Index47;
  public static final int attrs20Index16;
  public static final int attrs29Index14;
  public static final int attrs48Index1;
  public static final int attrs74Index15;
  /**
   * attrs85 and attrs86 each have three elements, and their last two values are the same, 16844159
   * and 2130969447. Only position 0 differs: 16843958 in attrs85 and 16842804 in attrs86. So the
   * constants for positions 1 and 2 read equal values from both arrays.
   */
  public static final int attrs85Index0;
  public static final int attrs101Index25;
  public static final int attrs120Index7;
  public static final int attrs130Index19;
  public static final int attrs132Index48;
  public static final int attrs20Index17;
  public static final int attrs29Index15;
  public static final int attrs74Index16;
  public static final int attrs85Index1;
  public static final int attrs101Index26;
  public static final int attrs120Index8;
  public static final int attrs132Index49;
  public static final int attrs20Index18;
  public static final int attrs29Index16;
  public static final int attrs74Index19;
  public static final int attrs85Index2;
  public static final int attrs101Index27;
  public static final int attrs120Index9;
  /**
   * attrs131 has a single element, so 0, the value of attrs131Index0, is its only valid index. Any
   * other index used with attrs131 throws ArrayIndexOutOfBoundsException.
   */
  public static final int attrs131Index0;
  public static final int attrs132Index50;
  public static final int attrs20Index19;
  public static final int attrs29Index17;
  public static final int attrs50Index0;
  public static final int attrs74Index20;
  public static final int attrs101Index30;
  public static final int attrs132Index51;
  public static final int attrs20Index20;
  public static final int attrs29Index18;
  public static final int attrs74Index21;
  public static final int attrs86Index0;
  public static final int attrs101Index31;
  public static final int attrs132Index0;
  public static final int attrs132Index52;
  public static final int attrs20Index21;
  public static final int attrs29Index19;
  public static final int attrs86Index1;
  public static final int attrs101Index32;
  public static final int attrs132Index1;
  public static final int attrs132Index53;
  public static final int attrs29Index20;
  /**
   * attrs75 has four elements, and attrs75Index0 to attrs75Index3 cover all of them; attrs75Index0
   * reads 16842766.
   */
  public static final int attrs75Index0;
  public static final int attrs86Index2;
  public static final int attrs101Index33;
  public static final int attrs132Index2;
  public static final int attrs132Index54;
  public static final int attrs29Index21;
  public static final int attrs75Index1;
  public static final int attrs101Index34;
  public static final int attrs132Index3;
  public static final int attrs132Index55;
  public static final int attrs29Index22;
  /**
   * attrs54 has three elements, all named; attrs54Index2 reads 2130969264.
   */
  public static final int attrs54Index0;
  public static final int attrs75Index2;
  public static final int attrs132Index4;
  public static final int attrs132Index56;
  public static final int attrs29Index23;
  public static final int attrs54Index1;
  public static final int attrs75Index3;
  /**
   * attrs88 has five elements, all named by attrs88Index0 to attrs88Index4; the last one reads
   * 2130970105.
   */
  public static final int attrs88Index0;
  public static final int attrs132Index5;
  public static final int attrs132Index57;
  public static final int attrs24Index0;
  public static final int attrs29Index24;
  public static final int attrs54Index2;
  public static final int attrs88Index1;
  public static final int attrs132Index6;
  public static final int attrs132Index58;
  public static final int attrs24Index1;
  public static final int attrs29Index25;
  /**
   * attrs76 has ten elements, and its constants cover positions 1 to 4 and 6 to 9. There is no
   * attrs76Index0 and no attrs76Index5, so the values at those positions, 16843277 and 2130969649,
   * are not named here.
   */
  public static final int attrs76Index1;
  public static final int attrs88Index2;
  public static final int attrs132Index7;
  public static final int attrs132Index59;
  public static final int attrs24Index2;
  public static final int attrs29Index26;
  public static final int attrs76Index2;
  public static final int attrs88Index3;
  public static final int attrs129Index0;
  public static final int attrs132Index8;
  public static final int attrs132Index62;
  public static final int attrs24Index3;
  public static final int attrs29Index27;
  public static final int attrs76Index3;
  public static final int attrs88Index4;
  public static final int attrs129Index1;
  public static final int attrs132Index9;
  public static final int attrs132Index63;
  public static final int attrs24Index4;
  public static final int attrs29Index28;
  public static final int attrs76Index4;
  /**
   * attrs107 holds one value, so attrs107Index0 is its only constant and its only valid index.
   */
  public static final int attrs107Index0;
  public static final int attrs129Index2;
  public static final int attrs132Index10;
  public static final int attrs132Index64;
  /**
   * attrs11 has nine elements, and attrs11Index0 to attrs11Index8 name all of them. The value
   * 2130969101 sits at attrs11[3], attrs74[9] and attrs101[8], so three different constants,
   * attrs11Index3, attrs74Index9 and attrs101Index8, lead to the same number through their own
   * arrays.
   */
  public static final int attrs11Index0;
  public static final int attrs24Index5;
  public static final int attrs29Index29;
  public static final int attrs76Index6;
  public static final int attrs129Index3;
  public static final int attrs132Index11;
  public static final int attrs132Index65;
  public static final int attrs11Index1;
  public static final int attrs24Index6;
  public static final int attrs29Index30;
  public static final int attrs76Index7;
  public static final int attrs129Index4;
  public static final int attrs132Index12;
  public static final int attrs132Index66;
  public static final int attrs11Index2;
  public static final int attrs24Index7;
  public static final int attrs29Index31;
  public static final int attrs76Index8;
  public static final int attrs129Index5;
  public static final int attrs132Index13;
  public static final int attrs132Index67;
  public static final int attrs11Index3;
  public static final int attrs24Index8;
  public static final int attrs29Index32;
  public static final int attrs76Index9;
  public static final int attrs129Index6;
  public static final int attrs132Index14;
  public static final int attrs132Index68;
  public static final int attrs11Index4;
  public static final int attrs24Index9;
  public static final int attrs29Index33;
  /**
   * attrs111 and attrs112 each hold a single value, 2130969320 and 2130968682, so attrs111Index0
   * and attrs112Index0 are their only constants.
   */
  public static final int attrs111Index0;
  public static final int attrs129Index7;
  public static final int attrs132Index15;
  public static final int attrs132Index69;
  public static final int attrs11Index5;
  public static final int attrs24Index10;
  public static final int attrs29Index34;
  /**
   * attrs77 has ten elements, all named. attrs77Index0 to attrs77Index3 read 16843191 to 16843194,
   * the same values found at positions 1 to 4 of attrs74.
   */
  public static final int attrs77Index0;
  public static final int attrs129Index8;
  public static final int attrs132Index16;
  public static final int attrs132Index70;
  public static final int attrs11Index6;
  public static final int attrs24Index11;
  public static final int attrs29Index35;
  public static final int attrs77Index1;
  public static final int attrs112Index0;
  public static final int attrs129Index9;
  public static final int attrs132Index17;
  public static final int attrs132Index71;
  public static final int attrs11Index7;
  public static final int attrs24Index12;
  public static final int attrs29Index36;
  public static final int attrs77Index2;
  public static final int attrs129Index10;
  public static final int attrs132Index18;
  public static final int attrs11Index8;
  public static final int attrs24Index13;
  public static final int attrs29Index37;
  public static final int attrs77Index3;
  public static final int attrs129Index11;
  public static final int attrs132Index19;
  /**
   * attrs133 has three elements, all named; attrs133Index0 reads 16842804, which is also the first
   * value of attrs17, attrs18, attrs29 and attrs86.
   */
  public static final int attrs133Index0;
  public static final int attrs24Index14;
  public static final int attrs29Index39;
  public static final int attrs77Index4;
  public static final int attrs129Index12;
  public static final int attrs132Index20;
  public static final int attrs133Index1;
  public static final int attrs24Index15;
  public static final int attrs29Index40;
  public static final int attrs77Index5;
  public static final int attrs115Index0;
  public static final int attrs129Index13;
  public static final int attrs132Index21;
  public static final int attrs133Index2;
  /**
   * attrs13 holds the consecutive values 2130969439 to 2130969441, so for each named position k,
   * attrs13[k] is 2130969439 plus k.
   */
  public static final int attrs13Index0;
  public static final int attrs24Index16;
  public static final int attrs29Index41;
  public static final int attrs77Index6;
  public static final int attrs115Index1;
  public static final int attrs129Index14;
  public static final int attrs132Index22;
  public static final int attrs13Index1;
  public static final int attrs24Index17;
  public static final int attrs77Index7;
  public static final int attrs101Index0;
  public static final int attrs115Index2;
  public static final int attrs129Index15;
  public static final int attrs132Index23;
  public static final int attrs13Index2;
  public static final int attrs24Index18;
  public static final int attrs77Index8;
  public static final int attrs101Index1;
  public static final int attrs115Index3;
  public static final int attrs129Index16;
  public static final int attrs132Index24;
  public static final int attrs24Index19;
  public static final int attrs77Index9;
  public static final int attrs101Index2;
  public static final int attrs115Index4;
  public static final int attrs129Index17;
  public static final int attrs132Index25;
  /**
   * The arrays attrs1 to attrs142 are numbered in declaration order, and that number N is the same
   * one used in the attrsNIndexK constants above. Only 33 of the arrays have constants in this
   * file. For the rest, no position is named here.
   */
  public static final int[] attrs1;
  public static final int[] attrs2;
  public static final int[] attrs3;
  /**
   * attrs4 and attrs14 are assigned zero-length arrays, and no index constant names them. Any
   * index into them throws ArrayIndexOutOfBoundsException, while a loop over them runs zero times.
   */
  public static final int[] attrs4;
  public static final int[] attrs5;
  public static final int[] attrs6;
  public static final int[] attrs7;
  public static final int[] attrs8;
  public static final int[] attrs9;
  public static final int[] attrs10;
  public static final int[] attrs11;
  public static final int[] attrs12;
  public static final int[] attrs13;
  public static final int[] attrs14;
  public static final int[] attrs15;
  public static final int[] attrs16;
  public static final int[] attrs17;
  public static final int[] attrs18;
  public static final int[] attrs19;
  public static final int[] attrs20;
  public static final int[] attrs21;
  public static final int[] attrs22;
  public static final int[] attrs23;
  public static final int[] attrs24;
  public static final int[] attrs25;
  public static final int[] attrs26;
  public static final int[] attrs27;
  public static final int[] attrs28;
  public static final int[] attrs29;
  public static final int[] attrs30;
  public static final int[] attrs31;
  public static final int[] attrs32;
  public static final int[] attrs33;
  public static final int[] attrs34;
  public static final int[] attrs35;
  public static final int[] attrs36;
  public static final int[] attrs37;
  public static final int[] attrs38;
  public static final int[] attrs39;
  public static final int[] attrs40;
  public static final int[] attrs41;
  public static final int[] attrs42;
  public static final int[] attrs43;
  public static final int[] attrs44;
  public static final int[] attrs45;
  public static final int[] attrs46;
  public static final int[] attrs47;
  public static final int[] attrs48;
  public static final int[] attrs49;
  public static final int[] attrs50;
  public static final int[] attrs51;
  public static final int[] attrs52;
  public static final int[] attrs53;
  public static final int[] attrs54;
  public static final int[] attrs55;
  public static final int[] attrs56;
  public static final int[] attrs57;
  public static final int[] attrs58;
  public static final int[] attrs59;
  public static final int[] attrs60;
  public static final int[] attrs61;
  public static final int[] attrs62;
  public static final int[] attrs63;
  public static final int[] attrs64;
  public static final int[] attrs65;
  public static final int[] attrs66;
  public static final int[] attrs67;
  public static final int[] attrs68;
  public static final int[] attrs69;
  public static final int[] attrs70;
  public static final int[] attrs71;
  public static final int[] attrs72;
  public static final int[] attrs73;
  public static final int[] attrs74;
  public static final int[] attrs75;
  public static final int[] attrs76;
  public static final int[] attrs77;
  public static final int[] attrs78;
  public static final int[] attrs79;
  public static final int[] attrs80;
  public static final int[] attrs81;
  public static final int[] attrs82;
  public static final int[] attrs83;
  public static final int[] attrs84;
  public static final int[] attrs85;
  public static final int[] attrs86;
  public static final int[] attrs87;
  public static final int[] attrs88;
  public static final int[] attrs89;
  public static final int[] attrs90;
  public static final int[] attrs91;
  public static final int[] attrs92;
  public static final int[] attrs93;
  public static final int[] attrs94;
  public static final int[] attrs95;
  public static final int[] attrs96;
  public static final int[] attrs97;
  public static final int[] attrs98;
  public static final int[] attrs99;
  public static final int[] attrs100;
  public static final int[] attrs101;
  public static final int[] attrs102;
  public static final int[] attrs103;
  public static final int[] attrs104;
  public static final int[] attrs105;
  public static final int[] attrs106;
  public static final int[] attrs107;
  public static final int[] attrs108;
  public static final int[] attrs109;
  public static final int[] attrs110;
  public static final int[] attrs111;
  public static final int[] attrs112;
  public static final int[] attrs113;
  public static final int[] attrs114;
  public static final int[] attrs115;
  public static final int[] attrs116;
  public static final int[] attrs117;
  public static final int[] attrs118;
  public static final int[] attrs119;
  public static final int[] attrs120;
  public static final int[] attrs121;
  public static final int[] attrs122;
  public static final int[] attrs123;
  public static final int[] attrs124;
  public static final int[] attrs125;
  public static final int[] attrs126;
  public static final int[] attrs127;
  public static final int[] attrs128;
  public static final int[] attrs129;
  public static final int[] attrs130;
  public static final int[] attrs131;
  public static final int[] attrs132;
  public static final int[] attrs133;
  public static final int[] attrs134;
  public static final int[] attrs135;
  public static final int[] attrs136;
  public static final int[] attrs137;
  public static final int[] attrs138;
  public static final int[] attrs139;
  public static final int[] attrs140;
  public static final int[] attrs141;
  public static final int[] attrs142;
  /**
   * Every field above is a blank static final, so Java requires this block to assign each one
   * exactly once; a new field left unassigned, or assigned twice, fails to compile. The block runs
   * once, when the JVM initializes the class. Class initialization runs under the JVM's
   * initialization lock, so any thread that reads a field sees the values this block stored.
   */
  static
  {
      // These constants get their values here rather than in their declarations, so they are not
      // compile-time constant expressions. Other classes read them at run time instead of copying
      // the numbers in, and they cannot serve as case labels in a switch. Reading any of them
      // first triggers initialization of the whole class, which builds all 142 arrays.
      attrs24Index20=20;
      attrs32Index0=0;
      attrs73Index0=0;
      attrs101Index3=3;
      attrs115Index5=5;
      attrs129Index18=18;
      attrs132Index26=26;
      attrs24Index21=21;
      attrs32Index1=1;
      attrs73Index1=1;
      attrs101Index4=4;
      attrs115Index6=6;
      attrs129Index19=19;
      attrs132Index27=27;
      attrs24Index23=23;
      attrs73Index2=2;
      attrs79Index0=0;
      attrs101Index5=5;
      attrs115Index7=7;
      attrs129Index20=20;
      attrs132Index28=28;
      attrs33Index0=0;
      attrs73Index3=3;
      attrs79Index1=1;
      attrs101Index6=6;
      attrs115Index8=8;
      attrs129Index21=21;
      attrs132Index29=29;
      attrs33Index1=1;
      attrs73Index4=4;
      attrs79Index2=2;
      attrs101Index7=7;
      attrs115Index9=9;
      attrs129Index22=22;
      attrs132Index30=30;
      attrs33Index2=2;
      attrs73Index5=5;
      attrs79Index3=3;
      attrs101Index8=8;
      attrs129Index23=23;
      attrs132Index31=31;
      attrs20Index0=0;
      attrs79Index4=4;
      attrs101Index9=9;
      attrs129Index24=24;
      attrs132Index32=32;
      attrs20Index1=1;
      // Each number written here equals the digits after Index in the field's name. A different
      // number would still compile, and lookups through that constant would then read a different
      // element of its array.
      attrs74Index0=0;
      attrs79Index6=6;
      attrs101Index10=10;
      attrs117Index2=2;
      attrs129Index25=25;
      attrs132Index33=33;
      attrs20Index2=2;
      attrs29Index0=0;
      attrs74Index1=1;
      attrs79Index7=7;
      attrs101Index11=11;
      attrs117Index3=3;
      attrs129Index26=26;
      attrs132Index34=34;
      attrs20Index3=3;
      attrs29Index1=1;
      attrs74Index2=2;
      attrs79Index8=8;
      attrs101Index12=12;
      attrs117Index4=4;
      attrs132Index35=35;
      attrs20Index4=4;
      attrs29Index2=2;
      attrs74Index3=3;
      attrs79Index9=9;
      attrs101Index13=13;
      attrs117Index5=5;
      attrs130Index0=0;
      attrs132Index36=36;
      attrs20Index5=5;
      attrs29Index3=3;
      attrs74Index4=4;
      attrs79Index10=10;
      attrs101Index14=14;
      attrs117Index6=6;
      attrs130Index1=1;
      attrs132Index37=37;
      attrs20Index6=6;
      attrs29Index4=4;
      attrs74Index5=5;
      attrs101Index15=15;
      attrs130Index2=2;
      attrs132Index38=38;
      attrs20Index7=7;
      attrs29Index5=5;
      attrs74Index6=6;
      attrs101Index16=16;
      attrs130Index3=3;
      attrs132Index39=39;
      attrs20Index8=8;
      attrs29Index6=6;
      attrs74Index7=7;
      attrs101Index17=17;
      attrs130Index5=5;
      attrs132Index40=40;
      attrs20Index9=9;
      attrs29Index7=7;
      attrs74Index8=8;
      attrs82Index0=0;
      attrs101Index18=18;
      attrs120Index0=0;
      attrs130Index6=6;
      attrs132Index41=41;
      attrs20Index10=10;
      attrs29Index8=8;
      attrs74Index9=9;
      attrs82Index1=1;
      attrs101Index19=19;
      attrs120Index1=1;
      attrs130Index7=7;
      attrs132Index42=42;
      attrs20Index11=11;
      attrs29Index9=9;
      attrs74Index10=10;
      attrs101Index20=20;
      attrs120Index2=2;
      attrs130Index8=8;
      attrs132Index43=43;
      attrs20Index12=12;
      attrs29Index10=10;
      attrs74Index11=11;
      attrs83Index0=0;
      attrs101Index21=21;
      attrs120Index3=3;
      attrs130Index9=9;
      attrs132Index44=44;
      attrs20Index13=13;
      attrs29Index11=11;
      attrs74Index12=12;
      attrs83Index1=1;
      attrs101Index22=22;
      attrs120Index4=4;
      attrs130Index10=10;
      attrs132Index45=45;
      attrs20Index14=14;
      attrs29Index12=12;
      attrs74Index13=13;
      attrs101Index23=23;
      attrs120Index5=5;
      attrs130Index12=12;
      attrs132Index46=46;
      attrs20Index15=15;
      attrs29Index13=13;
      attrs48Index0=0;
      attrs74Index14=14;
      attrs101Index24=24;
      attrs120Index6=6;
      attrs130Index17=17;
      attrs132Index47=47;
      attrs20Index16=16;
      attrs29Index14=14;
      attrs48Index1=1;
      attrs74Index15=15;
      attrs85Index0=0;
      attrs101Index25=25;
      attrs120Index7=7;
      attrs130Index19=19;
      attrs132Index48=48;
      attrs20Index17=17;
      attrs29Index15=15;
      attrs74Index16=16;
      attrs85Index1=1;
      attrs101Index26=26;
      attrs120Index8=8;
      attrs132Index49=49;
      attrs20Index18=18;
      attrs29Index16=16;
      attrs74Index19=19;
      attrs85Index2=2;
      attrs101Index27=27;
      attrs120Index9=9;
      attrs131Index0=0;
      attrs132Index50=50;
      attrs20Index19=19;
      attrs29Index17=17;
      attrs50Index0=0;
      attrs74Index20=20;
      attrs101Index30=30;
      attrs132Index51=51;
      attrs20Index20=20;
      attrs29Index18=18;
      attrs74Index21=21;
      attrs86Index0=0;
      attrs101Index31=31;
      // The order of assignments in this block does not change the result, because each statement
      // stores a literal and none reads another field. attrs132Index0 sits among the higher
      // attrs132 constants and still gets 0.
      attrs132Index0=0;
      attrs132Index52=52;
      attrs20Index21=21;
      attrs29Index19=19;
      attrs86Index1=1;
      attrs101Index32=32;
      attrs132Index1=1;
      attrs132Index53=53;
      attrs29Index20=20;
      attrs75Index0=0;
      attrs86Index2=2;
      attrs101Index33=33;
      attrs132Index2=2;
      attrs132Index54=54;
      attrs29Index21=21;
      attrs75Index1=1;
      attrs101Index34=34;
      attrs132Index3=3;
      attrs132Index55=55;
      attrs29Index22=22;
      attrs54Index0=0;
      attrs75Index2=2;
      attrs132Index4=4;
      attrs132Index56=56;
      attrs29Index23=23;
      attrs54Index1=1;
      attrs75Index3=3;
      attrs88Index0=0;
      attrs132Index5=5;
      attrs132Index57=57;
      attrs24Index0=0;
      attrs29Index24=24;
      attrs54Index2=2;
      attrs88Index1=1;
      attrs132Index6=6;
      attrs132Index58=58;
      attrs24Index1=1;
      attrs29Index25=25;
      attrs76Index1=1;
      attrs88Index2=2;
      attrs132Index7=7;
      attrs132Index59=59;
      attrs24Index2=2;
      attrs29Index26=26;
      attrs76Index2=2;
      attrs88Index3=3;
      attrs129Index0=0;
      attrs132Index8=8;
      attrs132Index62=62;
      attrs24Index3=3;
      attrs29Index27=27;
      attrs76Index3=3;
      attrs88Index4=4;
      attrs129Index1=1;
      attrs132Index9=9;
      attrs132Index63=63;
      attrs24Index4=4;
      attrs29Index28=28;
      attrs76Index4=4;
      attrs107Index0=0;
      attrs129Index2=2;
      attrs132Index10=10;
      attrs132Index64=64;
      attrs11Index0=0;
      attrs24Index5=5;
      attrs29Index29=29;
      attrs76Index6=6;
      attrs129Index3=3;
      attrs132Index11=11;
      attrs132Index65=65;
      attrs11Index1=1;
      attrs24Index6=6;
      attrs29Index30=30;
      attrs76Index7=7;
      attrs129Index4=4;
      attrs132Index12=12;
      attrs132Index66=66;
      attrs11Index2=2;
      attrs24Index7=7;
      attrs29Index31=31;
      attrs76Index8=8;
      attrs129Index5=5;
      attrs132Index13=13;
      attrs132Index67=67;
      attrs11Index3=3;
      attrs24Index8=8;
      attrs29Index32=32;
      attrs76Index9=9;
      attrs129Index6=6;
      attrs132Index14=14;
      attrs132Index68=68;
      attrs11Index4=4;
      attrs24Index9=9;
      attrs29Index33=33;
      attrs111Index0=0;
      attrs129Index7=7;
      attrs132Index15=15;
      attrs132Index69=69;
      attrs11Index5=5;
      attrs24Index10=10;
      attrs29Index34=34;
      attrs77Index0=0;
      attrs129Index8=8;
      attrs132Index16=16;
      attrs132Index70=70;
      attrs11Index6=6;
      attrs24Index11=11;
      attrs29Index35=35;
      attrs77Index1=1;
      attrs112Index0=0;
      attrs129Index9=9;
      attrs132Index17=17;
      attrs132Index71=71;
      attrs11Index7=7;
      attrs24Index12=12;
      attrs29Index36=36;
      attrs77Index2=2;
      attrs129Index10=10;
      attrs132Index18=18;
      attrs11Index8=8;
      attrs24Index13=13;
      attrs29Index37=37;
      attrs77Index3=3;
      attrs129Index11=11;
      attrs132Index19=19;
      attrs133Index0=0;
      attrs24Index14=14;
      attrs29Index39=39;
      attrs77Index4=4;
      attrs129Index12=12;
      attrs132Index20=20;
      attrs133Index1=1;
      attrs24Index15=15;
      attrs29Index40=40;
      attrs77Index5=5;
      attrs115Index0=0;
      attrs129Index13=13;
      attrs132Index21=21;
      attrs133Index2=2;
      attrs13Index0=0;
      attrs24Index16=16;
      attrs29Index41=41;
      attrs77Index6=6;
      attrs115Index1=1;
      attrs129Index14=14;
      attrs132Index22=22;
      attrs13Index1=1;
      attrs24Index17=17;
      attrs77Index7=7;
      attrs101Index0=0;
      attrs115Index2=2;
      attrs129Index15=15;
      attrs132Index23=23;
      attrs13Index2=2;
      attrs24Index18=18;
      attrs77Index8=8;
      attrs101Index1=1;
      attrs115Index3=3;
      attrs129Index16=16;
      attrs132Index24=24;
      attrs24Index19=19;
      attrs77Index9=9;
      attrs101Index2=2;
      attrs115Index4=4;
      attrs129Index17=17;
      attrs132Index25=25;
      // attrs1 gets 29 values, listed in ascending order, and no index constant points into it.
      // Each array literal builds a new object, so no two fields here share one array, even where
      // their contents match.
      attrs1=new int[]{2130968645, 2130968652, 2130968653, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926,
              2130968927, 2130968983, 2130969040, 2130969041, 2130969101, 2130969274, 2130969282, 2130969288,
              2130969289, 2130969293, 2130969313, 2130969335, 2130969482, 2130969642, 2130969696, 2130969703,
              2130969704, 2130969956, 2130969960, 2130970104, 2130970118};
      // attrs2 and attrs3 hold one value each, 16842931 and 16843071. 16842931 is also the first
      // element of attrs43, attrs68 and attrs101.
      attrs2=new int[]{16842931};
      attrs3=new int[]{16843071};
      // new int[0] gives a zero-length array, not null, so attrs4.length is 0 and a loop over it
      // needs no null check.
      attrs4=new int[0];
      attrs5=new int[]{2130968645, 2130968652, 2130968834, 2130969274, 2130969960, 2130970118};
      attrs6=new int[]{2130969157, 2130969319};
      attrs7=new int[]{16842994, 2130968728, 2130968731, 2130969454, 2130969455, 2130969637, 2130969857, 2130969865};
      attrs8=new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      attrs9=new int[]{16842960, 16843161};
      attrs10=new int[]{16843161, 16843849, 16843850, 16843851};
      // attrs11 is the array behind attrs11Index0 to attrs11Index8. Its nine values run from
      // 16842964 to 2130969946, so attrs11[attrs11Index8] reads 2130969946.
      attrs11=new int[]{16842964, 16843919, 16844096, 2130969101, 2130969158, 2130969443, 2130969444, 2130969445,
              2130969946};
      attrs12=new int[]{2130969937, 2130969938, 2130969942, 2130969943};
      attrs13=new int[]{2130969439, 2130969440, 2130969441};
      attrs14=new int[0];
      attrs15=new int[]{16843033, 2130969926, 2130970101, 2130970102};
      attrs16=new int[]{16843074, 2130970095, 2130970096, 2130970097};
      attrs17=new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
      attrs18=new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130969082, 2130969083,
              2130969084, 2130969085, 2130969087, 2130969088, 2130969089, 2130969090, 2130969105, 2130969215,
              2130969251, 2130969260, 2130969361, 2130969447, 2130970013, 2130970068};
      // attrs19, one of the longest arrays here, has no index constants in this file. Its first
      // two values are smaller than all the values that follow.
      attrs19=new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
              2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
              2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
              2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
              2130968609, 2130968610, 2130968614, 2130968616, 2130968617, 2130968618, 2130968619, 2130968637,
              2130968694, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968733, 2130968734,
              2130968777, 2130968788, 2130968847, 2130968848, 2130968850, 2130968852, 2130968853, 2130968854,
              2130968855, 2130968880, 2130968882, 2130968904, 2130968937, 2130969037, 2130969038, 2130969039,
              2130969043, 2130969048, 2130969094, 2130969095, 2130969098, 2130969099, 2130969100, 2130969288,
              2130969306, 2130969450, 2130969451, 2130969452, 2130969453, 2130969456, 2130969457, 2130969458,
              2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969673, 2130969674,
              2130969675, 2130969695, 2130969697, 2130969738, 2130969740, 2130969741, 2130969742, 2130969828,
              2130969830, 2130969831, 2130969832, 2130969897, 2130969898, 2130969977, 2130970036, 2130970038,
              2130970039, 2130970040, 2130970042, 2130970043, 2130970044, 2130970045, 2130970056, 2130970057,
              2130970121, 2130970122, 2130970124, 2130970125, 2130970195, 2130970209, 2130970210, 2130970211,
              2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218};
      // attrs20 is the array behind attrs20Index0 to attrs20Index21. Unlike attrs29 or attrs132,
      // it has no smaller leading values; every entry is at least 2130968646.
      attrs20=new int[]{2130968646, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968662, 2130968663,
              2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130969290,
              2130969291, 2130969552, 2130969650, 2130969653, 2130970193, 2130970194};
      attrs21=new int[]{16843065, 2130969279, 2130969314, 2130969581, 2130969850, 2130969852, 2130970163, 2130970166,
              2130970171};
      attrs22=new int[]{2130968615, 2130968654, 2130969101, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
              2130969181, 2130969182, 2130969283, 2130969577, 2130969641, 2130969666, 2130969668, 2130969669,
              2130969782};
      attrs23=new int[]{16843072, 2130968912, 2130969329};
      // attrs24 starts with three smaller values, 16843039, 16843040 and 16843840, so
      // attrs24Index3 reads 2130968654 and attrs24Index20 reads 2130969672. Its first five values
      // are also the first five of attrs117, where only positions 2 to 6 have constants.
      attrs24=new int[]{16843039, 16843040, 16843840, 2130968654, 2130968677, 2130968678, 2130968679, 2130968680,
              2130968681, 2130968683, 2130968684, 2130968685, 2130968686, 2130969268, 2130969501, 2130969502,
              2130969503, 2130969666, 2130969668, 2130969669, 2130969672, 2130969837, 2130969845, 2130969849};
      attrs25=new int[]{2130968621};
      attrs26=new int[]{2130969737, 2130969848};
      attrs27=new int[]{16843071, 16843072, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968744,
              2130968928, 2130968929, 2130968931, 2130968932, 2130968934};
      attrs28=new int[]{16843016, 2130968774, 2130968775, 2130968776};
      // attrs29 is the array behind attrs29Index0 to attrs29Index41. It begins with seven smaller
      // values, so attrs29Index7 reads 2130968780, the first value after them.
      attrs29=new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968780, 2130968781,
              2130968785, 2130968786, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
              2130968796, 2130968797, 2130968798, 2130968799, 2130968804, 2130968805, 2130968806, 2130968808,
              2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130969117,
              2130969280, 2130969294, 2130969298, 2130969784, 2130969837, 2130969845, 2130969854, 2130970058,
              2130970073};
      attrs30=new int[]{2130968779, 2130968800, 2130968801, 2130968802, 2130969833, 2130969866, 2130969867};
      attrs31=new int[]{2130969315, 2130969317, 2130969318};
      attrs32=new int[]{2130968823, 2130968826};
      attrs33=new int[]{2130968824, 2130969532, 2130969834};
      attrs34=new int[]{2130968838, 2130968839, 2130968840, 2130968935, 2130969160, 2130969161, 2130969162, 2130969163,
              2130969164, 2130969165, 2130969166, 2130969167, 2130969175, 2130969262, 2130969555, 2130969822,
              2130969824, 2130969947, 2130970104, 2130970106, 2130970107, 2130970114, 2130970117, 2130970120};
      attrs35=new int[]{2130969370, 2130969371};
      attrs36=new int[]{16843173, 16843551, 16844359, 2130968622, 2130969357};
      attrs37=new int[]{16843015, 2130968725, 2130968735, 2130968736};
      attrs38=new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
              16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
              16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968628,
              2130968672, 2130968673, 2130968674, 2130968768, 2130968917, 2130968918, 2130969081, 2130969231,
              2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
              2130969240, 2130969241, 2130969242, 2130969243, 2130969245, 2130969246, 2130969247, 2130969248,
              2130969249, 2130969270, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
              2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388,
              2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396,
              2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404,
              2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412,
              2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420,
              2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429,
              2130969430, 2130969434, 2130969442, 2130969631, 2130969632, 2130969681, 2130969688, 2130969693,
              2130969732, 2130969733, 2130969734, 2130970174, 2130970176, 2130970178, 2130970200};
      attrs39=new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
              16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
              16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968672, 2130968673, 2130968674,
              2130968768, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968914, 2130968917,
              2130968918, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
              2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969245, 2130969246,
              2130969247, 2130969248, 2130969249, 2130969270, 2130969364, 2130969375, 2130969376, 2130969377,
              2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
              2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
              2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
              2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409,
              2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
              2130969418, 2130969419, 2130969420, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
              2130969427, 2130969428, 2130969429, 2130969430, 2130969434, 2130969435, 2130969442};
      attrs40=new int[]{2130968920, 2130969692};
      attrs41=new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
              16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
              16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
              2130968625, 2130968628, 2130968672, 2130968673, 2130968674, 2130968768, 2130968913, 2130968917,
              2130968918, 2130968998, 2130969081, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
              2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
              2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969270, 2130969375, 2130969376,
              2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384,
              2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392,
              2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
              2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409,
              2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969417, 2130969418,
              2130969419, 2130969420, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427,
              2130969428, 2130969429, 2130969430, 2130969434, 2130969442, 2130969631, 2130969632, 2130969681,
              2130969688, 2130969693, 2130969734, 2130970176, 2130970178};
      attrs42=new int[]{2130969356, 2130969945};
      attrs43=new int[]{16842931, 2130969367, 2130969368, 2130969369, 2130969421, 2130969432, 2130969433};
      attrs44=new int[]{2130968635, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968984,
              2130968985, 2130968986, 2130969579};
      attrs45=new int[]{2130968633, 2130968634, 2130968671, 2130968846, 2130969086, 2130969267, 2130969896, 2130970080};
      attrs46=new int[]{2130969101};
      attrs47=new int[]{2130968837, 2130969101, 2130969168, 2130969169, 2130969280, 2130969854, 2130969858};
      attrs48=new int[]{2130968675, 2130968676};
      attrs49=new int[]{16842766, 2130968654, 2130968655, 2130968693, 2130969101, 2130969117, 2130969183, 2130969184,
              2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969198,
              2130969199, 2130969200, 2130969201, 2130969202, 2130969206, 2130969207, 2130969208, 2130969209,
              2130969280, 2130969292, 2130969554, 2130969702, 2130969784, 2130969837, 2130969845, 2130969854,
              2130970187};
      attrs50=new int[]{2130968675};
      attrs51=new int[]{2130969346, 2130969448};
      attrs52=new int[]{2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258};
      attrs53=new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969250, 2130969259, 2130969260, 2130969261,
              2130970184};
      attrs54=new int[]{16843017, 16843264, 2130969264};
      attrs55=new int[]{16842755, 16842960, 16842961};
      attrs56=new int[]{16842755, 16842961};
      attrs57=new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
              16844049, 16844050, 16844051};
      attrs58=new int[]{16843173, 16844052};
      attrs59=new int[]{2130968624, 2130968689, 2130968712, 2130968936, 2130968974, 2130969307, 2130969308, 2130969309,
              2130969310, 2130969664, 2130969786, 2130969787, 2130969790, 2130970202};
      attrs60=new int[]{2130969501, 2130969502, 2130969503, 2130969666, 2130969668, 2130969669, 2130969672};
      attrs61=new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
              16843560, 16843770, 16843840, 2130968976, 2130969266, 2130969631, 2130969633, 2130970174, 2130970176,
              2130970178};
      attrs62=new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
              16843840, 2130968976, 2130969266, 2130969631, 2130969633, 2130970176, 2130970178, 2130970204,
              2130970205, 2130970206, 2130970207, 2130970208};
      attrs63=new int[]{2130968976, 2130969081, 2130969266, 2130969354, 2130969633, 2130969681, 2130969683, 2130969684,
              2130969685, 2130969686, 2130969868, 2130970176};
      attrs64=new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
              16843840, 2130968976, 2130969266, 2130969631, 2130969633, 2130970176, 2130970178, 2130970203,
              2130970204, 2130970205, 2130970206, 2130970207};
      attrs65=new int[]{2130969266, 2130969633, 2130969634, 2130969635, 2130969654, 2130969656, 2130969657, 2130970181,
              2130970182, 2130970183, 2130970197, 2130970198, 2130970199};
      attrs66=new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
              2130968672, 2130968673, 2130968674, 2130968768, 2130968917, 2130968918, 2130969270, 2130969375,
              2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383,
              2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
              2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399,
              2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407,
              2130969408, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416,
              2130969417, 2130969418, 2130969419, 2130969420, 2130969422, 2130969423, 2130969424, 2130969425,
              2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969434, 2130969442, 2130969553,
              2130969557, 2130969580, 2130969584};
      attrs67=new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969041, 2130969046, 2130969575, 2130969853};
      attrs68=new int[]{16842931, 16842996, 16842997, 16843137};
      attrs69=new int[]{2130969312, 2130969316};
      attrs70=new int[]{16843436, 16843437};
      attrs71=new int[]{2130968647, 2130968648, 2130968649, 2130968650};
      attrs72=new int[]{2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509};
      attrs73=new int[]{16843296, 16843916, 2130969861, 2130969862, 2130969863, 2130969864};
      // In attrs74, position 9 holds 2130969101. attrs74 and attrs11 share their first value,
      // 16842964, so attrs74Index0 and attrs11Index0 read the same number from different arrays.
      attrs74=new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655, 2130968945,
              2130969101, 2130969293, 2130969295, 2130969296, 2130969297, 2130969299, 2130969300, 2130969784,
              2130969837, 2130969845, 2130969948, 2130969949, 2130970119};
      attrs75=new int[]{16842766, 2130968778, 2130969833, 2130969867};
      // attrs76Index1 to attrs76Index4 read 2130968987 to 2130968990. attrs76Index6 to
      // attrs76Index9 read 2130969739, 2130970219, 2130970220 and 2130970221.
      attrs76=new int[]{16843277, 2130968987, 2130968988, 2130968989, 2130968990, 2130969649, 2130969739, 2130970219,
              2130970220, 2130970221};
      attrs77=new int[]{16843191, 16843192, 16843193, 16843194, 2130969327, 2130969339, 2130969340, 2130969347,
              2130969348, 2130969352};
      attrs78=new int[]{16843237, 2130968740, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785, 2130969784,
              2130969837, 2130969845, 2130969939, 2130969948, 2130969949};
      // attrs79 opens with 16843015 followed by 2130968725, the same two values that open attrs37.
      // attrs79Index0 and attrs79Index1 therefore read the same numbers as positions 0 and 1 of
      // attrs37, which have no constants here.
      attrs79=new int[]{16843015, 2130968725, 2130968727, 2130968729, 2130968730, 2130968735, 2130968767, 2130968787,
              2130969118, 2130969125, 2130970190};
      attrs80=new int[]{2130969940, 2130969941};
      attrs81=new int[]{2130969042, 2130969044, 2130969045, 2130969047, 2130969362};
      attrs82=new int[]{2130968735, 2130970190};
      attrs83=new int[]{2130969837, 2130969845};
      attrs84=new int[]{2130970083, 2130970084, 2130970085, 2130970167, 2130970168, 2130970169};
      attrs85=new int[]{16843958, 16844159, 2130969447};
      attrs86=new int[]{16842804, 16844159, 2130969447};
      attrs87=new int[]{2130968825, 2130969355};
      attrs88=new int[]{2130969483, 2130969485, 2130969641, 2130969957, 2130970105};
      attrs89=new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
      attrs90=new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
              16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968921,
              2130969299, 2130969300, 2130969652, 2130969851, 2130970127};
      attrs91=new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969701, 2130969950};
      attrs92=new int[]{2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590};
      attrs93=new int[]{2130968625, 2130968628, 2130969081, 2130969630, 2130969632, 2130969681, 2130969732, 2130969733,
              2130969734, 2130970176};
      attrs94=new int[]{2130969655, 2130969658};
      attrs95=new int[]{2130968631, 2130968975, 2130969364, 2130969591, 2130969631, 2130969855};
      attrs96=new int[]{2130968991, 2130969365};
      attrs97=new int[]{2130970010, 2130970011, 2130970012};
      attrs98=new int[]{16843093, 16843097, 16843173, 2130969500, 2130969837};
      attrs99=new int[]{2130968654, 2130969101, 2130969325, 2130969326, 2130969331, 2130969332, 2130969336, 2130969337,
              2130969338, 2130969350, 2130969351, 2130969352, 2130969360, 2130969576};
      attrs100=new int[]{2130969273, 2130969334, 2130969578, 2130969666, 2130969672};
      // attrs101Index30 reads 2130969951, the first value after the unnamed positions 28 and 29.
      // Adding an element before position 28 would shift the elements behind every later constant,
      // including attrs101Index30 to attrs101Index34.
      attrs101=new int[]{16842931, 16842964, 16842973, 16843039, 2130968696, 2130969044, 2130969045, 2130969092,
              2130969101, 2130969273, 2130969326, 2130969328, 2130969330, 2130969331, 2130969332, 2130969333,
              2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
              2130969349, 2130969352, 2130969353, 2130969576, 2130969837, 2130969845, 2130969951, 2130969952,
              2130969953, 2130969954, 2130970128};
      attrs102=new int[]{2130968822, 2130970009};
      attrs103=new int[]{2130968636, 2130969078, 2130969079, 2130969080, 2130969446, 2130969549, 2130969556, 2130969636,
              2130969647, 2130969660, 2130969785, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925,
              2130970129, 2130970130, 2130970131};
      attrs104=new int[]{16843126, 16843465, 2130969663};
      attrs105=new int[]{2130969936};
      attrs106=new int[]{16842972, 16843551, 2130969409, 2130969631, 2130970200};
      attrs107=new int[]{2130969532};
      attrs108=new int[]{2130969582, 2130970192};
      attrs109=new int[]{2130969665, 2130969671};
      attrs110=new int[]{16842948, 16842987, 16842993, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
              2130969366, 2130969783, 2130969895, 2130969927};
      attrs111=new int[]{2130969320};
      attrs112=new int[]{2130968682};
      attrs113=new int[]{16842804, 16843087, 16843088, 2130968992, 2130968994, 2130969101, 2130969263, 2130969281,
              2130969641, 2130969948, 2130969949, 2130970103};
      attrs114=new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627,
              2130968638, 2130968827, 2130968911, 2130968993, 2130969269, 2130969273, 2130969281, 2130969301,
              2130969363, 2130969735, 2130969736, 2130969825, 2130969826, 2130969827, 2130969955, 2130969964,
              2130970189, 2130970201};
      attrs115=new int[]{2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968946, 2130968947, 2130968948,
              2130968949, 2130968950};
      attrs116=new int[]{2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130969837,
              2130969845, 2130969948, 2130969949};
      attrs117=new int[]{16843039, 16843040, 16843840, 2130968654, 2130968677, 2130968939, 2130969837, 2130969845};
      attrs118=new int[]{16842766, 16842788, 16842927, 16843078, 16843486, 16843487, 2130969271, 2130969272, 2130969358,
              2130969359, 2130969583, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874,
              2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882,
              2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890,
              2130970081, 2130970082, 2130970086, 2130970087, 2130970088, 2130970092, 2130970093, 2130970094,
              2130970098, 2130970099, 2130970100, 2130970163, 2130970164, 2130970165, 2130970170};
      attrs119=new int[]{2130969892, 2130969893, 2130969894};
      attrs120=new int[]{16843039, 2130968612, 2130968629, 2130968651, 2130968654, 2130968655, 2130969101, 2130969550,
              2130969837, 2130969845};
      attrs121=new int[]{16842927, 16842930, 16843071, 16843072, 16843126, 16843131, 16843362, 2130969696, 2130969900,
              2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908,
              2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916,
              2130969917, 2130969918, 2130969919, 2130969920};
      attrs122=new int[]{16842960, 2130968919};
      // attrs123 has the same six values, in the same order, as attrs8, but the two are separate
      // objects. An == test between them is false, while Arrays.equals returns true.
      attrs123=new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      attrs124=new int[]{16843161};
      attrs125=new int[]{2130968995};
      attrs126=new int[]{16843044, 16843045, 16843074, 2130969856, 2130969899, 2130969975, 2130969976, 2130969978,
              2130970089, 2130970090, 2130970091, 2130970162, 2130970172, 2130970173};
      attrs127=new int[]{2130970190};
      attrs128=new int[]{16842754, 16842994, 16843087};
      // Values here run from 2130969979 to 2130970007. They rise by one up to position 21, so
      // attrs129Index18 reads 2130969997.
      attrs129=new int[]{2130969979, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986,
              2130969987, 2130969988, 2130969989, 2130969990, 2130969991, 2130969992, 2130969993, 2130969994,
              2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970002, 2130970003,
              2130970005, 2130970006, 2130970007};
      // The first seven values of attrs130, 16842901 to 16842907, are consecutive. attrs130Index0
      // to attrs130Index3, attrs130Index5 and attrs130Index6 therefore each read 16842901 plus
      // their index.
      attrs130=new int[]{16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106,
              16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130969251, 2130969260,
              2130970013, 2130970068, 2130970185};
      attrs131=new int[]{2130970063};
      // attrs132Index7 reads 2130968701, the first value after seven smaller leading ones.
      // attrs132Index62 resumes at 2130969929 after the two unnamed positions, and attrs132Index71
      // reads the last element, 2130969963.
      attrs132=new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701, 2130968702,
              2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710,
              2130968711, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130969107,
              2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969119,
              2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969126, 2130969127, 2130969159,
              2130969275, 2130969276, 2130969277, 2130969278, 2130969284, 2130969285, 2130969286, 2130969287,
              2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969689, 2130969690, 2130969691,
              2130969698, 2130969699, 2130969700, 2130969837, 2130969845, 2130969929, 2130969930, 2130969931,
              2130969932, 2130969933, 2130969934, 2130969935, 2130969961, 2130969962, 2130969963};
      // attrs133 is the array behind attrs133Index0 to attrs133Index2; its last two values,
      // 2130969115 and 2130969116, are consecutive.
      attrs133=new int[]{16842804, 2130969115, 2130969116};
      attrs134=new int[]{16842927, 16843072, 2130968726, 2130968835, 2130968836, 2130968922, 2130968923, 2130968924,
              2130968925, 2130968926, 2130968927, 2130969482, 2130969484, 2130969551, 2130969576, 2130969638,
              2130969640, 2130969696, 2130969956, 2130969958, 2130969959, 2130970104, 2130970108, 2130970109,
              2130970110, 2130970111, 2130970112, 2130970113, 2130970115, 2130970116};
      attrs135=new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
      attrs136=new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
              16843770, 16843840, 2130970174};
      attrs137=new int[]{16842960, 2130968644, 2130968915, 2130968916, 2130969096, 2130969365, 2130969628, 2130969681,
              2130969928, 2130970175, 2130970177};
      attrs138=new int[]{2130968919, 2130969778, 2130969779, 2130969780, 2130969781};
      attrs139=new int[]{16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969,
              16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434,
              16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884, 2130969667,
              2130969670, 2130970079};
      attrs140=new int[]{16842964, 2130968654, 2130968655};
      attrs141=new int[]{16842948};
      // This last assignment fills attrs142 with three values. Once it completes, the static block
      // ends and every field of the class has its value.
      attrs142=new int[]{16842960, 16842994, 16842995};
  }
}
