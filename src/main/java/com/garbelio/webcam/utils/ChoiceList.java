/*
 * Filled by a handler's fillOptions and read by optionTable, which skips any array left null.
 */
package com.garbelio.webcam.utils;

/**
 * The choices of a setting as a handler fills them: stored values, raw entries, readable labels
 * (defaults) and, where labels are string ids, intValues.
 */
public final class ChoiceList {
	public String[] values;
	public String[] entries;
	public String[] defaults;
	public Integer[] intValues;
}
