/*
 * Runs the gameplay screen as a tick-driven state machine: each call to onEnter does the work of
 * the current state code and then advances stateTicks, and setState gives the timed states (1, 3,
 * 4, 5, 6) their lengths in ticks. The start methods (startGame, startWarmUp, startPersonalise,
 * startLevel, startBonusLevel) reset the sprite groups, tracks and actors, then pick a state: 8 is
 * the warm-up, 7 is personalising, 3 is loading, 2 is play, and 4 and 5 are the result screens.
 * onAction ORs key bits into inputFlags, which the next state-2 or state-8 tick reads before
 * clearing it. During play, advanceState walks the chosen pattern row step by step, and
 * processMove and registerInput score or kill the player at each tile. Five high scores live in
 * storage under the keys KEY_SCORE_0 to KEY_SCORE_4.
 */
package unnamed;

import app.MainMIDlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Main gameplay screen handling input, level progression and rendering
 * (Game State Controller for the game).
 */
public final class GameScreen extends BaseScreen {

	// Screen modes for the game
	public int mode = 0;

	// Variant of the game
	public int variant = 0;

	// Game state controller
	private int state;
	/**
	 * Counts onEnter calls since the last setState. A state entered during a tick reads 1 on its
	 * first own tick, because onEnter increments the counter after the switch.
	 */
	private long stateTicks;
	/**
	 * Number of ticks the current state lasts, or -1 for states without a time limit.
	 */
	private long stateDuration;
	/**
	 * While set, setState, onEnter and onCommand return at once, so a state change asked for
	 * during a pause is dropped.
	 */
	private boolean paused;

	// Duration (in ticks) of the timed states
	public static final int winStateDuration = 3000 / GameScreen2.getFrameDelay();
	/**
	 * These static finals are computed once, when the class is initialized, so later setFrameDelay
	 * calls do not change them. With a 50 ms delay, for example, loseStateDuration is 5000 / 50 =
	 * 100 ticks.
	 */
	public static final int loseStateDuration = 5000 / GameScreen2.getFrameDelay();
	public static final int quitStateDuration = 800 / GameScreen2.getFrameDelay();
	public static final int statsStateDuration = 5000 / GameScreen2.getFrameDelay();
	public static final int levelEndDuration = 4500 / GameScreen2.getFrameDelay();

	// Global reference for access by other components
	private static GameScreen instance;

	// Game rendering and controller components
	private static GameRenderer renderer;
	/**
	 * Every start method calls reset on this cache before locking the numbered groups that the
	 * mode needs.
	 */
	private ResourceCache sprites = null;
	/**
	 * Shared TileMap. Its timers, positions, limits and velocities arrays are indexed by slot
	 * numbers that findPosition returns.
	 */
	private TileMap levelManager = null;

	// UI Components and params
	public ProgressCounter progress = null;

	/**
	 * Row of patterns used by the current level. It is -1 after resetFlags until choosePattern
	 * sets it.
	 */
	private int patternIndex = UNKNOWN;

	/**
	 * Index of the next step in the row. advanceState and advanceTrack increment it after use, so
	 * once step k has been handled it holds k + 1.
	 */
	private int stepIndex = 0;

	// Level timing params
	private byte threshold = 100;
	/**
	 * Set by advanceState to threshold minus the velocity of the next slot, then cast to byte.
	 * registerInput compares the current timer against it to decide whether an early press counts.
	 */
	private byte margin = 0;

	// Score gain and penalty
	private short hitScore = 1;
	private short penalty = 10;

	// Currently selected level
	private int levelIndex = 0;

	/**
	 * Seeded from the clock. Used by choosePattern, updateBalance and the random step choice in
	 * variant 1.
	 */
	private Random random = null;

	//The 3D controller and slots reference (indexes of the movements and tracks list)
	private int currentSlot = UNKNOWN, nextSlot = UNKNOWN;
	/**
	 * Positions are codes taken from the pattern rows or from fixed track numbers. The slots next
	 * to them are indexes that findPosition returns for those codes. tileType is the flag bit that
	 * the player's input must equal.
	 */
	private int currentPosition = UNKNOWN, nextPosition = UNKNOWN, tileType = UNKNOWN;
	/**
	 * tileCode is the category of currentPosition and is set by updateTile. handleDeath and
	 * showWinScreen set it to -1. nextTileCode is the category of nextPosition and is set by
	 * advanceState.
	 */
	private int tileCode = UNKNOWN, nextTileCode = UNKNOWN;

	// Game state
	private boolean dead = false;
	/**
	 * When set, the next advanceState restarts the pattern from step 0. checkLevelEnd sets it at
	 * the end of the demonstration, and the restart thread sets it after a death.
	 */
	private boolean resetPending = false;
	/**
	 * While set, onEnter skips levelManager.update and playHitSound. holdDemoStart sets it during
	 * the opening of the demonstration, and onEnter sets it once a death has been handled in the
	 * safe zone.
	 */
	private boolean waiting = false;
	/**
	 * Freezes advanceCamera once the demonstration has ended. The reset branch of advanceState
	 * clears it for mode 0, variant 0.
	 */
	private boolean endOfPattern = false;

	// Actor3D objects
	private Actor3D mainView = null;
	/**
	 * Background actor. It can be null, and every camera call checks for that.
	 */
	private Actor3D overlayView = null;

	// States
	private int tickCount = 0;
	/**
	 * First position of the pattern. advanceState replays it whenever stepIndex is 0.
	 */
	private int startPosition = 0;

	/**
	 * Set by choosePattern: groupItems in mode 0, codePattern in the other modes.
	 */
	private int[][] patterns = null;

	/**
	 * Cleared while a start method rebuilds the level, and set again once the level is ready.
	 */
	public boolean active = false;

	/**
	 * Gates the cue sprites in showCue. It is cleared at the last step of a row, after ten hits in
	 * variant 1, and from level 6 onward after the demonstration.
	 */
	private boolean autoAdvance = true;
	/**
	 * Set one tick before a result state hands over to the score screens.
	 */
	public boolean finishing = false;

	private MainMIDlet midlet;

	// Input state
	private int inputFlags = 0;

	// Progression/stats
	private int hitCount = 0;
	/**
	 * Counts the presses accepted on the current or approaching flagged tile. processMove needs it
	 * above 0 to score, and then resets it to 0.
	 */
	private int streak = 0;
	/**
	 * Set once processMove or a balance death has dealt with the tile, so that processMove does
	 * not run again for it. advanceState clears it.
	 */
	private boolean stalled = false;

	/**
	 * When false, onEnter skips processMove. It is false during the demonstration, the warm-up and
	 * personalising.
	 */
	private boolean tracking = true;

	/**
	 * Number of deaths. In variant 1 the level is lost once this passes 2 while in the safe zone.
	 */
	private int failCount = 0;
	private int cooldown = 0;

	/**
	 * -1 means no hint is running. startCooldown sets a base value and triggerHint adds 40 to it.
	 * While it is above 0, onEnter skips move processing unless the player is at the start
	 * position.
	 */
	private int hintTimer = -1;

	// Hint info
	public int[] hintSequence = null;
	/**
	 * Position in hintSequence. handleKeyPress advances it only when the digit key matches.
	 */
	public int hintIndex = 1;

	/**
	 * reverse is set for mode 2 by advanceState's reset. It blocks streak gains and makes
	 * isBeforeLimit false. alternate chooses between the two death tracks in modes 1 and 2.
	 */
	private boolean reverse = false, alternate = false;
	/**
	 * When set, processMove marks the player dead.
	 */
	private boolean penaltyApplied = false;
	/**
	 * Incremented on each play tick while reverse is set. Passing 100 loses the level.
	 */
	private int idleTicks = 0;
	/**
	 * Non-null while a restart is pending. showWinScreen and showLoseScreen set it to null, so a
	 * sleeping restart thread then skips advanceState.
	 */
	private Thread restartThread = null;

