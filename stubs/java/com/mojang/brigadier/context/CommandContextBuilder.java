// Stand-in for Brigadier's CommandContextBuilder: carries the command source; only what a Forge CommandEvent handler calls.
package com.mojang.brigadier.context;

public class CommandContextBuilder<S> {
    private final S source;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
