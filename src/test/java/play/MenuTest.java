package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Jobs 3, 10 and 11: the main menu, Instructions and About. */
public class MenuTest {
	private Phone phone;

	@After
	public void end() throws Exception {
		phone.destroy();
	}

	@Test
	public void paidStartOpensTheMainMenuAndExitEndsTheMidletAndClosesTheStore() throws Exception {
		phone = Phone.atMainMenu();
		assertEquals("New Game\nHigh Scores\nSettings\nInstructions\nAbout\n", phone.text());
		phone.command("Exit");
		phone.await("the end", () -> !phone.running());
		Object store = Phone.get(Phone.get(phone.midlet, "storage"), "store");
		assertTrue(!(Boolean) Phone.call(store, "isOpen"));
	}

	@Test
	public void instructionsShowBackgroundAndControlWrappedToTheScreen() throws Exception {
		phone = Phone.atMainMenu();
		phone.choose("Instructions", "Instructions");
		assertEquals("Background\nControl\n", phone.text());
		phone.choose("Background", "Background");
		assertTrue(phone.text(), phone.text().startsWith("Game Objective\n"));
		assertTrue(phone.text(), phone.text().contains("[Master Mode]\n"));
		int width = (Integer) Phone.get(Phone.get(phone.midlet, "screenController"), "screenWidth");
		for (String line : phone.text().split("\n")) {
			assertTrue(line, javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_LARGE).stringWidth(line) <= width);
		}
		phone.command("Back", "Instructions");
		phone.choose("Control", "Control");
		assertTrue(phone.text(), phone.text().contains("Up/2: Head & Shoulders\n"));
	}

	@Test
	public void aboutShowsTitleAndCopyright() throws Exception {
		phone = Phone.atMainMenu();
		phone.choose("About", "About");
		assertEquals("3D Football Jr v" + Phone.VERSION + " Copyright © 2005 Example Studio", phone.text().replace('\n', ' ').trim());
		phone.command("Back", "Menu");
	}
}
