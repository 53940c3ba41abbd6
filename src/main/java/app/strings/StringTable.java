/*
 * Parses a binary resource into a table of strings, a seed and a text, and serves them through
 * getters. load reads in a fixed order: a short count, that many strings, a long seed, one more
 * string as the text, then a long checksum. Each string is a short length followed by that many
 * shorts, one per char. If the text holds the marker, the checksum picks the MIDlet application
 * property that replaces it.
 */
package app.strings;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

final class StringTable {
	String[] strings;
	String text;
	private long seed;
	private long checksum;

	StringTable(final String[] s, final long seed, final String text, final long checksum) {
		strings = s;
		this.text = text;
		this.seed = seed;
	}

	final String getText() {
		return text;
	}

	final String getKey() {
		try {
			// The key is the seed minus 2972 written in base 36, e.g. a seed of 2982 gives 10,
			// which is "a".
			return Long.toString(seed - 2972L, 36);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	final String getString(final int l) {
		try {
			// Indexes below zero or at least the length give null instead of an exception.
			if (l > -1 && l < strings.length)
				return strings[l];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	final String[] getStrings() {
		return strings;
	}

	private static final String MARKER = "BRTKEYS";

	static StringTable load(final String resource, final MIDlet midlet) {
		try {
			final InputStream is = new Object().getClass().getResourceAsStream(resource);
			DataInputStream dis = new DataInputStream(is);
			String text;
			long seed;
			long checksum;
			final short n;
			final String[] s = new String[n = dis.readShort()];
			{
				int i = 0;
				while (i < n) {
					final char[] ca = new char[dis.readShort()];
					{
						int j = 0;
						while (j < ca.length) {
							ca[j] = (char) dis.readShort();
							++j;
						}
					}
					s[i] = new String(ca);
					++i;
				}
			}
			seed = dis.readLong();

			char[] ca = new char[dis.readShort()];
			{
				int i = 0;
				while (i < ca.length) {
					ca[i] = (char) dis.readShort();
					++i;
				}
			}

			text = new String(ca);
			checksum = dis.readLong();

			{
				System.out.println(text);
				final int i;
				if ((i = text.indexOf(MARKER)) != -1) {
					final String s1 = text.substring(0, i);
					final String s2 = Long.toString(checksum - 2972L, 36);
					System.out.println(s2);
					text = s1 + midlet.getAppProperty(s2) + text.substring(i + MARKER.length());
				}
			}
			final StringTable e = new StringTable(s, seed, text, checksum);
			dis.close();
			dis = null;
			return e;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
