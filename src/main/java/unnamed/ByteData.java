/*
 * Holds its own copy of a byte range; the one-argument form copies a whole array.
 */
package unnamed;

public final class ByteData implements ByteSource {
    public byte[] bytes;

    public ByteData( byte[] data ) {
        this( data , 0 , data.length );
    }

    public ByteData( byte[] src , int off , int len ) {
        this.bytes = new byte[len];
        System.arraycopy( src , off , this.bytes , 0 , len );
    }
}
