/*
 * Scans left to right from pos. Each "%(" pairs with the first ')' after it, so "%(a(b))" hands
 * "a(b" to the resolver and leaves ")" as text. With n resolving to 5, "x%(n)y" becomes "x5y".
 */
package com.garbelio.table;

/**
 * Replaces each "%(expr)" in a text by what the resolver appends for expr. A placeholder that the
 * resolver does not know, or that is not closed, stays as written.
 */
public final class TemplateExpander {
	private TemplateExpander() {
	}

	public static StringBuilder expand(String text, VariableResolver resolver) {
		StringBuilder out = new StringBuilder(text.length());
		int pos = 0;
		while (pos < text.length()) {
			int start = text.indexOf("%(", pos);
			int end = start < 0 ? -1 : text.indexOf(')', start + 2);
			if (end < 0) {
				// When no "%(" is left, or it is never closed, the rest is copied as written.
				out.append(text, pos, text.length());
				break;
			}
			out.append(text, pos, start);
			int mark = out.length();
			if (!resolver.resolve(text.substring(start + 2, end), out)) {
				// Drops anything the resolver appended before returning false, then restores the
				// placeholder.
				out.setLength(mark);
				out.append(text, start, end + 1);
			}
			pos = end + 1;
		}
		return out;
	}
}
