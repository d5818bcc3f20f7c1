package unnamed;

import app.MainMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for screen painters: holds the shared sprite table, tile map and an image cache keyed by
 * resource path; init() must run before any draw method, since the cache and tables start null.
 */
public abstract class Painter implements Menu
{
  public int textColor = 0x445f7d;
  public int[] leftLabelPos;
  public int[] rightLabelPos;
  private static int dotFrame = 0;
  /**
   * Cycled one step per drawHud call, so the trailing dots animate as ".", "..", "..." and repeat.
   */
  private static String[] dotTexts = { ".", "..", "..." };
  
  public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static int visibleHeight = 110;
  /**
   * Fixed at class load from GameScreen2.screenWidth, so it does not follow later changes to the
   * screen width.
   */
  public static int centerX = GameScreen2.screenWidth / 2;
  
  // Snap the text area height to a whole number of rows
  static
  {
    // Runs once at class load and shrinks or grows visibleHeight to a whole number of small-font
    // rows before any text panel is drawn.
    computeVisibleRows();
  }
  
  public SpriteTable sprites = null;
  public TileMap map = null;

  public Hashtable imageCache;
  
  public final void init()
  {
    imageCache = new Hashtable();
    this.sprites = SpriteTable.getInstance();
    this.map = TileMap.getInstance();
  }
  
  // *** IMAGE CACHE ***
  
  public final void removeCachedImage(String path)
  {
    imageCache.remove(path);
  }
  
  // ----------------------------------------
  private Image loadImage(String path)
  {
    // Look in the cache first
    Image image = (Image)imageCache.get(path);
    
    // A failed load leaves nothing in the cache, so the same path is tried again on the next call
    // and null is returned each time it fails.
    if (image == null) 
    {
      // Not cached yet: load it and keep it
      try
      {
        image = Gfx.loadImage(path);
        imageCache.put(path, image);
      }
      catch (Exception error) 
      {
        // A missing image only means the sprite is skipped.
      }
    }
    
    return image;
  }
  
  // *** DRAWING ***
  
  // ----------------------------------------
  public final void drawSpriteAt(Graphics g, int entity, int x, int y)
  {
    drawEntity(g, entity, x, y, 0, 0);
  }
  
  // ----------------------------------------
  public final void drawEntity(Graphics g, int entity, int x, int y, int cellX, int cellY)
  {
    int spriteId;
    
    // Only draw entities that map to a sprite
    if ((spriteId = sprites.getSpriteId(entity)) >= 0) {
      drawSpriteFrame(g, spriteId, x, y, cellX, cellY);
    }
  }
  
  // ----------------------------------------
  // Access wrapper
  public final void drawMapTile(Graphics g, int cellIndex, int row, int x, int y)
  {
    Actor3D actor = null;
    // The cell value at cellIndex picks the actor; the row, x and y arguments are not used,
    // because the actor draws at its own position.
    if ((actor = this.map.getActor(this.map.cells[cellIndex])) != null)
    {
      // Draw tile image
      actor.render(g);
    }
  }
  
  // ----------------------------------------
  public final void drawSprite(Graphics g, int spriteId, int x, int y)
  {
    drawSpriteFrame(g, spriteId, x, y, 0, 0);
  }
  
