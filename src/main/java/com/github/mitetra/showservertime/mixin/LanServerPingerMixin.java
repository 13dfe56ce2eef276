/*
 * Replaces the LAN server pinger's broadcast loop so the advertised server description carries the
 * integrated server's current overworld hour. Each pass builds the description through
 * buildMotdWithTime, which asks getServerHour for the hour, then sends one UDP packet with the
 * shadowed socket and sleeps 1.5 seconds. The loop relies on the shadowed motd, serverAddress,
 * socket and isRunning fields of the target.
 */
package com.github.mitetra.showservertime.mixin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.server.LanServerPinger;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.timeline.Timelines;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LanServerPinger.class)
public abstract class LanServerPingerMixin {
    
    @Shadow @Mutable private String motd;
    @Shadow private String serverAddress;
    @Shadow private DatagramSocket socket;
    @Shadow private boolean isRunning;
    @Shadow private static Logger LOGGER;
    
    /**
     * Any failure while building or sending a ping logs a warning and ends the loop for good.
     */
    @Overwrite
    public void run() {
        // The cast works because the target class is a Thread; the loop stops on interrupt or when
        // isRunning turns false.
        while (!((Thread)(Object)this).isInterrupted() && this.isRunning) {
            try {
                // The description is rebuilt on every pass, so the advertised hour follows the
                // game clock.
                String pingString = LanServerPinger.createPingString(this.buildMotdWithTime(), this.serverAddress);
                byte[] bytes = pingString.getBytes(StandardCharsets.UTF_8);
                InetAddress group = InetAddress.getByName("224.0.2.60");
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, group, 4445);
                this.socket.send(packet);
            } catch (Exception e) {
                LOGGER.warn("LanServerPinger failed to run", e);
                return;
            }
            
            // The caught InterruptedException clears the interrupt status, so after an interrupt
            // during this sleep only isRunning can stop the loop.
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
            }
        }
    }
    
    @Unique
    private String buildMotdWithTime() {
        // A null motd becomes an empty base, so the hour suffix still gets a prefix.
        String base = this.motd != null ? this.motd : "";
        int hour = getServerHour();
        // A negative hour means no time was found, and the motd is then sent unchanged.
        if (hour >= 0) {
            return base + " §e(" + hour + "h)§r";
        }
        return base;
    }
    
    @Unique
    private static int getServerHour() {
        // A null result returns the -1 sentinel, and the motd is then sent without a time.
        IntegratedServer singleplayerServer = Minecraft.getInstance().getSingleplayerServer();
        if (singleplayerServer == null) return -1;
        
        ServerLevel overworld = singleplayerServer.overworld();
        if (overworld == null) return -1;
        
        try {
            // If the day timeline is missing from the registry, orElse yields -1, which the next
            // check turns into the sentinel.
            long timeOfDay = overworld.registryAccess().get(Timelines.OVERWORLD_DAY)
                .map(timeline -> timeline.value().getCurrentTicks(overworld.clockManager()))
                .orElse(-1L);
            
            if (timeOfDay < 0) return -1;
            // Tick 0 of the day corresponds to 06:00, 1000 ticks per hour
            long h = timeOfDay / 1000;
            // The result is the 24-hour clock hour: 13000 ticks gives h=13, so 19, and 18500 gives
            // h=18, so 0.
            return (int)((h >= 18) ? (h - 18) : (h + 6));
        } catch (Exception e) {
            return -1;
        }
    }
}
