/*
 * Plays the game as a player would, starting from a fresh game each test. choose picks a menu
 * entry and press sends keys, one frame per key. After each step the tests check the game data,
 * the pet panel's message and the screen shown. In these flows, FIRE on a pet row opens its option
 * menu, and a second FIRE takes the option under the cursor. Twenty-two frames are enough for a
 * message to expire and for the panel to return to its list.
 */
package rpg.extend.gameUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import rpg.extend.game.GameController;
import rpg.extend.game.GameData;
import rpg.extend.game.GameSession;
import rpg.extend.game.Pet;

// Each thing a player does in the game, from the menus as a player reaches it.
public class PlayTest extends GameTest
 {
	/**
	 * Looked up at each call rather than kept in a field, because newGame clears the stored
	 * instance before every test.
	 */
	private GameData data()
	 {
		return GameData.getInstance();
	}

	@Test
	public void petListMakesALivingPetActive() throws Exception
	 {
		choose(TaskSystem.mainMenu, 0);
		assertSame(GameController.getInstance(), shown());
		// Two DOWNs select the third pet, whose choice is refused as dead, so pet 0 stays active.
		press(DOWN, DOWN, FIRE, FIRE);
		assertEquals("该宠物已死，无法参战", message());
		assertEquals(0, data().getActivePetIndex());
		// One more DOWN moves to the fourth row, and the living pet there becomes active.
		press(DOWN, FIRE, FIRE);
		assertEquals(3, data().getActivePetIndex());
		press(RIGHT_SOFT);
		assertSame(TaskSystem.mainMenu, shown());
	}

	@Test
	public void petDetailsShowOverThePetPanel() throws Exception
	 {
		choose(TaskSystem.mainMenu, 0);
		// The second DOWN moves inside the option menu, so the second option opens the details.
		press(DOWN, FIRE, DOWN, FIRE);
		Alert alert = (Alert) shown();
		assertEquals("青藤灵", alert.getTitle());
		// indexOf equal to 0 only checks that the text begins with these lines; anything after
		// them is not checked.
		assertTrue(alert.getString().indexOf("属性：木\nHP：80/100\nMP：50/50\nEXP：10/80\n兴奋度：2\n技能：3\n林间") == 0);
		// The alert is shown over the pet panel, which stays the controller's panel.
		assertSame(TaskSystem.petPanel, GameController.getInstance().panel);
	}

	@Test
	public void storeMovesPetsToTheStorageUntilOneIsLeft() throws Exception
	 {
		choose(TaskSystem.mainMenu, 1);

		// Each FIRE pair stores the top pet, so the count runs 4, 3, 2, 1, and the selector
		// shrinks with it.
		for (int stored = 1; stored <= 4; stored++ )
		 {
			press(FIRE, FIRE);
			assertEquals(5 - stored, data().getPetCount());
			assertEquals(5 - stored, TaskSystem.petPanel.petSelector.getItemCount());
		 }

		assertEquals(1, ((Pet) data().storedPets.elementAt(0)).id);
		// With one pet left, a single FIRE gives the refusal, and no pet is stored.
		press(FIRE);
		assertEquals("当前您只有一只宠物，不能存放", message());
		assertEquals(1, data().getPetCount());
		press(RIGHT_SOFT);
		assertSame(TaskSystem.mainMenu, shown());
	}

	@Test
	public void replaceSwapsAStoredPetForOneOfItsType() throws Exception
	 {
		choose(TaskSystem.mainMenu, 1);
		// Stores the third pet, then leaves back to the main menu.
		press(DOWN, DOWN, FIRE, FIRE, RIGHT_SOFT);
		choose(TaskSystem.mainMenu, 2);
		assertEquals("玄水龟", TaskSystem.storedList.getString(0));
		choose(TaskSystem.storedList, 0);
		// The first pet in the list is not of the stored pet's type.
		press(FIRE);
		assertEquals("该宠物不能参与替换", message());
		// Three DOWNs reach the fourth and last pet. The stored pet, id 3, takes its place, and id
		// 5 goes to storage.
		press(DOWN, DOWN, DOWN, FIRE, FIRE);
		assertSame(TaskSystem.mainMenu, shown());
		assertEquals(3, data().getPets()[3].id);
		assertEquals(5, ((Pet) data().storedPets.elementAt(0)).id);
		choose(TaskSystem.mainMenu, 2);
		choose(TaskSystem.storedList, 0);
		// Leaving the choice with RIGHT_SOFT leaves the storage as it was.
		press(RIGHT_SOFT);
		assertSame(TaskSystem.mainMenu, shown());
		assertEquals(5, ((Pet) data().storedPets.elementAt(0)).id);
	}

	@Test
	public void itemsHealAddExcitementAndTeachSkills() throws Exception
	 {
		choose(TaskSystem.mainMenu, 3);
		assertEquals("回春丹 x3", TaskSystem.itemPanel.getString(0));
		useItem(0, 1);
		// Using an item on another row does not change the active pet.
		assertEquals(0, data().getActivePetIndex());
		assertEquals("操作成功", message());
		assertEquals(100, data().getPets()[1].getHp());
		// Once the message expires, the list is shown again with the count of 回春丹 cut from 3 to 2.
		frames(22);
		assertSame(TaskSystem.itemPanel, shown());
		assertEquals("回春丹 x2", TaskSystem.itemPanel.getString(0));
		useItem(3, 1);
		assertEquals(4, data().getPets()[1].getExcitement());
		frames(22);
		assertEquals("振奋散 x2", TaskSystem.itemPanel.getString(3));
		useItem(5, 4);
		assertEquals("操作成功，该宠物学会该技能", message());
		assertEquals("5 2", data().getPets()[4].skills);
		frames(22);
		// Item 5 started with one, so using it removes its row, which leaves 5 of the 6 rows.
		assertEquals(5, TaskSystem.itemPanel.size());
	}

	@Test
	public void battleStartsAndEnds() throws Exception
	 {
		choose(TaskSystem.mainMenu, 5);
		assertSame(TaskSystem.battleMenu, shown());
		// The title reads the round, then the active pet's name, HP and MP.
		assertEquals("第1回合 赤焰狐 HP120/120 MP40/60", TaskSystem.battleMenu.getTitle());
		assertTrue(GameController.isActive());
		choose(TaskSystem.battleMenu, 2);
		assertSame(TaskSystem.mainMenu, shown());
		assertFalse(GameController.isActive());
	}

	@Test
	public void battleItemHealsAndEndsTheTurn() throws Exception
	 {
		choose(TaskSystem.mainMenu, 5);
		choose(TaskSystem.battleMenu, 0);
		// In battle the item panel lists only 3 items.
		assertEquals(3, TaskSystem.itemPanel.size());
		useItem(1, 1);
		assertEquals("该妖兽不需要该物品", message());
		// A refused item keeps its count.
		assertEquals("凝神丹 x3", TaskSystem.itemPanel.getString(1));
		press(RIGHT_SOFT);
		assertSame(TaskSystem.battleMenu, shown());
		choose(TaskSystem.battleMenu, 0);
		useItem(1, 0);
		assertEquals("操作成功", message());
		assertEquals(60, data().getPets()[0].getMp());
		frames(22);
		assertSame(TaskSystem.battleMenu, shown());
		// Using an item ends the turn, so the round goes up to 2.
		assertEquals("第2回合 赤焰狐 HP120/120 MP60/60", TaskSystem.battleMenu.getTitle());
		choose(TaskSystem.battleMenu, 0);
		assertEquals("凝神丹 x2", TaskSystem.itemPanel.getString(1));
	}

	@Test
	public void battleSwitchNeedsALivingPet() throws Exception
	 {
		// Pet 2 is dead, so the battle asks for another pet to be chosen.
		GameData.setActivePet(2);
		choose(TaskSystem.mainMenu, 5);
		choose(TaskSystem.battleMenu, 1);
		// Leaving without a choice is refused, and the pet panel stays.
		press(RIGHT_SOFT);
		assertEquals("请选择一只妖兽参战", message());
		assertSame(TaskSystem.petPanel, GameController.getInstance().panel);
		press(DOWN, DOWN, FIRE, FIRE);
		assertTrue(shown() instanceof Alert);
		press(UP, FIRE, FIRE);
		assertSame(TaskSystem.battleMenu, shown());
		assertEquals(1, data().getActivePetIndex());
		// Choosing a living pet clears mustChoosePet and sets petSwitched.
		assertFalse(GameSession.mustChoosePet);
		assertTrue(GameSession.petSwitched);
		choose(TaskSystem.battleMenu, 1);
		press(DOWN, DOWN, FIRE, FIRE);
		assertEquals("该宠物已死，无法参战", message());
		assertEquals(1, data().getActivePetIndex());
	}

	@Test
	public void questLogListsTheStepsReached() throws Exception
	 {
		choose(TaskSystem.mainMenu, 4);
		frames(1);
		// The frame after choosing the quest log fills these lists.
		TaskPanel panel = TaskSystem.taskPanel;
		assertArrayEquals(new String[] {"去大殿找师傅", "拿回妖兽", "前往东海渔村", "前往商店", "前往汇合"}, panel.taskNames);
		// The last step reached has not been done, so its status is empty.
		assertArrayEquals(new String[] {"已完成", "已完成", "已完成", "已完成", ""}, panel.taskStatuses);
		press(DOWN, DOWN, DOWN);
		assertEquals("与默心一同前往商店看看。", field(panel, "description"));
		// Moving to the fourth row has scrolled the list down by one row.
		assertEquals(1, ((ScrollList) field(panel, "scrollList")).getOffset());
		press(RIGHT_SOFT);
		assertSame(TaskSystem.mainMenu, shown());
	}
}
