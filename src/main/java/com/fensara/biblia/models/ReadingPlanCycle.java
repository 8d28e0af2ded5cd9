/*
 * Describes one numbered cycle of a reading plan, holding one old and one new testament part as
 * foreign rows and a link back to its plan. All three links use foreignAutoRefresh, so ORMLite
 * loads the referenced objects when a cycle is read. The stored column holds only each referenced
 * row's key, so those rows need keys before the cycle is saved.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ReadingPlanCycle implements Serializable {

	@SerializedName("dbId")
	@DatabaseField(generatedId = true)
	private int id;

	@SerializedName("id")
	@DatabaseField
	private int apiId;

	@Expose
	@DatabaseField
	private int number;

	@Expose
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ReadingPlanTestament newTestament;

	@Expose
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ReadingPlanTestament oldTestament;

	/**
	 * Back link used to find a plan's cycles, because ReadingPlan's cycles list is not stored.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ReadingPlan readingPlan;

	public ReadingPlanCycle(){
	}

	public int getApiId() {
		return apiId;
	}

	public ReadingPlanTestament getNewTestament() {
		return newTestament;
	}

	public int getNumber() {
		return number;
	}

	public ReadingPlanTestament getOldTestament() {
		return oldTestament;
	}

	public ReadingPlan getReadingPlan() {
		return readingPlan;
	}

	public void setNewTestament(ReadingPlanTestament newTestament) {
		this.newTestament = newTestament;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOldTestament(ReadingPlanTestament oldTestament) {
		this.oldTestament = oldTestament;
	}

	public void setReadingPlan(ReadingPlan readingPlan) {
		this.readingPlan = readingPlan;
	}
}
