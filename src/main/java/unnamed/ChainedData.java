/*
 * Pairs a byte array with a link to a further ByteSource.
 */
package unnamed;

public final class ChainedData implements ByteSource {
    public byte[] bytes;
    public ByteSource next;
}
