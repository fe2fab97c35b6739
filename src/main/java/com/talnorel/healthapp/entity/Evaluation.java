/*
 * Maps one evaluation row of the xUtils table "evaluation": who rated whom (userFrom, userTo,
 * nameFrom), when, and free-form text in three item columns plus other. Those columns are plain
 * Strings, and nothing here parses or checks the structure that the field comments describe. Only
 * equals is overridden, and it compares createAt and id.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "evaluation")
public class Evaluation extends BaseEntity {
	@Column(name = "_id", isId = true, autoGen = false)
	private int id;
	/**
	 * create_at:评价时间
	 */
	@Column(name = "create_at")
	private long createAt;
	/**
	 * item_one:
	 * ①JSONObject(5项提问)Arrays<JSONObject>-{question'value:'-'question'}
	 
	 * ②String(评价)Arrays<String>--{√int}
	 * item_two:
	 * ①JSONObject      (印象)Arrays<JSONObject>--{√int}
	 * ②String(住院评价)Arrays<String>--{√int}
	 * item_three:
	 * ①String         (手术)[{'departmentname':'科室','surgicaname':'手术名称','surgicaldate':‘手术日期’}]
	 * ②JSONObject(服药)Arrays<String>--{√int}
	 */
	@Column(name = "item_one")
	private String itemone;
	@Column(name = "item_two")
	private String itemtwo;
	@Column(name = "item_three")
	private String itemthree;
	/**
	 * other:
	 * ①用药(不维药)Arrays<JSONObject>--{'name':'名字','measure':'-'量词','days':'-' 天}
	 * ②大病交代Arrays<JSONObject>--{'name:'疾病','date':'-'时间}
	 * ③过敏Arrays<String>--{[过敏原]}
	 */
	@Column(name = "other")
	private String other;
	/**
	 * user_from：评价人ID 
	 * user_to：被评价人ID
	 */
	@Column(name = "user_from")
	private int userFrom;
	@Column(name = "user_to")
	private int userTo;
	
	@Column(name = "nameFrom")
	private String nameFrom;

	public String getNameFrom() {
		return nameFrom;
	}

	public void setNameFrom(String nameFrom) {
		this.nameFrom = nameFrom;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public String getItemone() {
		return itemone;
	}

	public void setItemone(String itemone) {
		this.itemone = itemone;
	}

	public String getItemtwo() {
		return itemtwo;
	}

	public void setItemtwo(String itemtwo) {
		this.itemtwo = itemtwo;
	}

	public String getItemthree() {
		return itemthree;
	}

	public void setItemthree(String itemthree) {
		this.itemthree = itemthree;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public int getUserFrom() {
		return userFrom;
	}

	public void setUserFrom(int userFrom) {
		this.userFrom = userFrom;
	}

	public int getUserTo() {
		return userTo;
	}

	public void setUserTo(int userTo) {
		this.userTo = userTo;
	}
	
	
	/**
     * 重写equals操作，两个评价数据相同表示其createAt和id相同
     * @see java.lang.Object#equals(java.lang.Object)
     */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		
		if(null != o){
			// Any non-Evaluation argument makes this cast throw ClassCastException rather than
			// return false.
			Evaluation target = (Evaluation) o;
			// The argument's createAt must not be -1 and must equal this one, and the ids must
			// match. Example: createAt 1000 and id 4 on both gives true, while createAt -1 on the
			// argument gives false even when the ids match.
			if((target.getCreateAt() != -1 && target.getCreateAt() == this.createAt) && (target.getId() == id)){
				equals = true;
			}
		}
		
		return equals;
	}
}
