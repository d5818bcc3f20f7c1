package unnamed;

import java.util.Vector;

public final class Log {
    static {
        new Vector();
    }

    /**
     * Prints the context with the exception, then the stack trace.
     */
    public static final void logError( String context , Exception ex ) {
        System.err.println( new StringBuffer().append( context ).append( ";" ).append( ex.toString() ).toString() );
        ex.printStackTrace();
    }
}
