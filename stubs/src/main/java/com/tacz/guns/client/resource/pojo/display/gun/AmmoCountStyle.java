// Stand-in for the TACZ gun mod (host, not rebuilt): how the HUD shows the ammo count.
package com.tacz.guns.client.resource.pojo.display.gun;

public enum AmmoCountStyle { NORMAL, PERCENT }
