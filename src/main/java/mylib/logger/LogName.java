package mylib.logger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Text log at the given path (relative paths under the working directory). Each call opens,
 * appends and closes the file.
 */
public class LogName {
	private String fileName;

	public LogName(String fileName) {
		this.fileName = fileName;
	}

	public void clearFile() {
		write("", false);
	}

	/**
	 * Appends a line with the current date and time.
	 */
	public void date() {
		write(new Date() + "\n", true);
	}

	public void w(String s, String end) {
		write(s + end, true);
	}

	private void write(String s, boolean append) {
		try {
			FileWriter fw = new FileWriter(fileName, append);
			fw.write(s);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
