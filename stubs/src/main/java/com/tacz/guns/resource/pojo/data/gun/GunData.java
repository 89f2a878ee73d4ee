// Stand-in for the TACZ gun mod (host, not rebuilt): a gun's data from its gun pack, built by the host.
package com.tacz.guns.resource.pojo.data.gun;

import com.tacz.guns.api.item.gun.FireMode;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** extendedMagAmmoAmount: magazine size per extended-mag level (1, 2, 3...); may be empty. */
public record GunData(ResourceLocation ammoId, int ammoAmount, Bolt bolt, boolean hasHeatData, boolean infiniteReload,
                      List<FireMode> fireModeSet, int... extendedMagAmmoAmount) {
    public record ReloadData(boolean isInfinite) {}

    public ResourceLocation getAmmoId() { return ammoId; }
    public int getAmmoAmount() { return ammoAmount; }
    public Bolt getBolt() { return bolt; }
    public ReloadData getReloadData() { return new ReloadData(infiniteReload); }
    public List<FireMode> getFireModeSet() { return fireModeSet; }
}
