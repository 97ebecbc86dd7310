/*
 * Builds the main window: a fixed 480 by 640 undecorated frame with a black scrolling list, a
 * status row of two labels below it and a full-width quit button at the bottom. The GTK look and
 * feel is requested first, and any failure is logged so the window still builds with the default
 * look. Texts come from a resource bundle and button images from the classpath. The list, status
 * label and quit button are public so other code can fill them and attach listeners.
 */
package de.lorvezo.omWlanScanner.gui;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/** The main window, that shows up on the screen.
 *
 */
public class ScannerView extends JFrame {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	/**
	 * Public so callers can show the current GPS state; starts with the bundle's default text.
	 */
	public JLabel gpsStatusLabel;
	private JScrollPane jScrollPane1;
	/**
	 * Public, raw JList; starts empty and allows only one selected entry at a time.
	 */
	public JList list;
	/**
	 * Public so a listener can be attached from outside.
	 */
	public JButton quitButton;

	/** Constructor. */
	public ScannerView() {
		super();
		try {
            // Must run before initComponents, since components take the look and feel current when
            // they are created; each of the four failures is only logged, leaving the default look
            // in place.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ScannerView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(ScannerView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ScannerView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(ScannerView.class.getName()).log(Level.SEVERE, null, ex);
        }
		initComponents();
	}

	/**
	 * Creates every component before configuring any, then nests them: the list in the scroll pane
	 * in the centre of jPanel1, the label row at its bottom, jPanel1 in the centre of the frame
	 * and the quit button at the frame's bottom.
	 */
	private void initComponents() {
		this.jPanel1 = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.list = new JList();
		this.jPanel2 = new JPanel();
		this.jLabel2 = new JLabel();
		this.gpsStatusLabel = new JLabel();
		this.quitButton = new JButton();
		// Closing is left to the window listener, which disposes this frame only once the scan is
		// saved.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Get the language bundle
		ResourceBundle bundle = ResourceBundle.getBundle("de/lorvezo/omWlanScanner/resources/Bundle");
		
		// getString throws MissingResourceException if a key is absent, so each key used here must
		// exist in the bundle.
		this.setTitle(bundle.getString("ScannerView.title"));
		this.setBackground(new java.awt.Color(0, 0, 0));
		this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		// Maximized bounds and minimum size both 480 by 640, with resizing off and no decorations,
		// hold the window at that size.
		this.setMaximizedBounds(new java.awt.Rectangle(0, 0, 480, 640));
		this.setMinimumSize(new java.awt.Dimension(480, 640));
		this.setResizable(false);
		this.setUndecorated(true);
		this.getContentPane().setLayout(new java.awt.BorderLayout(1, 1));

		this.jPanel1.setBackground(new java.awt.Color(0, 0, 0));
		this.jPanel1.setForeground(new java.awt.Color(204, 204, 204));
		this.jPanel1.setLayout(new java.awt.BorderLayout());

		this.jScrollPane1.setBackground(new java.awt.Color(0, 0, 0));
		this.jScrollPane1.setForeground(new java.awt.Color(204, 204, 204));

		this.list.setBackground(new java.awt.Color(0, 0, 0));
		this.list.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		this.list.setForeground(new java.awt.Color(204, 204, 204));
		this.list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.jScrollPane1.setViewportView(this.list);

		this.jPanel1.add(this.jScrollPane1, BorderLayout.CENTER);

		this.jPanel2.setBackground(new java.awt.Color(0, 0, 0));
		this.jPanel2.setForeground(new java.awt.Color(204, 204, 204));
		// Left flow keeps the static label and the GPS status label side by side at the left edge.
		this.jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		this.jLabel2.setBackground(new java.awt.Color(0, 0, 0));
		this.jLabel2.setForeground(new java.awt.Color(204, 204, 204));
		this.jLabel2.setText(bundle.getString("ScannerView.jLabel2.text"));
		this.jPanel2.add(this.jLabel2);

		this.gpsStatusLabel.setBackground(new java.awt.Color(0, 0, 0));
		this.gpsStatusLabel.setForeground(new java.awt.Color(204, 204, 204));
		this.gpsStatusLabel.setText(bundle.getString("ScannerView.gpsStatusLabel.text"));
		this.jPanel2.add(this.gpsStatusLabel);

		this.jPanel1.add(this.jPanel2, BorderLayout.PAGE_END);

		this.getContentPane().add(this.jPanel1, BorderLayout.CENTER);

		this.quitButton.setBackground(new java.awt.Color(0, 0, 0));
		this.quitButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
		this.quitButton.setForeground(new java.awt.Color(204, 204, 204));
		// getResource returns null if the image is missing, and ImageIcon then throws
		// NullPointerException, so both button images must be on the classpath.
		this.quitButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/de/lorvezo/omWlanScanner/resources/quit-button-normal.png")));
		this.quitButton.setText(bundle.getString("ScannerView.quitButton.text"));
		this.quitButton.setBorder(null);
		this.quitButton.setBorderPainted(false);
		this.quitButton.setDoubleBuffered(true);
		this.quitButton.setFocusPainted(false);
		// Centred text is drawn over the icon rather than beside it.
		this.quitButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		this.quitButton.setIconTextGap(1);
		this.quitButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// Equal minimum, maximum and preferred sizes pin the button to 480 by 50, leaving the rest
		// of the height to jPanel1.
		this.quitButton.setMaximumSize(new java.awt.Dimension(480, 50));
		this.quitButton.setMinimumSize(new java.awt.Dimension(480, 50));
		this.quitButton.setPreferredSize(new java.awt.Dimension(480, 50));
		this.quitButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/de/lorvezo/omWlanScanner/resources/quit-button-active.png")));
		this.getContentPane().add(this.quitButton, BorderLayout.PAGE_END);

		// pack sizes the frame from the preferred sizes, held at least at the 480 by 640 minimum.
		this.pack();
	}
	
}
