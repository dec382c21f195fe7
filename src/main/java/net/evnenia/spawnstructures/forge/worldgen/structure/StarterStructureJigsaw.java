/*
 * Generates the starter structure as a jigsaw assembly around a shared structure position. The
 * public addPieces chooses a start pool from the biome, then an element, a rotation and a spawn
 * point, and writes them to shared global state. It returns a generation stub whose lambda grows
 * the layout breadth-first through Placer once the stub's builder is requested. generateJigsaw
 * runs this outside normal chunk generation: it sets the structure position, builds a context,
 * writes every resulting piece into the level, then stores the generated chunk, spawn position and
 * yaw. Placer keeps a queue of PieceState entries, fills each piece's jigsaws from its pools, and
 * removes the volume each child uses from a free-space shape.
 */
package net.evnenia.spawnstructures.forge.worldgen.structure;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Registry;
import net.evnenia.spawnstructures.common.data.struct.BiomeInfo;
import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.functions.GenerationFunctions;
import net.evnenia.spawnstructures.common.functions.StructureFunctions;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.bridge.ForgeBiomeSearchBridge;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;
import net.evnenia.spawnstructures.forge.util.Converters;

import org.apache.commons.lang3.mutable.MutableObject;
import org.jetbrains.annotations.NotNull;

/**
 * Builds and places the jigsaw pieces of the starter structure
 * around the chosen structure position.
 */

public class StarterStructureJigsaw {

