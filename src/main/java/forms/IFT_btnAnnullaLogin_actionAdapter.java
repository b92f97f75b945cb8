/*
 * Forwards an action event to the login dialog's cancel handler, which clears the stored
 * credentials and hides the dialog.
 */
package forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IFT_btnAnnullaLogin_actionAdapter implements ActionListener
{
    OtsLogin adaptee;

    IFT_btnAnnullaLogin_actionAdapter(OtsLogin adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnAnnulla_actionPerformed(e);
    }
}
