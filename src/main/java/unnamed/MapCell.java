/*
 * Plain data holder for one map cell's flags and small codes.
 */
package unnamed;

public final class MapCell {
	public boolean walkable;
	public byte kind;
	public byte variant;
	public byte direction;
	public boolean hasItem;
	public boolean highlighted;
	public byte itemType;
}
