// Stand-in for Forge's ForgeGui (host program, not rebuilt): the in-game GUI handed to overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {

    public ForgeGui(Minecraft minecraft) { }

}
