/*
 * Scores how positive or negative a text is by summing per-word scores from a word table, where
 * intensifiers double a score and negations flip its sign. SimpleMine splits the text into tokens
 * and looks each one up with SearchInDatabase. It keeps the unscored tokens seen since the last
 * scored word and checks them, directly and through SearchForNt, to adjust the next score.
 */
package com.galvofen.socialsentiment;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MinePolarity {

	/**
	 * Each row is a word in column 0 and its integer score, as text, in column 1.
	 */
	public String[][] OpinionDatabase = null;

	public MinePolarity(String[][] database) {
		this.OpinionDatabase = database;
	}

	/**
	 * A linear scan that trims and lower-cases both sides, so the first matching row wins and an
	 * unknown word scores 0. A non-numeric score throws here, and SimpleMine catches that and
	 * skips the token.
	 */
	public int SearchInDatabase(String tok) {
		int i;
		int Score = 0;
		for (i = 0; i < OpinionDatabase.length; i++) {
			if (tok.toLowerCase().trim()
					.equals(OpinionDatabase[i][0].toLowerCase().trim())) {
				Score = Integer.parseInt(OpinionDatabase[i][1].trim());
				break;
			}

		}

		return Score;

	}

	/**
	 * Returns true if any unscored token is a contraction such as don't or isn't.
	 */
	boolean SearchForNt(ArrayList<String> Tokens) {
		int i;
		if (Tokens.size() >= 1) {
			for (i = 0; i < Tokens.size(); i++) {
				if (Tokens.get(i).endsWith("n't")) {
					return true;
				}

			}
		} else {

			return false;

		}
		return false;

	}

	public int SimpleMine(String text) {
		text = text.toLowerCase().trim();
		// Apostrophes are not delimiters, so don't stays one token. Neither are ! or ?, so good!
		// will not match good.
		StringTokenizer st = new StringTokenizer(text, ".\n\t ,:();");
		int score = 0;
		ArrayList<String> PreviousTokens = new ArrayList<String>();
		int new_score = 0;
		String token = "";
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			try {
				new_score = SearchInDatabase(token);

				// A word whose table score is 0 counts as unscored and becomes context for the
				// next scored word.
				if (new_score != 0) {
					if (PreviousTokens.size() > 0) {
						// Only the token right before the scored word is checked for an
						// intensifier. For example, with good scored 3, the text not very good
						// gives 3 doubled to 6, capped to 5, and then flipped by not to -5.
						if (PreviousTokens.get(PreviousTokens.size() - 1)
								.equals("too")
								|| PreviousTokens.get(PreviousTokens.size() - 1)
										.equals("very")
								|| PreviousTokens.get(PreviousTokens.size() - 1)
										.equals("really")
								|| PreviousTokens.get(PreviousTokens.size() - 1)
										.equals("honestly")) {

							// intensifier doubles the magnitude, capped at 5, sign kept
							int magnitude = Math.abs(new_score);
							magnitude *= 2;
							if (magnitude > 5) {
								magnitude = 5;
							}
							if (new_score < 0) {
								new_score = magnitude * -1;
							} else {
								new_score = magnitude;
							}

						}
					}
					if (PreviousTokens.contains("not")
							|| PreviousTokens.contains("no")) {

						new_score *= -1;

					}
					// This check is separate from the not/no check, so a context holding both not
					// and a n't token flips twice and keeps its sign.
					if (SearchForNt(PreviousTokens)) {
						new_score *= -1;
					}

				} else {
					PreviousTokens.add(token);

				}

				score += new_score;
				// Clearing here means a negation or intensifier reaches only the next scored word.
				if (new_score != 0) {
					PreviousTokens.clear();
				}

			} catch (Exception e) {

			}
		}

		return score;

	}

}
