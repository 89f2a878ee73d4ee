// Stand-in for the TACZ gun mod (host, not rebuilt): a gun's fire modes.
package com.tacz.guns.api.item.gun;

public enum FireMode { AUTO, SEMI, BURST, UNKNOWN }
