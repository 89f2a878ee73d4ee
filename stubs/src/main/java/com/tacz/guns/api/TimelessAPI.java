// Stand-in for the TACZ gun mod (host, not rebuilt): gun packs are host data, looked up by gun id.
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    private record Gun(CommonGunIndex common, ClientGunIndex client, GunDisplayInstance display) {}
    private static final Map<ResourceLocation, Gun> GUNS = new HashMap<>();

    private TimelessAPI() {}

    /** Host hook: what loading a gun pack does for one gun. */
    public static void registerGun(ResourceLocation gunId, CommonGunIndex common, ClientGunIndex client, GunDisplayInstance display) {
        GUNS.put(gunId, new Gun(common, client, display));
    }

    private static Optional<Gun> gun(ResourceLocation gunId) {
        return Optional.ofNullable(gunId == null ? null : GUNS.get(gunId));
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return gun(gunId).map(Gun::common);
    }

    public static Optional<ClientGunIndex> getClientGunIndex(ResourceLocation gunId) {
        return gun(gunId).map(Gun::client);
    }

    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        IGun iGun = IGun.getIGunOrNull(stack);
        return iGun == null ? Optional.empty() : gun(iGun.getGunId(stack)).map(Gun::display);
    }
}