    // Called when starter structure is generated.
    public static Optional<Structure.GenerationStub> addPieces(@NotNull Structure.GenerationContext pContext, final int pMaxDepth, final boolean pUseExpansionHack, final int pMaxDistanceFromCenter) {
        // Most context values are pulled into locals once so the stub lambda below can capture
        // them.
        RegistryAccess registryaccess = pContext.f_226621_();
        ChunkGenerator chunkgenerator = pContext.f_226622_();
        StructureTemplateManager structuretemplatemanager = pContext.f_226625_();
        LevelHeightAccessor levelheightaccessor = pContext.f_226629_();
        WorldgenRandom worldgenrandom = pContext.f_226626_();
        Registry<StructureTemplatePool> registry = registryaccess.m_175515_(Registries.f_256948_);

        // find biome first
        BiomeInfo currentBiome = ForgeBiomeSearchBridge.getBiomeInfo(pContext.f_226623_().m_203407_(QuartPos.m_175400_(GlobalVariables.structPos.m_123341_()), QuartPos.m_175400_(GlobalVariables.structPos.m_123342_()), QuartPos.m_175400_(GlobalVariables.structPos.m_123343_()), pContext.f_226624_().m_224579_()));
        Logger.devLog("Biome found: " + currentBiome);
        // This draw shares its source with the element pick and the rotation below, so
        // reordering these three calls changes what a given seed produces.
        float rand = pContext.f_226626_().m_188501_();
        // getStartPool chooses from the biome and the draw. The second element is converted to a
        // registry location, and the first, a name, keys the structure data lookup below.
        Pair<String, ResourceLocation> pool = GenerationFunctions.getStartPool(currentBiome, rand).mapSecond(Converters::toResourceLocation);
        StructureData structureData = StarterStructure_Registry.get(pool.getFirst());
        // Stored in the common global state, which generateJigsaw later reads for the structure's
        // orientation when it computes the yaw.
        net.evnenia.spawnstructures.common.data.GlobalVariables.structure = structureData;
        Logger.devLog("Start Pool selected: " + pool);
        StructureTemplatePool structureTemplatePool = registry.m_7745_(pool.getSecond());
        // Only checked when the JVM runs with assertions enabled.
        assert structureTemplatePool != null;
        // The start element is picked with the context's random, the same source as the draw
        // above.
        StructurePoolElement structurepoolelement = structureTemplatePool.m_227355_(worldgenrandom);

        // The rotation must be chosen before the adjusted position, which depends on it.
        GlobalVariables.structureRotation = Rotation.m_221990_(pContext.f_226626_());
        Logger.devLog("Starter Structure rotation found...: " + GlobalVariables.structureRotation);

        // The spawn point keeps the structure position's X and Z and subtracts the structure
        // data's spawn offset from Y; for example, structPos y 70 with offset y 3 gives spawn y
        // 67.
        GlobalVariables.spawnPos = new BlockPos(GlobalVariables.structPos.m_123341_(), GlobalVariables.structPos.m_123342_() - structureData.spawnOffset().y(), GlobalVariables.structPos.m_123343_());
        Logger.devLog("SpawnPos: " + GlobalVariables.spawnPos);
        // offsetLocation shifts the structure position using the structure data and the chosen
        // rotation. The starter piece is anchored at this result, not at structPos.
        BlockPos adjustedStructPos = Converters.toBlockPos(StructureFunctions.offsetLocation(structureData, Converters.toVec3i(GlobalVariables.structPos), Converters.toStructureRotation(GlobalVariables.structureRotation)));
        Logger.devLog("Adjusted Pos recorded during Jigsaw creation: " + adjustedStructPos);

        // The globals above are already written when this returns empty.
        if (structurepoolelement == EmptyPoolElement.f_210175_) {
            Logger.LogError("Structure pool is empty. Wtf?");
            return Optional.empty();
        }

        // The element's bounding box is computed at the adjusted position with the same rotation
        // as the piece, so the piece and its box agree.
        PoolElementStructurePiece starterStructurePiece = new PoolElementStructurePiece(structuretemplatemanager, structurepoolelement, adjustedStructPos, structurepoolelement.m_210540_(), GlobalVariables.structureRotation, structurepoolelement.m_214015_(structuretemplatemanager, adjustedStructPos, GlobalVariables.structureRotation));
        BoundingBox boundingbox = starterStructurePiece.m_73547_();

        // The stub sits at the box centre horizontally but at the anchor's Y, and the search
        // volume below is centred on the same point.
        int centerX = boundingbox.m_162394_().m_123341_();
        int centerZ = boundingbox.m_162394_().m_123343_();
        int baseY = adjustedStructPos.m_123342_();

        // The lambda runs only when the stub's pieces builder is requested, so the placement
        // search is deferred until then.
        return Optional.of(new Structure.GenerationStub(new BlockPos(centerX, baseY, centerZ), (builder) -> {
            List<PoolElementStructurePiece> list = new ArrayList<>();
            list.add(starterStructurePiece);
            // With a max depth of 0, only the starter piece is added.
            if (pMaxDepth > 0) {

                // Builds a cube of half-width pMaxDistanceFromCenter around (centerX, baseY,
                // centerZ). The +1 on the upper corner includes the last block; for example,
                // centerX 100 and distance 80 give X from 20 to 181.
                AABB aabb = new AABB(centerX - pMaxDistanceFromCenter, baseY - pMaxDistanceFromCenter, centerZ - pMaxDistanceFromCenter, centerX + pMaxDistanceFromCenter + 1, baseY + pMaxDistanceFromCenter + 1, centerZ + pMaxDistanceFromCenter + 1);
                // The starter piece's box is combined with the cube, and the result is the outer
                // free-space shape used by every piece whose jigsaws open outside their parent.
                VoxelShape voxelshape = Shapes.m_83113_(Shapes.m_83064_(aabb), Shapes.m_83064_(AABB.m_82321_(boundingbox)), BooleanOp.f_82685_);
                addPieces(pContext.f_226624_(), pMaxDepth, pUseExpansionHack, chunkgenerator, structuretemplatemanager, levelheightaccessor, worldgenrandom, registry, starterStructurePiece, list, voxelshape);
            }
            // Pieces go to the builder in placement order, root first.
            list.forEach(builder::m_142679_);
        }));
    }

