// Stand-in for Brigadier's ImmutableStringReader: read access to the command text; only what a Forge CommandEvent handler calls.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
}
