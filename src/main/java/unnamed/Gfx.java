package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Graphics helpers.
public final class Gfx {
	// Graphics fonts.
	public static Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE /*16*/);
	public static Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL /*8*/);

	// Dimensions of game canvas.
	public static int screenWidth;
	public static int screenHeight;

	/** Stores the screen size and loads the misc image; load errors are ignored. */
	public static final void setScreenSize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		
		try {
			loadImage("/misc.png");
		} catch(Exception e) {
		}
	}

	/** Utility method that loads and returns the image at the specified resource path. */
	public static final Image loadImage(String path) throws IOException {
		return Image.createImage(path);
	}

	/** Set clipping and draw filled rectangle. */
	public static final void fillRect(Graphics g, int color, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** Set clipping and draw rectangle. */
	public static final void drawRect(Graphics g, int color, int x, int y, int w, int h) {
		g.setClip(x, y, w + 1, h + 1);
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}

	/**
	* Set clipping and draw part of an image without transformation.
	* @param img Image to draw.
	* @param x X-position to draw image to.
	* @param y Y-position to draw image to.
	* @param srcx X-position to extract source image from.
	* @param srcy Y-position to extract source image from.
	* @param srcw Width of source image.
	* @param srch Height of source image.
	* @param anchor Unused; the image is always anchored top-left.
	*/
	public static final void drawImage(Graphics g, Image img, int x, int y, int srcx, int srcy, int srcw, int srch, int anchor) {
		drawImageTransformed(g, img, x, y, srcx, srcy, srcw, srch, Graphics.TOP | Graphics.LEFT, 0);
	}
	
	/**
	* Set clipping and draw part of an image, optionally flipped or rotated.
	* @param img Image to draw.
	* @param x X-position to draw image to.
	* @param y Y-position to draw image to.
	* @param srcx X-position to extract source image from.
	* @param srcy Y-position to extract source image from.
	* @param srcw Width of source image.
	* @param srch Height of source image.
	* @param anchor Unused; the image is always anchored top-left.
	* @param flags 0, a horizontal or vertical flip flag, or a rotation of 90, 180 or 270 degrees.
	*/
	public static final void drawImageTransformed(Graphics g, Image img, int x, int y, int srcx, int srcy, int srcw, int srch, int anchor, int flags) {
		if (img == null) {
			throw new NullPointerException();
		}

		g.setClip(x, y, srcw, srch);
		
		final int MIDP_FLIP_HORIZONTAL = ( 2 << 12 );
		final int MIDP_FLIP_VERTICAL = ( 4 << 12 );
		
		if (flags == 0) {
			g.drawImage(img, x - srcx, y - srcy, (Graphics.TOP | Graphics.LEFT));
		} else if (flags == MIDP_FLIP_HORIZONTAL) {
			resetClip(g);
			g.drawRegion(img, srcx, srcy, srcw, srch, Sprite.TRANS_MIRROR, x, y, (Graphics.TOP | Graphics.LEFT));
		} else if (flags == MIDP_FLIP_VERTICAL) {
			resetClip(g);
			g.drawRegion(img, srcx, srcy, srcw, srch, Sprite.TRANS_MIRROR_ROT180, x, y, (Graphics.TOP | Graphics.LEFT));
		} else if (flags == 90) {
			resetClip(g);
			g.drawRegion(img, srcx, srcy, srcw, srch, Sprite.TRANS_ROT90, x, y, (Graphics.TOP | Graphics.LEFT));
		} else if (flags == 180) {
			resetClip(g);
			g.drawRegion(img, srcx, srcy, srcw, srch, Sprite.TRANS_ROT180, x, y, (Graphics.TOP | Graphics.LEFT));
		} else if (flags == 270) {
			resetClip(g);
			g.drawRegion(img, srcx, srcy, srcw, srch, Sprite.TRANS_ROT270, x, y, (Graphics.TOP | Graphics.LEFT));
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	/** Reset clipping. */
	public static final void resetClip(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
	}
}
