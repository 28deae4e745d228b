/*
 * Owns the menu screens and switches the display between these LCDUI lists and the game canvas,
 * which shows one panel at a time. start must run first: it creates the canvas, then the panels
 * and lists, and registers the single instance as listener for the menus. Menu choices open the
 * pet panel in a mode, the item list, the quest log or a battle, and show() resets and drops the
 * canvas panel whenever a list screen replaces it. GameSession's turn decides whether closing a
 * panel returns to the battle menu or the main menu.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import rpg.basic.gameUtil.Drawable;
import rpg.extend.game.GameController;
import rpg.extend.game.GameData;
import rpg.extend.game.GameSession;
import rpg.extend.game.Pet;

// The menus and the switching of screens.
public class TaskSystem implements CommandListener
 {
	public static final String[] mainOptions = {"妖兽", "存放", "替换", "物品", "任务", "战斗"};
	public static final String[] battleOptions = {"物品", "妖兽", "撤退"};
	public static Display display;
	public static PetActionPanel petPanel;
	public static TaskPanel taskPanel;
	public static ItemPanel itemPanel;
	public static List mainMenu;
	public static List battleMenu;
	public static List storedList;
	public static Command backCommand = new Command("返回", Command.BACK, 1);
	private static TaskSystem instance;

	public static TaskSystem getInstance()
	 {
		if (instance == null)
		 {
			instance = new TaskSystem();
		 }

		return instance;
	}

	// Builds the screens on the game's canvas and shows the main menu.
	public static void start(Display display)
	 {
		TaskSystem.display = display;
		// Created first so its constructor fills in ScreenInfo before the panels below are
		// constructed.
		GameController.getInstance();
		petPanel = new PetActionPanel();
		taskPanel = new TaskPanel();
		itemPanel = new ItemPanel();
		mainMenu = new List("主菜单", Choice.IMPLICIT, mainOptions, null);
		mainMenu.setCommandListener(getInstance());
		battleMenu = new List("战斗", Choice.IMPLICIT, battleOptions, null);
		battleMenu.setCommandListener(getInstance());
		storedList = new List("替换", Choice.IMPLICIT);
		storedList.addCommand(backCommand);
		storedList.setCommandListener(getInstance());
		show(mainMenu);
	}

	public void commandAction(Command command, Displayable screen)
	 {
		// Back on the stored-pet list, the only list here that carries it, returns to the main
		// menu.
		if (command == backCommand)
		 {
			show(mainMenu);

			return;
		 }

		// Only List screens register this listener, so the cast holds; the index is -1 when the
		// list is empty.
		int index = ((List) screen).getSelectedIndex();

		if (screen == mainMenu)
		 {
			switch (index)
			 {
				case 0 :
					petPanel.openForAction(1);
					showPanel(petPanel);

					break;

				case 1 :
					petPanel.openForAction(3);
					showPanel(petPanel);

					break;

				case 2 :
					// Rebuilt from storedPets each time, so row i is storage position i, which the
					// last branch below relies on.
					storedList.deleteAll();

					for (int i = 0; i < GameData.getInstance().storedPets.size(); i++ )
					 {
						storedList.append(((Pet) GameData.getInstance().storedPets.elementAt(i)).getName(), null);
					 }

					show(storedList);

					break;

				case 3 :
					returnToItems();

					break;

				case 4 :
					taskPanel.reload();
					showPanel(taskPanel);

					break;

				case 5 :
					onBattleStart();

					break;
			 }
		 }
		 else if (screen == battleMenu)
		 {
			switch (index)
			 {
				case 0 :
					returnToItems();

					break;

				case 1 :
					petPanel.openForAction(2);
					showPanel(petPanel);

					break;

				case 2 :
					onBattleEnd();

					break;
			 }
		 }
		 else if (index >= 0)
		 {
			// A row of the stored-pet list opens the pet panel in mode 4 with that stored pet's
			// type and its storage position.
			petPanel.openForItem(4, ((Pet) GameData.getInstance().storedPets.elementAt(index)).getType(), index);
			showPanel(petPanel);
		 }
	}

	// Shows a menu screen; the panel that was open is closed and reset.
	public static void show(Displayable screen)
	 {
		GameController controller = GameController.getInstance();

		if (controller.panel != null)
		 {
			((Resettable) controller.panel).reset();
			controller.panel = null;
		 }

		display.setCurrent(screen);
	}

	public static void showPanel(Drawable panel)
	 {
		GameController.getInstance().panel = panel;
		// From the next frame the panel gets keys and paints through GameController.run and paint.
		display.setCurrent(GameController.getInstance());
	}

	// The turn and the fighting pet's status line.
	public static void showBattleMenu()
	 {
		GameSession session = GameSession.getInstance();
		// Needs a running battle with an active pet, since the active index picks the status from
		// battlePets; turn 3 prefixes 第3回合 to the status.
		battleMenu.setTitle("第" + session.turn + "回合 " + session.battlePets[GameData.getInstance().getActivePetIndex()].status);
		show(battleMenu);
	}

	// The pet's details over the open pet panel, which comes back when they are dismissed.
	public static void showPetDetail(int petId, int index, int mode)
	 {
		// Reads the pet at party position index.
		Pet pet = GameData.getInstance().getPets()[index];
		String text = "属性：" + PetActionPanel.elementNames[pet.getType()] + "\nHP：" + pet.getHp() + "/" + pet.getMaxValues()[0] + "\nMP：" + pet.getMp() + "/" + pet.getMaxValues()[1] + "\nEXP：" + pet.getExp() + "/" + pet.nextExp + "\n兴奋度：" + pet.getExcitement() + "\n技能：" + pet.skills + "\n" + pet.getDescription();
		Alert alert = new Alert(pet.getName(), text, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		// With a FOREVER timeout the alert stays until dismissed, then the display returns to the
		// canvas and its open panel.
		display.setCurrent(alert, GameController.getInstance());
	}

	// The item screen again, refreshed.
	public static void returnToItems()
	 {
		// Refreshing first compacts the bag and applies the battle filter for the current state.
		itemPanel.refresh();
		show(itemPanel);
	}

	public static void returnFromPets()
	 {
		show(mainMenu);
	}

	// The battle menu while a battle runs, else the main menu.
	public static void closePanel()
	 {
		if (GameController.isActive())
		 {
			showBattleMenu();
		 }
		 else
		 {
			show(mainMenu);
		 }
	}

	// Starts a battle if none runs (the first pet fights when none is active), then shows its menu.
	public static void onBattleStart()
	 {
		GameSession session = GameSession.getInstance();

		// A running battle keeps its turn and pets; choosing battle again only reopens its menu.
		if (session.turn == 0)
		 {
			if (GameData.getInstance().getActivePetIndex() == -1)
			 {
				GameData.setActivePet(0);
			 }

			// turn is set before refreshBattlePets, which checks for a dead active pet only when
			// turn > 0.
			session.turn = 1;
			session.refreshBattlePets();
		 }

		showBattleMenu();
	}

	public static void onBattleEnd()
	 {
		// Clearing turn ends the battle for GameController.isActive and closePanel.
		GameSession.getInstance().turn = 0;
		GameSession.mustChoosePet = false;
		show(mainMenu);
	}
}
