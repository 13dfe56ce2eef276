/*
 * Runs the ShowServerTime initializer and checks its greeting on standard error, then ticks a
 * server once and checks that the status description is the motd plus one hour line, also after a
 * new status is built from that description.
 */
package com.github.mitetra.showservertime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ShowServerTimeTest {
    @Test
    void initializeLogsGreeting() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes the greeting reach the buffer at once, and the finally block restores
        // stderr even if initialization throws.
        System.setErr(new PrintStream(out, true));
        try {
            new ShowServerTime().onInitialize();
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("Hello Fabric world!"));
    }

    @Test
    void serverListShowsHourOnce() {
        MinecraftServer server = tickedServer(5000);
        assertEquals("Hi\nServer time: 11h", server.getStatus().description().getString());
        // A status built from a description that already holds the hour line must not get a second
        // one.
        ServerStatus decoded = new ServerStatus(server.getStatus().description());
        assertEquals("Hi\nServer time: 11h", decoded.description().getString());
    }

    @Test
    void hoursPastEighteenWrapToMorning() {
        // The expected hours fit (ticks / 1000 + 6) mod 24: 19000 gives 25 mod 24 = 1, and 5000
        // gives 11.
        assertEquals("Hi\nServer time: 1h", tickedServer(19000).getStatus().description().getString());
    }

    private static MinecraftServer tickedServer(long ticks) {
        MinecraftServer server = new MinecraftServer("Hi");
        server.overworld().clockManager().set(ticks);
        server.tickServer(() -> true);
        return server;
    }
}
