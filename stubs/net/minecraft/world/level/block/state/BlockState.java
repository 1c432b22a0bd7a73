// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block getBlock, Map<Property<?>, ?> values) {
    /**
     * Missing property gives null; Minecraft throws.
     */
    public <T> T getValue(Property<T> property) {
        return (T) values.get(property);
    }
}
