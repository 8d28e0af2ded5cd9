/*
 * Maps one verse label to an ORMLite table row, together with its index, chapter, book and
 * translation numbers. The label is kept as a String. No field is declared as an id, so rows are
 * found by these columns.
 */
package com.fensara.biblia.models;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VerseNumber {

  /**
   * ORMLite builds rows through this no-argument constructor and then fills in the annotated
   * fields.
   */
  public VerseNumber () {
  }

  @DatabaseField
         String number;
  @DatabaseField
         int    index;
  @DatabaseField
         int    chapter;
  @DatabaseField
         int    book;
  @DatabaseField
         int    translation;

  public int getBook () {
    return book;
  }

  public int getChapter () {
    return chapter;
  }

  public int getIndex () {
    return index;
  }

  public String getNumber () {
    return number;
  }

  public int getTranslation () {
    return translation;
  }

  public void setBook (int book) {
    this.book = book;
  }

  public void setChapter (int chapter) {
    this.chapter = chapter;
  }

  public void setIndex (int index) {
    this.index = index;
  }

  public void setNumber (String number) {
    this.number = number;
  }

  public void setTranslation (int translation) {
    this.translation = translation;
  }

  public VerseNumber (String number, int index, int chapter, int book, int translation) {
    this.number = number;
    this.index = index;
    this.chapter = chapter;
    this.book = book;
    this.translation = translation;
  }
}
