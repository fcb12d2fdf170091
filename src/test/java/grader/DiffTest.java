/*
 * Checks Diff on small files written to a temporary folder: that whitespace can be ignored, how
 * lines found in only one file are marked, and that a missing file throws.
 */
package grader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DiffTest {
	@TempDir
	Path dir;

	private String file(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	@Test
	public void diffMarksTheLinesOnlyOneFileHas() throws Exception {
		String spaced = file("spaced", "a\n  b \r\nc\n");
		String plain = file("plain", "a\nb\nc\n");
		assertEquals("", Diff.diff(spaced, plain, true));
		// Lines from the first file are marked '<' and lines from the second '>', with no
		// separator between them; the carriage return stays part of the line.
		assertEquals("<   b \r> b", Diff.diff(spaced, plain, false));
		assertEquals("< a> d", Diff.diff(plain, file("other", "b\nc\nd\n"), true));
		assertThrows(UncheckedIOException.class, () -> Diff.diff(plain, dir.resolve("missing").toString(), true));
	}

	@Test
	public void winDiffIsEmptyOnlyWhenFcFindsNoDifference() throws Exception {
		String plain = file("plain", "a b\nc\n");
		// Only the spacing differs here, so winDiff must report nothing.
		assertEquals("", Diff.winDiff(file("spaced", " a \t b\nc \n"), plain));
		assertNotEquals("", Diff.winDiff(file("other", "a b\nd\n"), plain));
	}
}
