package unnamed;

public final class Padding {
	/**
	 * Fills the tail from offset with the pad length; the byte cast means a pad longer than 127 is
	 * stored as a negative byte, which is read back unsigned.
	 */
	public final int fillPadding(byte[] block, int offset) {
		byte pos = (byte) (block.length - offset);
		for (; offset < block.length; offset++) {
			block[offset] = pos;
		}
		return pos & 0xff;
	}

	public final int removePadding(byte block[]) throws PaddingException {
		int delta;
		// The last byte gives the pad length; it must not exceed the block and every pad byte must
		// equal it.
		if ((delta = block[block.length - 1] & 0xff) > block.length) {
			throw new PaddingException("pad block corrupted");
		}
		for (int ident = 1; ident <= delta; ident++) {
			if ((block[block.length - ident] & 0xff) != delta) {
				throw new PaddingException("pad block corrupted");
			}
		}

		return delta;
	}
}
