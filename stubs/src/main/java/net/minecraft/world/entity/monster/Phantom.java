// Stand-in for Minecraft's Phantom: the target of the mod's Mixins (constructor and tick).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Phantom extends Entity {

    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
    }
}
