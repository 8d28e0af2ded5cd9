/*
 * Describes one extra item read by Gson, which can be HTML content, an app package or a PDF link,
 * chosen by the type code. It also serves as a TextItem whose display text is its name.
 */
package com.fensara.biblia.models;

import items.TextItem;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Extra implements Serializable, TextItem {

    /**
     * Codes held in type. The class itself does not check that type matches which of appPackage,
     * pdfUrl or htmlContent is set.
     */
    public static final int TYPE_HTML = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_PDF = 2;

    @Expose
    private String name;

    @Expose
    private int type;

    @Expose
    private String appPackage;

    @Expose
    private String pdfUrl;

    @Expose
    private String htmlContent;

    public String getAppPackage() {
        return appPackage;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getName() {
        return name;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    @Override
    public String getText() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
