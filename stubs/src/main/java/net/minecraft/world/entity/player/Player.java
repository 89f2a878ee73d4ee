// Stand-in for Minecraft's Player (host program, not rebuilt): a named living entity with an inventory and a main arm.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    public Player(Level level, String name) { super(level, name); }

    public Inventory getInventory() { return inventory; }
    @Override public ItemStack m_21205_() { return inventory.getSelected(); }
}
