package com.zl.game.candyline;

import java.util.Comparator;

/**
 * Orders selected pieces by the order they were selected in, so the stroke's tip comes last.
 */
public class DataCompare implements Comparator<Sprit> {

	@Override
	public int compare(Sprit a, Sprit b) {
		return a.getIndex() - b.getIndex();
	}
}
