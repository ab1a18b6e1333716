/*
 * Renders a 7x7 window of the current scene's map into an off-screen 176x138 image, which paint
 * then draws to the screen. refresh selects the scene's tables and centres the window on the
 * player; move shifts the window and redraws. redraw copies map codes into the window and lets
 * Board lay out the cells. It then chooses tile ids and edge frames on the tile layer, overlay
 * tiles and item markers, and paints all of them plus the scene label into the buffer. tileId and
 * tileY convert a window cell into screen coordinates.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView {
	private TileMap tileLayer;
	private TileMap overlayLayer;
	private AnimatedSprite spriteLayer;
	private Vector markers;
	private Image buffer;
	private Graphics bufferGraphics;
	public Board grid;
	private SceneMaps mapSource;
	public int viewWidth;
	public int viewHeight;
	private byte[][] sourceTiles;
	private byte[][] sourceCodes;
	public byte[][] edgeFrames;
	public byte centerTile;
	/**
	 * Row and column of the map cell at window index 3,3; loadWindow checks offsetX against the
	 * map height and offsetY against the width.
	 */
	public static int offsetX = 0;
	public static int offsetY = 0;
	/**
	 * Layers sit at y = 90 - 60 = 30 inside the buffer, and paint draws the buffer 60 px down, so
	 * tileY adds viewTop back to get screen coordinates.
	 */
	private int viewTop = 60;
	/**
	 * Indexed by GameData.scene when the buffer is drawn, so scene must be between 0 and 8.
	 */
	private String[] labels = { "家里", "办公室", "商场", "健身中心", "图书馆", "公园", "学校", "医院", "工厂" };

	public MapView() {
		mapSource = new SceneMaps();
		sourceTiles = new byte[7][7];
		sourceCodes = new byte[7][7];
		edgeFrames = new byte[7][7];
		Image tileSheet = GameData.createImageById(0);
		// Both tile layers share sheet 0 with 30x24 tiles; the overlay only gets non-zero cells
		// for source tile 16.
		tileLayer = new TileMap(7, 7, tileSheet, 30, 24);
		overlayLayer = new TileMap(7, 7, tileSheet, 30, 24);
		spriteLayer = new AnimatedSprite(GameData.createImageById(8), 30, 64);
		markers = new Vector();
		grid = new Board(7, 7);
		// 88 is the middle of the 176-wide buffer, so x = 88 - 15 = 73.
		tileLayer.setPosition(88 - tileLayer.tileWidth / 2, 90 - viewTop);
		overlayLayer.setPosition(tileLayer.x, 90 - viewTop);
		if (buffer == null) {
			buffer = Image.createImage(176, 138);
		}
		bufferGraphics = buffer.getGraphics();
	}
	/**
	 * The last two classMap entries hold the map width and height. The offsets centre the 7x7
	 * window so that the mapRow/mapCol cell lands at index 3,3.
	 */
	public final void refresh() {
		mapSource.selectTable(GameData.scene);
		viewWidth = mapSource.classMap[mapSource.classMap.length - 1];
		viewHeight = mapSource.classMap[mapSource.classMap.length - 2];
		offsetX = GameData.mapRow - GameData.windowRow + 3;
		offsetY = GameData.mapCol - GameData.windowCol + 3;
		redraw();
	}
	/**
	 * Copies the 7x7 window of the map around offsetX/offsetY. Cells outside the map become 0. The
	 * centre lookup assumes mapRow/mapCol falls inside the window.
	 */
	private void loadWindow() {
		for (int i = 0; i < 7; i++) {
			for (int p = 0; p < 7; p++) {
				// Example: offsetX 12, offsetY 7 and a map width of 20 make cell 0,0 read map row
				// 9, column 4, at index 9 * 20 + 4 = 184.
				boolean isOver = offsetX - 3 + i >= 0
						& offsetX - 3 + i < viewHeight
						& offsetY - 3 + p >= 0 & offsetY - 3 + p < viewWidth;
				if (isOver) {
					sourceTiles[i][p] = mapSource.classMap[(offsetX - 3 + i) * viewWidth + offsetY - 3 + p];
					sourceCodes[i][p] = mapSource.actionMap[(offsetX - 3 + i) * viewWidth + offsetY - 3 + p];
				} else {
					sourceTiles[i][p] = 0;
					sourceCodes[i][p] = 0;
				}
			}
		}
		// After move(3, 1) lowers offsetX by one, the player's row index here becomes 4 instead of
		// 3.
		centerTile = sourceCodes[GameData.mapRow - offsetX + 3][GameData.mapCol - offsetY + 3];
		// Board receives the window only after both arrays are filled.
		grid.layout(centerTile, sourceTiles, sourceCodes);
	}
	private void redraw() {
		loadWindow();
		// Markers are rebuilt from scratch on every redraw.
		markers.removeAllElements();
		for (int i = 0; i < 7; i++) {
			for (int p = 0; p < 7; p++) {
				// Source tiles 33 to 39 and 45 to 48 start with edge frame 1 and all others with
				// 0. Every overlay cell is cleared here, and only tile 16 cells set it again
				// below.
				if ((sourceTiles[i][p] >= 33 & sourceTiles[i][p] <= 39)
						|| (sourceTiles[i][p] >= 45 & sourceTiles[i][p] <= 48)) {
					edgeFrames[i][p] = 1;
				} else {
					edgeFrames[i][p] = 0;
				}
				overlayLayer.setCell(i, p, 0);
			}
		}
		// Only the inner 5x5 is handled here, so the neighbour lookups at i ± 1 and p ± 1 stay
		// inside the 7x7 grid.
		for (int i = 1; i < 6; i++) {
			for (int p = 1; p < 6; p++) {
				if (grid.cells[i][p].highlighted) {
					tileLayer.setCell(i, p, sourceTiles[i][p]);
					if (sourceCodes[i][p] == 40) {
						tileLayer.setCell(i, p, 40);
						// bit mask of walkable neighbours
						int m = 0;
						if (grid.cells[i][p - 1].walkable) {
							m = m + 1;
						}
						if (grid.cells[i + 1][p].walkable) {
							m = m + 2;
						}
						if (grid.cells[i][p + 1].walkable) {
							m = m + 4;
						}
						if (grid.cells[i - 1][p].walkable) {
							m = m + 8;
						}
						// m of 10 means only the i - 1 and i + 1 neighbours are walkable (8 + 2);
						// m of 5 means only the p - 1 and p + 1 ones (1 + 4).
						if (m == 10) {
							if (grid.cells[i + 1][p].highlighted) {
								tileLayer.setCell(i, p, 41);
								edgeFrames[i][p] = 14;
							} else {
								tileLayer.setCell(i, p, 44);
								edgeFrames[i][p] = 15;
							}
						}
						if (m == 5) {
							tileLayer.setCell(i, p, 42);
						}
					}
				} else {
					tileLayer.setCell(i, p, 0);
				}
			}
		}
		// Runs after the inner pass and before the full pass below. That pass sets tile 40 on
		// every code 40 cell, including inner ones given 41, 42 or 44 above, and varies only the
		// edge frame.
		fixEdges();
		for (int i = 0; i < 7; i++) {
			for (int p = 0; p < 7; p++) {
				if (sourceCodes[i][p] == 40) {
					tileLayer.setCell(i, p, 40);
					// Neighbours outside the window count as walkable. Example: code 40 at i 0, p
					// 3 with only cell 1,3 walkable gives m = 8 + 2 = 10, and i == 0 selects edge
					// frame 14.
					int m = 0;
					if (p == 0) {
						m = m + 1;
					} else if (grid.cells[i][p - 1].walkable) {
						m = m + 1;
					}
					if (i == 6) {
						m = m + 2;
					} else if (grid.cells[i + 1][p].walkable) {
						m = m + 2;
					}
					if (p == 6) {
						m = m + 4;
					} else if (grid.cells[i][p + 1].walkable) {
						m = m + 4;
					}
					if (i == 0) {
						m = m + 8;
					} else if (grid.cells[i - 1][p].walkable) {
						m = m + 8;
					}
					if (m == 10) {
						if (i == 6) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 15;
						} else if (i == 0) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 14;
						} else if (grid.cells[i + 1][p].highlighted) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 14;
						} else if (grid.cells[i - 1][p].highlighted) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 15;
						}
					}
					if (m == 5) {
						if (p == 6) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 13;
						} else if (p == 0) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 12;
						} else if (grid.cells[i][p + 1].highlighted) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 12;
						} else if (grid.cells[i][p - 1].highlighted) {
							tileLayer.setCell(i, p, 40);
							edgeFrames[i][p] = 13;
						}
					}
				}
			}
		}
		// When highlighted, tile 16 cells take their tile from the cell's variant plus 1 and an
		// overlay tile from its direction plus 17. Item markers are added whether or not the cell
		// is highlighted.
		for (int i = 0; i < 7; i++) {
			for (int p = 0; p < 7; p++) {
				if (sourceTiles[i][p] == 16) {
					if (grid.cells[i][p].highlighted) {
						tileLayer.setCell(i, p, grid.cells[i][p].variant + 1);
						overlayLayer.setCell(i, p, grid.cells[i][p].direction + 17);
					}
					if (grid.cells[i][p].hasItem & grid.cells[i][p].itemType != 0) {
						int[] marker;
						(marker = new int[3])[0] = tileLayer.tileScreenX(i, p);
						if (grid.cells[i][p].itemType == 8) {
							// Item type 8 is raised 30 px above the tile and other types 41 px.
							marker[1] = tileLayer.tileScreenY(i, p) - 30;
						} else {
							marker[1] = tileLayer.tileScreenY(i, p) - 41;
						}
						marker[2] = grid.cells[i][p].itemType;
						markers.addElement(marker);
					}
				}
			}
		}
		// Corners are cleared last so no earlier pass leaves a tile or an edge frame there.
		edgeFrames[0][0] = 0;
		edgeFrames[0][6] = 0;
		edgeFrames[6][0] = 0;
		edgeFrames[6][6] = 0;
		tileLayer.setCell(6, 6, 0);
		tileLayer.setCell(6, 0, 0);
		tileLayer.setCell(0, 6, 0);
		tileLayer.setCell(0, 0, 0);
		// Draw order is background, tiles, overlay, item sprites, then the scene label, each drawn
		// on top of the previous.
		bufferGraphics.setClip(0, 0, 176, 138);
		bufferGraphics.setColor(70, 70, 70);
		bufferGraphics.fillRect(0, 0, 176, 138);
		tileLayer.drawMap(bufferGraphics);
		overlayLayer.drawMap(bufferGraphics);
		for (int index = 0; index < markers.size(); index++) {
			int[] marker = (int[]) markers.elementAt(index);
			spriteLayer.setPosition(marker[0], marker[1]);
			// Item type 1 draws frame 0; type 0 never gets here because it was skipped when
			// markers were built.
			spriteLayer.drawFrame(bufferGraphics, marker[2] - 1);
		}
		bufferGraphics.setColor(255, 255, 0);
		bufferGraphics.drawString(labels[GameData.scene],
				10, 0, 0);
	}
	public final void paint(Graphics g) {
		g.setClip(0, 0, 176, 208);
		// Anchor 17 is HCENTER | TOP, so the 176-wide buffer centred at x 88 starts at the left
		// edge.
		g.drawImage(buffer, 88, viewTop, 17);
	}
	/**
	 * For i from 1 to 5, a border cell gets an edge tile only when its inner neighbour is
	 * highlighted and the two are both in 33..39 or both at least 45. The tiles and frames are:
	 * left column 42 with frame 2, right column 43 with frame 3, top row 41 with frame 4, bottom
	 * row 44 with frame 5. Otherwise the tile and frame are set to 0.
	 */
	private void fixEdges() {
		for (int i = 1; i < 6; i++) {
			if (((sourceTiles[i][0] >= 33 & sourceTiles[i][0] <= 39
					& sourceTiles[i][1] >= 33 & sourceTiles[i][1] <= 39) != false || (sourceTiles[i][0] >= 45 & sourceTiles[i][1] >= 45) != false)
					& grid.cells[i][1].highlighted) {
				tileLayer.setCell(i, 0, 42);
				edgeFrames[i][0] = 2;
			} else {
				tileLayer.setCell(i, 0, 0);
				edgeFrames[i][0] = 0;
			}
			if (((sourceTiles[i][5] >= 33 & sourceTiles[i][5] <= 39
					& sourceTiles[i][6] >= 33 & sourceTiles[i][6] <= 39) != false || (sourceTiles[i][5] >= 45 & sourceTiles[i][6] >= 45) != false)
					& grid.cells[i][5].highlighted) {
				tileLayer.setCell(i, 6, 43);
				edgeFrames[i][6] = 3;
			} else {
				tileLayer.setCell(i, 6, 0);
				edgeFrames[i][6] = 0;
			}
			if (((sourceTiles[0][i] >= 33 & sourceTiles[0][i] <= 39
					& sourceTiles[1][i] >= 33 & sourceTiles[1][i] <= 39) != false || (sourceTiles[0][i] >= 45 & sourceTiles[1][i] >= 45) != false)
					& grid.cells[1][i].highlighted) {
				tileLayer.setCell(0, i, 41);
				edgeFrames[0][i] = 4;
			} else {
				tileLayer.setCell(0, i, 0);
				edgeFrames[0][i] = 0;
			}
			if (((sourceTiles[5][i] >= 33 & sourceTiles[5][i] <= 39
					& sourceTiles[6][i] >= 33 & sourceTiles[6][i] <= 39) != false || (sourceTiles[5][i] >= 45 & sourceTiles[6][i] >= 45) != false)
					& grid.cells[5][i].highlighted) {
				tileLayer.setCell(6, i, 44);
				edgeFrames[6][i] = 5;
			} else {
				tileLayer.setCell(6, i, 0);
				edgeFrames[6][i] = 0;
			}
		}
	}
	/**
	 * Directions 1 and 2 shift the column offset and 3 and 4 the row offset; any other value just
	 * redraws. GameData.mapRow and mapCol are left unchanged.
	 */
	public final void move(int direction, int deltaX) {
		switch (direction) {
			case 1:
				offsetY = offsetY - deltaX;
				break;
			case 2:
				offsetY = offsetY + deltaX;
				break;
			case 3:
				offsetX = offsetX - deltaX;
				break;
			case 4:
				offsetX = offsetX + deltaX;
				break;
		}
		redraw();
	}
	/**
	 * Horizontal centre of the 30-wide tile at x, y, in screen coordinates.
	 */
	public final int tileId(int x, int y) {
		return tileLayer.tileScreenX(x, y) + 15;
	}
	/**
	 * Adds viewTop to turn buffer coordinates into screen coordinates.
	 */
	public final int tileY(int x, int y) {
		return tileLayer.tileScreenY(x, y) + 13 + viewTop;
	}
}
