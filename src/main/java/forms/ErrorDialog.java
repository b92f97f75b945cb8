/*
 * Builds and shows a message window: an optional header label above a read-only, word-wrapped text
 * area in a scroll pane, and a single OK button that hides and disposes the dialog.
 */
package forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog showing a message of the server, possibly long, in a scrollable text area. The
 * constructor returns when the dialog is closed.
 */
public class ErrorDialog extends JDialog {

	private static final long serialVersionUID = -4409281337146538275L;

	public ErrorDialog(fMain owner, String title, String header, String message) {
		// The true flag makes the dialog modal, so the setVisible call at the end blocks until the
		// dialog is closed.
		super(owner, title, true);

		JPanel pnl = new JPanel(new BorderLayout(5, 5));
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// A null or empty header leaves the top of the layout empty.
		if (header != null && header.length() > 0)
			pnl.add(new JLabel(header), BorderLayout.NORTH);

		JTextArea txt = new JTextArea(message);
		txt.setEditable(false);
		txt.setLineWrap(true);
		txt.setWrapStyleWord(true);
		// Moving the caret to the start keeps a long message scrolled to its first line.
		txt.setCaretPosition(0);
		pnl.add(new JScrollPane(txt), BorderLayout.CENTER);

		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		JPanel pnlPulsanti = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlPulsanti.add(btnOk);
		pnl.add(pnlPulsanti, BorderLayout.SOUTH);

		setContentPane(pnl);
		// Enter presses OK.
		getRootPane().setDefaultButton(btnOk);
		setSize(450, 300);
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