	// Main player id
	private int playerId = 0;

	// Manual layout
	public int[] layoutOffsets = null;

	// Selected item of the manual layout
	public int selectedItem = 0;

	// Game mode whose background is currently loaded
	private int loadedGameMode = UNKNOWN;

	// Whether the master's demonstration is playing
	public boolean masterPhase = false;
	public boolean bonusMode = false;
	/**
	 * Ticks since the level started. holdDemoStart uses it to hold the first 24 ticks of the
	 * demonstration.
	 */
	private int phaseTicks = 0;
	/**
	 * Rows of ten camera parameters. applyCamera passes row cameraIndex to setCamera in the order
	 * the row holds them.
	 */
	private int[][] cameraTable = null;
	private int cameraIndex = 0;

	// Balance used by the balance tiles
	private int balance = 50, balanceVelocity = 0, balanceDrift = 0;

	// Practice mode progress
	private int patternStage = 0;
	/**
	 * Warm-up ticks allowed after the final stage before play starts on its own.
	 */
	private int countdown = 40;
	/**
	 * Warm-up ticks before the cue of the current stage is shown. It goes back to 20 on each new
	 * stage.
	 */
	private int subCountdown = 20;
	private boolean finalStage = false;

	// Practice mode: whether the current cue is shown
	public boolean hintShown = false;

	// Practice mode: whether leaving it was requested
	private boolean quitRequested = false;

	/**
	 * Set to 30 on a correct warm-up input. Because it starts at -1 and only goes down, it reaches
	 * 0 only after such an input, and the first warm-up track is then set again.
	 */
	private int stageTimer = UNKNOWN;
	/**
	 * Set by startWarmUp. startGame goes straight into play only when this is set and mainView
	 * exists; otherwise it loads through state 3.
	 */
	private boolean started = false;

	private static final int UNKNOWN = -1;

	/**
	 * Returns the most recently constructed screen.
	 */
	public static final GameScreen getInstance() {
		return instance;
	}

	/**
	 * instance and the static renderer are replaced by each construction. layoutOffsets holds one
	 * offset for each of the three selectable items.
	 */
	public GameScreen(MainMIDlet midlet) {
		super(midlet.screenController);
		instance = this;
		renderer = new GameRenderer(this);

		sprites = SpriteTable.getResourceCache();
		levelManager = TileMap.getInstance();
		progress = new ProgressCounter();

		this.midlet = midlet;
		random = new Random(System.currentTimeMillis());

		layoutOffsets = new int[3];
	}

	/**
	 * Clears the per-level death, restart and demonstration flags, and rewinds the pattern
	 * position to before any pattern has been chosen.
	 */
	private void resetFlags() {
		masterPhase = false;
		dead = false;
		penaltyApplied = false;

		resetPending = false;
		waiting = false;
		endOfPattern = false;

		patternIndex = -1;
		stepIndex = 0;
	}

	public final void initialize() {
		SceneManager.getInstance().register(this, 3);
	}

	public final Menu getPanel() {
		return renderer;
	}

	/**
	 * Locks group 99 and enters state 6. After winStateDuration ticks, state 6 sends event 4 and
	 * releases group 99 again.
	 */
	public final void endGame() {
		active = false;

		sprites.lockGroup(99);
		changeState(6);
		active = true;
	}

	/**
	 * Marks loading as complete for the MIDlet's progress display.
	 */
	public final void resetProgress() {
		MainMIDlet.getInstance().loadingPercent = 100;
	}

	/**
	 * Sets up the warm-up in state 8. paused is cleared first so that changeState(8) takes effect.
	 * The expected input comes from the track after the one shown, so warmUpTracks needs at least
	 * two entries.
	 */
	public final boolean startWarmUp() {
		paused = false;
		active = false;
		loadedGameMode = -1;

		changeState(8);
		quitRequested = false;
		tracking = false;
		playerId = 100;

		sprites.reset();

		sprites.lockGroup(0);
		sprites.lockGroup(111);
		sprites.lockGroup(200);
		sprites.lockGroup(22);

		levelManager.reset();
		Actor3D.loadAssets(GameResources.mbacPaths, GameResources.mtraPaths, GameResources.bmpPaths);

		patternStage = 0;
		hintShown = false;

		stageTimer = -1;
		// Shows the track of stage 0, while tileType below is taken from stage 1.
		levelManager.setTrack(GameTables.warmUpTracks[patternStage]);

		mainView = levelManager.getActor(playerId);

		if (mainView != null) { levelManager.addActor(mainView); }

		// The background is optional: a failure is logged and play goes on without a new overlay.
		try {
			levelManager.setTrack(10);
			levelManager.setTrack(getGameMode() + 1);
			overlayView = levelManager.getActor(1100 + getGameMode() + 1);
		} catch (Exception e) {
			Log.logError("Cannot activate background...", e);
		}

		setCameraView(mainView);

		mainView.setOffset(0, 0);
		if (overlayView != null) {
			setCameraView(overlayView);
			overlayView.setOffset(0, 0);
		}

		try {
			mainView.setTexture(0);
		} catch (Exception e) {
			Log.logError("Cannot switch texture to player", e);
		}

		tileType = GameTables.getFlagBit(GameTables.warmUpTracks[patternStage + 1]);
		countdown = 40;
		subCountdown = 20;
		finalStage = false;

		showCue();
		clearCommands();
		// The skip command sets quitRequested through onCommand, which ends the warm-up on the
		// next tick.
		setCommand(skipCommand);

		levelManager.setView(1, 1);

		cooldown = 0;
		resetInputFlags();

		active = true;
		started = true;
		return true;
	}

	/**
	 * Prepares personalising. It drops state to 0 directly, bypassing setState, and only enters
	 * state 3 at the end. On its first tick, state 3 then runs the mode-3 loader, which places the
	 * actor and switches to state 7.
	 */
	public final boolean startPersonalise() {
		loadedGameMode = -1;
		finishing = false;
		active = false;

		paused = false;
		SoundPlayer.getInstance().stopAll();

		state = 0;

		paused = false;
		tracking = false;
		playerId = 100;

		sprites.reset();
		levelManager.reset();

		patternIndex = 0;
		patterns = GameTables.groupItems;
		stepIndex = 0;
		// Personalising always starts from the first step of pattern 0.
		startPosition = patterns[patternIndex][stepIndex];
		sprites.lockGroup(104);

		Actor3D.loadAssets(GameResources.mbacPaths, GameResources.mtraPaths, GameResources.bmpPaths);

		levelManager.setView(1, 1);

		cooldown = 0;
		levelIndex = 0;
		GameScreen2.resetFrameDelay();

		// Mode 3 selects the personalising branch of the state-3 loader thread.
		mode = 3;
		changeState(3);

		active = true;
		return true;
	}

	/**
	 * Returns the game mode; always 1.
	 */
	public final int getGameMode() {
		return 1;
	}

	/**
	 * Returns the background color for the game mode.
	 */
	public final int getBackgroundColor() {
		int rgb = 0x0;
		// Because getGameMode returns 1, the case 1 colour is the one returned.
		switch (getGameMode()) {
			case 0: rgb = 0x6DB5E7;	break;
			case 1: rgb = 0xCFE1F8;	break;
			case 2: rgb = 0x000000;	break;
			case 3: rgb = 0xA4BEF3;	break;
		}
		return rgb;
	}

