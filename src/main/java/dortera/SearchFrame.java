/*
 * Shows search results in a window of their own. The constructor builds and shows a frame with a
 * Download menu. searchTable then fills that frame with a scrolling table of the result rows.
 * getSelected passes the chosen row's link to GetTorrent. The class extends JFrame, but its menu
 * and table live in the separate frame field. getSelected reads the table and rows that
 * searchTable stores, so searchTable must run before the Download item is clicked.
 */
package dortera;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SearchFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JFrame frame;
	private JTable table;
	private String[][] torrentInfo;


	public SearchFrame(String query) {

		frame = new JFrame("Search results for: " + query);
		frame.setVisible(true);
		frame.setSize(800, 480);

		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();

		JMenu downloadMenu = new JMenu("Download");
		Font font = new Font("tahoma", Font.PLAIN, 17);
		downloadMenu.setFont(font);
		downloadMenu.setPreferredSize(new Dimension(200,35));
		
		JMenuItem downloadItem = new JMenuItem("Download selected");
		downloadItem.setFont(font);
		downloadItem.setPreferredSize(new Dimension(200,35));

		JMenuItem nextItem = new JMenuItem("Next page");
		nextItem.setFont(font);
		nextItem.setPreferredSize(new Dimension(200,35));

		downloadMenu.add(downloadItem);
		downloadMenu.add(nextItem);

		frame.setJMenuBar(menuBar);
		menuBar.add(downloadMenu);

		ActionListener downloadClick = new downloadClick();
		downloadItem.addActionListener(downloadClick);

		ActionListener nextClick = new nextClick();
		nextItem.addActionListener(nextClick);

	}


	public void searchTable(String[][] theTorrentInfo) {
		

		this.torrentInfo = theTorrentInfo;
		
		// Only four names are given, so the model keeps columns 0 to 3 of each row; the link in
		// column 4 stays out of the table and is read back from torrentInfo.
		String[] columnNames = {"Name", "Seeders", "Peers", "Size", };


		/* Create the table with column names and the given torrentInfo  */
		DefaultTableModel model = new DefaultTableModel(
				this.torrentInfo,
				columnNames
				) ;
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				// Unselected even rows get light grey; odd rows, and selected cells in any row,
				// take the else branch and are drawn grey.
				if (rowIndex % 2 == 0 && !isCellSelected(rowIndex, vColIndex)) {
					c.setBackground(Color.LIGHT_GRAY);
					c.setForeground(Color.black);
				} else {
					c.setBackground(Color.gray);
					c.setForeground(Color.DARK_GRAY);
				}

				return c;
			}
		};

		
		table.setRowHeight(40);
		table.setSelectionBackground(Color.black);
		// With auto-resize off, the preferred widths below are used as set: 650 + 80 + 80 + 110 =
		// 920 pixels, wider than the 800-pixel frame, so the table scrolls horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		Font theFont = new Font("tahoma", Font.PLAIN, 18);
		table.setFont(theFont);
		
						/* Title */
		TableColumn column0 = table.getColumnModel().getColumn(0);
		column0.setPreferredWidth(650);
		table.setGridColor(Color.DARK_GRAY);	
		
						/* Seeders */
		TableColumn column1 = table.getColumnModel().getColumn(1);
		column1.setPreferredWidth(80);
		column1.setResizable(false);
		
						/* Peers */
		TableColumn column2 = table.getColumnModel().getColumn(2);
		column2.setPreferredWidth(80);
		column2.setResizable(false);
		
							/* Filesize */
		TableColumn column3 = table.getColumnModel().getColumn(3);
		column3.setResizable(false);
		column3.setPreferredWidth(110);

		
		

		JScrollPane scrollPane = new JScrollPane( table );
		scrollPane.setBorder(new EmptyBorder(0,0,0,0));
       

        JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        
        // Each bar is given a thickness of 30 pixels.
        horizontalScrollBar.setPreferredSize(new Dimension(30,30));
        verticalScrollBar.setPreferredSize(new Dimension(30,30));
		frame.add(scrollPane);
		/* The frame is already visible: lay it out again to show the table */
		frame.revalidate();

	}

	public void getSelected() {
		
		// The table has no sorter or filter, so the selected view row equals the index into
		// torrentInfo.
		int row = this.table.getSelectedRow();
		/* Nothing selected */
		if (row < 0) {
			return;
		}
		// Column 4 is the href that GetHtml read from the download link element.
		String url = this.torrentInfo[row][4];

		GetTorrent.fileDownload(url);
		
	}

	/*
	 * Class for download button
	 */
	class downloadClick implements ActionListener {

		public void actionPerformed(ActionEvent ae) {
				getSelected();
				
		}
	}

	/*
	 * Class for "Next page" button.
	 */
	class nextClick implements ActionListener {

		public void actionPerformed(ActionEvent ae) {

			// The Next page item only shows the not-implemented notice.
			n900API n900 = new n900API();
			n900.popupMessageImplemented();

		}
	}

}
