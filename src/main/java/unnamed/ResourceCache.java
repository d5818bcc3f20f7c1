/*
 * Keeps a set of active entries from a loaded table, giving each active entry index a slot taken
 * from a free-slot stack. Once per advanceGeneration call it ages each active entry, and when an
 * entry's life runs out it moves along a chain of consecutive entries or restarts. A resource read
 * by load supplies two sorted lookup tables, each with a parallel column of entry indices. It also
 * supplies per-entry columns: a group value, a second group value, a flag, an initial life and an
 * initial count. acquire, release and reset change keySlot and slotKey together under the lock.
 * Group operations use decimal grouping, where a key ending in 0 or 00 covers its whole ten or
 * hundred.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ResourceCache {
    public Object lock = new Object();
    /**
     * Generation tags that advanceGeneration swaps. A slot tagged with the old tag is aged at most
     * once per pass.
     */
    private byte currentGen = 0;
    private byte otherGen = 1;
    public byte[] slotGen = null;
    public int[] slotKey = null;
    /**
     * Number of active entries; the free stack holds the remaining slots.
     */
    public short usedCount = 0;
    /**
     * Stack of free slot numbers, with freeTop as its size.
     */
    private int[] freeSlots = null;
    private short freeTop = 0;
    /**
     * For each entry, its slot or -1. slotKey is the reverse map: for each slot, its entry or -1.
     */
    public int[] keySlot = null;
    public int[] slotGroup = null;
    public int[] keyGroup = null;
    public byte[] slotFlags = null;
    public short[] lifeInit = null;
    public short[] lifeLeft = null;
    public byte[] countInit = null;
    public byte[] countLeft = null;
    /**
     * groupKeys and sortedKeys must be ascending for binarySearch. groupSlots and keySlotsSorted
     * give the entry index at the same position.
     */
    public int[] groupKeys = null;
    public int[] sortedKeys = null;
    public short[] groupSlots = null;
    public short[] keySlotsSorted = null;

    /**
     * Reads four count-prefixed tables in a fixed order. Each count is a signed 16-bit value.
     */
    public final void readGroups( DataInputStream ds ) throws IOException {
        int i;
        int n = ds.readShort();
        this.groupKeys = new int[n];
        for( i = 0 ; i < n ; i++ ) {
            this.groupKeys[i] = ds.readInt();
        }
        n = ds.readShort();
        this.groupSlots = new short[n];
        for( i = 0 ; i < n ; i++ ) {
            this.groupSlots[i] = ds.readShort();
        }
        n = ds.readShort();
        this.sortedKeys = new int[n];
        for( i = 0 ; i < n ; i++ ) {
            this.sortedKeys[i] = ds.readInt();
        }
        n = ds.readShort();
        this.keySlotsSorted = new short[n];
        for( i = 0 ; i < n ; i++ ) {
            this.keySlotsSorted[i] = ds.readShort();
        }
    }

    /**
     * Reads the groups and slots of a resource; the returned stream is left at the tables that
     * follow them.
     */
    public final DataInputStream load( String path ) throws Exception {
        DataInputStream ds = new DataInputStream( new ByteArrayInputStream( TextUtils.readResource( path ) ) );
        readGroups( ds );
        readSlots( ds );
        return ds;
    }

    /**
     * Reads a table in the same form: a 16-bit count followed by that many ints.
     */
    public static final int[] readInts( DataInputStream ds ) throws IOException {
        int[] values = new int[ds.readShort()];
        for( int i = 0 ; i < values.length ; i++ ) {
            values[i] = ds.readInt();
        }
        return values;
    }

    public final void readSlots( DataInputStream ds ) throws IOException {
        int i;
        int n = ds.readShort();
        this.slotGroup = new int[n];
        this.keySlot = new int[n];
        this.slotKey = new int[n];
        this.slotGen = new byte[n];
        this.freeSlots = new int[n];
        this.freeTop = (short) this.slotKey.length;
        for( i = 0 ; i < n ; i++ ) {
            this.slotGroup[i] = ds.readInt();
            this.keySlot[i] = -1;
            this.slotKey[i] = -1;
            // Filled as n-1, n-2, ..., 0, so popping from the top hands out slot 0 first, then
            // slot 1, and so on.
            this.freeSlots[i] = (this.freeTop - i) - 1;
            this.slotGen[i] = this.currentGen;
        }
        // Each remaining column has one value per entry and its own count. Life and count start at
        // their initial values.
        n = ds.readShort();
        this.keyGroup = new int[n];
        for( i = 0 ; i < n ; i++ ) {
            this.keyGroup[i] = ds.readInt();
        }
        n = ds.readShort();
        this.slotFlags = new byte[n];
        for( i = 0 ; i < n ; i++ ) {
            this.slotFlags[i] = ds.readByte();
        }
        n = ds.readShort();
        this.lifeInit = new short[n];
        this.lifeLeft = new short[n];
        for( i = 0 ; i < n ; i++ ) {
            this.lifeInit[i] = ds.readShort();
            this.lifeLeft[i] = this.lifeInit[i];
        }
        n = ds.readShort();
        this.countInit = new byte[n];
        this.countLeft = new byte[n];
        for( i = 0 ; i < n ; i++ ) {
            this.countInit[i] = ds.readByte();
            this.countLeft[i] = this.countInit[i];
        }
    }

    /**
     * Releases every entry listed under hashKey's group. It starts at hashKey's first position in
     * groupKeys and stops at the first key outside the group.
     */
    private void releaseGroup( int hashKey ) {
        synchronized( this.lock ) {
            int i = binarySearch( hashKey , this.groupKeys );
            // A missing key yields -1 from binarySearch, and releases nothing.
            while( i >= 0 && i < this.groupKeys.length && sameGroup( hashKey , this.groupKeys[i] ) ) {
                release( this.groupSlots[i] );
                i++;
            }
        }
    }

    /**
     * Reactivates, with fresh life and count, each flag-1 entry of the group whose second group
     * value equals slot. advanceGeneration calls this with 0 when an entry's count is used up.
     */
    private void acquireGroupKey( int hashKey , int slot ) {
        synchronized( this.lock ) {
            int i = binarySearch( hashKey , this.groupKeys );
            if( i >= 0 ) {
                int keySlot = -1;
                while( i < this.groupKeys.length && sameGroup( hashKey , this.groupKeys[i] ) ) {
                    keySlot = this.groupSlots[i];
                    if( this.keyGroup[keySlot] == slot ) {
                        if( this.slotFlags[keySlot] == 1 ) {
                            acquire( this.groupSlots[i] , true );
                        }
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Gives an entry that has no slot a free one, tagged with the current generation; an entry
     * that is already active keeps its slot. With resetCounters, life and count restart in either
     * case.
     */
    public void acquire( int keyIndex , boolean resetCounters ) {
        int slot;
        synchronized( this.lock ) {
            slot = -1;
            if( this.keySlot[keyIndex] < 0 ) {
                this.usedCount++;
                if( this.freeTop > 0 ) {
                    this.freeTop--;
                    slot = this.freeSlots[this.freeTop];
                }
                this.slotGen[slot] = this.currentGen;
                this.slotKey[slot] = keyIndex;
                this.keySlot[keyIndex] = slot;
            }
            if( resetCounters ) {
                this.lifeLeft[keyIndex] = this.lifeInit[keyIndex];
                this.countLeft[keyIndex] = this.countInit[keyIndex];
            }
        }
    }

    /**
     * Unlinks both maps and pushes the slot back, so the next acquire reuses this slot first.
     * Inactive entries are left alone, and the slot's tag is not changed.
     */
    public void release( int keyIndex ) {
        synchronized( this.lock ) {
            if( this.keySlot[keyIndex] >= 0 ) {
                int idx = this.keySlot[keyIndex];
                this.slotKey[idx] = -1;
                this.keySlot[keyIndex] = -1;
                this.freeSlots[this.freeTop] = idx;
                this.freeTop++;
                this.usedCount--;
            }
        }
    }

    /**
     * A slotId missing from sortedKeys changes nothing.
     */
    public final void lockGroup( int slotId ) {
        synchronized( this.lock ) {
            int i = binarySearch( slotId , this.sortedKeys );
            if( i < 0 ) {
                return;
            }
            // Example: the entries under slotId have group values 120 and 125, both with flag 1.
            // The first releaseGroup clears group 120, which covers 120 to 129, and remembers 120.
            // The entry in group 125 lies inside that ten, so its group is not released again, and
            // each entry is then acquired with fresh counters.
            int silentSlot = -1;
            short index = this.keySlotsSorted[i];
            // The first matching entry's group is released whatever its flag is.
            releaseGroup( this.slotGroup[index] );
            if( isTensRoot( this.slotGroup[index] ) ) {
                silentSlot = this.slotGroup[index];
            }
            while( i < this.sortedKeys.length && this.sortedKeys[i] == slotId ) {
                index = this.keySlotsSorted[i];
                // Only flag-1 entries are activated. A group already cleared under a remembered
                // tens root is not released again.
                if( this.slotFlags[index] == 1 ) {
                    if( !sameGroup( silentSlot , this.slotGroup[index] ) ) {
                        releaseGroup( this.slotGroup[index] );
                        if( isTensRoot( this.slotGroup[index] ) ) {
                            silentSlot = this.slotGroup[index];
                        }
                    }
                    acquire( index , true );
                }
                i++;
            }
        }
    }

    public final void releaseAllInGroup( int slotId ) {
        synchronized( this.lock ) {
            // Walks forward from the first match in sortedKeys and stops at the first entry whose
            // second group value differs from slotId.
            for( int n = binarySearch( slotId , this.sortedKeys ) ; n >= 0 && n < this.keySlotsSorted.length && this.keyGroup[this.keySlotsSorted[n]] == slotId ; n++ ) {
                release( this.keySlotsSorted[n] );
            }
        }
    }

    /**
     * Clears every mapping and refills the free stack in the same order as readSlots. Lives,
     * counts and generation tags keep their values.
     */
    public void reset() {
        synchronized( this.lock ) {
            this.freeTop = (short) this.keySlot.length;
            this.usedCount = 0;
            for( int i = 0 ; i < this.keySlot.length ; i++ ) {
                this.keySlot[i] = -1;
                this.slotKey[i] = -1;
                this.freeSlots[i] = (this.freeTop - i) - 1;
            }
        }
    }

    /**
     * Example: a life of 1 becomes 0 and returns true; a life of 3 becomes 2 and returns false.
     */
    public boolean decrementLife( int keyIndex ) {
        this.lifeLeft[keyIndex]--;
        if( this.lifeLeft[keyIndex] <= 0 ) {
            return true;
        }
        return false;
    }

    // Swaps generations and ages every active entry once, chaining to the next entry when its life runs out.
    public final void advanceGeneration() {
        int i;
        synchronized( this.lock ) {
            byte b = this.otherGen;
            this.otherGen = this.currentGen;
            this.currentGen = b;
            int found = 0;
            int idx = 0;
            // A snapshot, because the release and acquire calls below change usedCount. The scan
            // stops once this many entries have been found.
            int limit = this.usedCount;
            while( found < limit && idx < this.slotKey.length ) {
                i = this.slotKey[idx];
                // An entry acquired during this pass carries the new tag, so it is not aged in the
                // same pass.
                if( i >= 0 && this.keySlot[i] >= 0 && this.slotGen[idx] == this.otherGen ) {
                    found++;
                    // An entry whose lifeInit is 0 or less never ages.
                    if( this.lifeInit[i] > 0 ) {
                        if( decrementLife( i ) ) {
                            // A count of 99 is never decremented.
                            if( this.countLeft[i] != 99 ) {
                                this.countLeft[i]--;
                            }
                            int next = findNextInChain( i );
                            // Moves to the next entry in the chain and gives it this count plus
                            // one, so the count passes on unchanged: 3 drops to 2, and the next
                            // entry gets 3. If the next entry was inactive, it takes the slot that
                            // release has just freed.
                            if( next >= 0 ) {
                                release( i );
                                acquire( next , false );
                                this.lifeLeft[next] = this.lifeInit[next];
                                this.countLeft[next] = (byte) (this.countLeft[i] + 1);
                            } else if( this.countLeft[i] > 0 ) {
                                if( this.slotFlags[i] > 1 ) {
                                    int toAcquire = findPrevInChain( i );
                                    release( i );
                                    acquire( toAcquire , false );
                                    this.lifeLeft[toAcquire] = this.lifeInit[toAcquire];
                                } else {
                                    this.lifeLeft[i] = this.lifeInit[i];
                                }
                            } else {
                                release( i );
                                acquireGroupKey( this.slotGroup[i] , 0 );
                            }
                        }
                    }
                }
                // Every visited slot gets the new tag, so the next pass treats it as not yet aged.
                this.slotGen[idx] = this.currentGen;
                idx++;
            }
        }
    }

    /**
     * An entry continues at keyIndex + 1 only if that entry shares both group values and its flag
     * is exactly one higher. For example, flags 1, 2, 3 at consecutive indices form one chain.
     */
    private int findNextInChain( int keyIndex ) {
        if( keyIndex >= this.slotGroup.length - 1 || this.slotGroup[keyIndex] != this.slotGroup[keyIndex + 1] || this.keyGroup[keyIndex] != this.keyGroup[keyIndex + 1] || this.slotFlags[keyIndex] + 1 != this.slotFlags[keyIndex + 1] ) {
            return -1;
        }
        return keyIndex + 1;
    }

    /**
     * Scans backward for the nearest entry that shares both group values and has flag 1, returning
     * -1 when there is none.
     */
    private int findPrevInChain( int keyIndex ) {
        int i;
        boolean found = false;
        for( i = keyIndex - 1 ; i >= 0 ; i-- ) {
            if( this.slotGroup[keyIndex] == this.slotGroup[i] && this.keyGroup[keyIndex] == this.keyGroup[i] && this.slotFlags[i] == 1 ) {
                found = true;
                break;
            }
        }
        if( found ) {
            return i;
        }
        return -1;
    }

    /**
     * Among the entries whose sorted key equals key, returns the first whose group value equals
     * group, or -1.
     */
    public final int findSlot( int key , int group ) {
        int i = binarySearch( key , this.sortedKeys );
        while( i >= 0 && i < this.sortedKeys.length && this.sortedKeys[i] == key ) {
            if( group == this.slotGroup[this.keySlotsSorted[i]] ) {
                return this.keySlotsSorted[i];
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns the entry index at hashKey's first position in groupKeys, or -1.
     */
    public final int getSlot( int hashKey ) {
        int i = binarySearch( hashKey , this.groupKeys );
        if( i >= 0 ) {
            return this.groupSlots[i];
        }
        return -1;
    }

    // Returns the first index of target in the sorted array, or -1 if absent.
    private static int binarySearch( int target , int[] a ) {
        boolean done = false;
        int below = 0;
        int above = a.length - 1;
        int i = 0;
        // Example: with a = {3,5,5,8} and target 4, i=1 finds 5 > 4 and sets above to 1. Then i=0
        // finds 3 < 4 and steps below to 1. Now below equals above and a[1] is 5, so the result is
        // -1.
        while( !done ) {
            if( below == above && a[i] != target ) {
                return -1;
            }
            // When the midpoint equals a bound, that bound steps past it; otherwise the bound
            // moves to the midpoint. Either way the range keeps shrinking.
            i = (above + below) / 2;
            if( a[i] < target ) {
                if( below == i ) {
                    below = i + 1;
                    i = below;
                } else {
                    below = i;
                }
            } else if( a[i] > target ) {
                if( above == i ) {
                    above = i - 1;
                    i = above;
                } else {
                    above = i;
                }
            } else {
                done = true;
            }
        }
        if( done ) {
            // Walks left over duplicates, so a hit at any copy of the target returns its first
            // index.
            while( i - 1 >= 0 && a[i - 1] == target ) {
                i--;
            }
        }
        return i;
    }

    // A key ending in 0 covers its whole ten, one ending in 00 its whole hundred.
    private static boolean sameGroup( int root , int key ) {
        // Example: root 120 matches keys 120 to 129. Root 300 matches 300 to 399, because 300 is
        // also a tens root and the hundreds test takes precedence. Root 7 matches only 7.
        if( isTensRoot( root ) && !isHundredsRoot( root ) ) {
            return sameTen( root , key );
        }
        if( isHundredsRoot( root ) ) {
            return sameHundred( root , key );
        }
        if( root == key ) {
            return true;
        }
        return false;
    }

    private static boolean isHundredsRoot( int hashKey ) {
        if( hashKey % 100 == 0 ) {
            return true;
        }
        return false;
    }

    private static boolean sameHundred( int root , int key ) {
        if( root / 100 == key / 100 ) {
            return true;
        }
        return false;
    }

    private static boolean isTensRoot( int hashKey ) {
        if( hashKey % 10 == 0 ) {
            return true;
        }
        return false;
    }

    /**
     * Integer division, so 120 and 129 both give 12.
     */
    private static boolean sameTen( int root , int key ) {
        if( root / 10 == key / 10 ) {
            return true;
        }
        return false;
    }
}
