// Stand-in for Minecraft's ItemStack (host program, not rebuilt): an item and a count; EMPTY holds the air item.
package net.minecraft.world.item;

public final class ItemStack {
    private static final Item AIR = new Item();
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item == null ? AIR : item; this.count = count; }

    public Item m_41720_() { return isEmpty() ? AIR : item; }
    public Item getItem() { return m_41720_(); }
    public boolean isEmpty() { return this == EMPTY || item == AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    @Override public String toString() { return count + " " + item.getClass().getSimpleName(); }
}
