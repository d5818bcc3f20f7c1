package app;

import com.bpi.pa.client.PASClient;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Strings;
import unnamed.BaseScreen;
import unnamed.GameScreen;
import unnamed.GameScreen2;
import unnamed.MenuScreen;
import unnamed.SoundPlayer;
import unnamed.Storage;
import unnamed.TextUtils;

/**
 * MIDlet entry point; the constructor publishes itself as the shared instance before building
 * screens, so anything created here can call getInstance().
 */
public class MainMIDlet extends MIDlet {

	public int defaultLanguage = 0;
	public int trialState = 0;
	public int state = 1;
	public int counter = 0;
	public PASClient pasClient;
	public boolean soundOn = true;
	public boolean vibraOn = true;
	/**
	 * Copies defaultLanguage at construction, before the locale lookup runs, so this starts at 0
	 * unless a stored language later overrides it.
	 */
	public int language = defaultLanguage;
	public GameScreen2 screenController;
	public GameScreen gameScreen;
	private String storageName = "app.storage";
	public Storage storage;
	private static MainMIDlet instance;
	public int loadingPercent = 0;
	public int statusTextId = -1;
	private boolean started = false;

	public static final MainMIDlet getInstance() {
		return instance;
	}

	public MainMIDlet() {
		instance = this;
		Strings.setMidlet(this);
		BaseScreen.initCommands();
		screenController = new GameScreen2(this);
		gameScreen = new GameScreen(this);
		getAudioManager();
		try {
			// A result of -1 means the locale was not recognised; defaultLanguage then stays 0.
			int result = TextUtils.languageId(System.getProperty("microedition.locale"));
			if (result > -1) {
				defaultLanguage = result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Each setting is read in its own try, so one missing key keeps that field's default
			// without skipping the rest.
			storage = new Storage(storageName);
			pasClient = new PASClient();
			try {
				trialState = storage.readInt("KEY_TRIAL"); 
			} catch (IOException e) {
				e.printStackTrace();
				trialState = 0;
			}
			try {
				int language = storage.readInt("KEY_LANGUAGE");
				// Goes through setLanguage, which also rebuilds commands and writes the value back
				// to storage.
				setLanguage(language); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				soundOn = storage.readBoolean("KEY_SOUND"); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				vibraOn = storage.readBoolean("KEY_VIBRA"); 
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new MenuScreen(this);
	}

	public final void startApp() {
		// startApp runs again after every pause; only the first call shows the screen, schedules
		// the timer and starts the client.
		if (!started) {
			started = true;
			showScreen(screenController);
			screenController.start();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
						public final void run() {
						}
					}, 0L, 14000L);
			pasClient.a(this);
		} else {
			screenController.start();
		}
	}

	public final void pauseApp() {
		screenController.stop();
	}

	public final void destroyApp(boolean unconditional) {
		screenController.stop();
		try {
			if (storage != null) {
				storage.close();
			}
		} catch (Exception e) {
		}
	}

	public final void exitApp() {
		pasClient.b_2();
		destroyApp(true);
		notifyDestroyed();
	}

	public final SoundPlayer getAudioManager() {
		return SoundPlayer.getInstance();
	}

	public final void showScreen(Displayable screen) {
		// Skips setCurrent when the screen is already shown.
		if (screen != Display.getDisplay(this).getCurrent()) {
			Display.getDisplay(this).setCurrent(screen);
		}
	}

	public final void toggleSound() {
		soundOn = !soundOn;
		try {
			if (soundOn) {
				getAudioManager().playDefault();
			} else {
				getAudioManager().stopAll();
				getAudioManager().stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (storage != null) {
				// The toggle takes effect in memory even if saving fails or storage is null.
				storage.writeBoolean("KEY_SOUND", soundOn); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void toggleVibra() {
		vibraOn = !vibraOn;
		try {
			if (vibraOn) {
				vibrate();
			}
		} catch (Exception e) {
		}
		try {
			if (storage != null) {
				storage.writeBoolean("KEY_VIBRA", vibraOn); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setTrialState(int newTrial) {
		// A negative trial state is final: later calls neither change nor save it.
		if (trialState < 0) {
			return;
		}
		trialState = newTrial;
		try {
			if (storage != null) {
				storage.writeInt("KEY_TRIAL", trialState); 
			}
		} catch (Exception e) {
		}
	}

	public final int getClientLevel() {
		return pasClient.a_9;
	}

	public final void setLanguage(int lang) {
		language = lang;
		BaseScreen.initCommands();
		try {
			if (storage != null) {
				storage.writeInt("KEY_LANGUAGE", language); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void vibrate() {
		if (!vibraOn) {
			return;
		}
		try {
			// Vibrates for 500 ms.
			Display.getDisplay(this).vibrate(500);
		} catch (Exception e) {
		}
	}
}
