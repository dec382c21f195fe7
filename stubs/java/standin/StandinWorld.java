// Stand-in for Minecraft's world registries and datapack loading: a handful of biomes, the vanilla pieces the mod refers to, the mod's own worldgen files and the world's datapacks.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StandinWorld {
    private final RegistryAccess registries = new RegistryAccess();
    private final StructureTemplateManager templates = new StructureTemplateManager();

    /**
     * Builds the registries, then reads every worldgen file under root/data with the codecs the types registered,
     * and after it each pack's data under the world's datapacks folder, if there is one.
     */
    public StandinWorld(Path root, Path datapacks) throws IOException {
        List<Path> roots = new ArrayList<>(List.of(root));
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                // Only folder packs count, in name order; Minecraft also reads zipped packs and
                // orders them by the world's list of enabled packs.
                roots.addAll(packs.filter(pack -> Files.isDirectory(pack.resolve("data"))).sorted().toList());
            }
        }
        RegistryFileCodec.loading = registries;
        // Ten biomes, each at a single climate point with one surface block; vanilla's overworld
        // has many more, each placed by climate ranges.
        Registry<Biome> biomes = registries.getOrCreate(Registries.f_256952_);
        biome(biomes, "ocean", 0.5F, -0.1F, 0.0F, -0.8F, 0.0F, 0.0F, Blocks.f_49992_, "is_ocean");
        biome(biomes, "beach", 0.8F, 0.3F, 0.0F, -0.3F, 0.4F, 0.0F, Blocks.f_49992_, "is_beach");
        biome(biomes, "desert", 2.0F, 0.8F, -0.7F, 0.3F, 0.0F, 0.0F, Blocks.f_49992_, "c:is_hot", "c:is_dry");
        biome(biomes, "snowy_plains", 0.0F, -0.8F, 0.0F, 0.3F, 0.0F, 0.0F, Blocks.f_50127_, "c:is_snowy", "c:is_cold");
        biome(biomes, "badlands", 2.0F, 0.8F, -0.5F, 0.5F, 0.5F, 0.7F, Blocks.f_49993_, "is_badlands", "c:is_hot");
        biome(biomes, "mushroom_fields", 0.9F, 0.0F, 0.6F, -0.95F, 0.0F, 0.9F, Blocks.f_50195_, "c:is_mushroom");
        biome(biomes, "old_growth_spruce_taiga", 0.25F, -0.4F, 0.5F, 0.4F, 0.0F, 0.0F, Blocks.f_50599_, "is_taiga", "is_forest");
        biome(biomes, "cherry_grove", 0.5F, 0.2F, 0.3F, 0.6F, -0.5F, 0.5F, Blocks.f_50440_, "is_mountain");
        biome(biomes, "plains", 0.8F, 0.2F, -0.2F, 0.3F, 0.0F, 0.0F, Blocks.f_50440_, "c:is_plains");
        biome(biomes, "forest", 0.7F, 0.2F, 0.5F, 0.3F, 0.0F, 0.0F, Blocks.f_50440_, "is_forest");

        Registry<StructureTemplatePool> pools = registries.getOrCreate(Registries.f_256948_);
        Pools.bootstrap(pools);
        // Of vanilla's processor lists, only the empty one is registered here.
        registries.getOrCreate(Registries.PROCESSOR_LIST).register(ResourceKey.m_135785_(Registries.PROCESSOR_LIST, new ResourceLocation("empty")), new StructureProcessorList(List.of()));
        Registry<Structure> structures = registries.getOrCreate(Registries.STRUCTURE);
        Holder<Structure> village = structures.register(ResourceKey.m_135785_(Registries.STRUCTURE, new ResourceLocation("village_plains")), new Village());
        // The set holds the plains village alone; vanilla's villages set also holds the desert,
        // savanna, snowy and taiga villages.
        registries.getOrCreate(Registries.STRUCTURE_SET).register(ResourceKey.m_135785_(Registries.STRUCTURE_SET, new ResourceLocation("villages")),
                new StructureSet(List.of(new StructureSet.StructureSelectionEntry(village, 1)), new VillagePlacement()));

        // Only these four worldgen kinds are read; tags, biomes and all other data files in the
        // packs are ignored, unlike Minecraft.
        load(roots, "processor_list", Registries.PROCESSOR_LIST, StructureProcessorList.CODEC);
        load(roots, "template_pool", Registries.f_256948_, StructureTemplatePool.DIRECT_CODEC);
        load(roots, "structure", Registries.STRUCTURE, Structure.DIRECT_CODEC);
        load(roots, "structure_set", Registries.STRUCTURE_SET, StructureSet.CODEC);
    }

    public RegistryAccess registries() { return registries; }

    public StructureTemplateManager templates() { return templates; }

    private static void biome(Registry<Biome> biomes, String id, float temperature, float t, float h, float c, float e, float w, Block surface, String... tags) {
        Climate.TargetPoint point = new Climate.TargetPoint(Climate.m_186779_(t), Climate.m_186779_(h), Climate.m_186779_(c), Climate.m_186779_(e), 0L, Climate.m_186779_(w));
        Holder.Reference<Biome> holder = biomes.register(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)), new Biome(temperature, point, surface));
        holder.addTag(new TagKey<>(Registries.f_256952_, new ResourceLocation("is_overworld")));
        for (String tag : tags) holder.addTag(new TagKey<>(Registries.f_256952_, new ResourceLocation(tag)));
    }

    /** Reads data/<namespace>/worldgen/<kind>/<path>.json of each root, in order, into the registry under namespace:path. */
    private <T> void load(List<Path> roots, String kind, ResourceKey<? extends Registry<T>> registryKey, Codec<T> codec) throws IOException {
        Registry<T> registry = registries.getOrCreate(registryKey);
        for (Path root : roots) try (Stream<Path> namespaces = Files.list(root.resolve("data"))) {
            for (Path namespace : namespaces.toList()) {
                Path folder = namespace.resolve("worldgen").resolve(kind);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String path = folder.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "");
                        ResourceLocation id = new ResourceLocation(namespace.getFileName().toString(), path);
                        JsonElement json = new Gson().fromJson(Files.readString(file), JsonElement.class);
                        T value = codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, error -> { });
                        registry.register(ResourceKey.m_135785_(registryKey, id), value);
                    }
                }
            }
        }
    }

    /** A vanilla structure in name only: its art is not part of this source, so it never finds a place. */
    private static class Village extends Structure {
        Village() {
            super(new StructureSettings("#minecraft:is_overworld", "surface_structures", "beard_thin"));
        }

        @Override
        protected Optional<GenerationStub> m_214086_(GenerationContext context) { return Optional.empty(); }

        @Override
        public StructureType<?> m_213658_() { return null; }
    }

    /** Vanilla's spread of villages, reduced to one chunk in every 34 x 34. */
    private static class VillagePlacement extends StructurePlacement {
        VillagePlacement() {
            super(Vec3i.f_123288_, FrequencyReductionMethod.DEFAULT, 1.0F, 10387312, Optional.empty());
        }

        @Override
        protected boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
            // Takes the chunk at each multiple of 34 exactly, with no random offset and no use of
            // the salt; vanilla picks a seeded random chunk inside each 34 by 34 region.
            return Math.floorMod(chunkX, 34) == 0 && Math.floorMod(chunkZ, 34) == 0;
        }

        @Override
        public StructurePlacementType<?> m_203443_() { return null; }
    }
}
