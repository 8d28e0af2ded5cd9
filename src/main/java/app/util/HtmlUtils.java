package app.util;

public abstract class HtmlUtils {

    /**
     * Inserts before the first </body> and keeps only the text up to a second one. Without any
     * </body>, one is appended after the insert; empty html yields insert + "</body>".
     */
    public static String insertAtBodyEnd(String html, String insert) {
        StringBuilder result = new StringBuilder();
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

    /**
     * The onclick calls a JavaScript object named htmlButton, which must be exposed to the page.
     */
    public static String buttonHtml(String title) {
        return  "<br><br><button onclick=\"htmlButton.performClick();\" style=\"background-color: #877454; border-color: #877454; color: white; width: 100%; padding: 12px; font-family: Roboto; border-style: solid; :active { background-color: red; } :focus { background-color: red; } \"type=\"button\">"
                + title
                + ""
                + "</button></br></br>";
    }

    /**
     * Clicking calls htmlLink.performClick() and returns false, so the "#" href does not navigate.
     */
    public static String linkHtml(String link) {
        return "<div style=\"width: 100%; margin: 24px 0px 24px 0px;\">" +
                "<a id=\"linkId\" href=\"#\" style=\"font-size: 18px;\" onclick=\"htmlLink.performClick();return false;\">" +
                link +
                "</a></div>";
    }

}
