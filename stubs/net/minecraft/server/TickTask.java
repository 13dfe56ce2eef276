// Stand-in for Minecraft's server task type.
package net.minecraft.server;

public class TickTask {}
