/*
 * Checks MinePolarity's scoring against a three-word table. Case and punctuation are ignored, a
 * non-numeric score drops its word, and an intensifier directly before a word doubles its score up
 * to 5. A negator anywhere before the next scored word flips that word's score.
 */
package com.galvofen.socialsentiment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MinePolarityTest {

	private final MinePolarity mp = new MinePolarity(new String[][] {
			{ "good", "3" }, { " Bad ", "-2" }, { "meh", "so-so" } });

	@Test
	public void looksWordsUpIgnoringCaseAndPunctuation() {
		assertEquals(3, mp.SimpleMine("GOOD."));
		// 3 for good plus -2 for bad gives 1; sunny is not in the table.
		assertEquals(1, mp.SimpleMine("good, bad (sunny)"));
		// a non-numeric score throws inside the lookup, so that word is dropped, not kept as context
		assertEquals(3, mp.SimpleMine("meh good"));
		assertEquals(-3, mp.SimpleMine("not meh good"));
	}

	@Test
	public void intensifierDoublesUpToFiveWhenRightBeforeTheWord() {
		assertEquals(5, mp.SimpleMine("very good"));
		assertEquals(-4, mp.SimpleMine("really bad"));
		assertEquals(3, mp.SimpleMine("too much good"));
	}

	@Test
	public void negatorsFlipFromAnywhereUntilTheNextScoredWord() {
		assertEquals(-3, mp.SimpleMine("not at all good"));
		assertEquals(2, mp.SimpleMine("no way bad"));
		assertEquals(-3, mp.SimpleMine("it isn't good"));
		assertEquals(3, mp.SimpleMine("not that it isn't good"));
		// not flips only the first good to -3, so the second adds 3 for a total of 0.
		assertEquals(0, mp.SimpleMine("not good good"));
	}
}
