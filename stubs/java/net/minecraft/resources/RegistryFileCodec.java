// Stand-in for Minecraft's RegistryFileCodec: a holder by id, taken from the world registries being loaded.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public final class RegistryFileCodec {
    /** The registries that a datapack load fills; holders read before their file is loaded bind later. */
    public static RegistryAccess loading = new RegistryAccess();

    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registryKey) {
        return ResourceLocation.CODEC.flatXmap(
                id -> DataResult.success(loading.getOrCreate(registryKey).holderFor(ResourceKey.m_135785_(registryKey, id))),
                holder -> DataResult.error(() -> "Encoding is not supported"));
    }
}
