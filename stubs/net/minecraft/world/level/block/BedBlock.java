// Stand-in for Minecraft's BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<Direction> FACING = new Property<>();
    public static final Property<BedPart> PART = new Property<>();
}
