// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();

    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld exists, unlike Minecraft.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return overworld.dimension().equals(dimension) ? overworld : null; }
    public PlayerList getPlayerList() { return playerList; }
}
