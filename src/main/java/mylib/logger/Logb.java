package mylib.logger;

/**
 * The same calls as LogName, as static methods on logb.txt in the working directory.
 */
public class Logb {
	private static final LogName log = new LogName("logb.txt");

	public static void clearFile() {
		log.clearFile();
	}

	public static void date() {
		log.date();
	}

	public static void w(String s, String end) {
		log.w(s, end);
	}
}
