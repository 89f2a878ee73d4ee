// Stand-in for Forge's RegisterGuiOverlaysEvent (host program, not rebuilt): collects the HUD overlays in drawing order.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /** Host: id and overlay, in drawing order . */
    public final List<Map.Entry<String, IGuiOverlay>> overlays = new ArrayList<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) { add(overlays.size(), id, overlay); }

    private void add(int at, String id, IGuiOverlay overlay) {
        if (overlays.stream().anyMatch(e -> e.getKey().equals(id))) throw new IllegalStateException("Overlay already registered: " + id);
        overlays.add(at, Map.entry(id, overlay));
    }
}
