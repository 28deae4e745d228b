/*
 * Calls the game's rules directly, along with the branches the menus reach. Each test starts from
 * the fresh game that GameTest builds. The rules tested are task recording, item use on pets and
 * its counts, refusals in and out of battle, the option menu's hold on the keys, and the scroll
 * list's ends and paging.
 */
package rpg.extend.gameUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import rpg.extend.db.GameDatabase;
import rpg.extend.game.GameController;
import rpg.extend.game.GameData;
import rpg.extend.game.GameSession;
import rpg.extend.game.Pet;
import rpg.extend.gameUtils.OptionMenu;

// The rules, branches and error paths that play rests on.
public class RuleTest extends GameTest
 {
	@Test
	public void acceptTaskRecordsEachStepOnce()
	 {
		TaskPanel panel = TaskSystem.taskPanel;
		// Steps 4, 24 and 15 give false, and so do the unknown 101 and a second 7.
		assertFalse(panel.acceptTask(4));
		assertFalse(panel.acceptTask(101));
		assertTrue(panel.acceptTask(7));
		assertFalse(panel.acceptTask(7));
		assertFalse(panel.acceptTask(24));
		assertFalse(panel.acceptTask(15));
		// acceptedCount starts at 0 each test, so 2 entries were recorded, with 15 in the second
		// slot.
		assertEquals(2, TaskPanel.acceptedCount);
		assertEquals(15, TaskPanel.acceptedTasks[1]);
		// After the rebuild, 拿回妖兽 and 前往汇合 come first.
		panel.buildTaskLists();
		assertArrayEquals(new String[] {"拿回妖兽", "前往汇合", "去大殿找师傅", "前往东海渔村", "前往商店"}, panel.taskNames);
	}

	@Test
	public void petItemsAreCappedAndKeptWhenUseless()
	 {
		GameData data = GameData.getInstance();
		Pet[] pets = data.getPets();
		// Item ids start at 1, so item 1 takes from slot 0 (3 to 2) and item 3 from slot 2 (2 to
		// 1). Refused uses take nothing.
		assertTrue(pets[1].useItem(1));
		assertEquals(100, pets[1].getHp());
		// Refused at full HP.
		assertFalse(pets[1].useItem(1));
		assertFalse(pets[1].useItem(3));
		assertTrue(pets[2].useItem(3));
		assertEquals(60, pets[2].getHp());
		assertEquals(2, data.itemCounts[0]);
		assertEquals(1, data.itemCounts[2]);
		pets[3].addExcitement(2);
		pets[3].addExcitement(2);
		// Two adds of 2 stop at the cap of 5.
		assertEquals(5, pets[3].getExcitement());
		assertEquals(-1, pets[1].learnSkill(5));
		assertEquals(0, pets[0].learnSkill(5));
		// Slot 4 still holds its starting 1, since learning a skill does not take the item.
		assertEquals(1, data.itemCounts[4]);
		// A record that does not exist gives null.
		assertNull(GameDatabase.getInstance().getRecord(2, 99));
	}

	@Test
	public void itemsOutsideBattleRefuseTheWrongPet() throws Exception
	 {
		String[] expected = {"该妖兽不需要该物品", "该妖兽已死，无法使用", "该宠物不需要该物品", "该妖兽不需要回复兴奋度"};
		int[][] itemAndPet = { {2, 0}, {0, 2}, {0, 0}, {3, 0}};

		for (int i = 0; i < expected.length; i++ )
		 {
			choose(TaskSystem.mainMenu, 3);
			useItem(itemAndPet[i][0], itemAndPet[i][1]);
			assertEquals(expected[i], message());
			// The message lasts 17 frames. After 5 more the item panel is back, which makes the
			// same 22 as in PlayTest.
			frames(17);
			assertNull(message());
			frames(5);
			assertSame(TaskSystem.itemPanel, shown());
		 }

		// These are the starting counts, so no refusal took an item.
		assertArrayEquals(new int[] {3, 3, 2, 3, 1, 1}, GameData.getInstance().itemCounts);
	}

	@Test
	public void itemsInBattleRefuseTheWrongPet() throws Exception
	 {
		int[][] itemAndPet = { {2, 0}, {0, 2}, {0, 0}};
		choose(TaskSystem.mainMenu, 5);

		for (int i = 0; i < itemAndPet.length; i++ )
		 {
			choose(TaskSystem.battleMenu, 0);
			useItem(itemAndPet[i][0], itemAndPet[i][1]);
			// Case 1 uses an item on the dead pet 2.
			assertEquals(i == 1 ? "该妖兽已死，无法使用" : "该妖兽不需要该物品", message());
			// RIGHT_SOFT goes back to the battle menu without ending the turn.
			press(RIGHT_SOFT);
		 }

		assertArrayEquals(new int[] {3, 3, 2, 3, 1, 1}, GameData.getInstance().itemCounts);
		// No refused item ended the turn.
		assertEquals(1, GameSession.getInstance().turn);
	}

	@Test
	public void openMenuTakesTheKeys() throws Exception
	 {
		choose(TaskSystem.mainMenu, 0);
		// RIGHT_SOFT closes the open option menu, and the pet panel stays.
		press(FIRE, RIGHT_SOFT);
		assertNull(OptionMenu.openMenu);
		assertSame(TaskSystem.petPanel, GameController.getInstance().panel);
		press(FIRE, DOWN);
		// While the menu is open, DOWN moves within it, not the pet selector.
		assertEquals(0, TaskSystem.petPanel.petSelector.getSelectedIndex());
		press(FIRE);
		// The second option opens the pet's details.
		assertTrue(shown() instanceof Alert);
	}

	@Test
	public void scrollListStopsAtItsEndsAndPages()
	 {
		final String[][] shownRows = new String[1][];
		final int[] shownSelection = new int[1];
		// The renderer only records the rows and the selection it is given.
		ScrollList list = new ScrollList((g, x, y, width, items, texts, labels, itemHeight, selectIndex) -> {
			shownRows[0] = items;
			shownSelection[0] = selectIndex;
		});
		list.setItems(new String[] {"a", "b", "c", "d", "e"}, null, null, 0, 0, 80, 80);
		// UP at the top row does not move.
		list.handleKey(UP);
		assertFalse(list.isMoving());

		for (int i = 0; i < 5; i++ )
		 {
			list.handleKey(DOWN);
		 }

		// The fifth DOWN stops at the last row, 4.
		assertEquals(4, list.getSelectedIndex());
		assertTrue(list.isMoving());
		list.paint(graphics);
		assertArrayEquals(new String[] {"c", "d", "e"}, shownRows[0]);
		// Three rows are drawn from offset 2, so row 4 is the third of them, at index 2.
		assertEquals(2, shownSelection[0]);
		list.handleKey(UP);
		list.handleKey(UP);
		list.handleKey(UP);
		// Two UPs reach row 2 at the top of the window. The third UP, to row 1, scrolls the offset
		// down to 1.
		assertEquals(1, list.getOffset());
	}
}
