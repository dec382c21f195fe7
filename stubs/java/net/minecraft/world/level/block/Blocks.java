// Stand-in for Minecraft's Blocks: the block kinds that the mod and the stand-in world use.
package net.minecraft.world.level.block;

/**
 * Each constant is only a named Block with no properties or registry entry, unlike Minecraft's
 * Blocks, which registers every block with its settings.
 */
public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block f_50440_ = new Block("grass_block");
    public static final Block f_50493_ = new Block("dirt");
    public static final Block f_50546_ = new Block("coarse_dirt");
    public static final Block f_50599_ = new Block("podzol");
    public static final Block f_50069_ = new Block("stone");
    public static final Block f_49992_ = new Block("sand");
    public static final Block f_49993_ = new Block("red_sand");
    public static final Block f_50062_ = new Block("sandstone");
    public static final Block f_50394_ = new Block("red_sandstone");
    public static final Block f_50127_ = new Block("snow_block");
    public static final Block f_50125_ = new Block("snow");
    public static final Block f_50354_ = new Block("packed_ice");
    public static final Block f_50195_ = new Block("mycelium");
    public static final Block f_50034_ = new Block("grass");
    public static final Block f_50035_ = new Block("fern");
    public static final Block f_50036_ = new Block("dead_bush");
    public static final Block f_50073_ = new Block("brown_mushroom");
    public static final Block f_50334_ = new Block("infested_stone");
    public static final Block f_50115_ = new Block("poppy");
    public static final Block f_50288_ = new Block("terracotta");
    public static final Block f_50352_ = new Block("orange_terracotta");
    public static final Block WATER = new Block("water");
    public static final Block OAK_PLANKS = new Block("oak_planks");
    public static final Block JIGSAW = new JigsawBlock("jigsaw");
}
