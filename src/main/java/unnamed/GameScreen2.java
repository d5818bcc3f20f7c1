/*
 * Full-screen canvas that runs the game loop and acts as the first scene. start() launches a
 * thread that, on each frame while the canvas is shown, calls the current listener's onEnter and
 * then tick, which repaints through the listener's panel. Each frame is padded to at least
 * frameDelay ms. Key presses go to the listener, and while platformCommands is false, commands are
 * kept here and fired by soft keys -6 and -7. As a scene, it shows a logo, then a splash with the
 * intro sound, then passes control to the SceneManager under id 1; pause and resume keep the time
 * already spent on the current image.
 */
package unnamed;

import app.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen2 extends GameCanvas implements Runnable, CommandListener, Scene, Menu {
	public static int screenWidth;
	public static int screenHeight;
	private Command leftCommand;
	private Command rightCommand;
	/**
	 * Ring buffer of the last 20 fps readings: frameIndex is the next slot, and frameSamples
	 * counts filled slots, capped at 20.
	 */
	private static int[] frameTimes = new int[20];
	private static int frameIndex = 0;
	private static int frameSamples = 0;
	/**
	 * Added to each wait and then quartered with >>= 2, so any extra delay placed here fades
	 * toward zero over a few frames.
	 */
	private static int sleepCorrection = 0;
	/**
	 * The loop in run exits as soon as this no longer refers to the running thread, which is how
	 * stop() and a second start() end it.
	 */
	private volatile Thread gameThread = null;

	private static int frameDelay = 75;

	public static final int getFrameDelay() {
		return frameDelay;
	}

	public static final void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	public static final void resetFrameDelay() {
		frameDelay = 75;
	}

	public Scene listener;
	private Menu view;
	private SceneManager sceneManager;
	private static int splashDelay = 3000;

	private static int logoDelay = 1500;

	/** False: commands are kept here and fired from the soft keys instead of being added to the platform. */
	private boolean platformCommands;
	/**
	 * Guards view so that paint never draws a panel while setListener is swapping it.
	 */
	private Object renderLock = new Object();
	private static long lastFrameTime = 0L;
	public static int fps = 8;
	

	public GameScreen2(MainMIDlet midlet) {
		super(false);
		setFullScreenMode(true);
		getGraphics();
		// Screen size must be read before Gfx and the SceneManager are set up, and initialize()
		// registers this scene before setListener(this) asks it for its panel.
		screenWidth = getWidth();
		screenHeight = getHeight();
		Gfx.setScreenSize(screenWidth, screenHeight);
		sceneManager = new SceneManager(this);
		initialize();
		setListener(this);
		setCommandListener(this);
	}

	public final void setListener(Scene newListener) {
		listener = newListener;
		synchronized (renderLock) {
			view = listener.getPanel();
		}
	}

	/**
	 * fps is 1000 divided by the ms since the last frame, so frames 125 ms apart give 8; the first
	 * call only records the time, and equal timestamps skip the division by zero.
	 */
	public final void tick() {
		long now = System.currentTimeMillis();
		if (lastFrameTime > 0L && now != lastFrameTime) {
			fps = (int) (1000L / (now - lastFrameTime));
			frameTimes[frameIndex] = fps;
			frameIndex = (frameIndex + 1) % 20;
			frameSamples++;
			if (frameSamples > 20) {
				frameSamples = 20;
			}
		}

		lastFrameTime = now;
		repaint();
		// Blocks until paint has run, so the frame is drawn inside this frame's timing.
		serviceRepaints();
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		// Clears to black first, so a null view or a panel that draws nothing shows a black
		// screen.
		g.fillRect(0, 0, screenWidth, screenHeight);
		synchronized (renderLock) {
			if (view != null) {
				view.draw(g);
			}
		}
	}

	public final void addCommand(Command command) {
		// OK commands go to the right soft key, every other type to the left.
		if (command.getCommandType() == Command.OK) {
			rightCommand = command;
		} else {
			leftCommand = command;
		}

		if (platformCommands) {
			super.addCommand(command);
		}
	}

	/**
	 * Only the slot holding this exact object is cleared; an unknown command leaves both slots as
	 * they were.
	 */
	public final void removeCommand(Command cmd) {
		if (leftCommand == cmd) {
			leftCommand = null;
		} else if (rightCommand == cmd) {
			rightCommand = null;
		}

		if (platformCommands) {
			super.removeCommand(cmd);
		}
	}

	/**
	 * Digit keys 2, 4, 5, 6 and 8 map to directions and FIRE before the platform mapping is tried;
	 * a key the platform rejects with an exception maps to 0.
	 */
	public final int getGameAction(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2:
			return UP;
		case KEY_NUM4:
			return LEFT;
		case KEY_NUM5:
			return FIRE;
		case KEY_NUM6:
			return RIGHT;
		case KEY_NUM8:
			return DOWN;
		default:
			try {
				return super.getGameAction(keyCode);
			} catch (Exception e) {
				return 0;
			}
		}

	}

	public final void keyPressed(int keyCode) {
		if (!platformCommands) {
			// -6 and -7 are treated as the left and right soft keys; with an empty slot, the key
			// falls through to the normal game action.
			if (keyCode == -6 && leftCommand != null) {
				commandAction(leftCommand, this);
				return;
			}

			if (keyCode == -7 && rightCommand != null) {
				commandAction(rightCommand, this);
				return;
			}
		}

		int gameAction = getGameAction(keyCode);
		if (listener != null) {
			listener.onAction(keyCode, gameAction);
		} else {
			onAction(keyCode, gameAction);
		}

	}

	public final void commandAction(Command cmd, Displayable disp) {
		if (listener != null) {
			listener.onCommand(cmd, disp);
		}
	}

	public final synchronized void start() {
		// Each call makes a new thread; an older loop sees gameThread changed and stops after its
		// current frame.
		gameThread = new Thread(this);
		gameThread.start();
	}

	public final synchronized void stop() {
		gameThread = null;
	}

	public final void run() {
		Thread thisThread = Thread.currentThread();

		try {
			while (thisThread == gameThread) {
				long startTime = System.currentTimeMillis();
				// While hidden, the loop keeps timing but skips scene updates and drawing.
				if (isShown()) {
					try {
						if (listener != null) {
							listener.onEnter();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (view != null) {
							tick();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				long elapsed;
				// Example: with a 30 ms frame and frameDelay 75, it waits 45 ms; a frame of 75 ms
				// or more only yields.
				if ((elapsed = System.currentTimeMillis() - startTime) < frameDelay) {
					synchronized (this) {
						wait(frameDelay - elapsed + sleepCorrection);
					}
					sleepCorrection >>= 2;
				} else {
					Thread.yield();
				}
			}

		} catch (InterruptedException e) {
			;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void hideNotify() {
		if (listener != null) {
			listener.onPause();
		} else {
			onPause();
		}

	}

	public final void showNotify() {
		if (listener != null) {
			listener.onResume();
		} else {
			onResume();
		}

	}

	private Image logoImage;
	private Image splashImage;
	private long logoStartTime = -1L;
	/**
	 * -1 marks a phase that has not started; onEnter, onPause, onResume and onAction all test
	 * this.
	 */
	private long splashStartTime = -1L;

	/**
	 * Called every frame: first loads the logo, after logoDelay swaps to the splash and intro
	 * music, and after splashDelay hands off to the scene manager. An image that fails to load leaves its
	 * time blank.
	 */
	public final void onEnter() {
		if (logoStartTime < 0L) {
			try {
				// The time is set before loading, so if loading throws, the phase still times out
				// and the splash follows.
				logoStartTime = System.currentTimeMillis();
				logoImage = Gfx.loadImage("/vaka.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (splashStartTime < 0L) {
			if (System.currentTimeMillis() - logoStartTime >= logoDelay) {
				logoImage = null;
				try {
					splashStartTime = System.currentTimeMillis();
					splashImage = Gfx.loadImage("/splash.jpg");
					SoundPlayer.getInstance().playSound(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (System.currentTimeMillis() - splashStartTime >= splashDelay) {
				splashImage = null;
				// Repeats on every later frame for as long as this stays the listener.
				sceneManager.handleEvent(this, 1);
			}
		}

	}

	/**
	 * ms already spent on the shown image when paused, so resume can restore the remaining delay.
	 */
	private long pausedElapsed;

	public final void onPause() {
		pausedElapsed = 0L;
		if (logoStartTime < 0L) {
			return;
		}
		if (logoImage != null) {
			// Example: paused 900 ms into the logo, onResume sets the start to now minus 900,
			// leaving 600 ms of the 1500.
			pausedElapsed = System.currentTimeMillis() - logoStartTime;
			return;
		}
		if (splashStartTime < 0L) {
			return;
		}
		if (splashImage != null) {
			pausedElapsed = System.currentTimeMillis() - splashStartTime;
			return;
		}

	}

	public final void onResume() {
		if (logoStartTime < 0L) {
			return;
		}
		if (logoImage != null) {
			logoStartTime = System.currentTimeMillis() - pausedElapsed;
			return;
		}
		if (splashStartTime < 0L) {
			return;
		}
		if (splashImage != null) {
			splashStartTime = System.currentTimeMillis() - pausedElapsed;
			return;
		}

	}

	public final void onAction(int keyCode, int gameAction) {
		// FIRE (key 5 via getGameAction) skips ahead by moving the start time 100 ms past the
		// delay, so the next onEnter advances.
		if (gameAction == FIRE) {
			if (logoStartTime >= 0L && System.currentTimeMillis() - logoStartTime < logoDelay) {
				logoStartTime = System.currentTimeMillis() - logoDelay - 100L;
				return;
			}

			// Reached only when the logo is not inside its own delay, so one press skips at most
			// one phase.
			if (splashStartTime >= 0L && System.currentTimeMillis() - splashStartTime < splashDelay) {
				splashStartTime = System.currentTimeMillis() - splashDelay - 100L;
				return;
			}
		}

	}

	public final void onCommand(Command cmd, Displayable disp) {
	}

	public final void initialize() {
		// Uses the same id 1 that onEnter later passes to handleEvent.
		sceneManager.register(this, 1);
	}

	public final Menu getPanel() {
		return this;
	}

	public final void draw(Graphics g) {
		if (logoImage != null) {
			g.setColor(0x333333);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Logo centred on dark grey; the splash below is drawn unscaled from the top-left
			// corner.
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (splashImage != null) {
			g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

	}
}
