/*
 * String helpers for HTML shown in the app. They insert markup before the closing body tag, build
 * a full-width button and a link whose clicks call page script objects, strip tags to plain text,
 * and cut one footnote's text out of a footnote section.
 */
package app.util;

public abstract class HtmlUtils {

    public static String insertAtBodyEnd(String html, String insert) {
        StringBuilder result = new StringBuilder();
        // split cuts at every closing body tag and drops trailing empty pieces, so only the text
        // before the first tag and between the first and second is kept. Input without the tag
        // gets the insert and a closing tag appended.
        String[] parts = html.split("</body>");
        if (parts.length > 0) {
            result.append(parts[0]);
            result.append(insert);
            result.append("</body>");
            if (parts.length > 1) {
                result.append(parts[1]);
            }
        }
        return result.toString();
    }

    public static String buttonHtml(String title) {
        return  "<br><br><button onclick=\"htmlButton.performClick();\" style=\"background-color: #877454; border-color: #877454; color: white; width: 100%; padding: 12px; font-family: Roboto; border-style: solid; :active { background-color: red; } :focus { background-color: red; } \"type=\"button\">"
                + title
                + ""
                + "</button></br></br>";
    }

    public static String linkHtml(String link) {
        return "<div style=\"width: 100%; margin: 24px 0px 24px 0px;\">" +
                "<a id=\"linkId\" href=\"#\" style=\"font-size: 18px;\" onclick=\"htmlLink.performClick();return false;\">" +
                link +
                "</a></div>";
    }

    private static String FOOTNOTE_MARKER = "<br><br><b>Przypisy:</b>";

    /**
     * <br> becomes a space first so words on either side stay apart; the lazy pattern then removes
     * every other tag individually.
     */
    public static String stripHtml(String htmlString) {
        return htmlString
                .replace("<br>", " ")
                .replaceAll("<.*?>", "")
                .trim();
    }

    public static String extractFootnote(String src, String number, String previousNumber) {
        // Splitting by found footnote ranges.
        String patternStart = "<b>" + number + "</b>";
        // The end marker is previousNumber plus one in bold. For example, number "3" with
        // previousNumber "3" cuts from <b>3</b> up to <b>4</b>. A non-numeric previousNumber
        // counts as 0, so the end marker becomes <b>1</b>.
        Integer prevNumber = null;
        try {
            prevNumber = Integer.valueOf(previousNumber);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        prevNumber = prevNumber != null ? prevNumber : 0;
        prevNumber = prevNumber + 1;
        String splitBy = "<b>" + prevNumber + "</b>";

        String result = "";
        int start = src.indexOf(patternStart);
        int end = src.indexOf(splitBy);

        if (end == -1)
            end = src.indexOf(FOOTNOTE_MARKER);

        try {
            // When neither end marker is found, the slice stops at length - 1. A missing start
            // (-1), or an end before the start, throws and yields an empty result. The replace
            // removes the bold footnote number itself.
            result = src.substring(start, end != -1 ? end : src.length() - 1)
                    .replaceAll("<b>(.*?)</b>", "");
        } catch (Exception ex) {
            // Split failed, just return...
            return "";
        }

        return stripHtml(result);
    }
}
