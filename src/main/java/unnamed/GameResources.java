/*
 * Holds static lookup tables of resource paths and index pairs, filled once when the class loads
 * and open for any caller to read or replace. SoundPlayer reads the MIDI list and creates one
 * player per entry, so a sound's number is its position in that array.
 */
package unnamed;

public final class GameResources {
	public static int[][] idToIndex;
	public static int[][] indexGroups;
	public static String[] mtraPaths;
	public static String[] bmpPaths;
	public static String[] mbacPaths;
	public static int[][] layoutTable = {{0, 0, 0}, {0, 0, 0}};

	/**
	 * Positions matter: SoundPlayer plays entry 0 at the splash and entry 6 from playDefault, and
	 * repeated paths such as gameover and gameplay1 each get their own player.
	 */
	public static final String[] midiPaths = {"/intro.mid", "/hit.mid", "/wrong.mid", "/gameover.mid", "/levelpassed.mid", "/gameover.mid", "/snd.mid", "/gameplay1.mid", "/special.mid", "/gameplay1.mid", "/gameplay2.mid"};

	static {
		// Each row pairs a number with a position from 0 to 7; the image and model path arrays
		// below each have eight entries whose names line up one to one.
		idToIndex = new int[][]{new int[]{100, 0}, new int[]{200, 1}, new int[]{1101, 2}, new int[]{1102, 3}, new int[]{1103, 4}, new int[]{1104, 5}, new int[]{1105, 6}, new int[]{1109, 7}};
		indexGroups = new int[][]{new int[]{0}, new int[]{0}, new int[]{2}, new int[]{3}, new int[]{4}, new int[]{5}, new int[]{6}, new int[]{7}};

		// Fifteen entries, loaded by no code in this class.
		mtraPaths = new String[]{"/short_20.mtra", "/short_30.mtra", "/short_35.mtra", "/short_40.mtra", "/hold.mtra", "/release.mtra", "/box_M2W.mtra", "/box_W2M.mtra", "/box_W2W.mtra", "/special.mtra", "/misc.mtra", "/fail.mtra", "/short_box.mtra", "/master.mtra", "/warm_up.mtra"};
		bmpPaths = new String[]{"/player1_1_1.bmp", "/master.bmp", "/scene_A.bmp", "/scene_B.bmp", "/scene_C.bmp", "/scene_D.bmp", "/scene_F.bmp", "/personalization-bg.bmp"};
		mbacPaths = new String[]{"/player.mbac", "/network_player.mbac", "/scene_A.mbac", "/scene_B.mbac", "/scene_C.mbac", "/scene_D.mbac", "/scene_F.mbac", "/personalization-bg.mbac"};
	}
}