  // ----------------------------------------
  // Draw arrayed frame data
  public final void drawSpriteFrame(Graphics g, int spriteId, int x, int y, int cellX, int cellY)
  {
    try
    {
      // Draw from regular sprite; or draw from backup solid colour
      if (SpriteTable.imageIds[spriteId] > 0)
      {
        int frameId;
        Image image;
        if ((image = loadImage(SpriteTable.imagePaths[(SpriteTable.imageIds[spriteId] - 1)])) != null)
        {
          // frameRanges packs two frame indices as start * 5000 + end; for example 12017 gives
          // frames 2 to 16, with end exclusive. Both parts must stay below 5000.
          int startFrame = this.sprites.frameRanges[spriteId] / 5000;
          int endFrame = this.sprites.frameRanges[spriteId] % 5000;
          
          // A non-negative position draws one frame at x, y. A negative x or y ignores the
          // position and draws every frame in the range at its own stored frameX/frameY.
          if ((x >= 0) && (y >= 0)) {
            Gfx.drawImageTransformed(g, image, x + cellX, y + cellY, this.sprites.srcX[spriteId], this.sprites.srcY[spriteId], this.sprites.widths[spriteId], this.sprites.heights[spriteId], Graphics.TOP | Graphics.LEFT, this.sprites.transforms[spriteId]);
          } 
          else
          {
            for (frameId = startFrame; frameId < endFrame; frameId++) {
              Gfx.drawImageTransformed(g, image, this.sprites.frameX[frameId] + cellX, this.sprites.frameY[frameId] + cellY, this.sprites.srcX[spriteId], this.sprites.srcY[spriteId], this.sprites.widths[spriteId], this.sprites.heights[spriteId], Graphics.TOP | Graphics.LEFT, this.sprites.transforms[spriteId]);
            }
          
          }
        }
      }
      else if (SpriteTable.fillColors[spriteId] >= 0)
      {
        // The fill uses only the first frame of the range for its position; the x and y arguments
        // are replaced.
        int gotFrame = this.sprites.frameRanges[spriteId] / 5000;
        x = this.sprites.frameX[gotFrame] + cellX;
        y = this.sprites.frameY[gotFrame] + cellY;
        
        Gfx.fillRect(g, SpriteTable.fillColors[spriteId], x, y, this.sprites.widths[spriteId], this.sprites.heights[spriteId]);
      }
    }
    catch (Exception error)
    {
      // Any bad index into the sprite tables is caught here, so one broken sprite does not stop
      // the rest of the frame.
      error.printStackTrace();
    }
  }
  
  // ----------------------------------------
  public final void drawLabels(Graphics g, BaseScreen screen)
  {
    // Reset clip
    Gfx.resetClip(g);
    
    g.setFont(Gfx.labelFont);
    g.setColor(textColor);
    
    // Left hand label
    try
    {
      // A missing command or label position throws, and the catch simply leaves that label
      // undrawn.
      g.drawString(screen.leftCommand.getLabel(),
                   leftLabelPos[0],
                   leftLabelPos[1],
                   Graphics.BOTTOM | Graphics.LEFT); 
    }
    catch (Exception error)
    {
    }
    
    // Right hand label
    try 
    {
      g.drawString(screen.rightCommand.getLabel(),
                   rightLabelPos[0], rightLabelPos[1],
                   Graphics.BOTTOM | Graphics.RIGHT);    
    }
    catch (Exception e)
    {
    }
  }
  
  public final void drawHud(Graphics g)
  {
    // Reset clip
    Gfx.resetClip(g);
    
    Font oldFont = g.getFont();
    // Height of the font already set on g, used to place the status text just above the progress
    // bar.
    int fontHeight = oldFont.getHeight();
    
    // If progress bar in use
    int percent;
    // A negative loadingPercent hides the bar. The fill width is screenWidth * percent / 100, so 50%
    // on a 176-pixel screen gives 88 pixels; values over 100 draw past the bar.
    if ((percent = MainMIDlet.getInstance().loadingPercent) >= 0) {
      // Clear progress bar background
      Gfx.fillRect(g, 0xcccccc, 0, GameScreen2.screenHeight - 4, 
        GameScreen2.screenWidth, 4);
      
      // Draw progress bar
      Gfx.fillRect(g, 0xff7800, 0, GameScreen2.screenHeight - 4, 
        (GameScreen2.screenWidth * percent) / 100, 4);
      
      // Draw progress bar border
      Gfx.drawRect(g, 0x434343, 0, GameScreen2.screenHeight - 4, 
        GameScreen2.screenWidth, 4);
    }
    
    // Display status text
    int textId;
    if ((textId = MainMIDlet.getInstance().statusTextId) >= 0)
    {      
      // Set clip of active area to full screen
      Gfx.resetClip(g);
      
      // Prepare text rendering
      Font font = g.getFont();
      String str = Strings.get(textId);
      int wholeWidth = font.stringWidth(str);
      int centerX = GameScreen2.screenWidth / 2;
      
      // Align to bottom of screen
      int y = GameScreen2.screenHeight - 4 - fontHeight - 2;
      
      // Display the text, followed by animated dots
      g.setColor(0xFFFFFF);
      g.drawString(str, centerX, y, Graphics.TOP | Graphics.HCENTER);
      // Dots start at the right edge of the centred text so they can grow without moving the text.
      g.drawString(dotTexts[dotFrame],
                   centerX + wholeWidth / 2, y,
                   Graphics.TOP | Graphics.LEFT);
    }
    
    // Control animation of dots after text
    dotFrame++;
    dotFrame %= dotTexts.length;
  }
  
