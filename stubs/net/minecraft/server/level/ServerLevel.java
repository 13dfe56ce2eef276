// Stand-in for Minecraft's world: its registries and its clock.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.timeline.Timelines;

public class ServerLevel {
    /**
     * Only the overworld day timeline exists here, so looking up any other key gives an empty
     * result, whereas the game loads its timeline registry from data packs.
     */
    private final Map<String, Timelines.Timeline> timelines = Map.of(Timelines.OVERWORLD_DAY, new Timelines.Timeline(24000));
    private final Clock clock = new Clock();
    public Registries registryAccess() { return key -> Optional.ofNullable(timelines.get(key)).map(Holder::new); }
    public Clock clockManager() { return clock; }
    public interface Registries { Optional<Holder<Timelines.Timeline>> get(String key); }
    public record Holder<T>(T value) {}
    public static class Clock {
        private long ticks;
        public long ticks() { return ticks; }
        public void set(long ticks) { this.ticks = ticks; }
    }
}
