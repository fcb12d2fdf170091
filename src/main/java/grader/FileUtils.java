package grader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

public class FileUtils {

	/**
	 * Copies a file, replacing an older copy at the destination.
	 */
	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * True when the file was created before the deadline, false when not, and null when its
	 * creation time can't be read.
	 */
	public static Boolean checkFileCreationDate(File file, Date deadline) {
		try {
			BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			return attributes.creationTime().toMillis() < deadline.getTime();
		} catch (IOException e) {
			return null;
		}
	}
}
