/*
 * Holds one high-score entry: a name cut to five characters, a score, and a display string built
 * once from both as the zero-padded score, a space and the name.
 */
package unnamed;

public final class HighScore
{
  /**
   * Scores are left-padded with zeros to five digits; a wider score is shown whole.
   */
  private static int padWidth = "99999".length();
  private static char[] padChars;
  static 
  {
    padChars = new char[padWidth];
    for (int i = 0; i < padChars.length; i++) {
      padChars[i] = '0';
    }
  }
  
  // ----------------------------------------
  
  public final String name;
  public final int score;
  public final String displayText;
  
  public HighScore()
  {
    this(Strings.get(25), 0);
  }
  
  public HighScore(String name, int score)
  {
    this.score = score;
    
    // Keep at most five characters of the name
    int len = name.length();
    if (len > 5) {
      this.name = name.substring(0, 5);
    } else {
      this.name = name;
    }
    
    this.displayText = formatScore();
  }
  
  public final String formatScore()
  {
    int tempLen = String.valueOf(score).length();
    // Pads with max(0, 5 - digits) zeros, so 42 gives "00042 " then the name, while 123456 gets no
    // padding.
    return new String(padChars, 0, Math.max(0, padWidth - tempLen)) + score + " "+ name; 
  }
  
  public final String toString()
  {
    return displayText;
  }
  
  public final boolean scoreBelow(int foreignScore)
  {
    // The comparison is strict, so an equal score does not count as below.
    return (score < foreignScore);
  }
}
