// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public ServerPlayer respawn(ServerPlayer player) {
        // Stays in the same level, without Minecraft's spawn search or teleport.
        ServerPlayer respawned = new ServerPlayer(player.server, player.serverLevel(), player.getUUID(), player.getScoreboardName());
        respawned.restoreFrom(player);
        placeNewPlayer(respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        return respawned;
    }
}
