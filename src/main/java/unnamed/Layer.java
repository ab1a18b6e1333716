/*
 * Base for drawable layers, holding position, size and a visible flag that starts true. The
 * constructor rejects a negative width or height with IllegalArgumentException, while setPosition
 * stores any coordinates unchecked.
 */
package unnamed;

public abstract class Layer {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean visible = true;

    public Layer(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private void setWidth(int width) {
        if (width < 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
    }

    private void setHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        this.height = height;
    }
}
