package unnamed;

/**
 * The objects of the current scene, set by SceneMaps.selectTable. Each entry is {row, col,
 * frame, type, sprite}: the map cell, the frame and sprite that Cell.draw shows, and the type that
 * Cell.setType and Turn act on; types from 70 up are scenery that does not block.
 */
public final class World {
	/**
	 * Null until a scene table is assigned. populateCells reads every row of it.
	 */
	public static int[][] objects;
}
