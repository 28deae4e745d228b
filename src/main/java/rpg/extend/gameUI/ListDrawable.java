/*
 * Lets a panel draw the visible slice of a ScrollList in its own style.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

public interface ListDrawable
 {
	void drawOptions(Graphics g, int x, int y, int width, String[] items, String[] texts, int[] labels, int itemHeight, int selectIndex);
}
