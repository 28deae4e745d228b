/*
 * Loads a sprite sheet from the resources and draws one frame of it as a clipped region; load must
 * succeed before any draw, and drawFrame is draw with no transform.
 */
package module.ekernel.animation;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation
 {
	private Image image;

	// /anim/<id>.png: a row of square frames as high as the image.
	public static Animation load(int id)
	 {
		Animation animation = new Animation();

		try
		 {
			animation.image = Image.createImage(animation.getClass().getResourceAsStream("/anim/" + id + ".png"));
		 }
		catch (IOException e)
		 {
			// A missing or unreadable image becomes an unchecked exception naming the path.
			throw new RuntimeException("/anim/" + id + ".png: " + e.getMessage());
		 }

		return animation;
	}

	public void draw(Graphics g, int x, int y, int transform, int anchor, int frame)
	 {
		// Frame n starts at x = n × height; with 16-pixel-high art, frame 3 is the region from x
		// 48 to 63.
		int size = image.getHeight();
		g.drawRegion(image, frame * size, 0, size, size, transform, x, y, anchor);
	}

	public void drawFrame(Graphics g, int x, int y, int frame, int anchor)
	 {
		draw(g, x, y, 0, anchor, frame);
	}
}
