/*
 * This is a simple program that prints the commands of a batch file which runs the parser tests
 */

public class CreateBatFile {

	public static void main(String[] args) {
		for(int i = 1; i <= 30; i++){
			System.out.println("echo \"---------- TEST " + i + " ----------\"");
			System.out.println("java Parser .\\tests\\test" + i + ".tst ");
			// fc /W ignores whitespace differences, so only the rule lines and error text are
			// compared.
			System.out.println("fc /W tests\\test" + i + ".tst.out tests\\test" + i + ".out");
		}
	}

}
