/*
 * Computes SHA-1 incrementally on top of the BlockDigest base. Message words arrive through
 * processWord, and every sixteenth word makes processBlock expand the schedule and fold the block
 * into the five chaining values h0 to h4. processLength writes the 64-bit message bit length into
 * the last two words. doFinal runs the inherited finish step, writes the 20-byte big-endian result
 * and resets the state for the next message.
 */
package unnamed;

/**
 * Pure Java SHA-1 block digest implementation
 */
public final class SHA1Digest extends BlockDigest {
	private int h0;
	private int h1;
	private int h2;
	private int h3;
	private int h4;
	/**
	 * Slots 0 to 15 take message words; processBlock fills 16 to 79 from them.
	 */
	private int[] w = new int[80];
	/**
	 * Words held in the current block, from 0 to 15 between calls.
	 */
	private int wordCount;

	public SHA1Digest() {
		// Initialize the digest
		reset();
	}

	public final int getDigestSize() {
		return 20;
	}

	/**
	 * Adds one 4-byte word; the sixteenth call compresses the block and empties w.
	 */
	public final void processWord(byte[] block, int offset) {
		// Big-endian: bytes 0x61 0x62 0x63 0x80 become 0x61626380; the caller must supply four
		// bytes from offset.
		w[wordCount++] = ((block[offset] & 0xff) << 24) | ((block[offset + 1] & 0xff) << 16) | ((block[offset + 2] & 0xff) << 8) | (block[offset + 3] & 0x00ff);
		if (wordCount == 16) {
			processBlock();
		}
	}

	private void unpackWord(int word, byte[] out, int outOff) {
		out[outOff] = (byte) (word >>> 24);
		out[outOff + 1] = (byte) (word >>> 16);
		out[outOff + 2] = (byte) (word >>> 8);
		out[outOff + 3] = (byte) word;
	}

	public final void processLength(long bitLength) {
		// With 15 or 16 words in use, the length has no room, so the zero-padded partial block is
		// compressed first and the length goes into a fresh block.
		if (wordCount > 14) {
			processBlock();
		}
		w[14] = (int) (bitLength >>> 32);
		// Example: bitLength 24 gives w[14] = 0 and w[15] = 24.
		w[15] = (int) (bitLength & 0xffffffff);
	}

	public final int doFinal(byte[] buffer, int offset) {
		// The buffer must hold 20 bytes from offset; the state resets afterwards, so a second call
		// starts a new digest.
		finish();
		unpackWord(h0, buffer, offset);
		unpackWord(h1, buffer, offset + 4);
		unpackWord(h2, buffer, offset + 8);
		unpackWord(h3, buffer, offset + 12);
		unpackWord(h4, buffer, offset + 16);
		reset();
		return 20;
	}

	/**
	 * reset the chain variables to the IV values.
	 */
	public final void reset() {
		super.reset();
		h0 = 0x67452301;
		h1 = 0xefcdab89;
		h2 = 0x98badcfe;
		h3 = 0x10325476;
		h4 = 0xc3d2e1f0;

		this.wordCount = 0;
		// Clears the schedule so words left over from a previous message cannot leak into the next
		// one.
		for (int i = 0; i != this.w.length; i++) {
			w[i] = 0;
		}
	}

	private int ch(int a, int b, int c) {
		return ((a & b) | ((~a) & c));
	}

	private int parity(int a, int b, int c) {
		return ((a) ^ (b) ^ (c));
	}

	private int maj(int a, int b, int c) {
		return ((a & b) | (a & c) | (b & c));
	}

	private int rotateLeft(int a, int b) {
		return (((a) << (b)) | ((a) >>> (32 - (b))));
	}

	public final void processBlock() {
		// Message expansion: each new word is the rotate-by-one of the XOR of four earlier words.
		for (int i = 16; i <= 79; i++) {
			this.w[i] = rotateLeft((this.w[i - 3] ^ this.w[i - 8] ^ this.w[i - 14] ^ this.w[i - 16]), 1);
		}

		int A, B, C, D, E, temp;
		A = this.h0;
		B = this.h1;
		C = this.h2;
		D = this.h3;
		E = this.h4;

		// Four rounds of 20 steps each use their own mixing function and constant: ch, then
		// parity, then maj, then parity again.
		for (int i=0; i<=19; i++) {
			temp = rotateLeft(A, 5) + ch(B, C, D) + E + this.w[i] + 0x5a827999;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		for (int i = 20; i <= 39; i++) {
			temp = rotateLeft(A, 5) + parity(B, C, D) + E + this.w[i] + 0x6ed9eba1;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		for (int i = 40; i <= 59; i++) {
			temp = rotateLeft(A, 5) + maj(B, C, D) + E + this.w[i] + 0x8f1bbcdc;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		for (int i = 60; i <= 79; i++) {
			temp = rotateLeft(A, 5) + parity(B, C, D) + E + this.w[i] + 0xca62c1d6;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		// int addition wraps modulo 2^32, which is the arithmetic the digest needs.
		this.h0 += A;
		this.h1 += B;
		this.h2 += C;
		this.h3 += D;
		this.h4 += E;

		this.wordCount = 0;
		for (int i = 0; i != this.w.length; i++) {
			this.w[i] = 0;
		}
	}

}
