/*
 * Entry point that starts the grader with the built-in parameters from runGrader.
 */
package grader;

public class Tester {

	public static void main(String[] args) {
		ZotGrader.runGrader();

	}

}
