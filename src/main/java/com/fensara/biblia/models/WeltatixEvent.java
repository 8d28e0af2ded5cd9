/*
 * Plain holder for a named event and its list of WeltatixPrayer entries, and it carries no ORMLite
 * or Gson annotations.
 */
package com.fensara.biblia.models;

import java.util.List;

public class WeltatixEvent {
    List<WeltatixPrayer> events;
    String name;

    public List<WeltatixPrayer> getEvents() {
        return events;
    }

    public String getName() {
        return name;
    }

    public void setEvents(List<WeltatixPrayer> events) {
        this.events = events;
    }

    public void setName(String name) {
        this.name = name;
    }
}
