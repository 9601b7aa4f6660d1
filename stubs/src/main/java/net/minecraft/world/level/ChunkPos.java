// Stand-in for Minecraft's ChunkPos: a chunk's coordinates (block coordinate / 16).
package net.minecraft.world.level;

public class ChunkPos {

    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
