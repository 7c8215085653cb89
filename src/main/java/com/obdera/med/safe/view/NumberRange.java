/*
 * Immutable integer range given by a start and a count, with an inclusive end of start + count -
 * 1. For example (5, 3) covers 5 to 7, and a count of 0 contains no value.
 */
package com.obdera.med.safe.view;

/** 数值范围对象 */
public class NumberRange {

	private int start, count;

	public NumberRange() {
		this(0, 0);
	}

	public int getCount() {
		return count;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return getStart() + getCount() - 1;
	}

	public NumberRange(int start, int count) {
		this.start = start;
		this.count = count;
	}

	public boolean contains(int value) {
		return value >= getStart() && value <= getEnd();
	}

}
