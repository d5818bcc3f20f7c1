/*
 * Static text helpers: one reads a classpath resource fully into a byte array, one word-wraps a
 * string into a Vector of lines no wider than a given Font width, and one maps a locale string to
 * language number 0, 1 or 2, or to -1 when no rule matches.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtils {
	public static final byte[] readResource(String path) throws Exception {
		// A missing resource gives a null stream, so the read throws before any bytes are
		// returned.
		InputStream input = String.class.getResourceAsStream(path);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[5000];
		int read = 0;

		try {
			while (read != -1) {
				// Reads 5000-byte chunks until read returns -1; a zero-length read just loops
				// again.
				if ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
			}
		} finally {
			input.close();
		}

		return output.toByteArray();
	}

	/**
	 * Each newline splits the text, and both parts are wrapped recursively, so "a\nb" yields "a"
	 * then "b". Otherwise the line grows greedily to the next space while the span from lineStart
	 * still fits, and each break drops that space. Any exception ends wrapping and keeps the lines
	 * already added.
	 */
	public static final void wrapText(String text, Vector lines, int maxWidth, Font font) {
		try {
			int spaceIndex = 0;
			int newlineIndex;
			if ((newlineIndex = text.indexOf('\n')) >= 0) {
				wrapText(text.substring(0, newlineIndex), lines, maxWidth, font);
				wrapText(text.substring(newlineIndex + 1), lines, maxWidth, font);
			} else {
				int lineStart = 0;
				int lineEnd = 0;
				boolean done = false;
				if ((spaceIndex = text.indexOf(' ')) == -1) {
					spaceIndex = text.length();
				}

				while (!done) {
					int textWidth;
					if ((textWidth = font.substringWidth(text, lineStart, spaceIndex - lineStart)) > maxWidth) {
						if (lineEnd == lineStart) {
							// a single word wider than the line is broken by characters
							lineEnd = findBreak(font, maxWidth, text, lineStart) + 1;
							lines.addElement(text.substring(lineStart, lineEnd));
							lineStart = lineEnd;
						} else {
							lines.addElement(text.substring(lineStart, lineEnd));
							lineEnd = lineStart = lineEnd + 1;
						}
					} else {
						lineEnd = spaceIndex;
						// Reaching the end, or its last character, adds the final line.
						if (spaceIndex >= text.length() - 1) {
							done = true;
							lines.addElement(text.substring(lineStart, lineEnd));
						}
					}

					if (lineEnd + 1 < text.length() && (spaceIndex = text.indexOf(' ', lineEnd + 1)) == -1) {
						spaceIndex = text.length();
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Grows the prefix one character at a time until it reaches maxWidth or runs past the text.
	 * Example with 10-pixel characters and maxWidth 25: lengths 1, 2 and 3 give 10, 20 and 30, so
	 * it stops at 3 and returns start + 1, which the caller turns into a two-character line.
	 */
	private static int findBreak(Font font, int maxWidth, String text, int start) {
		int length = 0;
		int remaining = text.length() - start;

		int width;
		do {
			width = font.substringWidth(text, start, ++length);
		} while (length <= remaining && width < maxWidth);

		return start + length - 2;
	}

	/**
	 * Exact matches come first: zh-CN gives 2, and zh-HK and zh-TW give 1. Then the first two
	 * letters decide: en and xx give 0, zs gives 2, zh, zt and zc give 1, and anything else gives
	 * -1, so "zh-SG" gives 1. A string shorter than two characters throws from substring.
	 */
	public static final int languageId(String locale) {
		String prefix = locale.substring(0, 2);
		if (locale.equals("zh-CN")) {
			return 2;
		} else if (locale.equals("zh-HK")) {
			return 1;
		} else if (locale.equals("zh-TW")) {
			return 1;
		} else if (prefix.equals("en")) {
			return 0;
		} else if (prefix.equals("xx")) {
			return 0;
		} else if (prefix.equals("zs")) {
			return 2;
		} else if (prefix.equals("zh")) {
			return 1;
		} else if (prefix.equals("zt")) {
			return 1;
		} else {
			return prefix.equals("zc") ? 1 : -1;
		}
	}
}
