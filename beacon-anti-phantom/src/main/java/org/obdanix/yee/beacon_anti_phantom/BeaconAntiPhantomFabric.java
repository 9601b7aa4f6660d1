package org.obdanix.yee.beacon_anti_phantom;

import net.fabricmc.api.ModInitializer;

public class BeaconAntiPhantomFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        CommonClass.init();
    }
}
