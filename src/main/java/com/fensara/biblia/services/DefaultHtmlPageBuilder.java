/*
 * Builds the concrete page builder by filling the inherited marker service, reader settings and
 * theme service from one context and source object during construction, so setText and toHtml find
 * them ready.
 */
package com.fensara.biblia.services;

import android.content.Context;

public final class DefaultHtmlPageBuilder extends HtmlPageBuilder {

    private Context context;

    private Object source;

    private DefaultHtmlPageBuilder(Context context, Object source) {

        this.context = context;
        this.source = source;
        this.initComponents();
    }

    public static DefaultHtmlPageBuilder create(Context context, Object source) {
        return new DefaultHtmlPageBuilder(context, source);
    }

    private void initComponents() {

        markerService = DefaultMarkerService.create(context, source);
        settings = DefaultReaderSettings.create(context, source);
        selectionSettings = ThemeService.createWithExtra(context, source);
    }
}
