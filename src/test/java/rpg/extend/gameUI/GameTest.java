package rpg.extend.gameUI;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import module.ekernel.input.InputHandler;
import rpg.extend.game.GameController;
import rpg.extend.game.GameData;
import rpg.extend.game.GameMidlet;
import rpg.extend.game.GameSession;
import rpg.extend.gameUtils.OptionMenu;

// The game on MicroEmulator's headless device: a new game each test, keys and frames as the canvas gives them.
public abstract class GameTest
 {
	public static final int UP = 4, DOWN = 8, FIRE = 16, RIGHT_SOFT = 524288;
	private static Display display;
	protected Graphics graphics;

	@Before
	public void newGame() throws Exception
	 {
		// The device and display are built once per JVM and kept across tests; only game state is
		// reset below.
		if (display == null)
		 {
			J2SEDevice device = new J2SEDevice();
			DeviceFactory.setDevice(device);
			// The display component draws nowhere, so no window is needed.
			device.init(new EmulatorContext()
			 {
				private J2SEDeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);

				public DisplayComponent getDisplayComponent()
				 {
					return new DisplayComponent()
					 {
						public void addDisplayRepaintListener(DisplayRepaintListener listener) {}
						public void removeDisplayRepaintListener(DisplayRepaintListener listener) {}
						public MutableImage getDisplayImage() { return null; }
						public void repaintRequest(int x, int y, int width, int height) {}
					};
				}

				public InputMethod getDeviceInputMethod() { return new J2SEInputMethod(); }
				public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
				public FontManager getDeviceFontManager() { return new J2SEFontManager(); }
				public InputStream getResourceAsStream(String name) { return GameTest.class.getResourceAsStream(name); }
				public boolean platformRequest(String url) { return false; }
			});
			((J2SEDeviceDisplay) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
			display = Display.getDisplay(new GameMidlet());
		 }

		// Clearing these singletons makes getInstance build fresh state, so no test sees another's
		// pets, items or turn.
		for (Class type : new Class[] {GameData.class, GameSession.class})
		 {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		 }

		// These statics outlive a test, so they are reset by hand.
		GameSession.mustChoosePet = false;
		TaskPanel.acceptedCount = 0;
		OptionMenu.openMenu = null;
		// Without this, a key left from the last test would be read in the first frame.
		InputHandler.getInstance().clearKey();
		graphics = Image.createImage(240, 320).getGraphics();
		TaskSystem.start(display);
	}

	// One frame as the loop runs it, then the panel painted as the canvas paints it; the display's
	// events run between frames, as on the phone.
	protected void frames(int count) throws Exception
	 {
		for (int i = 0; i < count; i++ )
		 {
			GameController.getInstance().run();

			if (GameController.getInstance().panel != null)
			 {
				GameController.getInstance().panel.paint(graphics);
			 }

			shown();
		 }
	}

	// Each key in its own frame.
	protected void press(int... keys) throws Exception
	 {
		for (int i = 0; i < keys.length; i++ )
		 {
			// The key is set before the frame so that frame's run reads it.
			InputHandler.getInstance().setKey(keys[i]);
			frames(1);
		 }
	}

	// Chooses an item of the item screen and uses it on the pet that many rows down.
	protected void useItem(int item, int pet) throws Exception
	 {
		choose(TaskSystem.itemPanel, item);

		for (int i = 0; i < pet; i++ )
		 {
			press(DOWN);
		 }

		press(FIRE, FIRE);
	}

	// Chooses an entry of a menu screen as its soft key does; the next key waits for the screen it
	// shows, as on the phone.
	protected void choose(List screen, int index) throws Exception
	 {
		screen.setSelectedIndex(index, true);
		((CommandListener) (screen == TaskSystem.itemPanel ? (Object) screen : TaskSystem.getInstance())).commandAction(List.SELECT_COMMAND, screen);
		shown();
	}

	// The screen shown once the display's events are done.
	protected Displayable shown() throws Exception
	 {
		final Object done = new Object();

		synchronized (done)
		 {
			// Holding the lock before queueing means the notify cannot arrive before wait begins.
			// The runnable runs only after the events already queued, and the two-second cap keeps
			// a stalled queue from hanging the test.
			display.callSerially(new Runnable()
			 {
				public void run()
				 {
					synchronized (done)
					 {
						done.notify();
					}
				}
			});
			done.wait(2000);
		 }

		return display.getCurrent();
	}

	// The pet panel's message, or null.
	protected String message() throws Exception
	 {
		return TaskSystem.petPanel.messageBox == null ? null : (String) field(TaskSystem.petPanel.messageBox, "text");
	}

	protected Object field(Object owner, String name) throws Exception
	 {
		// Only fields declared on the owner's own class are found, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
