/*
 * Holds one process-wide integer score in a static field that starts at 0.
 */
package com.galvofen.socialsentiment;

public class Result {

	public static int Score = 0;

}
