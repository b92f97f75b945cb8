/*
 * Forwards an action event to the login dialog's confirm handler, which stores the typed user and
 * password and hides the dialog.
 */
package forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IFT_btnOkLogin_actionAdapter implements ActionListener
{
    OtsLogin adaptee;

    IFT_btnOkLogin_actionAdapter(OtsLogin adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnOk_actionPerformed(e);
    }
}
