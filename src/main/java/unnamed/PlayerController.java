/*
 * Turns held direction input into grid movement made of 8-tick steps. handleKey records the held
 * direction and the facing. update, called from each scene paint, starts a step when idle and
 * reads the walkGrid code of the cell ahead through resolveDirection. Code 0 stops the step. Codes
 * 2 to 5 scroll the map one screen, codes 12 to 15 jump to the far edge, and code 1 walks through
 * ActivityManager.moveSprite on each tick. The static dirX and dirY are shared with
 * ActivityManager and interact.
 */
package unnamed;

public final class PlayerController {
    /**
     * The held direction captured when a step starts, 1 to 4; performAction uses it so that
     * changing keys mid-step does not alter the current step.
     */
    private int pendingTool = 0;
    /**
     * Ticks left in the current step: set to 8 at the start and decremented once per update while
     * moving.
     */
    private int moveCooldown = 0;
    private boolean isMoving = false;
    private int inputCode = 0;
    private GameView canvas;
    /**
     * Row and column offsets of the faced cell; dirX applies to the first index of walkGrid and to
     * the row fields.
     */
    public static int dirX;
    public static int dirY;

    public PlayerController(GameView currentCanvas) {
        this.canvas = currentCanvas;
    }

    public final void update() {
    	
       if (this.moveCooldown == 0 && GameData.heldDirection != 0) {
            this.isMoving = true;
            this.moveCooldown = 8;
            this.pendingTool = GameData.heldDirection;
        }
       // The code is resolved only on the first tick and while idle, so the same code drives all 8
       // ticks of a step.
       if((this.moveCooldown==8)|(this.moveCooldown==0))
    	   this.inputCode = resolveDirection(canvas.activities.tiles.selected);
        if (this.isMoving) {
            // A blocked cell sets the cooldown to 1; the decrement below brings it to 0 in the
            // same call, so the reset block ends the step at once.
            if (this.inputCode == 0) {
                this.isMoving = false;
                this.moveCooldown = 1;
            }
            // Screen-edge codes act only on the first tick. Code 2 places the player four columns
            // further right, lowers mapCol by one and repopulates with direction 1 and distance 5;
            // codes 3 to 5 mirror this on the other sides.
            if (this.inputCode >= 2 && this.inputCode <= 5&&this.moveCooldown==8) {
                switch (this.inputCode) {
                    case 2:
                        moveTo(GameData.windowRow, GameData.windowCol +4);
                        GameData.mapCol--;
                        GameView.populateCells(1, 5);
                        break;
                    case 3:
                        moveTo(GameData.windowRow, GameData.windowCol -4);
                        GameData.mapCol++;
                        GameView.populateCells(2, 5);
                        break;
                    case 4:
                        moveTo(GameData.windowRow + 4, GameData.windowCol );
                        GameData.mapRow--;
                        GameView.populateCells(3, 5);
                        break;
                    case 5:
                        moveTo(GameData.windowRow - 4, GameData.windowCol);
                        GameData.mapRow++;
                        GameView.populateCells(4, 5);
                        break;  
                }
            }
           
            // Codes 12 to 15 jump the player to the far edge at 5 or 1. Example: windowCol 2 with
            // code 12 gives distance 3 and lands on column 5.
            if (this.inputCode>= 12 && this.inputCode <= 15&&this.moveCooldown==8) {
                 int distance = 0;
                switch (this.inputCode) {
                    case 12:
                        distance = 5 - GameData.windowCol;
                        moveTo(GameData.windowRow, GameData.windowCol + distance);
                        GameData.mapCol-=2;
                        GameView.populateCells(1, distance + 2);
                        break;
                    case 13:
                        distance = GameData.windowCol - 1;
                        moveTo(GameData.windowRow, GameData.windowCol - distance);
                        GameData.mapCol +=2;
                        GameView.populateCells(2, distance + 2);
                        break;
                    case 14:
                        distance = 5 - GameData.windowRow;
                        moveTo(GameData.windowRow + distance, GameData.windowCol);
                        GameData.mapRow-=2;
                        GameView.populateCells(3, distance + 2);
                        break;
                   case 15:
                        distance = GameData.windowRow - 1;
                        moveTo(GameData.windowRow - distance, GameData.windowCol);
                        GameData.mapRow +=2;
                        GameView.populateCells(4, distance + 2);
                        break;
                }
                // Jumps also take the new room id from the map centre and reload the scene, which
                // realigns the sprite and repopulates with no shift.
                GameData.room = GameView.worldMap.centerTile;
                this.canvas.reloadScene();
            }
            // A walkable cell runs performAction on every tick of the step, so moveSprite sees the
            // cooldown values 8 down to 1.
            if (this.inputCode == 1) {
                performAction();
            }
            this.moveCooldown--;
        }
        // Checked after the decrement, so a step of 8 ticks resets on its last update and a new
        // step can begin on the next one.
        if (moveCooldown== 0) {
            this.canvas.activities.tiles.reset();
            this.pendingTool = 0;
            this.isMoving = false;
        }
    }

