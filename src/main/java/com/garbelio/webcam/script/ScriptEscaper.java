/*
 * Wraps a string in double quotes. It escapes quote and backslash and writes newline, return and
 * tab as \n, \r and \t.
 */
package com.garbelio.webcam.script;

/** Quotes a value so that ScriptTokenizer reads it back unchanged as one word. */
public final class ScriptEscaper {
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Example: a"b becomes "a\"b".
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '\t') {
				sb.append("\\t");
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
