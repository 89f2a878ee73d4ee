// Stand-in for Minecraft's Window (host program, not rebuilt): a fixed 1920x1080 window at GUI scale 4.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * These values are fixed here, whereas a real window's size and scale change.
     */
    private final int width = 1920, height = 1080, guiScale = 4;

    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }
}
