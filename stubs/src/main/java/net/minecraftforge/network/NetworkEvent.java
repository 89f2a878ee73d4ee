// Stand-in for Forge's NetworkEvent (host program, not rebuilt): the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.Executor;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final Executor thread;
        private boolean packetHandled;

        public Context(Executor thread) { this.thread = thread; }

        /** Runs the work on the receiving side's main thread. */
        public void enqueueWork(Runnable work) { thread.execute(work); }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

    }
}
