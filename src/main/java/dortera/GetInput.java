package dortera;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Scanner;

public class GetInput {

	// One scanner for all questions: a new one would lose what the last one buffered.
	private Scanner in = new Scanner(System.in);

	public String getSearch(String message) throws UnsupportedEncodingException{

		String search;

		// Repeats the prompt until a non-empty line is entered.
		do {

			System.out.println(message);
			search = in.nextLine();

		} while (search.isEmpty());
		
        // Encoded so the query can go into a URL, e.g. "a b" becomes "a+b".
        search = URLEncoder.encode (search, "UTF-8");


		return search;

	}

	public int getDesiredTorrent(String message){
		
		System.out.println(message);
		
		return in.nextInt();
	}
}
