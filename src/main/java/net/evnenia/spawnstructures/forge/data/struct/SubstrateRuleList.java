package net.evnenia.spawnstructures.forge.data.struct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.block.Block;

/**
 * A record for sets of SubstrateRules, which can also be used to convert one block into another.
 *
 * @param map The compiled map of SubstrateRules.
 */
public record SubstrateRuleList(Map<Block, SubstrateRule> map) {

    public SubstrateRuleList(Set<SubstrateRule> list) {
        this(buildMap(list));
    }

    /**
     * Keyed by input block. If two rules share an input, the one iterated last wins, and Set order
     * is not fixed.
     */
    private static Map<Block, SubstrateRule> buildMap(Set<SubstrateRule> list) {
        Map<Block, SubstrateRule> map = new HashMap();
        for (SubstrateRule sub : list) {
            map.put(sub.input(), sub);
        }
        // The result is an unmodifiable copy. Map.copyOf throws on a null key or value.
        return Map.copyOf(map);
    }
}
