/*
 * Shows a waiting message with one or two labeled orange progress bars that paint their percentage
 * string. The section count is fixed at construction and selects one of two fixed layouts. With
 * one section, the section labels and second bar are still added but hidden. Methods without an
 * index drive the first bar, and indexed methods pick the first bar for index 1 and the second for
 * any other index. Both bars start with minimum, maximum and value all 0.
 */
package forms;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <b>Title: </b>progressForm
 */
public class progressForm extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private JLabel lblNotice = new JLabel();
	
	private JLabel lblSection1 = new JLabel();
	private JProgressBar progBar1 = new JProgressBar();
	
	private JLabel lblSection2 = new JLabel();
	private JProgressBar progBar2 = new JProgressBar();
	
	private int nsect=1; //Permette di scegliere il numero di sezioni, di default 1 e massimo 2
	
	public progressForm() {
		this.nsect=1;
        initialize();
	}
	public progressForm(int nsect) {
		this.nsect=nsect;
        initialize();
	}
	
	private void initialize() {
		// This size is replaced by the setBounds call in jbInit, which uses 300 by 150 only when
		// nsect is 2 and 300 by 100 otherwise.
		if (this.nsect==1) this.setSize(300,100); else this.setSize(300,150);
		// Clears all three labels before layout, so nothing shows until setLabel is called.
		applyResources();
		jbInit();
		
		progBar1.setMinimum(0);
		progBar1.setValue(0);
		progBar1.setMaximum(0);

		progBar2.setMinimum(0);
		progBar2.setValue(0);
		progBar2.setMaximum(0);
		
		if (this.nsect==1) {
			lblSection1.setVisible(false);
			lblSection2.setVisible(false);
			progBar2.setVisible(false);
		}
    }
	
	private void applyResources() {
		lblNotice.setText("");
		lblSection1.setText("");
		lblSection2.setText("");
	}
	
	/**
	 * Only nsect equal to 2 gets the two-section layout. Any other value uses the single-bar
	 * layout, where the section labels and second bar get no bounds.
	 */
	private void jbInit() {
		this.setLayout(null);
		
		if (this.nsect==2) {
			this.setBounds(new Rectangle(0, 0, 300, 150));
			lblNotice.setBounds(new Rectangle(17, 5, 259, 20));
			lblSection1.setBounds(new Rectangle(17, 25, 259, 20));
			progBar1.setBounds(new Rectangle(18, 50, 259, 16));
			lblSection2.setBounds(new Rectangle(17, 70, 259, 20));
			progBar2.setBounds(new Rectangle(18, 95, 259, 16));
		} else {
			this.setBounds(new Rectangle(0, 0, 300, 100));
			lblNotice.setBounds(new Rectangle(17, 5, 259, 26));
			progBar1.setBounds(new Rectangle(18, 36, 259, 16));
		}
		
		progBar1.setStringPainted(true);
		progBar1.setForeground(Color.ORANGE);
		
		progBar2.setStringPainted(true);
		progBar2.setForeground(Color.ORANGE);
		
		this.add(lblNotice, null);
		
		this.add(lblSection1, null);
		this.add(progBar1, null);
		
		this.add(lblSection2, null);
		this.add(progBar2, null);
		
		
	}
	
	//Modifico il messaggio di attesa.
	public void setLabel(String value) {
		lblNotice.setText(value);
	}

	//Se il minimo è maggiore del valore attuale modifico anche quest'ultimo.
	public void setProgressBar(int minValue, int maxValue) {
		// Example: a new bar at 0..0 with value 0, given setProgressBar(5, 20), ends with range 5
		// to 20 and value 5. If maxValue is below minValue, Swing's model lowers the minimum to
		// the new maximum.
		if (minValue>progBar1.getValue()) progBar1.setValue(minValue);
		progBar1.setMinimum(minValue);
		progBar1.setMaximum(maxValue);
	}
	
	public void setValue(int value) {
		// Swing's model clamps values outside the current range, so with the initial 0..0 range
		// every value shows as 0 until a maximum is set.
		progBar1.setValue(value);
		progBar1.repaint();
	}
	
	public int getValue() {
		return progBar1.getValue();
	}
	
	public int getMaximum() {
		return progBar1.getMaximum();
	}
	
	/**
	 * A null argument fails when it is unboxed to int.
	 */
	public void setMaximimum(Integer value) {
		progBar1.setMaximum(value);
	}
	
	//Metodi per permettere l'utilizzo di più di 1 sezione.
	
	//Modifico il messaggio della sezione indicata.
	public void setLabel(int index, String value) {
		// Any index other than 1, including 0, targets the second section.
		if (index==1) lblSection1.setText(value);
		else lblSection2.setText(value);
	}

	//Se il minimo è maggiore del valore attuale modifico anche quest'ultimo.
	public void setProgressBar(int index, int minValue, int maxValue) {
		// Same steps as the single-bar version, applied to the bar selected by index, where 1
		// means the first bar and any other value the second.
		if (index==1) {
			if (minValue>progBar1.getValue()) progBar1.setValue(minValue);
			progBar1.setMinimum(minValue);
			progBar1.setMaximum(maxValue);
		} else {
			if (minValue>progBar2.getValue()) progBar2.setValue(minValue);
			progBar2.setMinimum(minValue);
			progBar2.setMaximum(maxValue);
		}
	}
	
	public void setValue(int index, int value) {
		if (index==1) {
			progBar1.setValue(value);
			progBar1.repaint();
		} else {
			progBar2.setValue(value);
			progBar2.repaint();
		}
	}
	
	public int getValue(int index) {
		if (index==1) return progBar1.getValue();
		else return progBar2.getValue();
	}
	
	public int getMaximum(int index) {
		if (index==1) return progBar1.getMaximum();
		else return progBar2.getMaximum();
	}
	
	/**
	 * A null value fails on unboxing, and any index other than 1 sets the second bar's maximum.
	 */
	public void setMaximimum(int index, Integer value) {
		if (index==1) progBar1.setMaximum(value);
		else progBar2.setMaximum(value);
	}
}
