package unnamed;

import java.util.Vector;

public final class Log {
    static {
        new Vector();
    }

    /**
     * The built message is discarded; only the stack trace is printed.
     */
    public static final void logError( String context , Exception ex ) {
        new StringBuffer().append( context ).append( ";" ).append( ex.toString() ).toString();
        ex.printStackTrace();
    }
}
