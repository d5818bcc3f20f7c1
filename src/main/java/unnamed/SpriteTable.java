package unnamed;

import java.io.DataInputStream;

/**
 * The 2D sprites of a game: the cache entries of /sprites.dat, switched on by sprite code through
 * the cache methods, with where and how each entry is drawn. An entry's display id is its
 * slotGroup.
 */
public final class SpriteTable extends ResourceCache {
	/** The TileMap background track of each game mode. */
	public static final int[] modeIds = { 1, 2 };
	/** Per entry: 1-based index into imagePaths, or 0 to fill with fillColors. */
	public static int[] imageIds;
	public static String[] imagePaths;
	/** Per entry: fill colour, or -1 for none. */
	public static int[] fillColors;
	/** Per entry: first and end frame, packed as start * 5000 + end. */
	public int[] frameRanges;
	public int[] srcX;
	public int[] srcY;
	public int[] widths;
	public int[] heights;
	public int[] transforms;
	/** Per frame: screen position. */
	public int[] frameX;
	public int[] frameY;
	public int[] elements;
	/** Per entry: its slot, or -1 while it is off. */
	public int[] states;

	private static SpriteTable instance;

	public static final synchronized SpriteTable getInstance() {
		if (instance == null) {
			instance = new SpriteTable();
			try {
				DataInputStream ds = instance.load("/sprites.dat");
				instance.elements = instance.slotGroup;
				instance.states = instance.keySlot;
				imagePaths = new String[ds.readShort()];
				for (int i = 0; i < imagePaths.length; i++) {
					imagePaths[i] = ds.readUTF();
				}
				imageIds = readInts(ds);
				fillColors = readInts(ds);
				instance.frameRanges = readInts(ds);
				instance.srcX = readInts(ds);
				instance.srcY = readInts(ds);
				instance.widths = readInts(ds);
				instance.heights = readInts(ds);
				instance.transforms = readInts(ds);
				instance.frameX = readInts(ds);
				instance.frameY = readInts(ds);
			} catch (Exception e) {
				Log.logError("Cannot load sprites", e);
			}
		}
		return instance;
	}

	/** GameScreen switches sprites through this view of the same table. */
	public static final ResourceCache getResourceCache() {
		return getInstance();
	}

	/** Returns the entry of a display id, or -1. */
	public final int getSpriteId(int displayId) {
		return getSlot(displayId);
	}
}
