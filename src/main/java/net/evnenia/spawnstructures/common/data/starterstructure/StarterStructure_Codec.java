package net.evnenia.spawnstructures.common.data.starterstructure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.evnenia.spawnstructures.common.data.struct.HeightmapType;
import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.data.struct.StructureRotation;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;

/** The format of a custom starter structure file. */
public final class StarterStructure_Codec
{
	/**
	 * Every field may be left out: a missing one decodes to null, so that StructureData fills its
	 * default, and a missing spawnHeightOffset to 0.
	 */
	public static final Codec<StructureData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
					Codec.STRING.optionalFieldOf("structureName").forGetter(d -> Optional.ofNullable(d.structureName())),
					Codec.STRING.optionalFieldOf("startPool").forGetter(d -> Optional.ofNullable(d.startPool())),
					HeightmapType.CODEC.optionalFieldOf("heightmapType").forGetter(d -> Optional.ofNullable(d.heightmapType())),
					Vec3i.CODEC.optionalFieldOf("spawnOffset").forGetter(d -> Optional.ofNullable(d.spawnOffset())),
					Vec3i.CODEC.optionalFieldOf("boundingSize").forGetter(d -> Optional.ofNullable(d.boundingSize())),
					Codec.INT.optionalFieldOf("spawnHeightOffset", 0).forGetter(StructureData::spawnHeightOffset),
					StructureRotation.CODEC.optionalFieldOf("orientation").forGetter(d -> Optional.ofNullable(d.orientation())),
					Codec.STRING.listOf().optionalFieldOf("biomeTags").forGetter(d -> Optional.ofNullable(d.biomeTags())))
			.apply(instance, (name, pool, heightmap, offset, size, heightOffset, orientation, tags) -> new StructureData(
					name.orElse(null), pool.orElse(null), heightmap.orElse(null), offset.orElse(null), size.orElse(null),
					heightOffset, orientation.orElse(null), tags.orElse(null))));
}
