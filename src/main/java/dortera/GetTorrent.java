package dortera;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Saves a .torrent file from its download link into the working directory.
 */
public class GetTorrent {

	public static void fileDownload(String url) {

		try {

			/* Name the file after the link's last path segment */
			URL link = new URL(url);
			String path = link.getPath();
			String fileName = path.substring(path.lastIndexOf('/') + 1);

			try (InputStream in = link.openStream()) {
				Files.copy(in, Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
			}

		} catch (IOException e) {

			System.out.println("Unable to download torrent.");
			return;
		}

		/* Tell the user the download is done */
		n900API n900 = new n900API();
		n900.popupMessageComplete();
	}
}
