/*
 * A strip of three 20×20 export buttons named "XLS", "PDF" and "RTF", followed by a status label,
 * placed at fixed positions. Hovering a button shows a hand cursor and a description in the label,
 * and leaving it clears the label. A click is forwarded to the single MouseAdapter given to
 * addMouseAdapter, which can tell the buttons apart by their component names. The label stretches
 * with the panel on every resize, while the default bounds and font are only stored and returned.
 */
package table;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pannello informazioni messaggi di stampa ed esportazione
 * 
 */
public class PrinterButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton PrintBtnExcel = null;
	private JButton PrintBtnPdf = null;
	private JButton PrintBtnRtf = null;
	private JLabel LblStatus = null;
	/**
	 * This is the only click receiver for all three buttons. It is null until addMouseAdapter is
	 * called, so it must be set before any button is clicked, or the forwarding call throws
	 * NullPointerException.
	 */
	private MouseAdapter mouseadapter;
	private Rectangle defaultBounds;
	private Font defaultFont;

	/**
	 * This is the default constructor
	 */
	public PrinterButtonPanel() {
		super();
		initialize();
		// Runs after initialize has set the size to 534, so the label starts 534 - 70 = 464 pixels
		// wide.
		adjustComponents();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		LblStatus = new JLabel();
		LblStatus.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
		LblStatus.setText("");
		this.setSize(534, 24);
		// With no layout manager, positions come only from setBounds: buttons at x 2, 24 and 46,
		// and the label from x 68.
		this.setLayout(null);
		this.add(LblStatus, null);
		this.add(getPintBtnExcel(), null);
		this.add(getPintBtnPdf(), null);
		this.add(getPintBtnRtf(), null);
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// The label fills from x 68 to 2 pixels short of the right edge; a panel 800 wide
				// gives a label 730 wide.
				LblStatus.setBounds(new Rectangle(68, 2, e.getComponent().getBounds().width - 70, 20));

			}
		});
	}

	/**
	 * This method initializes PrintBtnExcel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPintBtnExcel() {
		// Each button getter creates its button only once; initialize is the only caller.
		if (PrintBtnExcel == null) {
			PrintBtnExcel = new JButton();
			PrintBtnExcel.setBounds(new Rectangle(2, 2, 20, 20));
			PrintBtnExcel.setName("XLS");
			PrintBtnExcel.setIcon(new ImageIcon(getClass().getResource("/imgs/excel.png")));
			PrintBtnExcel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					mouseadapter.mouseClicked(e);
				}

				public void mouseExited(MouseEvent e) {
					LblStatus.setText("");
				}

				public void mouseEntered(MouseEvent e) {
					PrintBtnExcel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					LblStatus.setText("Esporta in un documento Excel");
				}
			});
		}
		return PrintBtnExcel;
	}

	/**
	 * This method initializes PrintBtnPdf
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPintBtnPdf() {
		if (PrintBtnPdf == null) {
			PrintBtnPdf = new JButton();
			PrintBtnPdf.setIcon(new ImageIcon(getClass().getResource("/imgs/acrobat.png")));
			PrintBtnPdf.setName("PDF");
			PrintBtnPdf.setBounds(new Rectangle(24, 2, 20, 20));
			PrintBtnPdf.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					mouseadapter.mouseClicked(e);
				}

				public void mouseExited(MouseEvent e) {
					LblStatus.setText("");
				}

				public void mouseEntered(MouseEvent e) {
					PrintBtnPdf.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					LblStatus.setText("Esporta in un documento PDF");
				}
			});
		}
		return PrintBtnPdf;
	}

	/**
	 * This method initializes PrintBtnRtf
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPintBtnRtf() {
		if (PrintBtnRtf == null) {
			PrintBtnRtf = new JButton();
			PrintBtnRtf.setIcon(new ImageIcon(getClass().getResource("/imgs/winword.png")));
			PrintBtnRtf.setName("RTF");
			PrintBtnRtf.setBounds(new Rectangle(46, 2, 20, 20));
			PrintBtnRtf.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					mouseadapter.mouseClicked(e);
				}

				public void mouseExited(MouseEvent e) {
					LblStatus.setText("");
				}

				public void mouseEntered(MouseEvent e) {
					PrintBtnRtf.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					LblStatus.setText("Esporta in un documento Word");
				}
			});
		}
		return PrintBtnRtf;
	}

	/**
	 * aggiunge l'evento mouseListener
	 * 
	 * @param l
	 */
	public synchronized void addMouseAdapter(MouseAdapter l) {
		mouseadapter = l;
	}

	private void adjustComponents() {
		if (LblStatus != null)
			LblStatus.setBounds(new Rectangle(68, 2, getBounds().width - 70, 20));
	}

	/**
	 * imposta il messaggio di stato sulla barra
	 */
	public void setStatus(String status) {
		// Text set here is overwritten when the pointer enters a button and cleared when it
		// leaves.
		if (LblStatus != null)
			LblStatus.setText(status);
	}

	/**
	 * Only the label's font changes. The null check matters because Swing can call setFont while
	 * the JPanel superclass is still being constructed, before LblStatus exists.
	 */
	public void setFont(Font font) {
		if (LblStatus != null)
			LblStatus.setFont(font);
	}

	/**
	 * imposta le dimensioni di default
	 * 
	 * @param defaultBounds
	 */
	public void setDefaultBounds(Rectangle defaultBounds) {
		// This class only stores this value and returns it from getDefaultBounds; it never applies
		// it to the panel.
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	/**
	 * imposta il font di default
	 * 
	 * @param defaultFont
	 */
	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

}
