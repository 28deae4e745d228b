package rpg.basic.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LayoutUtil
 {
	/**
	 * Measured once, when the class is loaded.
	 */
	public static int lineHeight = Font.getDefaultFont().getHeight();

	// Draws the text once in edgeColor one pixel off, then in color on top.
	public static void drawString(Graphics g, String text, int x, int y, int anchor, int edgeColor, int color)
	 {
		g.setColor(edgeColor);
		g.drawString(text, x + 1, y + 1, anchor);
		// Leaves the Graphics colour set to color.
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
