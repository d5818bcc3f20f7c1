/*
 * Declares a block cipher's contract: initialise for one direction with parameters, report name
 * and block size, transform single blocks between arrays, reset.
 */
package unnamed;

public interface BlockCipher {
	public void init(boolean forEncryption, ByteSource params) throws IllegalArgumentException;

	public String getAlgorithmName();

	public int getBlockSize();

	public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
		throws DataLengthException, IllegalStateException;

	public void reset();
}
