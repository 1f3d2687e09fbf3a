// Stand-in for the android-pickers library (not served here): the divider lines drawn around a
// wheel's centre row.
package cn.addapp.pickers.common;

public class LineConfig {
    private boolean visible = true;
    private int color = 0xFFCCCCCC;
    private int alpha = 255;
    private float thick = 1f;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setThick(float thick) {
        this.thick = thick;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getThick() {
        return thick;
    }
}
