/*
 * Lets the canvas paint whatever panel it shows through one call.
 */
package rpg.basic.gameUtil;

import javax.microedition.lcdui.Graphics;

public interface Drawable
 {
	void paint(Graphics g);
}
