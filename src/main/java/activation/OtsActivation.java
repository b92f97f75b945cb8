/*
 * Swing tool that turns a 32-character registration code into an activation code. The registration
 * code field is the only editable input. "Analizza Codice Registrazione" decodes that code with
 * the ActivationEngine helpers and shows the result in the disabled fields. "Crea Codice
 * Attivazione" signs it with createSignature, the same function checkActivation uses to verify.
 * Each button reaches its handler through a small inner ActionListener class, and main builds the
 * window on the Swing event thread.
 */
package activation;

import controls.GpsNumber;
import controls.OtsHex;
import controls.OtsPI;
import controls.OtsTime;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OtsActivation {
	// Label di campo
	JLabel lblPartitaIva = new JLabel();
	OtsPI spiPartitaIva = new OtsPI();			// Partita Iva
	JLabel lblNumeroUtenti = new JLabel();
	GpsNumber snuNumeroUtenti = new GpsNumber();
	JLabel lblADV = new JLabel();
	JCheckBox chkADV = new JCheckBox();
	JLabel lblCoGe = new JLabel();
	JCheckBox chkCoGe = new JCheckBox();
	JLabel lblTOBus = new JLabel();
	JCheckBox chkTOBus = new JCheckBox();
	JLabel lblTOBarche = new JLabel();
	JCheckBox chkTOBarche = new JCheckBox();
	JLabel lblDataRegistrazione = new JLabel();
	OtsTime sdaDataRegistrazione = new OtsTime();
	JLabel lblCodiceRegistrazione = new JLabel();
	OtsHex shxCodiceRegistrazione = new OtsHex();
	JButton btnAnalizzaCodice = new JButton();
	JButton btnCreaCodice = new JButton();
	JLabel lblCodiceAttivazione = new JLabel();
	OtsHex shxCodiceAttivazione = new OtsHex();
	JButton btnUscita = new JButton();

	public OtsActivation() {
	}

	public Component createComponents() {
	    JPanel pane = new JPanel();
	    pane.setBounds(0, 0, 800, 600);

		lblPartitaIva.setBounds(new Rectangle(60, 80, 130, 20));
	    pane.add(lblPartitaIva, null);
		spiPartitaIva.setBounds(new Rectangle(200, 80, 120, 20));
	    pane.add(spiPartitaIva, null);
		
		lblNumeroUtenti.setBounds(new Rectangle(60, 105, 130, 20));
	    pane.add(lblNumeroUtenti, null);
		snuNumeroUtenti.setBounds(new Rectangle(200, 105, 55, 20));
	    pane.add(snuNumeroUtenti, null);
		
		lblADV.setBounds(new Rectangle(60, 145, 130, 20));
	    pane.add(lblADV, null);
		chkADV.setBounds(new Rectangle(200, 145, 20, 20));
	    pane.add(chkADV, null);

		lblCoGe.setBounds(new Rectangle(60, 170, 130, 20));
	    pane.add(lblCoGe, null);
		chkCoGe.setBounds(new Rectangle(200, 170, 20, 20));
	    pane.add(chkCoGe, null);

		lblTOBus.setBounds(new Rectangle(60, 195, 130, 20));
	    pane.add(lblTOBus, null);
		chkTOBus.setBounds(new Rectangle(200, 195, 20, 20));
	    pane.add(chkTOBus, null);

		lblTOBarche.setBounds(new Rectangle(60, 220, 130, 20));
	    pane.add(lblTOBarche, null);
		chkTOBarche.setBounds(new Rectangle(200, 220, 20, 20));
	    pane.add(chkTOBarche, null);

		lblDataRegistrazione.setBounds(new Rectangle(60, 245, 130, 20));
	    pane.add(lblDataRegistrazione, null);
		sdaDataRegistrazione.setBounds(new Rectangle(200, 245, 130, 20));
	    pane.add(sdaDataRegistrazione, null);

		lblCodiceRegistrazione.setBounds(new Rectangle(60, 305, 130, 20));
	    pane.add(lblCodiceRegistrazione, null);
		shxCodiceRegistrazione.setBounds(new Rectangle(200, 305, 290, 20));
	    pane.add(shxCodiceRegistrazione, null);
		btnAnalizzaCodice.setBounds(new Rectangle(200, 345, 290, 20));
	    pane.add(btnAnalizzaCodice, null);
		btnCreaCodice.setBounds(new Rectangle(200, 385, 290, 20));
	    pane.add(btnCreaCodice, null);
		lblCodiceAttivazione.setBounds(new Rectangle(60, 415, 130, 20));
	    pane.add(lblCodiceAttivazione, null);
		shxCodiceAttivazione.setBounds(new Rectangle(200, 415, 290, 20));
	    pane.add(shxCodiceAttivazione, null);
		btnUscita.setBounds(new Rectangle(285, 530, 100, 20));
	    pane.add(btnUscita, null);
	    
	    // With a null layout every child keeps the bounds set above, so moving a control means
	    // editing its Rectangle.
	    pane.setLayout(null);
	    pane.setBounds(new Rectangle(0, 0, 800, 600));
	    lblPartitaIva.setText("Partita IVA:");
	    lblNumeroUtenti.setText("Numero Utenti:");
	    lblADV.setText("Modulo ADV:");
	    lblCoGe.setText("Modulo CoGe:");
	    lblTOBus.setText("Modulo TO Autobus:");
	    lblTOBarche.setText("Modulo TO Barche:");
	    lblDataRegistrazione.setText("Data Registrazione:");
	    lblCodiceRegistrazione.setText("Codice Registrazione:");
	    lblCodiceAttivazione.setText("Codice Attivazione:");
	    btnAnalizzaCodice.setText("Analizza Codice Registrazione");
	    btnCreaCodice.setText("Crea Codice Attivazione");
	    btnUscita.setText("Uscita");
	    
	    // The decoded fields are disabled and the activation code is read-only, so the
	    // registration code is the only value the user types.
	    spiPartitaIva.setEnabled(false);
		snuNumeroUtenti.setEnabled(false);
		chkADV.setEnabled(false);
		chkCoGe.setEnabled(false);
		chkTOBus.setEnabled(false);
		chkTOBarche.setEnabled(false);
		sdaDataRegistrazione.setEnabled(false);
		shxCodiceAttivazione.setEditable(false);
		
		sdaDataRegistrazione.applyProperties("D|dd/MM/yyyy|R");
		shxCodiceRegistrazione.applyProperties("H|32|R");
		shxCodiceAttivazione.applyProperties("H|16|R");
		// ADV starts ticked before any code is analysed, and AnalizzaCodice overwrites it with the
		// decoded flag.
		chkADV.setSelected(true);
		
		// Each adapter is a non-static inner class, so its actionPerformed calls the handler on
		// this form instance.
		btnAnalizzaCodice.addActionListener(new AnalizzaCodiceAdapter());
		btnCreaCodice.addActionListener(new CreaCodiceAdapter());
		btnUscita.addActionListener(new UscitaAdapter());
	    
	    return pane;
	}

	
	private static void createAndShowGUI() {
		JFrame.setDefaultLookAndFeelDecorated(true);

		JFrame frame = new JFrame("Attivazione");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		OtsActivation app = new OtsActivation();
		Component contents = app.createComponents();
		frame.getContentPane().add(contents, null);

		// setSize replaces the packed size with 800x600, and centering uses that size: a 1920x1080
		// screen gives a location of (560, 240).
		frame.pack();
		frame.setSize(new Dimension(800, 600));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((screenSize.width - frame.getSize().width) / 2, (screenSize.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	  }
	
	public static void main(String[] args) {
		// Building the frame inside invokeLater keeps all Swing construction on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
						createAndShowGUI();
				}
		});
	}

	void AnalizzaCodice() {

		String sCodeReg = shxCodiceRegistrazione.getText();
		// Exactly 32 characters are required. Shorter or longer input shows an error and leaves
		// the displayed fields unchanged.
		if (sCodeReg.length() != 32) {
			JOptionPane.showMessageDialog(null,
					"Codice Registrazione deve essere di 32 caratteri.",
					"Attivazione", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// These decoders are static helpers reached through ActivationEngine. Their results are
		// only displayed and play no part in creating the activation code.
		long users = ActivationEngine.getNumberOfUsers(sCodeReg);
		boolean[] mod = ActivationEngine.getModules(sCodeReg);
		String iva = ActivationEngine.getPartitaIva(sCodeReg);
		Date data = ActivationEngine.getRegistrationDate(sCodeReg);

		snuNumeroUtenti.setValue(new Long(users));
		// The indexes follow the module array built in checkActivation, so the ADV, CoGe, TOBus
		// and TOBarche boxes line up with indexes 0 to 3.
		chkADV.setSelected(mod[0]);
		chkCoGe.setSelected(mod[1]);
		chkTOBus.setSelected(mod[2]);
		chkTOBarche.setSelected(mod[3]);
		spiPartitaIva.setText(iva);
		sdaDataRegistrazione.setValue(data);
	}

	void CreaCodice() {

		String sCodeReg = shxCodiceRegistrazione.getText();
		// This is the same 32-character check as in AnalizzaCodice. Analysing first is not needed,
		// because the signature depends only on the typed registration code.
		if (sCodeReg.length() != 32) {
			JOptionPane.showMessageDialog(null,
					"Codice Registrazione deve essere di 32 caratteri.",
					"Attivazione", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// checkActivation signs the code it rebuilds from stored data and compares that with the
		// stored activation code. The value shown here therefore passes only when the rebuilt code
		// equals the one typed.
		String sCodeAct = ActivationEngine.createSignature(sCodeReg);
		shxCodiceAttivazione.setText(sCodeAct);
	}

	/**
	 * Ends the whole JVM with status 0, the same effect as closing the frame with EXIT_ON_CLOSE.
	 */
	void Uscita() {
		System.exit(0);
	}

	class AnalizzaCodiceAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			AnalizzaCodice();
		}
	}

	class CreaCodiceAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			CreaCodice();
		}
	}

	class UscitaAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Uscita();
		}
	}
}
