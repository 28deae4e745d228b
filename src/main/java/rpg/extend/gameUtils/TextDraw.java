package rpg.extend.gameUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import rpg.basic.info.ScreenInfo;
import rpg.basic.util.LayoutUtil;

public class TextDraw
 {
	// Wraps by characters (Chinese has no spaces) between x and the screen's width less x, lineHeight
	// apart, and stops where the next line would pass height.
	public static void drawText(Graphics g, String text, int x, int y, int height, int color)
	 {
		Font font = g.getFont();
		int width = ScreenInfo.width - 2 * x;
		int start = 0;
		g.setColor(color);

		for (int lineY = y; start < text.length() && lineY + LayoutUtil.lineHeight <= y + height; lineY += LayoutUtil.lineHeight)
		 {
			// Starting one character in means every line takes at least one character, so even a
			// character wider than width moves start on and the loop ends.
			int end = start + 1;

			while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width)
			 {
				end++ ;
			 }

			g.drawString(text.substring(start, end), x, lineY, Graphics.TOP | Graphics.LEFT);
			start = end;
		 }
	}
}
