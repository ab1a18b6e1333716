/*
 * Holds one map element's numeric type, its stat arrays and its preloaded sprites, and draws it.
 * setType picks the option table from the type through selectTable. setIndex copies a reference to
 * one stored int[] from items into stats, whose slot 4 picks the sprite that draw uses and whose
 * slot 2 is passed to that sprite as its delay. draw records the screen position that drawExtra
 * reuses for cast or action overlays, so draw must run first within a frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 表示地图中的一个格子（场景元素），可以是固定场景、人或事件点。
 * 具有绘制、状态管理和交互逻辑
 */
public final class Cell {
    /** 格子类型（用于事件或行为判断） */
    public int type = -1;

    /** 状态数据集合（每项为一个状态属性数组） */
    public Vector items;

    /** 当前激活的状态索引 */
    private int index;

    /** 当前状态的属性值（由 items 中的某一项填充） */
    private int[] stats = new int[5];

    public int count;

    public int level;

    /**
     * 对话选项表（由 type 决定）
     */
    public int[] table;

    /**
     * Each sprite is built once in init; draw chooses among idle, act, walk, hit, run and dead by
     * stats[4], while cast and act also serve drawExtra.
     */
    private AnimatedSprite idleSprite;

    private AnimatedSprite walkSprite;

    private AnimatedSprite runSprite;

    private AnimatedSprite actSprite;

    private AnimatedSprite hitSprite;

    private AnimatedSprite castSprite;

    private AnimatedSprite deadSprite;
    

    /** 最近一次绘制时的屏幕坐标 */
    public int posX;
    public int posY;
    
    /** NPC 序号（type - 51） */
    public int sub;
    

    /**
     * 构造函数：初始化状态容器和动画
     */
    public Cell() {
        init();
    }
    
    /**
     * Only cast and act get animation groups, and drawExtra indexes them in the order they are
     * added: cast 0 = frames 0-2, 1 = 3-5, 2 = 6-8; act 0 = frame 2, 1 = frames 3, 7, 8.
     */
    private void init(){
    	// 状态数据容器
        items   = new Vector();
    	
    	 // 初始化动画管理器
        idleSprite    = new AnimatedSprite(GameData.createImageById(1), 30, 53);
        idleSprite.setAnchor(15, 45);

        actSprite     = new AnimatedSprite(GameData.createImageById(2), 30, 40);
        actSprite.setAnchor(15, 32);

        runSprite     = new AnimatedSprite(GameData.createImageById(5), 20, 35);
        runSprite.setAnchor(10, 48);

        walkSprite   = new AnimatedSprite(GameData.createImageById(3), 24, 24);
        walkSprite.setAnchor(12, 22);

        hitSprite     = new AnimatedSprite(GameData.createImageById(4), 20, 24);
        hitSprite.setAnchor(10, 34);

        deadSprite    = new AnimatedSprite(GameData.createImageById(9), 24, 35);
        deadSprite.setAnchor(11, 32);

        castSprite    = new AnimatedSprite(GameData.createImageById(10), 30, 54);
        castSprite.setAnchor(15, 45);

        // 定义常用帧动画播放组
        castSprite.addAnimation(new int[]{0, 1, 2}, 6);
        castSprite.addAnimation(new int[]{3, 4, 5}, 6);
        castSprite.addAnimation(new int[]{6, 7, 8}, 6);

        actSprite.addAnimation(new int[]{2}, 6);
        actSprite.addAnimation(new int[]{3, 7, 8}, 6);
    }
    

