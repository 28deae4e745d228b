package module.ekernel.input;

/**
 * Holds one key per frame, not a set: a later press replaces an earlier one.
 */
public class InputHandler
 {
	private static InputHandler instance;
	private int key;

	public static InputHandler getInstance()
	 {
		if (instance == null)
		 {
			instance = new InputHandler();
		 }

		return instance;
	}

	// The key bit of this frame, set by the canvas.
	public int getKey()
	 {
		return key;
	}

	public void setKey(int key)
	 {
		this.key = key;
	}

	public void clearKey()
	 {
		// 0 means no key.
		key = 0;
	}
}
