/*
 * Holds fixed tables of packed decimal codes, four tables of ten-value pose frames, and static
 * helpers that read fields out of a code with integer division and remainder. getCategory keeps the
 * digits above the low seven, getSubIndex the two digits above the low three, and getFlagBit maps the
 * hundreds digit to a single-bit value; the type predicates compare a getCategory result. getHintSequence
 * and countCategory6Items link the tables through type-6 codes that are hintSequences ids and also sit
 * inside groupItems rows. Nothing is cached and no call order is needed. Every frame ends in 451,
 * and each frame table ends on {0, 40, 800, 0, -50, -3000, 0, 4096, 0, 451}.
 */
package unnamed;

/**
 * Static game data tables.
 */
public final class GameTables {

    /**
     * Nine codes, all of type 13 by getCategory (131717100 / 10000000 = 13), so none of them passes
     * isCategoryRange4To12. Traced through the helpers, 131717501 gives slot 17 (17501 / 1000) and key
     * mask 256 from its hundreds digit 5, while 131717201 gives mask 64 from digit 2.
     */
    public static int[] warmUpTracks = new int[] {
        131717100, 131717101, 131717102, 131717103,
        131717501, 131717502, 131717503,
        131717201, 131717202 };
    /** The Strings ids of the warm-up's cue texts, one a stage. */
    public static int[] cueTexts = new int[] {
        43, 44, 45, 46, 47, 48, 49, 50, 51, 52 };
    /**
     * Each row is an id followed by four small values, and getHintSequence compares column 0 only. Every
     * id is a type-6 code (61600101 / 10000000 = 6), the type isCategory6 accepts, and each id
     * also appears in groupItems, so a type-6 code found there has a row here. Ids have to stay
     * distinct: getHintSequence returns the first match, so a later row with a repeated id would never
     * be returned.
     */
    public static int[][] hintSequences = new int[][] {
        { 61600101, 4, 2, 6, 8 },
        { 61606202, 1, 3, 9, 7 },
        { 61603104, 9, 1, 2, 4 } };
    /**
     * Twelve rows of three values. In each row the first two values equal the row index (0 to 11)
     * and the third is always 75, so code that indexes this table directly must keep the index
     * within 0 to 11.
     */
    public static int[][] stepTable = new int[][] {
        { 0, 0, 75 }, { 1, 1, 75 }, { 2, 2, 75 },
        { 3, 3, 75 }, { 4, 4, 75 }, { 5, 5, 75 },
        { 6, 6, 75 }, { 7, 7, 75 }, { 8, 8, 75 },
        { 9, 9, 75 }, { 10, 10, 75 }, { 11, 11, 75 } };
    /**
     * Eight rows of two to five codes of types 8, 9 and 10. As laid out, code / 100000 % 10 of
     * every code equals its row index (80201106 gives 802, then 2, in row 2). getSubIndex also rises
     * strictly along each row: row 0 gives 0, 2, 3, 4 and 7 from 80000101, 80002101, 90003501,
     * 90004502 and 100007202. Many of these codes also appear in groupItems rows.
     */
    public static int[][] chainGroups = new int[][] {
        { 80000101, 80002101, 90003501, 90004502, 100007202 },
        { 80100104, 80101102, 80102103, 100105503 },
        { 80201106, 80202105, 100206204 },
        { 80305507, 80306208 },
        { 90402103, 100404505, 90407204 },
        { 90500105, 80505511, 90506206 },
        { 100600107, 90604508, 80606212 },
        { 90701109, 90703510 } };
    /**
     * Twelve rows of varying length; every row starts with a type-4 code, either 41700101 or
     * 41707206. countCategory6Items scans one row for type-6 codes: rows 2, 5 and 8 each end with one
     * (61600101, 61606202, 61603104), row 11 holds all three, and the rest hold none. Where a
     * type-15 code appears it is followed by one or more type-16 codes, and mostly a type-17 code
     * closes the run, as in row 8: 150018101, seven copies of 161818102, then 171818103. Codes
     * repeat freely within and across rows.
     */
    public static int[][] groupItems = new int[][] {
        { 41700101, 80000101, 100000101, 80000101 },
        { 41700101, 90004502, 70405501, 70504502, 70405501, 90500105 },
        { 41707206, 90703510, 80306208, 90604508,
            90407204, 90703510, 80306208, 90616209,
            61600101 },
        { 41700101, 80002101, 80201106, 150119104,
            161920105, 112005504, 90506206,
            100600107, 90003501 },
        { 41700101, 90003501, 80306208, 90604508,
            90407204, 90707213, 90707214,
            90707213, 90707214, 90701109 },
        { 41707206, 90709207, 50714002, 51413021,
            51308208, 80806214, 90604508,
            70405501, 90506206, 61606202 },
        { 41707206, 90709207, 70908204, 80806214,
            150621207, 162121208, 162121208,
            162121208, 162121208, 162121208,
            162121208, 162121208, 172121209,
            110606207, 110606207, 110606206 },
        { 41707206, 100707210, 70908204, 50611004,
            51105507, 90500105, 50011003,
            51115025, 51508211, 70809203,
            80907214, 90703510, 80306208,
            80606202 },
        { 41700101, 150018101, 161818102, 161818102,
            161818102, 161818102, 161818102,
            161818102, 161818102, 171818103,
            110003501, 80305507, 70504502,
            70405501, 70504502, 90407204,
            90703510, 80306208, 90616209,
            61603104 },
        { 41700101, 90004502, 70405501, 90500105,
            80000101, 90004502, 90402103,
            80201106, 150119104, 161920105,
            112005504, 90506206, 150621207,
            162121208, 162121208, 172121209,
            110606207, 110606207, 110606207 },
        { 41707206, 90709207, 50714002, 51410019,
            51002105, 80201106, 80100104,
            50011003, 51114014, 51404509,
            70405501, 90506206, 90608207,
            50613001, 51311015, 51114014,
            51415022, 51507212, 90709207,
            50714002, 51411020, 51105507,
            70504502, 70405501, 90500105,
            150018101, 161818102, 161818102,
            161818102, 161818102, 161818102,
            161818102, 161818102, 171818103,
            90003501 },
        { 41707206, 90709207, 70908204, 50613001,
            51311015, 51114014, 51415022,
            51513023, 51311015, 51114014,
            51415022, 51508211, 80806214,
            90616209, 61600101, 100007202,
            90709207, 50714002, 51411020,
            51113013, 51308208, 80806214,
            90616209, 61606202, 90608207,
            50613001, 51311015, 51114014,
            51415022, 51508211, 80806214,
            90616209, 61603104 } };
    /**
     * A single row of 90 type-12 codes: one ten-code sequence, starting 120023100, 122300100,
     * 120024500, repeated nine times. Traced through the helpers, 120024500 has type 12, slot 24
     * (24500 / 1000) and key mask 256 (hundreds digit 5), while 122300100 has slot 0 and mask 2.
     * Every code here has hundreds digit 1, 2 or 5, so getFlagBit never returns -1 for this row,
     * and type 12 is the top of the isCategoryRange4To12 range.
     */
    public static int[][] codePattern = new int[][] {
        { 120023100, 122300100, 120024500,
            122403500, 120328200, 122807200,
            120724500, 122400100, 120028200,
            122800100, 120023100, 122300100,
            120024500, 122403500, 120328200,
            122807200, 120724500, 122400100,
            120028200, 122800100, 120023100,
            122300100, 120024500, 122403500,
            120328200, 122807200, 120724500,
            122400100, 120028200, 122800100,
            120023100, 122300100, 120024500,
            122403500, 120328200, 122807200,
            120724500, 122400100, 120028200,
            122800100, 120023100, 122300100,
            120024500, 122403500, 120328200,
            122807200, 120724500, 122400100,
            120028200, 122800100, 120023100,
            122300100, 120024500, 122403500,
            120328200, 122807200, 120724500,
            122400100, 120028200, 122800100,
            120023100, 122300100, 120024500,
            122403500, 120328200, 122807200,
            120724500, 122400100, 120028200,
            122800100, 120023100, 122300100,
            120024500, 122403500, 120328200,
            122807200, 120724500, 122400100,
            120028200, 122800100, 120023100,
            122300100, 120024500, 122403500,
            120328200, 122807200, 120724500,
            122400100, 120028200, 122800100 } };
    /** sideFrames: per-frame pose data, ten values per frame. */
    public static final int[][] sideFrames = new int[][] {
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 28, 40, 800, -105, -50,
            -2998, 0, 4096, 0, 451 },
        { 56, 40, 798, -209, -50,
            -2993, 0, 4096, 0, 451 },
        { 84, 40, 796, -314, -50,
            -2984, 0, 4096, 0, 451 },
        { 111, 40, 792, -418, -50,
            -2971, 0, 4096, 0, 451 },
        { 139, 40, 788, -521, -50,
            -2954, 0, 4096, 0, 451 },
        { 111, 40, 792, -418, -50,
            -2971, 0, 4096, 0, 451 },
        { 84, 40, 796, -314, -50,
            -2984, 0, 4096, 0, 451 },
        { 56, 40, 798, -209, -50,
            -2993, 0, 4096, 0, 451 },
        { 28, 40, 800, -105, -50,
            -2998, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { -28, 40, 800, 105,
            -50, -2998, 0, 4096, 0,
            451 },
        { -56, 40, 798, 209,
            -50, -2993, 0, 4096, 0,
            451 },
        { -84, 40, 796, 314,
            -50, -2984, 0, 4096, 0,
            451 },
        { -111, 40, 792, 418,
            -50, -2971, 0, 4096, 0,
            451 },
        { -139, 40, 788, 521,
            -50, -2954, 0, 4096, 0,
            451 },
        { -111, 40, 792, 418,
            -50, -2971, 0, 4096, 0,
            451 },
        { -84, 40, 796, 314,
            -50, -2984, 0, 4096, 0,
            451 },
        { -56, 40, 798, 209,
            -50, -2993, 0, 4096, 0,
            451 },
        { -28, 40, 800, 105,
            -50, -2998, 0, 4096, 0,
            451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 } };
    /** restFrames: per-frame pose data, ten values per frame. */
    public static final int[][] restFrames = new int[][] {
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -74, 425, 0, 929,
            -2853, 0, 3873, 1334, 451 },
        { 0, -67, 445, 0, 879,
            -2869, 0, 3896, 1266, 451 },
        { 0, -61, 464, 0, 829,
            -2884, 0, 3917, 1198, 451 },
        { 0, -55, 484, 0, 779,
            -2898, 0, 3937, 1129, 451 },
        { 0, -48, 504, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 0, -42, 524, 0, 677,
            -2923, 0, 3974, 991, 451 },
        { 0, -36, 543, 0, 626,
            -2934, 0, 3991, 921, 451 },
        { 0, -29, 563, 0, 575,
            -2945, 0, 4006, 852, 451 },
        { 0, -23, 583, 0, 523,
            -2954, 0, 4021, 782, 451 },
        { 0, -17, 603, 0, 420,
            -2971, 0, 4046, 641, 451 },
        { 0, -11, 622, 0, 368,
            -2978, 0, 4056, 570, 451 },
        { 0, -4, 642, 0, 316,
            -2984, 0, 4065, 499, 451 },
        { 0, 2, 662, 0, 264,
            -2989, 0, 4074, 428, 451 },
        { 0, 8, 682, 0, 212,
            -2993, 0, 4080, 357, 451 },
        { 0, 15, 701, 0, 159,
            -2996, 0, 4086, 286, 451 },
        { 0, 21, 721, 0, 107,
            -2999, 0, 4090, 214, 451 },
        { 0, 27, 741, 0, 55,
            -3000, 0, 4094, 143, 451 },
        { 0, 34, 761, 0, 2, -3000,
            0, 4095, 71, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 } };
    /** motionFrames: per-frame pose data, ten values per frame. */
    public static final int[][] motionFrames = new int[][] {
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { -28, 40, 800, 105,
            -50, -2998, 0, 4096, 0,
            451 },
        { -56, 40, 798, 209,
            -50, -2993, 0, 4096, 0,
            451 },
        { -84, 40, 796, 314,
            -50, -2984, 0, 4096, 0,
            451 },
        { -111, 40, 792, 418,
            -50, -2971, 0, 4096, 0,
            451 },
        { -139, 40, 788, 521,
            -50, -2954, 0, 4096, 0,
            451 },
        { -166, 40, 783, 624,
            -50, -2934, 0, 4096, 0,
            451 },
        { -194, 40, 776, 726,
            -50, -2911, 0, 4096, 0,
            451 },
        { -198, 450, 273, 1330,
            -1831, -1970, -1611,
            2217, -3044, 451 },
        { -189, 450, 277, 1298,
            -1854, -1970, -1572,
            2245, -3044, 451 },
        { -179, 450, 280, 1232,
            -1898, -1970, -1493,
            2299, -3044, 451 },
        { -169, 450, 283, 1165,
            -1940, -1970, -1412,
            2349, -3044, 451 },
        { -159, 450, 286, 1097,
            -1979, -1970, -1329,
            2397, -3044, 451 },
        { -149, 450, 290, 1027,
            -2016, -1970, -1244,
            2442, -3044, 451 },
        { -139, 450, 293, 992,
            -2034, -1970, -1201,
            2463, -3044, 451 },
        { -129, 450, 296, 920,
            -2067, -1970, -1115,
            2504, -3044, 451 },
        { -119, 450, 299, 848,
            -2098, -1970, -1027,
            2541, -3044, 451 },
        { -109, 450, 303, 774,
            -2126, -1970, -937,
            2575, -3044, 451 },
        { -99, 450, 306, 699,
            -2152, -1970, -847,
            2607, -3044, 451 },
        { -89, 450, 309, 662,
            -2164, -1970, -801,
            2621, -3044, 451 },
        { -79, 450, 312, 586,
            -2186, -1970, -709, 2647,
            -3044, 451 },
        { -69, 450, 316, 509,
            -2205, -1970, -617, 2671,
            -3044, 451 },
        { -59, 450, 319, 432,
            -2221, -1970, -523, 2690,
            -3044, 451 },
        { -49, 450, 322, 354,
            -2235, -1970, -429, 2707,
            -3044, 451 },
        { -39, 450, 325, 315,
            -2241, -1970, -381, 2714,
            -3044, 451 },
        { -29, 450, 329, 237,
            -2250, -1970, -286, 2726,
            -3044, 451 },
        { -19, 450, 332, 158,
            -2257, -1970, -191, 2734,
            -3044, 451 },
        { -9, 450, 335, 79, -2262,
            -1970, -96, 2739, -3044,
            451 },
        { 1, 450, 338, 0, -2263,
            -1970, 0, 2741, -3044,
            451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 12, -80, 402, -99, 979,
            -2834, 49, 3849, 1400, 451 },
        { 24, -80, 398, -198, 979,
            -2829, 98, 3849, 1398, 451 },
        { 36, -80, 394, -296, 979,
            -2821, 146, 3849, 1393, 451 },
        { 48, -80, 390, -395, 979,
            -2809, 195, 3849, 1387, 451 },
        { 60, -80, 386, -444, 979,
            -2801, 219, 3849, 1384, 451 },
        { 72, -80, 382, -541, 979,
            -2784, 267, 3849, 1375, 451 },
        { 84, -80, 378, -638, 979,
            -2763, 315, 3849, 1365, 451 },
        { 96, -80, 375, -734, 979,
            -2740, 363, 3849, 1353, 451 },
        { 108, -80, 371, -829, 979,
            -2712, 410, 3849, 1340, 451 },
        { 122, -96, 420, -834, 929,
            -2728, 390, 3873, 1275, 451 },
        { 137, -111, 469, -839, 879,
            -2743, 370, 3896, 1210, 451 },
        { 151, -127, 518, -843, 829,
            -2758, 350, 3917, 1145, 451 },
        { 166, -142, 567, -847, 779,
            -2771, 330, 3937, 1080, 451 },
        { 180, -158, 616, -851, 728,
            -2784, 310, 3956, 1014, 451 },
        { 180, -158, 616, -851, 728,
            -2784, 310, 3956, 1014, 451 },
        { 192, -158, 614, -899, 728,
            -2768, 328, 3956, 1008, 451 },
        { 204, -158, 611, -948, 728,
            -2752, 345, 3956, 1002, 451 },
        { 216, -158, 609, -996, 728,
            -2735, 363, 3956, 996, 451 },
        { 228, -158, 607, -1043,
            728, -2717, 380, 3956,
            990, 451 },
        { 239, -158, 604, -1090,
            728, -2699, 397, 3956,
            983, 451 },
        { 0, 600, 54, 0, -3000,
            50, 0, 0, -4096, 451 },
        { 0, 600, 54, 0, -3000,
            50, 0, 0, -4096, 451 },
        { 0, 600, 54, 0, -3000,
            50, 0, 0, -4096, 451 },
        { 0, 600, 54, 0, -3000,
            50, 0, 0, -4096, 451 },
        { 0, 600, 54, 0, -3000,
            50, 0, 0, -4096, 451 },
        { 0, 600, 54, 0, -3000,
            50, 0, 0, -4096, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 0, -158, 650, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 0, -158, 650, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 24, -158, 646, -152,
            728, -2907, 55, 3956,
            1059, 451 },
        { 24, -158, 646, -152,
            728, -2907, 55, 3956,
            1059, 451 },
        { 48, -158, 641, -254,
            728, -2900, 92, 3956,
            1056, 451 },
        { 48, -158, 641, -254,
            728, -2900, 92, 3956,
            1056, 451 },
        { 111, 40, 792, -418, -50,
            -2971, 0, 4096, 0, 451 },
        { 84, 40, 796, -314, -50,
            -2984, 0, 4096, 0, 451 },
        { 56, 40, 798, -209, -50,
            -2993, 0, 4096, 0, 451 },
        { 28, 40, 800, -105, -50,
            -2998, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 } };
    /** mirrorFrames: per-frame pose data, ten values per frame. */
    public static final int[][] mirrorFrames = new int[][] {
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 28, 40, 800, -105, -50,
            -2998, 0, 4096, 0, 451 },
        { 56, 40, 798, -209, -50,
            -2993, 0, 4096, 0, 451 },
        { 84, 40, 796, -314, -50,
            -2984, 0, 4096, 0, 451 },
        { 111, 40, 792, -418, -50,
            -2971, 0, 4096, 0, 451 },
        { 139, 40, 788, -521, -50,
            -2954, 0, 4096, 0, 451 },
        { 166, 40, 783, -624, -50,
            -2934, 0, 4096, 0, 451 },
        { 194, 40, 776, -726, -50,
            -2911, 0, 4096, 0, 451 },
        { 198, 450, 273, -1330,
            -1831, -1970, 1611, 2217,
            -3044, 451 },
        { 189, 450, 277, -1298,
            -1854, -1970, 1572, 2245,
            -3044, 451 },
        { 179, 450, 280, -1232,
            -1898, -1970, 1493, 2299,
            -3044, 451 },
        { 169, 450, 283, -1165,
            -1940, -1970, 1412, 2349,
            -3044, 451 },
        { 159, 450, 286, -1097,
            -1979, -1970, 1329, 2397,
            -3044, 451 },
        { 149, 450, 290, -1027,
            -2016, -1970, 1244, 2442,
            -3044, 451 },
        { 139, 450, 293, -992,
            -2034, -1970, 1201, 2463,
            -3044, 451 },
        { 129, 450, 296, -920,
            -2067, -1970, 1115, 2504,
            -3044, 451 },
        { 119, 450, 299, -848,
            -2098, -1970, 1027, 2541,
            -3044, 451 },
        { 109, 450, 303, -774,
            -2126, -1970, 937, 2575,
            -3044, 451 },
        { 99, 450, 306, -699,
            -2152, -1970, 847, 2607,
            -3044, 451 },
        { 89, 450, 309, -662,
            -2164, -1970, 801, 2621,
            -3044, 451 },
        { 79, 450, 312, -586,
            -2186, -1970, 709, 2647,
            -3044, 451 },
        { 69, 450, 316, -509,
            -2205, -1970, 617, 2671,
            -3044, 451 },
        { 59, 450, 319, -432,
            -2221, -1970, 523, 2690,
            -3044, 451 },
        { 49, 450, 322, -354,
            -2235, -1970, 429, 2707,
            -3044, 451 },
        { 39, 450, 325, -315,
            -2241, -1970, 381, 2714,
            -3044, 451 },
        { 29, 450, 329, -237,
            -2250, -1970, 286, 2726,
            -3044, 451 },
        { 19, 450, 332, -158,
            -2257, -1970, 191, 2734,
            -3044, 451 },
        { 9, 450, 335, -79, -2262,
            -1970, 96, 2739, -3044,
            451 },
        { 1, 450, 338, 0, -2263,
            -1970, 0, 2741, -3044,
            451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { 0, -80, 405, 0, 979,
            -2836, 0, 3849, 1401, 451 },
        { -139, 40, 788, 521,
            -50, -2954, 0, 4096, 0,
            451 },
        { -111, 40, 792, 418,
            -50, -2971, 0, 4096, 0,
            451 },
        { -84, 40, 796, 314, -50,
            -2984, 0, 4096, 0, 451 },
        { -56, 40, 798, 209, -50,
            -2993, 0, 4096, 0, 451 },
        { -28, 40, 800, 105, -50,
            -2998, 0, 4096, 0, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 },
        { 28, 40, 800, -105, -50,
            -2998, 0, 4096, 0, 451 },
        { 56, 40, 798, -209, -50,
            -2993, 0, 4096, 0, 451 },
        { 84, 40, 796, -314, -50,
            -2984, 0, 4096, 0, 451 },
        { 111, 40, 792, -418, -50,
            -2971, 0, 4096, 0, 451 },
        { 139, 40, 788, -521, -50,
            -2954, 0, 4096, 0, 451 },
        { 166, 40, 783, -624, -50,
            -2934, 0, 4096, 0, 451 },
        { 239, -158, 604, -1090,
            728, -2699, 397, 3956,
            983, 451 },
        { 228, -158, 607, -1043,
            728, -2717, 380, 3956,
            990, 451 },
        { 216, -158, 609, -996,
            728, -2735, 363, 3956,
            996, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { 168, -158, 618, -802,
            728, -2798, 292, 3956,
            1019, 451 },
        { 156, -158, 621, -753,
            728, -2812, 274, 3956,
            1024, 451 },
        { 144, -158, 623, -704,
            728, -2824, 256, 3956,
            1029, 451 },
        { 96, -158, 632, -455,
            728, -2875, 166, 3956,
            1047, 451 },
        { 84, -158, 634, -405,
            728, -2882, 148, 3956,
            1050, 451 },
        { 72, -158, 637, -355,
            728, -2889, 129, 3956,
            1052, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { -238, -80, 328, 1667,
            979, -2295, -823, 3849,
            1133, 451 },
        { 24, -158, 646, -152, 728,
            -2907, 55, 3956, 1059, 451 },
        { 12, -158, 648, -102, 728,
            -2909, 37, 3956, 1059, 451 },
        { 0, -158, 650, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 0, -158, 650, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 0, -158, 650, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 0, -158, 650, 0, 728,
            -2911, 0, 3956, 1060, 451 },
        { 0, -118, 680, 0, 575,
            -2945, 0, 4006, 852, 451 },
        { 0, -78, 710, 0, 420,
            -2971, 0, 4046, 641, 451 },
        { 0, -39, 740, 0, 264,
            -2989, 0, 4074, 428, 451 },
        { 0, 1, 770, 0, 107, -2999,
            0, 4090, 214, 451 },
        { 0, 40, 800, 0, -50,
            -3000, 0, 4096, 0, 451 } };

    /**
     * Takes a type already taken out with getCategory, not a whole code: getCategory(150018101) is 15 and
     * gives true, while passing 150018101 itself gives false. In groupItems, type-15 codes open
     * the runs of type-16 codes tested by the next predicate.
     */
    public static final boolean isCategory15(int type) {
        if (type == 15) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison against 16. In groupItems, type-16 codes come in runs after a type-15 code,
     * for example seven copies of 162121208 after 150621207 in row 6.
     */
    public static final boolean isCategory16(int type) {
        if (type == 16) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison against 17. Where a type-17 code appears in groupItems it ends a type-16
     * run, as 172121209 does in rows 6 and 9.
     */
    public static final boolean isCategory17(int type) {
        if (type == 17) {
            return true;
        }
        return false;
    }

    /** True for types 4 to 12, except the entry type 6. */
    public static final boolean isCategoryRange4To12(int type) {
        // The upper bound is exclusive, so 12 passes and 13 fails: codePattern codes (type 12) and
        // chainGroups codes (types 8, 9 and 10) pass, warmUpTracks codes (type 13) do not. Types 15, 16
        // and 17 lie outside the range and have their own predicates.
        if (type >= 4 && type < 13 && type != 6) {
            return true;
        }
        return false;
    }

    /**
     * Type 6 is the type of every hintSequences id, and countCategory6Items uses this test to count such
     * codes in a groupItems row. isCategoryRange4To12 leaves out exactly this value from its range, so no
     * type passes both.
     */
    public static final boolean isCategory6(int type) {
        if (type == 6) {
            return true;
        }
        return false;
    }

    /** Leading digits of a code. */
    public static final int getCategory(int code) {
        // Integer division by ten million drops the low seven digits, so eight-digit codes give
        // one digit and nine-digit codes give two: 61600101 gives 6, 131717100 gives 13. For
        // non-negative input the result runs from 0 to 214, and any code below 10000000 gives 0.
        // Java division truncates toward zero, so a negative code gives a type of zero or below,
        // which none of the predicates accept.
        return code / 10000000;
    }

    /** Thousands and ten-thousands digits of a code. */
    public static final int getSubIndex(int code) {
        // The remainder keeps the low five digits and the division drops the low three, leaving 0
        // to 99 for non-negative codes: 100007202 keeps 7202 and gives 7, and 131717100 keeps
        // 17100 and gives 17. Digits above the fifth place have no effect, so codes of different
        // types can share a slot.
        return code % 100000 / 1000;
    }

    /** Maps the hundreds digit of a code to a key bit mask, or -1. */
    public static final int getFlagBit(int code) {
        // The remainder keeps the low three digits and the division keeps the first of them, a
        // digit from 0 to 9 for non-negative codes: 90003501 keeps 501 and gives 5.
        int digit = code % 1000 / 100;
        // -1 stays the result for digit 0 and digits 6 to 9. Since -1 has every bit set, callers
        // have to check for it before using the value as a mask, or a bitwise test with it would
        // match any flag.
        int mask = -1;
        // The five results (2, 4, 32, 64, 256) are distinct single bits, so masks from several
        // codes can be combined with OR without overlap; 80002101 has digit 1 and gives 2, and
        // 100007202 has digit 2 and gives 64.
        switch (digit) {
            case 1:
                mask = 2;
                break;
            case 2:
                mask = 64;
                break;
            case 3:
                mask = 4;
                break;
            case 4:
                mask = 32;
                break;
            case 5:
                mask = 256;
                break;
            // Reached for digit 0, as with 50714002 whose low three digits are 002, and for digits
            // 6 to 9; mask keeps its starting -1.
            default:
                break;
        }
        return mask;
    }

    /** Returns the hintSequences row whose first value is the given id, or null. */
    public static final int[] getHintSequence(int id) {
        // Linear scan in row order, so with duplicate ids the first row wins. Only column 0 is
        // compared, so an id equal to one of a row's four trailing values never matches that row.
        for (int row = 0; row < hintSequences.length; row++) {
            if (hintSequences[row][0] == id) {
                // Returns the table's own row array, not a copy, so writing into the result
                // changes hintSequences for every later caller. For example getHintSequence(61606202)
                // yields {61606202, 1, 3, 9, 7}.
                return hintSequences[row];
            }
        }
        // Null means no match, which with the current table happens for any code whose type is not
        // 6; callers must check for it before indexing the result.
        return null;
    }

    /** Counts the codes of the entry type in the given groupItems row. */
    public static final int countCategory6Items(int group) {
        // The count starts at zero, so a row with no type-6 codes, such as row 0 {41700101,
        // 80000101, 100000101, 80000101}, returns 0.
        int count = 0;
        // group must lie in 0 to groupItems.length - 1, currently 0 to 11; any other value,
        // including a negative one, throws ArrayIndexOutOfBoundsException at the first array
        // access. The row is read through groupItems[group] on every pass, so the scan sees
        // whatever row the field holds at that moment.
        for (int index = 0; index < groupItems[group].length; index++) {
            // Each code is reduced to its type first, since a raw code compared with 6 would never
            // match. Duplicates count every time they occur; row 11, which holds 61600101,
            // 61606202 and 61603104 once each, returns 3.
            if (isCategory6(getCategory(groupItems[group][index]))) {
                count++;
            }
        }
        // Rows 2, 5 and 8 return 1 each, and every type-6 code counted in the current groupItems
        // also has a row that getHintSequence returns.
        return count;
    }
}
