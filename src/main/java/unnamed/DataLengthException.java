package unnamed;

// BaseScreen2 subclass with an optional message.
public final class DataLengthException extends BaseScreen2 {
	public DataLengthException() {
		super();
	}
	
	public DataLengthException(String msg) {
		super(msg);
	}
	
}
