// Stand-in for Minecraft's Biome: its temperature, the climate point it claims and its top block.
package net.minecraft.world.level.biome;

import net.minecraft.world.level.block.Block;

public class Biome {
    private final float temperature;
    private final Climate.TargetPoint climate;
    private final Block surface;

    public Biome(float temperature, Climate.TargetPoint climate, Block surface) {
        this.temperature = temperature;
        this.climate = climate;
        this.surface = surface;
    }

    public float m_47554_() { return temperature; }

    public Climate.TargetPoint climate() { return climate; }

    public Block surface() { return surface; }
}
