package grader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads the whole text of a file or a stream. A file that can't be read throws an unchecked
 * exception, since Diff.diff declares none.
 */
public class In {
	private final InputStream stream;

	public In(String path) {
		try {
			stream = new FileInputStream(path);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public In(InputStream stream) {
		this.stream = stream;
	}

	/**
	 * Returns all the remaining text.
	 */
	public String readAll() {
		try {
			return new String(stream.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void close() {
		try {
			stream.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
