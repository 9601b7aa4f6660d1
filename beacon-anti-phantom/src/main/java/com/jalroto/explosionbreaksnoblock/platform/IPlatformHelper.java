package com.jalroto.explosionbreaksnoblock.platform;

import java.io.File;

/**
 * 提供与平台相关的功能。
 */
@SuppressWarnings("unused")
public interface IPlatformHelper {

    /**
     * 获取当前平台的名称。
     *
     * @return 平台名称。
     */
    String getPlatformName();

    /**
     * 检查指定的模组是否已加载。
     *
     * @param modId 要检查的模组的模组ID。
     * @return 如果已加载模组则为 true，否则为 false。
     */
    boolean isModLoaded(String modId);

    /**
     * 获取当前平台的配置目录。
     *
     * @return 表示配置目录的 File 对象。
     */
    File getConfigDirectory();

    /**
     * 获取当前环境的名称。
     *
     * @return 开发环境为 "development"，否则为 "production"。
     */
    String getEnvironmentName();
}
