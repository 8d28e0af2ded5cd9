/*
 * Names one reading plan and carries its cycles, stored through ORMLite with the server "id" kept
 * apart from the local generated dbId that getId returns.
 */
package com.fensara.biblia.models;

import items.TextItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class ReadingPlan implements Serializable, TextItem {

	@Expose
	@SerializedName("id")
	@DatabaseField
	private int apiId;

	@DatabaseField(generatedId = true) // real primary key
	private int dbId;

	@Expose
	@DatabaseField
	private String name;

	/**
	 * Not stored in this table; each ReadingPlanCycle links back through its readingPlan column
	 * instead.
	 */
	@Expose
	private List<ReadingPlanCycle> cycles;

	public ReadingPlan(){
	}

	public int getApiId() {
		return apiId;
	}

	public List<ReadingPlanCycle> getCycles() {
		return cycles;
	}

	public int getId() {
		return dbId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Lists show the plan name.
	 */
	@Override
	public String getText() {
		return name;
	}

	public void setApiId(int apiId) {
		this.apiId = apiId;
	}

	public void setCycles(List<ReadingPlanCycle> cycles) {
		this.cycles = cycles;
	}

	public void setName(String name) {
		this.name = name;
	}
}
