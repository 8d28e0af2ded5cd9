package app.util;

public abstract class HtmlUtils2 {

    private static String FOOTNOTE_MARKER = "<br><br><b>Przypisy:</b>";

    /**
     * <br> becomes a space before tags are removed, so words on separate lines stay apart. Tag
     * removal is non-greedy, one tag at a time.
     */
    public static String stripHtml(String htmlString) {
        return htmlString
                .replace("<br>", " ")
                .replaceAll("<.*?>", "")
                .trim();
    }

    /**
     * Slices from this footnote's bold number to the next one (previousNumber + 1) or to the
     * footnote marker, then strips tags.
     */
    public static String extractFootnote(String src, String number, String previousNumber) {
        // Splitting by found footnote ranges.
        String patternStart = "<b>" + number + "</b>";
        Integer prevNumber = null;
        try {
            prevNumber = Integer.valueOf(previousNumber);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An unparsable previousNumber counts as 0, so the end marker becomes <b>1</b>.
        prevNumber = prevNumber != null ? prevNumber : 0;
        prevNumber = prevNumber + 1;
        String splitBy = "<b>" + prevNumber + "</b>";

        String result = "";
        int start = src.indexOf(patternStart);
        int end = src.indexOf(splitBy);

        if (end == -1)
            end = src.indexOf(FOOTNOTE_MARKER);

        try {
            // With no end marker, the slice stops one character before the end. A missing start,
            // or a start after the end, throws and yields "".
            result = src.substring(start, end != -1 ? end : src.length() - 1)
                    .replaceAll("<b>(.*?)</b>", "");
        } catch (Exception ex) {
            // Split failed, just return...
            return "";
        }

        return stripHtml(result);
    }
}
