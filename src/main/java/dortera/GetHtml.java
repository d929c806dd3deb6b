package dortera;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Scrapes one search results page into rows of name, seeders, leechers, size and download link, in
 * that column order.
 */
public class GetHtml {

	private String query;
	private Document doc;
	private String[][] torrentInfo;

	public GetHtml(String theQuery){
		this.query = "http://www.thepiratebay.org/search/" + theQuery;
	}

	public String[][] getInfo() {

		try {

			doc = Jsoup.connect(this.query).get();

		} catch (IOException e) {

			System.out.println("Unable to reach server.");
			return new String[0][5];
		}

		
		
		/*
		 * Get list of torrent HTML elements
		 */

		/* Separate results from bloat */
		Element elAll = doc.getElementById("SearchResults");
		
		/* Extract title elements */
		Elements elTitle = elAll.getElementsByClass("DetLink");	
		
		/* Extract download links */
		Elements elUrl = elAll.getElementsByAttributeValue("title", "Download this torrent");
		
		/* Extract number of seeders AND leechers */
		Elements elSeed = elAll.getElementsByAttributeValue("align", "right");
		
		/* Extract the size of torrent */
		Elements elSize = elAll.getElementsByClass("detDesc");
		
		/*
		 * Separate elements and put into 2-dimensional array
		 */
		
		torrentInfo = new String[elTitle.size()][5];

		// Each column is filled from its own element list by position, so every list must hold one
		// entry per result, in the same order as the titles.
		int row = 0;
		int col = 0;
		
		/* Put the titles into array */
		for (Element titleElement : elTitle) {
		
			col = 0;
			this.torrentInfo[row][col] = titleElement.text();
			row++;
		
		}
		
		row = 0;
		col = 1;
		
		/* Put the seed/peer information into array */
		for (Element seedElement : elSeed) {
			
			this.torrentInfo[row][col] = seedElement.text();
			
			// Right-aligned cells come in pairs per result, seeders then leechers, so col
			// alternates 1, 2 and the row advances after each pair.
			if (col == 2) {
				
				row++;
				col = 1;
				
			} else {
				
				col ++;
			}
		}	
			
		/* Get just the size and put into array */
		/* NOTE: Would be nice to strip Uploaded ("X-Xtime ago")section of detDesc */
		
		String before = ", Size ";
		String after = ", ULed";

		row = 0;
		
		for (Element sizeElement : elSize) {
			
			col = 3;
			String text = sizeElement.text();
						
			// Only descriptions starting with "Uploaded" count. The size is the text between the
			// two markers, e.g. "Uploaded today, Size 700 MiB, ULed by x" gives "700 MiB".
			if (text.startsWith("Uploaded")) {

				this.torrentInfo[row][col] = 
						text.substring(
								text.indexOf(before)+before.length(), 
								text.indexOf(after));					
				row++;			
			}	
		}
		
		row = 0; 
		
		/* Put the download links into array */
		for (Element urlElement : elUrl) {
			
			col = 4;

			// Column 4 is not shown in the table; SearchFrame reads it to download the selected
			// row.
			this.torrentInfo[row][col] = urlElement.attr("href");
			row++;
			
		}
		
		return torrentInfo;
	}
}
