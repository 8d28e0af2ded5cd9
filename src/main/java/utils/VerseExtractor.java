/*
 * Labels are read in document order: the text starts right after the first label equal to from,
 * and it ends at the start of the label that follows the one equal to to. The slice in between is
 * passed through HtmlUtils.stripHtml.
 */
package utils;

import app.util.HtmlUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cuts the text of a verse range out of a chapter's HTML, where each verse starts with its label
 * as <b>N</b> (or <a name="N"></a> in Russian texts).
 */
public final class VerseExtractor {

    /**
     * Group 1 holds a bold label and group 2 an anchor name; the match ignores case, so <B> tags
     * count too.
     */
    private static final Pattern VERSE_MARK = Pattern.compile("<b>([^<]*)</b>|<a name=\"([^\"]*)\"></a>", Pattern.CASE_INSENSITIVE);

    private VerseExtractor() {
    }

    /**
     * The plain text from verse "from" up to the end of verse "to"; "" when "from" is not found.
     */
    public static String extract(String html, String from, String to) {
        if (html == null || from == null) return "";
        Matcher matcher = VERSE_MARK.matcher(html);
        int start = -1;
        // When to is the chapter's last verse no later mark exists, so the text runs to the end of
        // the HTML.
        int end = html.length();
        boolean inLast = false;
        while (matcher.find()) {
            String label = label(matcher);
            // Checked before the label tests, so the mark after the last wanted verse ends the
            // range. With labels 1 to 4, from "2" and to "3": the text starts after <b>2</b>, mark
            // 3 sets inLast, and mark 4 ends it, which gives verses 2 and 3.
            if (inLast) {
                end = matcher.start();
                break;
            }
            if (start < 0 && label.equals(label(from))) start = matcher.end();
            // Tested on the same mark that set start, so a missing to, or one equal to from,
            // yields a single verse; a to that only comes before from is never reached, so the
            // text runs to the end.
            if (start >= 0 && label.equals(label(to == null ? from : to))) inLast = true;
        }
        if (start < 0) return "";
        return HtmlUtils.stripHtml(html.substring(start, end));
    }

    private static String label(Matcher matcher) {
        return label(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
    }

    /** A label without the dot some texts put after it: "12." is "12". */
    private static String label(String text) {
        text = text.trim();
        // Only one trailing dot is removed, after trimming the spaces.
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }
}