    /**
     * Breadth-first driver: the root enters at depth 0 with the outer free-space shape, and each
     * dequeued state may append its children. The loop ends when no placed piece is left to
     * expand.
     */
    private static void addPieces(RandomState pRandomState, int pMaxDepth, boolean pUseExpansionHack, ChunkGenerator pChunkGenerator, StructureTemplateManager pStructureTemplateManager, LevelHeightAccessor pLevel, RandomSource pRandom, Registry<StructureTemplatePool> pPools, PoolElementStructurePiece pRoot, List<PoolElementStructurePiece> pElements, VoxelShape pFreeSpaceVoxelShape) {
        Placer placer = new Placer(pPools, pMaxDepth, pChunkGenerator, pStructureTemplateManager, pElements, pRandom);
        placer.placing.addLast(new PieceState(pRoot, new MutableObject<>(pFreeSpaceVoxelShape), 0));

        // removeFirst here with Placer's addLast makes a FIFO queue, so shallower pieces are
        // expanded before deeper ones.
        while (!placer.placing.isEmpty()) {
            PieceState pieceState = placer.placing.removeFirst();
            placer.tryPlacingChildren(pieceState.piece, pieceState.free, pieceState.depth, pUseExpansionHack, pLevel, pRandomState);
        }

    }

    /**
     * Returns true when a start element was found and its pieces were written, and false when
     * addPieces gave no stub.
     */
    public static boolean generateJigsaw(@NotNull ServerLevel level, int maxDepth, @NotNull BlockPos pos, boolean pUseExpansionHack, int pMaxDistanceFromCenter, boolean keepJigsaws) {
        ChunkGenerator chunkGenerator = level.m_7726_().m_8481_();
        // addPieces builds around the shared structure position, so it is set to the given one.
        GlobalVariables.structPos = pos;
        // Seeded from the level seed XORed with the packed position, so the same position in the
        // same world yields the same placement randomness.
        RandomSource randomSource = RandomSource.m_216335_(level.m_7328_() ^ pos.m_121878_());
        // The biome predicate returns true for any biome holder.
        Structure.GenerationContext generationContext = new Structure.GenerationContext(level.m_9598_(), chunkGenerator, chunkGenerator.m_62218_(), level.m_7726_().m_214994_(), level.m_215082_(), level.m_7328_(), new ChunkPos(pos), level, biomeHolder -> true);
        Optional<Structure.GenerationStub> optional = addPieces(generationContext, maxDepth, pUseExpansionHack, pMaxDistanceFromCenter);

        if (optional.isPresent()) {
            // Requesting the builder runs the stub's lambda, which performs the jigsaw search.
            StructurePiecesBuilder builder = optional.get().m_226677_();
            for (StructurePiece structurePiece : builder.m_192780_().f_192741_()) {
                if (structurePiece instanceof PoolElementStructurePiece poolElementStructurePiece) {
                    // Pieces are written straight into the level here, outside chunk generation,
                    // with pos as the reference position and keepJigsaws passed through.
                    poolElementStructurePiece.m_226509_(level, level.m_215010_(), chunkGenerator, randomSource, BoundingBox.m_71044_(), pos, keepJigsaws);
                }
            }

            // World data is read from the level in GlobalVariables, not from the level argument.
            WorldData worldData = WorldData.get(GlobalVariables.level);
            // The structure's stored orientation is rotated by the rotation that addPieces chose,
            // and the configured spawn-angle setting turns that facing into the yaw.
            float yaw = CommonConfig_Values.setPlayerSpawnAngle().getFacing(net.evnenia.spawnstructures.common.data.GlobalVariables.structure.orientation().rotate(Converters.toStructureRotation(GlobalVariables.structureRotation)).getFacing());
            // The last argument records whether the configured angle is RANDOM.
            worldData.setGenerated(new ChunkPos(pos), GlobalVariables.spawnPos, yaw, CommonConfig_Values.setPlayerSpawnAngle().equals(SpawnOrientation.RANDOM));
            // The level's spawn is set to the same position and yaw that were just recorded.
            GlobalVariables.level.m_8733_(GlobalVariables.spawnPos, yaw);

            return true;
        }

        return false;
    }

