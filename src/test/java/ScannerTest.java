/*
 * Feeds the Scanner one file and checks each id it returns and the line of that token. The file
 * covers keywords inside longer words, a number followed by letters, longest symbol matches,
 * unknown characters and repeated end of file.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ScannerTest {

	@Test
	public void tokensAndTheirLines(@TempDir Path dir) throws Exception {
		Path program = dir.resolve("tokens.tst");
		Files.writeString(program, "if iffy x1 12ab array\n\n<= < = == != >= >\t!\n\t@;main");
		new Scanner(program.toString());
		// '12ab' gives a number (40) and then an identifier (39); a lone '!' and the '@' both give
		// UNKNOWN (38).
		int[][] expected = { { 3, 1 }, { 39, 1 }, { 39, 1 }, { 40, 1 }, { 39, 1 }, { 37, 1 }, { 34, 3 },
				{ 33, 3 }, { 26, 3 }, { 31, 3 }, { 32, 3 }, { 36, 3 }, { 35, 3 }, { 38, 3 }, { 38, 4 },
				{ 15, 4 }, { 9, 4 }, { 0, 4 }, { 0, 4 } };
		for(int[] token : expected) {
			assertEquals(token[0], Scanner.getSym());
			assertEquals(token[1], Scanner.getLineNumber());
		}
	}
}
