package org.obdanix.yee.beacon_anti_phantom.config;

import java.util.Map;
import java.util.TreeMap;

/**
 * 信标等级对应的保护半径
 */
public class BeaconConfig {

    private static BeaconConfig INSTANCE;
    // Level to radius in blocks, in level order.
    private final Map<Integer, Integer> radius = new TreeMap<>();

    private BeaconConfig() {
        for (int level = 1; level <= 4; level++) {
            radius.put(level, defaultRadius(level));
        }
    }

    public static BeaconConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BeaconConfig();
        }
        return INSTANCE;
    }

    /**
     * 原版信标的作用范围：10 + 10 x 等级
     */
    public static int defaultRadius(int level) {
        return 10 + 10 * level;
    }

    public int getRadius(int level) {
        return radius.get(level);
    }

    public Map<Integer, Integer> getAllRadius() {
        return new TreeMap<>(radius);
    }

    public void setRadius(int level, int blocks) {
        radius.put(level, blocks);
    }
}
