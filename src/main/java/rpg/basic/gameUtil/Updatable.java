/*
 * Gives a panel one step of per-frame work, run before the repaint.
 */
package rpg.basic.gameUtil;

public interface Updatable
 {
	void update();
}
