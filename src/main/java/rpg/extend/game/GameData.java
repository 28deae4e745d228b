package rpg.extend.game;

import java.util.Vector;

import rpg.basic.db.DbRecord;
import rpg.extend.db.GameDatabase;

public class GameData
 {
	private static GameData instance;
	/**
	 * The party holds at most five pets, so table 1 must have at most five rows.
	 */
	private Pet[] pets = new Pet[5];
	private int petCount;
	/**
	 * -1 until a pet is chosen. onBattleStart sets it to 0 in that case.
	 */
	private int activePetIndex = -1;
	// Pets that left the party, by storage position.
	public Vector storedPets = new Vector();
	// The bag: the item ids the item screen lists and how many of each are held.
	public int[] itemIds;
	public int[] itemCounts;
	public int itemCount;
	public int taskCount;
	// The story ids reached.
	public int[] questIds;

	// A new game from tables 1 (the party), 2 (the items) and 3 (the story ids) on first use.
	public static GameData getInstance()
	 {
		if (instance == null)
		 {
			instance = new GameData();
			GameDatabase database = GameDatabase.getInstance();
			Vector records = database.getRecords(1);

			for (int i = 0; i < records.size(); i++ )
			 {
				// Pets keep table order, and petCount ends as the row count.
				instance.pets[instance.petCount++ ] = new Pet((DbRecord) records.elementAt(i));
			 }

			records = database.getRecords(2);
			instance.itemCount = records.size();
			instance.itemIds = new int[instance.itemCount];
			instance.itemCounts = new int[instance.itemCount];

			for (int i = 0; i < instance.itemCount; i++ )
			 {
				instance.itemIds[i] = ((DbRecord) records.elementAt(i)).getInt(0);
				// Field 3 of an item row is the starting count.
				instance.itemCounts[i] = ((DbRecord) records.elementAt(i)).getInt(3);
			 }

			records = database.getRecords(3);
			instance.taskCount = records.size();
			instance.questIds = new int[instance.taskCount];

			for (int i = 0; i < instance.taskCount; i++ )
			 {
				instance.questIds[i] = ((DbRecord) records.elementAt(i)).getInt(0);
			 }
		 }

		return instance;
	}

	public Pet[] getPets()
	 {
		return pets;
	}

	public int getPetCount()
	 {
		return petCount;
	}

	// The ids of the party's pets in party order.
	public int[] getPetIds()
	 {
		int[] ids = new int[petCount];

		for (int i = 0; i < petCount; i++ )
		 {
			ids[i] = pets[i].id;
		 }

		return ids;
	}

	public int getActivePetIndex()
	 {
		return activePetIndex;
	}

	// A party position, or -1 for none.
	public static void setActivePet(int index)
	 {
		getInstance().activePetIndex = index;
	}

	// The pet leaves the party for the storage (place 1); the active position follows its pet, or
	// becomes -1 when that pet is the one stored.
	public void storePet(int petId, int place)
	 {
		int index = indexOf(petId);
		storedPets.addElement(pets[index]);
		// Closes the gap. With five pets and index 1, pets 2..4 move to 1..3 and the freed last
		// slot is set to null.
		System.arraycopy(pets, index + 1, pets, index, petCount - index - 1);
		pets[--petCount] = null;

		if (activePetIndex == index)
		 {
			activePetIndex = -1;
		 }
		 else if (activePetIndex > index)
		 {
			activePetIndex-- ;
		 }
	}

	// The stored pet at storage position slot takes party pet petId's place, which goes to the
	// storage at slot.
	public void replacePet(int slot, int petId)
	 {
		// Swaps in place, so party order, petCount and the active index stay the same.
		int index = indexOf(petId);
		Pet stored = (Pet) storedPets.elementAt(slot);
		storedPets.setElementAt(pets[index], slot);
		pets[index] = stored;
	}

	private int indexOf(int petId)
	 {
		int index = 0;

		// Only occupied slots are searched, so the caller must pass an id that is in the party.
		while (pets[index].id != petId)
		 {
			index++ ;
		 }

		return index;
	}

	// One fewer of the item in the bag.
	public void removeItem(int itemId)
	 {
		for (int i = 0; i < itemCount; i++ )
		 {
			// Every entry with that id loses one. A count of 0 stays listed until refreshItems.
			if (itemIds[i] == itemId)
			 {
				itemCounts[i]-- ;
			 }
		 }
	}

	// Drops the used-up items from the list the item screen shows.
	public void refreshItems()
	 {
		// Compacts in place. kept never passes i, so no unread entry is overwritten. Counts
		// {2,0,1} become {2,1} with itemCount 2.
		int kept = 0;

		for (int i = 0; i < itemCount; i++ )
		 {
			if (itemCounts[i] > 0)
			 {
				itemIds[kept] = itemIds[i];
				itemCounts[kept++ ] = itemCounts[i];
			 }
		 }

		itemCount = kept;
	}

	// Before a battle item is taken the bag lists only what is held.
	public void prepareItemUse()
	 {
		refreshItems();
	}
}
