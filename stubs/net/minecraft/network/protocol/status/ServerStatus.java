// Stand-in for Minecraft's server list status: just its description.
package net.minecraft.network.protocol.status;

import net.minecraft.network.chat.Component;

public class ServerStatus {
    private final Component description;
    public ServerStatus(Component description) { this.description = description; }
    public Component description() { return description; }
}
