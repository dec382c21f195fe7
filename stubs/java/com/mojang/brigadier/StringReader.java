// Stand-in for Brigadier's StringReader: holds the command text; only what a Forge CommandEvent handler calls.
package com.mojang.brigadier;

public class StringReader implements ImmutableStringReader {
    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
