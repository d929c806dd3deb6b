/*
 * Builds the main search window, with a text field and a Search button laid out in a row and both
 * wired to one listener. When it fires with non-empty text, the listener URL-encodes the text,
 * opens a SearchFrame given the raw words, and fills that frame's table with what Main.getResults
 * returns for the encoded query.
 */
package dortera;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JTextField searchField;

	public MainFrame() {

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(new FlowLayout());

		Font font = new Font("tahoma", Font.PLAIN, 18);

		searchField = new JTextField();
		searchField.setFont(font);
		searchField.setPreferredSize(new Dimension(500,40));

		JButton searchButton = new JButton("Search");
		searchButton.setFont(font);
		searchButton.setPreferredSize(new Dimension(200,40));

		add(searchField);
		add(searchButton);

		/* Search on a click and on Enter in the field */
		ActionListener searchClick = new searchClick();
		searchButton.addActionListener(searchClick);
		searchField.addActionListener(searchClick);

	}

	/*
	 * Class for search button
	 */
	class searchClick implements ActionListener {

		public void actionPerformed(ActionEvent ae) {

			String search = searchField.getText();
			/* Nothing to search for */
			if (search.isEmpty()) {
				// Returning here opens no results window, so an empty search leaves only the main
				// window on screen.
				return;
			}

			try {
				// Encoded as GetInput.getSearch does, e.g. "a b" becomes "a+b".
				String query = URLEncoder.encode(search, "UTF-8");
				SearchFrame searchFrame = new SearchFrame(search);
				searchFrame.searchTable(new Main().getResults(query));

			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch is not expected to run.
				e.printStackTrace();
			}
		}
	}

}
