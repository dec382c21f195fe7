package net.evnenia.spawnstructures.forge.data.struct;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

/**
 * A record for creating substrate rules, which converts one specified block into another.
 *
 * @param input     The block to convert.
 * @param output    The block to convert to.
 * @param condition A BlockPos predicate, for conditionally converting one block to another. Can be null.
 * @param percentage Percentage of blocks proccessed by this rule to convert.
 */
public record SubstrateRule(
        Block input,
        Block output,
        @Nullable Predicate<BlockPos> condition,
        double percentage
) {

    /**
     * No condition, so the rule applies at every position. The percent value is passed through
     * unchanged.
     */
    public SubstrateRule(Block input, Block output, double percent) {
        this(input, output, null, percent);
    }

    /**
     * Converts every matching block, with no condition and percentage 1.0D.
     */
    public SubstrateRule(Block input, Block output) {
        this(input, output, null, 1.0D);
    }
}
