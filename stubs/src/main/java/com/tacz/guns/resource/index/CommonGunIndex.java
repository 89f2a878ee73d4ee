// Stand-in for the TACZ gun mod (host, not rebuilt): a gun's common index: its pack entry (type) and data.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

public record CommonGunIndex(String type, GunData gunData) {
    public record Pojo(String type) {
        public String getType() { return type; }
    }

    public Pojo getPojo() { return new Pojo(type); }
    public GunData getGunData() { return gunData; }
}
