package unnamed;

// GameException subclass with an optional message.
public final class DataLengthException extends GameException {
	public DataLengthException() {
		super();
	}
	
	public DataLengthException(String msg) {
		super(msg);
	}
	
}