    /**
     * Returns the position of the first jigsaw block of the element, at the given position and
     * rotation, whose NBT name equals pLocation's string form. Blocks without NBT are skipped, and
     * the result is empty when none match.
     */
    private static Optional<BlockPos> getRandomNamedJigsaw(StructurePoolElement pStructurePoolElement, ResourceLocation pLocation, BlockPos pPos, Rotation pRotation, StructureTemplateManager pStructureTemplateManager, WorldgenRandom pRandom) {
        List<StructureTemplate.StructureBlockInfo> list = pStructurePoolElement.m_213638_(pStructureTemplateManager, pPos, pRotation, pRandom);
        return list.stream().filter((structureBlockInfo) -> {
            CompoundTag nbt = structureBlockInfo.f_74677_();
            return nbt != null && pLocation.toString().equals(nbt.m_128461_("name"));
        }).map(StructureTemplate.StructureBlockInfo::f_74675_).findFirst();
    }

    /**
     * Logs which start pool lacks the named jigsaw and returns the exception for the caller to
     * throw. A pool without a registry key is reported as <unregistered>.
     */
    private static NoSuchElementException missingStartJigsaw(ResourceLocation pLocation, Holder<StructureTemplatePool> pPool) {
        Logger.LogError("No starting jigsaw " + pLocation + " found in start pool " + pPool.m_203543_().map((key) -> key.m_135782_().toString()).orElse("<unregistered>"));
        return new NoSuchElementException();
    }

    /**
     * Queue entry holding a placed piece, the free-space holder its children must fit into, and
     * its depth, with the root at 0. The holder is shared by reference, so siblings see each
     * other's space.
     */
    record PieceState(PoolElementStructurePiece piece, MutableObject<VoxelShape> free, int depth) {
    }

    /**
     * Holds the search inputs and the FIFO of pieces still to expand. Each placed child goes to
     * pieceList, and also to placing while it is within maxDepth.
     */
    static final class Placer {

        private final Registry<StructureTemplatePool> registry;
        private final int maxDepth;
        private final ChunkGenerator chunkGenerator;
        private final StructureTemplateManager structureTemplateManager;
        /**
         * The list handed in by addPieces, which later feeds it to the builder.
         */
        private final List<? super PoolElementStructurePiece> pieceList;
        private final RandomSource random;
        final Deque<PieceState> placing = new ArrayDeque<>();

        Placer(Registry<StructureTemplatePool> pRegistry, int pMaxDepth, ChunkGenerator pChunkGenerator, StructureTemplateManager pStructureTemplateManager, List<? super PoolElementStructurePiece> pPieceList, RandomSource pRandom) {
            this.registry = pRegistry;
            this.maxDepth = pMaxDepth;
            this.chunkGenerator = pChunkGenerator;
            this.structureTemplateManager = pStructureTemplateManager;
            this.pieceList = pPieceList;
            this.random = pRandom;
        }

