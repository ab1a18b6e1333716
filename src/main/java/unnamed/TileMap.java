/*
 * Holds a grid of tile numbers and draws it in an isometric layout from one tile sheet. The
 * constructor checks that the sheet splits evenly into tiles, then initTiles records each tile's
 * sheet position, numbering from 1 so a cell value of 0 stays empty. setCell validates position
 * and tile number before storing; drawMap walks the grid, resolves negative numbers through the
 * alternate table and draws each tile clipped to its cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap extends Layer {

  private int tileHeight;
  
  public int tileWidth;
  private int rows;
  private int columns;
  private int[][] cells;
  public Image tileImage;
  private int tileCount;
  public int[] tileX;
  public int[] tileY;
  private int[] altIndices;
  private int altCount;    
  
  public TileMap(int gridColumns, int gridRows, Image tileSheet, int tileWidth, int tileHeight) {
    
    // Layer size is the grid in pixels, or -1 for a dimension whose count or tile size is below 1.
    super(gridColumns >= 1 && tileWidth >= 1 ? gridColumns * tileWidth : -1,
	  gridRows >= 1 && tileHeight >= 1 ? gridRows * tileHeight : -1);
	

    // For example a 64 × 32 sheet with 32 × 16 tiles passes and holds 2 × 2 = 4 tiles.
    if ((tileSheet.getWidth() % tileWidth != 0) ||	
	(tileSheet.getHeight() % tileHeight != 0))	
      throw new IllegalArgumentException();
    
    this.columns = gridColumns;
    this.rows = gridRows;
    this.cells = new int[gridRows][gridColumns];
    
    int numTilesAcross = tileSheet.getWidth() / tileWidth;
    int numTilesDown = tileSheet.getHeight() / tileHeight;
    int totalGridTiles = numTilesAcross * numTilesDown;
    // One extra slot because index 0 means an empty cell; with 4 tiles, numbers 1 to 4 are valid.
    initTiles(tileSheet, totalGridTiles + 1, tileWidth, tileHeight, true);
  }
  
  // Negative cell values refer to entries of the alternate index table
  private int altTile(int cellValue) {

    int altIndex = -cellValue;

    // Table slot 0 is never used, so -cellValue must lie between 1 and altCount - 1.
    if (this.altIndices == null || altIndex <= 0 || altIndex >= this.altCount)
	throw new IndexOutOfBoundsException();
      
    return altIndices[altIndex];
  }
  
  public final void setCell(int col, int row, int tileIndex) {

    if (col < 0 || col >= columns ||
	row < 0 || row >= rows)
      throw new IndexOutOfBoundsException();
    
    if (tileIndex > 0) {
      if (tileIndex >= this.tileCount)			    
	throw new IndexOutOfBoundsException();
    }
    else if (tileIndex < 0) {
      if (altIndices == null || -tileIndex >= altCount)
	throw new IndexOutOfBoundsException();
    }
 
    cells[row][col] = tileIndex;
  }
  
  
  
  public final void drawMap(Graphics g) {
    
    if (g == null)
      throw new NullPointerException();

    int drawX, drawY;     
 
    if (!visible) {
      return;
    }
    
    int col = 0;
    int row = 0;
    
    for (row = 0; row < cells.length; row++) {
	
        int cellsInRow = cells[row].length;             
 
	for (col = 0; col < cellsInRow; col++) {
 
	  // Isometric layout: rows step down-left, columns step down-right
	  drawX = x - row * (tileWidth / 2 + 1) + col * (tileWidth / 2 + 1);	  
	  drawY = y + row * (tileHeight / 2 - 4) + col * (tileHeight / 2 - 4);
	  
	  int theCell = 0;
 
	  theCell = cells[row][col];	    
	    
	  if (theCell != 0) {
	      
	    if (theCell < 0)
		theCell = this.altTile(theCell);
	      
	      
	    // Clipping to the cell and shifting the whole sheet by the tile's sheet position shows
	    // just that tile.
	    g.setClip(drawX,
                      drawY,
                      tileWidth,
                      tileHeight);
            
	    g.drawImage(tileImage,
			drawX - tileX[theCell],
			drawY - tileY[theCell],
			20);
	  }
	}
    }
    
  }

  private void initTiles(Image img, int newTileCount, int tileWidth, int tileHeight, boolean keepCells) {
	
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    
    int imageWidth = img.getWidth();
    int imageHeight = img.getHeight();
    
    tileImage = img;
    tileCount = newTileCount;
    tileX = new int[tileCount];
    tileY = new int[tileCount];
    
    if (!keepCells) {
        for (int row = 0; row < cells.length; row++) {
            int cellsInRow = cells[row].length;
            for (int col = 0; col < cellsInRow; col++) {
		cells[row][col] = 0;
            }
        }
        altIndices = null;
    }

    int tileIndex = 1;
    
    // Tiles are numbered left to right, top to bottom: on a sheet two tiles wide, tile 3 starts at
    // (0, tileHeight).
    for (int yStart = 0; yStart < imageHeight; yStart += tileHeight) {
	
        for (int xStart = 0; xStart < imageWidth; xStart += tileWidth) {
		
            tileX[tileIndex] = xStart;
            tileY[tileIndex] = yStart;
	    
            tileIndex++;
        }
    }
	  
  }
  
  /**
   * Uses the same formula as drawMap, giving the top-left corner where that cell is drawn.
   */
  public final int tileScreenX(int col, int row) {
	
    int x = this.x;
    x -= (row * (tileWidth / 2 + 1));
    x += (col * (tileWidth / 2 + 1));
	
    return x;
  }  
  
  public final int tileScreenY(int col, int row) {	
	
    int y = this.y;
    y += row * (tileHeight / 2 - 4);
    y += col * (tileHeight / 2 - 4);
    
    return y;
  }  
}
