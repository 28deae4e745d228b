package rpg.extend.game;

public class GameSession
 {
	private static GameSession instance;
	public static boolean mustChoosePet;
	public static boolean petSwitched;
	// One per party pet, at the same index.
	public PetRecord[] battlePets = new PetRecord[0];
	// The battle's turn; 0 while no battle runs.
	public int turn;

	public static GameSession getInstance()
	 {
		if (instance == null)
		 {
			instance = new GameSession();
		 }

		return instance;
	}

	// Rebuilds the battle pets from the party; in a battle whose fighting pet is dead another must be
	// chosen.
	public void refreshBattlePets()
	 {
		GameData data = GameData.getInstance();
		// Every PetRecord is new, so each action starts at CHOOSING. The Pet objects themselves
		// are shared with GameData.
		battlePets = new PetRecord[data.getPetCount()];

		for (int i = 0; i < battlePets.length; i++ )
		 {
			battlePets[i] = new PetRecord(data.getPets()[i]);
		 }

		// During a battle the active index must name a party pet. onBattleStart sets it to 0 when
		// it was -1.
		mustChoosePet = turn > 0 && battlePets[data.getActivePetIndex()].isDead();
	}

	// Makes the pet at that party position the fighting one.
	public void switchPet(int index)
	 {
		GameData.setActivePet(index);
	}

	public void endTurn()
	 {
		// Only counts turns. showBattleMenu shows the number.
		turn++ ;
	}
}