    /**
     * 绘制当前格子对应的状态动画
     * @param g 图形上下文
     * @param x 屏幕 X 坐标
     * @param y 屏幕 Y 坐标
     */
    public final void draw(Graphics g, int x, int y) {
        // drawExtra takes no coordinates, so it draws at the position saved here.
        this.posX = x;
        this.posY = y;
        // stats starts as all zeros, so before any setIndex call the idle sprite is drawn with
        // delay 0; values outside 0-5 draw nothing.
        switch (stats[4]) {
        case 0:
        	idleSprite.drawFrameAt(g, x, y, this.getDelay()); 
        	break;
        case 1: 
        	actSprite.drawFrameAt(g, x, y, this.getDelay()); 
        	break;
        case 2: 
        	walkSprite.drawFrameAt(g, x, y, this.getDelay()); 
        	break;
        case 3: 
        	hitSprite.drawFrameAt(g, x, y, this.getDelay()); 
        	break;
        case 4: 
        	runSprite.drawFrameAt(g, x, y, this.getDelay()); 
        	break;
        case 5: 
        	deadSprite.drawFrameAt(g, x, y, this.getDelay()); 
        	break;
        default:
        	break;
        }
    }
    
    /**
     * Type 1-14 gives actionGroups[type-1], and 15-30 all share actionGroups[14]; above 50, 55
     * gives shop table 2, 56 gives 6, 62 gives 3, and any other value gives 0. Types up to 0 and
     * 31-50 leave table unchanged. Example: type 55 gives shopItems[2] and sub 4.
     */
    private void selectTable() {
		int id = 0;
		if (type >= 1 && type <= 14) {
			id = type - 1;
			table = GameTables.actionGroups[id]; // 通过 typeID 获取对应的 actions 数组
		} else if (type >= 15 && type <= 30) {
			id = 1 + 13; // 偏移量，代表“工作中”
			table = GameTables.actionGroups[id];
		} else if (type > 50) {
			id = 0;
			if (type >= 51 && type <= 54)
				id = 0;
			if (type == 55) {
				id = 2;
			}
			if (type == 62) {
				id = 3;
			}
			if (type == 56) {
				id = 6;
			}
			table = GameTables.shopItems[id];
		}
		if (type >=51) {
			sub=type-51;
		}
	}
    
    public final void setTable(int id) {
		table = GameTables.shopItems[id];
	}
    
    public final void setType(int id) {
		type = id;
		selectTable();
	}
    
    /**
     * The cast keeps the stored array itself, so later edits to that items entry show up in draw;
     * an index outside the Vector throws ArrayIndexOutOfBoundsException.
     */
    public final void setIndex(int id) {
      	index=id;
      	stats=(int[])items.elementAt(index);
    }

    /**
     * 获取当前状态的动画帧延迟时间
     * @return 延迟帧数
     */
    private int getDelay() {
        return stats[2];
    }

    /**
     * 获取当前状态属性数组的第 4 项
     */
    public final int getCost() {
        return stats[3];
    }

    /**
     * 执行额外的动画或视觉效果（如施法、动作等）
     * @param g 图形上下文
     */
    public final void drawExtra(Graphics g) {
        // Only types 3, 4 and 5 draw anything; 3 and 4 also clear ActivityManager.isPainting,
        // which Turn.finish sets back to true.
        switch (type) {
        case 3:
            ActivityManager.isPainting = false;
            // The drawn and the advanced cast group are the same: group 1 for a male player and
            // group 0 otherwise.
            if (GameData.isMale) {
              castSprite.drawAnimationAt(g, posX, posY, 1);
              castSprite.advance(1);
            } else {
              castSprite.drawAnimationAt(g, posX, posY, 0);
              castSprite.advance(0);
            }
            break;
        case 5:
        	// Group 2 is drawn two pixels lower than the stored position and, unlike types 3 and
        	// 4, leaves isPainting unchanged.
        	castSprite.drawAnimationAt(g, posX, posY+2,2);
        	castSprite.advance(2);
        	break;
        case 4:
            ActivityManager.isPainting = false;
            // Act group 0 is offset 16 left and 8 up, group 1 sits at the position, and advanceAll
            // then steps both.
            actSprite.drawAnimationAt(g, posX - 16, posY - 8, 0);
            actSprite.drawAnimationAt(g, posX, posY, 1);
            actSprite.advanceAll();
            break;
        default:
            
            break;
        }
    }
}
