/*
 * Raised by removePadding when a pad block's length or bytes are inconsistent.
 */
package unnamed;

public final class PaddingException extends GameException {
	public PaddingException() {
		super();
	}

	public PaddingException(String message) {
		super(message);
	}
}
