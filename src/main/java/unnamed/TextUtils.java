package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtils {
	static {
		// The Random instance is created and discarded at once.
		new Random(System.currentTimeMillis());
	}

	public static final byte[] readResource(String path) throws Exception {
		InputStream input = Class.forName("java.lang.String").getResourceAsStream(path);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Buffer of 5000 bytes; the loop runs until read returns -1, and reads of 0 bytes just
		// loop again.
		byte[] buffer = new byte[5000];
		int read = 0;

		try {
			while (read != -1) {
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
	 * Appends wrapped lines to lines; every newline forces a break by recursing on each side, and
	 * any exception ends wrapping with the lines added so far.
	 */
	public static final void wrapText(String text, Vector lines, int maxWidth, Font font) {
		try {
			int spaceIndex = 0;
			int newlineIndex;
			if ((newlineIndex = text.indexOf('\n')) >= 0) {
				wrapText(text.substring(0, newlineIndex), lines, maxWidth, font);
				wrapText(text.substring(newlineIndex + 1), lines, maxWidth, font);
			} else {
				Vector output = lines;
				String line = text;
				int lineStart = 0;
				int lineEnd = 0;
				int width = maxWidth;
				boolean done = false;
				if ((spaceIndex = line.indexOf(' ')) == -1) {
					spaceIndex = line.length();
				}

				while (!done) {
					int textWidth;
					if ((textWidth = font.substringWidth(line, lineStart, spaceIndex - lineStart)) > width) {
						if (lineEnd == lineStart) {
							// a single word wider than the line is broken by characters
							lineEnd = findBreak(font, width, line, lineStart) + 1;
							output.addElement(line.substring(lineStart, lineEnd));
							lineStart = lineEnd;
						} else {
							output.addElement(line.substring(lineStart, lineEnd));
							// Moving one past lineEnd skips the space the line broke on.
							lineEnd = lineStart = lineEnd + 1;
						}
					} else {
						lineEnd = spaceIndex;
						if (spaceIndex >= line.length() - 1) {
							done = true;
							output.addElement(line.substring(lineStart, lineEnd));
						}
					}

					if (lineEnd + 1 < line.length() && (spaceIndex = line.indexOf(' ', lineEnd + 1)) == -1) {
						spaceIndex = line.length();
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Grows the substring until it reaches maxWidth or runs out, then backs off so the returned
	 * index is the last character that fits.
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

	public static final int languageId(String locale) {
		// Needs at least two characters, or substring throws; full tags are checked before the
		// two-letter prefix, and -1 means no match.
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
