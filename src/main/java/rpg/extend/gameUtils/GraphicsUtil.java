/*
 * Draws the pieces the panels share in one palette: the background, the status bars, text and page
 * numbers, list frames and rows, the scroll bar and the selection box. iconSprite is loaded from
 * /anim/0.png when the class is first initialised, so a missing file throws at that first use.
 */
package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.LayoutUtil;

public class GraphicsUtil
 {
	public static int lineColor = 0x2a6f8c;
	public static int panelColor = 0x35577a;
	public static Animation iconSprite = Animation.load(0);

	public static void drawBackground(Graphics g)
	 {
		g.setColor(0x1d3a52);
		g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
	}

	// HP, MP and EXP bars, each filled in proportion to its maximum, gap pixels apart.
	public static void drawStatusBars(Graphics g, int gap, int x, int y, int width, int hp, int maxHp, int mp, int maxMp, int exp, int nextExp)
	 {
		int[] values = {hp, mp, exp};
		int[] maxima = {maxHp, maxMp, nextExp};
		int[] colors = {0xe03030, 0x3050e0, 0x30b040};

		for (int i = 0; i < 3; i++ )
		 {
			g.setColor(0xffffff);
			// White track first, then the coloured fill, then the outline on top.
			g.fillRect(x, y + i * gap, width, 6);
			g.setColor(colors[i]);
			// Fill width is width × min(value, max) / max(max, 1): hp 30 of 120 on a 60-pixel bar
			// fills 15, a value over its maximum fills the whole bar, and a maximum of 0 does not
			// divide by zero.
			g.fillRect(x, y + i * gap, width * Math.min(values[i], maxima[i]) / Math.max(maxima[i], 1), 6);
			g.setColor(lineColor);
			g.drawRect(x, y + i * gap, width, 6);
		 }
	}

	public static void drawTextBox(Graphics g, String text, int x, int y, int height)
	 {
		TextDraw.drawText(g, text, x, y, height, 0xffffff);
	}

	public static void drawPageNumber(Graphics g, int x, int y, int height, int current, int total)
	 {
		// Centred horizontally with its bottom at y + height, drawn in black over a white edge.
		LayoutUtil.drawString(g, current + "/" + total, x, y + height, Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 0);
	}

	public static void drawListFrame(Graphics g, int x, int y, int height, int width)
	 {
		g.setColor(lineColor);
		g.drawRoundRect(x, y, width, height, 6, 6);
	}

	// The names rowHeight apart, the selected one marked in red.
	public static void drawList(Graphics g, int x, int y, String[] items, int rowHeight, int selectIndex, int anchor)
	 {
		for (int i = 0; i < items.length; i++ )
		 {
			// Text starts 10 pixels right of and 6 below each row's top, over a white edge; the
			// selected row's face is red, the others black.
			LayoutUtil.drawString(g, items[i], x + 10, y + i * rowHeight + 6, anchor, 0xffffff, i == selectIndex ? 0xe00000 : 0);
		 }
	}

	// A row background per item, rows height + 8 apart.
	public static void drawList(Graphics g, String[] items, int x, int y, int height, int width)
	 {
		g.setColor(0x5f86aa);

		for (int i = 0; i < items.length; i++ )
		 {
			// Row i starts at y + 8 + i × (height + 8) and is height + 8 tall, so rows touch: with
			// height 18 they start at y + 8, y + 34 and y + 60.
			g.fillRoundRect(x, y + 8 + i * (height + 8), width, height + 8, 6, 6);
		 }
	}

	public static void drawScrollBar(Graphics g, int x, int y, int height, int total, int offset)
	 {
		g.setColor(lineColor);
		g.drawLine(x, y, x, y + height);
		// The thumb is height / total tall and moves one such step per offset: height 100 and
		// total 5 give a 20-pixel thumb at y + 40 for offset 2.
		g.fillRect(x - 2, y + offset * height / Math.max(total, 1), 5, height / Math.max(total, 1));
	}

	public static void drawSelectionBox(Graphics g, int x, int y, int width, int height, boolean filled)
	 {
		g.setColor(0xffcc33);

		if (filled)
		 {
			g.fillRoundRect(x, y, width, height, 6, 6);
		 }
		 else
		 {
			g.drawRoundRect(x, y, width, height, 6, 6);
		 }
	}

	// The items height + 8 apart, the selected one in black over its selection box.
	public static void drawItemLabels(Graphics g, int x, int y, String[] items, int height, int selected, int anchor)
	 {
		for (int i = 0; i < items.length; i++ )
		 {
			// Uses the same height + 8 pitch as the row backgrounds, 10 pixels into each row; the
			// selected text is black on a black edge, the others white on a black edge.
			LayoutUtil.drawString(g, items[i], x, y + i * (height + 8) + 10, anchor, 0, i == selected ? 0 : 0xffffff);
		 }
	}
}
