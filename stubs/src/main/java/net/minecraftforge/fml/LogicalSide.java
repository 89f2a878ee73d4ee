// Stand-in for FML's LogicalSide (host program, not rebuilt).
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
