/*
 * Reads one token per next() call and stores its type and text in the tokenizer itself. Groups
 * come back as raw text to be read with inner(), so nested layouts are parsed one level at a time.
 * nextName pairs an element name with the group that follows it.
 */
package com.garbelio.webcam.script;

/**
 * Tokenizer of the command console and of the saved custom-interface layout. The tokenizer is its
 * own cursor: next() moves to the following token and returns this.
 * Token types: 0 before the first token, 1 a word or a quoted string, 2 a group "( ... )",
 * 3 the end. Blanks and commas separate tokens; a ';' ends a word and starts the next one, so
 * "ver;+debug" gives "ver" and ";+debug". Quoted strings are read back from ScriptEscaper's form.
 */
public final class ScriptTokenizer {
	public int type;
	private final String src;
	private int pos;
	private String value = "";

	private ScriptTokenizer(String src) {
		this.src = src == null ? "" : src;
	}

	public static ScriptTokenizer parse(String src) {
		return new ScriptTokenizer(src);
	}

	public ScriptTokenizer current() {
		return this;
	}

	public ScriptTokenizer next() {
		int n = src.length();
		// ')' is skipped like a separator, so a stray closing parenthesis never becomes a token.
		while (pos < n && (Character.isWhitespace(src.charAt(pos)) || src.charAt(pos) == ','
				|| src.charAt(pos) == ')')) {
			pos++;
		}
		if (pos >= n) {
			type = 3;
			value = "";
			return this;
		}
		char c = src.charAt(pos);
		if (c == '(') {
			int start = ++pos;
			int depth = 1;
			// Depth counting finds the matching ')', and quoted strings are skipped whole so
			// parentheses inside them do not count. Example: "(a (b) c)" gives "a (b) c". An
			// unclosed group takes the rest of the text.
			while (pos < n) {
				c = src.charAt(pos);
				if (c == '"') {
					skipQuoted();
					continue;
				}
				pos++;
				if (c == '(') {
					depth++;
				} else if (c == ')' && --depth == 0) {
					break;
				}
			}
			value = src.substring(start, depth == 0 ? pos - 1 : pos);
			type = 2;
		} else if (c == '"') {
			int start = pos;
			skipQuoted();
			value = unescape(src.substring(start + 1, Math.max(start + 1, pos - 1)));
			type = 1;
		} else {
			// The first character is always taken, which is how a leading ';' stays in the word
			// ";+debug".
			int start = pos++;
			while (pos < n) {
				c = src.charAt(pos);
				if (Character.isWhitespace(c) || c == ',' || c == '(' || c == ')' || c == '"' || c == ';') {
					break;
				}
				pos++;
			}
			value = src.substring(start, pos);
			type = 1;
		}
		return this;
	}

	/** Moves past a quoted string starting at pos, escapes included. */
	private void skipQuoted() {
		pos++;
		while (pos < src.length()) {
			// A backslash consumes the following character too, so an escaped quote does not end
			// the string.
			char c = src.charAt(pos++);
			if (c == '\\') {
				pos++;
			} else if (c == '"') {
				return;
			}
		}
		pos = src.length();
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				// Unknown escapes keep the escaped character, so \" gives " and \\ gives \; a
				// trailing lone backslash is kept as is.
				c = s.charAt(++i);
				if (c == 'n') {
					c = '\n';
				} else if (c == 'r') {
					c = '\r';
				} else if (c == 't') {
					c = '\t';
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** The word (unescaped when quoted) or the text inside a group; "" at the end. */
	public String text() {
		return value;
	}

	public String stringValue() {
		return value;
	}

	/** A tokenizer over the text inside this group. */
	public ScriptTokenizer inner() {
		return parse(value);
	}

	/**
	 * Reads the next element name and moves on to its group, so that current().text() is the
	 * group's text. At the end it returns "" and current() is the end token.
	 */
	public String nextName() {
		if (next().type != 1) {
			return "";
		}
		String name = value;
		next();
		return name;
	}
}
