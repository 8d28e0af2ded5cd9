/*
 * Holds attribute id arrays and index constants, all static final and assigned once in the static
 * initializer when the class loads. indexA to indexC are positions 0 to 2 and indexD and indexE
 * are positions 0 and 1, used to read entries by position.
 */
package app.res.ids;

/**
 * Abstract class enclosing styleable attribute arrays and indices
 * into them. Some entries are framework android.R.attr values.
 */
public abstract class StyleableIds {

    public static final int indexA, indexB, indexC;
    public static final int indexD, indexE;
    public static final int[] attrsGroup1, attrsGroup2, attrsGroup3,
            attrsGroup4, attrsGroup5, attrsGroup6, attrsGroup7;

    static {
        indexA = 0;
        indexB = 1;
        indexC = 2;

        indexD = 0;
        indexE = 1;

        // The array references are final, but their elements can still be written, and any write
        // is seen by every reader.
        attrsGroup1 = new int[]{16843173, 16843551, 16844359, 2130968622, 2130969357};
        attrsGroup2 = new int[]{2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
                2130969258};
        attrsGroup3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969250, 2130969259,
                2130969260, 2130969261, 2130970184};
        attrsGroup4 = new int[]{16842755, 16842960, 16842961};
        attrsGroup5 = new int[]{16842755, 16842961};
        attrsGroup6 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        attrsGroup7 = new int[]{16843173, 16844052};
    }
}
