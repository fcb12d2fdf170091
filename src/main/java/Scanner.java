import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/*
 * This is the scanner of the parsers. The constructor reads the whole program file, and the
 * parsers then take its tokens through the static getSym().
 */
public class Scanner {

	/*
	 * The text of each token id, printed by the parsers in their error line. Id 16 is never
	 * returned.
	 */
	public static String[] Terminal = { "EOF", "input", "output", "if", "else", "while", "var",
			"const", "type", "main", "int", "void", "bool", "return", "of", ";", "", "&", "(", ")",
			"[", "]", "{", "}", ":", ",", "=", "+", "-", "*", "/", "==", "!=", "<", "<=", ">", ">=",
			"array", "UNKNOWN", "ident", "number" };

	private static final int UNKNOWN = 38;
	private static final int IDENT = 39;
	private static final int NUMBER = 40;

	private static String text;		// The whole program file
	private static int position;		// Index of the next character to scan
	private static int line;		// Line of the next character to scan
	private static int tokenLine;		// Line of the token last returned

	public Scanner(String fileName) {
		try {
			text = new String(Files.readAllBytes(Paths.get(fileName)));
		} catch (IOException e) {
			// Print stack trace & notify the error
			e.printStackTrace();
			System.err.println("init: Errors accessing input file: " + fileName);

			// Exit program
			System.exit(-2);
		}
		position = 0;
		line = 1;
		tokenLine = 1;
	}

	/*
	 * Returns the id of the next token. At the end of the file it returns 0 on every call.
	 */
	public static int getSym() {
		// Skip spaces, tabs and line breaks
		while(position < text.length() && " \t\r\n".indexOf(text.charAt(position)) != -1) {
			if(text.charAt(position++) == '\n')
				line++;
		}
		tokenLine = line;

		if(position == text.length())
			return 0;

		int start = position;
		if(isLetter(text.charAt(position))) {
			while(position < text.length() && (isLetter(text.charAt(position)) || isDigit(text.charAt(position))))
				position++;
			String word = text.substring(start, position);

			// The keywords are ids 1 to 14 and 37
			for(int id = 1; id <= 37; id++) {
				if((id <= 14 || id == 37) && Terminal[id].equals(word))
					return id;
			}
			return IDENT;
		}

		if(isDigit(text.charAt(position))) {
			while(position < text.length() && isDigit(text.charAt(position)))
				position++;
			return NUMBER;
		}

		// The symbols are ids 15 to 36. The longest match wins, so "<=" is one token.
		for(int length = 2; length >= 1; length--) {
			if(start + length <= text.length()) {
				String symbol = text.substring(start, start + length);
				for(int id = 15; id <= 36; id++) {
					if(Terminal[id].equals(symbol)) {
						position += length;
						return id;
					}
				}
			}
		}

		position++;
		return UNKNOWN;
	}

	/*
	 * Returns the line, counted from 1, of the token last returned by getSym().
	 */
	public static int getLineNumber() {
		return tokenLine;
	}

	private static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}
}
