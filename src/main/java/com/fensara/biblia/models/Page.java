/*
 * Keeps one page of content tied to a plan, stored through ORMLite, with the JSON "id" mapped to
 * planId and the local generated key to "dbId". copyData moves every field except the local key
 * from another Page, so an existing row can take fresh server data and keep its own primary key.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Page implements Serializable {

	/**
	 * Local key generated by ORMLite; copyData leaves it untouched.
	 */
	@DatabaseField(generatedId = true)
	@SerializedName("dbId")
	private int id;

	@DatabaseField
	@SerializedName("id")
	private int planId;

	@DatabaseField
	private int type;

	@DatabaseField
	private String content;

	@DatabaseField
	private String updateDate;

	@DatabaseField
	private String explanation;

	@DatabaseField
	private String secondExplanation;

	public Page(){}

	/**
	 * The source must be non-null. Its id is not copied, so this object keeps pointing at its own
	 * row while taking the other page's plan id, type, content, date and both explanations.
	 */
	public void copyData(Page page){
		this.planId = page.getPlanId();
		this.type = page.getType();
		this.content = page.getContent();
		this.updateDate = page.getUpdateDate();
		this.explanation = page.getExplanation();
		this.secondExplanation = page.getSecondExplanation();
	}

	public String getContent() {
		return content;
	}

	public String getExplanation() {
		return explanation;
	}

	public int getPlanId() {
		return planId;
	}

	public String getSecondExplanation() {
		return secondExplanation;
	}

	public int getType() {
		return type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public void setPlanId(int id) {
		this.planId = id;
	}

	public void setSecondExplanation(String secondExplanation) {
		this.secondExplanation = secondExplanation;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
