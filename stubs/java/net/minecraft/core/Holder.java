// Stand-in for Minecraft's Holder: a value with its registry key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    Stream<TagKey<T>> m_203616_();

    default boolean m_203565_(ResourceKey<T> id) { return m_203543_().map(id::equals).orElse(false); }

    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            @Override public T m_203334_() { return value; }

            @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

            @Override public Stream<TagKey<T>> m_203616_() { return Stream.empty(); }
        };
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        /**
         * Tags start empty, so reading them never fails here, while Minecraft's Reference throws
         * until its tags are bound.
         */
        private final Set<TagKey<T>> tags = new HashSet<>();
        private T value;

        Reference(ResourceKey<T> key) { this.key = key; }

        public ResourceKey<T> key() { return key; }

        public boolean isBound() { return value != null; }

        void bind(T value) { this.value = value; }

        public void addTag(TagKey<T> tag) { tags.add(tag); }

        @Override
        public T m_203334_() {
            if (value == null) throw new IllegalStateException("Unbound holder: " + key);
            return value;
        }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override public Stream<TagKey<T>> m_203616_() { return tags.stream(); }

        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
