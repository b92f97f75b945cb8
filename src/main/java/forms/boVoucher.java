/*
 * Drives the voucher form by binding its widgets to an Engine record with validators, filling its
 * lookup combos and answering engine events. FormDefinition sets up the grid, fields, commands and
 * combos, then opens the engine, and each finished grid load makes the first row's idObj the
 * current record. New vouchers are prefilled by setDefaults from the form's Parameters and the
 * service row selected in cmbServizio; that row also sets the dates and fills a description built
 * from a resource template. Supplier identity moves between cmbFornitore and the numeric forID
 * field through a two-character key prefix. caricaDatiFornitore then shows the supplier's address
 * and contacts, querying the server for 'FO' suppliers.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.HDSerialReader;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Date;

import combo.ComboEvent;
import combo.ComboItem;
import combo.ComboProtocol;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

/**
 * Extends boTemplate, from which it inherits the eng, proto, protonew, ResID and RecID fields
 * assigned below, along with getResource, getSafeString and PrintDocument.
 */
public class boVoucher extends boTemplate {
    
    /**
     * The concrete form, kept with its own type so that its named controls can be reached
     * directly.
     */
    fVoucher form;
    /**
     * serID is filled from the caller's parameters in loadParameters; vouID holds the key of the
     * first grid row, which GridLoadingAdapter loads.
     */
    Integer serID, vouID;
    
    public boVoucher(fVoucher p) {
        super(p);
        this.form = p;
        // The resource and record IDs must be set before the Engine is built, because the Engine
        // receives RecIDControls and RecIDGrid.
        ResID = 124;
        RecIDGrid = 225;
        RecIDControls = 166;
        
        eng = new Engine(form,RecIDControls,RecIDGrid);
        // Protocol takes the engine's session ID, so it can only be created after the Engine.
        proto = new Protocol(eng.sessionID);
        
        // This second channel targets the URL from Configuration, and caricaDatiFornitore sends
        // its contacts query through it.
        protonew = new ProtocolNew( Configuration.getUrlProtocolNew() );
    }
    
