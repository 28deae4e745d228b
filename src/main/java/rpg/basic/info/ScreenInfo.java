package rpg.basic.info;

public class ScreenInfo
 {
	// Set from the full-screen canvas before any panel is built.
	public static int width;
	/**
	 * Both stay 0 until GameController is first built.
	 */
	public static int height;
}