    /**
     * Facing 1 and 2 step the column by -1 and +1, and 3 and 4 step the row by -1 and +1. Any
     * other value leaves the previous offsets. The code is both stored in inputCode and returned.
     */
    private int resolveDirection(int tileType) {
        switch (tileType) {
            case 1:
                dirX = 0;
                dirY = -1;
                break;
            case 2:
                dirX = 0;
                dirY = 1;
                break;
            case 3:
                dirX = -1;
                dirY = 0;
                break;
            case 4:
                dirX = 1;
                dirY = 0;
                break;
        }
        this.inputCode = GameView.walkGrid[GameData.windowRow + dirX][GameData.windowCol+ dirY];
        return this.inputCode;
    }

    /**
     * Maps the step's direction to the (x, y, z) offsets moveSprite takes; with no pending
     * direction nothing moves.
     */
    private void performAction() {
        switch (this.pendingTool) {
            case 1:
                triggerActivity(2, -1, 1);
                return;
            case 2:
                triggerActivity(-2, 1, -1);
                return;
            case 3:
                triggerActivity(-2, -1, -1);
                return;
            case 4:
                triggerActivity(2, 1, 1);
                return;
        }
    }

    /**
     * Passes the cooldown as the first argument; moveSprite uses it to pick the tick-1 offset and
     * to update the grid position on tick 5.
     */
    private void triggerActivity(int currentAnimation, int playerId, int moveDirection) {
        this.canvas.activities.moveSprite(this.moveCooldown, currentAnimation, playerId, moveDirection);
    }

    /**
     * Sets the window cell and snaps the sprite to it, without touching mapRow or mapCol.
     */
    public static void moveTo(int targetX, int targetY) {
        GameData.windowRow = targetX;
        GameData.windowCol = targetY;
        GameView.activities.tiles.alignToCell(targetX, targetY);
    }

    /**
     * Only codes 61 to 124 count as objects. The target cell goes into villager.count and level,
     * which paintScene compares to decide where the avatar overlay runs, and the type is the code
     * minus 60.
     */
    private void interact() {
        if (this.inputCode > 60 && this.inputCode < 125) {
            GameView.villager.count = GameData.windowRow + dirX;
            GameView.villager.level = GameData.windowCol + dirY;
            GameView.villager.setType(this.inputCode - 60);
            GameData.interacting = true;
        }
    }

    /**
     * Key 0 clears the held direction; keys 2, 4, 32 and 64 set directions 1, 3, 4 and 2 and the
     * same facing value. Only keys 256 and 16384 return true.
     */
    public final boolean handleKey(int key) {
        switch (key) {
            case 0:
                GameData.heldDirection = 0;
                break;
            case 2:
                GameData.heldDirection = 1;
                this.canvas.activities.tiles.selected = 1;
                break;
            case 4:
                GameData.heldDirection = 3;
                this.canvas.activities.tiles.selected = 3;
                break;
            case 32:
                GameData.heldDirection = 4;
                this.canvas.activities.tiles.selected = 4;
                break;
            case 64:
                GameData.heldDirection = 2;
                this.canvas.activities.tiles.selected = 2;
                break;
            case 256:
                interact();
                return true;
            // Returns to menu state 0: it flags a menu refresh, clears the dialog and finishes the
            // avatar's turn.
            case 16384:
                MenuScreen.state = 0;
                MenuScreen.inGame = true;
                this.canvas.screenState.needsRefresh = true;
                canvas.dialog.clearAll();
                this.canvas.avatar.finish();
                return true;
        }
        return false;
    }
}
