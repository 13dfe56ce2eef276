/*
 * Pushes the overworld's current clock hour into the server status each time the tick loop stores
 * a new status object. The injection runs inside tickServer right after status is assigned. It
 * converts the overworld day timeline's tick count into an hour from 0 to 23 and hands that hour
 * to the status through the accessor interface its mixin adds.
 */
package com.github.mitetra.showservertime.mixin;

import com.github.mitetra.showservertime.core.IServerMetadataAccessor;

import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.attachment.v1.GlobalAttachmentsProvider;
import net.fabricmc.fabric.api.resource.v1.DataResourceStore;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.protocol.status.ServerStatus;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerInfo;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.level.chunk.storage.ChunkIOErrorReporter;
import net.minecraft.world.timeline.Timelines;

import org.jspecify.annotations.Nullable;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin extends ReentrantBlockableEventLoop<TickTask> implements CommandSource, ServerInfo, ChunkIOErrorReporter, GlobalAttachmentsProvider, DataResourceStore {
    /**
     * Shadowed so the injected code reads the same status reference the tick loop just wrote; it
     * can still be null, hence the check below.
     */
    @Shadow
    private @Nullable ServerStatus status;

    public MinecraftServerMixin(String name, boolean propagatesCrashes) {
        super(name, propagatesCrashes);
    }


    @Shadow
    public abstract ServerLevel overworld();

    /**
     * Shift BY 1 moves the call one instruction past the PUTFIELD, so status already holds the new
     * object when the hour is written.
     */
    @Inject(method = "tickServer",at = @At(value = "FIELD",target = "Lnet/minecraft/server/MinecraftServer;status:Lnet/minecraft/network/protocol/status/ServerStatus;",shift = At.Shift.BY,by = 1,opcode = Opcodes.PUTFIELD))
    public void tick(BooleanSupplier shouldKeepTicking,CallbackInfo ci){
        if (status != null){
            ((IServerMetadataAccessor)status).aliveandwell$setTime((int) aliveandwell$getTimeHour());
        }
    }

    @Unique
    public long aliveandwell$getTimeHour(){
        // The final get throws if the registry has no overworld-day timeline. Example: 13500 ticks
        // gives 13, below 18, so hour 19; 20000 ticks gives 20, so hour 2.
        long timeOfDay = overworld().registryAccess().get(Timelines.OVERWORLD_DAY).map(timeline -> timeline.value().getCurrentTicks(overworld().clockManager())).get();
        // Each hour is 1000 ticks and tick 0 corresponds to 06:00
        return timeOfDay / 1000 >= 18 ? timeOfDay / 1000 - 18 : timeOfDay / 1000 + 6;
    }
}
