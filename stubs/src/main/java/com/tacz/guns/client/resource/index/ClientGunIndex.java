// Stand-in for the TACZ gun mod (host, not rebuilt): a gun's client-side index.
package com.tacz.guns.client.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

public record ClientGunIndex(GunData gunData) {
    public GunData getGunData() { return gunData; }
}
