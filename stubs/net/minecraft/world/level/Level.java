// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft:overworld"));
    public static final int TICKS_PER_DAY = 24000;
    private static final BlockState AIR = new BlockState(new Block(), Map.of());

    public final boolean isClientSide = false;
    protected ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long dayTime;

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    /**
     * No neighbour updates, so a bed's other half stays, unlike Minecraft.
     */
    public void removeBlock(BlockPos pos) { blocks.remove(pos); }
}
