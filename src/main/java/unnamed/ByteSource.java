package unnamed;

/**
 * Key material handed to BlockCipher.init.
 */
public interface ByteSource {
}
