// Stand-in for Forge's ClientPlayerNetworkEvent (host program, not rebuilt): Clone is posted on the client when it re-creates its player (respawn, dimension change).
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {

    public static class Clone extends ClientPlayerNetworkEvent {
        private final LocalPlayer oldPlayer;

        public Clone(LocalPlayer oldPlayer) { this.oldPlayer = oldPlayer; }

        public LocalPlayer getOldPlayer() { return oldPlayer; }
    }
}
