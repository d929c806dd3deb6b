package dortera;

import java.awt.EventQueue;
import java.io.UnsupportedEncodingException;

public class Main {

	public static void main(String args[]) throws UnsupportedEncodingException {
			
	    // Swing components are created on the event dispatch thread, not the main thread.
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
	
	/**
	 * Returns rows in the column layout built by GetHtml.getInfo.
	 */
	public String[][] getResults(String paramQuery) {
		
		String searchQuery = paramQuery;
		GetHtml getHtml = new GetHtml(searchQuery);
		String torrentInfo[][] = getHtml.getInfo();
	
		return torrentInfo;
	}
}
