package mmsd.phyochan.mmmobilemarket.gapp;

// Runs one command line, su followed by the command, and waits for it

public class Runme {

	public static void Cmd(String su, String command) {
		try {
			Runtime.getRuntime().exec(su + command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
