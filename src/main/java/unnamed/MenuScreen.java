/*
 * Runs the title, character-creation and pause menus as a state machine held in the static state
 * field: -3 loading, -2 splash, -1 character creation, 0 main or pause menu, 2 ranking, 3 save, 4
 * load, 5 about, 6 help, 7 success screen, 8 paused. handleKey turns key codes into moveCursor or
 * confirmSelection calls, which change cursor, subIndex and state, mostly through setState; paint
 * draws whatever the current state selects. Confirming a new character copies the choices into
 * GameData, restarts GameView and clears inGame. Because state, cursor, inGame and splashTimer are
 * static, every instance shares them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    
    public static boolean inGame;
    /**
     * Selected row on the current screen; setState resets it to 0 and moveCursor wraps it within
     * that screen's option count.
     */
    public static int cursor = 0;
    private Font font;
    /**
     * Counts down once per paint on the splash screen, starting at 60.
     */
    public static int splashTimer;
    public static int state;
    public GameView game;
    /**
     * Character-creation step: 0 gender, 1 hair, 2 clothes, 3 pants, 4 confirm; -1 when no
     * creation is in progress.
     */
    public int subIndex;
    public String[] mainMenuItems;
    public String[] pauseMenuItems;
    public String[] roleNames;
    /**
     * Set by every cursor move and confirm; in character creation paint reloads the player's
     * sprite images once and clears it, so the images are not rebuilt every frame.
     */
    public boolean needsRefresh;
    private Image background;
    private Image background2;
    private Image openImage;
    private Image arrowImage;
    private Image logoImage;
    private Image logoNewImage;
    private Image logoTextImage;
    public ActivityManager player;
    public boolean isMale;
    public int clothesStyle;
    public int pantsStyle;
    public int hairStyle;
    public GameSaver saveData;
    static {
        inGame = false;
        cursor = 0;
        splashTimer = 60;
        state = -2;
    }
    
    public MenuScreen(GameView game) {
        
        this.font = Font.getFont(0, 1, 8);
        this.subIndex = -1;
        this.mainMenuItems = new String[]{ "开始游戏", "游戏积分", "载  入", "关  于", "帮  助", "退  出" };
        this.pauseMenuItems = new String[]{ "返回游戏", "重新开始", "游戏积分", "保 存", "载  入", "关  于", "帮  助", "退  出" };
        this.roleNames = new String[]{ "老板", "科长", "经理", "校长", "店员" ,"玩家 "};
        this.needsRefresh = false;
        this.isMale = true;
        this.clothesStyle = 0;
        this.pantsStyle = 0;
        this.hairStyle = 0;
        int[] assetThresholds = {30000, 27000, 26000, 25000, 24000, 20000};
        int[] assetIds = {90, 80, 70, 60, 40, 20};
        this.game = game;
        // The ActivityManager shared through GameView, so appearance previews and job updates act
        // on the game's own player.
        this.player = GameView.activities;
        this.player.updateJob();
        inGame = true;
        GameData.gameStarted = false;
        
        // If an image fails to load, only the stack trace is printed; that image and every one
        // after it stay null.
        try {
            this.background = Image.createImage("/res/background.png");
            this.background2 = Image.createImage("/res/background2.png");
            this.openImage = Image.createImage("/res/open.png");
            this.arrowImage = Image.createImage("/res/arrow.png");
            this.logoImage = Image.createImage("/res/logo.png");
            this.logoNewImage = Image.createImage("/res/logoNew.png");
            this.logoTextImage = Image.createImage("/res/logoString.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        this.saveData = new GameSaver();
    }
    
    public final void paint(Graphics g) {
        
        // Every state above -2 shares a backdrop: 11 × 14 tiles of 16 px cover 176 × 224 px, with
        // the title and two rules drawn on top.
        if (state > -2) {
            g.setFont(font);
            g.setColor(255, 255, 255);
            g.setClip(0,0,GameData.screenWidth,GameData.screenHeight);
            for (int col = 0; col < 11; col++) {
                for (int row = 0; row < 14; row++) {
                    g.drawImage(background, 16 * col, 16 * row, 0);
                }
            }
            
            g.drawImage(logoTextImage, GameData.screenWidth / 2,22, 17);
            g.setColor(172, 238, 197);
            g.drawString(" 模  拟  人  生  之", GameData.screenWidth / 2,3, 17);
            g.setColor(145, 181, 188);
            g.drawLine(40, 20, 135, 20);
            g.drawLine(40, 47, 135, 47);
            g.setColor(187, 202, 204);
            g.drawString("M Y L I F E W O R K", GameData.screenWidth / 2, 46, 17);
            // Columns 2 to 8 and rows 4 to 12 of 16 px tiles span x 32 to 143 and y 64 to 207, the
            // area the two framing rectangles outline.
            if (state >= -1 && state < 2) {
                for (int col = 2; col < 9; col++) {
                    for (int row = 4; row < 13; row++) {
                        g.drawImage(background2, 16 * col, 16 * row, 0);
                    }
                }
                
                g.setColor(145, 181, 188);
                g.drawRect(31, 64, 113, 143);
                g.drawRect(32, 65, 111, 141);
            }
        }
        
        switch (state) {
            case -3:
                g.drawString("加载中.....", 60, 80, 20);
                return;
            case -2:
                // From 60, paints 60 to 36 show the first logo and 35 to 1 the second; at 0 the
                // opening image with its prompt remains.
                if (splashTimer > 35) {
                    g.drawImage(logoImage, 0, 0, 20);
                } else if (splashTimer > 0) {
                    g.drawImage(logoNewImage, 0, 0, 20);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawImage(openImage, 0, 0, 20);
                    g.drawString("按5键或中间键进入", GameData.screenWidth / 2,85, 17);
                }
                
                if (splashTimer > 0) {
                    --splashTimer;
                }
                return;
            case -1:
                g.setColor(188, 245, 239);
                g.drawString("请选择性别:", GameData.screenWidth / 2, 72, 17);
                g.drawString("    确  定 ?       ", GameData.screenWidth / 2 + 5, 177, 17);
                // Paint copies the cursor into the choice for the current step, so the selection
                // follows the arrow and is already stored when confirmSelection moves on.
                switch (this.subIndex) {
                    case 0:
                        g.drawImage(this.arrowImage, 55 + cursor * 30, 94, 20);
                        // Cursor 0 means male, 1 female; the arrow moves 30 px per option.
                        this.isMale = cursor == 0;
                        break;
                    case 1:
                        this.hairStyle = cursor;
                        g.drawImage(this.arrowImage, 45, 120, 20);
                        break;
                    case 2:
                        this.clothesStyle = cursor;
                        g.drawImage(this.arrowImage, 45, 140, 20);
                        break;
                    case 3:
                        this.pantsStyle = cursor;
                        g.drawImage(this.arrowImage, 45, 160, 20);
                        break;
                    case 4:
                        g.drawImage(this.arrowImage, GameData.screenWidth / 2 - 40, 177, 20);
                }
                
                if (this.needsRefresh) {
                    this.player.tiles.setImages(this.isMale, this.hairStyle, this.clothesStyle, this.pantsStyle, 0);
                    this.needsRefresh = false;
                }
                
                g.setColor(255, 255, 255);
                g.drawString("男     女", GameData.screenWidth / 2 - 20, 92, 20);
                g.drawString("头发", 110, 118, 20);
                g.drawString("衣服", 110, 138, 20);
                g.drawString("裤子", 110, 158, 20);
                g.setColor(141, 193, 16);
                g.fillRect(60, 118, 40, 54);
                g.setColor(0, 0, 0);
                g.fillRect(62, 120, 36, 50);
                // The preview plays animation 1 of the player's sprite, advancing one tick per
                // paint.
                this.player.tiles.drawAnimationAt(g, 80, 165, 1);
                this.player.tiles.advance(1);
                break;
            case 0:
                // The splash images are drawn only in state -2; clearing the references lets them
                // be collected once the menu appears.
                if (this.openImage != null) {
                    this.openImage = null;
                }
                
                if (this.logoImage != null) {
                    this.logoImage = null;
                }
                
                if (this.logoNewImage != null) {
                    this.logoNewImage = null;
                }
                
                g.setColor(188, 245, 239);
                int i;
                // Before a game starts the six-item main menu shows, afterwards the eight-item
                // pause menu; moveCursor wraps with the same counts.
                if (!GameData.gameStarted) {
                    for (i = 0; i < this.mainMenuItems.length; ++i) {
                        g.drawString(this.mainMenuItems[i], GameData.screenWidth / 2, 17 * i + 68, 17);
                    }
                } else {
                    for (i = 0; i < this.pauseMenuItems.length; ++i) {
                        g.drawString(this.pauseMenuItems[i], GameData.screenWidth / 2, 17 * i + 68, 17);
                    }
                }
                
                g.drawImage(this.arrowImage, 45, cursor * 17 + 70, 20);
                g.drawImage(this.arrowImage, 120, cursor * 17 + 70, 20);
                break;
            case 2:
                g.setColor(255, 255, 255);
                g.drawString("创业荣誉榜", GameData.screenWidth / 2,70, 17);
                g.drawString("排名", 14, 86, 20);
                g.drawString("职位", 55, 86, 20);
                g.drawString("资产(万)", 110, 86, 20);
                // Role names follow GameData.slotOrder and amounts come from
                // GameData.slotThresholds, while the rank column is always numbered 1 to 6.
                for (i = 0; i < GameData.slotThresholds.length; ++i) {
                    g.drawString(this.roleNames[GameData.slotOrder[i]], 55, 17 * (i + 2) + 78, 20);
                }
                
                for (i = 0; i < 6; ++i) {
                    g.drawString(String.valueOf(i + 1), 14, 17 * (i + 2) + 78, 20);
                }
                
                for (i = 0; i < GameData.slotThresholds.length; ++i) {
                    g.drawString(" " + GameData.slotThresholds[i], 118, 17 * (i + 2) + 78, 20);
                }           
                break;
            case 3:
                g.setColor(255, 255, 255);
                g.drawString("保    存", GameData.screenWidth / 2,90, 17);
                g.drawString("退    出", GameData.screenWidth / 2,120, 17);
                g.drawImage(this.arrowImage, 45, 90 + cursor * 30, 20);
                break;
            case 4:
                g.drawString("载    入",GameData.screenWidth / 2, 90, 17);
                g.drawString("返    回", GameData.screenWidth / 2,120, 17);
                g.drawImage(this.arrowImage, 45, 90 + cursor * 30, 20);
                break;
            case 5:
                g.setColor(255, 255, 255);
                // States 5 and 6 draw whichever text page showAbout or showHelp loaded into the
                // dialog.
                GameView.dialog.drawTextBoxAt(g, 0, 62);
                break;
            case 6:
                g.setColor(255, 255, 255);
                GameView.dialog.drawTextBoxAt(g, 0, 62);
                break;
            case 7:
                Font font2 = Font.getFont(0, 1, 16);
                g.setColor(255, 255, 0);
                g.setFont(font2);
                g.drawString("恭喜你创业成功", GameData.screenWidth / 2, 80, 17);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("成为" + this.player.assets.jobCategories[GameData.jobCategory] + "公司的老板", GameData.screenWidth / 2,110, 17);
                g.drawString("总资金：" + GameData.money, GameData.screenWidth / 2,130, 17);
                break;
            case 8:
                g.setColor(255, 255, 255);
                g.drawString("游戏暂停", GameData.screenWidth / 2, GameData.screenHeight / 2, 17);
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Finds how many options the current screen has and wraps cursor within them. Example: main
     * menu before a game, cursor 0, direction -1 gives (0 - 1 + 6) % 6 = 5, the last item.
     */
    private void moveCursor(int direction) {
        
        int maxIndex = 1;
        switch (state) {
            case -1:
                switch (this.subIndex) {
                    case 0:
                        maxIndex = 2;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        maxIndex = 3;
                        break;
                    default:
                        maxIndex = 1;
                }
                break;
            case 0:
                if (GameData.gameStarted) {
                    maxIndex = 8;
                } else {
                    maxIndex = 6;
                }
                break;
            case 3:
                maxIndex = 2;
                break;
            case 4:
                maxIndex = 2;
                break;
            // On text pages the direction scrolls the dialog, and an option count of 1 keeps
            // cursor at 0.
            case 5:
                GameView.dialog.scrollPage(direction);
                maxIndex = 1;
                break;
            case 6:
                GameView.dialog.scrollPage(direction);
                maxIndex = 1;
                break;
            // Screens without a list, such as ranking, success, pause, loading and splash, keep
            // cursor at 0.
            default:
                maxIndex = 1;
        }
        
        // Direction is halved in character creation, so the ±1 keys truncate to 0 and only the ±2
        // keys move. Example on the hair step: cursor 2, direction 2 gives (2 + 1 + 3) % 3 = 0.
        if (state == -1) {
            MenuScreen.cursor = (MenuScreen.cursor + direction / 2 + maxIndex) % maxIndex;
        } else {
            MenuScreen.cursor = (MenuScreen.cursor + direction + maxIndex) % maxIndex;
        }
        
        this.needsRefresh = true;
    }
    
    /**
     * Acts on the selected row for the current state; needsRefresh is set first so a character
     * preview reloads after the change.
     */
    private void confirmSelection() {
        
        this.needsRefresh = true;
	switch (state) {
	  case 0:
	    if (GameData.gameStarted) {
	      // Pause menu rows map to resume, restart, ranking, save, load, about, help and a last
	      // row that calls prepareAudio; the main menu has no resume or save row, so the remaining
	      // actions sit at lower rows.
	      switch (cursor) {
		case 0:
		  resumeGame();
		  break;
		case 1:
		  startNewGame();
		  break;
		case 2:
		  setState(2);
		  break;
		case 3:
		  setState(3);
		  break;
		case 4:
		  setState(4);
		  break;
		case 5:
		  showAbout();
		  break;
		case 6:
		  showHelp();
		  break;
		case 7:
		  this.game.prepareAudio();
	      }
	      
	    } else {
	      switch (cursor) {
		case 0:
		    startNewGame();
		    break;
		case 1:
		    setState(2);
		    break;
		case 2:
		    setState(4);
		    break;
		case 3:
		    showAbout();
		    break;
	        case 4:
		    showHelp();
		    break;
	        case 5:
		    this.game.prepareAudio();
	      }
	    }
            break;
	  case 2:
	    setState(0);
	    break;
	  case 3:
	    // Row 0 saves and then falls through to row 1, so both rows return to the menu.
	    switch (cursor) {
	      case 0:
		this.saveData.save();
	      case 1:
		setState(0);
	    }
	    break;
	  case 4:
	    switch (this.cursor) {
	      case 0:
		// Only a successful load enters the game: it is marked started, the loading state shows
		// while GameView restarts, and inGame turns false; a failed load stays on this screen.
		if (this.saveData.load()) {
		  GameData.gameStarted = true;
		  this.setState(-3);
		  this.game.restart();
		  this.subIndex = -1;
		  inGame = false;
		}
		break;
	      case 1:
		this.setState(0);
	    }
	    break;
	  case 7:
	    this.setState(2);
	    break;
	  case 8:
	    this.resumeGame();
	    return;
	  // Confirming on the splash goes to the main menu even while the logos are still counting
	  // down.
	  case -2:
	    this.setState(0);
	    break;
	  case -1:
	    switch (this.subIndex) {
	      case 0:
	      case 1:
	      case 2:
	      case 3:
		// Steps 0 to 3 move to the next choice, starting its cursor at option 0.
		++this.subIndex;
		this.cursor = 0;
		break;
	      case 4:
		// Confirming commits: the chosen look is copied into GameData before resetState and
		// restart run, creation ends with subIndex -1, and a welcome page opens in the dialog.
		GameData.gameStarted = true;
		this.setState(-3);
		GameData.isMale = this.isMale;
		GameData.hairStyle = this.hairStyle;
		GameData.clothesStyle = this.clothesStyle;
		GameData.pantsStyle = this.pantsStyle;
		GameData.resetState();
		this.game.restart();
		this.subIndex = -1;
		inGame = false;
		String message = "欢迎来到 模拟人生之激情创业 世界，在这里您可以体验到不同的工作经历，通过休息、吃饭等基本活动来提高自身的基本属性，同时也可以通过学习、演讲、锻炼、用电脑等高级活动来提高您的技能，希望您在创业的旅途中体验到人生的乐趣，祝您早日找到您理想中的职位！";
		GameView.dialog.showTextPage(message, 160, 3, true);
	    }
	}
        
    }
    
    /**
     * Loads the about text into the dialog and switches to state 5, where paint draws it and
     * direction keys scroll it.
     */
    private void showAbout() {
	
	String aboutText = "蓝海-中国地区发行商/n客服电话：/n  010-00000000-000/n客服E-mail：/nsupport@publisher.example/n网址：www.publisher.example/n内容提供商：青石工作室/n开发：ExampleSoft";
	GameView.dialog.showTextPage(aboutText, 165, 8, false);
	setState(5);
	
    }
    
    private void showHelp() {
	
	String helpText = "方向键/数字键2,4,6,8:控制人物移动/n左软键:菜单中选择。/n5键/中间键:选择/确定/暂停后返回游戏/n右软键:游戏中返回主选单。/n返回键:菜单中返回。/n7键:状态菜单调出/关闭。/n  选择站牌中的地点,可到达城镇另外的地方,家具有提升属性的功效,与人物对话可以找工作或触发随机事件";
	GameView.dialog.showTextPage(helpText, 165, 8, false);
	setState(6);
	
    }
    
    /**
     * Enters character creation at the gender step; setState(-1) has already reset the look to
     * male with style 0 for hair, clothes and pants.
     */
    private void startNewGame() {
        
        setState(-1);
        this.subIndex = 0;
        this.needsRefresh = true;
    }
    
    private void resumeGame() {
        
        inGame = false;
        cursor = 0;
        this.player.updateJob();
    }
    
    /**
     * Every state change resets cursor to 0, and entering character creation also restores the
     * default look.
     */
    private void setState(int newState) {
        
        state = newState;
        cursor = 0;
        if (newState == -1) {
            this.isMale = true;
            this.hairStyle = 0;
            this.clothesStyle = 0;
            this.pantsStyle = 0;
        }
        
    }
    
    /**
     * Keys 2 and 64 move the cursor by -1 and +1, keys 4 and 32 by -2 and +2; 256 confirms
     * everywhere, 8192 confirms except on the splash, and 32768 returns to state 0 and clears the
     * dialog except on the splash. Every key is reported as handled.
     */
    public final boolean handleKey(int key) {
        
        switch (key) {
            case 2:
                this.moveCursor(-1);
                break;
            case 4:
                this.moveCursor(-2);
                break;
            case 32:
                this.moveCursor(2);
                break;
            case 64:
                this.moveCursor(1);
                break;
            case 256:
                this.confirmSelection();
                break;
            case 8192:
                if (state != -2) {
                    this.confirmSelection();
                }
                break;
            case 32768:
                if (state != -2) {
                    this.setState(0);
                    GameView.dialog.clearAll();
                }
        }
        
        return true;
    }
}
