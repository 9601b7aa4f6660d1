package org.obdanix.yee.beacon_anti_phantom.platform;

import java.util.ServiceLoader;

import com.jalroto.explosionbreaksnoblock.platform.IPlatformHelper;

/**
 * 通过 ServiceLoader 加载当前平台的实现
 */
public class Services {

    public static final IPlatformHelper PLATFORM = ServiceLoader.load(IPlatformHelper.class).findFirst()
        .orElseThrow(() -> new IllegalStateException("No IPlatformHelper service found"));
}
