package unnamed;

import javax.microedition.lcdui.Graphics;

// Interface that defines support for drawing to screen.
public interface Host {
	public void paint(Graphics g);
}
