package utility;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Riga dell'albero delle fatture elettroniche con la casella di spunta: casella e nome del
 * documento con la sua icona. Colore del testo e sfondo sono quelli del pannello.
 */
public class NodeFatPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JCheckBox check = new JCheckBox();
	public JLabel label = new JLabel();

	public NodeFatPanel() {
		// Zero gaps and left alignment keep the box and the label flush, like a plain tree row.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Non-opaque children let the panel's background show through.
		check.setOpaque(false);
		check.setBorder(null);
		label.setOpaque(false);
		add(check);
		add(label);
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		// chiamato anche dal costruttore di JPanel, prima che la label esista
		if (label != null)
			label.setForeground(fg);
	}
}
