/*
 * Shows a timed message in a centred box over the pet panel: show sets the text and the number of
 * paints it lasts, and each paint counts one down.
 */
package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import rpg.basic.info.ScreenInfo;
import rpg.extend.gameUI.PetActionPanel;

public class MessageBox
 {
	private PetActionPanel owner;
	private String text;
	private int frames;

	public static MessageBox create(PetActionPanel owner)
	 {
		MessageBox messageBox = new MessageBox();
		messageBox.owner = owner;
		return messageBox;
	}

	public void show(String text, int frames)
	 {
		this.text = text;
		this.frames = frames;
	}

	// Takes no keys: after its frames are painted it asks the owner to clear it.
	public void paint(Graphics g)
	 {
		int y = ScreenInfo.height / 2 - 30;
		g.setColor(GraphicsUtil.panelColor);
		g.fillRoundRect(16, y, ScreenInfo.width - 32, 60, 8, 8);
		g.setColor(0xffffff);
		g.drawRoundRect(16, y, ScreenInfo.width - 32, 60, 8, 8);
		TextDraw.drawText(g, text, 24, y + 6, 50, 0xffffff);

		// Counted per paint, not per key; at zero the owner clears it, and a count of 0 or less
		// still paints once.
		if (--frames <= 0)
		 {
			owner.clearMessage();
		 }
	}
}
