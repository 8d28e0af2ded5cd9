/*
 * Groups eleven integer priorities, one for each widget kind named by its fields, with a getter
 * and a setter for each. Values are stored as given, with no range or uniqueness check, so two
 * kinds may share a priority.
 */
package com.fensara.biblia.models.local;

public class WidgetPriorities {

    /**
     * The fields are package-private, so classes in this package can change them without going
     * through the setters.
     */
    int bible;
    int weltatix;
    int patron;
    int pontifex;
    int prayer;
    int favouritePrayers;
    int reading;
    int readingPlan;
    int support;
    int lectiodivina;
    int random;

    /**
     * All eleven parameters are plain ints taken by position; passing two of them in swapped order
     * still compiles, so callers must follow this exact order from bible to random.
     */
    public WidgetPriorities (int bible, int weltatix, int patron, int pontifex, int prayer, int favouritePrayers, int reading, int readingPlan, int support, int lectiodivina, int random) {
        this.bible = bible;
        this.weltatix = weltatix;
        this.patron = patron;
        this.pontifex = pontifex;
        this.prayer = prayer;
        this.favouritePrayers = favouritePrayers;
        this.reading = reading;
        this.readingPlan = readingPlan;
        this.support = support;
        this.lectiodivina = lectiodivina;
        this.random = random;
    }

    public int getBible () {
        return bible;
    }

    public int getWeltatix () {
        return weltatix;
    }

    public int getFavouritePrayers () {
        return favouritePrayers;
    }

    public int getPatron () {
        return patron;
    }

    public int getPontifex () {
        return pontifex;
    }

    public int getPrayer () {
        return prayer;
    }

    /**
     * The field is spelled lectiodivina while the accessors use LectioDivina; both refer to the
     * same value.
     */
    public int getLectioDivina () { return lectiodivina; }

    public int getRandom () { return random; }

    public int getReading () {
        return reading;
    }

    public int getReadingPlan () {
        return readingPlan;
    }

    public int getSupport () {
        return support;
    }

    public void setBible (int bible) {
        this.bible = bible;
    }

    public void setWeltatix (int weltatix) {
        this.weltatix = weltatix;
    }

    public void setFavouritePrayers (int favouritePrayers) {
        this.favouritePrayers = favouritePrayers;
    }

    public void setLectioDivina (int lectioDivina) { this.lectiodivina = lectioDivina; }

    public void setPatron (int patron) {
        this.patron = patron;
    }

    public void setPontifex (int pontifex) {
        this.pontifex = pontifex;
    }

    public void setPrayer (int prayer) {
        this.prayer = prayer;
    }

    /**
     * Like the other setters, this stores whatever int is passed, including a negative one.
     */
    public void setRandom (int random) { this.random = random; }

    public void setReading (int reading) {
        this.reading = reading;
    }

    public void setReadingPlan (int readingPlan) {
        this.readingPlan = readingPlan;
    }

    public void setSupport (int support) {
        this.support = support;
    }
}
