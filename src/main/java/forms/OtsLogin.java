/*
 * Runs a modal login dialog and hands back what was typed. The static showDialog creates a new
 * instance, records it in the static dialog field and blocks in setVisible until one of the
 * buttons hides it. The Conferma and Annulla handlers write user and password into the static
 * value array, which showDialog then returns. Because value is one shared array, every call
 * returns the same object, and a later login overwrites what an earlier caller holds.
 */
package forms;

import combo.ComboData;

import controls.GpsText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

public class OtsLogin extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -1813127911811151347L;

    // Dati di Ritorno
    private static OtsLogin dialog ;
    private static String[] value = new String[] {"", ""};

    JPanel pLogin = new JPanel();
    JLabel lUserID = new JLabel();
    GpsText tUserID = new GpsText();
    JLabel lPassword = new JLabel();
    JPasswordField tPassword = new JPasswordField();

    JLabel lAzienda = new JLabel();
    ComboData cAzienda = new ComboData();

    JLabel lFiliale = new JLabel();
    ComboData cFiliale = new ComboData();

    JLabel lAnno = new JLabel();
    JSpinner sAnno = new JSpinner();

    JButton btnUtenti = new JButton();
    JButton btnConferma = new JButton();
    JButton btnAnnulla = new JButton();

    /**
     * Closing the window from its frame also returns, since JDialog hides on close by default. It
     * then yields the two empty strings left by the constructor's reset.
     */
    public static String[] showDialog(Component comp, String title)
    {
        Frame frame = JOptionPane.getFrameForComponent(comp);
        dialog = new OtsLogin(frame, title);        
        dialog.setVisible(true);        
        return value;
    }
    
    public static void setValue(String UserID, String Password)
    {
        value[0] = UserID;        
        value[1] = Password;
    }

    /**
     * After normal painting, draws a black line from x=25 to x=375 at y=180 in the dialog's own
     * coordinates.
     */
    @Override
    public void paint(Graphics g)
    {
         super.paint(g);
         g.setColor(Color.black);
         g.drawLine(25,180,375,180);
    }

    private OtsLogin(Frame frame, String title)
    {
        // true makes the dialog modal, which is what lets showDialog block until the dialog is
        // hidden.
        super(frame, title, true);
        
        this.pLogin.setLayout(null);

        this.lUserID.setText("Nome Utente");
        this.lUserID.setBounds(new Rectangle(25, 15, 100, 20));
        this.pLogin.add(lUserID, null);

        this.tUserID.setText("");
        this.tUserID.setBounds(new Rectangle(105, 15, 120, 20));
        this.pLogin.add(tUserID, null);

        this.lPassword.setText("Password");
        this.lPassword.setBounds(new Rectangle(25, 40, 100, 20));
        this.pLogin.add(lPassword, null);

        this.tPassword.setText("");
        this.tPassword.setBounds(new Rectangle(105, 40, 120, 20));
        this.pLogin.add(tPassword, null);

        this.lAzienda.setText("Azienda");
        this.lAzienda.setBounds(new Rectangle(25, 65, 100, 20));
        this.pLogin.add(lAzienda, null);

        this.cAzienda.setBounds(new Rectangle(105, 65, 250, 20));
        this.pLogin.add(cAzienda, null);

        this.lFiliale.setText("Filiale");
        this.lFiliale.setBounds(new Rectangle(25, 90, 100, 20));
        this.pLogin.add(lFiliale, null);

        this.cFiliale.setBounds(new Rectangle(105, 90, 250, 20));
        this.pLogin.add(cFiliale, null);

        this.lAnno.setText("Anno");
        this.lAnno.setBounds(new Rectangle(25, 115, 100, 20));
        this.pLogin.add(lAnno, null);
        
        this.pLogin.add(btnAnnulla, null);

        this.sAnno.setBounds(new Rectangle(105, 115, 60, 20));
        this.pLogin.add(sAnno, null);
        this.sAnno.setValue(new Integer(2004));

        this.btnUtenti.setText("Utenti");
        this.btnUtenti.setBounds(new Rectangle(40, 165, 100, 25));
        this.pLogin.add(btnUtenti, null);

        this.btnConferma.setText("Conferma");
        // The dialog itself listens to both buttons; actionPerformed tells them apart by event
        // source.
        this.btnConferma.addActionListener(this);
        this.btnConferma.setBounds(new Rectangle(150, 165, 100, 25));
        this.pLogin.add(btnConferma, null);

        this.btnAnnulla.setText("Annulla");
        this.btnAnnulla.addActionListener(this);
        this.btnAnnulla.setBounds(new Rectangle(260, 165, 100, 25));
        this.pLogin.add(btnAnnulla, null);

        // This Rectangle constructor takes only width and height, so the dialog is 400x230 at the
        // origin until setLocationRelativeTo centres it.
        this.setBounds(new Rectangle(400, 230));    
        // Replaces the title passed to the constructor with the DIALOG_TITLE resource.
        this.setTitle(fMain.frame.Resources.getString("DIALOG_TITLE")); 
        this.setResizable(false);

        Container contentPane = this.getContentPane();
        contentPane.add(pLogin, null);

        // Clears any previous login so a cancelled or closed dialog returns empty strings.
        setValue("","");
        
        // Runs after the size is set, because centring uses the current size.
        this.setLocationRelativeTo(frame);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnConferma)
            btnOk_actionPerformed(e);
        else if (e.getSource() == btnAnnulla)
            btnAnnulla_actionPerformed(e);
    }
    

    /**
     * Hides the instance held in the static dialog field, which showDialog sets to the one being
     * shown.
     */
    void btnAnnulla_actionPerformed(ActionEvent e) 
	{
        setValue("","");
        dialog.setVisible(false);
	}
    
    void btnOk_actionPerformed(ActionEvent e) 
	{
    	// The password's char array is turned into a String for the shared array.
    	setValue(tUserID.getText(),new String(tPassword.getPassword()));
    	dialog.setVisible(false);
	}   

	/**
	 * Builds an ownerless dialog with a null-layout content pane and none of the login fields,
	 * buttons or listeners.
	 */
	public OtsLogin() 
	{
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
		getContentPane().setLayout(null);
	}
    
        
}