  /**
   * Draws a fixed 120x130 panel with a title strip and an optional scrollbar. The panel stays
   * clipped to that box while the bar is drawn, and the clip is cleared before the caps.
   */
  public static final void drawScrollPanel(Graphics g, String title, boolean hasScroll, 
    int scrollPos, int firstOnDisplay, int itemTotal)
  {
    final int boxX = 0;
    final int boxY = 0;
    final int boxWidth = 120;
    final int boxHeight = 130;
    
    g.setClip(boxX, boxY, boxWidth, boxHeight);
    g.setColor(0x555555);
    g.fillRect(boxX, boxY, boxWidth, boxHeight);
    
    // Draw title
    int titleHeight = 14;
    
    g.setColor(0x333333);
    g.fillRect(boxX, boxY, boxWidth, titleHeight);
    
    g.setColor(0xb7ff71);
    g.drawString(title, 2, 1, Graphics.TOP | Graphics.LEFT);
    
    // Draw scrollbar if it is needed
    if (hasScroll)
    {
      int barX = 114;
      int barY = 21;
      int barWidth = 1;
      int barHeight = 102;
      
      // Calc pixels per page
      int barSize = barHeight * firstOnDisplay / itemTotal;
      
      // Calc pixels per item
      int barUnit = (barHeight - barSize) / (itemTotal - firstOnDisplay);
      int barUnitOffset = (barHeight - barSize) % (itemTotal - firstOnDisplay);
      
      // Center the bar in the leftover space
      barY += barUnitOffset / 2;
      
      // Shorten bar a little bit
      barHeight -= barUnitOffset;
      
      // Calc scroll location
      int barScrollOffset = scrollPos * barUnit;
      int barScroll = barY + barScrollOffset;
      
      // Bar background
      g.setColor(0x111111);
      g.fillRect(barX, barY, barWidth, barHeight);
      
      // Bar shown as shorter proportion of bar's background, reflecting number of
      // visible items
      g.setColor(0x999999);
      g.fillRect(barX, barScroll, barWidth, barSize);
      
      Gfx.resetClip(g);
      
      // The darker colour is used
      g.setColor(0x111111);
      
      // Triangular caps at the top and bottom of the bar
      for (int x = 2; x >= 0; x--)
      {
        // Each pass draws one row of a 5-pixel-wide triangle above the track and its mirror below
        // it, so the caps point away from the bar.
        g.fillRect(barX - x, barY - (3 - x), (2 * x) + 1, 1);
        g.fillRect(barX - x, barY + barHeight - 1 + (3 - x), (2 * x) + 1, 1);
      }
    } 
  }
  
  // Texts
  
  public static final void drawTextLines(Graphics g, Vector lines, int topRow, Font font)
  {
    final int startX = 2;
    final int startY = 17;
    final int lineWidth = 107;
    final int lineHeight = font.getHeight() + 3;
    // Relies on visibleHeight having been snapped to whole rows by computeVisibleRows.
    final int screenBottom = startY + visibleHeight;
    
    // Set drawing space
    g.setFont(font);
    g.setColor(0xffffff);
    g.setClip(startX, startY, lineWidth, visibleHeight);
    
    // Display a range of lines from the vector
    int y = startY;
    int lineNo = topRow;
    
    // Stops at the bottom of the panel or at the end of the vector; topRow past the end draws
    // nothing.
    for (int i = 0; (y < screenBottom) && (lineNo < lines.size()); i++)
    {
      // Get the next line 
      String line = (String)lines.elementAt(lineNo);
      
      // Draw text lines; blank lines only add spacing
      if (line.length() > 0)
      {
        g.drawString(line, startX, y, Graphics.TOP | Graphics.LEFT);
        lineNo++;
        y += lineHeight;
      }
      else
      {
        lineNo++;
        
        // Two thirds of a line
        y += (lineHeight * 2) / 3;
      }
    }
  }
  
  public static final int computeVisibleRows() 
  {
    int visibleRows = 0;
    final int lineHeight = smallFont.getHeight() + 3;
    // Rounds to the nearest row count, with exactly half rounding down: 110 pixels at 15 pixels a
    // row gives 7 rows with 5 left over, so 7 rows and a height of 105.
    visibleRows = visibleHeight / lineHeight;
    
    // Round up or down?
    int partialRow = visibleHeight % lineHeight;
    if (partialRow > (lineHeight / 2))
    {
      visibleRows += 1;
    }
    
    // Snap height to whole rows
    visibleHeight = visibleRows * lineHeight;
    
    return visibleRows;
  }
}
