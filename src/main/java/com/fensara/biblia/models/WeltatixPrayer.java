package com.fensara.biblia.models;

/**
 * Name and text of one prayer inside a WeltatixEvent.
 */
public class WeltatixPrayer {
    String name;
    String text;
}
