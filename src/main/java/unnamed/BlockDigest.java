package unnamed;

/**
 * Collects input bytes into 4-byte words for processWord. finish() pads the input and passes its
 * bit length to processLength.
 */
public abstract class BlockDigest
{
  // Input data
  private byte[] buffer = new byte[4];
  private int bufferPos = 0;
  
  // Total processed
  private long byteCount;
  
  public BlockDigest() 
  {   
  }
  
  public final void update(byte b)
  {
    // Add to block
    this.buffer[bufferPos++] = b;
    
    // Block is full, process it
    if (bufferPos == buffer.length) 
    {
      processWord(this.buffer, 0);
      bufferPos = 0;
    }
    
    // Keep track of the number of bytes in the message
    byteCount += 1;
  }
  
  public final void updateBytes(byte[] buf, int off, int len)
  {
    // Top up first block, preparing for compression
    while ((bufferPos != 0) && (len > 0))
    {
      // Tops up a partly filled block byte by byte first, so the direct block loop below always
      // starts on a block boundary.
      update(buf[off]);
      off++;
      len--;
    }
    
    // Compress subsequent blocks
    while (len > buffer.length)
    {
      processWord(buf, off);
      
      off += buffer.length;
      len -= buffer.length;
      
      byteCount += buffer.length;
    }
    
    // Add remaining input to next block
    while (len > 0)
    {
      update(buf[off]);
      
      off++;
      len--;
    }
  }
  
  public final void finish()
  {
    // Length (in bits) of original data (input buffer length)
    long bitLength = (byteCount << 3);
    
    // Append a single "one" bit
    update((byte)0x80); // (byte) (1 << 7)
    
    // Now add zero bytes to round up to block size
    while (bufferPos != 0)
    {
      update((byte)0);
    }
    
    // Add length of original message
    processLength(bitLength);
    
    processBlock();
  }
  
  public void reset()
  {
    byteCount = 0;
    bufferPos = 0;
    
    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = 0;
    }
  }
  
  public abstract void processWord(byte[] data, int offset);
  public abstract void processLength(long dataLength);
  public abstract void processBlock();
}
