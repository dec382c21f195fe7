/*
 * Structure processor that swaps selected template blocks for substrate-specific replacements
 * while a template is placed. The table to use comes from the shared static
 * GlobalVariables.substrate, so that field has to be set before placement; while it is null,
 * blocks pass through untouched. The processor holds no state, so one shared instance serves every
 * use.
 */
package net.evnenia.spawnstructures.forge.worldgen.processor;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.data.struct.Substrate;
import net.evnenia.spawnstructures.forge.SpawnStructuresForge;
import net.evnenia.spawnstructures.forge.data.struct.SubstrateRule;
import net.evnenia.spawnstructures.forge.data.struct.SubstrateRuleList;

import org.jetbrains.annotations.NotNull;

public class AdaptiveSubstrate extends StructureProcessor {

	public static final AdaptiveSubstrate INSTANCE = new AdaptiveSubstrate();

	/**
	 * Codec.unit writes no data and always decodes to the shared INSTANCE, which works because the
	 * processor has no fields to save.
	 */
	public static final Codec<AdaptiveSubstrate> CODEC = Codec.unit(() -> AdaptiveSubstrate.INSTANCE);

	public AdaptiveSubstrate() {

	}

	/**
	 * Holds one immutable table per substrate, each a set of rules from an input block to an
	 * output block, and within each table no two rules share an input block. Every table, DEFAULT
	 * included, has the rule from Blocks.f_50334_ to Blocks.f_50069_, plus a rule for
	 * Blocks.f_50115_ whose output differs by substrate.
	 */
	private static final Map<Substrate, SubstrateRuleList> substrateRuleList = Map.of(
			Substrate.SAND, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50493_, Blocks.f_50062_),
					new SubstrateRule(Blocks.f_50069_, Blocks.f_50062_),
					new SubstrateRule(Blocks.f_50440_, Blocks.f_49992_),
					new SubstrateRule(Blocks.f_50599_, Blocks.f_49993_),
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50036_)
			)),
			Substrate.RED_SAND, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50493_, Blocks.f_50394_),
					new SubstrateRule(Blocks.f_50069_, Blocks.f_50288_),
					new SubstrateRule(Blocks.f_50440_, Blocks.f_49993_),
					new SubstrateRule(Blocks.f_50599_, Blocks.f_50352_),
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50036_)
			)),
			Substrate.SNOW, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50440_, Blocks.f_50127_),
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50035_)
			)),
			Substrate.MYCELIUM, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50440_, Blocks.f_50195_),
					new SubstrateRule(Blocks.f_50599_, Blocks.f_50546_),
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50073_)
			)),
			Substrate.ICE, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50493_, Blocks.f_50354_),
					new SubstrateRule(Blocks.f_50069_, Blocks.f_50354_),
					new SubstrateRule(Blocks.f_50440_, Blocks.f_50354_),
					new SubstrateRule(Blocks.f_50599_, Blocks.f_50546_),
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50125_)
			)),
			Substrate.PODZOL, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50440_, Blocks.f_50599_),
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50035_)
			)),
			Substrate.DEFAULT, new SubstrateRuleList(Set.of(
					new SubstrateRule(Blocks.f_50334_, Blocks.f_50069_),
					new SubstrateRule(Blocks.f_50115_, Blocks.f_50034_)
			))
	);

	@Override
	public StructureTemplate.@NotNull StructureBlockInfo process(
			@NotNull LevelReader level,
			@NotNull BlockPos origin,
			@NotNull BlockPos pivot,
			StructureTemplate.@NotNull StructureBlockInfo rawBlock,
			StructureTemplate.@NotNull StructureBlockInfo currentBlock,
			@NotNull StructurePlaceSettings settings,
			@Nullable StructureTemplate template
	) {
		// Uses currentBlock rather than rawBlock, so any change made by earlier processors is
		// kept; with no substrate chosen, the block is returned as they left it.
		if (GlobalVariables.substrate == null) return currentBlock;
		SubstrateRuleList rules = AdaptiveSubstrate.substrateRuleList.get(GlobalVariables.substrate);

		BlockState state = currentBlock.f_74676_();
		// The table is keyed by a value taken from the block's state; a block with no rule in this
		// substrate's table is returned unchanged.
		SubstrateRule rule = rules.map().get(state.m_60734_());
		if (rule == null) return currentBlock;

		// Keeps the first and third values of currentBlock and replaces only the state, using a
		// state derived from the rule's output.
		return new StructureTemplate.StructureBlockInfo(currentBlock.f_74675_(), rule.output().m_49966_(), currentBlock.f_74677_());
	}

	@Override
	protected @NotNull StructureProcessorType<?> m_6953_() {
		// Returns the type registered as ADAPTIVE_SUBSTRATE; get() reads that registry entry, so
		// it relies on registration having run.
		return SpawnStructuresForge.ADAPTIVE_SUBSTRATE.get();
	}
}
