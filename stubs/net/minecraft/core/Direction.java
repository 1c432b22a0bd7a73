// Stand-in for Minecraft's Direction.
package net.minecraft.core;

/**
 * Lacks Minecraft's UP and DOWN.
 */
public enum Direction {
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    final int stepX, stepZ;

    Direction(int x, int z) {
        stepX = x;
        stepZ = z;
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }
}
