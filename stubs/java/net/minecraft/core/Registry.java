// Stand-in for Minecraft's Registry: a map from key to holder, holders bound as values register.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** The holder for an id, made unbound if nothing has registered under it yet. */
    public Holder.Reference<T> holderFor(ResourceKey<T> id) {
        return holders.computeIfAbsent(id, Holder.Reference::new);
    }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> holder = holderFor(id);
        holder.bind(value);
        return holder;
    }

    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = holders.get(ResourceKey.m_135785_(key, id));
        return holder == null || !holder.isBound() ? null : holder.m_203334_();
    }

    public boolean m_142003_(ResourceKey<T> id) { return m_203636_(id).isPresent(); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        return m_203636_(id).orElseThrow(() -> new NoSuchElementException("Missing key in " + key + ": " + id));
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) {
        return Optional.ofNullable(holders.get(id)).filter(Holder.Reference::isBound);
    }

    public Stream<Holder.Reference<T>> m_203611_() {
        return holders.values().stream().filter(Holder.Reference::isBound);
    }

    /** Reads an id and gives the value registered under it. */
    public Codec<T> byNameCodec() {
        // Encoding a value always fails in this stub, unlike Minecraft, whose byNameCodec writes
        // the value's id.
        return ResourceLocation.CODEC.flatXmap(id -> {
            T value = m_7745_(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown id in " + key.m_135782_() + ": " + id);
        }, value -> DataResult.error(() -> "Encoding is not supported"));
    }
}
