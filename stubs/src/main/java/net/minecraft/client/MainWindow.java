// Stand-in for Minecraft's net.minecraft.client.MainWindow, which cannot be had here.
package net.minecraft.client;

public final class MainWindow {
    private static long nextHandle = 1L;

    private final long window;
    private final int framebufferWidth;
    private final int framebufferHeight;
    private double guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;

    public MainWindow(int width, int height) {
        // Handles come from a counter starting at 1, not a GLFW window, and the framebuffer size
        // never changes.
        this.window = nextHandle++;
        this.framebufferWidth = width;
        this.framebufferHeight = height;
        func_216525_a(func_216521_a(0, false));
    }

    public int func_216521_a(int guiScale, boolean forceUnicodeFont) {
        int scale = 1;
        while (scale != guiScale && scale < framebufferWidth && scale < framebufferHeight
                && framebufferWidth / (scale + 1) >= 320 && framebufferHeight / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicodeFont && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    public void func_216525_a(double scale) {
        this.guiScale = scale;
        int width = (int) (framebufferWidth / scale);
        this.guiScaledWidth = framebufferWidth / scale > width ? width + 1 : width;
        int height = (int) (framebufferHeight / scale);
        this.guiScaledHeight = framebufferHeight / scale > height ? height + 1 : height;
    }

    public long func_198092_i() {
        return window;
    }

    public int func_198107_o() {
        return guiScaledWidth;
    }

    public int func_198087_p() {
        return guiScaledHeight;
    }
}
