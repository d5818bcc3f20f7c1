/*
 * Draws one frame of the game screen from the state of a GameScreen. Each frame starts with a
 * fill. It then shows either the loading splash, or the map tiles and sprites followed by phase
 * overlays: the result HUD, a three-icon selector or cue text. blinkPhase is shared by
 * drawBlinkMessage and drawStatus and flips on every call, so their hint text shows on alternate
 * frames. The splash image is loaded lazily while loading and released once loading ends.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer extends Painter {
	private static int timeX1, timeX2, timeX3, timeX4, timeY, scoreX, scoreY;
	private static int digitSpacing, barTop, barHeight, barX;
	private static int barWidth, barScale, iconSpacing, textY, rowHeight;
	private boolean blinkPhase;
	private GameScreen gameState;
	private Image splashImage;
	static {
		timeX1 = 16;
		timeX2 = timeX1 + 7;
		timeX3 = timeX1 + 17;
		timeX4 = timeX1 + 24;
		timeY = 17;
		scoreX = 117;
		scoreY = 17;
		digitSpacing = 8;
		barTop = 133;
		barHeight = 41;
		barX = 160;
		barWidth = 6;
		barScale = 15;
		iconSpacing = 42;
		textY = 30;
		rowHeight = 18;
	}

	public GameRenderer(GameScreen gameScreen) {
		splashImage = null;
		blinkPhase = true;
		gameState = gameScreen;
		// Both label anchors sit 2 px in from the bottom corners.
		leftLabelPos = (new int[] { 2, GameScreen2.screenHeight - 2 });
		rightLabelPos = (new int[] { GameScreen2.screenWidth - 2, GameScreen2.screenHeight - 2 });
		init();
	}

	/**
	 * Shows the background track of a game mode (SpriteTable.modeIds) in the map this renderer
	 * draws.
	 */
	public final void setGameMode(int track) {
		map.setTrack(track);
	}

	/**
	 * A negative balance hides the bar. Otherwise the value is centred on 50 and scaled to
	 * ±barScale, so 80 gives 15*30/50 = 9 and 0 gives -15.
	 */
	private void drawBalanceBar(Graphics g) {
		int balance;
		if ((balance = gameState.getBalanceValue()) >= 0) {
			balance -= 50;
			drawEntity(g, 85013, -1, -1, (barScale * balance) / 50, 0);
		}
	}

	/**
	 * The fill grows up from the bottom edge at y = 174. For example, 60% gives h = 60*41/100 = 24
	 * and y = 150. Readings over 100 are capped, and at 100 the hint digits replace the blink
	 * message.
	 */
	private void drawGauge(Graphics g) {
		int percent;
		if ((percent = gameState.getProgressPercent()) > 0) {
			if (percent > 100) {
				percent = 100;
			}
			int h;
			int y;
			Gfx.fillRect(g, 0xACFFEA, barX, y = (barTop + barHeight - ( h = ((percent * barHeight) / 100))), barWidth, h);
			if (!gameState.masterPhase) {
				if (percent == 100) {
					drawHintDigits(g);
				} else {
					drawBlinkMessage(g);
				}
			}
		}
	}

	/**
	 * Entry 0 of hintSequence is never drawn. Each later entry gets a background row at
	 * rowHeight*(idx-1), and its digit appears only once idx reaches hintIndex. With hintIndex 3,
	 * rows 1 and 2 show only backgrounds.
	 */
	private void drawHintDigits(Graphics g) {
		byte base = 26;
		byte xOff = 36;
		int hints[];
		if ((hints = gameState.hintSequence) != null) {
			int limit = gameState.hintIndex;
			for (int idx = 1; idx < hints.length; idx++) {
				drawEntity(g, 78000 + xOff, -1, -1, rowHeight * (idx - 1), 0);
				if (idx < limit) {
					continue;
				}
				drawEntity(g, 78000 + base + hints[idx], -1, -1, rowHeight * (idx - 1), 0);
			}
		}
	}

	/**
	 * Splits the score into six decimal digits, each drawn as sprite 72010+digit with 7 px steps.
	 * Higher digits are dropped: 1234567 leaves 12 after five divisions, so the leading digit is 2
	 * and 234567 is shown.
	 */
	private void drawCounter(Graphics g) {
		int val = gameState.progress.getScore();
		int units = 72010 + val % 10;
		val /= 10;
		int tens = 72010 + val % 10;
		val /= 10;
		int hundreds = 72010 + val % 10;
		val /= 10;
		int thousands = 72010 + val % 10;
		val /= 10;
		int tenThousands = 72010 + val % 10;
		val /= 10;
		drawSpriteAt(g, 72010 + val % 10, scoreX, scoreY);
		drawSpriteAt(g, tenThousands, scoreX + (digitSpacing - 1), scoreY);
		drawSpriteAt(g, thousands, scoreX + (digitSpacing - 1) * 2, scoreY);
		drawSpriteAt(g, hundreds, scoreX + (digitSpacing - 1) * 3, scoreY);
		drawSpriteAt(g, tens, scoreX + (digitSpacing - 1) * 4, scoreY);
		drawSpriteAt(g, units, scoreX + (digitSpacing - 1) * 5, scoreY);
	}

	/**
	 * Shows the time as MM:SS. For example, 125 s gives mins 2 and secs 5, which draw as sprites
	 * 70010, 70012, 70010 and 70015.
	 */
	public final void drawTimer(Graphics g) {
		int total = gameState.progress.seconds;
		int mins = total / 60;
		int minuteTens = 70010 + mins / 10;
		int minuteUnits = 70010 + mins % 10;
		int secs = total % 60;
		int secondTens = 70010 + secs / 10;
		int secondUnits = 70010 + secs % 10;
		drawSpriteAt(g, minuteTens, timeX1, timeY);
		drawSpriteAt(g, minuteUnits, timeX2, timeY);
		drawSpriteAt(g, 70030, -1, -1);
		drawSpriteAt(g, secondTens, timeX3, timeY);
		drawSpriteAt(g, secondUnits, timeX4, timeY);
	}

	private void drawBlinkMessage(Graphics g) {
		if (blinkPhase) {
			Gfx.resetClip(g);
			final String msg = Strings.get(39);
			g.setColor(0x00FFFFFF);
			final Font f = g.getFont();
			final int fontHeight = f.getHeight();
			g.drawString(msg, centerX, GameScreen2.screenHeight - 2 - fontHeight, Graphics.TOP | Graphics.HCENTER);
		}
		blinkPhase = !blinkPhase;
	}

	/**
	 * Each of the three icons uses its own thousand block (82010, 83010, 84010). The selected one
	 * uses the base id and the others use base+1. positions needs at least three entries.
	 */
	private void drawSelector(Graphics g) {
		int positions[] = gameState.layoutOffsets;
		int selected = gameState.selectedItem;
		int base = 82010;
		for (int idx = 0; idx < 3; idx++) {
			if (selected != idx) {
				drawEntity(g, (base + idx * 1000) + 1, -1, -1, positions[idx] * iconSpacing, 0);
			} else {
				drawEntity(g, base + idx * 1000, -1, -1, positions[idx] * iconSpacing, 0);
			}
		}

	}

	private void drawSplash(Graphics g) {
		g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawStatus(Graphics g) {
		Gfx.resetClip(g);
		g.setColor(0x888888);
		final Font f = g.getFont();
		final int fontHeight = f.getHeight();
		final String msg = Strings.get(gameState.getCueTextId());
		g.drawString(msg, centerX, textY, Graphics.TOP | Graphics.HCENTER);
		int hintTextId;
		if (blinkPhase && (hintTextId = gameState.getKeyHintTextId()) > 0) {
			g.setColor(0x00FFFFFF);
			g.drawString(Strings.get(hintTextId), centerX, GameScreen2.screenHeight - 2 - fontHeight, Graphics.TOP | Graphics.HCENTER);
		}
		blinkPhase = !blinkPhase;
	}

	/**
	 * While finishing, only a black screen is drawn. The result and warm-up phases take their
	 * background colour from the game state.
	 */
	public final void draw(Graphics g) {
		Gfx.resetClip(g);
		g.setColor(0);
		if (gameState.finishing) {
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			return;
		}
		if (gameState.isResultShowing() || gameState.isWarmingUp()) {
			g.setColor(gameState.getBackgroundColor());
		}
		g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		if (gameState.isLoading()) {
			if (splashImage == null) {
				// If loading fails, the error is logged and splashImage stays null, so loading is
				// tried again on the next frame.
				try {
					splashImage = Gfx.loadImage("/splash.jpg");
				} catch (Exception ex) {
					Log.logError("Cannot load splash image...", ex);
				}
			}
			drawSplash(g);
			drawHud(g);
			return;
		}
		if (splashImage != null) {
			splashImage = null;
		}
		if (gameState.active) {
			// The element list is scanned while holding its lock. Entries with a negative state
			// are skipped, and sprites are handled the same way below.
			synchronized (map.lock) {
				for (int j = 0; j < map.elements.length; j++) {
					if (map.states[j] >= 0) {
						drawMapTile(g, j, -1, -1, -1);
					}
				}

			}
		}
		synchronized (sprites.lock) {
			for (int j = 0; j < sprites.elements.length; j++) {
				if (sprites.states[j] >= 0) {
					drawSprite(g, j, -1, -1);
				}
			}
		}
		drawLabels(g, gameState);
		// The result phase returns early, so the selector and status never draw with it. The timer
		// is left out when variant is 1.
		if (gameState.isResultShowing()) {
			if (gameState.bonusMode) {
				drawGauge(g);
				drawBalanceBar(g);
				drawCounter(g);
				if (gameState.variant != 1) {
					drawTimer(g);
				}
			}
			return;
		}
		if (gameState.isPersonalising()) {
			drawSelector(g);
			return;
		}
		if (gameState.isWarmingUp() && gameState.hintShown) {
			drawStatus(g);
		}
	}
}
