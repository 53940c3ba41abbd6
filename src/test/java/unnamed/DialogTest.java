/*
 * Checks the dialog string table: the shipped table's pages and fields, a table written on the fly
 * whose text names a property with no value, and the sign's dialog in play, which freezes the game
 * and closes after its last page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import app.strings.StringTableLoader;

public class DialogTest {
	@Test
	public void theDialogTableLoads() {
		StringTableLoader table = StringTableLoader.load("/dialog.bin", Emulator.start());
		assertEquals(4, table.getStrings().length);
		assertEquals(table.getStrings()[1], table.getString(1));
		assertNull(table.getString(4));
		assertEquals("10", table.getKey());
		assertEquals("Диалог", table.getText());
	}

	@Test
	public void aMissingPropertyIsSplicedInAsNull() throws Exception {
		// Two folders above the device descriptor is the test resources' root, so the file written
		// there loads as /marker.bin.
		File dir = new File(DialogTest.class.getResource("/unnamed/device240x320.xml").toURI()).getParentFile().getParentFile();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "marker.bin")));
		out.writeShort(0);
		out.writeLong(3008);
		String text = "a BRTKEYS b";
		out.writeShort(text.length());
		for (int i = 0; i < text.length(); i++) {
			out.writeShort(text.charAt(i));
		}
		out.writeLong(2972 + Long.parseLong("nokey", 36));
		out.close();
		// The named property has no value here, so its name is replaced by the word null.
		assertEquals("a null b", StringTableLoader.load("/marker.bin", Emulator.start()).getText());
	}

	@Test
	public void upAtTheSignOpensTheDialogAndKeysTurnItsPages() {
		Game game = PropsTest.withProp(7, 0, 0);
		Games.run(game, 1);
		assertTrue(game.player.charging);
		// -1 is the up key code, as Overlay also reads it.
		game.handleKeyDown(-1);
		assertTrue(game.dialogShown);
		// The game stands still under the dialog: an enemy at the player does not hurt it.
		game.collision.states = new int[][] { { PlayerTest.worldX(game) + 5, PlayerTest.worldY(game) + 1, 0, 0, 1, 0, 0, 1, 0, 1, 1, 50, 0 } };
		// Game.tick returns before moving anything while dialogShown, so the player keeps
		// standing.
		Games.run(game, 5);
		assertEquals(Player2.ANIM_STAND, game.player.state);
		int pages = game.dialog.getStrings().length;
		for (int i = 1; i < pages; i++) {
			game.handleKeyDown(-5);
			assertEquals(i, game.dialogPage);
		}
		// handleKeyDown closes the dialog once dialogPage passes the last page.
		game.handleKeyDown(-5);
		assertFalse(game.dialogShown);
	}
}
