/*
 * Lazily created singleton that owns one media Player per entry in GameResources.midiPaths.
 * Creating it starts a background thread that builds, realizes and sets the volume of each player
 * in array order. Play requests are ignored while sound is off; otherwise each request starts a
 * thread that, holding this object's lock, stops a playing player and starts the requested one. A
 * sound asked for before its player is ready, or whose player failed to load, is skipped without
 * error.
 */
package unnamed;

import app.MainMIDlet;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	private final int count;
	private final String[] midiPaths = GameResources.midiPaths;
	private Player[] players;
	private int currentIndex;
	private static SoundPlayer instance = null;

	public static final SoundPlayer getInstance() {
		// The first call builds the instance and starts preloading; later calls return the same
		// object.
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	private SoundPlayer() {
		count = midiPaths.length;
		players = new Player[count];
		preloadAll();
	}

	private void loadPlayer(final int index) {
		InputStream stream = this.getClass().getResourceAsStream(midiPaths[index]);

		try {
			// The MIME type comes from the file extension, and every current path ends in .mid, so
			// each one is created as audio/midi.
			players[index] = Manager.createPlayer(stream, midiPaths[index].endsWith(".mid") ? "audio/midi" : (midiPaths[index].endsWith(".wav") ? "audio/x-wav" : (midiPaths[index].endsWith(".mp3") ? "audio/mpeg" : "audio")));
			players[index].setLoopCount(1);
			players[index].realize();
		} catch (Exception e) {
			e.printStackTrace();
			// A null slot makes later play requests skip this sound.
			players[index] = null;
		}

		if (players[index] != null) {
			try {
				// Volume is set only when the player is neither unrealized nor closed.
				if (players[index].getState() != Player.UNREALIZED && players[index].getState() != Player.CLOSED) {
					VolumeControl control = (VolumeControl) players[index].getControl("VolumeControl");
					// 100 is the top of VolumeControl's 0 to 100 range.
					control.setLevel(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void preloadAll() {
		(new Thread() {
			public final void run() {
				try {
					// Loading follows array order, so the intro sound at index 0 becomes ready
					// first.
					for (int i = 0; i < count; ++i) {
						loadPlayer(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	public final void playSound(int index) {
		currentIndex = index;
		// Plays once, since the loop count is 1.
		playLoop(currentIndex, 1);
	}

	/**
	 * A new thread per call; each first stops whatever is playing, so only one sound keeps
	 * running.
	 */
	public final void playLoop(final int index, final int loops) {
		if (!MainMIDlet.getInstance().soundOn) {
			return;
		}
		(new Thread() {
			public final void run() {
				synchronized (SoundPlayer.this) {
					stopAll();
					try {
						if (players[index] != null) {
							// The loop count is set on each play, so a player reused after
							// playLoop uses the latest count.
							players[index].setLoopCount(loops);
							players[index].start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public final void stopAll() {
		for (int i = 0; i < count; ++i) {
			// Stops only the first started player and then returns, leaving any later playing
			// ones alone.
			if (players[i] != null && players[i].getState() == Player.STARTED) {
				try {
					players[i].stop();
				} catch (Exception e) {
					return;
				}
				return;
			}
		}

	}

	public final void playDefault() {
		// Index 6 is the path at that position in GameResources.midiPaths.
		playSound(6);
	}

	public final void stop() {
		stopAll();
	}
}
