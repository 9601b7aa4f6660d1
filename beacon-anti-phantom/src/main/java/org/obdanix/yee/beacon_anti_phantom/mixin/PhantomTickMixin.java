/*
 * Hooks the start of each phantom tick. On the server it only checks the side and returns, leaving
 * every beacon check to the chunk-cache hook.
 */
package org.obdanix.yee.beacon_anti_phantom.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Phantom;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Phantom.class)
public class PhantomTickMixin {

    /**
     * 幻翼 tick 的钩子，实际的信标范围检查不在这里进行
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void checkBeaconProtectionOnTick(CallbackInfo ci) {
        // The cast through Object reaches the phantom this mixin is merged into.
        Phantom phantom = (Phantom) (Object) this;
        
        if (phantom.level().isClientSide() || !(phantom.level() instanceof ServerLevel)) {
            return;
        }

        // 由 ServerChunkCacheMixin 统一处理
        // 这样可以更高效地批量处理所有幻翼
    }
}
