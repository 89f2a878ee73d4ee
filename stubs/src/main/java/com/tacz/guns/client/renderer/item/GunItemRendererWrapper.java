// Stand-in for the TACZ gun mod (host, not rebuilt): the first-person gun renderer; the host writes the muzzle offset it computes.
package com.tacz.guns.client.renderer.item;

import org.joml.Vector3f;

public class GunItemRendererWrapper {
    public static Vector3f muzzleRenderOffset = new Vector3f();
}
