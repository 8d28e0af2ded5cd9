/*
 * Holds the reader's display options. It keeps fixed lists of fonts, font sizes and line spacings
 * for the UI to offer, and its getters and setters read and write the chosen values in a
 * preferences store under fixed keys.
 */
package com.fensara.biblia.services;

import com.fensara.biblia.models.local.Font;

import java.util.ArrayList;
import java.util.List;

public abstract class ReaderSettings {

    PrefsStore store;

    /**
     * File names are relative to the asset folder; HtmlPageBuilder prefixes them with the asset
     * URL.
     */
    List<Font> fonts = new ArrayList<Font>() {{
        add(new Font("Roboto","fonts/Roboto-Regular.ttf"));
        add(new Font("Georgia","fonts/Georgia.ttf"));
        add(new Font("Archivo Narrow","fonts/ArchivoNarrow-Regular.ttf"));
        add(new Font("Anaheim","fonts/Anaheim-Regular.ttf"));
        add(new Font("EBGaramond","fonts/EBGaramond-Regular.ttf"));
        add(new Font("PT Sans","fonts/PT_Sans-Narrow-Web-Regular.ttf"));
        add(new Font("Raleway","fonts/Raleway-Medium.ttf"));
    }};

    List<Integer> fontSizes = new ArrayList<Integer>(){{
        add(9);
        add(10);
        add(11);
        add(12);
        add(14);
        add(16);
        add(18);
        add(22);
        add(26);
        add(32);
        add(40);
        add(48);
        add(56);
        add(64);
        add(72);
        add(82);
        add(92);
    }};

    List<Integer> lineSpacings = new ArrayList<Integer>(){{
        add(80);
        add(100);
        add(120);
    }};

    public int getFontSize() {

        // Defaults to 16, which is one of the listed sizes.
        return store.getInt2("font size", 16);
    }

    public List<Integer> getFontSizes() {

        return fontSizes;
    }

    public List<Font> getFonts() {

        return fonts;
    }

    /**
     * Defaults to 100; toHtml adds 25 to this value for the CSS line height.
     */
    public int getLineSpacing() {

        return store.getInt2("line spacing", 100);
    }

    public List<Integer> getLineSpacings() {

        return lineSpacings;
    }

    public Font getSelectedFont() {

        // The stored index picks from the fonts list, defaulting to 0 for the first font; an index
        // outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return getFonts().get(getSelectedFontIndex());
    }

    public int getSelectedFontIndex() {

        return store.getInt2("selected font", 0);
    }

    public void setFontSize(int size) {

        store.putInt("font size", size);
    }

    public void setLineSpacing(int lineSpacingIndex) {

        store.putInt("line spacing", lineSpacingIndex);
    }

    public void setSelectedFont(int fontIndex) {

        store.putInt("selected font", fontIndex);
    }
}
