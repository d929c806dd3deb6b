/*
 * End-to-end tests that drive the program against the search site served by stubs/SearchSite.java,
 * which runs as a child JVM and is reached by pointing the HTTP proxy properties at its port.
 * Window tests call Main.main, press buttons and menu items on the event thread, and then read the
 * frames and tables. Console tests start a headless JVM and pipe typed lines into it. Notices are
 * caught by a dbus-monitor child process whose output a daemon thread appends to a shared buffer,
 * which awaitNotice polls.
 */
package dortera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs, run against the search site stand-in of stubs/; needs a display and a D-Bus session bus.
 */
public class JobsTest {

	static final String JAVA = System.getProperty("java.home") + "/bin/java";
	static final Path SERVER_TORRENT = Path.of("Ubuntu_24.04_Server_amd64.torrent");
	/**
	 * StringBuffer is synchronized, so the reader thread's appends cannot interleave with the test
	 * thread's indexOf calls.
	 */
	static final StringBuffer notices = new StringBuffer();
	static Process site, monitor;
	static String port;

	@BeforeClass
	public static void startSiteAndMonitor() throws Exception {
		monitor = new ProcessBuilder("dbus-monitor", "member=SystemNoteInfoprint").start();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(monitor.getInputStream())).lines()
				.forEach(line -> notices.append(line).append('\n')));
		// The reader blocks in lines() until the monitor exits, so it is a daemon and cannot keep
		// the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		port = freePort();
		site = new ProcessBuilder(JAVA, "stubs/SearchSite.java", port, "stubs/catalogue.tsv").redirectErrorStream(true).start();
		// The site prints its single line only after server.start(), so reading it waits until the
		// site is listening.
		new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
		// Every http URL opened in this JVM now goes to the site as a proxy, and the site routes
		// on the path alone, so links naming any host still reach it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	@AfterClass
	public static void stopSiteAndMonitor() {
		site.destroy();
		monitor.destroy();
	}

	@Before
	public void openMainWindow() throws Exception {
		// Clears a file left by an earlier run so that the existence checks start from nothing.
		Files.deleteIfExists(SERVER_TORRENT);
		Main.main(new String[0]);
		// An empty task returns only after every event-thread task queued ahead of it has run, so
		// windows built on that thread exist before the test looks for them.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@After
	public void closeWindows() throws Exception {
		// Disposed frames are no longer visible, so frame() in the next test finds only the fresh
		// main window.
		SwingUtilities.invokeAndWait(() -> List.of(Frame.getFrames()).forEach(Frame::dispose));
		Files.deleteIfExists(SERVER_TORRENT);
	}

	@Test
	public void searchFromMainWindowListsTheHits() throws Exception {
		JTable table = find(search("ubuntu"), JTable.class);
		assertTrue("table laid out", table.getHeight() > 0);
		assertEquals(2, table.getRowCount());
		assertEquals(List.of("Ubuntu 24.04 Desktop amd64", "1520", "88", "5.69 GiB"), row(table, 0));
		assertEquals(List.of("Ubuntu 24.04 Server amd64", "640", "31", "2.57 GiB"), row(table, 1));
		// The site lowercases the query and needs every word in the name, in any order, so only
		// the Server entry matches.
		table = find(search("SERVER ubuntu"), JTable.class);
		assertEquals(1, table.getRowCount());
		assertEquals(List.of("Ubuntu 24.04 Server amd64", "640", "31", "2.57 GiB"), row(table, 0));
		assertEquals(0, find(search("windows"), JTable.class).getRowCount());
		// No results window is opened, so frame() finds no visible frame with that title.
		assertNull(search(""));
	}

	@Test
	public void downloadSelectedSavesTheRowsTorrent() throws Exception {
		JFrame results = search("ubuntu");
		// Menu item 0 with no row selected must save nothing.
		click(results, 0);
		assertFalse(Files.exists(SERVER_TORRENT));
		SwingUtilities.invokeAndWait(() -> find(results, JTable.class).setRowSelectionInterval(1, 1));
		click(results, 0);
		String torrent = Files.readString(SERVER_TORRENT);
		// 25 is the byte length of "Ubuntu 24.04 Server amd64", and 2754981888 bytes / 2^30 =
		// 2.566, shown above as "2.57 GiB".
		assertTrue(torrent, torrent.startsWith("d8:announce") && torrent.endsWith("lengthi2754981888e4:name25:Ubuntu 24.04 Server amd64ee"));
		// The notice travels over D-Bus separately from the download, so it is polled for rather
		// than checked once.
		awaitNotice("Download of .torrent file complete");
	}

	@Test
	public void nextPageSendsNotice() throws Exception {
		click(search("ubuntu"), 1);
		awaitNotice("Not yet implemented");
	}

	@Test
	public void failedDownloadSavesNothing() {
		// No catalogue path matches this one, so the site answers 404, openStream throws an
		// IOException, and fileDownload returns before it writes a file.
		GetTorrent.fileDownload("http://www.thepiratebay.org/torrent/9/Missing.torrent");
		assertFalse(Files.exists(Path.of("Missing.torrent")));
	}

	@Test
	public void searchOnConsoleAsksAgainAndDownloadsTheChosenHit() throws Exception {
		String output = console(port, "\nubuntu\n2\n");
		// Two prompts split the output into three pieces: the empty first line brings the prompt
		// back before "ubuntu" is read.
		assertEquals(output, 3, output.split("Search for:").length);
		assertTrue(output, output.contains("2. Ubuntu 24.04 Server amd64 | Seeders 640 | Peers 31 | Size 2.57 GiB"));
		assertTrue(output, Files.exists(SERVER_TORRENT));
		/* Site not reachable: nothing is listed and no number is asked */
		assertEquals("Search for:\nUnable to reach server.\n", console(freePort(), "ubuntu\n1\n"));
	}

	static String console(String proxyPort, String input) throws Exception {
		// The child gets this JVM's classpath and a proxy port of the caller's choosing, so a free
		// port with nothing bound to it gives an unreachable site.
		Process console = new ProcessBuilder(JAVA, "-Djava.awt.headless=true", "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + proxyPort,
				"-cp", System.getProperty("java.class.path"), "dortera.Main").redirectErrorStream(true).start();
		console.getOutputStream().write(input.getBytes());
		// Closing stdin ends the child's input after the given lines, so readAllBytes returns once
		// the child closes its output instead of waiting on a prompt.
		console.getOutputStream().close();
		return new String(console.getInputStream().readAllBytes());
	}

	static String freePort() throws Exception {
		// Port 0 lets the system choose a free port, and the socket is closed on return so that
		// the number is left unbound.
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	/* Types the words into the main window and clicks Search; gives the results window, or null */
	static JFrame search(String words) throws Exception {
		JFrame main = frame("Dortera");
		SwingUtilities.invokeAndWait(() -> {
			find(main, JTextField.class).setText(words);
			find(main, JButton.class).doClick();
		});
		return frame("Search results for: " + words);
	}

	static void click(JFrame results, int item) throws Exception {
		// Items are picked from the first menu of the results window's menu bar by index.
		SwingUtilities.invokeAndWait(() -> results.getJMenuBar().getMenu(0).getItem(item).doClick());
	}

	static JFrame frame(String title) {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible() && frame.getTitle().equals(title)) {
				return (JFrame) frame;
			}
		}
		return null;
	}

	static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			// The search goes depth-first in component order, checking the type before descending,
			// and gives the first match or null.
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static List<Object> row(JTable table, int row) {
		return List.of(table.getValueAt(row, 0), table.getValueAt(row, 1), table.getValueAt(row, 2), table.getValueAt(row, 3));
	}

	static void awaitNotice(String message) throws InterruptedException {
		String line = "string \"" + message + "\"";
		// At most 100 polls of 100 ms each, so about ten seconds.
		for (int i = 0; i < 100 && notices.indexOf(line) < 0; i++) {
			Thread.sleep(100);
		}
		// On failure, the whole collected monitor output becomes the assertion message.
		assertTrue(notices.toString(), notices.indexOf(line) >= 0);
	}
}
