// Stand-in for Minecraft's BuiltInRegistries: the item registry, giving an item's id.
package net.minecraft.core.registries;

import net.minecraft.world.item.Item;

public class BuiltInRegistries {

    public static final Registry<Item> ITEM = item -> "minecraft:" + item.name();

    public interface Registry<T> {
        String getKey(T value);
    }
}
