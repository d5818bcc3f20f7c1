package unnamed;

import javax.microedition.lcdui.Graphics;

// Interface that defines support for drawing to screen.
public interface Menu {
	public void draw(Graphics g);
}
