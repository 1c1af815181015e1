package util;

import wf.air.binaer.BinEntry;

/**
 * Merkt sich in der Simulation den zuletzt gelieferten Eintrag des Pools, die Zeit (Sekunden seit
 * Mitternacht), zu der er geliefert wurde, und seine Position im Pool.
 */
public class SimulationEntry {
	protected BinEntry entry;
	protected long time;
	protected int pos;

	public SimulationEntry(BinEntry entry, long time, int pos) {
		this.entry = entry;
		this.time = time;
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}
}
