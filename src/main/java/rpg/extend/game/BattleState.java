package rpg.extend.game;

public class BattleState
 {
	public static final int cancelState = 1;
	public static final int replaceState = 2;
	public static int nextState;
	public static boolean stateChanged;
	private static BattleState instance;
	public int state;
	public boolean resultPending;

	public static BattleState getInstance()
	 {
		if (instance == null)
		 {
			instance = new BattleState();
		 }

		return instance;
	}

	// Applies a pending state change and rebuilds the battle pets from the party.
	public void refresh()
	 {
		// nextState is taken once. Clearing stateChanged makes later refreshes keep state.
		if (stateChanged)
		 {
			state = nextState;
			stateChanged = false;
		 }

		// The party is rebuilt even when no change was pending.
		GameSession.getInstance().refreshBattlePets();
	}
}
