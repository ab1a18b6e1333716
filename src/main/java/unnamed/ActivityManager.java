/*
 * Owns the player sprite, the per-activity stat table and the current Career, and GameView shares
 * one instance through its static activities field. The constructor builds the lookup tables,
 * passes the slot and frame tables to the sprite and creates the Career from GameData's job
 * fields; updateJob later resyncs the sprite and job from GameData. GameView paints the walking
 * player through render. Activity scenes draw through drawActivity. PlayerController drives
 * per-tick movement through moveSprite, whose tick 5 also shifts GameData's window and map
 * coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActivityManager {

    /**
     * Cleared by drawActivity and checked by GameView.paintScene before it calls render, so once
     * an activity has been drawn the walking player stops being painted until the flag is set true
     * again.
     */
    public static boolean isPainting = true;
    public PlayerSprite tiles;

    public GameTables assets;
    
	public Career job;
    public int[][] statDeltas;
    
	/**
	 * Seven rows are passed to the sprite together with frameCounts at construction. The first
	 * four rows hold eight entries and the last three hold two each. frameCounts keeps one entry
	 * per row at the same index.
	 */
	public int[][] slotsByType;
    /**
     * drawActivity reads only entries 0 and 2, which select frames 3 and 8.
     */
    private int[] spriteIndexes;
    
    public  int[] frameCounts;

    public ActivityManager(GameView currentGameCanvas) {
    	// One row per activity id, starting at id 1, with five stat deltas in stats order.
    	// Stats are in units of 72 per bar step, so 144 is two steps.
    	statDeltas = new int[][] {
                {144, 0, 0, 0, 0},
                {0, 0, 0, 0, 144},
                {0, 0, 0, 108, 0},
                {0, 36, 0, 0, 0},
                {0, 0, 72, 0, 0},
                {0, 18, 0, 0, 0},
                {0, 0, 3, 0, 0},

                {-3, 0, 0, 0, 0},
                {-3, 0, 0, 0, 0},

                {0, 0, 12, 0, 0},
                {0, 0, 0, 108, 0}};

        slotsByType = new int[][] {
                new int[]{0, 0, 1, 1, 1, 2, 2, 2},
                new int[]{5, 5, 6, 6, 6, 7, 7, 7},
                new int[]{10, 10, 11, 11, 11, 12, 12, 12},
                new int[]{15, 15, 16, 16, 16, 17, 17, 17},
                new int[]{13, 14},
                new int[]{18, 19},
                new int[]{1, 2},
        };        
        this.spriteIndexes = new int[] {3, 4, 8, 9};
        // drawActivity animates with ids 4, 5 and 6, which line up with the entries holding 6, 6
        // and 3.
        this.frameCounts = new int[] {1, 1, 1, 1, 6, 6, 3};
        
        // assets must be assigned before the Career is built below, because that constructor
        // receives this reference.
        this.assets = new GameTables();
        this.tiles = new PlayerSprite(24, 35);
        this.tiles.setPositions(this.slotsByType, this.frameCounts);
        this.job = new Career(this.assets, GameData.jobCategory, GameData.jobLevel);
        this.tiles.setAnchor(12, 36);
    }

    public final void updateJob() {
        this.tiles.setImages(GameData.isMale, GameData.hairStyle, GameData.clothesStyle, GameData.pantsStyle, 0);
        this.job.setJob(GameData.jobCategory, GameData.jobLevel);
    }


    public final void render(Graphics g) {
        int time = GameData.heldDirection;
        this.tiles.setDirection(time);
        this.tiles.paintSelf(g);
    }

    /**
     * Cases 4, 7 and 11 ignore x and y and replay animation 5 at the sprite's current draw
     * position. Each animated case draws and then advances, so successive calls step through the
     * frames. Ids 9 and 10 and any unknown id draw nothing, but isPainting is still cleared first.
     */
    public final void drawActivity(Graphics g, int act, int x, int y) {
        isPainting = false;
        switch (act) {
            case 1:
                this.tiles.drawAnimationAt(g, x + 2, y + 12, 4);
                this.tiles.advance(4);
                return;
            case 2:
                this.tiles.drawFrameAt(g, x, y + 13, this.spriteIndexes[2]);
                return;
            case 3:
                this.tiles.drawFrameAt(g, x, y + 11, this.spriteIndexes[0]);
                return;
            case 4:
                this.tiles.drawAnimationAt(g, this.tiles.getDrawX(), this.tiles.getDrawY(), 5);
                this.tiles.advance(5);
                return;
            case 5:
                this.tiles.drawFrameAt(g, x - 45, y + 35, this.spriteIndexes[0]);
                return;
            case 6:
                this.tiles.drawAnimationAt(g, x + 10, y - 5, 6);
                this.tiles.advance(6);
                return;
            case 7:
                this.tiles.drawAnimationAt(g, this.tiles.getDrawX(), this.tiles.getDrawY(), 5);
                this.tiles.advance(5);
                return;
            case 8:
                this.tiles.drawFrameAt(g, x - 35, y + 10, this.spriteIndexes[0]);
                return;
            case 11: 
                this.tiles.drawAnimationAt(g, this.tiles.getDrawX(), this.tiles.getDrawY(), 5);
                this.tiles.advance(5);
                return;
            default:
            	
        }
    }

    
    
    /**
     * The stat check runs first, so its message wins when both checks would fail. Any positive
     * stats argument requires all five stats to be at least 720, which is ten bar steps of 72. The
     * money check fails only when money would go negative: money 500 with price 600 gives -100 and
     * is refused, while a price equal to money is allowed.
     */
    public static boolean canAfford(int price, int stats) {
        if (stats > 0) {
            for (int i = 0; i < 5; i++) {
                if (GameData.stats[i] < 720) {
                    GameView.dialog.showTextPage("状态太低,无法完成...", 160, 3, true);
                    return false;
                }
            }
        }
        if (GameData.money - price < 0) {
            GameView.dialog.showTextPage( "金钱不足...", 160, 3, true);
            return false;
        }
        return true;
    }

    /**
     * The current job's workplace slot is 4 * jobCategory + 15 + jobLevel; for category 1, level 2
     * that is 21, the same formula paintScene uses for the sign. Any other slot returns 1. Career
     * status 0 returns 2 and status 2 returns 5; only otherwise is work() called, giving 3 on true
     * and 4 on false.
     */
    public final int jobStatus(int slot) {
        if (slot != ((4 * GameData.jobCategory)+ 15) + GameData.jobLevel) {
            return 1;
        }
        if (this.job.getStatus() == 0) {
            return 2;
        }
        if (this.job.getStatus() == 2) {
            return 5;
        }
        if (this.job.work()) {
            return 3;
        }
        return 4;
    }

    /**
     * i is the 1-based activity id, so id 1 reads row 0. Only the upper bound is clamped: a stat
     * at 7150 plus 144 becomes 7294 and is cut to 7200, while the negative rows have no lower
     * limit applied here.
     */
    public final void applyStats(int i) {
        for (int idx = 0; idx < 5; idx++) {
            int[] iArr = GameData.stats;
            iArr[idx] = iArr[idx] + this.statDeltas[i - 1][idx];
            if (GameData.stats[idx] > 7200) {
                GameData.stats[idx] = 7200;
            }
        }
    }

    /**
     * Returns the table row itself rather than a copy, so writes through the result change what
     * applyStats adds later.
     */
    public final int[] getStatDelta(int index) {
        return this.statDeltas[index - 1];
    }

    public final void setJob(int jobId) {
        this.job.setCategory(jobId);
    }

    /**
     * i is PlayerController's moveCooldown, counting 8 down to 1 over a walking step. Every tick
     * moves by (x, y) except tick 1, which uses (z, y); for pendingTool 1 that is seven moves of
     * (2, -1) and one of (1, -1). On tick 5 the logical cell changes: dirX is added to the row
     * fields and dirY to the column fields, matching how resolveDirection indexes walkGrid.
     */
    public final void moveSprite(int i, int x, int y, int z) {
        if (i == 1) {
            this.tiles.move(z, y);
            this.tiles.advanceCurrent();
        } else {
            this.tiles.move(x, y);
            this.tiles.advanceCurrent();
        }
        if (i == 5) {
            GameData.windowRow += PlayerController.dirX;
            GameData.mapRow += PlayerController.dirX;
            GameData.windowCol += PlayerController.dirY;
            GameData.mapCol += PlayerController.dirY;
        }
    }

}
