/*
 * A modal choice box the pet panel opens: show makes it openMenu, and from then on GameController
 * sends each frame's key to update instead of the panel. Up and down move the highlight and stop
 * at the ends; fire or the other soft key confirms with the chosen index, and right soft cancels.
 */
package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import rpg.basic.info.ScreenInfo;
import rpg.basic.util.LayoutUtil;
import rpg.extend.game.GameController;
import rpg.extend.gameUI.PetActionPanel;

public class OptionMenu
 {
	// The open menu, which takes the frame's key instead of the panel.
	public static OptionMenu openMenu;
	private PetActionPanel owner;
	private String title;
	private String[] options;
	private int selectIndex;

	public static OptionMenu create(PetActionPanel owner)
	 {
		OptionMenu optionMenu = new OptionMenu();
		optionMenu.owner = owner;
		return optionMenu;
	}

	public void show(String title, String[] options)
	 {
		this.title = title;
		this.options = options;
		selectIndex = 0;
		openMenu = this;
	}

	public void update()
	 {
		switch (GameController.getAction())
		 {
			case 4 :
				selectIndex = Math.max(selectIndex - 1, 0);

				break;

			case 8 :
				selectIndex = Math.min(selectIndex + 1, options.length - 1);

				break;

			case 16 :
			case 262144 :
				// Cleared before the callback, so the owner can open a menu again from onConfirm
				// without it being cleared afterward.
				openMenu = null;
				owner.onConfirm(selectIndex);

				break;

			case 524288 :
				openMenu = null;
				owner.closeMenu();

				break;
		 }
	}

	public void paint(Graphics g)
	 {
		// One line for the title and one per option plus 8 pixels of padding: 3 options with
		// 16-pixel lines give 4 × 16 + 8 = 72; the box is centred vertically and inset 50 pixels
		// from each side.
		int height = (options.length + 1) * LayoutUtil.lineHeight + 8;
		int y = (ScreenInfo.height - height) / 2;
		g.setColor(GraphicsUtil.panelColor);
		g.fillRoundRect(50, y, ScreenInfo.width - 100, height, 8, 8);
		g.setColor(0xffffff);
		g.drawRoundRect(50, y, ScreenInfo.width - 100, height, 8, 8);
		g.drawString(title, ScreenInfo.width / 2, y + 4, Graphics.TOP | Graphics.HCENTER);

		for (int i = 0; i < options.length; i++ )
		 {
			g.setColor(i == selectIndex ? 0xffcc33 : 0xffffff);
			g.drawString(options[i], ScreenInfo.width / 2, y + 4 + (i + 1) * LayoutUtil.lineHeight, Graphics.TOP | Graphics.HCENTER);
		 }
	}
}
