/*
 * Lets TaskSystem.show return a panel to its start state when it closes.
 */
package rpg.extend.gameUI;

public interface Resettable
 {
	void reset();
}
