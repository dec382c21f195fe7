/*
 * Sends the mod's messages to one SLF4J logger named Spawn Structures, by level, and adds helpers
 * that log an error before throwing it, plus a nanosecond timer whose elapsed time is logged at
 * debug level.
 */
package net.evnenia.spawnstructures.common.util;

import org.slf4j.LoggerFactory;

/** The mod's log, through the SLF4J logger that Forge provides. */
public final class Logger
{
	private static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger("Spawn Structures");

	public static void Log(String message) { LOGGER.info(message); }

	public static void LogWarning(String message) { LOGGER.warn(message); }

	public static void LogError(String message) { LOGGER.error(message); }

	public static void devLog(String message) { LOGGER.debug(message); }

	/**
	 * Logs the message as an error, then throws it.
	 */
	public static void IllegalArgument(String message)
	{
		LogError(message);
		throw new IllegalArgumentException(message);
	}

	public static void IllegalState(String message)
	{
		LogError(message);
		throw new IllegalStateException(message);
	}

	public static long startTimer() { return System.nanoTime(); }

	/**
	 * Elapsed time is cut to whole milliseconds by integer division, so 1 999 999 ns shows as 1
	 * ms.
	 */
	public static void stopTimer(String label, long start)
	{ devLog(label + " took " + (System.nanoTime() - start) / 1_000_000 + " ms"); }
}
