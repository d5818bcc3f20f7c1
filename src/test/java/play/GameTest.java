package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

/** Jobs 4 to 8: games from New Game, with the billing client set to paid. */
public class GameTest {
	private static final long GAME = 120000;
	private Phone phone;
	private Object game;

	@After
	public void end() throws Exception {
		phone.destroy();
	}

	private Object game(String field) throws Exception {
		return Phone.get(game, field);
	}

	private int state() throws Exception {
		return (Integer) game("state");
	}

	private void newGame(String mode) throws Exception {
		phone = Phone.atMainMenu();
		game = Phone.get(phone.midlet, "navigator");
		phone.choose("New Game", "New Game");
		phone.choose(mode);
		phone.await("the warm-up", () -> state() == 8);
	}

	/** The label of the game's left soft key. */
	private String softKey() throws Exception {
		return ((javax.microedition.lcdui.Command) game("leftCommand")).getLabel();
	}

	/** The key a user presses for a flag bit: 2 for Up, 8 for Down, 5 for Centre. */
	private static int keyFor(int flag) {
		return flag == 2 ? 50 : flag == 64 ? 56 : 53;
	}

	/**
	 * Plays the player's turns until done: each step's key once its timer is within the margin,
	 * or always the given wrong key.
	 */
	private void play(String what, Callable<Boolean> done, int wrongKey) throws Exception {
		Object map = game("levelManager");
		String pressed = "";
		long end = System.currentTimeMillis() + GAME;
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			int slot = (Integer) game("currentSlot");
			int flag = (Integer) game("tileType");
			String step = game("stepIndex") + "/" + game("levelIndex") + "/" + game("failCount");
			boolean turn = state() == 2 && !(Boolean) game("masterPhase") && (Boolean) game("tracking") && !(Boolean) game("dead");
			if (turn && flag > 0 && slot > 0 && ((short[]) Phone.get(map, "timers"))[slot] <= 90 && !step.equals(pressed)) {
				phone.key(wrongKey > 0 ? wrongKey : keyFor(flag));
				pressed = step;
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void warmUpMovesOnAtTheRightKeysAndSkipEndsIt() throws Exception {
		newGame("Master");
		assertEquals("Skip", softKey());
		phone.key(56);
		Thread.sleep(300);
		assertEquals("a wrong key moves nothing", 0, game("patternStage"));
		for (int stage = 1; stage <= 5; stage++) {
			phone.key(keyFor((Integer) game("tileType")));
			int next = stage;
			phone.await("warm-up stage " + stage, () -> (Integer) game("patternStage") == next);
		}
		assertEquals(256, game("tileType"));
		phone.key(-6);
		phone.await("the first level", () -> state() == 2);
		assertEquals(0, game("levelIndex"));
		assertEquals(true, game("masterPhase"));
	}

	@Test
	public void correctKeysClearALevelAndWaitingEndsTheGameWithANameForTheScore() throws Exception {
		newGame("Master");
		phone.key(-6);
		phone.await("the master's demonstration", () -> state() == 2 && (Boolean) game("masterPhase"));
		play("level 0 cleared", () -> state() == 5, 0);
		int score = (Integer) Phone.call(game("progress"), "getScore");
		assertTrue("hits and time left score", score > 3);
		phone.await("level 1", () -> state() == 2 && (Integer) game("levelIndex") == 1, GAME);
		phone.await("game over", () -> state() == 4, GAME);
		phone.await("the name entry", () -> phone.current() instanceof Form && ((Form) phone.current()).size() == 2, GAME);
		((TextField) ((Form) phone.current()).get(1)).setString("ZIDAN");
		phone.command("OK", "High Scores");
		assertTrue(phone.text(), phone.text().startsWith("1. " + String.format("%05d", score) + " ZIDAN\n2. 00000 AAA\n"));
	}

	@Test
	public void freestyleEndsAfterThreeMisses() throws Exception {
		newGame("Freestyle");
		phone.key(-6);
		phone.await("the bonus level", () -> state() == 2 && (Boolean) game("bonusMode"));
		assertEquals(false, game("masterPhase"));
		play("three misses", () -> state() != 2, 52);
		assertEquals(4, state());
		assertEquals(3, game("failCount"));
		phone.await("the scores", () -> phone.title().equals("High Scores"), GAME);
		assertEquals("Menu;", phone.commands());
	}

	@Test
	public void menuLeavesTheGameAndContinueGameResumesIt() throws Exception {
		newGame("Master");
		phone.key(-6);
		phone.await("the first level", () -> state() == 2);
		phone.key(-6);
		phone.awaitTitle("Menu");
		assertEquals("Continue Game\nNew Game\nHigh Scores\nSettings\nInstructions\nAbout\n", phone.text());
		long ticks = (Long) game("stateTicks");
		Thread.sleep(500);
		assertEquals("the game waits behind the menu", ticks, game("stateTicks"));
		phone.choose("Continue Game");
		phone.await("the game again", () -> (Long) game("stateTicks") > ticks);
		assertEquals(2, state());
		assertEquals("Menu", softKey());
		Object screen = Phone.get(phone.midlet, "screenController");
		Phone.call(screen, "hideNotify");
		long paused = (Long) game("stateTicks");
		Thread.sleep(500);
		assertEquals("a pause holds the game", paused, game("stateTicks"));
		Phone.call(screen, "showNotify");
		phone.await("the game after the pause", () -> (Long) game("stateTicks") > paused);
	}
}
