// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private BlockPos respawnPosition;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        this.server = server;
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public BlockPos getRespawnPosition() { return respawnPosition; }

    /**
     * Keeps no dimension or angle and ignores sendMessage, unlike Minecraft.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (NeoForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dimension, pos)).isCanceled()) return;
        respawnPosition = pos;
        respawnForced = forced;
    }

    public void restoreFrom(ServerPlayer that) {
        respawnForced = that.respawnForced;
        if (respawnForced || level.getBlockState(that.respawnPosition).getBlock() instanceof BedBlock) respawnPosition = that.respawnPosition;
    }

    /**
     * Never refuses, unlike Minecraft, which refuses sleep in daytime.
     */
    public void startSleepInBed(BlockPos head) {
        setRespawnPosition(level().dimension(), head, 0.0f, false, true);
        sleepingPos = head;
    }

    public void stopSleepInBed() {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
        sleepingPos = null;
    }

    /**
     * Prints instead of sending to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println(getScoreboardName() + " sees " + message.key());
    }
}
