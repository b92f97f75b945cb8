/*
 * Lists the passengers already associated with the client (the grid is filtered by cliID) and
 * turns the selected ones into participants of the calling service. AGGIUNGI copies each selected
 * row into hidden engine fields, saves one new record per row, refreshes the opener's participants
 * grid when the opener is an fPartecipanti, and then exits. loadParameters tolerates a null
 * Parameters map, but FormDefinition does not, because it reads cliID.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class boPasseggeriAssociati extends boTemplate {
    
    fPasseggeriAssociati form;         // oggetto del controller
    ListSelectionModel lsm=null;
    ListSelectionListener lsl=null;
    /**
     * Handed to setGrid in FormDefinition; every handler is empty, so mouse events on the grid do
     * nothing here.
     */
    MouseListener myGridMouseAdapter = null;
    
    public boPasseggeriAssociati(fPasseggeriAssociati parent) {
        super(parent);
        form = parent;
        // The record IDs are set before the Engine is built because the Engine takes them in its
        // constructor.
        ResID = 520;
        RecIDGrid = 38;
        RecIDControls = 51;
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    
    /**
     * The null check covers only the whole map; each listed key must still be present, or
     * toString() throws.
     */
    void loadParameters() {
        if ( form.Parameters != null ) {
            // intestazione pratica
            form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
            form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
            form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
            form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
            form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
            form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
            form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());
        }
    }
    
    void FormDefinition() {
        // Six columns: idObj and the birth date have width 0 and stay hidden but readable.
        // AGGIUNGI reads columns 1 to 5.
        form.grdPaxAssociati.SetModel(6);
        form.grdPaxAssociati.SetAutoLoad();
        form.grdPaxAssociati.SetNoHorizontalScrollBar();
        form.grdPaxAssociati.SetColumn(0, getResource(-1), 0, "idObj", "idObj");
        form.grdPaxAssociati.SetColumn(1, getResource(4), 350, "pclCognomeNome", "pclCognomeNome");
        form.grdPaxAssociati.SetColumn(2, getResource(5), 100, "pclTelefonoAbitazione", "pclTelefonoAbitazione");
        form.grdPaxAssociati.SetColumn(3, getResource(6), 100, "pclEta", "pclEta");
        form.grdPaxAssociati.SetColumn(4, getResource(-1), 0, "pclDataNascita", "pclDataNascita");
        form.grdPaxAssociati.SetColumn(5, getResource(7), -1, "pclSesso", "pclSesso");
        form.grdPaxAssociati.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Restricts the list to the client's passengers; a missing cliID or a null Parameters map
        // throws here.
        form.grdPaxAssociati.Filter = " cliID = " + form.Parameters.get("cliID").toString();
        
        // inserimento di un comando, campo
        eng.addCommand(form.btnAggiungi, "AGGIUNGI", "JButton");
        eng.addCommand(form.btnAnnulla, "EXIT", "JButton");
        // These hidden fields only carry values: AGGIUNGI fills them from a grid row and
        // eng.Update saves them as a participant.
        eng.addField(form.snuSerId, "serID", "GpsNumber");
        eng.setAlwaysHide("serID");
        eng.addField(form.snuViaId, "viaID", "GpsNumber");
        eng.setAlwaysHide("viaID");        
        eng.addField(form.stxPasseggero, "parCognomeNome", "GpsText");
        eng.setAlwaysHide("parCognomeNome");        
        eng.addField(form.stxSesso, "parSesso", "GpsText");
        eng.setAlwaysHide("parSesso");        
        eng.addField(form.stxTelefono, "parTelefono", "GpsText");
        eng.setAlwaysHide("parTelefono");        
        eng.addField(form.sdaDataDiNascita, "parDataNascita", "GpsDate");
        eng.setAlwaysHide("parDataNascita");        
        eng.addField(form.snuTipo, "parTipo", "GpsNumber");
        eng.setAlwaysHide("parTipo");        
        eng.addField(form.sdaDataScadenza, "pclDataScadenzaDoc", "GpsDate");
        eng.setAlwaysHide("parDataNascita");        
        
        eng.AttachEvent(new EventManager());

        myGridMouseAdapter = new myGridMouseAdapter();
        // The grid keeps pclCognomeNome as its key column and uses the no-op mouse listener.
        eng.setGrid(form.grdPaxAssociati, "pclCognomeNome", myGridMouseAdapter);

        eng.Open();
    }
    
    class EventManager extends EngineEvent {

        /**
         * Keeps the grid and both buttons enabled in every mode.
         */
        public void ModeModified(char mode) {
            eng.grid.setEnabled(true);
            form.btnAggiungi.setEnabled(true);
            form.btnAnnulla.setEnabled(true);
        }

        /**
         * Only AGGIUNGI is handled; it ends with eng.Exit whether or not any rows were selected.
         */
        public void Command(String sCmd, Hashtable hParameters) {
            if ( sCmd.equals("AGGIUNGI")) {
                int[] selected = form.grdPaxAssociati.getSelectedRows();
                if ( selected != null && selected.length > 0 ) {
                    // The selected rows are read before the loop: eng.Update() reloads the grid.
                    String[][] righe = new String[selected.length][5];
                    for ( int i = 0; i < selected.length; i++ ) {
                        for ( int c = 0; c < 5; c++ ) {
                            // c + 1 skips the hidden idObj column, so each righe row holds the
                            // name, phone, age code, birth date and sex in that order.
                            righe[i][c] = (String) form.grdPaxAssociati.GetValueAt(selected[i], c + 1);
                        }
                    }
                    for ( int i = 0; i < selected.length; i++ ) {
                        // New is called before each row's fields are filled, so every selected
                        // passenger becomes a separate record.
                        eng.New();

                        String pcl_cognome_nome = righe[i][0];
                        String pcl_telefono = righe[i][1];
                        String eta = righe[i][2];
                        String pcl_data_nascita = righe[i][3];
                        String pcl_sesso = righe[i][4];

                        form.sdaDataDiNascita.setValue(toDate(pcl_data_nascita));
                        form.stxPasseggero.setText(pcl_cognome_nome);
                        form.stxTelefono.setText(pcl_telefono);
                        form.stxSesso.setText(pcl_sesso);
                        if ( eta.equals("A") ) {
                            form.snuTipo.setValue(new Integer(0));
                        } else if ( eta.equals("C") ) {
                            form.snuTipo.setValue(new Integer(1));
                        }
                        if ( eta.equals("I") ) {
                            form.snuTipo.setValue(new Integer(2));
                        }
                        // serID and viaID come from the opener's parameters, which tie each new
                        // participant to that service and trip.
                        form.snuSerId.setValue(form.Parameters.get("serID"));
                        form.snuViaId.setValue(form.Parameters.get("viaID"));
                        
                        // The result of Update is not checked, so a failed row does not stop the
                        // remaining rows.
                        eng.Update();
                    }
                    // faccio il refresh della griglia dei partecipanti prima che si chiuda la finestra (fPasseggeriAssociati)
                    if ( (form.opener instanceof fPartecipanti)) {
                        fPartecipanti f = (fPartecipanti) form.opener;
                        f.grdPartecipanti.ReLoadData();
                        f.grdPartecipanti.Fill();
                    }
                }
                eng.Exit();
            }
        }
    }

    /**
     * All handlers are empty; mouseMoved is not part of MouseListener and is just an extra method.
     */
    class myGridMouseAdapter implements MouseListener 
    {
        public void mouseClicked(MouseEvent e) {}

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mouseMoved(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}

        public void mouseReleased(MouseEvent e) {}
    }
    
}
