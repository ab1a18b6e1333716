/*
 * Draws the in-game menus: a sliding option panel, a paged text box fed by a message queue, and a
 * status screen of job, stat and skill bars. Modes are shared through the GameData flags
 * optionsShown, textShown and statusShown. onKey routes key codes to selection moves, advance or
 * cancel. A chosen option's value waits in pendingSelection until takeSelection returns it and
 * resets it to -1.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuView {
	private Font font;
	/**
	 * Holds the wrapped lines of the current message, while pendingItems holds the queued source
	 * strings, with the head being the one shown.
	 */
	public Vector items;
	private Vector pendingItems;
	public Image background;
	public Image handCursor;
	public Image statBars;
	public AnimatedSprite selector;
	public int cellWidth = 16;
	public int cellHeight = 15;
	public int[] options;
	public int selectedOption = 0;
	public boolean needsRedraw = true;
	public int pendingSelection = -1;
	public int wrapWidth = 156;
	public int lineHeight;
	public int optionSlideTick = 0;
	public int textSlideTick = 0;
	public int pageSize = 0;
	public int pageOffset = 0;
	public boolean multiLine;
	public GameView host;

	public MenuView(GameView gc)
    {
		host = gc;
		font = Font.getFont(0, 0, 8);
		lineHeight = font.getHeight();
		items = new Vector();
		selector = new AnimatedSprite(GameData.loadImage("/res/select.png"), cellWidth, cellHeight);
		handCursor = GameData.loadImage("/res/hand.png");
		statBars = GameData.loadImage("/res/statbars.png");
		pendingItems = new Vector();
		System.out.println("1");
	}

	public final void showText(String s)
    {
		wrapText(s, 165);
	}

	/**
	 * Setting options enters menu mode through the shared GameData.optionsShown flag, which moveSelection
	 * and advance test.
	 */
	public final void setOptions(int ai[])
    {
		options = ai;
		GameData.optionsShown = true;
	}

	public final int takeSelection()
    {
		int i = pendingSelection;
		pendingSelection = -1;
		return i;
	}

	/**
	 * With flag false the queue is emptied first; with flag true the string is appended and the
	 * box is drawn as a multi-line panel with black text. A string is wrapped now only if it
	 * becomes the sole queue entry; otherwise it waits for advance.
	 */
	public final void showTextPage(String s, int i, int j, boolean flag)
    {
		pageOffset = 0;
		wrapWidth = i;
		pageSize = j;
		if(!flag)
			pendingItems.removeAllElements();
		if(s != null)
		{
			pendingItems.addElement(s);
			if(pendingItems.size() == 1)
				wrapText(s, i);
		}
		multiLine = flag;
		GameData.textShown = true;
	}

	public final void drawOptions(Graphics g, int i)
    {
		drawOptionList(g, GameData.screenWidth, 56, GameData.screenWidth - 90, 56, i);
	}

	public final void drawTextBox(Graphics g, int i) {
		drawTextList(g, 0, GameData.screenHeight - 17, 0, GameData.screenHeight - 3 * (lineHeight + 1) - 10 - 13, i);
	}

	public final void drawTextBoxAt(Graphics g, int i, int j)
    {
		drawTextList(g, i, j, i, j, 0);
	}

	private static int cellCount(int i, int j)
    {
		if(i % j > 0)
			return i / j + 1;
		else
			return i / j;
	}

	/**
	 * Fills the rect, then tiles the border with selector frames: frames 1 and 6 for inner top and
	 * bottom cells, 3 and 4 for the sides, and 0, 2, 5 and 7 for the corners. For width 90,
	 * cellCount gives 6, so four top cells sit at x+16 to x+64 and the right corner sits at x+74.
	 */
	private void drawPanel(Graphics g, int i, int j, int k, int l)
    {
		g.setColor(209, 216, 238);
		g.fillRect(i, j, k, l);
		if(cellCount(k, cellWidth) > 2)
		{
			for(int i1 = 0; i1 < cellCount(k, cellWidth) - 2; i1++)
            {
				selector.drawFrameAt(g, cellWidth * (1 + i1) + i, j, 1);
				selector.drawFrameAt(g, cellWidth * (1 + i1) + i, (j + l) - cellHeight, 6);
			}
		}
		if(cellCount(l, cellHeight) > 2)
		{
			for(int j1 = 0; j1 < cellCount(l, cellHeight) - 2; j1++)
            {
				selector.drawFrameAt(g, i, cellHeight * (1 + j1) + j, 3);
				selector.drawFrameAt(g, (i + k) - cellWidth, cellHeight * (1 + j1) + j, 4);
			}
		}
		selector.drawFrameAt(g, i, j, 0);
		selector.drawFrameAt(g, (i + k) - cellWidth, j, 2);
		selector.drawFrameAt(g, i, (j + l) - cellHeight, 5);
		selector.drawFrameAt(g, (k - cellWidth) + i, (l - cellHeight) + j, 7);
	}

	/**
	 * Gives the position at tick l of a k-tick slide from i to j, always computed from the start.
	 * Example: i=200, j=110, k=4 gives 178, 170, 155 and 110, and then j once l reaches k, which
	 * also avoids division by zero. slideY is identical.
	 */
	private static int slideX(int i, int j, int k, int l)
    {
		if(l < k)
			return (i + (j - i) / (k - l));
		else
			return j;
	}

	private static int slideY(int i, int j, int k, int l)
    {
		if(l < k)
			return (i + (j - i) / (k - l));
		else
			return j;
	}

	private void drawOptionList(Graphics g, int i, int j, int k, int l, int i1)
    {
		int k1 = slideX(i, k, i1, optionSlideTick);
		int l1 = slideY(j, l, i1, optionSlideTick);
		if(optionSlideTick <= i1)
			optionSlideTick++;
		// The panel height allows one line plus a pixel per option and 4 pixels of padding top and
		// bottom. Text starts at x+17, which leaves room for the hand cursor at x+4.
		drawPanel(g, k1, l1, 90, (lineHeight + 1) * options.length + 4 * 2);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		g.setFont(font);
		g.setColor(0, 0, 0);
		for(int j1 = 0; j1 < options.length; j1++)
			g.drawString(GameTables.actionNames[options[j1]], k1 + 17, (l1 + 4) + 1 + (lineHeight + 1) * j1, 0);

		// The cursor bobs by a pixel as frame advances, since frame % 10 / 5 is 0 or 1.
		g.drawImage(handCursor, k1 + 4, (l1 + 4) + 1 + (lineHeight + 1) * selectedOption + GameData.frame % 10 / 5, 0);
	}

	private void drawTextList(Graphics g, int i, int j, int k, int l, int i1)
    {
		int k1 = slideX(i, k, i1, textSlideTick);
		int l1 = slideY(j, l, i1, textSlideTick);
		if(textSlideTick <= i1)
			textSlideTick++;
		if(multiLine)
			drawPanel(g, k1, l1, 176, 3 * (lineHeight + 1) + 10);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		g.setFont(font);
		if(multiLine)
			g.setColor(0, 0, 0);
		else
			g.setColor(255, 255, 255);
		for(int j1 = pageOffset; j1 < ((items.size() - pageOffset < pageSize) ? items.size() : pageSize + pageOffset); j1++)
			g.drawString((String)items.elementAt(j1), cellWidth / 2 + k1, (l1 + 6) + (lineHeight + 1) * (j1 - pageOffset), 0);

	}

	/**
	 * Breaks by character width, not by word: when the first j characters exceed width i, the
	 * first j-1 become a line. The two-character text /n forces a break and is dropped, so
	 * "ab/ncd" yields "ab" and "cd". Lines are appended to items without clearing it.
	 */
	private void wrapText(String s, int i) {
		for(int j = 1; j <= s.length(); j++)
        {
			if(j > 1 && s.substring(j - 2, j).equals("/n"))
            {
				String s1 = s.substring(0, j - 2);
				items.addElement(s1);
				s = s.substring(j);
				j = 0;
			}
			if(j != 0 && font.stringWidth(s.substring(0, j)) > i)
            {
				String s2 = s.substring(0, j - 1);
				items.addElement(s2);
				s = s.substring(j - 1);
				j = 0;
			}
		}

		if(s.length() > 0)
			items.addElement(s);
	}

	public final void drawScreen(Graphics g, ActivityManager activitymanager)
    {
		if(background == null)
        {
			try
            {
				background = Image.createImage("/res/background.png");
			}
			catch(IOException ioexception)
			{
				ioexception.printStackTrace();
			}
		}
		g.setFont(font);
		if(!needsRedraw)
			return;
		for(int i = 0; i < 11; i++)
        {
			for(int j = 0; j < 14; j++)
				g.drawImage(background, 16 * i, 16 * j, 0);

		}
		g.setColor(100, 100, 100);
		g.fillRect(26, 6, 39, 39);
		activitymanager.tiles.drawAnimationAt(g, 45, 44, 1);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		g.setColor(255, 255, 255);
		g.drawRect(25, 5, 40, 40);
		if(GameData.jobCategory >= 0)
			g.drawString(activitymanager.assets.jobTitles[GameData.jobCategory][GameData.jobLevel], 85, 13, 0);
		else
			g.drawString("无业游民", 85, 13, 0);
		for(int k = 0; k < activitymanager.assets.statNames.length; k++)
        {
			g.drawString(activitymanager.assets.statNames[k], 25, 48 + 15 * k, 0);
			// Stats are shown divided by 72, so 3600 shows as 50; skills below are shown raw.
			drawHealthBar(g, GameData.stats[k] / 72, 85, 50 + 15 * k);
			g.drawString(String.valueOf(GameData.stats[k] / 72), 145, 48 + 15 * k, 0);
		}

		for(int l = 0; l < activitymanager.assets.skillNames.length; l++)
        {
			g.drawString(activitymanager.assets.skillNames[l], 25, 128 + 15 * l, 0);
			drawHealthBar(g, GameData.skills[l], 85, 130 + 15 * l);
			g.drawString(String.valueOf(GameData.skills[l]), 145, 128 + 15 * l, 0);
		}

		g.drawString("按 7键 结束...", GameData.screenWidth / 2, GameData.screenHeight - 17, 17);
		needsRedraw = false;
	}

	/**
	 * statBars holds 9-pixel strips. The strip 27 pixels down is drawn at the full 50-pixel width,
	 * then a strip chosen by value is clipped to i/2 pixels: the top strip at 70 or more, the next
	 * at 25 or more, the third below that. Example: 60 draws 30 pixels of the second strip.
	 */
	public final void drawHealthBar(Graphics g, int i, int j, int k)
    {
		g.setClip(j, k, 50, 9);
		g.drawImage(statBars, j, k - 27, 0);
		if(i >= 70)
		{
			g.setClip(j, k, i / 2, 9);
			g.drawImage(statBars, j, k, 0);
		} else
		if(i >= 25)
		{
			g.setClip(j, k, i / 2, 9);
			g.drawImage(statBars, j, k - 9, 0);
		} else
        {
			g.setClip(j, k, i / 2, 9);
			g.drawImage(statBars, j, k - 18, 0);
		}
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	private void moveSelection(int i)
    {
		// Adding options.length keeps the sum non-negative: with 3 options, moving from 0 by -1
		// gives 2.
		if(GameData.optionsShown)
			selectedOption = (selectedOption + i + options.length) % options.length;
	}

	/**
	 * Moves forward only while lines remain past this page, and moving backward clamps at 0. With
	 * 7 lines and pageSize 3, the offsets go 0, 3, 6 and stop.
	 */
	public final void scrollPage(int i)
    {
		if(items.size() - pageOffset > pageSize && i == 1)
        {
			pageOffset += pageSize;
			System.out.println(pageOffset);
		}
		if(pageOffset > 0 && i == -1)
        {
			pageOffset -= pageSize;
			if(pageOffset < 0)
				pageOffset = 0;
		}
	}

	/**
	 * An open option list takes priority, and its option value, not its index, goes to
	 * pendingSelection. For text, a page that fits ends the current message and wraps the next
	 * queued one, or closes the box when none remain; otherwise three lines are dropped from the
	 * front.
	 */
	private void advance() {
		if(GameData.optionsShown)
        {
			pendingSelection = options[selectedOption];
			selectedOption = 0;
			clearSelection();
			return;
		}
		if(GameData.textShown)
        {
			if(items.size() <= pageSize)
            {
				items.removeAllElements();
				if(pendingItems.size() > 0)
					pendingItems.removeElementAt(0);
				if(pendingItems.size() > 0)
                {
					wrapText((String)pendingItems.elementAt(0), wrapWidth);
					optionSlideTick = 0;
					return;
				}
				clearAll();
				return;
			}
			for(int i = 0; i < 3; i++)
				items.removeElementAt(0);

		}
	}

	/**
	 * Leaving the status screen drops background, so drawScreen reloads it and redraws once.
	 */
	public final void reset()
    {
		if(GameData.statusShown)
        {
			GameData.statusShown = false;
			background = null;
			needsRedraw = true;
		}
	}

	public final void clearAll()
    {
		items.removeAllElements();
		pendingItems.removeAllElements();
		GameData.textShown = false;
		textSlideTick = 0;
	}

	private void clearSelection()
    {
		GameData.optionsShown = false;
		selectedOption = 0;
		optionSlideTick = 0;
	}

	/**
	 * Code 2 moves the selection up and 64 moves it down. Codes 8192 and 256 advance. Code 32768
	 * closes the option list, calling host.avatar.finish(), and closes any text box. The method
	 * always returns true.
	 */
	public final boolean onKey(int i)
    {
		switch(i)
        {
		case 2: // '\002'
			moveSelection(-1);
			break;

		case 64: // '@'
			moveSelection(1);
			break;

		case 8192:
			advance();
			break;

		case 256:
			advance();
			break;

		case 32768:
			if(GameData.optionsShown)
            {
				clearSelection();
				host.avatar.finish();
			}
			if(GameData.textShown)
				clearAll();
			break;
		}
		return true;
	}

}
