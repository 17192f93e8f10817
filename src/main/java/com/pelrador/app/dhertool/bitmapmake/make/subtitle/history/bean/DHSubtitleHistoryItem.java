package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean;

import com.lidroid.xutils.db.a.b_2;
import com.lidroid.xutils.db.a.e;
import com.lidroid.xutils.db.a.h;

@h(a = "DHSubtitleHistoryItem")
public class DHSubtitleHistoryItem {

	@b_2(a =  "title")
	private String title;

	@b_2(a =  "content0")
	private String content0;
	@b_2(a =  "Content1")
	private String content1;
	@b_2(a =  "mode")
	private String mode;
	@b_2(a =  "data")
	private long data;
	@b_2(a =  "dateStr")
	private String dateStr;
	@e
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
