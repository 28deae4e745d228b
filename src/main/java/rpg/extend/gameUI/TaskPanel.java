/*
 * Shows the player's quest log. It has a scrolling list of story steps reached so far, each with a
 * status, a description box for the selected step, and an overall completion bar. reload() passes
 * GameData's quest ids through acceptTask, which maps each id onto the first id of its story range
 * in taskIds and appends it once to the static acceptedTasks log. reload() then builds the
 * parallel name and status arrays that it hands to the ScrollList. update() feeds keys to the list
 * and refreshes the selected step's description. paint() draws a fixed layout computed once from
 * the screen size in initLayout.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;
import rpg.basic.gameUtil.Drawable;
import rpg.basic.gameUtil.Updatable;
import rpg.basic.info.ScreenInfo;
import rpg.extend.game.BattleState;
import rpg.extend.game.GameController;
import rpg.extend.game.GameData;
import rpg.extend.gameUtils.GraphicsUtil;
import rpg.extend.gameUtils.TextDraw;
import rpg.basic.util.LayoutUtil;

public class TaskPanel
  implements Drawable, ListDrawable, Updatable, Resettable
{
  private int state;
  private ScrollList scrollList;
  private String description;
  private int listX;
  private int listY;
  private int listWidth;
  private int listHeight;
  private int topY;
  private int margin;
  private int dividerY;
  private int descY;
  private int descHeight;
  private int progressHeight;
  private int contentWidth;
  public String[] taskNames;
  public String[] taskStatuses;
  /**
   * Sorted ascending, which the binary search in acceptTask depends on. Each entry is the first id
   * of a group that shares one name and description in getTaskName; for example, 15 stands for 15
   * to 24. The last entry, 101, only closes the final group, 91 to 100.
   */
  public static final int[] taskIds = { 
    5, 
    7, 
    8, 
    9, 
    12, 
    13, 
    15, 
    25, 
    28, 
    31, 
    32, 
    33, 
    36, 
    37, 
    38, 
    39, 
    46, 
    47, 
    49, 
    50, 
    61, 
    65, 
    66, 
    67, 
    68, 
    69, 
    71, 
    72, 
    77, 
    81, 
    84, 
    87, 
    91, 
    101 };

  /**
   * Log of accepted range-start ids, in the order they were first accepted; it is static, so it
   * survives new panels and repeated reloads. It has one slot per taskIds entry and acceptTask
   * never stores a duplicate, so it cannot overflow. Slots at or past acceptedCount stay 0, which
   * the name and description lookups map to the "空" default.
   */
  public static int[] acceptedTasks = new int[taskIds.length];
  public static int acceptedCount = 0;

  public TaskPanel() {
    initLayout();
  }

  private void initLayout() {
    this.topY = 180;
    this.margin = 12;
    // Vertical positions and sizes scale from a 320-pixel-high reference screen, and widths from a
    // 240-pixel-wide one. On a 240x320 screen the description box starts at y 205 and is 90 high;
    // on a 480x640 screen it starts at 410 and is 180 high.
    this.descY = (205 * ScreenInfo.height / 320);
    this.descHeight = (90 * ScreenInfo.height / 320);
    this.progressHeight = (25 * ScreenInfo.height / 320);

    this.listWidth = (204 * ScreenInfo.width / 240);
    this.listHeight = (150 * ScreenInfo.height / 320);
    // Subtraction binds tighter than the shift, so this centres the list and then moves it 6
    // pixels left. On a 240-wide screen listWidth is 204 and listX is (36 >> 1) - 6 = 12, which
    // leaves room for the scroll bar drawn just right of the list.
    this.listX = ((ScreenInfo.width - this.listWidth >> 1) - 6);
    this.listY = 35;

    this.contentWidth = (ScreenInfo.width - 2 * this.margin);
    this.dividerY = (195 * ScreenInfo.height / 320);

    this.scrollList = new ScrollList(this);
  }

  public int getState() {
    return this.state;
  }

  /**
   * Several consecutive story ids share one step name. Any id outside 5 to 100 falls through to
   * the "空" default.
   */
  public String getTaskName(int taskId) {
    String name = "空";
    switch (taskId) {
    case 5:
    case 6:
      name = "去大殿找师傅";
      break;
    case 7:
      name = "拿回妖兽";
      break;
    case 8:
      name = "到大殿找师傅";
      break;
    case 9:
    case 10:
    case 11:
      name = "前往东海渔村";
      break;
    case 12:
      name = "前往商店";
      break;
    case 13:
    case 14:
      name = "返回五龙山";
      break;
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
    case 22:
    case 23:
    case 24:
      name = "前往汇合";
      break;
    case 25:
    case 26:
    case 27:
      name = "追击黑衣人";
      break;
    case 28:
    case 29:
    case 30:
      name = "继续追击";
      break;
    case 31:
      name = "离开风月谷";
      break;
    case 32:
      name = "前往揽仙镇";
      break;
    case 33:
    case 34:
    case 35:
      name = "答复老大爷";
      break;
    case 36:
      name = "前往蓬莱仙境";
      break;
    case 37:
      name = "前往轩辕庙";
      break;
    case 38:
      name = "返回蓬莱仙境";
      break;
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
    case 45:
      name = "继续赶路";
      break;
    case 46:
      name = "前去看看情况";
      break;
    case 47:
    case 48:
      name = "前往昆仑山顶";
      break;
    case 49:
      name = "帮忙解围";
      break;
    case 50:
    case 51:
    case 52:
    case 53:
    case 54:
    case 55:
    case 56:
    case 57:
    case 58:
    case 59:
    case 60:
      name = "到山上找师傅";
      break;
    case 61:
    case 62:
    case 63:
    case 64:
      name = "下山寻找师弟";
      break;
    case 65:
      name = "前往天墉城";
      break;
    case 66:
      name = "拦截妖兽";
      break;
    case 67:
      name = "返回昆仑山";
      break;
    case 68:
      name = "前去看看情况";
      break;
    case 69:
    case 70:
      name = "返回昆仑山";
      break;
    case 71:
      name = "去昆仑大殿找师傅";
      break;
    case 72:
    case 73:
    case 74:
    case 75:
    case 76:
      name = "前往擂台";
      break;
    case 77:
    case 78:
    case 79:
    case 80:
      name = "上台比试";
      break;
    case 81:
    case 82:
    case 83:
      name = "向默心问原因";
      break;
    case 84:
    case 85:
    case 86:
      name = "前往进行决赛";
      break;
    case 87:
    case 88:
    case 89:
    case 90:
      name = "到昆仑大殿找师傅";
      break;
    case 91:
    case 92:
    case 93:
    case 94:
    case 95:
    case 96:
    case 97:
    case 98:
    case 99:
    case 100:
      name = "奉师命下山";
    }

    return name;
  }

  /**
   * Uses the same id groups as getTaskName, so a name and its description always describe the same
   * step. Unknown ids give "空".
   */
  public String getTaskDescription(int taskId) {
    String name = "空";
    switch (taskId) {
    case 5:
    case 6:
      name = "师傅派人传唤，去大殿找师傅。";
      break;
    case 7:
      name = "去客房找晓风师弟拿回丢失的炼妖壶。";
      break;
    case 8:
      name = "已经拿回妖兽，到大殿去师傅去讨教。";
      break;
    case 9:
    case 10:
    case 11:
      name = "前往东海渔村解决妖兽袭击一事。";
      break;
    case 12:
      name = "与默心一同前往商店看看。";
      break;
    case 13:
    case 14:
      name = "东海渔村遭受袭击一事已经解决，返回五龙山找师傅复命。";
      break;
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
    case 22:
    case 23:
    case 24:
      name = "师傅已经赶往昆仑山参加妖兽大会，前往昆仑山与师傅汇合。";
      break;
    case 25:
    case 26:
    case 27:
      name = "遇到黑衣人堵截，追上黑衣人看看黑衣人的真面目。";
      break;
    case 28:
    case 29:
    case 30:
      name = "刚刚追上黑衣人，又叫他跑了，继续追击黑衣人。";
      break;
    case 31:
      name = "与默心一起离开风月谷继续前往昆仑山。";
      break;
    case 32:
      name = "通过卧龙坡，穿过揽仙镇外，前往揽仙镇解决妖兽袭击。";
      break;
    case 33:
    case 34:
    case 35:
      name = "把解决揽仙镇袭击一事的告诉盘虬洞一中的老大爷。";
      break;
    case 36:
      name = "前往蓬莱仙境寻找前往昆仑山的路。";
      break;
    case 37:
      name = "前往昆仑山的路被机关挡住，经过指点，前往轩辕庙解除机关。";
      break;
    case 38:
      name = "看似机关已经解除，返回蓬莱仙境看看情况。";
      break;
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
    case 45:
      name = "机关已经解除，继续赶路前往昆仑山。";
      break;
    case 46:
      name = "山上有人打斗，赶去看看情况。";
      break;
    case 47:
    case 48:
      name = "保护默心，与默心一起前往昆仑山山顶。";
      break;
    case 49:
      name = "云霄与广阳子遇袭，赶去帮助他们解围。";
      break;
    case 50:
    case 51:
    case 52:
    case 53:
    case 54:
    case 55:
    case 56:
    case 57:
    case 58:
    case 59:
    case 60:
      name = "屡次遇袭，赶往山上把路上遇到的情况告诉师傅。";
      break;
    case 61:
    case 62:
    case 63:
    case 64:
      name = "天墉城遇到袭击，接受师命，到山下与师弟汇合。";
      break;
    case 65:
      name = "穿过官道迅速赶往天墉城，拦截前往天墉城的妖兽。";
      break;
    case 66:
      name = "拦截前往的妖兽，阻止它们袭击天墉城。";
      break;
    case 67:
      name = "成功拦截前往袭击天墉城的妖兽，返回昆仑山向师傅复命。";
      break;
    case 68:
      name = "听说有黑衣人袭击，前去看看情况。";
      break;
    case 69:
    case 70:
      name = "帮助默心解围，与默心一同返回昆仑山。";
      break;
    case 71:
      name = "把天墉城一事告知师傅，去昆仑大殿找师傅汇报情况。";
      break;
    case 72:
    case 73:
    case 74:
    case 75:
    case 76:
      name = "前往昆仑山擂台参加妖兽大会。";
      break;
    case 77:
    case 78:
    case 79:
    case 80:
      name = "准备好后上台比试。";
      break;
    case 81:
    case 82:
    case 83:
      name = "默心莫名其妙退赛，找默心去问清原因。";
      break;
    case 84:
    case 85:
    case 86:
      name = "前往擂台进行决赛。";
      break;
    case 87:
    case 88:
    case 89:
    case 90:
      name = "师傅传唤，前往昆仑大殿找师傅。";
      break;
    case 91:
    case 92:
    case 93:
    case 94:
    case 95:
    case 96:
    case 97:
    case 98:
    case 99:
    case 100:
      name = "奉师命下山。";
    }

    return name;
  }

  public void paint(Graphics g)
  {
    GraphicsUtil.drawBackground(g);
    g.setColor(0x93e6f3);
    // Light panel behind the list, running from y 30 down to the divider that separates it from
    // the description box.
    g.fillRect(3, 30, ScreenInfo.width - 6, this.dividerY - 30);
    g.setColor(GraphicsUtil.lineColor);
    g.drawLine(3, this.dividerY, ScreenInfo.width - 4, this.dividerY);
    drawProgressBar(g);
    this.scrollList.paint(g);
    GraphicsUtil.drawScrollBar(g, this.listX + this.listWidth + 3, this.listY, this.listHeight, this.scrollList
      .getItemCount(), this.scrollList.getOffset());

    g.setColor(GraphicsUtil.panelColor);
    g.fillRoundRect(this.margin, this.descY, this.contentWidth, this.descHeight, 8, 8);
    // description is null until the first update or reset, so the box stays empty until then.
    // After reset it is an empty string.
    if (this.description == null) return;
    TextDraw.drawText(g, this.description, this.margin + 10, this.descY + 2, 
      this.descHeight, 0xffffff);
  }

  public void reload()
  {
    // The log must be rebuilt before setItems so that the arrays passed in and the count set below
    // agree. The list is given 50 pixels less than listHeight.
    buildTaskLists();
    this.scrollList.setItems(this.taskNames, this.taskStatuses, null, this.listX, this.listY, this.listWidth, 
      this.listHeight - 50);
    this.scrollList.setItemCount(acceptedCount);
  }

  public void buildTaskLists() {
    this.taskNames = null;
    this.taskStatuses = null;
    // Sends every quest id that GameData records through acceptTask. Ids already logged are
    // skipped there, so calling this again only appends newly reached steps.
    for (int i = 0; i < GameData.getInstance().taskCount; i++) {
      acceptTask(GameData.getInstance().questIds[i]);
    }
    this.taskNames = new String[acceptedCount];
    this.taskStatuses = new String[acceptedCount];
    // Every logged step but the newest is marked completed, and the newest, the step in progress,
    // gets an empty status. With 3 entries the statuses are 已完成, 已完成 and empty.
    for (int i = 0; i < acceptedCount; i++) {
      this.taskNames[i] = getTaskName(acceptedTasks[i]);
      this.taskStatuses[i] = "已完成";
      if (i == acceptedCount - 1) this.taskStatuses[i] = "";
    }
  }

  // Binary search over taskIds; an id between two entries records the lower entry instead.
  public boolean acceptTask(int task)
  {
    // Ids below the first entry, or at or above 101, are rejected without touching the log. For
    // task 10 the bounds narrow 0-33, 0-16, 0-8, 0-4, 2-4, 3-4 and then stop, leaving min at 3, so
    // entry 9 is logged.
    int min = 0;
    int max = taskIds.length - 1;
    if (task < taskIds[0]) return false;
    if (task >= taskIds[max]) return false;

    while (min + 1 != max) {
      int mid = min + (max - min) / 2;

      // An exact hit on a midpoint is logged unless it is already present. This is the only path
      // that returns true.
      if (task == taskIds[mid]) {
        for (int i = 0; i < acceptedCount; i++)
          if (task == acceptedTasks[i])
            return false;
        acceptedTasks[acceptedCount] = task;
        acceptedCount += 1;
        System.out.println("添加任务描述  " + task);
        return true;
      }
      if (task < taskIds[mid]) {
        max = mid;
        continue;
      }
      if (task > taskIds[mid]) {
        min = mid;

        continue;
      }
    }
    // After the loop, min + 1 equals max and taskIds[min] is the largest entry not above task. It
    // is logged once, and this path returns false whether or not it adds an entry. Task 5 ends
    // here too, because no midpoint ever reaches index 0.
    for (int i = 0; i < acceptedCount; i++)
      if (taskIds[min] == acceptedTasks[i])
        return false;
    acceptedTasks[acceptedCount] = taskIds[min];
    acceptedCount += 1;
    return false;
  }

  public void update()
  {
    // The action is read before the list handles it and cleared only at the end, so each key press
    // is consumed once per update.
    int key = GameController.getAction();
    // While the controller is active, a pending battle result goes to TaskSystem.onBattleEnd and
    // its flag is cleared so it is processed once. Otherwise onBattleStart is called.
    if (GameController.isActive()) {
      if (BattleState.getInstance().resultPending) {
        TaskSystem.onBattleEnd();
        BattleState.getInstance().resultPending = false;
      } else {
        TaskSystem.onBattleStart();
      }

    }

    this.scrollList.handleKey(key);
    // Refreshed on every update from the selected log entry. A selection at or past acceptedCount
    // would read a 0 slot and show "空".
    this.description = getTaskDescription(acceptedTasks[this.scrollList.getSelectedIndex()]);
    GameController.clearAction();
  }

  public void reset()
  {
    this.description = "";
    // 1 is the only value this class assigns to state. Before reset, getState returns 0.
    this.state = 1;
  }

  private void drawProgressBar(Graphics g) {
    g.setColor(0xffbe81);
    g.fillRoundRect(1, ScreenInfo.height - this.progressHeight, ScreenInfo.width - 2, this.progressHeight, 5, 5);
    g.setColor(0);
    // The newest step counts as unfinished, so one entry is subtracted before scaling against all
    // 34 taskIds entries with integer division. For example, 5 logged steps give 4 * 100 / 34 =
    // 11%.
    g.drawString(
      "任务完成度：" + Math.max(acceptedCount - 1, 0) * 100 / taskIds.length + "%", ScreenInfo.width / 2, 
      ScreenInfo.height - 2, Graphics.BOTTOM | Graphics.HCENTER);
  }

  public void drawOptions(Graphics g, int x, int y, int width, String[] items, String[] status, int[] labels, int itemHeight, int selectIndex)
  {
    // Fills the full listHeight, although reload gave the list 50 pixels less. The selection box,
    // labels and statuses are drawn only while the list is not scrolling.
    g.setColor(GraphicsUtil.panelColor);
    g.fillRect(x, y, width, this.listHeight);

    GraphicsUtil.drawList(g, items, x + 1, y - 2, itemHeight, width - 2);
    if (!this.scrollList.isMoving()) {
      // Rows are itemHeight + 8 pixels apart, and drawTextLines uses the same pitch so the
      // statuses line up with the names.
      GraphicsUtil.drawSelectionBox(g, x + 6, y + 8 + selectIndex * (itemHeight + 8), width - 12, itemHeight + 3, 
        true);

      GraphicsUtil.drawItemLabels(g, x + 18, y, items, itemHeight, selectIndex, Graphics.TOP | Graphics.LEFT);
      drawTextLines(g, x + 10, y, status, itemHeight, selectIndex, width, Graphics.TOP | Graphics.LEFT);
    }
  }

  public void drawTextLines(Graphics g, int x, int y, String[] texts, int itemHeight, int selectIndex, int width, int anchor)
  {
    // Resets the clip to the whole screen so that any clip set before this call cannot cut the
    // statuses off. Each text is drawn in red, 30 pixels right of the list's middle, one row pitch
    // apart and 10 pixels down.
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);

    for (int i = 0; i < texts.length; i++)
      LayoutUtil.drawString(g, texts[i], x + width / 2 + 30, y + i * (itemHeight + 8) + 10, anchor, 0, 0xff0000);
  }
}
