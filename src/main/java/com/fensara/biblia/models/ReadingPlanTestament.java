/*
 * Groups the snippets of one testament part of a cycle with a description and info text, stored
 * through ORMLite with a generated key.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class ReadingPlanTestament implements Serializable {

	@DatabaseField(generatedId = true)  // real primary key
	private int id;

	@Expose
	@DatabaseField
	private String description;

	@Expose
	@DatabaseField
	private String info;

	/**
	 * Not stored here; snippets point back through their testament column, so this list holds only
	 * what is set on it.
	 */
	@Expose
	private List<ReadingPlanSnippet> plan;

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}


	public String getInfo() {
		return info;
	}

	public List<ReadingPlanSnippet> getPlan() {
		return plan;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public void setInfo(String info) {
		this.info = info;
	}

	public void setPlan(List<ReadingPlanSnippet> plan) {
		this.plan = plan;
	}

	public ReadingPlanTestament(){
	}


}