    /**
     * Binds every widget and command to the engine, adds the validators and builds the combos;
     * eng.Open comes last so that all fields, listeners and combos exist before the engine opens.
     */
    void FormDefinition () {
        // Eight columns, matching the SetColumn calls for indexes 0 to 7.
        form.grdVouchers.SetModel(8);
        form.grdVouchers.SetAutoLoad();
        form.grdVouchers.SetNoHorizontalScrollBar();
        form.grdVouchers.SetColumn(0,getResource(-1),0,"vouID","");
        form.grdVouchers.SetColumn(1,getResource(31),50,"vouNumero","vouNumero");
        form.grdVouchers.SetColumn(2,getResource(20),150,"forRagioneSociale","forRagioneSociale");
        form.grdVouchers.SetColumn(3,getResource(27),150,"vouIntestatario","vouIntestatario");
        form.grdVouchers.SetColumn(4,getResource(22),100,"vouDal","vouDal");
        form.grdVouchers.SetColumn(5,getResource(23),100,"vouAl","vouAl");
        form.grdVouchers.SetColumn(6,getResource(21),-1,"vouNotti","vouNotti");
        // Column 7 carries the row's forID; AfterEdit reads this cell to select the matching
        // supplier in cmbFornitore.
        form.grdVouchers.SetColumn(7,"fvoID",0, "forID", "forID");
        form.grdVouchers.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Lists only the vouchers of the service passed in Parameters; for example, serID 42 gives
        // the filter serID=42.
        form.grdVouchers.Filter = "serID="+form.Parameters.get("serID");

        // When a load finishes, this listener loads the first row into the engine.
        form.grdVouchers.addLoadingListener(new GridLoadingAdapter());

        // EventManager receives the engine's callbacks for activation, new, edit, save, delete
        // confirmation, value changes and commands.
        eng.AttachEvent(new EventManager());

        // Each addField ties a widget to a record field name and a widget-type string;
        // ValueChanged and the validators below refer to fields by these names.
        eng.addField(form.serID,"serID","GpsNumber");
        eng.setAlwaysHide("serID");
        eng.addField(form.scoVoucherNr,"vouNumero","OtsCode");
        eng.setAlwaysDisabled("vouNumero");
        eng.addField(form.cmbFornitore,"fvoID","ComboData");
        // Registered here so that cmbFornitore can later fetch this command as its new-item
        // button.
        eng.addCommand(form.btnRicercaRichiedente,"NUOVO_FORNITORE","JButton");
        eng.addField(form.sdaDa,"vouDal","GpsDate");
        eng.addField(form.sdaA,"vouAl","GpsDate");
        eng.addField(form.snuNotti,"vouNotti","GpsNumber");
        eng.addField(form.stxMrMrs,"vouIntestatario","GpsText");
        eng.addField(form.staServizio1,"vouServizi1","OtsTextArea");
        eng.addField(form.staNote,"vouServizi2","OtsTextArea");
        eng.addField(form.cmbPrentotatoDA,"vouPrenotatoDaDesc","ComboData");
        eng.addField(form.cmbPagabileDa,"vouPagabileDaDesc","ComboData");
        eng.addField(form.stxNConferma,"vouConfirmation","GpsText");
        // forID mirrors the supplier picked in cmbFornitore; impostaFornitore and
        // impostaFornitoreVoucher copy the value between the two.
        eng.addField(form.snuIDFornitore,"forID","GpsNumber");
        // The four requester fields are display-only and are filled by caricaDatiFornitore.
        eng.addField(form.stxIndirizzoRichiedente,"indirizzoRichiedente","GpsText");
        eng.setAlwaysDisabled("indirizzoRichiedente");
        eng.addField(form.stxCittaRichiedente,"cittaRichiedente","GpsText");
        eng.setAlwaysDisabled("cittaRichiedente");
        eng.addField(form.stxTelefonoRichiedente,"telefonoRichiedente","GpsText");
        eng.setAlwaysDisabled("telefonoRichiedente");
        eng.addField(form.stxEmailRichiedente,"emailRichiedente","GpsText");
        eng.setAlwaysDisabled("emailRichiedente");

        
        eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
        eng.addCommand(form.btnSalva,"UPDATE","JButton");
        eng.addCommand(form.btnNuovo,"NEW","JButton");
        eng.addCommand(form.btnStampa,"STAMPA","JButton");
        eng.addCommand(form.btnElimina,"DELETE","JButton");
        eng.addCommand(form.btnUscita,"EXIT","JButton");
        
        // Validators are keyed by the field names given to addField above.
        eng.setFieldValidator("serID", "N|0|R");
        eng.setFieldValidator("vouNumero", "N|0|O");
        eng.setFieldValidator("fvoID", "R");
        eng.setFieldValidator("vouNotti", "N|0|O");
        eng.setFieldValidator("vouDal", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("vouAl", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("vouServizi1", "S|200|X|O");
        eng.setFieldValidator("vouServizi2", "S|200|X|O");
        eng.setFieldValidator("vouIntestatario", "S|50|X|O");
        eng.setFieldValidator("vouPrenotatoDaDesc", "S|100|X|O");
        eng.setFieldValidator("vouPagabileDaDesc", "S|100|X|O");
        eng.setFieldValidator("vouConfirmation", "S|15|X|O");
        eng.setFieldValidator("forID", "N|0|R");

        eng.setGrid(form.grdVouchers,"vouNumero");

        // COMBO FORNITORI
        form.cmbFornitore.SetModel(10,0);
        // Of the ten columns, only the name, forid (8) and id (9) have a nonzero width;
        // setDefaults matches on column 8 and AfterEdit matches on column 9.
        form.cmbFornitore.SetColumn(0,300, "ragioneSociale");
        form.cmbFornitore.SetColumn(1,0, "indirizzo");
        form.cmbFornitore.SetColumn(2,0, "CAP");
        form.cmbFornitore.SetColumn(3,0, "citta");
        form.cmbFornitore.SetColumn(4,0, "provincia");
        form.cmbFornitore.SetColumn(5,0, "telefono");
        form.cmbFornitore.SetColumn(6,0, "fax");
        form.cmbFornitore.SetColumn(7,0, "email");
        form.cmbFornitore.SetColumn(8,50,"forid");
        form.cmbFornitore.SetColumn(9,50,"id");
        // Key values carry a two-character type prefix before the numeric ID, such as 'FO'
        // followed by forID; impostaFornitore and caricaDatiFornitore both depend on this layout.
        form.cmbFornitore.setKeyField("id");
        form.cmbFornitore.SetRecordID(226,"ragioneSociale",100);
        form.cmbFornitore.setPopupWidth(433);
        form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
        form.cmbFornitore.Activate();
        
        // Prenotato da
        java.util.Vector prenotatoDa = new java.util.Vector();
        // Both fixed-choice combos are filled from resource strings, and each item shows its text
        // as its single column.
        prenotatoDa.add(form.cmbPrentotatoDA.getComboItem(getResource("PRENOTATO_DA_ADV"), new String[]{getResource("PRENOTATO_DA_ADV")}));
        prenotatoDa.add(form.cmbPrentotatoDA.getComboItem(getResource("PAGABILE_DA_CLIENTE"), new String[]{getResource("PAGABILE_DA_CLIENTE")}));
        form.cmbPrentotatoDA.SetModel(1,0);
        form.cmbPrentotatoDA.SetColumn(0,40,"vouPrenotatoDaDesc");
        form.cmbPrentotatoDA.setData(prenotatoDa);
        form.cmbPrentotatoDA.setMaxLength(100);
        form.cmbPrentotatoDA.setPopupWidth(345);
        
        
        // Pagabile da
        java.util.Vector pagabileDa = new java.util.Vector();
        pagabileDa.add(form.cmbPagabileDa.getComboItem(getResource("PAGABILE_DA_ADV"), new String[]{getResource("PAGABILE_DA_ADV")}));
        pagabileDa.add(form.cmbPagabileDa.getComboItem(getResource("PAGABILE_DA_CLIENTE"), new String[]{getResource("PAGABILE_DA_CLIENTE")}));
        form.cmbPagabileDa.SetModel(1,0);
        form.cmbPagabileDa.SetColumn(0,40,"vouPagabileDaDesc");
        form.cmbPagabileDa.setData(pagabileDa);
        form.cmbPagabileDa.setMaxLength(100);
        form.cmbPagabileDa.setPopupWidth(265);
        
        // COMBO SERVIZI
        form.cmbServizio.setParentForm(fMain.frame);
        // The service combo is set up only when the caller passed tipoServizio, and its columns
        // and filter depend on the type code NO, HT or VA. setDefaults reads these columns by
        // index, so any change to their order here must be repeated there.
        if (form.Parameters.get("tipoServizio") != null) {
            form.cmbServizio.setProtocol(new ComboProtocol(eng.sessionID));

            if (form.Parameters.get("tipoServizio").equals("NO")) {
                form.cmbServizio.SetModel(6,0);
                form.cmbServizio.SetColumn(0,-1,"tnoID");
                form.cmbServizio.SetColumn(1,-1,"nolClasseAuto");
                form.cmbServizio.SetColumn(2,-1,"nolDataRitiro");
                form.cmbServizio.SetColumn(3,-1,"nolLuogoRitiro");
                form.cmbServizio.SetColumn(4,-1,"nolDataConsegna");
                form.cmbServizio.SetColumn(5,-1,"nolLuogoConsegna");

                form.cmbServizio.SetRecordID(73,"",100);
                // Limits the combo to rows of the current service; the same serID parameter feeds
                // the HT and VA filters.
                form.cmbServizio.setFilter("nolID="+form.Parameters.get("serID"));
            } else 
            if (form.Parameters.get("tipoServizio").equals("HT")) {
                form.cmbServizio.SetModel(6,0);
                form.cmbServizio.SetColumn(0,0,"thoID");
                form.cmbServizio.SetColumn(1,0,"hotNumeroPax");
                form.cmbServizio.SetColumn(2,0,"hotDataIn");
                form.cmbServizio.SetColumn(3,0,"hotDataOut");
                form.cmbServizio.SetColumn(4,0,"tcaID");
                form.cmbServizio.SetColumn(5,0,"hotDescrizione");

                form.cmbServizio.SetRecordID(57,"",100);
                form.cmbServizio.setFilter("hotID="+form.Parameters.get("serID"));
            } else 
            if (form.Parameters.get("tipoServizio").equals("VA")) {
                form.cmbServizio.SetModel(2,0);
                form.cmbServizio.SetColumn(0,80,"varDescrizione");
                form.cmbServizio.SetColumn(1,80,"varDataPartenza");

                form.cmbServizio.SetRecordID(72,"",100);
                form.cmbServizio.setFilter("varID="+form.Parameters.get("serID"));
            }
        }
        
        // COMBO TIPO NOLEGGIO
        form.cmbTipoNoleggio.setParentForm(fMain.frame);
        // The three lookup combos start filtered to ID -1; setDefaults replaces each filter with
        // the ID read from the selected service row.
        form.cmbTipoNoleggio.setProtocol(new ComboProtocol(eng.sessionID));
        form.cmbTipoNoleggio.SetModel(2,1);
        form.cmbTipoNoleggio.SetColumn(0,15,"tnoCodice");
        form.cmbTipoNoleggio.SetColumn(1,40,"tnoDescrizione");
        form.cmbTipoNoleggio.SetRecordID(46,"tnoDescrizione",100);
        form.cmbTipoNoleggio.setFilter("tnoID=-1");
        
        // COMBO TIPO CAMERA
        form.cmbTipoCamera.setParentForm(fMain.frame);
        form.cmbTipoCamera.setProtocol(new ComboProtocol(eng.sessionID));
        form.cmbTipoCamera.SetModel(2,1);
        form.cmbTipoCamera.SetColumn(0,15,"tcaCodice");
        form.cmbTipoCamera.SetColumn(1,40,"tcaDescrizione");
        form.cmbTipoCamera.SetRecordID(11,"tcaDescrizione",100);
        form.cmbTipoCamera.setFilter("tcaID=-1");

        // COMBO TRATTAMENTO HOTEL
        form.cmbTrattamentoHotel.setParentForm(fMain.frame);
        form.cmbTrattamentoHotel.setProtocol(new ComboProtocol(eng.sessionID));
        form.cmbTrattamentoHotel.SetModel(2,1);
        form.cmbTrattamentoHotel.SetColumn(0,15,"thoCodice");
        form.cmbTrattamentoHotel.SetColumn(1,40,"thoDescrizione");
        form.cmbTrattamentoHotel.SetRecordID(12,"thoDescrizione",100);
        form.cmbTrattamentoHotel.setFilter("thoID=-1");

        // Opened last, once every field, validator and combo is in place.
        eng.Open();
        GpsDisplay.AdjustSize(form);
    }
    
    /**
     * Fills a new voucher; AfterNew calls it. The first service row is selected before any of
     * cmbServizio's columns are read, and calcolaGiorni runs last so that the nights count matches
     * the dates set here. Any exception, such as a date that fails to parse, is printed and skips
     * the remaining steps.
     */
    public void setDefaults() {
        try {
            if (form.cmbServizio.getItemCount() > 0) {
                form.cmbServizio.setSelectedIndex(0);
            } 
            
            form.serID.setValue(form.Parameters.get("serID"));
            // Calls toString on the cliRagioneSociale parameter, so that key must be present in
            // the main frame's parameters.
            form.stxMrMrs.setText(    fMain.frame.Parameters.get("cliRagioneSociale").toString());
        
            // Solo se la combo fornitori è attiva
            if ( form.cmbFornitore.isEnabled() ) {
                // Imposto il fornitore come quello definito a livello di servizio
                String forid = "" + form.Parameters.get("forID");
                // Selects the supplier whose forid column (8) equals the service's forID, then
                // sets the combo value to that row's key column (9). A missing parameter turns
                // into the text 'null' through string concatenation.
                form.cmbFornitore.setValueByColumn(8, forid);              
                ComboItem si = (ComboItem) form.cmbFornitore.getSelectedItem();
                if (si != null) {
                    form.cmbFornitore.setValue( si.getData()[9] );
                }
            }
            // Imposto come default il primo elemento della combo prenotato da
            if (form.cmbPrentotatoDA.getItemCount() > 0) {
                form.cmbPrentotatoDA.setSelectedIndex(0);
            }

            // Imposto come default il primo elemento della combo pagabile da
            if (form.cmbPagabileDa.getItemCount() > 0) {
                form.cmbPagabileDa.setSelectedIndex(0);
            } 
            
            // Service dates arrive as yyyy-MM-dd text, and both formats use that pattern, so a
            // parsed date is printed back in the same form.
            SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd");
            
            // Stays empty when tipoServizio is absent or unmatched, and in that case staServizio1
            // is cleared.
            String descrizioneVoucher = "";
            if (form.Parameters.get("tipoServizio") != null) {
                if (form.Parameters.get("tipoServizio").equals("NO")) {
                    // For rentals, column 0 of the service row is the rental-type ID.
                    // cmbTipoNoleggio is refiltered to it and its first row is selected, so that
                    // column 1 yields the description. A blank column 0 makes new Integer throw.
                    Integer tnoID = new Integer(form.cmbServizio.getColumnValue(0));
                    form.cmbTipoNoleggio.setFilter("tnoID=" + tnoID);
                    form.cmbTipoNoleggio.setSelectedIndex(0);

                    // Pick-up date from column 2 and return date from column 4; a null or empty
                    // column gives null instead of being parsed.
                    Date daData = ( form.cmbServizio.getColumnValue(2) != null && form.cmbServizio.getColumnValue(2).length() > 0 ?
                        sdfIn.parse(form.cmbServizio.getColumnValue(2)) : null);
                    Date aData = ( form.cmbServizio.getColumnValue(4) != null && form.cmbServizio.getColumnValue(4).length() > 0 ?
                        sdfIn.parse(form.cmbServizio.getColumnValue(4)) : null);

                    form.sdaDa.setValue(daData);
                    form.sdaA.setValue(aData);

                    // The resource template holds <name> placeholders, and each one is replaced by
                    // the matching column value or formatted date. For example, the template 'Auto
                    // <nolClasseAuto>' with class 'B' becomes 'Auto B'.
                    descrizioneVoucher = getResource("DESCRIZIONE_VOUCHER_NO");
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<tnoDescrizione>", form.cmbTipoNoleggio.getColumnValue(1));                
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<nolClasseAuto>", form.cmbServizio.getColumnValue(1));                
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<nolDataRitiro>", form.sdaDa.getValue() != null ? sdfOut.format(form.sdaDa.getValue()) : "");                
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<nolLuogoRitiro>", form.cmbServizio.getColumnValue(3));                
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<nolDataConsegna>", form.sdaA.getValue() != null ? sdfOut.format(form.sdaA.getValue()) : "");                
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<nolLuogoConsegna>", form.cmbServizio.getColumnValue(5));                
                } else 
                if (form.Parameters.get("tipoServizio").equals("HT")){
                    // For hotels, the room-type ID is column 4 and the treatment ID is column 0; a
                    // missing value puts -1 into the filter. Each combo gets a selection only when
                    // its filter returned rows.
                    Integer tcaID = form.cmbServizio.getColumnValue(4) != null && form.cmbServizio.getColumnValue(4).length() > 0 ? new Integer(form.cmbServizio.getColumnValue(4)).intValue() : -1;
                    form.cmbTipoCamera.setFilter("tcaID=" + tcaID);
                    if (form.cmbTipoCamera.getItemCount() > 0) {
                        form.cmbTipoCamera.setSelectedIndex(0);
                    }

                    Integer thoID = form.cmbServizio.getColumnValue(0) != null && form.cmbServizio.getColumnValue(0).length () > 0 ? new Integer(form.cmbServizio.getColumnValue(0)).intValue() : -1;
                    form.cmbTrattamentoHotel.setFilter("thoID=" + thoID);
                    if (form.cmbTrattamentoHotel.getItemCount() > 0) {
                        form.cmbTrattamentoHotel.setSelectedIndex(0);
                    }

                    Date daData = ( form.cmbServizio.getColumnValue(2) != null && form.cmbServizio.getColumnValue(2).length() > 0 ?
                        sdfIn.parse(form.cmbServizio.getColumnValue(2)) : null);
                    // Check-in date from column 2 and check-out date from column 3, both parsed
                    // like the rental dates.
                    Date aData = ( form.cmbServizio.getColumnValue(3) != null && form.cmbServizio.getColumnValue(3).length() > 0 ?
                        sdfIn.parse(form.cmbServizio.getColumnValue(3)) : null);

                    form.sdaDa.setValue(daData);
                    form.sdaA.setValue(aData);

                    descrizioneVoucher = getResource("DESCRIZIONE_VOUCHER_HT");
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<hotNumeroPax>", form.cmbServizio.getColumnValue(1));
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<tcaDescrizione>", form.cmbTipoCamera.getColumnValue(1));
                    descrizioneVoucher = replaceStringParameter(descrizioneVoucher, "<thoDescrizione>", form.cmbTrattamentoHotel.getColumnValue(1));                
                } else 
                if (form.Parameters.get("tipoServizio").equals("VA")) {
                    // VA services have a single date in column 1, so the start and end fields both
                    // receive it before calcolaGiorni runs.
                    Date daData = ( form.cmbServizio.getColumnValue(1) != null && form.cmbServizio.getColumnValue(1).length() > 0 ?
                        sdfIn.parse(form.cmbServizio.getColumnValue(1)) : null);

                    form.sdaDa.setValue(daData);
                    form.sdaA.setValue(daData);

                    // Only <varDescrizione> is substituted here, and it calls replaceAll directly
                    // rather than replaceStringParameter.
                    descrizioneVoucher = getResource("DESCRIZIONE_VOUCHER_VA");
                    // Sostituzioni
                    descrizioneVoucher = descrizioneVoucher.replaceAll("<varDescrizione>", form.cmbServizio.getColumnValue(0));                
                }
            }
            
            form.staServizio1.setText(descrizioneVoucher);                
            
            calcolaGiorni();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Replaces every match of parameter in source and treats a null replacement as empty.
     * replaceAll reads parameter as a regular expression and gives $ and \ special meaning in the
     * replacement; the <name> placeholders used in this file contain none of these.
     */
    public String replaceStringParameter(String source, String parameter, String replacement) {
        String rp = ( replacement != null ? replacement : "");
        return source.replaceAll(parameter, rp);
    }
    
    public void calcolaGiorni() {
        // Writes getDaysElapsed, called on the end date with the start date as argument, into the
        // nights field; the field is left untouched unless both dates are set.
        if (form.sdaA.getValue() != null && form.sdaDa.getValue() != null) {
            SIU_Date data = new SIU_Date((Date)form.sdaA.getValue());
            Integer giorni = data.getDaysElapsed((Date)form.sdaDa.getValue());
            form.snuNotti.setValue(giorni);
        }
    }
    
    class EventManager extends EngineEvent {
        /**
         * Calls eng.Cancel first, then selects the first voucher and enables printing when the
         * grid has rows.
         */
        public void AfterActivate() {
            eng.Cancel();
            
            if (form.grdVouchers.getRowCount() > 0) {
                form.grdVouchers.setRowSelectionInterval(0,0);
                
                form.btnStampa.setEnabled(true);
            }
        }
        
        public void BeforeSave(Object implicit) {
            
        }
        
        public void AfterOpen() {
            
        }
        
        public void AfterSave() {
            // Makes the grid usable again once a save completes.
            form.grdVouchers.setEnabled(true);
        }
        
        public boolean ConfirmDelete() {
            // Returns true only for a Yes answer; any other result, including closing the dialog,
            // returns false.
            int r = JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);

            if (r==JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        }
        
        public void AfterEdit() {
            // After a record loads for editing, serID is restored from the parameters, and the
            // supplier is selected by matching combo column 9 against grid column 7 of the
            // selected row. caricaDatiFornitore then refills the requester fields.
            form.serID.setValue(form.Parameters.get("serID"));

            form.cmbFornitore.setValueByColumn(9,(String) form.grdVouchers.getValueAt(form.grdVouchers.getSelectedRow(),7));
            caricaDatiFornitore();
        }
        
        public void AfterNew() {
            // Every new record is prefilled from the service and the caller's parameters.
            setDefaults();
        }
        
        public void ValueChanged(String sField) {
            // A change to either date recomputes the nights. A supplier change first copies the
            // numeric ID into forID, because caricaDatiFornitore reads that ID for its contact
            // query.
            if (sField.equals("vouDal")) {
                calcolaGiorni();
            } else
            if (sField.equals("vouAl")) {
                calcolaGiorni();
            } else
            // Impostazione del fornitore
            if (sField.equals("fvoID")) {
                impostaFornitore();
                caricaDatiFornitore();
            }
        }
        
        public void Command(String sCmd,Hashtable hParameters) {
            try {
                if (sCmd.equals("NUOVO_FORNITORE")) {
                    // Opens the supplier entry panel and passes it a ComboEvent built on
                    // cmbFornitore.
                    ComboEvent evt = new ComboEvent( form.cmbFornitore );
                    fMain.frame.stack.OpenPanelAddExit("fFornitoriVoucher", evt);
                    
                } else
                if (sCmd.equals("STAMPA")) {
                    // Printing needs a selected row; the report is requested for the engine's
                    // current key, with the hardware serial as the first parameter.
                    int[] r = form.grdVouchers.getSelectedRows();
                    if (r.length > 0 && form.grdVouchers.getSelectedRow() != -1) {
                        PrintDocument("&sReport=Voucher&par1=" + HDSerialReader.getSerial() + "&par2="+eng.KeyValue);
                    } else {
                        // With no row selected, a warning dialog appears and no report is
                        // requested.
                        JOptionPane.showMessageDialog(null,getResource("ELIMINA_SENZA_SELEZIONE"),fMain.DIALOG_TITLE,JOptionPane.WARNING_MESSAGE);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Gestione dei parametri passati dal modulo chiamante
     */           
    void loadParameters() {
        // Runs only when the main frame has parameters. Every key read below must be present,
        // because each value has toString called on it and serID is cast to Integer.
        if (fMain.frame.Parameters != null) {
            serID = (Integer) form.Parameters.get("serID");
            form.serID.setValue(serID);
            form.snuIDFornitore.setValue(form.Parameters.get("forID"));

            // Fills the file header panel from the main frame's parameters; the voucher-specific
            // values above come from the form's own parameters.
            form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
            form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
            form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
            form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
            form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
            form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
            form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
        }
    }
    
    /**
     * Impostazione del fornitore dalla combo verso il campo ID fornitore
     */    
    public void impostaFornitore() {
        // Strips the two-character prefix from the combo key, so 'FO15' gives forID 15. A null
        // value leaves forID unchanged.
        String idFornitore = (String) form.cmbFornitore.getValue();
        if (idFornitore != null) {
            Integer forID = new Integer(idFornitore.substring(2));
            form.snuIDFornitore.setValue(forID);
        }
    }
    
    /**
     * Impostazione del fornitore dal campo ID fornitore verso la combo
     */        
    public void impostaFornitoreVoucher() {
        // Works the other way from impostaFornitore and always uses the FO prefix: forID 15
        // becomes combo value 'FO15', and a null ID clears the combo.
        Integer forID = (Integer) form.snuIDFornitore.getValue();
        form.cmbFornitore.setValue(forID != null ? "FO"+forID : null);
    }
    
    /**
     * Visualizzazione dei dati del fornitore nella maschera
     */        
    public void caricaDatiFornitore() {
        // With no supplier selected, the else branch clears all four requester fields.
        if (form.cmbFornitore.getValue() != null) {
            String indirizzo = form.cmbFornitore.getColumnValue(1) != null ? form.cmbFornitore.getColumnValue(1) : "";
            String CAP = form.cmbFornitore.getColumnValue(2) != null ? form.cmbFornitore.getColumnValue(2) : "";
            String citta = form.cmbFornitore.getColumnValue(3) != null ? form.cmbFornitore.getColumnValue(3) : "";
            String provincia = form.cmbFornitore.getColumnValue(4) != null ? form.cmbFornitore.getColumnValue(4) : "";
            
            String telefono = "";
            String fax = "";
            String email = "";
            
            String idFornitore = (String) form.cmbFornitore.getValue();
            // The key's two-character prefix decides where contacts come from: 'FO' suppliers are
            // looked up on the server by forID, and all others use combo columns 5 to 7.
            String tipofornitore = idFornitore.substring(0,2);
            
            if (tipofornitore.equals("FO")) {
                // Takes forID from the field rather than from the combo, so the field must already
                // hold the supplier's ID, which ValueChanged guarantees by calling
                // impostaFornitore first.
                Integer forID = (Integer) form.snuIDFornitore.getValue();
                // Query particolare per prendere direttamente i dati di contatto
                String strsql = "select ct.* from tcontattifornitore cf left join tcontatti ct on ct.conid = cf.conid where cf.forid = " + forID + " limit 1";
                
                // Only the first contact row is used; a null result or an empty set leaves phone,
                // fax and email empty.
                RecordSet contatti = (RecordSet) protonew.sendCommand( new Command(fMain.sessionID,"Utility","recordset", strsql));
                
                if (contatti != null) {
                    if (contatti.next()) {                
                        telefono = getSafeString(contatti.getString("contelefono"));
                        fax = getSafeString(contatti.getString("confax"));
                        email = getSafeString(contatti.getString("conemail"));
                    }
                }
            } else {
                telefono = getSafeString(form.cmbFornitore.getColumnValue(5));
                fax = getSafeString(form.cmbFornitore.getColumnValue(6));
                email = getSafeString(form.cmbFornitore.getColumnValue(7));
            }
            
            // Labels come from resources 4, 5 and 6. For example, phone '123' and fax '456' give
            // '<res4> 123 - <res5> 456', and email 'x' gives '<res6> x'.
            telefono = (telefono.equals("") ? "" : getResource(4) + " " + telefono);
            telefono += (telefono.equals("") ? "" : " - ");
            telefono += (fax.equals("") ? "" : getResource(5) + " " + fax);
            email = (email.equals("") ? "" : getResource(6) + " " + email);
            
            
            form.stxIndirizzoRichiedente.setValue(indirizzo);
            // The separators stay even when parts are empty; for example, CAP '00100', city 'Rome'
            // and an empty province give '00100 - Rome - '.
            form.stxCittaRichiedente.setValue(CAP + " - " + citta + " - " + provincia);
            form.stxTelefonoRichiedente.setValue(telefono);
            form.stxEmailRichiedente.setValue(email);
        } else {
            form.stxIndirizzoRichiedente.setValue(null);
            form.stxCittaRichiedente.setValue(null);
            form.stxTelefonoRichiedente.setValue(null);
            form.stxEmailRichiedente.setValue(null);
        }
    }
    
    class GridLoadingAdapter implements TableData.LoadingListener {
        public void startedLoading(TableData.StartedLoadingEvent evt) { 
            
        }
        
        public void finishedLoading(TableData.FinishedLoadingEvent evt) {
            // After every load, the first row, if there is one, becomes the engine's current
            // record. Its idObj field is found through the grid's record descriptor, and the value
            // is stored in vouID before LoadRecord.
            Vector v = form.grdVouchers.Data.vData;
            
            if (v.size() > 0) {
                try {
                    RecordValue rev = (RecordValue) v.get(0);
                    RecordDescriptorImpl rd = form.grdVouchers.Data.RecDescriptor;
                    
                    Integer fieldId = rd.getFieldID("idObj");
                    vouID = (Integer) rev.getFieldValue(fieldId).oFieldValue;
                    eng.LoadRecord(vouID);
                } catch(Exception e) {
                    
                }
            }
        }
    }
}
