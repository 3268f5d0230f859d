/*
 * TemplateExpander discards anything appended by a call that returns false.
 */
package com.garbelio.table;

/** Appends the value of a template variable; returns false when it does not know the name. */
public interface VariableResolver {
	boolean resolve(String expr, StringBuilder out);
}
