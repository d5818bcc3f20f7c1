package unnamed;

public final class Padding {
	/**
	 * Fills the tail from offset with the pad length; the byte cast means a pad longer than 127 is
	 * stored as a negative byte, which is read back unsigned.
	 */
	public final int fillPadding(byte[] block, int offset) {
		byte pad = (byte) (block.length - offset);
		for (; offset < block.length; offset++) {
			block[offset] = pad;
		}
		return pad & 0xff;
	}

	public final int removePadding(byte block[]) throws PaddingException {
		int padLength;
		// The last byte gives the pad length; it must not exceed the block and every pad byte must
		// equal it.
		if ((padLength = block[block.length - 1] & 0xff) > block.length) {
			throw new PaddingException("pad block corrupted");
		}
		for (int i = 1; i <= padLength; i++) {
			if ((block[block.length - i] & 0xff) != padLength) {
				throw new PaddingException("pad block corrupted");
			}
		}

		return padLength;
	}
}
