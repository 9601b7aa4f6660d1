// Stand-in for Minecraft's ServerChunkCache: its tick calls the private tickChunks, where the mod's Mixin hooks in.
package net.minecraft.server.level;

public class ServerChunkCache {

    public final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public void tick() {
        tickChunks();
    }

    private void tickChunks() {
    }
}
