/*
 * Plain record that the xUtils database annotations map to the table "DHSubtitleHistoryItem": a
 * title, two content strings, a mode string, a long value and a date string, keyed by the int id
 * marked @Id. It has only getters and setters and no logic, so every value stored is exactly what
 * a caller set.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "DHSubtitleHistoryItem")
public class DHSubtitleHistoryItem {

	@Column(column =  "title")
	private String title;

	@Column(column =  "content0")
	private String content0;
	/**
	 * The column name here starts with a capital C, unlike the field and the other columns, so raw
	 * queries must use "Content1".
	 */
	@Column(column =  "Content1")
	private String content1;
	@Column(column =  "mode")
	private String mode;
	@Column(column =  "data")
	private long data;
	@Column(column =  "dateStr")
	private String dateStr;
	@Id
	private int id;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent0(String content0) {
		this.content0 = content0;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setData(long data) {
		this.data = data;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent0() {
		return content0;
	}

	public String getContent1() {
		return content1;
	}

	public String getMode() {
		return mode;
	}

	public long getData() {
		return data;
	}

	public String getDateStr() {
		return dateStr;
	}
}
