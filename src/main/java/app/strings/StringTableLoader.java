/*
 * Reads the same binary layout as the package's string table, builds one from it and stores it in
 * a static field shared by all loader instances, so each load replaces the table seen by every
 * earlier loader. The getters delegate to that shared table and need a successful load first;
 * before one, the table is null. Read or I/O failures escape unchecked through rethrow.
 */
package app.strings;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class StringTableLoader {
	private static StringTable table;

	/**
	 * Create a string table loader from binary resource.
	 * @param resource binary resource name path to load.
	 * @throws IOException if an I/O error occurs.
	 */
	public static StringTableLoader load(final String resource, final MIDlet midlet) {
		try {
			final InputStream is = StringTableLoader.class.getResourceAsStream(resource);
			DataInputStream dis = new DataInputStream(is);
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
			long seed;
			seed = dis.readLong();

			char[] ca = new char[dis.readShort()];
			{
				int i = 0;
				while (i < ca.length) {
					ca[i] = (char) dis.readShort();
					++i;
				}
			}

			String text = new String(ca);
			long checksum = dis.readLong();

			{
				System.out.println(text);
				final int i;
				// Only the first marker occurrence is swapped for the MIDlet property whose name
				// is the checksum minus 2972 in base 36.
				if ((i = text.indexOf("BRTKEYS")) != -1) {
					final String s1 = text.substring(0, i);
					final String s2 = Long.toString(checksum - 2972L, 36);
					System.out.println(s2);
					text = s1 + midlet.getAppProperty(s2) + text.substring(i + "BRTKEYS".length());
				}
			}
			table = new StringTable(s, seed, text, checksum);
			dis.close();
			dis = null;
			return new StringTableLoader();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private StringTableLoader() {
	}

	public String getText() {
		return table.text;
	}

	public String getKey() {
		return table.getKey();
	}

	public String getString(int i) {
		return table.getString(i);
	}

	public String[] getStrings() {
		return table.strings;
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The cast is unchecked and erased at run time, so the original throwable, checked or not,
		// is thrown as is.
		throw (T) thrown;
	}
}
