// Stand-in for a Minecraft interface that the mod's server mixin adds.
package net.minecraft.commands;

public interface CommandSource {}
