// Stand-in for Minecraft's BeaconBlockEntity: what a placed beacon block gives its chunk.
package net.minecraft.world.level.block.entity;

public class BeaconBlockEntity extends BlockEntity {
}
