/*
 * Runs the parsers in a child JVM and checks their exit code, their standard error and the .out
 * file they write next to the program. Each test writes its program into a fresh temporary folder,
 * so the prog.tst.out read back always comes from that run. The last test instead calls
 * CreateBatFile in this JVM and captures what it prints.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import grader.ChildJava;

public class ParsersTest {
	@TempDir
	Path dir;

	/**
	 * Writes the program as prog.tst and starts the named main class with that file name. The
	 * child runs from the temporary folder, so the relative name resolves there.
	 */
	private ChildJava parse(String parser, String program) throws Exception {
		Files.writeString(dir.resolve("prog.tst"), program);
		return ChildJava.run(dir.toFile(), parser, "prog.tst");
	}

	private String output() throws Exception {
		return Files.readString(dir.resolve("prog.tst.out"));
	}

	@Test
	public void parserAcceptsTheSampleWithAnEmptyOutput() throws Exception {
		ChildJava run = parse("Parser", Files.readString(Paths.get("examples/sample.tst")));
		assertEquals(0, run.exitCode, run.err);
		assertEquals("", output());
	}

	@Test
	public void parserWritesOnlyTheFirstError() throws Exception {
		ChildJava run = parse("Parser", "main() {\n\ta = ;\n\tb = ;\n}\n");
		assertEquals(255, run.exitCode);
		assertEquals("Error: ;\n", output());
		assertTrue(run.err.contains("Error Encountered on Line Number: 2"), run.err);
	}

	@Test
	public void aMissingProgramFileEndsWithItsName() throws Exception {
		ChildJava run = ChildJava.run(dir.toFile(), "Parser", "missing.tst");
		// Exit statuses are kept modulo 256, so 254 is the Scanner's System.exit(-2) when the file
		// can't be read.
		assertEquals(254, run.exitCode);
		assertTrue(run.err.contains("init: Errors accessing input file: missing.tst"), run.err);
	}

	@Test
	public void parserProj2WritesTheRuleTrace() throws Exception {
		ChildJava run = parse("Parser_Proj2", "var x : int;\nmain() {\n\tx = (x + 1) * 2;\n}\n");
		assertEquals(0, run.exitCode, run.err);
		// Each rule level indents by three more spaces, and the trailing empty string adds the
		// final newline.
		assertEquals(String.join("\n", "program", "   declarations", "      newType", "         type",
				"   statementSequence", "      statement", "         assignment", "            designator",
				"            expression", "               term", "                  factor",
				"                     expression", "                        term", "                           factor",
				"                              designator", "                        term",
				"                           factor", "                  factor", ""), output());
	}

	@Test
	public void createBatFilePrintsThirtyTestBlocks() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			CreateBatFile.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		StringBuilder expected = new StringBuilder();
		for(int i = 1; i <= 30; i++) {
			expected.append("echo \"---------- TEST " + i + " ----------\"\n")
					.append("java Parser .\\tests\\test" + i + ".tst \n")
					.append("fc /W tests\\test" + i + ".tst.out tests\\test" + i + ".out\n");
		}
		// Line endings are normalised so the check holds whichever line separator is used.
		assertEquals(expected.toString(), printed.toString().replace(System.lineSeparator(), "\n"));
	}
}
