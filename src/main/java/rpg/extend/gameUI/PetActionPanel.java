/*
 * Shows the player's pets in a scrollable list and lets the player act on the selected one: use an
 * item on it, make it the active pet, view it, store it, or pick it as a battle replacement.
 * openForAction or openForItem must run before paint or update, because they fill pets, petIds and
 * the preview fields and set the static actionType mode. Each frame, update calls handleAction,
 * which reads input and opens an OptionMenu or MessageBox. onConfirm then acts on the chosen
 * option according to actionType. finishAction hands control back to the battle or task screens
 * and drops the panel's references.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;
import module.ekernel.input.InputHandler;
import rpg.basic.gameUtil.Drawable;
import rpg.basic.gameUtil.Updatable;
import rpg.basic.db.DbRecord;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.LayoutUtil;
import rpg.extend.db.GameDatabase;
import rpg.extend.game.BattleState;
import rpg.extend.game.GameController;
import rpg.extend.game.GameData;
import rpg.extend.game.GameSession;
import rpg.extend.game.Pet;
import rpg.extend.game.PetRecord;
import rpg.extend.game.PetRules;
import rpg.extend.gameUtils.GraphicsUtil;
import rpg.extend.gameUtils.MessageBox;
import rpg.extend.gameUtils.OptionMenu;

public class PetActionPanel implements Drawable, ListDrawable, Updatable, Resettable
 {
	public InputHandler inputHandler = InputHandler.getInstance();
	/**
	 * The panel passes itself to the list, so the list can call back into drawOptions and
	 * drawSlots for its rows.
	 */
	protected ScrollList petSelector = new ScrollList(this);
	protected MessageBox messageBox;
	protected OptionMenu optionMenu;
	private int listX;
	private int listY;
	private int listWidth;
	private int listHeight;
	private int gap;
	private int petX;
	private int petY;
	private int petWidth;
	private int animX;
	private int animY;
	private int bottomPanelY;
	private int infoHeight;
	private int panelWidth;
	private int panelX;
	private int panelY;
	public Animation petAnimation;
	private int petIcon;
	private String petName;
	private String petDescription;
	private int petExp;
	private int petNextExp;
	private int petExcitement;
	/**
	 * Parallel to pets: petIds[i] is the id of pets[i], used when a pet must be named by id rather
	 * than by slot.
	 */
	private int[] petIds;
	public static final String[] elementNames = {"金", "木", "水", "火", "土"};
	public static final String[] yesNoOptions = {"是", "否"};
	public static final String[] battleOptions = {"参战", "查看"};
	public static final String[] viewOptions = {"参战", "查看"};
	public static final String[] viewOnlyOptions = {"查看"};
	public static final String[] replaceOptions = {"替换"};
	/**
	 * Static, so the mode is shared by every instance and stays set after the panel closes until
	 * the next open call.
	 */
	public static int actionType;
	private boolean pendingClose = false;
	private Pet[] pets;
	private int petCount;
	private int itemId;
	private int useType;
	private int targetMode;
	private boolean busy;
	/**
	 * One counter serves both the pendingClose delay and the busy delay in update.
	 */
	private int timer;

	public PetActionPanel()
	 {
		initLayout();
	}

	protected void showMessage(String text)
	 {
		messageBox = MessageBox.create(this);
		messageBox.show(text, 18);
	}

	protected void initLayout()
	 {
		// Scales the gap to screen width: 240 px gives 20, and 320 px gives 20*320/240 = 26 after
		// integer division.
		gap = 20 * ScreenInfo.width / 240;
		petX = 130;
		petY = 110;
		petWidth = 50;
		animX = 70;
		animY = 108;
		bottomPanelY = 195;
		infoHeight = 100;
		panelWidth = 220;
		// The shift binds looser than the minus, so this is (width - 220) >> 1; on a 240 px screen
		// the panel starts at x = 10.
		panelX = ScreenInfo.width - panelWidth >> 1;
		// Centres the info panel in the space below bottomPanelY; with height 320 that is 195 +
		// ((320 - 195 - 100) >> 1) = 207.
		panelY = bottomPanelY + ((ScreenInfo.height - bottomPanelY - infoHeight) >> 1);
		listWidth = 80;
		// Right-aligns the list with a 30 px margin; on a 240 px screen listX = 130.
		listX = ScreenInfo.width - 30 - listWidth;
		listY = 40;
		listHeight = 115;
	}

	public void paint(Graphics g)
	 {
		// Needs pets and petAnimation from an open call, since finishAction sets both to null. The
		// message box and option menu are painted last so they overlay the panel.
		GraphicsUtil.drawBackground(g);
		g.setColor(0x93e6f3);
		g.fillRect(3, 30, ScreenInfo.width - 6, bottomPanelY - 30);
		g.setColor(GraphicsUtil.lineColor);
		g.drawLine(3, bottomPanelY, ScreenInfo.width - 4, bottomPanelY);
		GraphicsUtil.iconSprite.drawFrame(g, 15, 40, 62, Graphics.LEFT | Graphics.TOP);
		petAnimation.draw(g, animX, animY, 0, Graphics.HCENTER | Graphics.VCENTER, petIcon);
		g.setColor(GraphicsUtil.panelColor);
		g.fillRoundRect(panelX, panelY, panelWidth, infoHeight, 8, 8);
		// The HP and MP bars come from the live Pet objects, while experience comes from the
		// values cached by refreshPet.
		GraphicsUtil.drawStatusBars(g, gap - 10, petX, petY, petWidth, pets[petSelector.getSelectedIndex()].getHp(), pets[petSelector.getSelectedIndex()].getMaxValues()[0], pets[petSelector.getSelectedIndex()].getMp(), pets[petSelector.getSelectedIndex()].getMaxValues()[1], petExp, petNextExp);
		petSelector.paint(g);
		GraphicsUtil.drawTextBox(g, petDescription, panelX + 5, ScreenInfo.height - infoHeight - LayoutUtil.lineHeight - 1, infoHeight);
		// Shows the page as the 1-based selected index against the total item count.
		GraphicsUtil.drawPageNumber(g, listX + listWidth + 3, listY - 2, listHeight + 30, petSelector.getSelectedIndex() + 1, petSelector.getItemCount());

		if (messageBox != null)
		 {
			messageBox.paint(g);
		 }

		if (optionMenu != null)
		 {
			optionMenu.paint(g);
		 }
	}

	public void reset()
	 {
		petCount = 0;
		pets = new Pet[5];
		busy = false;
		messageBox = null;
		optionMenu = null;
	}

	public void update()
	 {
		// after a successful item use, wait a few frames before handing control back
		if (pendingClose)
		 {
			if (timer++ >= 20)
			 {
				pendingClose = false;
				timer = 0;
				GameSession.getInstance().battlePets[GameData.getInstance().getActivePetIndex()].finishItemUse();
				GameSession.getInstance().battlePets[GameData.getInstance().getActivePetIndex()].refreshStatus();
				GameController.getInstance().resume();
			 }

			// Returning here blocks all input while the close is pending.
			return;
		 }

		handleAction();

		// busy is set by applyItem. After about 21 more frames the panel closes on its own through
		// finishAction.
		if (busy && timer++ > 20)
		 {
			timer = 0;
			finishAction();
		 }

		GameController.clearAction();
	}

	protected boolean isSelectPressed()
	 {
		return GameController.getAction() == 262144 || GameController.getAction() == 16;
	}

	protected boolean isBackPressed()
	 {
		return GameController.getAction() == 524288;
	}

	/**
	 * Select opens a menu or message suited to actionType, back closes the panel, and keys 4 and 8
	 * move the list selection.
	 */
	protected void handleAction()
	 {
		if (isSelectPressed())
		 {
			switch (actionType)
			 {
				case 0 :
					optionMenu = OptionMenu.create(this);
					optionMenu.show("是否使用", yesNoOptions);

					break;

				case 1 :
					optionMenu = OptionMenu.create(this);

					// The pet that is already active is offered only the view option, because it
					// cannot be sent in again.
					if (GameData.getInstance().getActivePetIndex() == petSelector.getSelectedIndex())
					 {
						optionMenu.show("请选择", viewOnlyOptions);
					 }
					 else
					 {
						optionMenu.show("请选择", battleOptions);
					 }

					break;

				case 2 :
					optionMenu = OptionMenu.create(this);

					if (GameData.getInstance().getActivePetIndex() == petSelector.getSelectedIndex())
					 {
						optionMenu.show("请选择", viewOnlyOptions);
					 }
					 else
					 {
						optionMenu.show("请选择", viewOptions);
					 }

					break;

				case 3 :
					// Storing is refused when only one pet is left.
					if (GameData.getInstance().getPetCount() == 1)
					 {
						showMessage("当前您只有一只宠物，不能存放");
					 }
					 else
					 {
						optionMenu = OptionMenu.create(this);
						optionMenu.show("是否存放", yesNoOptions);
					 }

					break;

				case 4 :
					// In replace mode only a pet whose type equals targetMode may be chosen. The
					// early return skips the back-key check below for this frame.
					if (pets[petSelector.getSelectedIndex()].getType() != targetMode)
					 {
						showMessage("该宠物不能参与替换");

						return;
					 }
					 else
					 {
						optionMenu = OptionMenu.create(this);
						optionMenu.show("是否替换", replaceOptions);
					 }

					break;
			 }
		 }

		if (isBackPressed())
		 {
			// A back-key press while replacing sends the battle state to the cancel state
			// before the panel closes.
			if (actionType == 4)
			 {
				BattleState.nextState = BattleState.cancelState;
				BattleState.stateChanged = true;
			 }

			finishAction();
		 }

		switch (inputHandler.getKey())
		 {
			case 4 :
				petSelector.handleKey(inputHandler.getKey());
				// The preview must be reloaded after every move, since paint draws the cached
				// name, frame, experience and description.
				refreshPet();

				break;

			case 8 :
				petSelector.handleKey(inputHandler.getKey());
				refreshPet();

				break;
		 }

		GameController.clearAction();
	}

	/**
	 * Previews pets[0], so it assumes at least one pet. An active index of -1 means no active pet,
	 * and slot 0 is then chosen.
	 */
	public final void openForAction(int actionMode)
	 {
		pets = GameData.getInstance().getPets();
		petCount = GameData.getInstance().getPetCount();
		petIds = GameData.getInstance().getPetIds();
		petAnimation = Animation.load(pets[0].getAnimationId());
		petName = pets[0].getName();
		petIcon = pets[0].getFrame();
		petExp = pets[0].getExp();
		petNextExp = pets[0].nextExp;
		petExcitement = pets[0].getExcitement();
		actionType = actionMode;

		if (GameData.getInstance().getActivePetIndex() == -1)
		 {
			GameData.setActivePet(0);
		 }

		petDescription = pets[0].getDescription();

		String[] names = new String[petCount];

		for (int i = 0; i < petCount; i++ )
		 {
			names[i] = pets[i].getName();
		 }

		int[] flags = new int[petCount];

		for (int j = 0; j < petCount; j++ )
		 {
			if (GameData.getInstance().getActivePetIndex() == j)
			 {
				// 75 marks the active pet's row and 76 every other row; the list receives these
				// values as its flags array.
				flags[j] = 75;
			 }
			 else
			 {
				flags[j] = 76;
			 }
		 }

		petSelector.setItems(names, null, flags, listX, listY, listWidth, listHeight);
	}

	/**
	 * Same setup as openForAction, plus the item context. useType is copied from ItemPanel, and
	 * pendingClose is cleared so an earlier use cannot leave input blocked.
	 */
	public final void openForItem(int actionMode, int targetMode, int itemId)
	 {
		pets = GameData.getInstance().getPets();
		petCount = GameData.getInstance().getPetCount();
		useType = ItemPanel.useType;
		petIds = GameData.getInstance().getPetIds();
		petAnimation = Animation.load(pets[0].getAnimationId());
		petName = pets[0].getName();
		petIcon = pets[0].getFrame();
		petExp = pets[0].getExp();
		petNextExp = pets[0].nextExp;
		petExcitement = pets[0].getExcitement();
		actionType = actionMode;
		this.itemId = itemId;
		this.targetMode = targetMode;
		pendingClose = false;

		if (GameData.getInstance().getActivePetIndex() == -1)
		 {
			GameData.setActivePet(0);
		 }

		String[] names = new String[petCount];

		for (int i = 0; i < petCount; i++ )
		 {
			names[i] = pets[i].getName();
		 }

		int[] flags = new int[petCount];

		for (int j = 0; j < petCount; j++ )
		 {
			if (GameData.getInstance().getActivePetIndex() == j)
			 {
				flags[j] = 75;
			 }
			 else
			 {
				flags[j] = 76;
			 }
		 }

		petSelector.setItems(names, null, flags, listX, listY, listWidth, listHeight);
		petDescription = pets[0].getDescription();
	}

	public void refreshPet()
	 {
		int petIndex = petSelector.getSelectedIndex();
		petAnimation = Animation.load(pets[petIndex].getAnimationId());
		petName = pets[petIndex].getName();
		petIcon = pets[petIndex].getFrame();
		petExp = pets[petIndex].getExp();
		petNextExp = pets[petIndex].nextExp;
		petDescription = pets[petIndex].getDescription();
		petExcitement = pets[petIndex].getExcitement();
	}

	/**
	 * In replace mode, onConfirm passes the value held in itemId as the slot here.
	 */
	public void onSelect(int petId, int slot)
	 {
		GameData.getInstance().replacePet(slot, petId);
	}

	public void clearMessage()
	 {
		messageBox = null;
	}

	public void onConfirm(int selectIndex)
	 {
		int petIndex = petSelector.getSelectedIndex();
		// The menu is dropped first, so any message opened below appears without it.
		optionMenu = null;

		switch (actionType)
		 {
			case 0 :
				if (selectIndex == 0)
				 {
					// targetMode 1 applies the item to the stored pet data through applyItem. Any
					// other value runs the in-battle path through useItem, which ends the turn.
					if (targetMode == 1)
					 {
						applyItem(selectIndex);
					 }
					 else
					 {
						useItem(selectIndex);
					 }
				 }
				 else
				 {
					closeMenu();
				 }

				break;

			case 1 :
				if (GameData.getInstance().getActivePetIndex() == petIndex)
				 {
					// The active pet was shown the one-entry view menu, where view is index 0.
					// Forcing 1 maps that choice onto the view branch below.
					selectIndex = 1;
				 }

				switch (selectIndex)
				 {
					case 0 :
						if (pets[petIndex].getHp() != 0)
						 {
							GameData.setActivePet(petIndex);
							// Reopening rebuilds the row flags, so the new active pet is marked.
							openForAction(actionType);
						 }
						 else
						 {
							showMessage("该宠物已死，无法参战");
						 }

						break;

					case 1 :
						TaskSystem.showPetDetail(petIds[petIndex], petIndex, 1);

						break;
				 }

				break;

			case 2 :
				if (GameData.getInstance().getActivePetIndex() == petIndex)
				 {
					selectIndex = 1;
				 }

				switch (selectIndex)
				 {
					case 0 :
						if (!GameSession.getInstance().battlePets[petIndex].isDead())
						 {
							GameSession.getInstance().battlePets[petIndex].prepareSwitch();
							GameSession.getInstance().switchPet(petIndex);
							GameSession.getInstance().refreshBattlePets();
							GameController.getInstance().resume();
							GameSession.petSwitched = true;
						 }
						 else
						 {
							showMessage("该宠物已死，无法参战");
						 }

						break;

					case 1 :
						TaskSystem.showPetDetail(petIds[petIndex], petIndex, 2);

						break;
				 }

				break;

			case 3 :
				switch (selectIndex)
				 {
					case 0 :
						GameData.getInstance().storePet(GameData.getInstance().getPetIds()[petIndex], 1);
						// Reopening rebuilds the list from GameData after the pet is stored.
						openForAction(3);

						break;
				 }

				break;

			case 4 :
				onSelect(petIds[petIndex], itemId);
				BattleState.nextState = BattleState.replaceState;
				BattleState.stateChanged = true;
				finishAction();

				break;
		 }
	}

	protected void applyItem(int selectIndex)
	 {
		int petIndex = petSelector.getSelectedIndex();
		// busy is set before any check, so even a refused use makes update close the panel after
		// its delay.
		busy = true;

		switch (useType)
		 {
			case 0 :
				// Setting useType to -1 makes any later call fall through the switch without using
				// another item.
				useType = -1;

				if (!canUseItemOnPet())
				 {
					break;
				 }

				if (pets[petIndex].useItem(itemId))
				 {
					showMessage("操作成功");
				 }
				 else
				 {
					showMessage("该宠物不需要该物品");
				 }

				break;

			case 1 :
				// Excitement is capped at 5. Each use adds 2 and consumes one of the item.
				if (pets[petIndex].getExcitement() == 5)
				 {
					showMessage("该妖兽不需要回复兴奋度");

					break;
				 }

				// Unlike cases 0 and 2, useType is left unchanged here, so the same excitement
				// item can be applied again before the panel closes.
				pets[petIndex].addExcitement(2);
				petExcitement = pets[petIndex].getExcitement();
				GameData.getInstance().removeItem(itemId);
				GameData.getInstance().refreshItems();
				showMessage("已成功恢复妖兽部分兴奋度");

				break;

			case 2 :
				useType = -1;

				// learnSkill results: -1 means the pet cannot use the ticket, 0 means it already
				// has the skill, and 2 means it learned the skill. Any other result shows no
				// message.
				switch (pets[petIndex].learnSkill(itemId))
				 {
					case -1 :
						showMessage("该宠物不能使用该技能券");
						return;

					case 0 :
						showMessage("该宠物已有该项技能");
						return;

					case 2 :
						showMessage("操作成功，该宠物学会该技能");
						return;
				 }

				break;
		 }
	}

	/**
	 * The order matters: validate, prepare, remove the item, set pendingClose so update waits
	 * before resuming, then apply the item to the battle pet and end the turn.
	 */
	protected void useItem(int selectIndex)
	 {
		if (!canUseItem())
		 {
			return;
		 }

		GameData data = GameData.getInstance();
		data.prepareItemUse();
		data.removeItem(itemId);
		pendingClose = true;
		showMessage("操作成功");

		GameSession.getInstance().battlePets[petSelector.getSelectedIndex()].useItem(itemId);
		GameSession.getInstance().endTurn();
	}

	protected boolean canUseItem()
	 {
		int petIndex = petSelector.getSelectedIndex();
		GameDatabase database = GameDatabase.getInstance();
		// Reads the item's record from database table 2. Column 4 decides whether it counts as a
		// revive item.
		DbRecord record = database.getRecord(2, itemId);

		// A dead pet accepts only revive items, and a living pet refuses them.
		if (GameSession.getInstance().battlePets[petIndex].isDead())
		 {
			if (!PetRules.isReviveItem(record.getInt(4)))
			 {
				showMessage("该妖兽已死，无法使用");

				return false;
			 }
		 }

		if (!GameSession.getInstance().battlePets[petIndex].isDead())
		 {
			if (PetRules.isReviveItem(record.getInt(4)))
			 {
				showMessage("该妖兽不需要该物品");

				return false;
			 }
		 }

		// For example, recoverHp 50 and recoverMp 0 is refused at full HP. An item with 30 and 30
		// passes even at full HP and full MP.
		int recoverHp = record.getInt(7);
		int recoverMp = record.getInt(8);

		// A pure HP item (positive HP, no MP) is refused at full HP, and a pure MP item (positive
		// MP, no HP) at full MP.
		if ((pets[petIndex].getHp() == pets[petIndex].getMaxValues()[0]) && (recoverHp > 0) && (recoverMp <= 0))
		 {
			showMessage("该妖兽不需要该物品");

			return false;
		 }

		if ((pets[petIndex].getMp() == pets[petIndex].getMaxValues()[1]) && (recoverHp <= 0) && (recoverMp > 0))
		 {
			showMessage("该妖兽不需要该物品");

			return false;
		 }

		return true;
	}

	/**
	 * The out-of-battle check uses the stored pet's HP (zero or less counts as dead) instead of
	 * the battle pet's dead flag, and does no full HP or MP check.
	 */
	protected boolean canUseItemOnPet()
	 {
		GameDatabase database = GameDatabase.getInstance();
		DbRecord record = database.getRecord(2, itemId);

		if (pets[petSelector.getSelectedIndex()].getHp() <= 0)
		 {
			if (!PetRules.isReviveItem(record.getInt(4)))
			 {
				showMessage("该妖兽已死，无法使用");

				return false;
			 }
		 }

		if (pets[petSelector.getSelectedIndex()].getHp() > 0)
		 {
			if (PetRules.isReviveItem(record.getInt(4)))
			 {
				showMessage("该妖兽不需要该物品");

				return false;
			 }
		 }

		return true;
	}

	public void closeMenu()
	 {
		optionMenu = null;
	}

	public void finishAction()
	 {
		// While the game requires a pet to be chosen, the panel will not close and stays open
		// showing a prompt.
		if (GameSession.mustChoosePet)
		 {
			showMessage("请选择一只妖兽参战");

			return;
		 }

		// Modes 0 and 2 resume the active battle pet's turn, except mode 0 with targetMode 1,
		// which returns to the item screen. Mode 1 returns from the pets screen. Modes 3 and 4
		// close the panel and refresh the battle state.
		switch (actionType)
		 {
			case 0 :
				if (targetMode == 1)
				 {
					TaskSystem.returnToItems();
				 }
				 else
				 {
					PetRecord pet = GameSession.getInstance().battlePets[GameData.getInstance().getActivePetIndex()];
					pet.resumeTurn();
					GameController.getInstance().resume();
				 }

				break;

			case 1 :
				TaskSystem.returnFromPets();

				break;

			case 2 :
				PetRecord pet = GameSession.getInstance().battlePets[GameData.getInstance().getActivePetIndex()];
				pet.resumeTurn();
				GameController.getInstance().resume();

				break;

			case 3 :
			case 4 :
				TaskSystem.closePanel();
				BattleState.getInstance().refresh();

				break;
		 }

		// References are dropped, so paint must not run again until an open call refills them.
		pets = null;
		petAnimation = null;
		messageBox = null;
		optionMenu = null;
	}

	/**
	 * Draws the list frame, then the item names indented 8 px, then one sprite frame per label
	 * beside the rows.
	 */
	public void drawOptions(Graphics g, int x, int y, int width, String[] items, String[] texts, int[] labels, int itemHeight, int selectIndex)
	 {
		GraphicsUtil.drawListFrame(g, x, y, 28, width);

		GraphicsUtil.drawList(g, x + 8, y, items, 26, selectIndex, Graphics.LEFT | Graphics.TOP);
		drawSlots(g, labels, x, y + 8, 26);
	}

	/**
	 * Each label is drawn as an iconSprite frame, one per row. With itemHeight 26, the third label
	 * sits at y + 52.
	 */
	public void drawSlots(Graphics g, int[] labels, int x, int y, int itemHeight)
	 {
		int length = labels.length;

		for (int i = 0; i < length; i++ )
		 {
			GraphicsUtil.iconSprite.drawFrame(g, x, y + i * itemHeight, labels[i], Graphics.LEFT | Graphics.TOP);
		 }
	}
}
