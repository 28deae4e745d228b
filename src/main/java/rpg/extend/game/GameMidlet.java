/*
 * Starts the game: builds the screens, then runs a timer that every 50 ms queues one
 * GameController frame on the UI thread with callSerially; destroyApp stops the timer.
 */
package rpg.extend.game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import rpg.extend.gameUI.TaskSystem;

// The start: the class MicroEmulator runs.
public class GameMidlet extends MIDlet
 {
	private Timer timer;

	protected void startApp()
	 {
		final Display display = Display.getDisplay(this);
		TaskSystem.start(display);
		timer = new Timer();
		timer.schedule(new TimerTask()
		 {
			public void run()
			 {
				display.callSerially(GameController.getInstance());
			}
		}, 50, 50);
	}

	protected void pauseApp()
	 {
	}

	protected void destroyApp(boolean unconditional)
	 {
		timer.cancel();
	}
}
