package forms;

import controls.GpsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog of the application. Its standard content is a message label, the panel pControlli
 * (null layout) for the subclass controls and the OK / Annulla buttons; a panel added to the
 * content pane (show, showDialog, or a subclass) takes the place of that content. The value to
 * give back is left in result.
 */
public class GpsDialog extends JDialog {

	private static final long serialVersionUID = -8021474532095567307L;

	protected static GpsDialog dialog;

	public Object result = null;

	JLabel lMessage = new JLabel();
	JPanel pControlli = new JPanel();
	JButton btnOk = new JButton("OK");
	JButton btnAnnulla = new JButton("Annulla");
	JPanel pStandard = new JPanel(new BorderLayout());

	public GpsDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Contenuto is installed first, so any later add to the content pane replaces the standard
		// content.
		setContentPane(new Contenuto());

		pControlli.setLayout(null);
		JPanel pPulsanti = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pPulsanti.add(btnOk);
		pPulsanti.add(btnAnnulla);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOk_actionPerformed(e);
			}
		});
		btnAnnulla.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAnnulla_actionPerformed(e);
			}
		});
		pStandard.add(lMessage, BorderLayout.NORTH);
		pStandard.add(pControlli, BorderLayout.CENTER);
		pStandard.add(pPulsanti, BorderLayout.SOUTH);
		// Adding pStandard itself does not remove it: Contenuto.addImpl skips that component.
		getContentPane().add(pStandard, BorderLayout.CENTER);

		setSize(320, 250);
		setLocationRelativeTo(owner);
	}

	/**
	 * OK leaves result as the dialog's controls or panel set it.
	 */
	void btnOk_actionPerformed(ActionEvent e) {
		setVisible(false);
	}

	void btnAnnulla_actionPerformed(ActionEvent e) {
		// Annulla always gives back null.
		result = null;
		setVisible(false);
	}

	/**
	 * Shows the panel in the dialog, sized width x height, and returns result once the dialog has
	 * been hidden.
	 */
	public Object show(GpsPanel panel, int width, int height) {
		// The panel gets a reference to the dialog it is shown in.
		panel.dialog = this;
		getContentPane().add(panel, BorderLayout.CENTER);
		setSize(width, height);
		setLocationRelativeTo(getOwner());
		// Only a modal dialog blocks here; a non-modal one returns result before the user has
		// acted.
		setVisible(true);
		return result;
	}

	/**
	 * Shows the panel in a new dialog with the given title and bounds (centred on the parent when
	 * the bounds have no position) and returns its result.
	 */
	public static Object showDialog(Component parent, GpsPanel panel, String title, Rectangle bounds, boolean modal) {
		GpsDialog d = new GpsDialog(JOptionPane.getFrameForComponent(parent), title, modal);
		panel.dialog = d;
		d.getContentPane().add(panel, BorderLayout.CENTER);
		d.setBounds(bounds);
		// Bounds at 0,0 count as "no position", so a dialog asked for the top-left corner is
		// centred anyway.
		if (bounds.x == 0 && bounds.y == 0)
			d.setLocationRelativeTo(parent);
		d.setVisible(true);
		return d.result;
	}

	/**
	 * Shows a message (plain or HTML text, scrollable) with the given option buttons and returns
	 * the option chosen, or null when the dialog is closed.
	 */
	public static Object showOptionPanel(Component parent, String message, String title, String[] options, String defaultOption) {
		Component testo;
		// The HTML test ignores case and leading blanks.
		if (message != null && message.trim().toLowerCase().startsWith("<html")) {
			JEditorPane ep = new JEditorPane("text/html", message);
			ep.setEditable(false);
			ep.setCaretPosition(0);
			testo = ep;
		} else {
			JTextArea ta = new JTextArea(message);
			ta.setEditable(false);
			ta.setLineWrap(true);
			ta.setWrapStyleWord(true);
			ta.setCaretPosition(0);
			testo = ta;
		}
		JScrollPane sp = new JScrollPane(testo);
		// A fixed preferred size makes a long message scroll instead of enlarging the dialog.
		sp.setPreferredSize(new Dimension(500, 300));
		int r = JOptionPane.showOptionDialog(parent, sp, title, JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, defaultOption);
		// Closing the dialog gives -1; with null options JOptionPane shows its own buttons, which
		// cannot be mapped to a name, so null is returned.
		if (r < 0 || options == null || r >= options.length)
			return null;
		return options[r];
	}

	/**
	 * Content pane that drops the standard content when another component is added to it.
	 */
	class Contenuto extends JPanel {
		private static final long serialVersionUID = 1L;

		Contenuto() {
			super(new BorderLayout());
		}

		@Override
		protected void addImpl(Component comp, Object constraints, int index) {
			if (comp != pStandard && pStandard.getParent() == this)
				remove(pStandard);
			super.addImpl(comp, constraints, index);
		}
	}
}
