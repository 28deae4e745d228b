package rpg.extend.game;

public class PetRecord
 {
	// What the pet does this turn.
	public static final int CHOOSING = 0;
	public static final int SWITCHING = 1;
	public static final int USING_ITEM = 2;
	public Pet pet;
	/**
	 * One of CHOOSING, SWITCHING or USING_ITEM. A new record starts at 0, CHOOSING.
	 */
	public int action;
	// The status line the battle menu shows.
	public String status;

	// A party pet in battle.
	public PetRecord(Pet pet)
	 {
		this.pet = pet;
		// status is built only here and in refreshStatus. Later HP or MP changes need another
		// call.
		refreshStatus();
	}

	public boolean isDead()
	 {
		return pet.getHp() <= 0;
	}

	// The item's recovery; the bag was already handled by the panel.
	public void useItem(int itemId)
	 {
		// Neither status nor action changes here.
		pet.recover(itemId);
	}

	public void prepareSwitch()
	 {
		action = SWITCHING;
	}

	public void finishItemUse()
	 {
		action = USING_ITEM;
	}

	public void resumeTurn()
	 {
		action = CHOOSING;
	}

	public void refreshStatus()
	 {
		status = pet.getName() + " HP" + pet.getHp() + "/" + pet.getMaxValues()[0] + " MP" + pet.getMp() + "/" + pet.getMaxValues()[1];
	}
}
