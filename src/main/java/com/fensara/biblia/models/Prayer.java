/*
 * Represents one prayer stored through ORMLite and read from JSON, where the server "id", "name"
 * and "text" land in apiId, title and content. It belongs to a PrayerType through a foreign column
 * that ORMLite refreshes on read, and it exposes its title as the TextItem text. slug() builds an
 * ASCII-only form of the title and stores it in the slug field, and nothing else in the class sets
 * that field.
 */
package com.fensara.biblia.models;

import items.TextItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Date;

@DatabaseTable
public class Prayer implements Serializable, TextItem {

	@SerializedName("dbId")
	@DatabaseField(generatedId = true)
	private int id;

	@SerializedName("id")
	@DatabaseField
	private int apiId;

	@Expose
	@DatabaseField
	private String slug;

	@SerializedName("category_name")
	@DatabaseField
	private String categoryName;

    @SerializedName("category_id")
	@DatabaseField
	private int categoryId;

	@SerializedName("name")
	@DatabaseField
	private String title;

	@SerializedName("text")
	@DatabaseField
	private String content;

	@SerializedName("lang")
	@DatabaseField
	private String language;

	@DatabaseField(dataType = DataType.DATE)
	private Date updateDate;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private PrayerType prayerType;

	/**
	 * Local flag with no SerializedName; it defaults to false for new objects.
	 */
	@DatabaseField
	private boolean isFavorite;

	public Prayer(){
	}

	/**
	 * Builds a local prayer without apiId, slug, category or language; those fields stay 0 or
	 * null.
	 */
	public Prayer(Date date, String content, String title, PrayerType type) {
		this.updateDate = date;
		this.content = content;
		this.title = title;
		this.prayerType = type;
	}

	public int getApiId() {
		return apiId;
	}

	public int getCategoryId() {
		return categoryId;
	}

    public String getCategoryName(){return categoryName;}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public PrayerType getPrayerType() {
		return prayerType;
	}

	public String getSlug() {
		return slug;
	}

	/**
	 * Lists show the title, not the prayer text.
	 */
	@Override
	public String getText() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setApiId(int apiId) {
		this.apiId = apiId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPrayerType(PrayerType prayerType) {
		this.prayerType = prayerType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Requires a non-null title. ł and Ł are swapped by hand because NFD does not split them into
	 * a base letter and a mark. NFD then splits the other accented letters, and removing every
	 * non-ASCII char drops the marks; e.g. "Zażółć" becomes "Zazolc", while spaces and punctuation
	 * stay.
	 */
	public void slug() {
		String sl = getTitle().replaceAll("ł","l").replaceAll("Ł", "L");
		sl = Normalizer.normalize(sl, Normalizer.Form.NFD);
		sl = sl.replaceAll("[^\\p{ASCII}]", "");
		slug = sl;
	}
}
