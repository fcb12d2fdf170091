package grader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs a main class of this project in a child JVM, since the programs end with
 * System.exit, and keeps its exit code and what it printed.
 */
public class ChildJava {
	public final int exitCode;
	public final String out;
	public final String err;

	private ChildJava(Process process) throws Exception {
		out = new String(process.getInputStream().readAllBytes());
		err = new String(process.getErrorStream().readAllBytes());
		exitCode = process.waitFor();
	}

	public static ChildJava run(File directory, String... mainAndArguments) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				ZotGrader.class.getProtectionDomain().getCodeSource().getLocation().getPath()));
		command.addAll(List.of(mainAndArguments));
		return new ChildJava(new ProcessBuilder(command).directory(directory).start());
	}
}
