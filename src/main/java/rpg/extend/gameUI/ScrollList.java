/*
 * Keeps a selection and a scroll offset over a list of rows and hands only the rows that fit to
 * its owner for drawing. setItems must come before handleKey or paint, and it resets the
 * selection, offset and slide. Rows are counted 26 pixels tall for scrolling, while the owner is
 * given an item height of 18.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

public class ScrollList
 {
	private ListDrawable owner;
	private String[] items;
	private String[] texts;
	private int[] labels;
	private int x;
	private int y;
	private int width;
	private int height;
	private int itemCount;
	private int selectedIndex;
	private int offset;
	private int moving;

	public ScrollList(ListDrawable owner)
	 {
		this.owner = owner;
	}

	public void setItems(String[] items, String[] texts, int[] labels, int x, int y, int width, int height)
	 {
		this.items = items;
		this.texts = texts;
		this.labels = labels;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// setItemCount can lower this to show fewer rows; it must not exceed items.length, or
		// paint copies past the array.
		itemCount = items.length;
		selectedIndex = 0;
		offset = 0;
		moving = 0;
	}

	public void setItemCount(int itemCount)
	 {
		this.itemCount = itemCount;
	}

	public int getItemCount()
	 {
		return itemCount;
	}

	public int getSelectedIndex()
	 {
		return selectedIndex;
	}

	// The first row shown.
	public int getOffset()
	 {
		return offset;
	}

	// UP and DOWN move the selection, stopping at the ends; the rows shown follow it.
	public void handleKey(int key)
	 {
		int rows = height / 26;

		if (key == 4 && selectedIndex > 0)
		 {
			selectedIndex-- ;
		 }
		 else if (key == 8 && selectedIndex < itemCount - 1)
		 {
			selectedIndex++ ;
		 }
		 else
		 {
			return;
		 }

		// Keeps the selection inside the window: with 4 rows, offset 0 and the selection moving to
		// 4, offset becomes max(min(0,4), 4-4+1) = 1; moving back up to 0 from offset 1 gives 0.
		offset = Math.max(Math.min(offset, selectedIndex), selectedIndex - rows + 1);
		// Each move starts three paints of slide.
		moving = 3;
	}

	// True for the few paints of the slide after a move.
	public boolean isMoving()
	 {
		return moving > 0;
	}

	// Hands the owner the rows that fit in height, 26 pixels apart.
	public void paint(Graphics g)
	 {
		// At the end of the list fewer rows than fit are passed: height 130 fits 5 rows, but 7
		// items at offset 4 give 3.
		int shown = Math.min(height / 26, itemCount - offset);
		String[] shownItems = new String[shown];
		String[] shownTexts = texts == null ? null : new String[shown];
		int[] shownLabels = labels == null ? null : new int[shown];
		System.arraycopy(items, offset, shownItems, 0, shown);

		if (texts != null)
		 {
			System.arraycopy(texts, offset, shownTexts, 0, shown);
		 }

		if (labels != null)
		 {
			System.arraycopy(labels, offset, shownLabels, 0, shown);
		 }

		if (moving > 0)
		 {
			moving-- ;
		 }

		// The selection is passed relative to the first shown row.
		owner.drawOptions(g, x, y, width, shownItems, shownTexts, shownLabels, 18, selectedIndex - offset);
	}
}