	/**
	 * Load level data specific to a level code.
	 */
	public final void startLevel(int level) {
		active = false;
		int selection = -1;

		bonusMode = false;
		SoundPlayer.getInstance().stopAll();

		tracking = true;
		// resetFlags sets patternIndex to -1, so choosePattern must run before anything indexes
		// patterns.
		resetFlags();

		// choosePattern runs here so that patternIndex is valid for the progress target below, and
		// again after levelIndex is set. The two calls may pick different patterns when the pool
		// holds more than one.
		choosePattern();

		sprites.reset();

		sprites.lockGroup(0);
		sprites.lockGroup(110);

		mainView = levelManager.getActor(playerId);
		// Time = 4 per step plus 40/15 per category-6 step, using integer division. For example,
		// 10 steps and 3 category-6 steps give 40 + 8 = 48.
		progress.setTimeLeft(((GameTables.groupItems[patternIndex].length*4)+(GameTables.countCategory6Items(patternIndex) * 40 / 15)));

		try {
			levelManager.setTrack(10);
			selection = getGameMode();
			// Levels above 11 use track 1 instead of the track for the game mode.
			if (level > 11) {
				levelManager.setTrack(1);
			} else {
				levelManager.setTrack(selection + 1);
			}
			// The overlay actor is fetched again only when the mode changes. startWarmUp and
			// startPersonalise set loadedGameMode to -1 to force that fetch.
			if (loadedGameMode != selection) {
				overlayView = levelManager.getActor(1100 + selection + 1);
				loadedGameMode = selection;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		idleTicks = 0;
		levelIndex = level;

		tickCount = 0;
		hitCount = 0;

		// Select the pattern sequence for the level.
		choosePattern();
		// stepIndex is 0 after resetFlags, so this places the player on startPosition.
		advanceState();

		setCameraView(mainView);
		mainView.setOffset(0, 0);
		if (overlayView != null) {
			setCameraView(overlayView);
			overlayView.setOffset(0, 0);
		}

		levelManager.setView(1, 1);

		cooldown = 0;
		currentSlot = mainView.state;

		// Modes 1 and 2 play at once. Any other mode first runs the demonstration: tracking is
		// off, and even levels use motionFrames while odd levels use mirrorFrames.
		if (mode == 1) {
			sprites.lockGroup(102);
		} else if (mode == 2) {
			sprites.lockGroup(103);
		} else {
			sprites.lockGroup(11);
			sprites.releaseAllInGroup(200);
			masterPhase = true;
			phaseTicks = 0;

			tracking = false;
			cameraTable = (levelIndex % 2) == 0? GameTables.motionFrames: GameTables.mirrorFrames;
			cameraIndex = 0;

			sprites.lockGroup(11);

			try {
				mainView.setTexture(1);
			} catch (Exception e) {
				Log.logError("Cannot switch texture from master to player", e);
			}
		}

		sprites.lockGroup(80);
		// Locks one group per level, counting from 81 for level 0.
		sprites.lockGroup(80+levelIndex+1);
		sprites.lockGroup(23);

		active = true;
	}

	/**
	 * Load level data specific to a level code but using a common pre-fixed level.
	 */
	public final void startBonusLevel() {
		renderer.setGameMode(SpriteTable.modeIds[1]);
		active = false;

		bonusMode = true;
		startPosition = 41700101;
		cameraTable = GameTables.sideFrames;
		levelIndex = 1;
		SoundPlayer.getInstance().stopAll();

		tracking = true;
		resetFlags();
		sprites.reset();

		sprites.lockGroup(11);
		sprites.lockGroup(0);

		sprites.lockGroup(110);
		sprites.lockGroup(120);
		sprites.lockGroup(121);
		sprites.lockGroup(122);

		sprites.lockGroup(21);

		mainView = levelManager.getActor(playerId);
		progress.setTimeLeft(60);

		try {
			levelManager.setTrack(10);
			int mode = getGameMode();
			levelManager.setTrack(mode + 1);
			if (loadedGameMode != mode) {
				overlayView = levelManager.getActor(1100 + mode + 1);
				loadedGameMode = mode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		idleTicks = 0;
		tickCount = 0;
		hitCount = 0;
		failCount = 0;

		sprites.lockGroup(200);
		autoAdvance = true;

		// Load level data
		advanceState();

		setCameraView(mainView);
		mainView.setOffset(0, 0);
		if (overlayView != null) {
			setCameraView(overlayView);
			overlayView.setOffset(0, 0);
		}

		levelManager.setView(1, 1);

		cooldown = 0;
		currentSlot = mainView.state;

		masterPhase = false;
		phaseTicks = 0;
		tracking = true;

		cameraIndex = 0;
		streak = 0;
		hitCount = 0;

		try {
			mainView.setTexture(0);
		} catch (Exception e) {
			Log.logError("Cannot switch texture to player", e);
		}

		active = true;
	}

	/**
	 * Load the basic levels
	 */
	public final boolean startGame() {
		paused = false;
		finishing = false;
		renderer.setGameMode(SpriteTable.modeIds[1]);
		SoundPlayer.getInstance().stopAll();

		switch (mode) {
		case 0:
			playerId = 100;
			reverse = false;
			patterns = GameTables.groupItems;
			Actor3D.loadAssets(GameResources.mbacPaths, GameResources.mtraPaths, GameResources.bmpPaths);
			break;
		default:
			break;
		}

		paused = false;
		progress.reset();
		levelIndex = 0;
		if ((mainView != null) && started) {
			changeState(2);
			if (variant == 0) {
				startLevel(levelIndex);
			} else {
				startBonusLevel();
			}
		} else {
			changeState(3);
		}

		return true;
	}

	public final void pause() {
		paused = true;
	}

	/**
	 * Restores the menu command, or the skip command while warming up.
	 */
	public final void resume() {
		paused = false;
		clearCommands();
		if (state != 8) { setCommand(menuCommand); return; }
		setCommand(skipCommand);
	}

	public final void restartLevel() {
		changeState(2);
		startLevel(levelIndex);
	}

	public final boolean isPlaying() {
		if (state == 0 || state == 6 || state == 7) {
			return false;
		}
		return true;
	}

	/**
	 * True for states 2, 4 and 5.
	 */
	public final boolean isResultShowing() {
		if (state == 2 || state == 5 || state == 4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Whether the timer of the current slot has run out.
	 */
	private boolean hasReachedTarget() {
		if (currentSlot >= 0 && levelManager.timers[currentSlot] <= 0) {
		   return true;
		}
		return false;
	}

	/**
	 * With safeZone 10, for example, a timer of 7 is in the zone, while a timer of 0 is not;
	 * hasReachedTarget reports that case instead.
	 */
	private boolean isInSafeZone() {
		if (currentSlot > 0 && levelManager.timers[currentSlot] > 0 &&  levelManager.timers[currentSlot] <= levelManager.safeZone) {
			return true;
		}
		return false;
	}

	/**
	 * Locks group 11 and, while autoAdvance is set, the cue group for the expected input: flag 2
	 * shows group 1, flag 64 group 2 and flag 256 group 5.
	 */
	private void showCue() {
		sprites.lockGroup(11);

		if (autoAdvance) {
			if (tileType == 2) {
				sprites.lockGroup(1);
			} else if (tileType == 64) {
				sprites.lockGroup(2);
			} else if (tileType == 256) {
				sprites.lockGroup(5);
			}
		}
	}

	/** Move the balance, randomly when it is at rest */
	private void updateBalance() {

		if (balanceVelocity > 0) {
			balanceDrift = 2;
		} else if (balanceVelocity < 0) {
			balanceDrift = -2;
		} else {
			int val = 0;

			if ((val = random.nextInt()%3) < 0) {
				val *= -1;
			}

			if (val == 0) {
				balanceDrift  += 2;
				if (balanceDrift > 2) {
					balanceDrift = 2;
				}
			} else if (val == 1) {
				balanceDrift  -= 2;
				if (balanceDrift < -2) {
					balanceDrift = -2;
				}
			} else {
				balanceDrift = 0;
			}
		}

		balanceVelocity += balanceDrift;
		if (balanceVelocity > 2) {
			balanceVelocity = 2;
		}
		if (balanceVelocity < -2) {
			balanceVelocity = -2;
		}

		balance += balanceVelocity;

		if (balance > 100) {
			if (dead == false) {
				dead = true;
				handleDeath();
				sprites.releaseAllInGroup(108);
				stalled = true;
			}
			balance = 100;
			return;
		} else if (balance < 0) {
			if (dead == false) {
				dead = true;
				handleDeath();
				sprites.releaseAllInGroup(108);
				stalled = true;
			}
			balance = 0;
			return;
		}
	}

	/**
	 * Process the next item in the pattern.
	 */
	private synchronized void advanceTrack(boolean canReset) {
		// Move to the next destination in the sequence.
		if (stepIndex > 0 && stepIndex < patterns[patternIndex].length) {
			currentPosition = patterns[patternIndex][stepIndex];
		} else {
			if (canReset) {
				currentPosition = startPosition;
				stepIndex = 0;
			} else {
				stepIndex = 1;
				currentPosition = patterns[patternIndex][stepIndex];
			}
		}

		//Searching the 3D position in the current state...
		currentSlot = levelManager.findPosition(currentPosition, playerId);
		levelManager.setTrack(currentPosition);
		updateTile();

		stepIndex++;
	}

	/**
	 * Default camera. applyCamera falls back to it once cameraIndex passes the end of the table.
	 */
	private void setCameraView(Actor3D target) {
		target.setCamera(0, 40, 800, 0, -50, -3000, 0, 4096, 0, 451);
	}

	/**
	 * Sets the next item in the pattern reference whenever a Actor3D reaches its destination.
	 */
	private synchronized void advanceState() {
		hintIndex = 0;
		hintSequence = null;

		//Restart the stage (sequence) of the selected level...
		if (resetPending) {
			sprites.lockGroup(79);

			// From level 6 on, the player's turn starts without cue sprites. A turn that follows
			// the demonstration without a death gets 4 time units per step; for example, 12 steps
			// give 48.
			if ((!masterPhase) && (mode == 0 && variant == 0)) {
				tracking = true;
				try {
					cameraTable = GameTables.sideFrames;
					if (levelIndex < 6) {
						sprites.lockGroup(200);
						autoAdvance = true;
					} else {
						autoAdvance = false;
					}
					mainView.setTexture(0);
					cameraIndex = 0;
					endOfPattern = false;
				} catch (Exception e) {
					Log.logError("Cannot switch texture from master to player", e);
				}
				if (!dead) {
					bonusMode = true;
					progress.setTimeLeft((GameTables.groupItems[patternIndex].length*4));
					try {
						sprites.lockGroup(21);
					} catch (Exception e) { }
				}
			}

			waiting = false;

			stepIndex = 0;

			resetPending = false;
			penaltyApplied = false;
			dead = false;

			idleTicks = 0;
			streak = 0;

			switch (mode) {
			case 1:
				reverse = false;
				alternate = false;
				sprites.lockGroup(102);
				break;
			case 2:
				reverse = true;
				alternate = false;
				sprites.lockGroup(103);
				break;
			default:
				break;
			}
		}

		if (stepIndex <= 0) {
			currentPosition = startPosition;
		} else {
			// Returns before stepIndex++, so a dead player does not use up the step.
			if (dead) {
				return;
			}

			// At the last step there is no next position, and the cues are switched off.
			if (variant != 1) {
				currentPosition = patterns[patternIndex][stepIndex];
				if ((stepIndex + 1) < patterns[patternIndex].length) {
					nextPosition = patterns[patternIndex][stepIndex + 1];
				} else {
					nextPosition = -1;
					autoAdvance = false;
					sprites.lockGroup(11);
					sprites.releaseAllInGroup(200);
				}
			} else {
				// Pick the current and next positions at random from their chain groups
				int lci = GameTables.getSubIndex(currentPosition);

				int val = 0;

				if ((val = random.nextInt()) < 0) {
					val *= -1;
				}

				if (GameTables.chainGroups[lci].length > 0) {
					currentPosition = GameTables.chainGroups[lci][val % GameTables.chainGroups[lci].length];
				}

				lci = GameTables.getSubIndex(currentPosition);
				if (GameTables.chainGroups[lci].length > 0) {
					nextPosition = GameTables.chainGroups[lci][val % GameTables.chainGroups[lci].length];
				}
			}
		}

		//Searching the 3D position of the current state...
		currentSlot = levelManager.findPosition(currentPosition, playerId);
		margin = 0;
		// A margin is kept only when the next tile is category 4 to 12 or category 15, and only
		// for slots above 0. With threshold 100 and a velocity of 30, the margin is 70.
		if (nextPosition >= 0) {
			nextSlot = levelManager.findPosition(nextPosition, playerId);
			if (nextSlot > 0) {
				nextTileCode = GameTables.getCategory(nextPosition);
				if (GameTables.isCategoryRange4To12(nextTileCode) || (GameTables.isCategory15(nextTileCode))) {
					//Calculate the margin for next tile
					margin = (byte) (threshold - levelManager.velocities[nextSlot]);
				}
			}
		}

		levelManager.setTrack(currentPosition);
		// Other tiles are refreshed later, when processMove calls updateTile.
		if (currentPosition == startPosition || levelManager.velocities[currentSlot] < 0) {
			updateTile();
		}

		stepIndex++;
		stalled = false;
	}

	/**
	 * Set the pattern sequence for the level.
	 */
	private void choosePattern() {
		int patternSequence = levelIndex < GameTables.stepTable.length? levelIndex: GameTables.stepTable.length - 1;
		int poolStart = GameTables.stepTable[patternSequence][0];
		int poolEnd = GameTables.stepTable[patternSequence][1];
		int selIdx = 0;

		if (poolStart != poolEnd) {
			int val = 0;
			if ((val = random.nextInt()) < 0) {
				val *= -1;
			}
			selIdx = val % (poolEnd - poolStart + 1);
		}

		patternIndex = poolStart + selIdx;
		// ms per tick
		int ms = GameTables.stepTable[patternSequence][2];

		if (mode == 0) {
			GameScreen2.setFrameDelay(ms);
		}
		if (mode == 0) {
			patterns = GameTables.groupItems;
		} else {
			patterns = GameTables.codePattern;
		}
		
		startPosition = patterns[patternIndex][0];
	}

	/** Change the state of the current player */
	public final void changeState(int newState) {
		setState(newState, true);
	}
	
	/**
	 * Ignored while paused. State 8 keeps its own commands, and every other state gets the menu
	 * command.
	 */
	public final void setState(int newState, boolean setMenu) {
		if (paused)
			return;

		state = newState;

		// Reset the state counter
		stateTicks = 0;
		if (newState == 1) {
			stateDuration = loseStateDuration;
		} else if (newState == 6) {
			stateDuration = winStateDuration;
		} else if (newState == 3) {
			stateDuration = quitStateDuration;
		} else if (newState == 4) {
			stateDuration = statsStateDuration;
		} else if (newState == 5) {
			stateDuration = levelEndDuration;
		} else {
			stateDuration = -1;
		}
		if (setMenu && (state != 8)) {
			clearCommands();
			setCommand(menuCommand);
		}
	}

	/**
	 * On a category 4 to 12 tile, locks group 11 when a category 6 position reaches a streak of 5,
	 * or when any other position has a positive streak.
	 */
	private void checkHazard() {
		if (GameTables.isCategoryRange4To12(tileCode)) {
			if (GameTables.isCategory6(GameTables.getCategory(currentPosition))) {
				if (streak == 5) {
					sprites.lockGroup(11);
				}
			} else if (streak > 0) {
				sprites.lockGroup(11);
			}
		}
	}

	/**
	 * Category 15 restarts the balance at the centre, while category 16 keeps its balance. Any
	 * other category hides group 108. No cue is shown during the demonstration, and in reverse
	 * only group 11 is locked.
	 */
	private void updateTile() {
		tileCode = GameTables.getCategory(currentPosition);
		if (!GameTables.isCategory15(tileCode) && !GameTables.isCategory16(tileCode)) {
			sprites.releaseAllInGroup(108);
		} else if (GameTables.isCategory15(tileCode)) {
			sprites.lockGroup(108);
			// We always start at the middle value.
			balance = 50;
			balanceVelocity = 0;
			balanceDrift = 0;
		}

		tileType  = GameTables.getFlagBit(currentPosition);
		if (masterPhase == false) {
			if (reverse) {
				sprites.lockGroup(11);
			} else if (GameTables.isCategoryRange4To12(tileCode) && !dead) {
				showCue();
			}
		}
	}

	/**
	 * Needs the exact limit value; stepping past the limit does not count.
	 */
	private boolean isAtLimit() {
		if (levelManager.positions[currentSlot] == levelManager.limits[currentSlot]) {
			return true;
		}
		return false;
	}

	/**
	 * True when the next position lies in (limit - safeZone, limit]. With limit 100 and safeZone
	 * 10, position 85 with velocity 10 gives 95, which is inside, while position 95 gives 105,
	 * which is outside.
	 */
	private boolean isInHitWindow() {
		if ((levelManager.positions[currentSlot] + levelManager.velocities[currentSlot] <= levelManager.limits[currentSlot]) &&
			(levelManager.positions[currentSlot] + levelManager.velocities[currentSlot] > levelManager.limits[currentSlot] - levelManager.safeZone)) {
			return true;
		}
		return false;
	}

	private boolean isBeforeLimit() {
		if ((levelManager.positions[currentSlot] + levelManager.velocities[currentSlot] <= levelManager.limits[currentSlot]) && (hintTimer == UNKNOWN) && !reverse) {
			return true;
		}
		return false;
	}

	/**
	 * Resetting tickCount makes onEnter's "dead and more than 100 ticks" loss count from the
	 * moment of death. Mode 0 also switches to the rest camera.
	 */
	private void handleDeath() {
		sprites.lockGroup(11);
		tileCode = -1;

		SoundPlayer.getInstance().playSound(2);
		MainMIDlet.getInstance().vibrate();

		if (mode != 0) {
			sprites.releaseAllInGroup(102);
			sprites.releaseAllInGroup(103);
		}

		sprites.lockGroup(20);

		if (mode == 0) {
			levelManager.setTrack(40000003);
			currentPosition = 40000003;
			cameraTable = GameTables.restFrames;
			cameraIndex = 0;
		} else if (mode == 1) {
			if (alternate) {
				levelManager.setTrack(40000008);
			} else {
				levelManager.setTrack(40000007);
			}
		} else {
			if (alternate) {
				levelManager.setTrack(40000007);
			} else {
				levelManager.setTrack(40000008);
			}
		}

		tickCount = 0;
	}

	/**
	 * Judges a tile once: only when it is not stalled, its velocity is not negative, and either it
	 * has no limit or it is before its limit. A category 6 position needs hintIndex 5; since
	 * triggerHint starts at 1, that means four correct digits. Other flagged tiles need a positive
	 * streak to score.
	 */
	private void processMove() {
		if (!stalled && (levelManager.velocities[currentSlot] >= 0) &&
			((levelManager.limits[currentSlot] < 0) || isBeforeLimit())) {
			if (penaltyApplied) {
				dead = true;
			}
			if (GameTables.isCategoryRange4To12(tileCode)) {
				if (GameTables.isCategory6(GameTables.getCategory(currentPosition)) && hintIndex < 5) {
					dead = true;
				} else if (tileType > 0) {
					if (streak <= 0) {
						dead = true;
					} else {
						progress.addScore(hitScore);
						hitCount++;
						if (variant == 1 && hitCount >= 10) {
							autoAdvance = false;
							sprites.lockGroup(11);
							sprites.releaseAllInGroup(200);
						}
					}
				}
				streak = 0;
				sprites.releaseAllInGroup(201);
			}

			if (dead) {
				// In variant 1, the first three deaths release groups 122, 121 and 120 in turn;
				// startBonusLevel locked these groups.
				if (variant == 1) {
					if (failCount <= 2) {
						sprites.releaseAllInGroup(122-failCount);
					}
					hitCount = 0;
					autoAdvance = true;
					sprites.lockGroup(200);
				}
				failCount++;
				handleDeath();
			}

			// Update the tiles.
			updateTile();
			stalled = true;
			alternate = false;

			idleTicks = 0;
		}
	}

	public final boolean isLoading() {
		if (state == 3) {
			return true;
		}
		return false;
	}

	public final boolean isWarmingUp() {
		if (state != 8) { return false; }
		return true;
	}

	public final boolean isPersonalising() {
		if (state == 7) { return true; }
		return false;
	}

	/**
	 * patternStage indexes cueTexts, so that table is read with the same stage numbers as
	 * warmUpTracks.
	 */
	public final int getCueTextId() {
		return GameTables.cueTexts[patternStage];
	}

	/**
	 * Flag 2 maps to text 52, flag 64 to 54 and flag 256 to 53.
	 */
	public final int getKeyHintTextId() {
		switch(tileType) {
			case 2:
				return 52;
			case 64:
				return 54;
			case 256:
				return 53;
			default:
				return -1;
		}
	}

	/** Show win screen after finishing a level */
	public final void showWinScreen() {
		sprites.lockGroup(11);
		sprites.releaseAllInGroup(200);
		sprites.releaseAllInGroup(201);

		tileCode = -1;
		restartThread = null;

		setCameraView(mainView);
		if (overlayView != null) {
			setCameraView(overlayView);
		}

		currentPosition = 40000004;

		if ((levelIndex + 1) == GameTables.groupItems.length) {
			sprites.lockGroup(18);
			levelManager.setTrack(40000004);
		} else {
			sprites.lockGroup(16);
			levelManager.setTrack(40000004);
		}

		currentSlot = levelManager.findPosition(40000004, playerId);
		changeState(5);
		GameScreen2.resetFrameDelay();

		SoundPlayer.getInstance().playSound(4);
	}

	/** Show the lose screen upon losing */
	public final void showLoseScreen() {
		sprites.lockGroup(11);
		sprites.releaseAllInGroup(200);
		sprites.releaseAllInGroup(201);

		restartThread = null;

		setCameraView(mainView);
		if (overlayView != null) {
			setCameraView(overlayView);
		}

		currentPosition = 40000003;
		sprites.lockGroup(19);

		if (mode == 0) {
			levelManager.setTrack(40000003);
		} else if (mode == 1) {
			levelManager.setTrack(40000007);
		} else {
			levelManager.setTrack(40000008);
		}

		changeState(4);

		currentSlot = levelManager.findPosition(40000003, playerId);
		GameScreen2.resetFrameDelay();

		SoundPlayer.getInstance().stopAll();
		SoundPlayer.getInstance().playSound(5);
	}

	/**
	 * Any exception, including one from a null table, is logged, and the camera is left unchanged.
	 */
	private void applyCamera() {
		try {
			if (cameraIndex < cameraTable.length) {
				mainView.setCamera(cameraTable[cameraIndex][0], cameraTable[cameraIndex][1], cameraTable[cameraIndex][2], cameraTable[cameraIndex][3], cameraTable[cameraIndex][4], cameraTable[cameraIndex][5], cameraTable[cameraIndex][6], cameraTable[cameraIndex][7], cameraTable[cameraIndex][8], cameraTable[cameraIndex][9]);
				if (overlayView != null) {
					overlayView.setCamera(cameraTable[cameraIndex][0], cameraTable[cameraIndex][1], cameraTable[cameraIndex][2], cameraTable[cameraIndex][3], cameraTable[cameraIndex][4], cameraTable[cameraIndex][5], cameraTable[cameraIndex][6], cameraTable[cameraIndex][7], cameraTable[cameraIndex][8], cameraTable[cameraIndex][9]);
				}
			} else {
				setCameraView(mainView);
				if (overlayView != null) {
					setCameraView(overlayView);
				}
			}
		} catch (Exception e) {
			Log.logError("Cannot adjust camera", e);
		}
	}

	/**
	 * With a cooldown of 0, hintTimer starts at 0, and triggerHint then makes it 40.
	 */
	private void startCooldown() {
		if (cooldown != 0) {
			hintTimer = cooldown + 1;
		} else {
			hintTimer = 0;
		}
	}

	/**
	 * On a live category 6 position the decrement offsets the tick's tickCount++, so tickCount
	 * does not advance while the hint runs.
	 */
	private void tickCooldown() {
		if (hintTimer > 0) {
			hintTimer--;
			if (GameTables.isCategory6(GameTables.getCategory(currentPosition)) && !dead) {
				tickCount--;
			}
		}
	}

	/**
	 * Holds the first 24 ticks of the demonstration on camera row 0, with the track not updating.
	 */
	private void holdDemoStart() {
		if (masterPhase) {
			if (phaseTicks < 4*6) {
				waiting = true;
				cameraIndex = 0;
			} else {
				waiting = false;
			}
		}
	}

	/** Show the key hint for the current position. */
	private void triggerHint() {
		if (GameTables.isCategory6(GameTables.getCategory(currentPosition)) && !dead) {

			hintSequence = GameTables.getHintSequence(currentPosition);
			hintIndex = 1;
			hintTimer += 5 * 8;

			if (!masterPhase) {
				sprites.lockGroup(200);
				sprites.lockGroup(201);

				if (tileType == 2) {
					sprites.lockGroup(6);
				} else if (tileType == 64) {
					sprites.lockGroup(7);
				} else if (tileType == 256) {
					sprites.lockGroup(10);
				}
			}
		}
	}

	/**
	 * At the end of the demonstration, it moves to track 140000001 and flags a reset, so the next
	 * advanceState starts the player's turn. At the end of the player's turn, the remaining time
	 * is paid out as score.
	 */
	private void checkLevelEnd() {
		if (stepIndex >= patterns[patternIndex].length) {
			if (masterPhase == true) {
				masterPhase = false;
				resetPending = true;
				cameraIndex = 0;
				stepIndex = 0;
				endOfPattern = true;
				setCameraView(mainView);
				if (overlayView != null) {
					setCameraView(overlayView);
				}
				currentPosition = 140000001;
				levelManager.setTrack(currentPosition);
				updateTile();
			} else {
				// Reaching the end outside the demonstration adds the time left to the score,
				// then sets the time to 0.
				progress.addScore(progress.timeLeft);
				progress.setTimeLeft(0);
			}
		}
	}

	/**
	 * Runs at most one at a time. After 2 s it sets resetPending even when cancelled, but it calls
	 * advanceState, which waits for the synchronized tick block, only if restartThread is still
	 * set.
	 */
	private void startRestartThread() {
		if (restartThread == null) {
			restartThread = new Thread() {
				public final void run() {
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						// Ignore
					}

					try {
						GameScreen2.resetFrameDelay();
						resetPending = true;
						if (restartThread != null) {
							// Reset the level
							advanceState();
						}
						restartThread = null;
					} catch (Exception e) {
						Log.logError("Cannot startover game signal to other players...", e);
					}
				}
			};
			restartThread.start();
		}
	}

	private void playHitSound() {
		if ((currentPosition != startPosition) && isAtLimit() &&
			GameTables.isCategoryRange4To12(GameTables.getCategory(currentPosition)) && !dead) {
			if (!dead) {
				SoundPlayer.getInstance().playSound(1);
			}
		}
	}

	/**
	 * The side, motion and mirror tables loop. Other tables stop past their end, where applyCamera
	 * falls back to the default camera.
	 */
	private void advanceCamera() {
		if (!endOfPattern) {
			boolean loop = (cameraTable == GameTables.sideFrames || cameraTable == GameTables.motionFrames || cameraTable == GameTables.mirrorFrames);
			cameraIndex++;
			if (cameraIndex >= cameraTable.length && loop) {
				cameraIndex =  0;
			}
		}
	}

	/**
	 * Work for one tick of the current state. stateTicks is incremented for every state, including
	 * a state that this tick has just entered.
	 */
	public final void onEnter() {
		if (paused) { return; }

		switch (state) {
			case 2:
				// Running out of time before the final step loses the level. Variant 1 is
				// exempt here, because it loses through failCount instead.
				if (progress.timeLeft <= 0 && variant != 1 && stepIndex < patterns[patternIndex].length) {
					showLoseScreen();
					break;
				}
				// Dies of idleness after more than 100 reverse ticks, or loses more than 100 ticks
				// after a death.
				if (idleTicks > 100 || (dead && tickCount > 100)) {
					showLoseScreen();
				}
				tickCooldown();
				holdDemoStart();
				applyCamera();
				// Move processing and the track update pause while a hint counts down, except at
				// the start position.
				if (currentPosition == startPosition || ((!reverse || !isInHitWindow() || dead) && hintTimer <= 0)) {
					hintTimer = -1;
					if (tracking) {
						processMove();
					}
					if (!waiting) {
						playHitSound();
						levelManager.update();
					}
				}
				sprites.advanceGeneration();
				if (GameTables.isCategory15(tileCode) || GameTables.isCategory16(tileCode)) {
					updateBalance();
				}
				// Reads inputFlags before resetInputFlags clears it further down, so only the
				// presses since the last tick count.
				registerInput();
				synchronized (this) {
					if (isInSafeZone()) {
						if (dead) {
							// Mode 2 never restarts on its own. Setting waiting keeps the restart
							// from being started again on later ticks.
							if (variant == 1 && failCount > 2) {
								showLoseScreen();
							} else if (mode != 2 && !waiting) {
								startRestartThread();
							}
							waiting = true;
						} else if (variant != 1) {
							checkLevelEnd();
						}
					} else if (hasReachedTarget()) {
						// stepIndex equals the row length once advanceState has placed the last
						// step, so reaching that step's target wins.
						if (variant != 1 && stepIndex == patterns[patternIndex].length) {
							showWinScreen();
							GameScreen2.resetFrameDelay();
						} else {
							advanceState();
						}
					}
				}
				// hintTimer is -1 only before a hint starts, so each hit window starts the hint
				// once.
				if (!resetPending && isInHitWindow() && GameTables.isCategoryRange4To12(tileCode) && hintTimer == -1) {
					startCooldown();
					triggerHint();
				}
				currentSlot = mainView.state;
				resetInputFlags();
				checkHazard();
				advanceCamera();
				if (reverse) {
					idleTicks++;
				}
				tickCount++;
				phaseTicks++;
				// Time drops every 15 ticks outside the master's demonstration
				if (tickCount % 15 == 0 && !masterPhase) {
					progress.decreaseTime(1);
				}
				break;
			// Starts the loader thread only on the first tick of the state. Mode 0 runs the
			// warm-up, mode 3 sets up personalising, and modes 1 and 2 only set status texts.
			case 3:
				if (stateTicks == 0) {
					MainMIDlet.getInstance().statusTextId = -1;
					MainMIDlet.getInstance().loadingPercent = 0;

					new Thread() {
						public final void run() {
							try {
								switch (mode) {
								case 0:
									if (mainView == null) { resetProgress(); }
									
									startWarmUp();
									changeState(8);

									break;
								case 1:
									resetProgress();
									MainMIDlet.getInstance().statusTextId = 34;
									break;
								case 2:
									resetProgress();
									MainMIDlet.getInstance().statusTextId = 37;
									break;								
								case 3:
									resetProgress();
									advanceTrack(true);

									mainView = levelManager.getActor(playerId);
									mainView.setTexture(0);
									mainView.setCamera(0, -300, 1050, 0, 0, -3000, 0, 4096, 0, 530);
									mainView.setOffset(25, 0);
									changeState(7);

									break;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				break;
			case 4:
				if (!isInSafeZone()) {
					levelManager.update();
					sprites.advanceGeneration();
				}
				// One tick before the end it hides group 19 and marks finishing. At the end, an
				// entry in the ranking opens the name prompt, and otherwise event 7 is sent.
				if (stateDuration > 0) {
					if (stateTicks == stateDuration - 1) {
						sprites.releaseAllInGroup(19);
						active = false;
						finishing = true;
					} else if (stateDuration > 0 && stateTicks >= stateDuration) {
						changeState(0);
						int result = progress.takeScore();
						HighScore[] scores = loadScores();
						if (findScoreSlot(scores, result) == -1) {
							SceneManager.getInstance().handleEvent(MainMIDlet.getInstance().gameScreen, 7);
						} else {
							promptForName(result);
						}
					}
				}
				break;			
			case 5:
				if (!isInSafeZone()) {
					levelManager.update();
					sprites.advanceGeneration();
				}

				// After the last level, the game ends as in state 4. Otherwise the next level
				// starts once levelEndDuration has passed.
				if (levelIndex >= GameTables.groupItems.length - 1) {
					if (stateTicks == stateDuration - 1) {
						sprites.releaseAllInGroup(16);
						active = false;
						finishing = true;
					} else if (stateDuration > 0 && stateTicks >= stateDuration) {
						changeState(0);
						int result = progress.takeScore();
						HighScore[] scores = loadScores();
						if (findScoreSlot(scores, result) == -1) {
							SceneManager.getInstance().handleEvent(MainMIDlet.getInstance().gameScreen, 7);
						} else {
							promptForName(result);
						}
					}
				} else {
					if (stateDuration > 0 && stateTicks >= stateDuration) {
						levelIndex++;
						changeState(2);
						startLevel(levelIndex);
					}
				}
				break;
			case 6:
				if (stateTicks == 1) {
					SoundPlayer.getInstance().playSound(0);
				}

				if (stateDuration > 0 && stateTicks >= stateDuration) {
					changeState(0);
					SceneManager.getInstance().handleEvent(this, 4);

					sprites.releaseAllInGroup(99);
				}
				break;
			// Loops the pattern row for personalising, using advanceTrack(false).
			case 7:
				levelManager.update();

				synchronized (this) {
					if (hasReachedTarget()) {
						advanceTrack(false);
					}
					currentSlot = mainView.state;
				}
				break;
			case 8:
				stageTimer--;
				levelManager.update();

				// The cue appears when subCountdown reaches 0, which is after 20 ticks of the
				// stage.
				if (subCountdown == 0) {
					sprites.releaseAllInGroup(22);
					hintShown = true;
					showCue();
				}

				if (stageTimer == 0) {
					levelManager.setTrack(GameTables.warmUpTracks[0]);
				}

				// After the final stage, tileType is -1, which no OR of positive key bits can
				// equal.
				if (inputFlags == tileType) {
					// Correct input: go on to the next cue
					stageTimer = 30;
					patternStage++;
					if (patternStage < GameTables.warmUpTracks.length) {
						levelManager.setTrack(GameTables.warmUpTracks[patternStage]);
						subCountdown = 20;
						hintShown = false;

						if ((patternStage + 1) == GameTables.warmUpTracks.length) {
							tileType = -1;
							finalStage = true;
						} else {
							tileType = GameTables.getFlagBit(GameTables.warmUpTracks[patternStage + 1]);
						}
					}
				}

				// About 40 ticks after the final stage, play starts as if skip had been pressed.
				if (countdown == 0) {
					quitRequested = true;
				}

				if (quitRequested) {
					sprites.releaseAllInGroup(111);

					clearCommands();
					changeState(2);

					if (variant == 0) {
						startLevel(levelIndex);
					} else {
						startBonusLevel();
					}

					setCommand(menuCommand);
				}

				if (finalStage) {
					countdown--;
				}

				subCountdown--;
				resetInputFlags();
				break;
			default:
				break;
		}

		stateTicks++;
	}

	/**
	 * Shows at least 1 once a category 6 hit window opens. For example, a streak of 3 gives 60 and
	 * a streak of 5 gives 100.
	 */
	public final int getProgressPercent() {
		if (isInHitWindow() && GameTables.isCategory6(GameTables.getCategory(currentPosition))) {
			if (streak == 0) {
				return 1;
			}

			return 100 * streak / 5;
		}
		return 0;
	}

	/** Balance value for balance tiles, -1 otherwise */
	public final int getBalanceValue() {
		if (!GameTables.isCategory15(tileCode) && !GameTables.isCategory16(tileCode)) {
			return -1;
		}
		return balance;
	}

	private void resetInputFlags() {
		inputFlags = 0;
	}

	public final void onPause() { pause(); }
	/**
	 * Resumes only from states 2, 4, 5 and 8.
	 */
	public final void onResume() { if (isResultShowing() || isWarmingUp()) { resume(); } }

	public final void onCommand(Command cmd, Displayable d) {
		if (paused) { return; }

		if (cmd == menuCommand) { SceneManager.getInstance().handleEvent(this, 4); } else if (cmd == skipCommand) { quitRequested = true; }
	}

	/**
	 * Moves row 0 of the layout table to row 1 plus the offset plus 1, capped at plus 3. For
	 * example, offset 1 gives plus 2. Only the first two offsets are used here.
	 */
	private void updateCursorLayout() {
		if (layoutOffsets[0] > 3) {
			GameResources.layoutTable[0][1] = GameResources.layoutTable[1][1] + 3;
		} else {
			GameResources.layoutTable[0][1] = GameResources.layoutTable[1][1] + layoutOffsets[0] + 1;
		}
		if (layoutOffsets[1] > 3) {
			GameResources.layoutTable[0][2] = GameResources.layoutTable[1][2] + 3;
		} else {
			GameResources.layoutTable[0][2] = GameResources.layoutTable[1][2] + layoutOffsets[1] + 1;
		}
	}

	/**
	 * Expects the sequence that triggerHint set. A wrong digit leaves hintIndex where it is.
	 */
	public final void handleKeyPress(int key) {
		if (hintIndex >= hintSequence.length) { return; }
		// Check if keypress matches the next digit of the hint
		switch (key) {
		case Canvas.KEY_NUM0:
			if (hintSequence[hintIndex] == 0) { hintIndex++; } break;
		case Canvas.KEY_NUM1:
			if (hintSequence[hintIndex] == 1) { hintIndex++; }
			break;
		case Canvas.KEY_NUM2:
			if (hintSequence[hintIndex] == 2) { hintIndex++; } break;
		case Canvas.KEY_NUM3:
			if (hintSequence[hintIndex] == 3) { hintIndex++; } break;
		case Canvas.KEY_NUM4:
			if (hintSequence[hintIndex] == 4) { hintIndex++; } break;
		case Canvas.KEY_NUM5:
			if (hintSequence[hintIndex] == 5) { hintIndex++; }
			break;
		case Canvas.KEY_NUM6:
			if (hintSequence[hintIndex] == 6) { hintIndex++; }
			break;
		case Canvas.KEY_NUM7:
			if (hintSequence[hintIndex] == 7) { hintIndex++; }
			break;
		case Canvas.KEY_NUM8:
			if (hintSequence[hintIndex] == 8) { hintIndex++; }
			break;
		case Canvas.KEY_NUM9:
			if (hintSequence[hintIndex] == 9) { hintIndex++; }
			break;
		}
	}

	/**
	 * In state 7, the arrows pick an item from 0 to 2 and set its offset to 0 or 1. In other
	 * states, left and right push the balance, and each direction ORs its bit into inputFlags: UP
	 * 2, DOWN 0x40, RIGHT 4, LEFT 0x20, FIRE 0x100.
	 */
	public final void onAction(int key, int actionId) {
		// Player set up manually
		if (state == 7) {
			if (actionId == Canvas.DOWN) {
				selectedItem++;
				if (selectedItem >= 3) { selectedItem = 2; }
			} else if (actionId == Canvas.UP) {
				selectedItem--;
				if (selectedItem < 0) { selectedItem = 0; }
			} else if (actionId == Canvas.RIGHT) {
				layoutOffsets[selectedItem]++;
				if (layoutOffsets[selectedItem] >= 2) { layoutOffsets[selectedItem] = 1; }
			} else if (actionId == Canvas.LEFT) {
				layoutOffsets[selectedItem]--;
				if (layoutOffsets[selectedItem] < 0) { layoutOffsets[selectedItem] = 0; }
			}
			try {
				updateCursorLayout();
				mainView.setTexture(0);
			} catch (Exception e) {
				Log.logError("Error setting texture for the player...", e);
			}
		} else {
			if ((hintIndex > 0) && (streak >= 5)) {
				handleKeyPress(key);
			}
			if (actionId == Canvas.RIGHT) {
				if ((balance + 2) <= 100) {
					balance += 4;
				}
				balanceVelocity += 2;
			} else if (actionId == Canvas.LEFT) {
				if ((balance - 2) >= 0) {
					balance -= 4;
				}
				balanceVelocity -= 2;
			}
			if (actionId == Canvas.UP) {
				inputFlags |= 2;
			} else if (actionId == Canvas.DOWN) {
				inputFlags |= 0x40;
			} else if (actionId == Canvas.RIGHT) {
				inputFlags |= 4;
			} else if (actionId == Canvas.LEFT) {
				inputFlags |= 0x20;
			} else if (actionId == Canvas.FIRE) {
				inputFlags |= 0x100;
			}
		}
	}

	/**
	 * Any press other than the expected flag costs the penalty. On a moving category 4 to 12 tile,
	 * a press adds to the streak. Before such a tile, a press counts only once the timer is at or
	 * below margin; for example, with margin 70, a timer of 80 is penalised and 60 adds to the
	 * streak.
	 */
	private void registerInput() {
		int input = inputFlags;
		if (paused) { return; }
		if (dead) { return; }

		if ((tileType != input) && (input > 0)) {
			progress.subtractScore(penalty);
			return;
		}

		if (GameTables.isCategory15(tileCode)) {

			if ((levelManager.timers[currentSlot] <= margin) && (input == 0)) {
				return;
			}
		} else if (GameTables.isCategory16(tileCode)) {

			if (input == 0) {
				return;
			}
		} else if (GameTables.isCategory17(tileCode)) {

			if ((levelManager.timers[currentSlot] > 2 * threshold) && (input == 0)) {
				return;
			} else if ((levelManager.timers[currentSlot] <= threshold) && (input > 0)) {
				return;
			}
		} else if (GameTables.isCategoryRange4To12(tileCode) && levelManager.velocities[currentSlot] >= 0 && !stalled) {

			if ((input > 0) && !reverse) {
				streak++;
			}
		} else {

			if ((GameTables.isCategoryRange4To12(nextTileCode) || GameTables.isCategory15(nextTileCode)) && input > 0) {
				if (levelManager.timers[currentSlot] > margin) {
					progress.subtractScore(penalty);
					return;
				} else {
					if (!reverse) {
						streak++;
					}
				}
			}
		}
	}

	/**
	 * Shifts entries down from the slot, dropping the fifth. For slot 2, entry 3 moves to 4 and
	 * entry 2 moves to 3. The list is saved even when the score ranks nowhere, in which case -1 is
	 * returned.
	 */
	public final int addScore(HighScore newScore) {
		HighScore[] scores = loadScores();

		int slot = 0;
		if ((slot = findScoreSlot(scores, newScore.score)) != -1) {
			for (int i = 4; i > slot; i--) {
				scores[i] = scores[i - 1];
			}
			scores[slot] = newScore;
		}
		saveScores(scores);
		return slot;
	}

	/** Compare score with the current rankings */
	private int findScoreSlot(HighScore[] scores, int value) {
		for (int i = 0; i < 5; i++) {
			// Compare with the current storage
			if (scores[i].scoreBelow(value)) {
				return i;
			}
		}

		return -1;
	}

	/** Save the current set of scores in storage. */
	private void saveScores(HighScore[] scores) {
		Storage storage = midlet.storage;
		if (storage != null) {
			for (int i = 0; i < 5; i++) {
				try {
					storage.put("KEY_SCORE_"+i, scores[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Load cached scores */
	public final HighScore[] loadScores() {
		Storage storage = midlet.storage;
		HighScore[] scores = new HighScore[5];
		for (int i = 0; i < 5; i++) {
			scores[i] = new HighScore();
		}
		if (storage != null) {
			for (int i = 0; i < 5; i++) {
				try {
					// A missing storage or a failed get leaves the default entry in that slot.
					scores[i] = storage.get("KEY_SCORE_"+i);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return scores;
	}

	/** Show the name edit dialog for the name */
	public final void promptForName(final int score) {
		final TextField field = new TextField(Strings.get(23), "", 5, TextField.ANY);
		final Form form = new Form("");
		MainMIDlet.getInstance().showScreen(form);
		form.append(Strings.get(24));
		form.append(field);

		Display.getDisplay(midlet).setCurrentItem(field);
		form.addCommand(okCommand);

		form.setCommandListener(new CommandListener() {
			public final void commandAction(Command cmd, Displayable d) {
				if (cmd == okCommand && d == form) {
					String name = field.getString();
					addScore(new HighScore(name, score));
					SceneManager.getInstance().handleEvent(GameScreen.this, 7);
				}
			}
		});
		
	}
}
