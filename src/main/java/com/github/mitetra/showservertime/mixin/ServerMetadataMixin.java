/*
 * Adds an hour field to server status and appends a yellow, translated time line to the
 * description once that hour has been set to zero or more.
 */
package com.github.mitetra.showservertime.mixin;

import com.github.mitetra.showservertime.core.IServerMetadataAccessor;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ServerStatus.class)
public class ServerMetadataMixin implements IServerMetadataAccessor {
    /**
     * Reads -1 until the server sets it.
     */
    @Unique
    private int timeClient = -1;

    @Mutable
    @Final
    @Shadow
    private Component description;

    /**
     * Replaces the vanilla accessor; when the description is null or no hour has been set, it
     * returns the stored description unchanged.
     */
    @Overwrite
    public Component description(){
        if (description != null && timeClient >= 0){
            // Appends to a copy so the stored description keeps its text and repeated calls do not
            // stack time lines.
            return description.copy()
                    .append("\n")
                    .append(Component.translatable("multiplayer.server.aliveandwell_time_tip",aliveandwell$getTime()).withStyle(ChatFormatting.YELLOW));
        }
        return description;
    }

    @Override
    public void aliveandwell$setTime(int time) {
        this.timeClient = time;
    }

    @Override
    public int aliveandwell$getTime() {
        return this.timeClient;
    }
}
