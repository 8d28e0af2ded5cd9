/*
 * Lets one list hold both week header rows and reading-plan snippet rows: the week constructor
 * leaves snippet null, and isHeader reports that as a header.
 */
package com.fensara.biblia.models.local;

import com.fensara.biblia.models.ReadingPlanSnippet;

public class ReadingPlanSnippetWrapper {

    private int                week;
    private ReadingPlanSnippet snippet;

    public ReadingPlanSnippetWrapper (ReadingPlanSnippet snippet) {
        this.snippet = snippet;
    }

    public ReadingPlanSnippet getSnippet () {
        return snippet;
    }

    public int getWeek () {
        return week;
    }

    public ReadingPlanSnippetWrapper (int week) {
        this.week = week;
    }

    /**
     * Any wrapper whose snippet is null counts as a header, including one built with a null
     * snippet or cleared through setSnippet(null).
     */
    public boolean isHeader () {
        return snippet == null;
    }

    public void setSnippet (ReadingPlanSnippet snippet) {
        this.snippet = snippet;
    }

    public void setWeek (int week) {
        this.week = week;
    }
}
