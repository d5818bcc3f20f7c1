/*
 * A checked exception with an optional message; it adds nothing to Exception.
 */
package unnamed;

public class GameException extends Exception {
    public GameException() {
    }

    public GameException( String s ) {
        super( s );
    }
}
