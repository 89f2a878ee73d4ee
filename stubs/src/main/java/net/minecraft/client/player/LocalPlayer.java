// Stand-in for Minecraft's LocalPlayer (host program, not rebuilt): the client's player, a TACZ gun operator.
package net.minecraft.client.player;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player implements IClientPlayerGunOperator {
    public LocalPlayer(ClientLevel level, String name) { super(level, name); }
}
