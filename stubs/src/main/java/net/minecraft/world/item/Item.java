// Stand-in for Minecraft's Item (host program, not rebuilt).
package net.minecraft.world.item;

public class Item {
    public Item() {}
}
