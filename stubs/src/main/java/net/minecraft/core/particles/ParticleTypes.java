// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {

    public static final SimpleParticleType END_ROD = new SimpleParticleType("END_ROD");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("ELECTRIC_SPARK");
    public static final SimpleParticleType CRIT = new SimpleParticleType("CRIT");
    public static final SimpleParticleType FLAME = new SimpleParticleType("FLAME");
}
