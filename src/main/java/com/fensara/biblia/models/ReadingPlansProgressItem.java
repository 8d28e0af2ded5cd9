/*
 * Records one step of reading-plan progress as plan, testament, cycle and snippet numbers in an
 * ORMLite table with a generated key. equals looks at snippetId alone, so list lookups and
 * removals that use equals treat two items with the same snippetId as the same, whatever their
 * other fields.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ReadingPlansProgressItem implements Serializable {

	@DatabaseField(generatedId = true)  // real primary key
	private int id;

	@Expose
	@DatabaseField
	private int planId;

	@Expose
	@DatabaseField
	private int testament;

	@Expose
	@DatabaseField
	private int cycleId;

	@Expose
	@DatabaseField
	private int snippetId;

	public int getCycleId() {
		return cycleId;
	}

	public int getId() {
		return id;
	}

	public int getPlanId() {
		return planId;
	}

	public int getSnippetId() {
		return snippetId;
	}

	public int getTestament() {
		return testament;
	}

	public void setCycleId(int cycleId) {
		this.cycleId = cycleId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setSnippetId(int snippetId) {
		this.snippetId = snippetId;
	}

	public void setTestament(int testament) {
		this.testament = testament;
	}

	@Override
	public String toString() {
		return "ReadingPlansProgressItem{" +
				"planId=" + planId +
				", testament='" + testament +
				", cycleId='" + cycleId +
				", snippetId='" + snippetId +
				'}';
	}

	public ReadingPlansProgressItem(){
	}

	/**
	 * Sets only snippetId, which is all equals needs; e.g. new ReadingPlansProgressItem(42) equals
	 * any item with snippetId 42, while its planId, testament and cycleId stay 0.
	 */
	public ReadingPlansProgressItem(int snippetId){
		this.snippetId = snippetId;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof ReadingPlansProgressItem) {
			ReadingPlansProgressItem object = (ReadingPlansProgressItem) o;
			return snippetId == object.snippetId;
		} else {
			// Objects of other types fall back to identity comparison.
			return super.equals(o);
		}
	}
}
