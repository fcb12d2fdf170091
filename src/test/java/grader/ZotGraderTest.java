/*
 * Drives the grader on folders built in a temporary directory, using the project's own Parser and
 * Scanner as the student code. The full grading run captures System.out in this JVM. The usage
 * check and Tester run in a child JVM: the first so its exit code can be read, the second so its
 * fixed folders resolve under the temporary directory.
 */
package grader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ZotGraderTest {
	@TempDir
	Path dir;

	/** A student folder holding a copy of the project's own parser. */
	private Path student(Path submissions, String name) throws Exception {
		Path folder = Files.createDirectories(submissions.resolve(name));
		for(String source : new String[] { "Parser.java", "Scanner.java" })
			Files.copy(Paths.get("src/main/java", source), folder.resolve(source));
		return folder;
	}

	/** A test folder whose test1 passes with the project's parser. */
	private Path tests(Path folder) throws Exception {
		Files.createDirectories(folder);
		Files.copy(Paths.get("examples/sample.tst"), folder.resolve("test1.tst"));
		// An empty expected output, which matches what the Parser writes for a valid program.
		Files.writeString(folder.resolve("test1.out"), "");
		return folder;
	}

	@Test
	public void gradesEachSubmission() throws Exception {
		Path submissions = dir.resolve("submissions");
		// Three students cover three outcomes: alice has a working parser, bob has a Parser.java
		// that can't compile, and carol has only a text file.
		student(submissions, "alice_11111111");
		Files.writeString(Files.createDirectories(submissions.resolve("bob_22222222")).resolve("Parser.java"),
				"public class Parser { oops }");
		Files.writeString(Files.createDirectories(submissions.resolve("carol_33333333")).resolve("notes.txt"), "");
		Path tests = tests(dir.resolve("tests"));
		Files.writeString(tests.resolve("test2.tst"), "main() {\n\ta = ;\n}\n");
		// This expected error differs from the ';' the parser reports, so alice fails test2 alone.
		Files.writeString(tests.resolve("test2.out"), "Error: )\n");

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			// The deadline is far in the future, so the dated submissions fall before it. The
			// digits after the underscore in each folder name come out as the Student ID.
			ZotGrader.main(new String[] { submissions.toString(), tests.toString(), "Parser", "30000", "true",
					"1/1/2100" });
		} finally {
			System.setOut(console);
		}
		String out = printed.toString();
		assertTrue(out.contains("alice_11111111\tStudent ID:\t11111111\tSubmitted before the Deadline\t1"
				+ " Failed Test test2.tst\n< Error: ;> Error: )\n\tTotal Failures: \t1\t Failed Test test2.tst\n"), out);
		assertTrue(out.contains("bob_22222222\tStudent ID:\t22222222\tSubmitted before the Deadline\t1"
				+ "\tCompilation Error, project won't compile.\n"), out);
		assertTrue(out.contains("carol_33333333\tStudent ID:\t33333333\tSource file in invalid format.\n"), out);
	}

	@Test
	public void aWrongNumberOfArgumentsPrintsTheUsage() throws Exception {
		ChildJava run = ChildJava.run(dir.toFile(), "grader.ZotGrader", "submissions");
		assertEquals(1, run.exitCode);
		assertTrue(run.out.startsWith("This program needs 6 parameters as follows: "), run.out);
	}

	@Test
	public void testerGradesItsFixedFolders() throws Exception {
		// On Unix-like systems this name has no root, so it resolves under the temporary folder,
		// which is the child's working directory.
		student(dir.resolve("H:/teaching/grading/assignment_submissions/AssignmentTwoSubmission"), "dana_44444444");
		tests(dir.resolve("H:/teaching/assignment_files/parser/tests"));
		ChildJava run = ChildJava.run(dir.toFile(), "grader.Tester");
		assertEquals("dana_44444444\tStudent ID:\t44444444\tSubmitted after the Deadline\t0\tTotal Failures: \t0\t\n",
				run.out, run.err);
	}

	@Test
	public void processManagerReturnsTheOutputOrTimesOut() throws Exception {
		assertEquals("hello\n", new ProcessManager(true, 5000).execute(new String[] { "echo", "hello" }, null));
		// 200 ms is far shorter than the five-second sleep, so execute must give up with a
		// TimeoutException; this call passes the command as one string.
		assertThrows(TimeoutException.class, () -> new ProcessManager(true, 200).execute("sleep 5", null));
		// More than a pipe holds, on both streams.
		String out = new ProcessManager(true, 5000).execute(new String[] { "sh", "-c", "seq 100000; seq 100000 >&2" }, null);
		// The last number written to standard output must arrive, which shows that both streams
		// were read to the end.
		assertTrue(out.endsWith("\n100000\n"));
	}
}
