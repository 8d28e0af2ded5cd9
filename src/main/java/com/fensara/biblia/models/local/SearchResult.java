/*
 * Records one text search hit: the searched word, the text to show, an index, how many times the
 * word occurred, and the Chapter and Book where it was found. The constructor sets every field,
 * and there are no setters.
 */
package com.fensara.biblia.models.local;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;

public class SearchResult {

    String  searchWord;
    String  textToDisplay;
    int     index;
    int     numberOfOccurence;
    Chapter chapter;
    Book    book;

    public Book getBook () {
        return book;
    }

    public Chapter getChapter () {
        return chapter;
    }

    public int getIndex () {
        return index;
    }

    public int getNumberOfOccurence () {
        return numberOfOccurence;
    }

    public String getSearchWord () {
        return searchWord;
    }

    public String getTextToDisplay () {
        return textToDisplay;
    }

    public SearchResult (String searchWord, String textToDisplay, int index, int numberOfOccurence, Chapter chapter, Book book) {
        this.searchWord = searchWord;
        this.textToDisplay = textToDisplay;
        this.index = index;
        this.numberOfOccurence = numberOfOccurence;
        this.chapter = chapter;
        this.book = book;
    }

    /**
     * Reads chapter.getNumber() and book.getShortTitle(), so both must be non-null or this throws
     * a NullPointerException.
     */
    @Override
    public String toString () {
        return "Result{" +
            "searchWord='" + searchWord + '\'' +
            ", textToDisplay='" + textToDisplay + '\'' +
            ", index=" + index +
            ", numberOfOccurence=" + numberOfOccurence +
            ", chapterNumber=" + chapter.getNumber() +
            ", book=" + book.getShortTitle() +
            '}';
    }
}
