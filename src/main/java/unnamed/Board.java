/*
 * Builds a grid of MapCell from a wall map and a kind map, finds the walls that border lit floor,
 * and picks tile codes for some of them. layout runs four passes in a fixed order: create cells,
 * highlight each interior walkable cell of lightKind with its eight neighbours, compute side and
 * corner masks for highlighted walls, then assign itemType. Each pass reads flags that the pass
 * before it wrote.
 */
package unnamed;

public final class Board
{
    public byte width;
    public byte height;
    public MapCell[][] cells;
    private byte tileA = 2;
    private byte tileB = 3;
    private byte tileC = 4;
    private byte tileD = 5;
    private byte tileE = 6;
    private byte tileF = 8;

    /**
     * Sizes are kept as bytes, so a value above 127 wraps negative and the array allocation throws
     * NegativeArraySizeException.
     */
    public Board(int w, int h)
    {
        width = (byte)w;
        height = (byte)h;
        cells = new MapCell[width][height];
    }

	/**
	 * Both maps are indexed [x][y] and must cover width by height. A wallMap value of 16 makes a
	 * cell non-walkable; any other value leaves it walkable.
	 */
	public final void layout(byte lightKind, byte wallMap[][],
            byte kindMap[][])
    {
		for(int x = 0; x < width; x++)
        {
			for(int y = 0; y < height; y++)
            {
				cells[x][y] = new MapCell();
				cells[x][y].hasItem = false;
				cells[x][y].direction = 0;
				cells[x][y].variant = 15;
				cells[x][y].highlighted = false;
				cells[x][y].itemType = 0;
				cells[x][y].kind = kindMap[x][y];
				if(wallMap[x][y] == 16)
					cells[x][y].walkable = false;
				else
                    cells[x][y].walkable = true;
			}
		}
		// Edge cells are never light sources, but they can be highlighted as a source's neighbour.
		for(int x = 1; x < width - 1; x++)
        {
			for(int y = 1; y < height - 1; y++)
            {
				boolean isLit = false;
				isLit = cells[x][y].walkable & cells[x][y].kind == lightKind;
				if(!isLit)
					continue;
				cells[x][y].highlighted = true;
				markLit(x - 1, y - 1);
				markLit(x, y - 1);
				markLit(x + 1, y - 1);
				markLit(x - 1, y);
				markLit(x + 1, y);
				markLit(x - 1, y + 1);
				markLit(x, y + 1);
				markLit(x + 1, y + 1);
			}
		}

        for(int i = 0; i < width; i++)
		{

			for(int j = 0; j < height; j++)
				computeCell(i, j, lightKind);
		}

		assignTiles();
	}

	private void markLit(int mx, int my)
    {
		boolean flag = false;
        flag = !(mx < 0 | mx >= width | my < 0 | my >= height);
		if(flag)
        {
			cells[mx][my].highlighted = true;
			return;
		} else
        {
			return;
		}
	}

	/**
	 * Only highlighted walls get masks; other cells keep variant 15 and direction 0. variant sets
	 * a bit for each closed side, meaning one that isn't highlighted walkable floor: up 1, right
	 * 2, down 4, left 8. direction sets 1, 2, 4 or 8 when both sides at the up-right, right-down,
	 * down-left or left-up corner are closed yet that diagonal cell is open. Example: with floor
	 * only below, combo is 4 and variant is 11.
	 */
	private void computeCell(int x, int y, byte lightKind)
    {
		int down = 0;
		int right = 0;
		int up = 0;
		byte direction = 0;
		if(cells[x][y].walkable || !cells[x][y].highlighted)
			return;
		up += countNeighbor(x, y - 1, 1);
		up += countNeighbor(x + 1, y, 2);
		down += up;
		down += countNeighbor(x, y + 1, 4);
		right += down;
		right += countNeighbor(x - 1, y, 8);
		int combo = right;
		byte variant = (byte)(15 - combo);
		int diagonal = 0;
		diagonal += countNeighbor(x + 1, y - 1, 1);
		diagonal += countNeighbor(x + 1, y + 1, 2);
		up = diagonal;
		up += countNeighbor(x - 1, y + 1, 4);
		down = up;
		down += countNeighbor(x - 1, y - 1, 8);
		diagonal = down;
		boolean flag1 = false;
		flag1 = (variant & 3) == 3 & (diagonal & 1) == 1;
		if (flag1) {
            direction = 1;
		}
		flag1 = (variant & 6) == 6 & (diagonal & 2) == 2;
		if (flag1) {
            direction += 2;
		}
		flag1 = (variant & 12) == 12 & (diagonal & 4) == 4;
		if (flag1) {
            direction += 4;
		}
		flag1 = (variant & 9) == 9 & (diagonal & 8) == 8;
		if (flag1) {
            direction += 8;
		}
		cells[x][y].variant = variant;
		cells[x][y].direction = direction;
		// An item is kept only for direction 0 or 2, and it is dropped when the cell above or to
		// the left is highlighted floor of lightKind; row and column 0 skip that drop. Example:
		// floor of lightKind only at the left and no open diagonals gives variant 7 and direction
		// 0, so the item is set and then dropped.
		if ((1 & (direction == 0 | direction == 2 ? 1 : 0)) == 1) {
			cells[x][y].hasItem = true;
			if (flag1 = x > 0 & y > 0) {
				boolean flag0 = false;
				flag0 = (cells[x][y - 1].highlighted & cells[x][y - 1].walkable & cells[x][y - 1].kind == lightKind);
				flag1 = flag0;
				if ((flag1 | cells[x - 1][y].highlighted & cells[x - 1][y].walkable & cells[x - 1][y].kind == lightKind)){
					cells[x][y].hasItem = false;
				}
			}
		}
	}

