package unnamed;

public final class Log {
    /**
     * Prints the context with the exception, then the stack trace.
     */
    public static final void logError( String context , Exception ex ) {
        System.err.println( new StringBuffer().append( context ).append( ";" ).append( ex.toString() ).toString() );
        ex.printStackTrace();
    }
}
