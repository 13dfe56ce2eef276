// Stand-in for Minecraft's server: its overworld, its status and a start that prints what the server list shows.
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;

public class MinecraftServer extends ReentrantBlockableEventLoop<TickTask> {
    private final String motd;
    private final ServerLevel overworld = new ServerLevel();
    private ServerStatus status;
    public MinecraftServer(String motd) { super("Server", false); this.motd = motd; }
    public void tickServer(BooleanSupplier hasTimeLeft) {
        // Ignores hasTimeLeft and just rebuilds the status; Minecraft also runs the worlds and
        // refreshes the status only every few seconds.
        this.status = new ServerStatus(Component.literal(motd));
    }
    public ServerLevel overworld() { return overworld; }
    public ServerStatus getStatus() { return status; }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(args[0]);
        server.overworld().clockManager().set(Long.parseLong(args[1]));
        server.tickServer(() -> true);
        System.out.println(server.getStatus().description().getString());
    }
}
