// Stand-in for the TACZ gun mod (host, not rebuilt): marks the local player as a TACZ gun operator.
package com.tacz.guns.api.client.gameplay;

public interface IClientPlayerGunOperator {}
