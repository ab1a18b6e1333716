/*
 * Draws single frames cut from a sprite sheet laid out as a grid of width × height cells, and
 * plays animations, each a list of frame indices with a delay and its own tick counter. advance
 * steps a counter and wraps it at frame count × delay, and drawing shows the list entry at counter
 * / delay. setSheet must run before any drawing because it sets the column count that turns a
 * frame index into a grid cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Layer {
    
    /**
     * Room for ten animations; entry i is the list of sheet frame indices for animation i.
     */
    public int[][] frames;
    
    public int[] frameCounters;
    
    public int animationCount = 0;
    
    public int current = 0;
    public int[] frameDelays;
    
    public int columns;
    
    public Image sheet;
    
    private int anchorX = 0;
    private int anchorY = 0;
    
    public AnimatedSprite(Image sheetImage, int frameWidth, int frameHeight) {
        
        this(frameWidth, frameHeight);
        
        setSheet(sheetImage);
    }
    
    public AnimatedSprite(int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);
        
        frames = new int[10][];
        
        frameCounters = new int[10];
        
        frameDelays = new int[10];
    }
    
    public final void setSheet(Image sheetImage) {
        
        if (sheet != null) {
            sheet = null;
        }
        
        sheet = sheetImage;
        
        // A 96 px wide sheet with 32 px frames gives 3 columns, so frame 4 sits at column 1, row
        // 1.
        columns = sheet.getWidth() / width;
        sheet.getHeight();
    }
    
    public final void drawFrame(Graphics g, int frameIndex) {
        drawGridCell(g, frameIndex % columns, frameIndex / columns);
    }
    
    private void drawGridCell(Graphics g, int col, int row) {
        drawSheetCell(g, x, y, col, row);
    }
    
    private void drawSheetCell(Graphics g, int drawX, int drawY, int col, int row) {
        
        // Clipping to one cell and drawing the whole sheet shifted by the cell's offset shows only
        // that frame; the clip then goes back to the full screen.
        g.setClip(drawX, drawY, width, height);
        g.drawImage(sheet, drawX - col * width, drawY - row * height, 20);
	g.setClip(0,0,GameData.screenWidth,GameData.screenHeight);
    }
    
    public final void drawFrameAt(Graphics g, int drawX, int drawY, int frameIndex) {
        
        // Unlike drawFrame, the anchor is subtracted here, so the anchor point lands on drawX,
        // drawY.
        drawSheetCell(g, drawX - anchorX, drawY - anchorY, frameIndex % columns, frameIndex / columns);
    }
    
    public final void addAnimation(int[] animationFrames, int frameDelay) {
        
        frameDelays[animationCount] = frameDelay;
        
        frames[animationCount] = animationFrames;
        
        frameCounters[animationCount] = 0;
        
        animationCount++;
    }
    
    public final void drawAnimationAt(Graphics g, int drawX, int drawY, int animationIndex) {
        
        // With frames {5, 6} and delay 3, counter values 0 to 2 show frame 5 and 3 to 5 show frame
        // 6; the delay must be at least 1 because both drawing and advance divide by it.
        drawFrameAt(g, drawX, drawY, frames[animationIndex][frameCounters[animationIndex] / frameDelays[animationIndex]]);
    }
    
    public final void drawCurrent(Graphics g) {
        
        drawFrame(g, frames[current][frameCounters[current] / frameDelays[current]]);
    }
    
    public final void move(int dx, int dy) {
        
        x += dx;
        y += dy;
    }
    
    public final void setAnchor(int anchorPointX, int anchorPointY) {
        
        anchorX = anchorPointX;
        anchorY = anchorPointY;
    }
    
    public final int getDrawX() {
        
        return x + anchorX;
    }
    
    public final int getDrawY() {
        
        return y + anchorY;
    }
    
    public final void setDrawPosition(int drawX, int drawY) {
        
        x = drawX - anchorX;
        y = drawY - anchorY;
    }
    
    public final void advance(int animationIndex) {

        // In that example the counter cycles 0 to 5 and then back to 0, replaying the list.
        frameCounters[animationIndex] = ((frameCounters[animationIndex] + 1) % (frames[animationIndex].length * frameDelays[animationIndex]));
    }
    
    public final void advanceCurrent() {
        advance(current);
    }
    
    public final void advanceAll() {
        
        for (int i = 0; i < animationCount; i++) {
            advance(i);
        }
    }
    
    public final void setFrameCounter(int counterValue) {
        frameCounters[current] = counterValue;
    }
}
