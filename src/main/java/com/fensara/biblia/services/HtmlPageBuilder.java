/*
 * Assembles a full HTML page for a web view from the reader's text and settings. Callers first add
 * scripts, stylesheets and inline styles. They then call setText, which also adds the marker and
 * selection background rules, and finally toHtml. That writes head tags for font, size, line
 * height, optional color and the added resources, followed by the text. Subclasses must fill
 * markerService, settings and selectionSettings before setText or toHtml run.
 */
package com.fensara.biblia.services;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlPageBuilder {

    String text;

    /**
     * null means toHtml writes no color rule.
     */
    Integer textColor = null;

    MarkerService markerService;

    ReaderSettings settings;

    ThemeServiceBase selectionSettings;

    List<String> scripts = new ArrayList<>();

    List<String> stylesheets = new ArrayList<>();

    List<String> styles = new ArrayList<>();

    public void addScript(String script) {

        // Asset paths are given relative to the app's asset folder; the prefix turns them into
        // file URLs a web view can load.
        this.scripts.add("file:///android_asset/" + script);
    }

    public void addStyle(String style) {

        styles.add(style);
    }

    public void addStylesheet(String stylesheet) {

        stylesheets.add("file:///android_asset/" + stylesheet);
    }

    /**
     * setText must have been called first, since text is read without a null check.
     */
    public String toHtml() {

        StringBuilder html = new StringBuilder();

        html.append("<html>");
        html.append("<head>");
        html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
        html.append("<meta name=\"viewport\" content=\"height=device-height, initial-scale=1\">");
        html.append(String.format("<style>@font-face {\n" +
                "    font-family: TxtFont;\n" +
                "    src: url(\"file:///android_asset/%s\")\n" +
                "}</style>", settings.getSelectedFont().getFileName()));
        html.append(String.format("<style>body {\n" +
                "    font-size: %dpx;\n" +
                "}</style>", settings.getFontSize()));
        // Adds 25 to the stored spacing, so the default 100 gives line-height: 125%.
        html.append(String.format("<style>body {\n" +
                "    line-height: %d%%;\n" +
                "}</style>", settings.getLineSpacing() + 25));

        if(textColor != null)
            html.append(String.format("<style>body{color: #%06X;}</style>", textColor & 0xFFFFFF));

        for(String script : scripts){
            html.append(String.format("<script type=\"text/javascript\" src=\"%s\"></script>", script));
        }

        for(String stylesheet : stylesheets){
            html.append(String.format("<link type=\"text/css\" rel=\"stylesheet\" href=\"%s\">", stylesheet));
        }

        for(String style : styles){
            html.append(String.format("<style>%s</style>", style));
        }

        html.append("</head>");
        html.append("<body>");
        // Carriage returns become line breaks; other newline characters pass through unchanged.
        text = text.replace("\r", "<BR>");
        html.append(text);
        html.append("</body>");
        html.append("</html>");

        return html.toString();
    }

    public void setText(String text) {

        this.text = text;

        // Each call appends both rules again, so styles grows if setText is called more than once
        // on the same builder.
        addStyle(".marked{\n" +
                "    background-color: " + markerService.getMarkerColor() + ";\n" +
                "}");

        addStyle(".selected{\n" +
                "    background-color: " + selectionSettings.getAccentColorHex() + ";\n" +
                "}");
    }

    public void setTextColor(int color) {

        this.textColor = color;
    }
}