	private int countNeighbor(int x, int y, int mask)
    {
		boolean flag = false;
        flag = !(x < 0 | x >= width | y < 0 | y >= height);
		if(flag)
        {
			flag = cells[x][y].walkable & cells[x][y].highlighted;
			if(flag)
				return mask;
			else
				return 0;
		} else
        {
			return 0;
		}
	}

	/**
	 * The neighbours read here at x+1 or y+1 come later in the scan, so they are seen before this
	 * pass clears any of their items.
	 */
	private void assignTiles()
    {
		for(int x = 0; x < width; x++)
        {
			for(int y = 0; y < height; y++)
            {
				boolean shouldAssign = false;
				MapCell mapcell = cells[x][y];
				shouldAssign = !mapcell.walkable & mapcell.highlighted & mapcell.hasItem;
				if(!shouldAssign)	continue;
				switch(mapcell.variant)
                {
				// Variants 12 and 13 leave the right side open, 11 leaves only the bottom open,
				// and 9 leaves the right and bottom open.
				case 12: // '\f'
				case 13: // '\r'
					if(isLit(x, y + 1) && cellType(x, y + 1) != 11)
						mapcell.itemType = tileB;
					else
						mapcell.itemType = tileA;
					if(isLit(x, y - 1) && cellValue(x, y - 1) != 3 && cellType(x, y - 1) != 11);
					break;
				case 11: // '\013'
					if(isLit(x + 1, y) && cellType(x + 1, y) != 13)
						mapcell.itemType = tileD;
					else
						mapcell.itemType = tileE;
					if(isLit(x - 1, y) && cellValue(x - 1, y) != 6 && cellType(x - 1, y) != 13);
					break;
				case 9: // '\t'
					mapcell.itemType = tileC;
					break;
				default:
					break;
				}
				// A fully closed wall whose one open corner is down-right keeps its item, as
				// tileF, only if the right and lower cells both have items.
				boolean flag3 = mapcell.variant == 15 & mapcell.direction == 2 & mapcell.hasItem;
				if(flag3)
                {
					flag3 = isLit(x + 1, y);
					flag3 &= isLit(x, y + 1);
					if(flag3)
						mapcell.itemType = tileF;
					else
						mapcell.hasItem = false;
				}
			}
		}
	}

	/**
	 * Reports hasItem, not highlighted; outside the grid the result is false.
	 */
	private boolean isLit(int x, int y)
    {
		boolean inBounds = false;
		inBounds = !(x < 0 | x >= width | y < 0 | y >= height);
		if(inBounds)
        {
			if(cells[x][y].hasItem)
				return true;
			else
				return false;
		} else
        {
			return false;
		}
	}

	private int cellValue(int x, int y)
    {
		boolean inBounds = false;
		inBounds = !(x < 0 | x >= width | y < 0 | y >= height);
		if(inBounds)
			return cells[x][y].direction;
		else
			return 0;
	}

	private int cellType(int x, int y)
    {
		boolean inBounds = false;
		inBounds = !(x < 0 | x >= width | y < 0 | y >= height);
		if(inBounds)
			return cells[x][y].variant;
		else
			return 0;
	}
}
