package rpg.extend.game;

public class PetRules
 {
	// Item kind 1 (field 4 of /db/2.txt) revives a dead pet.
	public static boolean isReviveItem(int kind)
	 {
		return kind == 1;
	}
}