        /**
         * For each jigsaw of the piece, tries candidates from its pool and fallback in every
         * rotation. A matching child jigsaw is aligned to the block in front of the parent's
         * jigsaw, the child's Y is fixed, and the child is kept when its box passes the free-space
         * test.
         */
        void tryPlacingChildren(@NotNull PoolElementStructurePiece piece, MutableObject<VoxelShape> pFreeSpaceMutable, int pNextPieceDepth, boolean pUseExpansionHack, LevelHeightAccessor pLevel, RandomState randomState) {
            StructurePoolElement parentElement = piece.m_209918_();
            BlockPos parentPos = piece.m_72646_();
            Rotation rotation = piece.m_6830_();
            StructureTemplatePool.Projection parentProjection = parentElement.m_210539_();
            boolean parentRigid = parentProjection == StructureTemplatePool.Projection.RIGID;
            BoundingBox parentBox = piece.m_73547_();
            int parentMinY = parentBox.m_162396_();
            MutableObject<VoxelShape> parentInnerSpace = new MutableObject<>();

            for (StructureTemplate.StructureBlockInfo jigsawJoint : parentElement.m_213638_(this.structureTemplateManager, parentPos, rotation, this.random)) {
                Direction direction = JigsawBlock.m_54250_(jigsawJoint.f_74676_());
                BlockPos jigsawPos = jigsawJoint.f_74675_();
                // The child's matching jigsaw is placed on this block, one step from the parent's
                // jigsaw along its facing.
                BlockPos attachPos = jigsawPos.m_121945_(direction);
                // Height of the parent's jigsaw above the bottom of the parent's box.
                int jigsawOffsetY = jigsawPos.m_123342_() - parentMinY;
                // -1 marks the surface height as not yet sampled; it is fetched when first needed
                // and then reused by later candidates of this jigsaw.
                int surfaceY = -1;
                // The jigsaw's "pool" NBT tag names the pool; a pool absent from the registry
                // skips this jigsaw.
                ResourceKey<StructureTemplatePool> poolName = readPoolName(jigsawJoint);
                Optional<? extends Holder<StructureTemplatePool>> poolHolder = this.registry.m_203636_(poolName);

                if (poolHolder.isEmpty()) {
                    Logger.LogWarning("Empty or non-existent pool: " + poolName.m_135782_());
                    continue;
                }

                Holder<StructureTemplatePool> pool = poolHolder.get();

                // A pool with no elements is skipped unless it is Pools.f_127186_.
                if (pool.m_203334_().m_210590_() == 0 && !pool.m_203565_(Pools.f_127186_)) {
                    Logger.LogWarning("Empty or non-existent pool: " + poolName.m_135782_());
                    continue;
                }

                // The fallback is checked the same way, and an unusable fallback skips the jigsaw
                // even when the main pool has elements.
                Holder<StructureTemplatePool> fallbackPool = pool.m_203334_().m_254935_();

                if (fallbackPool.m_203334_().m_210590_() == 0 && !fallbackPool.m_203565_(Pools.f_127186_)) {
                    Logger.LogWarning("Empty or non-existent fallback pool: " + fallbackPool.m_203543_().map((key) -> {
                        return key.m_135782_().toString();
                    }).orElse("<unregistered>"));
                    continue;
                }

                // A jigsaw opening inside the parent's own box uses the parent's interior shape,
                // created from the parent box on first need and shared by that parent's inner
                // jigsaws. Otherwise the child uses the outer holder inherited from the parent.
                boolean insideParent = parentBox.m_71051_(attachPos);
                MutableObject<VoxelShape> freeSpace;
                if (insideParent) {
                    freeSpace = parentInnerSpace;
                    if (parentInnerSpace.getValue() == null) {
                        parentInnerSpace.setValue(Shapes.m_83064_(AABB.m_82321_(parentBox)));
                    }
                } else {
                    freeSpace = pFreeSpaceMutable;
                }

                List<StructurePoolElement> candidates = new ArrayList<>();
                // At maxDepth only fallback elements are tried; otherwise the main pool's elements
                // come first.
                if (pNextPieceDepth != this.maxDepth) {
                    candidates.addAll(pool.m_203334_().m_227362_(this.random));
                }

                candidates.addAll(fallbackPool.m_203334_().m_227362_(this.random));

                for (StructurePoolElement structurePoolElement : candidates) {
                    // An empty element ends the candidate list for this jigsaw, so later
                    // candidates are not tried.
                    if (structurePoolElement == EmptyPoolElement.f_210175_) {
                        break;

                    }

                    // Every rotation is tried, in random order.
                    for (Rotation childRotation : Rotation.m_221992_(this.random)) {
                        // The child's jigsaws and box are computed at the origin, so positions
                        // here are offsets within the child.
                        List<StructureTemplate.StructureBlockInfo> childJigsaws = structurePoolElement.m_213638_(this.structureTemplateManager, BlockPos.f_121853_, childRotation, this.random);
                        BoundingBox originBox = structurePoolElement.m_214015_(this.structureTemplateManager, BlockPos.f_121853_, childRotation);
                        int expansionHeight;
                        // With the hack on and the origin box measure at most 16, the reserved
                        // height is the largest pool size reachable from child jigsaws pointing
                        // into the child's own box. Each such jigsaw takes the larger of its
                        // pool's and its fallback's size; outward jigsaws and missing pools count
                        // as 0.
                        if (pUseExpansionHack && originBox.m_71057_() <= 16) {
                            expansionHeight = childJigsaws.stream().mapToInt((info) -> {
                                if (!originBox.m_71051_(info.f_74675_().m_121945_(JigsawBlock.m_54250_(info.f_74676_())))) {
                                    return 0;
                                }
                                ResourceKey<StructureTemplatePool> childPoolName = readPoolName(info);
                                Optional<? extends Holder<StructureTemplatePool>> childPool = this.registry.m_203636_(childPoolName);
                                Optional<Holder<StructureTemplatePool>> childFallback = childPool.map((holder) -> {
                                    return holder.m_203334_().m_254935_();
                                });
                                int mainSize = childPool.map((holder) -> {
                                    return holder.m_203334_().m_227357_(this.structureTemplateManager);
                                }).orElse(0);
                                int fallbackSize = childFallback.map((holder) -> {
                                    return holder.m_203334_().m_227357_(this.structureTemplateManager);
                                }).orElse(0);
                                return Math.max(mainSize, fallbackSize);
                            }).max().orElse(0);
                        } else {
                            expansionHeight = 0;
                        }

                        for (StructureTemplate.StructureBlockInfo childJigsaw : childJigsaws) {
                            // Only child jigsaws that JigsawBlock.m_54245_ accepts against the
                            // parent's joint are aligned.
                            if (JigsawBlock.m_54245_(jigsawJoint, childJigsaw)) {
                                BlockPos childJigsawPos = childJigsaw.f_74675_();
                                // Subtracting the child jigsaw's offset from the attach point puts
                                // that jigsaw exactly on the attach block.
                                BlockPos childOffset = attachPos.m_121996_(childJigsawPos);
                                BoundingBox childBox = structurePoolElement.m_214015_(this.structureTemplateManager, childOffset, childRotation);
                                int childMinY = childBox.m_162396_();
                                StructureTemplatePool.Projection childProjection = structurePoolElement.m_210539_();
                                boolean childRigid = childProjection == StructureTemplatePool.Projection.RIGID;
                                int childJigsawY = childJigsawPos.m_123342_();
                                // Height of the child's base relative to the parent's base. For
                                // example, a parent jigsaw 1 above parentMinY, a child jigsaw at y
                                // 0 and a facing whose term is 0 give 1.
                                int verticalStep = jigsawOffsetY - childJigsawY + direction.m_122430_();
                                int targetBaseY;
                                // Two rigid pieces are stacked relative to the parent's base.
                                // Otherwise the child's jigsaw is set on the surface sampled at
                                // the parent jigsaw's column; for example, surface 64 and child
                                // jigsaw y 2 give base 62.
                                if (parentRigid && childRigid) {
                                    targetBaseY = parentMinY + verticalStep;
                                } else {
                                    if (surfaceY == -1) {
                                        surfaceY = this.chunkGenerator.m_223221_(jigsawPos.m_123341_(), jigsawPos.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG, pLevel, randomState);
                                    }

                                    targetBaseY = surfaceY - childJigsawY;
                                }

                                // Shift that moves the bottom of the child's box to targetBaseY,
                                // applied to both the box and the position.
                                int childYOffset = targetBaseY - childMinY;
                                BoundingBox movedChildBox = childBox.m_71045_(0, childYOffset, 0);
                                BlockPos placedChildPos = childOffset.m_7918_(0, childYOffset, 0);
                                // Raises the box top to at least expansionHeight + 1 above its
                                // bottom, so the reserved column also takes up free space. A box
                                // that is already taller keeps its height.
                                if (expansionHeight > 0) {
                                    int extraHeight = Math.max(expansionHeight + 1, movedChildBox.m_162400_() - movedChildBox.m_162396_());
                                    movedChildBox.m_162371_(new BlockPos(movedChildBox.m_162395_(), movedChildBox.m_162396_() + extraHeight, movedChildBox.m_162398_()));
                                }

                                VoxelShape currentShape = freeSpace.getValue();
                                // The box is shrunk by 0.25 only for the overlap test, so a child
                                // touching its parent still fits; the free-space update uses the plain box.
                                VoxelShape childShape = Shapes.m_83064_(AABB.m_82321_(movedChildBox).m_82406_(0.25D));
                                // no free space recorded yet counts as an empty shape
                                if (currentShape == null) {
                                    currentShape = Shapes.m_83040_();
                                }

                                // When the child fits, its plain box is combined into the
                                // free-space shape, so later pieces using the same holder see that
                                // space as taken.
                                if (!Shapes.m_83157_(currentShape, childShape, BooleanOp.f_82683_)) {
                                    freeSpace.setValue(Shapes.m_83148_(currentShape, Shapes.m_83064_(AABB.m_82321_(movedChildBox)), BooleanOp.f_82685_));
                                    int parentGroundDelta = piece.m_72647_();
                                    int childGroundDelta;
                                    // A rigid child takes the parent's ground delta minus the
                                    // vertical step; a non-rigid child uses its element's own
                                    // value.
                                    if (childRigid) {
                                        childGroundDelta = parentGroundDelta - verticalStep;
                                    } else {
                                        childGroundDelta = structurePoolElement.m_210540_();
                                    }

                                    PoolElementStructurePiece childPiece = new PoolElementStructurePiece(this.structureTemplateManager, structurePoolElement, placedChildPos, childGroundDelta, childRotation, movedChildBox);
                                    // The junction height follows the rigid side: the parent's
                                    // jigsaw Y when the parent is rigid, the child's jigsaw Y when
                                    // only the child is, and otherwise the surface plus half the
                                    // step. For example, surface 64 and step 3 give 65 by integer
                                    // division.
                                    int junctionY;
                                    if (parentRigid) {
                                        junctionY = parentMinY + jigsawOffsetY;
                                    } else if (childRigid) {
                                        junctionY = targetBaseY + childJigsawY;
                                    } else {
                                        if (surfaceY == -1) {
                                            surfaceY = this.chunkGenerator.m_223221_(jigsawPos.m_123341_(), jigsawPos.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG, pLevel, randomState);
                                        }

                                        junctionY = surfaceY + verticalStep / 2;
                                    }

                                    // Both pieces record the joint, each from its own side, with
                                    // opposite steps and the other side's projection.
                                    piece.m_209916_(new JigsawJunction(attachPos.m_123341_(), junctionY - jigsawOffsetY + parentGroundDelta, attachPos.m_123343_(), verticalStep, childProjection));
                                    childPiece.m_209916_(new JigsawJunction(jigsawPos.m_123341_(), junctionY - childJigsawY + childGroundDelta, jigsawPos.m_123343_(), -verticalStep, parentProjection));
                                    this.pieceList.add(childPiece);
                                    // The child stays in the list even when it is too deep to be
                                    // expanded further.
                                    if (pNextPieceDepth + 1 <= this.maxDepth) {
                                        this.placing.addLast(new PieceState(childPiece, freeSpace, pNextPieceDepth + 1));
                                    }
                                    // Stops scanning this rotation's child jigsaws after a
                                    // placement.
                                    break;
                                }
                            }
                        }
                    }
                }

            }

        }

        /**
         * Turns the jigsaw's "pool" NBT string into a key in the template pool registry; the
         * assert runs only with assertions enabled.
         */
        @NotNull
        private static ResourceKey<StructureTemplatePool> readPoolName(@NotNull StructureTemplate.StructureBlockInfo structureBlockInfo) {
            assert structureBlockInfo.f_74677_() != null;
            return ResourceKey.m_135785_(Registries.f_256948_, new ResourceLocation(structureBlockInfo.f_74677_().m_128461_("pool")));
        }
    }
}
