// Stand-in for Minecraft's Property.
package net.minecraft.world.level.block.state.properties;

public final class Property<T> {
}
