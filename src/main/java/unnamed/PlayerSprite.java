/*
 * Player's animated sprite. setImages builds a recoloured sheet through GameData and takes the
 * shared map view, setDirection picks an animation and records the selected direction, and
 * alignToCell places the sprite over a window cell using MapView's coordinate helpers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayerSprite extends AnimatedSprite {
	public MapView mapView;
	public int[] selectionFlags = new int[5];
	public int selected = 0;
	public PlayerSprite(int spriteWidth, int spriteHeight) {
		super(spriteWidth, spriteHeight);
	}
	public final void setPositions(int[][] positions, int[] durations) {
		for (int i = 0; i < positions.length; ++i) {
			addAnimation(positions[i], durations[i]);
		}
	}
	/**
	 * Must run before alignToCell, because this is where mapView is assigned from
	 * GameView.worldMap.
	 */
	public final void setImages(boolean isMale, int frameA, int frameB,
			int frameC, int paletteSource) {
		mapView = GameView.worldMap;
		if (isMale) {
			setSheet(GameData.createPlayerImage(true, frameA, frameB,
					frameC, paletteSource));
		} else {
			setSheet(GameData.createPlayerImage(false, frameA,
					frameB, frameC, paletteSource));
		}
	}
	public final void paintSelf(Graphics g) {
		drawCurrent(g);
	}
	/**
	 * Maps direction 1 to animation 0, 2 to 2, 3 to 3 and 4 to 1. It switches only when that
	 * direction is not already selected, so repeating a direction keeps the current animation;
	 * direction 0 does nothing.
	 */
	public final void setDirection(int direction) {
		switch (direction) {
			case 0:
				break;
			case 1:
				if (selectionFlags[1] == 0) {
					current = 0;
				}
				selectIndex(1);
				break;
			case 2:
				if (selectionFlags[2] == 0) {
					current = 2;
				}
				selectIndex(2);
				break;
			case 3:
				if (selectionFlags[3] == 0) {
					current = 3;
				}
				selectIndex(3);
				break;
			case 4:
				if (selectionFlags[4] == 0) {
					current = 1;
				}
				selectIndex(4);
				break;
		}
	}
	/**
	 * Leaves exactly one flag set, at index.
	 */
	private void selectIndex(int index) {
		for (int i = 0; i < selectionFlags.length; ++i) {
			selectionFlags[i] = 0;
		}
		selectionFlags[index] = 1;
		selected = index;
	}
	public final void alignToCell(int x, int y) {
		setDrawPosition(mapView.tileId(x, y),
				mapView.tileY(x, y) + 6);
	}
	public final void reset() {
		setFrameCounter(0);
	}
}
