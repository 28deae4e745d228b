package rpg.extend.game;

import rpg.basic.db.DbRecord;
import rpg.extend.db.GameDatabase;

public class Pet
 {
	public int id;
	public int nextExp;
	// Skill ids separated by spaces.
	public String skills;
	private String name;
	private int type;
	private int hp;
	private int maxHp;
	private int mp;
	private int maxMp;
	private int exp;
	private int excitement;
	private int animationId;
	private int frame;
	private String description;

	// A record of /db/1.txt: id,name,type,hp,maxHp,mp,maxMp,exp,nextExp,excitement,animation,frame,skills,description
	public Pet(DbRecord record)
	 {
		id = record.getInt(0);
		name = record.getString(1);
		type = record.getInt(2);
		hp = record.getInt(3);
		maxHp = record.getInt(4);
		mp = record.getInt(5);
		maxMp = record.getInt(6);
		exp = record.getInt(7);
		nextExp = record.getInt(8);
		excitement = record.getInt(9);
		animationId = record.getInt(10);
		frame = record.getInt(11);
		skills = record.getString(12);
		description = record.getString(13);
	}

	public int getHp()
	 {
		return hp;
	}

	public int getMp()
	 {
		return mp;
	}

	public int[] getMaxValues()
	 {
		return new int[] {maxHp, maxMp};
	}

	public int getAnimationId()
	 {
		return animationId;
	}

	public String getName()
	 {
		return name;
	}

	public int getFrame()
	 {
		return frame;
	}

	public int getExp()
	 {
		return exp;
	}

	public int getExcitement()
	 {
		return excitement;
	}

	public String getDescription()
	 {
		return description;
	}

	public int getType()
	 {
		return type;
	}

	// Applies the item's recovery: a revive item brings a dead pet back with the item's HP (field
	// 7); any other raises HP and MP by fields 7 and 8, capped at the maxima. False when nothing
	// changed.
	public boolean recover(int itemId)
	 {
		DbRecord item = GameDatabase.getInstance().getRecord(2, itemId);
		int oldHp = hp;
		int oldMp = mp;

		// Field 4 is the item kind that PetRules reads.
		if (PetRules.isReviveItem(item.getInt(4)))
		 {
			// A revive item leaves a living pet unchanged, so recover returns false and no item is
			// used.
			if (hp <= 0)
			 {
				// Capped: item HP 150 with maxHp 120 gives 120.
				hp = Math.min(item.getInt(7), maxHp);
			 }
		 }
		 else
		 {
			// hp 80, maxHp 100 and item HP 30 give 100.
			hp = Math.min(hp + item.getInt(7), maxHp);
			mp = Math.min(mp + item.getInt(8), maxMp);
		 }

		// Compared with the values before the item, so healing a pet at full HP and MP reports
		// false.
		return hp != oldHp || mp != oldMp;
	}

	// The recovery, and one of the item taken from the bag when it changed something.
	public boolean useItem(int itemId)
	 {
		if (!recover(itemId))
		 {
			return false;
		 }

		// Only a recovery that changed something costs an item.
		GameData.getInstance().removeItem(itemId);
		return true;
	}

	public void addExcitement(int value)
	 {
		// Capped at 5 whatever value is added. Nothing here sets a lower bound.
		excitement = Math.min(excitement + value, 5);
	}

	// A skill ticket: -1 when the pet's type is not the ticket's skillType (field 6), 0 when the pet
	// knows the skill (field 5), else 2: the skill is learned and the ticket taken.
	public int learnSkill(int itemId)
	 {
		DbRecord item = GameDatabase.getInstance().getRecord(2, itemId);
		String skill = item.getString(5);

		// The type check comes first, so a ticket of another type returns -1 even for a skill the
		// pet knows.
		if (item.getInt(6) != type)
		 {
			return -1;
		 }

		// Both sides are padded with spaces so skill "1" does not match inside "12".
		if ((" " + skills + " ").indexOf(" " + skill + " ") >= 0)
		 {
			return 0;
		 }

		// trim covers the first skill: skills "" plus skill "7" gives "7".
		skills = (skills + " " + skill).trim();
		GameData.getInstance().removeItem(itemId);
		return 2;
	}
}
