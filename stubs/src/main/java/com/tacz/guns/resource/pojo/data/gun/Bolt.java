// Stand-in for the TACZ gun mod (host, not rebuilt): a gun's bolt type.
package com.tacz.guns.resource.pojo.data.gun;

public enum Bolt { OPEN_BOLT, CLOSED_BOLT, MANUAL_ACTION }
