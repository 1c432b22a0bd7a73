// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final CompoundTag persistentData = new CompoundTag();
    protected Level level;
    protected UUID uuid;
    protected String name;
    protected BlockPos sleepingPos;

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public String getScoreboardName() { return name; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
}
