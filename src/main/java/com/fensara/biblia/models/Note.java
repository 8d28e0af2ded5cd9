/*
 * Holds one user note attached to a range of verses in a chapter, stored through ORMLite and
 * exchanged as JSON through Gson, where the local generated key travels as "dbId" and the server
 * key as "id". The list-based constructor derives the first and last verse ids and the joined
 * verse text from the verses it gets, while the other constructor takes the verse text ready-made.
 * isNew and apiId track sync state: isUploaded is true once an apiId is set, and setNew and setOld
 * flip the flag. equals matches notes by verse range, verse ids, book and chapter number, not by
 * note text or key.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.fensara.biblia.models.local.Verse;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class Note implements Serializable {

	/**
	 * Local key generated by the database; it is 0 until the row is created and is written as
	 * "dbId" in JSON.
	 */
	@DatabaseField(generatedId = true)
	@SerializedName("dbId")
	private int id;

	/**
	 * Server key; null means the note has not been uploaded, which isUploaded relies on.
	 */
	@DatabaseField
	@SerializedName("id")
	private Integer apiId;

	@DatabaseField
	@SerializedName("text")
	private String content;

	/* These are indexes of verse in bible */
	@DatabaseField
	@SerializedName("from_verse_index")
	private int verseFromIndex;

	@DatabaseField
	@SerializedName("to_verse_index")
	private int verseToIndex;

	/* Ids of the first and last verse of the note */
	@DatabaseField
	@SerializedName("from_verse")
	private String verseFrom;

	@DatabaseField
	@SerializedName("to_verse")
	private String verseTo;

	/**
	 * Text of the covered verses; the list constructor builds it by joining each verse's content.
	 */
	@DatabaseField
	private String verseContent;

	/**
	 * Both constructors set this to true, while the no-argument constructor leaves it false
	 * because a boolean field defaults to false.
	 */
	@DatabaseField
	private boolean isNew;

	/**
	 * With foreignAutoRefresh, ORMLite loads the full Chapter whenever a Note is read, not just
	 * its id.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Chapter chapter;
	/**
	 * chapterNumber and bookNumber have no DatabaseField, so they are not stored in the Note table
	 * and read back as 0 unless set; equals still compares them.
	 */
	private int chapterNumber;
	private int bookNumber;

	/**
	 * ORMLite needs this no-argument constructor to build the rows it reads.
	 */
	public Note(){}

	public Note(Chapter chapter, String content,
	            List<Verse> verses,
	            int verseIndexFrom, int verseIndexTo) {
		this.chapter = chapter;
		this.content = content;
		this.verseFromIndex = verseIndexFrom;
		this.verseToIndex = verseIndexTo;
		this.isNew = true;

		// With a null or empty list, verseFrom, verseTo and verseContent stay null. Otherwise the
		// ids come from the first and last list elements, so list order decides them; e.g. verses
		// with ids a, b, c give verseFrom a and verseTo c.
		if(verses != null && !verses.isEmpty()) {
			this.verseFrom = verses.get(0).getId();
			this.verseTo = verses.get(verses.size()-1).getId();
			this.verseContent = createVerseContentFromVerses(verses);
		}
	}

	/**
	 * Takes the verse text as given; verseFrom and verseTo stay null here, and equals treats two
	 * null ids as matching.
	 */
	public Note(Chapter chapter, String content,
	            String verseContent,
	            int verseIndexFrom, int verseIndexTo,
	            String verseContentFrom, String verseContentTo) {
		this.chapter = chapter;
		this.content = content;
		this.verseContent = verseContent;
		this.verseFromIndex = verseIndexFrom;
		this.verseToIndex = verseIndexTo;
		this.isNew = true;
	}

	/**
	 * Joins the verse texts in list order with no separator, e.g. "A." and "B." give "A.B.".
	 */
	private String createVerseContentFromVerses(List<Verse> verses) {
		String verseContent = "";
		for(Verse v : verses) {
			verseContent += v.getContent();
		}
		return verseContent;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof Note) {
			Note object = (Note) o;
			// verseFrom and verseTo may be null; two null ids count as equal.
			return verseFromIndex == object.verseFromIndex &&
					verseToIndex == object.verseToIndex &&
					(verseFrom == null ? object.verseFrom == null : verseFrom.equals(object.verseFrom)) &&
					(verseTo == null ? object.verseTo == null : verseTo.equals(object.verseTo)) &&
					bookNumber == object.bookNumber &&
					chapterNumber == object.chapterNumber;

		} else {
			// For anything that is not a Note this falls back to Object identity, which is false
			// for any other object.
			return super.equals(o);
		}
	}

	public Integer getApiId() {
		return apiId;
	}

	public void setApiId(Integer apiId) {
		this.apiId = apiId;
	}

	public int getBookNumber() {
		return bookNumber;
	}

	public void setBookNumber(int bookNumber) {
		this.bookNumber = bookNumber;
	}

	public Chapter getChapter() {
		return chapter;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getVerseContent() {
		return verseContent;
	}

	public void setVerseContent(String verseContent) {
		this.verseContent = verseContent;
	}

	public String getVerseFrom() {
		return verseFrom;
	}

	public void setVerseFrom(String verseFrom) {
		this.verseFrom = verseFrom;
	}

	public int getVerseFromIndex() {
		return verseFromIndex;
	}

	public void setVerseFromIndex(int verseFromIndex) {
		this.verseFromIndex = verseFromIndex;
	}

	public String getVerseTo() {
		return verseTo;
	}

	public void setVerseTo(String verseTo) {
		this.verseTo = verseTo;
	}

	public int getVerseToIndex() {
		return verseToIndex;
	}

	public void setVerseToIndex(int verseToIndex) {
		this.verseToIndex = verseToIndex;
	}

	/**
	 * Checks if note from range verseFrom-verseTo contains at least one verse
	 * from range givenVerseFrom-givenVerseTo
	 * @param givenVerseFrom from
	 * @param givenVerseTo to
	 */
	public boolean isBetween(int givenVerseFrom, int givenVerseTo) {
		// Only tests whether either endpoint of the note's own range lies inside the inclusive
		// given range; e.g. a note at indexes 3 to 7 against 5 to 9 matches because 7 falls
		// inside, while a note at 1 to 2 does not.
		return ((verseFromIndex >= givenVerseFrom && verseFromIndex <= givenVerseTo) ||
				(verseToIndex >= givenVerseFrom && verseToIndex <= givenVerseTo));
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew() {
		isNew = true;
	}

	public void setOld() {
		isNew = false;
	}

	/**
	 * A note counts as uploaded as soon as it has a server key, whatever the value of isNew.
	 */
	public boolean isUploaded() {
		return getApiId() != null;
	}

	@Override
	public String toString() {
		// Lists only the scalar fields; the chapter reference is left out.
		return "Note{" +
				"apiId=" + apiId +
				", content='" + content + '\'' +
				", verseFromIndex=" + verseFromIndex +
				", verseToIndex=" + verseToIndex +
				", verseFrom='" + verseFrom + '\'' +
				", verseTo='" + verseTo + '\'' +
				", verseContent='" + verseContent + '\'' +
				", isNew=" + isNew +
				", chapterNumber=" + chapterNumber +
				", bookNumber=" + bookNumber +
				", id=" + id +
				'}';
	}
}
