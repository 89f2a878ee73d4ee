// Stand-in for Forge's RenderGuiEvent (host program, not rebuilt): posted around the HUD drawing.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final float partialTick;

    /**
     * Drops graphics; Forge keeps it.
     */
    protected RenderGuiEvent(GuiGraphics graphics, float partialTick) { this.partialTick = partialTick; }

    public float getPartialTick() { return partialTick; }

    public static class Pre extends RenderGuiEvent {
        public Pre(GuiGraphics graphics, float partialTick) { super(graphics, partialTick); }
    }
}
