package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

/** Jobs 1, 2 and 13: start-up, the Trial Version screen, pause and resume. */
public class StartUpTest {
	private Phone phone;

	@After
	public void end() throws Exception {
		phone.destroy();
	}

	@Test
	public void logoAndSplashSkipWithKeyFiveToTheTrialScreen() throws Exception {
		phone = Phone.start(false, "memory");
		Object screen = Phone.get(phone.midlet, "screenController");
		phone.await("the logo", () -> Phone.get(screen, "logoImage") != null);
		assertNull(Phone.get(screen, "splashImage"));
		phone.key(53);
		phone.await("the splash", () -> Phone.get(screen, "splashImage") != null);
		assertNull(Phone.get(screen, "logoImage"));
		phone.key(53);
		phone.awaitTitle("Trial Version");
		assertTrue(phone.text(), phone.text().contains("你現有0次試玩機會。"));
		assertTrue(phone.text(), phone.text().contains("You now have 0 times to try the game."));
		assertEquals("Buy;Exit;", phone.commands());
	}

	@Test
	public void theIntroRunsOnToTheTrialScreenWhenLogoAndSplashDoNotLoad() throws Exception {
		Path from = Paths.get("target/classes");
		Path classes = Files.createTempDirectory("classes");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, classes.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Empty images: the game's class loader finds these before the ones in target/classes.
		Files.write(classes.resolve("vaka.png"), new byte[0]);
		Files.write(classes.resolve("splash.jpg"), new byte[0]);
		phone = Phone.start(false, "memory", classes.toFile());
		Object screen = Phone.get(phone.midlet, "screenController");
		phone.await("the logo's time", () -> (Long) Phone.get(screen, "logoStartTime") >= 0);
		phone.awaitTitle("Trial Version");
	}

	@Test
	public void buyUsesATryAndOpensTheMainMenuWhereNewGameStaysLocked() throws Exception {
		phone = Phone.start(false, "memory");
		phone.skipIntro();
		phone.awaitTitle("Trial Version");
		phone.command("Buy", "Menu");
		assertEquals(-1, Phone.get(phone.midlet, "trialState"));
		phone.choose("New Game", "Trial Version");
	}

	@Test
	public void exitOnTheTrialScreenEndsTheMidlet() throws Exception {
		phone = Phone.start(false, "memory");
		phone.skipIntro();
		phone.awaitTitle("Trial Version");
		phone.command("Exit");
		phone.await("the end", () -> !phone.running());
	}

	@Test
	public void theLogoKeepsItsTimeLeftOverAPause() throws Exception {
		phone = Phone.start(false, "memory");
		Object screen = Phone.get(phone.midlet, "screenController");
		phone.await("the logo", () -> Phone.get(screen, "logoImage") != null);
		phone.midlet.getClass().getMethod("pauseApp").invoke(phone.midlet);
		Phone.call(screen, "hideNotify");
		Thread.sleep(2000);
		Phone.call(screen, "showNotify");
		phone.midlet.getClass().getMethod("startApp").invoke(phone.midlet);
		Thread.sleep(300);
		assertNotNull("the logo's time ran on while paused", Phone.get(screen, "logoImage"));
		phone.await("the splash", () -> Phone.get(screen, "splashImage") != null);
		assertFalse(phone.title().equals("Trial Version"));
	}
}
