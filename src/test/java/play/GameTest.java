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
		game = Phone.get(phone.midlet, "gameScreen");
		phone.choose("New Game", "New Game");
		phone.choose(mode);
		// The loader sets state 8 first and ends the warm-up's set-up with active.
		phone.await("the warm-up", () -> state() == 8 && (Boolean) game("active") && "Skip".equals(softKey()));
		tick();
	}

	/** Waits until the game has run a whole tick from now. */
	private void tick() throws Exception {
		long ticks = (Long) game("stateTicks");
		phone.await("a tick of the game", () -> (Long) game("stateTicks") >= ticks + 2);
	}

	/** Skips the warm-up and waits until the tick that starts the first level is over. */
	private void skip() throws Exception {
		phone.key(-6);
		phone.await("the first level", () -> state() == 2 && (Long) game("stateTicks") > 0);
	}

	/** Waits until the frame under way has ended, then checks that the game holds still. */
	private long assertHeld(String what) throws Exception {
		Thread loop = (Thread) Phone.get(Phone.get(phone.midlet, "screenController"), "gameThread");
		phone.await("the end of the frame", () -> loop.getState() == Thread.State.TIMED_WAITING);
		long ticks = (Long) game("stateTicks");
		Thread.sleep(500);
		assertEquals(what, ticks, game("stateTicks"));
		return ticks;
	}

	/** The label of the game's left soft key, or null. */
	private String softKey() throws Exception {
		Object command = game("leftCommand");
		return command == null ? null : ((javax.microedition.lcdui.Command) command).getLabel();
	}

	/** Whether the cue of a sprite code is on: 1 for Up, 2 for Down, 5 for Centre. */
	private boolean cue(int code) throws Exception {
		Object sprites = game("sprites");
		return ((int[]) Phone.get(sprites, "keySlot"))[(Integer) Phone.call(sprites, "findSlot", code, 3001)] >= 0;
	}

	/** The key a user presses for a flag bit: 2 for Up, 8 for Down, 5 for Centre. */
	private static int keyFor(int flag) {
		return flag == 2 ? 50 : flag == 64 ? 56 : 53;
	}

	/**
	 * Plays the player's turns until done: each step's key once its timer is within the margin,
	 * or always the given wrong key. It reads the game and presses just after a tick, as a user
	 * does after a frame.
	 */
	private void play(String what, Callable<Boolean> done, int wrongKey) throws Exception {
		Object map = game("levelManager");
		String pressed = "";
		long seen = -1;
		long end = System.currentTimeMillis() + GAME;
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			long ticks = (Long) game("stateTicks");
			if (ticks == seen) {
				Thread.sleep(2);
				continue;
			}
			seen = ticks;
			int slot = (Integer) game("currentSlot");
			int flag = (Integer) game("tileType");
			String step = game("stepIndex") + "/" + game("levelIndex") + "/" + game("failCount");
			boolean turn = state() == 2 && !(Boolean) game("masterPhase") && (Boolean) game("tracking") && !(Boolean) game("dead");
			if (turn && flag > 0 && slot > 0 && ((short[]) Phone.get(map, "timers"))[slot] <= 90 && !step.equals(pressed)) {
				phone.key(wrongKey > 0 ? wrongKey : keyFor(flag));
				pressed = step;
			}
		}
	}

	@Test
	public void warmUpMovesOnAtTheRightKeysAndSkipEndsIt() throws Exception {
		newGame("Master");
		assertEquals("Skip", softKey());
		assertTrue("the Up cue", cue(1) && !cue(5));
		phone.key(56);
		tick();
		assertEquals("a wrong key moves nothing", 0, game("patternStage"));
		for (int stage = 1; stage <= 5; stage++) {
			int key = keyFor((Integer) game("tileType"));
			// A key that lands while a tick clears its input is lost, as a tap can be: press again.
			for (int tries = 0; (Integer) game("patternStage") < stage; tries++) {
				assertTrue("timed out waiting for warm-up stage " + stage, tries < 5);
				phone.key(key);
				tick();
			}
			assertEquals(stage, game("patternStage"));
		}
		assertEquals(256, game("tileType"));
		phone.await("the Centre cue", () -> cue(5) && !cue(1));
		skip();
		assertEquals(0, game("levelIndex"));
		assertEquals(true, game("masterPhase"));
	}

	@Test
	public void correctKeysClearALevelAndWaitingEndsTheGameWithANameForTheScore() throws Exception {
		newGame("Master");
		skip();
		phone.await("the master's demonstration", () -> state() == 2 && (Boolean) game("masterPhase"));
		play("level 0 cleared", () -> state() == 5, 0);
		int score = (Integer) Phone.call(game("progress"), "getScore");
		assertTrue("hits and time left score", score > 3);
		phone.await("level 1", () -> state() == 2 && (Integer) game("levelIndex") == 1, GAME);
		phone.await("game over", () -> state() == 4, GAME);
		// The form shows before its field, OK command and listener are added: wait for all of them.
		phone.await("the name entry", () -> phone.current() instanceof Form && ((Form) phone.current()).size() == 2
				&& phone.commands().contains("OK;") && Phone.call(phone.current(), "getCommandListener") != null, GAME);
		((TextField) ((Form) phone.current()).get(1)).setString("ZIDAN");
		phone.command("OK", "High Scores");
		assertTrue(phone.text(), phone.text().startsWith("1. " + String.format("%05d", score) + " ZIDAN\n2. 00000 AAA\n"));
	}

	@Test
	public void freestyleEndsAfterThreeMisses() throws Exception {
		newGame("Freestyle");
		skip();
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
		skip();
		phone.key(-6);
		phone.awaitTitle("Menu");
		assertEquals("Continue Game\nNew Game\nHigh Scores\nSettings\nInstructions\nAbout\n", phone.text());
		long ticks = assertHeld("the game waits behind the menu");
		phone.choose("Continue Game");
		phone.await("the game again", () -> (Long) game("stateTicks") > ticks);
		assertEquals(2, state());
		assertEquals("Menu", softKey());
		Object screen = Phone.get(phone.midlet, "screenController");
		Phone.call(screen, "hideNotify");
		long paused = assertHeld("a pause holds the game");
		Phone.call(screen, "showNotify");
		phone.await("the game after the pause", () -> (Long) game("stateTicks") > paused);
	}
}
