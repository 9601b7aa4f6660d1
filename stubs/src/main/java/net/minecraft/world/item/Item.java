// Stand-in for Minecraft's Item: an item, known by its registry name.
package net.minecraft.world.item;

public record Item(String name) {
}
