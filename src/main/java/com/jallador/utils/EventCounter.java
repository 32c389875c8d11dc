/*
 * Hands out sequence numbers per Phase from one shared static array indexed by ordinal.
 * nextSequence is synchronized, so concurrent callers never get the same number for a phase.
 * reportAll draws interleaved numbers from Test (1 to 7) and Last (1 to 5).
 */
package com.jallador.utils;

public class EventCounter
{
	public enum Phase
	{
		Test, Global, Handler, ActivityResult, Last;
	}

	/**
	 * Each slot holds the last number handed out, so a slot still at 0 returns 1 on its first
	 * call.
	 */
	private static int[] counts = new int[Phase.values().length];

	static
	{
		// ActivityResult numbering starts above the others; its first call returns 0x1001.
		counts[Phase.ActivityResult.ordinal()] = 0x1000;
	}

	public static synchronized int nextSequence(Phase phase)
	{
		int seq = counts[phase.ordinal()];
		counts[phase.ordinal()] = seq+1;
		return seq+1;
	}

	public static void reportAll()
	{
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 1);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 2);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 3);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Last), 1);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 4);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 5);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Last), 2);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Last), 3);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Last), 4);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 6);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Test), 7);
		diagnostics.trace.Reporter.record(nextSequence(Phase.Last), 5);
	}

}
