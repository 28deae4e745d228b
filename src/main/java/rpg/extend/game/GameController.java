package rpg.extend.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import module.ekernel.input.InputHandler;
import rpg.basic.gameUtil.Drawable;
import rpg.basic.gameUtil.Updatable;
import rpg.basic.info.ScreenInfo;
import rpg.extend.gameUI.TaskPanel;
import rpg.extend.gameUI.TaskSystem;
import rpg.extend.gameUtils.OptionMenu;

// The full-screen canvas: run() is one frame, about 20 a second.
public class GameController extends Canvas implements Runnable
 {
	private static GameController instance;
	// The panel shown, or null while a menu screen is.
	public Drawable panel;

	private GameController()
	 {
		// Full screen is set before the size is read, so ScreenInfo holds the full-screen size the
		// panels lay out with.
		setFullScreenMode(true);
		ScreenInfo.width = getWidth();
		ScreenInfo.height = getHeight();
	}

	public static GameController getInstance()
	 {
		if (instance == null)
		 {
			instance = new GameController();
		 }

		return instance;
	}

	// The key bit of this frame.
	public static int getAction()
	 {
		return InputHandler.getInstance().getKey();
	}

	public static void clearAction()
	 {
		InputHandler.getInstance().clearKey();
	}

	// True while a battle runs.
	public static boolean isActive()
	 {
		// turn is 1 or more from onBattleStart until onBattleEnd sets it back to 0.
		return GameSession.getInstance().turn > 0;
	}

	// A battle command is done: the battle menu comes back.
	public void resume()
	 {
		TaskSystem.showBattleMenu();
	}

	// The open menu, else the panel, takes this frame's key; the quest log has no key of its own to
	// leave, so right soft closes it here.
	public void run()
	 {
		if (OptionMenu.openMenu != null)
		 {
			OptionMenu.openMenu.update();
			// Cleared so the panel does not act on the same key in the next frame.
			clearAction();
		 }
		 else if (panel instanceof TaskPanel && getAction() == 524288)
		 {
			// Cleared first so the key does not reach the screen shown next.
			clearAction();
			TaskSystem.closePanel();
		 }
		 else if (panel != null)
		 {
			((Updatable) panel).update();
		 }

		// A repaint is requested every frame, whether or not anything changed.
		repaint();
	}

	protected void paint(Graphics g)
	 {
		if (panel != null)
		 {
			panel.paint(g);
		 }
	}

	// Arrows, fire and the soft keys as the frame's key bit.
	protected void keyPressed(int keyCode)
	 {
		// Any key not mapped below stores 0, which also clears the previous key.
		int key = 0;

		// -6 and -7 are checked before getGameAction. They become 262144 and 524288, the values
		// OptionMenu and run() test.
		if (keyCode == -6)
		 {
			key = 262144;
		 }
		 else if (keyCode == -7)
		 {
			key = 524288;
		 }
		 else
		 {
			switch (getGameAction(keyCode))
			 {
				// 4, 8 and 16 are the values ScrollList and OptionMenu read as up, down and fire.
				case UP :
					key = 4;

					break;

				case DOWN :
					key = 8;

					break;

				case FIRE :
					key = 16;

					break;
			 }
		 }

		InputHandler.getInstance().setKey(key);
	}
}
