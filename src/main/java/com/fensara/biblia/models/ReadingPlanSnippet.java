/*
 * Holds one reading entry of a plan testament, indexed by week and day, with text fields and an
 * audio link, stored through ORMLite. The server "id" is kept in apiId while dbId is the local
 * key. The testament foreign column ties each snippet to its ReadingPlanTestament, because the
 * testament's own list is not stored.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ReadingPlanSnippet implements Serializable {

	@Expose
	@SerializedName("id")
	@DatabaseField
	private int apiId;

	@Expose
	@DatabaseField
	private int day;

	@Expose
	@DatabaseField
	private int week;

	@Expose
	@DatabaseField
	private String sygle;

	@Expose
	@DatabaseField
	private String audiourl;

	@Expose
	@DatabaseField
	private String dayInfo;

	@Expose
	@DatabaseField
	private String bookName;

	@Expose
	@DatabaseField
	private String bookInfo;

	/**
	 * Separate from apiId, so saving the same server snippet twice gives two rows with different
	 * dbIds.
	 */
	@DatabaseField(generatedId = true)  // real primary key
	private int dbId;


	/**
	 * ORMLite loads this in full along with the snippet through foreignAutoRefresh.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ReadingPlanTestament testament;

	public int getApiId() {
		return apiId;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public String getBookInfo() {
		return bookInfo;
	}

	public String getBookName() {
		return bookName;
	}

	public int getDay() {
		return day;
	}

	public String getDayInfo() {
		return dayInfo;
	}

	public String getSygle() {
		return sygle;
	}

	public ReadingPlanTestament getTestament() {
		return testament;
	}

	public int getWeek() {
		return week;
	}

	public void setApiId(int apiId) {
		this.apiId = apiId;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public void setBookInfo(String bookInfo) {
		this.bookInfo = bookInfo;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDayInfo(String dayInfo) {
		this.dayInfo = dayInfo;
	}

	public void setSygle(String sygle) {
		this.sygle = sygle;
	}

	public void setTestament(ReadingPlanTestament testament) {
		this.testament = testament;
	}

	public void setWeek(int week) {
		this.week = week;
	}



	public ReadingPlanSnippet(){
	}

	@Override
	public String toString() {
		// Prints only week and day followed by a newline; e.g. week 2, day 3 gives "Snippet{2, 3}"
		// and a line break, so a printed list shows one snippet per line.
		return "Snippet{" +
				week + ", " + day +
				'}' +
				"\n";
	}
}
