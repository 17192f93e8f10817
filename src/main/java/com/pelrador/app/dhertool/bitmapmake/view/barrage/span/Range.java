/*
 * A plain holder for two int positions. getLength computes end minus start, so start 2 and end 7
 * give 5. Nothing checks their order, so an end before the start gives a negative length.
 */
package com.pelrador.app.dhertool.bitmapmake.view.barrage.span;

/** 弹幕中的一段范围 */
public class Range {

	/** 起始位置 */
	private int start;
	/** 结束位置 */
	private int end;

	/**
	 * 设置起始位置
	 *
	 * @param start 起始位置
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * 设置结束位置
	 *
	 * @param end 结束位置
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * 获取起始位置
	 *
	 * @return int
	 */
	public int getStart() {
		return start;
	}

	/**
	 * 获取结束位置
	 *
	 * @return int
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * 获取长度
	 *
	 * @return int
	 */
	public int getLength() {
		return end - start;
	}

}
