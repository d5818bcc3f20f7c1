/*
 * Produces random bytes by finishing a SHA1Digest over everything fed to it so far, then hashing a
 * counter with each spent block. Random is overridden so that nextInt and next draw from this
 * stream. Seeds, the start time and any bytes passed to feed are mixed into the digest. Each
 * nextBytes call ends by feeding the counter and the last block back in, so later output depends
 * on earlier output.
 */
package unnamed;

import java.util.Random;

public final class CryptoRandom extends Random {
    /**
     * Each block refresh and each end of nextBytes uses this counter and then increments it, so no
     * two refreshes hash the same counter value.
     */
    private long counter;
    private SHA1Digest digest;
    private byte[] block;
    private byte[] intBuf;
    private byte[] longBuf;

    public CryptoRandom() {
        super( 0 );
        this.counter = 1;
        this.digest = new SHA1Digest();
        this.block = new byte[this.digest.getDigestSize()];
        this.intBuf = new byte[4];
        this.longBuf = new byte[8];
        setSeed( System.currentTimeMillis() );
    }

    public final void feed( byte[] seed ) {
        this.digest.updateBytes( seed , 0 , seed.length );
    }

    public final void nextBytes( byte[] bytes ) {
        int index = 0;
        this.digest.doFinal( this.block , 0 );
        for( int i = 0 ; i != bytes.length ; i++ ) {
            // When a block's bytes run out, the next block is the hash of the counter and the
            // spent block.
            if( index == this.block.length ) {
                byte[] counterBytes = toBytes( this.counter++ );
                this.digest.updateBytes( counterBytes , 0 , counterBytes.length );
                this.digest.updateBytes( this.block , 0 , this.block.length );
                this.digest.doFinal( this.block , 0 );
                index = 0;
            }
            bytes[i] = this.block[index++];
        }
        byte[] counterBytes2 = toBytes( this.counter++ );
        this.digest.updateBytes( counterBytes2 , 0 , counterBytes2.length );
        this.digest.updateBytes( this.block , 0 , this.block.length );
    }

    public final void setSeed( long seed ) {
        // A zero seed feeds nothing into the digest.
        if( seed != 0 ) {
            feed( toBytes( seed ) );
        }
    }

    public final int nextInt() {
        nextBytes( this.intBuf );
        int result = 0;
        for( int i = 0 ; i < 4 ; i++ ) {
            // Big-endian: the first generated byte becomes the top eight bits.
            result = (result << 8) + (this.intBuf[i] & 255);
        }
        return result;
    }

    public final int next( int bits ) {
        // Rounds up to whole bytes. For example, bits = 12 takes two bytes, and the mask 0xFFF
        // keeps the low twelve bits.
        int nBytes = (bits + 7) / 8;
        byte[] randomBytes = new byte[nBytes];
        nextBytes( randomBytes );
        int value = 0;
        for( int i = 0 ; i < nBytes ; i++ ) {
            value = (value << 8) + (randomBytes[i] & 255);
        }
        // Keeps the low bits of a whole-byte value; the long mask also keeps all 32.
        return (int) (value & ((1L << bits) - 1));
    }

    // Little-endian encoding into a shared buffer.
    private byte[] toBytes( long value ) {
        // The buffer is shared, so each caller hands it to the digest before calling again.
        for( int i = 0 ; i != 8 ; i++ ) {
            this.longBuf[i] = (byte) value;
            value >>>= 8;
        }
        return this.longBuf;
    }
}
