/*
 * Runs when a phantom is constructed on the server and logs, at debug level, whether its block
 * position lies inside a known beacon range. It records nothing, so any attack on that phantom is
 * started by the chunk-cache hook.
 */
package org.obdanix.yee.beacon_anti_phantom.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.obdanix.yee.beacon_anti_phantom.Constants;
import org.obdanix.yee.beacon_anti_phantom.beacon.BeaconManager;

@Mixin(Phantom.class)
public class PhantomSpawnMixin {

    /**
     * 监听幻翼实体的构造函数，在幻翼生成时检查是否在信标保护区域内
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onPhantomConstruct(EntityType<? extends Phantom> entityType, Level level, CallbackInfo ci) {
        // The mixin class is merged into Phantom, so this cast through Object is how it reaches
        // the phantom's own methods.
        Phantom phantom = (Phantom) (Object) this;
        
        if (level.isClientSide() || !(level instanceof ServerLevel)) {
            return;
        }

        // This is whatever position the phantom holds when its constructor finishes.
        BlockPos pos = phantom.blockPosition();
        
        // 检查生成位置是否在信标保护范围内
        if (BeaconManager.getInstance().isInBeaconRange((ServerLevel) level, pos)) {
            // 不要在这里标记，而是让 ServerChunkCacheMixin 在下一次检查时处理
            // 这样可以避免实体构造阶段的问题
            Constants.LOG.debug("Phantom spawned at {} in beacon protection area, will be handled by ServerChunkCacheMixin", pos);
        }
    }

}
