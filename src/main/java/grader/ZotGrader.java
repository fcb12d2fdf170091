/*
 * Grades every folder in a submissions directory against a shared set of test cases and prints one
 * tab-separated row per student. For each student it checks that the main class's source file
 * exists and reports whether it was on time, compiles the folder with javac, then runs the
 * compiled class once per test file under the same timeout. Each run's output file is compared
 * with the expected output by a whitespace-trimming line diff. Timeouts and differing outputs are
 * counted as failures. The static timeout and showDiffs are set by main before the loop reads
 * them.
 */
package grader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeoutException;

public class ZotGrader {
	private static boolean showDiffs;
	/**
	 * Milliseconds; applies separately to the compile step and to every test run.
	 */
	public static long timeout;
	public static void runGrader () {
		// Packs six arguments in the order the usage text in main describes, then passes them to
		// main.
		String[] parameters = new String[6];
		parameters[0] = "H:/teaching/grading/assignment_submissions/AssignmentTwoSubmission";
		parameters[1] = "H:/teaching/assignment_files/parser/tests";
		parameters[2] = "Parser";
		parameters[3] = "5000";
		parameters[4] = "false";		
		parameters[5] = "10/17/2008";
		main(parameters);
	}

	public static void main(String[] args) {

		if(args.length != 6) {
			System.out.println("This program needs 6 parameters as follows: ");
			System.out.println("1. A Path to a folder that contains folders with student submissions, each student in a folder with the following format: UCINETID_12323123 and in that folder the program will find java files for the student's submission");
			System.out.println("2. A path to a folder with has a set of test cases all with suffix .tst and expected results have suffix .out and have the same name as the relevant test case");
			System.out.println("3. Name of the class that contains the main class without the .class suffix the only parameter to the class should be the test filestudent submission output should have .tst.out suffix while test case expected output have .out suffix, name of test/output is the same in all (except suffix)");
			System.out.println("4. Timeout for assuming infinite loop, in milliseconds");
			System.out.println("5. true/false if the actual output produced is needed/not required");
			System.out.println("6. a date without time for which the creation date of the file will be compared to, in case bonus points were promised before a deadline");
			System.out.println("For example: ");
			System.out.println("java -jar ZotGrader.jar  H:/teaching/grading/assignment_submissions/AssignmentTwoSubmission H:/teaching/assignment_files/parser/tests Parser 5000 false 10/17/2008");
			System.exit(1);
		}
		File submissionDir = new File(args[0]);
		// list() returns null when the path is not a directory. Both folders are checked below.
		String[] studentSubmissions = submissionDir.list();
		Date deadline = new Date(args[5]);
		File testDir = new File(args[1]);
		String classWithMainFunction = args[2];
		timeout = Long.parseLong(args[3]);
		showDiffs = Boolean.parseBoolean(args[4]);
		// Keeps only names ending in ".tst"; the match is case-sensitive.
		FilenameFilter tstFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".tst");
			}
		};
		// get all .tst files
		String[] tstFiles = testDir.list(tstFilter);
		if(studentSubmissions == null || tstFiles == null) {
			System.out.println("The first two parameters must be paths to existing folders.");
			System.exit(1);
		}

		// Every entry in the submissions folder is treated as one student folder.
		for(int i = 0; i < studentSubmissions.length; i++) {
			
			System.out.print(studentSubmissions[i]);
			// The row starts with the folder name, followed by the ID taken from it.
			printStudentID(studentSubmissions[i]);
			// set up failure string
			int failures = 0;
			String failuresText = "";
			// check if the java source file is even in the student submission
			File sourceFile = new File(submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i] +
					File.separator + classWithMainFunction + ".java");
			if(sourceFile.exists() == false) {
				System.out.println("\tSource file in invalid format.");
				continue;
			} else {
                // A null result means the date check gave no answer and is printed as -1;
                // otherwise on time prints 1 and late prints 0.
                Boolean onTime=FileUtils.checkFileCreationDate(sourceFile, deadline);
                if(onTime == null)
                    System.out.print("\tSubmitted before the Deadline\t-1");
                else
                    if(onTime == true)
                        System.out.print("\tSubmitted before the Deadline\t1");
                    else
                        System.out.print("\tSubmitted after the Deadline\t0");
			}
            // compile the code
			ProcessManager procManager = new ProcessManager(true,  timeout);
			// Compiles all Java sources in the student folder, with that folder as the classpath.
			// A timeout is ignored here because the class-file check below decides the outcome.
			try {
				procManager.execute(new String[] {"javac", "-classpath", submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i], 
						submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i] + File.separator +  "*.java"}, null);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			catch (TimeoutException toe) {
			}

			// check if the class file is generated
			File classFile = new File(submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i] +
					File.separator + classWithMainFunction + ".class");
			// A missing class file counts as a compile error, and all tests for this student are
			// skipped.
			if(classFile.exists() == false) {
				System.out.println("\tCompilation Error, project won't compile.");
				continue;
			}

			for(int j = 0; j < tstFiles.length; j++) {
				// The test is copied into the student folder so the program reads it from there. A
				// failed copy is only logged, and the run is still attempted.
				File testFile =  new File(testDir.getAbsoluteFile() + File.separator  + tstFiles[j]);
				// copy the test file to the solution folder
				try {
					FileUtils.copyFile(testFile, 
							new File(submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i] +
							File.separator +  testFile.getName()));
				} catch (IOException e1) {
					e1.printStackTrace();
				}		
				// execute the system
				procManager = new ProcessManager(true, timeout);
				// The program gets the copied test's absolute path. It must write "<test
				// name>.out" beside it; for example, t1.tst produces t1.tst.out.
				try {
					procManager.execute(new String[] {"java", "-classpath", submissionDir.getAbsolutePath() + 
							File.separator + studentSubmissions[i], classWithMainFunction, submissionDir.getAbsolutePath() + File.separator
							+ studentSubmissions[i] + File.separator + testFile.getName()},  null);
				} catch (IOException e) {
					e.printStackTrace();

				}
				catch (TimeoutException toe) {
					// A timeout counts as a failure and skips the output comparison for this test.
					failuresText += " Timeout Test " + testFile.getName();
					failures++;
					continue;
				}
				// check if the output file is even generated
				File outFile = new File(submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i] +
						File.separator + testFile.getName() + ".out");
				
				// A missing output file prints a message but does not add to the failure count.
				if(outFile.exists() == false) {
					System.out.print("\tOutput file not found. Code did not generate output file named" + testFile.getName() + ".out");
				}
				else {
					String s = "";
					try {
						// The expected file is the test name with its last extension replaced by
						// ".out" (t1.tst becomes t1.out). Passing true makes the diff trim each
						// line.
						s = Diff.diff(submissionDir.getAbsolutePath() + File.separator + studentSubmissions[i] +
								File.separator + testFile.getName() + ".out", testDir.getAbsolutePath() + File.separator
								+ testFile.getName().substring(0,testFile.getName().lastIndexOf('.')) + ".out", true);
						// Any reported difference counts as a failure. The diff text itself is
						// printed only when showDiffs is set.
						if(s != "") {
							failuresText += " Failed Test " + testFile.getName();
							failures++;
							if(showDiffs) {
								System.out.println( " Failed Test " + testFile.getName());
								System.out.println(s);
							}
						} 

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Ends the row with the failure count and the names of the failed or timed-out tests.
			System.out.println("\tTotal Failures: \t" + failures + '\t' + failuresText);

		}

	}
	/**
	 * Uses the text after the first underscore, so "abc_123" gives "123". A name without an
	 * underscore is printed whole.
	 */
	private static void printStudentID(String s) {
		if(s.indexOf('_') != -1 )
			System.out.print("\tStudent ID:\t" + s.substring(s.indexOf('_') + 1));
		else 
			System.out.print("\tStudent ID:\t" + s);
	}
}
