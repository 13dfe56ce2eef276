// Stand-in for Minecraft's timelines: the overworld's day of 24,000 ticks.
package net.minecraft.world.timeline;

import net.minecraft.server.level.ServerLevel.Clock;

public class Timelines {
    public static final String OVERWORLD_DAY = "overworld_day";
    public record Timeline(long period) { public long getCurrentTicks(Clock clock) { return clock.ticks() % period; } }
}
