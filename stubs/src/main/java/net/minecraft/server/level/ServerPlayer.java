// Stand-in for Minecraft's ServerPlayer: a player in a server level.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ServerPlayer extends Entity {

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }
}
