package unnamed;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The tracks the 3D actors play: the cache entries of /tracks.dat, each owned by the actor whose
 * id is its slotGroup and switched on by track code. An entry's timer counts down by its velocity
 * on each update while its position counts up by it; entries with a life of 0 stand still.
 */
public final class TileMap extends ResourceCache {
	/** Per entry: the time left, in position units. */
	public short[] timers;
	public int[] positions;
	public int[] velocities;
	/** Per entry: the position of the hit. */
	public int[] limits;
	/** Timers at or below this, and above 0, are in the safe zone at the end of a track. */
	public int safeZone;
	/** Per entry: the id of its actor. */
	public int[] cells;
	public int[] elements;
	/** Per entry: its slot, or -1 while it is off. */
	public int[] states;

	private int[] startPositions;
	/** Per entry: index into GameResources.mtraPaths, or -1. */
	private int[] actions;
	private int[] frames;
	private int frameStep = 1;
	private int frameDivisor = 1;
	private Hashtable actors = new Hashtable();

	private static TileMap instance;

	public static final synchronized TileMap getInstance() {
		if (instance == null) {
			instance = new TileMap();
			try {
				DataInputStream ds = instance.load("/tracks.dat");
				instance.timers = instance.lifeLeft;
				instance.cells = instance.slotGroup;
				instance.elements = instance.slotGroup;
				instance.states = instance.keySlot;
				instance.safeZone = ds.readInt();
				instance.velocities = readInts(ds);
				instance.limits = readInts(ds);
				instance.startPositions = readInts(ds);
				instance.actions = readInts(ds);
				instance.positions = new int[instance.slotGroup.length];
				instance.frames = new int[instance.slotGroup.length];
			} catch (Exception e) {
				Log.logError("Cannot load tracks", e);
			}
		}
		return instance;
	}

	/**
	 * Plays the track of a code: each of its entries replaces what its actor played, from the
	 * start, and becomes the actor's state.
	 */
	public final void setTrack(int code) {
		lockGroup(code);
	}

	/** Returns the entry of a code for an actor, or -1. */
	public final int findPosition(int code, int actorId) {
		return findSlot(code, actorId);
	}

	public void acquire(int keyIndex, boolean resetCounters) {
		synchronized (lock) {
			super.acquire(keyIndex, resetCounters);
			if (resetCounters) {
				positions[keyIndex] = startPositions[keyIndex];
				frames[keyIndex] = 0;
			}
			Actor3D actor = getActor(slotGroup[keyIndex]);
			if (actor != null) {
				actor.state = keyIndex;
			}
		}
	}

	/** Moves an entry on by its velocity; true once its time is up. */
	public boolean decrementLife(int keyIndex) {
		positions[keyIndex] += velocities[keyIndex];
		lifeLeft[keyIndex] = (short) (lifeLeft[keyIndex] - velocities[keyIndex]);
		return lifeLeft[keyIndex] <= 0;
	}

	/**
	 * Returns the actor of an id, built on first use from the figure, textures and actions that
	 * GameResources gives its index; null for an id GameResources does not know.
	 */
	public final Actor3D getActor(int id) {
		Actor3D actor = (Actor3D) actors.get(new Integer(id));
		if (actor == null) {
			for (int i = 0; i < GameResources.idToIndex.length; i++) {
				if (GameResources.idToIndex[i][0] == id) {
					int index = GameResources.idToIndex[i][1];
					actor = new Actor3D(id);
					try {
						actor.setFigure(index, GameResources.indexGroups[index], -1, 0);
					} catch (Exception e) {
						Log.logError("Cannot load actor " + id, e);
					}
					addActor(actor);
				}
			}
		}
		return actor;
	}

	public final void addActor(Actor3D actor) {
		actors.put(new Integer(actor.ownerId), actor);
	}

	/** Sets the animation speed: frameStep frames for every frameDivisor updates. */
	public final void setView(int frameStep, int frameDivisor) {
		this.frameStep = frameStep;
		this.frameDivisor = frameDivisor;
	}

	/** Moves every playing entry on one tick and shows each actor its track's frame. */
	public final void update() {
		synchronized (lock) {
			advanceGeneration();
			for (Enumeration e = actors.elements(); e.hasMoreElements();) {
				Actor3D actor = (Actor3D) e.nextElement();
				int entry = actor.state;
				if (keySlot[entry] >= 0) {
					frames[entry]++;
					try {
						actor.setAction(actions[entry], frames[entry] * frameStep / frameDivisor + 1);
					} catch (Exception ex) {
						Log.logError("Cannot animate actor " + actor.ownerId, ex);
					}
				}
			}
		}
	}
}
