/*
 * Groups prayers under one category title, stored through ORMLite with the JSON "category" key as
 * the title and "id" as apiId. Its title is also its TextItem text.
 */
package com.fensara.biblia.models;

import items.TextItem;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class PrayerType implements Serializable, TextItem {

	@DatabaseField(generatedId = true)
	@SerializedName("dbId")
	private int id;

	@DatabaseField
	@SerializedName("id")
	private int apiId;

	@DatabaseField
	@SerializedName("category")
	private String title;

	@DatabaseField
	@SerializedName("lang")
	private String language;

	/**
	 * Not a DatabaseField, so it is not stored in this table; prayers point back through their own
	 * prayerType column, and this list holds only what a caller sets.
	 */
	private List<Prayer> prayers;

	public PrayerType(String title){
		this.title = title;
	}

	public PrayerType(){
	}

	public int getApiId() {
		return apiId;
	}

	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public List<Prayer> getPrayers() {
		return prayers;
	}

	@Override
	public String getText() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setApiId(int apiId) {
		this.apiId = apiId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPrayers(List<Prayer> prayers) {
		this.prayers = prayers;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
