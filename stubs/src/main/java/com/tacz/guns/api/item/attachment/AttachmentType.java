// Stand-in for the TACZ gun mod (host, not rebuilt): attachment slots of a gun.
package com.tacz.guns.api.item.attachment;

public enum AttachmentType { NONE, SCOPE, MUZZLE, STOCK, GRIP, LASER, EXTENDED_MAG }
