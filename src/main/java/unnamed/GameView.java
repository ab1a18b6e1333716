/*
 * Holds the game's shared state and paints each frame. The constructor creates GameData, MapView,
 * ActivityManager and MenuView in dependency order and pre-renders the top info panel. paint
 * routes to the menu screen, the status screen or the scene. The scene path draws the header and
 * map, runs the player's input step, paints the 5×5 inner cells from cellFlags and advances the
 * clock. populateCells rebuilds cellFlags, the villager item list and walkGrid from World.objects
 * near the map offset; scene reloads and PlayerController's scrolling both call it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView {
    
    public Turn avatar;
    public MenuScreen screenState;
    public static GameData gameData;
    public static MapView worldMap;
    private AnimatedSprite mathDigits;
    private AnimatedSprite dayDigits;
    /**
     * A 7×7 grid of cells with three slots each, rebuilt by populateCells. A filled slot stores 10
     * plus the index of its entry in villager.items.
     */
    public static int[][][] cellFlags = new int[7][7][3];
    public static Cell villager;
    public static ActivityManager activities;
    public ScoreStore clock;
    /**
     * Month lengths with February fixed at 29; paintClock indexes this with month - 1, so
     * month must stay within 1..12.
     */
    public int[] daysInMonth = new int[] {
        31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    /**
     * Assigned by reference to worldMap.edgeFrames, so the object marks that populateCells writes
     * here land in the map's own array. PlayerController reads the cell ahead from it as its move
     * code.
     */
    public static byte[][] walkGrid;
    public PlayerController player;
    public Image statusBar;
    private Graphics statusBarGraphics;
    public Image infoPanel;
    private Graphics infoPanelGraphics;
    public Image signImage;
    private Image statBarsImage;
    public Image logoImage;
    /**
     * Dirty flag for the cached status bar image; paintClock repaints the cache only while it is
     * set.
     */
    public boolean needsRedraw;
    public static MenuView dialog;
    public Font font;
    public GameScreen host;
    /**
     * Holds the last minute value seen, so decayStats runs once per game minute rather than once
     * per frame.
     */
    public int lastSecond;
    /**
     * Holds the last money value drawn; a change marks the status bar dirty.
     */
    public int lastScore;

    /**
     * resetState runs before the ActivityManager is created because that constructor reads
     * GameData's job fields to build its Career. If any image load throws, the remaining image
     * fields stay null. The avatar, villager and font are still created after the catch.
     */
    public GameView(GameScreen currentMidlet) {
        this.needsRedraw = true;
        this.player = new PlayerController(this);
        this.clock = new ScoreStore();
        this.host = currentMidlet;
        gameData = new GameData();
        gameData.loadAssets();
        worldMap = new MapView();
        GameData.resetState();
        this.clock.loadScores();
        activities = new ActivityManager(this);
        dialog = new MenuView(this);
        this.screenState = new MenuScreen(this);
        try {
            this.signImage = Image.createImage("/res/sign.png");
            this.mathDigits = new AnimatedSprite(Image.createImage("/res/math.png"), 8, 7);
            this.dayDigits = new AnimatedSprite(Image.createImage("/res/day.png"), 10, 9);
            this.statBarsImage = Image.createImage("/res/statbars.png");
            this.statusBar = Image.createImage(176, 13);
            this.statusBarGraphics = this.statusBar.getGraphics();
            this.logoImage = Image.createImage("/res/logoString.png");
            this.infoPanel = Image.createImage(176, 60);
            this.infoPanelGraphics = this.infoPanel.getGraphics();
            Image image = Image.createImage("/res/statue.png");
            this.infoPanelGraphics.setColor(70, 70, 70);
            this.infoPanelGraphics.fillRect(0, 0, 176, 60);
            this.infoPanelGraphics.setColor(0, 0, 0);
            this.infoPanelGraphics.fillRoundRect(0, 1, 176, 57, 8, 8);
            this.infoPanelGraphics.setColor(255, 255, 255);
            this.infoPanelGraphics.drawRoundRect(-1, 0, 176, 58, 8, 8);
            this.infoPanelGraphics.drawImage(this.logoImage, 75, 16, 0);
            this.infoPanelGraphics.drawImage(image, 1, 2, 0);
            // For each of the five stat rows, the clip is narrowed to a 100×9 band and the bar
            // image is drawn 27 pixels higher, so only one band of it shows. For row 2, the clip
            // starts at y 25 and the image top sits at y -2.
            for (int i = 0; i < 5; i++) {
                this.infoPanelGraphics.setClip(14, 3 + (11 * i), 100, 9);
                this.infoPanelGraphics.drawImage(this.statBarsImage, 14, (3 + (11 * i)) - 27, 0);
            }
            // The logo is only needed while the panel is built, so the reference is dropped
            // afterwards; this line is skipped if an exception occurred.
            this.logoImage = null;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.avatar = new Turn(this);
        villager = new Cell();
        this.font = Font.getFont(0, 0, 8);
    }

    /**
     * Reloads scores, resyncs the sprite and job with GameData, and re-enters the current scene
     * through setSpeed so the map, the player position and the cells are rebuilt.
     */
    public final void restart() {
        this.clock.loadScores();
        activities.updateJob();
        GameData.running = true;
        setSpeed(GameData.scene);
    }

    /**
     * Despite its name, the argument becomes GameData.scene. The map is refreshed before the
     * player is placed at the window cell and the cells are repopulated.
     */
    public final void setSpeed(int speed) {
        GameData.scene = speed;
        worldMap.refresh();
        PlayerController.moveTo(GameData.windowRow, GameData.windowCol);
        reloadScene();
    }

    /**
     * Switches the menu to state 7 in game mode and files the current money into the high-score
     * table.
     */
    public final void beginGame() {
    	
        GameData.gameStarted = false;
        MenuScreen.state = 7;
        sortHighScores();
        MenuScreen.inGame = true;
    }

    /**
     * Inserts by carrying: the score, paired with slot id 5, walks down the table and swaps with
     * each entry it is at least equal to, and the displaced entry carries on. Whatever is carried
     * past the end is dropped. With thresholds {50, 30, 10} and money 400000, score 40 gives {50,
     * 40, 30}, and 10 falls off. slotOrder is swapped in step so the ids follow their scores.
     */
    private void sortHighScores() {
        // money is divided by 10000 before ranking.
        int score = GameData.money / 10000;
        int p = 5;
        for (int i = 0; i < GameData.slotThresholds.length; i++) {
            if (score >= GameData.slotThresholds[i]) {
                int temp = score;
                score = GameData.slotThresholds[i];
                GameData.slotThresholds[i] = temp;
                int p1 = p;
                p = GameData.slotOrder[i];
                GameData.slotOrder[i] = p1;
            }
        }
        this.clock.saveScores();
    }

    public final void prepareAudio() {
    	
    	  GameScreen.stopGame();
    }

    /**
     * Snaps the sprite to the window cell and rebuilds the cell data with no map shift.
     */
    public final void reloadScene() {
        activities.tiles.alignToCell(GameData.windowRow, GameData.windowCol);
        populateCells(0, 0);
        System.gc();
    }
	
    /**
     * The menu takes priority over the status screen, and the status screen over the scene.
     */
    public final void paint(Graphics g) {
        g.setFont(this.font);
        if (MenuScreen.inGame) {
            this.screenState.paint(g);
            return;
        }
        if (GameData.statusShown) {
            dialog.drawScreen(g, activities);
            return;
        }
        paintScene(g);
    }

    private void paintScene(Graphics g) {
        g.setColor(70, 70, 70);
        // The 60-pixel info panel covers the top, so only the area from y 59 down is cleared.
        g.fillRect(0, 59, GameData.screenWidth, GameData.screenHeight - 59);
        paintHeader(g);
     
        // The frame counter wraps at 120. paintClock adds a minute on every multiple of 15, which
        // is eight minutes per wrap, and the job sign blinks on multiples of 4.
        GameData.frame++;
        if (GameData.frame == 120) {
        	GameData.frame=0;
        }
        int x;
        int y;
        worldMap.paint(g);
        // Player movement and input are processed inside paint, so walking stops while an
        // interaction is open.
        if (!GameData.interacting) {
            this.player.update();
        }
        // Only the inner 5×5 of the 7×7 grid is painted, in row-then-column order. The walking
        // player is drawn from any empty slot of the window cell.
        for (int row = 1; row < 6; row++) {
            for (x = 1; x < 6; x++) {
                for (y = 0; y < 3; y++) {
                    // values below 10 mark an empty slot, otherwise 10 + index into villager.items
                    if (cellFlags[row][x][y] < 10 ) {
                        if (((row == GameData.windowRow ? 1 : 0) & (x == GameData.windowCol ? 1 : 0)) != 0
                        		&& ActivityManager.isPainting) {
                            activities.render(g);
                        }
                    } else {
                        // One Cell object is reused for every object: it is pointed at the item,
                        // then placed at the tile's screen coordinates.
                        villager.setIndex(cellFlags[row][x][y] - 10);
                        int iso_X = worldMap.tileId(row, x);
                        int iso_Y = worldMap.tileY(row, x);
                        villager.draw(g, iso_X, iso_Y);
                        // interact stored the target cell in count and level, so the avatar
                        // overlay runs only for the object the player is facing. It also requires
                        // type to equal getCost and either Turn.busy or no text or options box
                        // open.
                        if (villager.count == row
                        		&& villager.level == x && GameData.interacting 
                        		&& villager.type == villager.getCost()
                        		&& (Turn.busy
                                || (!GameData.textShown && !GameData.optionsShown))) {
                            avatar.update(g, villager);
                        }
                        // While the job status is 1, the object whose cost matches the workplace
                        // formula gets a sign every fourth frame. The clip is reset first so the
                        // sign can extend above the tile.
                        if (activities.job.getStatus() == 1  && GameData.jobCategory != -1) {
                            if (villager.getCost() == ((4 * GameData.jobCategory) + 15) + GameData.jobLevel){
                                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                                if (GameData.frame % 4 == 0) {
                                    g.drawImage(this.signImage, worldMap.tileId(row, x) - 10, worldMap.tileY(row, x) - 40, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
        g.setColor(0, 0, 0);
        if (GameData.textShown) {
            dialog.drawTextBox(g, 7);
        }
        paintClock(g);
       
        if (GameData.optionsShown) {
            dialog.drawOptions(g, 7);
        }
    }


    /**
     * The two arguments go straight to worldMap.move; PlayerController passes a direction code of
     * 1 to 4 and a distance. Objects count as nearby when both coordinates lie within 2 of the map
     * offset, which maps them to grid indexes 1 to 5. For example, an object at offsetX + 2 gets
     * index 5. Objects on cells that are not highlighted are skipped.
     */
    public static void populateCells(int offsetX, int offsetY) {
        worldMap.move(offsetX, offsetY);
        walkGrid = worldMap.edgeFrames;
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 7; col++) {
                for (int slot = 0; slot < 3; slot++) {
                    
                    cellFlags[row][col][slot] = 0;
                }
            }
        }
        villager.items.removeAllElements();
        for (int index = 0; index < World.objects.length; index++) {
            int[] newArray = new int[5];
            if (((World.objects[index][1] > MapView.offsetY - 3 ? 1 : 0) & (World.objects[index][1] < MapView.offsetY + 3 ? 1 : 0) & (World.objects[index][0] > MapView.offsetX - 3 ? 1 : 0) & (World.objects[index][0] < MapView.offsetX + 3 ? 1 : 0))!= 0) {
                int col = (World.objects[index][0] - MapView.offsetX) + 3;
                int row =  (World.objects[index][1] - MapView.offsetY) + 3;
                if (worldMap.grid.cells[col][row].highlighted) {
                    for (int slot = 0; slot < 3; slot++) {
                        if (cellFlags[col][row][slot] == 0) {
                            // The items size is read before addElement, so it equals the index the
                            // new entry receives. A fourth object in the same cell finds no free
                            // slot but is still added to the list.
                            cellFlags[col][row][slot] = 10 + villager.items.size();
                            break;
                        }
                    }
                    for (int z = 0; z < 5; z++) {
                        newArray[z] = World.objects[index][z];
                    }
                    villager.items.addElement(newArray);
                    // A value t in field 3 below 70 is written as t + 60. PlayerController then
                    // sees a code above 60, and interact subtracts 60 again for codes up to 124.
                    if (newArray[3] < 70) {
                        walkGrid[(newArray[0] - MapView.offsetX) + 3][(newArray[1] - MapView.offsetY) + 3] = (byte) (newArray[3] + 60);
                    }
                }
            }
        }
    }

    private void paintHeader(Graphics g) {
        g.drawImage(this.infoPanel, 0, 0, 0);
        g.setColor(172, 238, 197);
        String username = " \u6a21\u62df\u4eba\u751f\u4e4b";
        g.drawString(username, 120, 1, 17);

        for (int i = 0; i < 5; i++) {
            // Each bar is stat / 72 long, so the cap of 7200 gives 100, the width of the clip band
            // used when the panel was built.
            dialog.drawHealthBar(g, GameData.stats[i] / 72, 14, 3 + (11 * i));
        }
        g.setColor(255, 255, 255);
        // A jobCategory of -1 means no job and shows a fixed string; otherwise the title comes
        // from the jobTitles table by category and level.
        if (GameData.jobCategory == -1) {
            g.drawString("无业游民", 120, 41, 17);
        } else {
            g.drawString(activities.assets.jobTitles[GameData.jobCategory][GameData.jobLevel], 120, 41, 17);
        }
    }

    /**
     * Draws n with digit frames 5 pixels apart, left-padding with frame 0 up to total digits. Day
     * 7 with total 2 draws a 0 at x and the 7 at x + 5. A total of 1 never pads.
     */
    private void paintNumber(Graphics g, int n, int x, int y, int total) {
        String text = String.valueOf(n);
        
        if (text.length() < total) {
            for (int i = 0; i < total - text.length(); i++) {
                this.mathDigits.drawFrameAt(g, x + (5 * i), y, 0);
                x += 5 * (i + 1);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            // Subtracting 48, the code of '0', turns each decimal character into its frame index 0
            // to 9.
            int m = text.charAt(i) - 48;
            this.mathDigits.drawFrameAt(g, x + (5 * i), y, m);
        }
    }

    /**
     * Each rollover cascades at most one step per call: minute to hour inside the 15-frame check,
     * then hour to day, day to month, month to year, with the year wrapping at 100. The day limit
     * uses the fixed table, so February always has 29 days. The bar image is rebuilt only when
     * dirty. The minute is drawn straight onto g every call, outside the cache, so minute changes
     * need no cache redraw.
     */
    private void paintClock(Graphics g) {
        if (GameData.frame % 15 == 0) {
        	GameData.minute++;
            if (GameData.minute >= 60) {
                    
            	GameData.hour++;
            	GameData.minute = 0;
                this.needsRedraw = true;
                if (GameData.jobCategory != -1) {
                    // The reminder appears on the hour before the job's first workHours entry;
                    // weekday 6 gets a different message instead.
                    if (GameData.hour == activities.assets.workHours[GameData.jobCategory][0] - 1) {
                        if (GameData.weekday != 6) {
                            dialog.showTextPage("还有一个小时就是到上班时间拉", 156, 3, true);
                        } else {
                            dialog.showTextPage("今天是周日，出去逛一逛？",  160, 3, true);
                        }
                    }
                }
            }
        }
        if (GameData.hour >= 24) {
            GameData.dayCount++;
            GameData.day++;
            GameData.hour = 0;
            GameData.weekday =  (GameData.weekday + 1) % 7;
            this.needsRedraw = true;
        }
        // A day rolls over once it passes the month's length: day 32 in month 1 exceeds 31, so
        // month becomes 2 and day resets to 1.
        if (GameData.day >= this.daysInMonth[GameData.month - 1] + 1) {
            GameData.month++;
            GameData.day = 1;
            this.needsRedraw = true;
        }
        if (GameData.month > 12) {
            GameData.year++;
            GameData.month = 1;
        }
        if (GameData.year >= 100) {
            GameData.year = 0;
        }
        if (GameData.minute != this.lastSecond) {
            gameData.decayStats();
            this.lastSecond = GameData.minute;
        }
        if (this.lastScore != GameData.money) {
            this.needsRedraw = true;
            this.lastScore = GameData.money;
        }
        if (this.needsRedraw) {
            // The background image is loaded on every redraw, then the day, month and year are
            // drawn with two digits, money without padding, the weekday as a frame of the day
            // strip, and the hour.
            this.statusBarGraphics.drawImage(GameData.loadImage("/res/schedule_1.png"), 0, 0, 20);
            this.paintNumber(this.statusBarGraphics, GameData.day, 132, 3, 2);
            this.paintNumber(this.statusBarGraphics, GameData.month, 147, 3, 2);
            this.paintNumber(this.statusBarGraphics, GameData.year, 162, 3, 2);
            this.paintNumber(this.statusBarGraphics, GameData.money, 16, 3, 1);
            this.dayDigits.setDrawPosition(113, 3);
            this.dayDigits.drawFrame(this.statusBarGraphics, GameData.weekday);
            this.paintNumber(this.statusBarGraphics, GameData.hour, 67, 3, 2);
            this.needsRedraw = false;
        }
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.drawImage(this.statusBar, 0, GameData.screenHeight - 11, 20);
        this.paintNumber(g, GameData.minute, 80, 212, 2);
    }
}
