/*
 * Lists the bag as an implicit List, filtered during a battle, and maps the chosen row back to its
 * item id; selecting a row opens the pet panel so a target pet can be picked.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import rpg.basic.db.DbRecord;
import rpg.extend.db.GameDatabase;
import rpg.extend.game.GameController;
import rpg.extend.game.GameData;

// The item screen: the bag, "name xcount"; in battle only the recovery items.
public class ItemPanel extends List implements CommandListener
 {
	// Field 2 of /db/2.txt for the item chosen: 0 recovery, 1 excitement, 2 skill ticket.
	public static int useType;
	private int[] shownIds;

	public ItemPanel()
	 {
		super("物品", Choice.IMPLICIT);
		addCommand(TaskSystem.backCommand);
		setCommandListener(this);
	}

	public void refresh()
	 {
		GameData data = GameData.getInstance();
		// Compacting first drops used-up items, so every count shown is above zero.
		data.refreshItems();
		deleteAll();
		// Sized for every item but filled only as far as rows are appended, so size() is the next
		// free slot and row i maps to shownIds[i].
		shownIds = new int[data.itemCount];

		for (int i = 0; i < data.itemCount; i++ )
		 {
			DbRecord item = GameDatabase.getInstance().getRecord(2, data.itemIds[i]);

			if (!GameController.isActive() || item.getInt(2) == 0)
			 {
				shownIds[size()] = data.itemIds[i];
				append(item.getString(1) + " x" + data.itemCounts[i], null);
			 }
		 }
	}

	public void commandAction(Command command, Displayable screen)
	 {
		if (command == TaskSystem.backCommand)
		 {
			TaskSystem.closePanel();
		 }
		 else if (size() > 0)
		 {
			int itemId = shownIds[getSelectedIndex()];
			useType = GameDatabase.getInstance().getRecord(2, itemId).getInt(2);
			// The second argument is 0 during a battle and 1 outside one.
			TaskSystem.petPanel.openForItem(0, GameController.isActive() ? 0 : 1, itemId);
			TaskSystem.showPanel(TaskSystem.petPanel);
		 }
	}
}
