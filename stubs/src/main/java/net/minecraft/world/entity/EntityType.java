// Stand-in for Minecraft's EntityType: the kinds of entity the mod and the stand-in server make.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Phantom;

public class EntityType<T extends Entity> {

    public static final EntityType<Phantom> PHANTOM = new EntityType<>();
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>();
}
