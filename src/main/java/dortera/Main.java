/*
 * Starts the program in one of two ways: with no display it runs a console search, prints each
 * result and downloads the one the user picks by number; otherwise it opens the main window on the
 * Swing event thread.
 */
package dortera;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.UnsupportedEncodingException;

public class Main {

	public static void main(String args[]) throws UnsupportedEncodingException {

		/* No display: search on the console */
		if (GraphicsEnvironment.isHeadless()) {

			GetInput input = new GetInput();
			String[][] torrentInfo = new Main().getResults(input.getSearch("Search for:"));

			// Each row holds title, seeders, peers, size and link in columns 0 to 4; an
			// unreachable server gives zero rows, so nothing prints and main returns before
			// asking.
			for (int i = 0; i < torrentInfo.length; i++) {
				System.out.println((i + 1) + ". " + torrentInfo[i][0] + " | Seeders " + torrentInfo[i][1]
						+ " | Peers " + torrentInfo[i][2] + " | Size " + torrentInfo[i][3]);
			}
			/* Nothing found */
			if (torrentInfo.length == 0) {
				return;
			}

			int number = input.getDesiredTorrent("Number of the torrent to download:");
			// The list is numbered from 1, so entering 3 selects row 2, whose column 4 is the
			// download link.
			GetTorrent.fileDownload(torrentInfo[number - 1][4]);
			return;
		}
			
	    EventQueue.invokeLater(new Runnable() {

	        public void run() {
	            try {
	                MainFrame frame = new MainFrame();
	                frame.setSize(800, 480);
	                frame.setVisible(true);
	                frame.setTitle("Dortera");
	                
	        	} catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    });
		
		
		
	}
	
	public String[][] getResults(String query) {
		
		GetHtml getHtml = new GetHtml(query);
	
		return getHtml.getInfo();
	}
}
