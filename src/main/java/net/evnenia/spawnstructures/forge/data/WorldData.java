/*
 * Stores per-world starter-structure state: whether it has been generated, its chunk, the spawn
 * block position, the spawn angle and whether that angle is random. get fetches the instance for a
 * level from its data storage under DATA_NAME, passing load for a saved tag and the no-argument
 * constructor otherwise. load and m_7176_ use the same eight tag keys, so a key renamed in one
 * must be renamed in the other. Each setter ends with a call to m_77762_.
 */
package net.evnenia.spawnstructures.forge.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class WorldData extends SavedData {

    /**
     * The name get stores and looks up this data under; load and get only find earlier values
     * while it stays the same.
     */
    public static final String DATA_NAME = "starter_structure";

    /**
     * With these defaults a fresh instance reports not generated, spawn at 0, 0, 0, angle 0 and a
     * fixed angle.
     */
    private boolean generated = false;
    private int chunkX = 0;
    private int chunkZ = 0;
    private int posX = 0;
    private int posY = 0;
    private int posZ = 0;
    private float angle = 0;
    private boolean isAngleRandom = false;


    public static WorldData load(CompoundTag tag) {
        WorldData data = new WorldData();
        data.generated = tag.m_128471_("generated");
        data.chunkX = tag.m_128451_("chunkX");
        data.chunkZ = tag.m_128451_("chunkZ");
        data.posX = tag.m_128451_("posX");
        data.posY = tag.m_128451_("posY");
        data.posZ = tag.m_128451_("posZ");
        data.angle = tag.m_128457_("angle");
        data.isAngleRandom = tag.m_128471_("isAngleRandom");

        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("generated", this.generated);
        tag.m_128405_("chunkX", this.chunkX);
        tag.m_128405_("chunkZ", this.chunkZ);
        tag.m_128405_("posX", this.posX);
        tag.m_128405_("posY", this.posY);
        tag.m_128405_("posZ", this.posZ);
        tag.m_128350_("angle", this.angle);
        tag.m_128379_("isAngleRandom", this.isAngleRandom);

        return tag;
    }

    /**
     * Always reads the storage of the level passed in, so callers choose the dimension.
     */
    public static WorldData get(ServerLevel level) {
        return level.m_8895_().m_164861_(WorldData::load, WorldData::new, DATA_NAME);
    }

    public boolean isGenerated() {
        return this.generated;
    }

    /**
     * The chunk is only set by setGenerated, so after setSpawnPos it may no longer contain
     * getSpawnPos().
     */
    public ChunkPos getGeneratedChunk() {
        return new ChunkPos(this.chunkX, this.chunkZ);
    }

    public BlockPos getSpawnPos() {
        return new BlockPos(this.posX, this.posY, this.posZ);
    }

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    public int getZ() {
        return this.posZ;
    }

    public float getSpawnAngle() {
        return this.angle;
    }

    public boolean isAngleRandom() {
        return this.isAngleRandom;
    }

    /**
     * No method here sets generated back to false, so once called the data stays marked generated.
     */
    public void setGenerated(ChunkPos chunk, BlockPos pos, float rot, boolean isRand) {
        this.generated = true;
        this.chunkX = chunk.f_45578_;
        this.chunkZ = chunk.f_45579_;
        this.posX = pos.m_123341_();
        this.posY = pos.m_123342_();
        this.posZ = pos.m_123343_();
        this.angle = rot;
        this.isAngleRandom = isRand;
        this.m_77762_();
    }

    /**
     * Changes only the position, leaving generated, the chunk and the angle as they were.
     */
    public void setSpawnPos(BlockPos pos) {
        this.posX = pos.m_123341_();
        this.posY = pos.m_123342_();
        this.posZ = pos.m_123343_();
        this.m_77762_();
    }

    public void setSpawnAngle(float newRot, boolean isRand) {
        this.angle = newRot;
        this.isAngleRandom = isRand;
        this.m_77762_();
    }
}
