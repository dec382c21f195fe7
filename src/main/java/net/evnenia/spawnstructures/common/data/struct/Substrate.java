package net.evnenia.spawnstructures.common.data.struct;

import com.mojang.serialization.Codec;

/** Block state to place below and around the starter structure. */
public enum Substrate
{
	SAND, RED_SAND, SNOW, ICE, PODZOL, MYCELIUM,

	DEFAULT;

	/**
	 * Decoding uses the exact uppercase constant names, DEFAULT included.
	 */
	public static final Codec<Substrate> CODEC = Codec.STRING.xmap(Substrate::valueOf, Enum::name);
}
