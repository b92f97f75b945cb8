/*
 * Drives a tabbed window of statistics reports in which each tab index picks one report. The
 * constants below are matched against the selected index by three switches, so they must stay in
 * tab order. FormDefinition binds the form's controls to an Engine, fills the combos and hooks the
 * listeners. On every tab change, TabbedPaneChangeListener moves the shared controls onto the
 * selected panel and resets the print buttons. A print button reaches EventManager.Command, whose
 * sCmd validates the input, fills the 76-slot vector vParametriStampa through its own switch and
 * SetStampa, and passes it with a servlet name and command string to PrintPreparedDocument.
 */
package forms;

import com.gps.utility.SIU_Date;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import utility.OtsCalendar;

/**
 * The suppression covers the raw Vector and Hashtable uses throughout the class, such as the item
 * vectors passed to setData and the positional parameter vector.
 */
@SuppressWarnings("unchecked")
public class boStampeStatistiche extends boTemplate
{
    /**
     * This is the form whose controls the class lays out, binds to the engine and reads when it
     * builds print parameters. The constructor assigns it, so it is set before FormDefinition or
     * any listener uses it.
     */
    fStampeStatistiche  form;
    /**
     * Holds the single ChangeListener that this class attaches to form.tp. It is created in
     * FormDefinition and not replaced afterwards.
     */
    ChangeListener changeListener = null;

    /**
     * Tab indices of form.tp. Each value must equal the position of its report tab, because
     * chkValidParameters, CheckAnno, SetStampa, sCmd and the tab listener all compare
     * getSelectedIndex against these constants. Inserting or reordering a tab means renumbering
     * here. Values 0 to 20 cover 21 reports, and an index outside that range matches no case in
     * any switch.
     */
    private static final int
      PROSPETTO_MENSILE = 0,
      VENDUTO = 1,
      FATTURATO_FORNITORE = 2,
      FATTURATO_CLIENTE   = 3,
      FATTURATO_TIPOLOGIA = 4,
      DIRITTI_AGENZIA     = 5,
      VENDITE_PARTICOLARI = 6,
      CODICE_STATISTICO   = 7,
      UTILE_CLIENTI_COMMERCIALI = 8,
      ESPOSIZIONE_CLIENTI = 9,
      INDIRIZZI           = 10,
      PROVVIGGIONI_INCASSI_REDDITIVITA = 11,
      MOVIMENTI_MANUALI_CASSA = 12,
      TOTALI_VENDITE      = 13,
      PAGAMENTO_FORNITORI = 14,
      CHECK_OPERATIVO_CONTABILE = 15,
      CHECK_OPERATIVO_CONTABILE_TRANSITORI = 16,
      VENDITE_SERVIZI_VARI = 17,
      COMMESSE = 18,
      STUDI_DI_SETTORE = 19,
      LISTAFORNITORICLIENTI = 20;

    /**
     * Positional parameter list for the print servlet. sCmd empties it and refills it with 76
     * nulls before any set call, because Vector.set throws ArrayIndexOutOfBoundsException for an
     * index at or past the current size. The highest slot written anywhere is 75. Slot 0 carries
     * the report title and slots 4 to 7 the language, branch, operator and year. Higher slots hold
     * per-report filters, and slots 1 to 3 are never written by this class.
     */
    Vector vParametriStampa = new Vector();

    /**
     * Stores the form, then builds the Engine from the form and both record IDs. The Protocol
     * comes last because it reads eng.sessionID from the Engine just created.
     */
    public boStampeStatistiche(fStampeStatistiche parent)
    {
        super(parent);
        form=parent;

        ResID=516;

        RecIDGrid=-1;
        RecIDControls=-1;

        eng=new Engine(form,RecIDControls,RecIDGrid);
        proto=new Protocol(eng.sessionID);
    }

    /**
     * Wires the window once, in a fixed order. It registers each input control with the engine
     * under a field name, attaches EventManager and groups radio buttons with the values they
     * submit. It then registers the buttons and five checkboxes as commands, sets validators,
     * opens the engine in edit mode and configures each combo's columns, data source and filter.
     * The field names given here are the strings that setFieldValidator, getField and the sField
     * arguments of EventManager compare against, so a rename must be made in all those places.
     */
    void FormDefinition()
    {

        // The listener must be attached before any tab is selected in code. The select-1-then-0
        // sequence in AfterActivate relies on it to lay out the first panel.
        changeListener = new TabbedPaneChangeListener();
        this.form.tp.addChangeListener(changeListener);

        // Each addField call pairs a control with an engine field name and a control-type string.
        // The type string matches the control's class family: ComboData, otsText, GpsDate,
        // GpsNumber, JCheckBox or OtsCheckBox.
        eng.addField(form.cmbFiliale,"filiale","ComboData");
        eng.addField(form.cmbOperatore,"operatore","ComboData");

        eng.addField(form.stxAnno,"anno","otsText");
        // The previous year has a field name of its own, so the "R" rule below lands on the year.
        eng.addField(form.stxAnnoP1,"annoPrecedente","otsText");

        eng.addField(form.cmbCliente,"cliente","ComboData");
        eng.addField(form.cmbClientePrimario,"clientePrimario","ComboData");
        eng.addField(form.cmbFornitore,"fornitore","ComboData");
        eng.addField(form.cmbClientePasseggero,"clientePasseggero","ComboData");
        eng.addField(form.stxPasseggero,"passeggero","otsText");
        eng.addField(form.cmbDivisione1,"divisione1","ComboData");
        eng.addField(form.cmbDivisione2,"mastroConto","ComboData");
        eng.addField(form.cmbDivisione3,"divisione3","ComboData");
        eng.addField(form.cmbDivisione4,"divisione4","ComboData");
        eng.addField(form.cmbDivisione5,"divisione5","ComboData");
        // cmbDivisione6, 8 and 10 are registered under divisione1, and cmbDivisione7, 9 and 11
        // under mastroConto. These are the same names as cmbDivisione1 and cmbDivisione2.
        // SetStampa reads all eight combos directly, not by field name.
        eng.addField(form.cmbDivisione6,"divisione1","ComboData");
        eng.addField(form.cmbDivisione7,"mastroConto","ComboData");
        eng.addField(form.cmbDivisione8,"divisione1","ComboData");
        eng.addField(form.cmbDivisione9,"mastroConto","ComboData");
        eng.addField(form.cmbDivisione10,"divisione1","ComboData");
        eng.addField(form.cmbDivisione11,"mastroConto","ComboData");
        eng.addField(form.cmbTipoPratica,"tipoPratica","ComboData");
        eng.addField(form.cmbCodiceStatistico,"codiceStatistico","ComboData");
        eng.addField(form.cmbTipoTicket,"tipoTicket","ComboData");
        eng.addField(form.cmbDestinazioneViaggio,"tipoViaggio","ComboData");
        eng.addField(form.cmbCap,"cap","ComboData");
        eng.addField(form.cmbNumeroPratica,"numeroPratica","ComboData");
        eng.addField(form.cmbNumeroPraticaTer,"numeroPraticaTer","ComboData");
        eng.addField(form.cmbNumeroPraticaNetti,"numeroPraticaNetti","ComboData");
        eng.addField(form.cmbFornitoreTer,"fornitoreTer","ComboData");
        // cmbFornitoreNetti shares the field name fornitoreTer with cmbFornitoreTer. SetStampa
        // reads each combo directly into its own slot, 47 and 48.
        eng.addField(form.cmbFornitoreNetti,"fornitoreTer","ComboData");
        eng.addField(form.sdaDataVenditaDal,"venditaDal","GpsDate");
        eng.addField(form.sdaDataVenditaAl,"venditaAl","GpsDate");
        eng.addField(form.sdaDataPartenzaDal,"partenzaDal","GpsDate");
        eng.addField(form.sdaDataPartenzaAl,"partenzaAl","GpsDate");
        eng.addField(form.sdaDataScadenzaDal,"scadenzaDal","GpsDate");
        eng.addField(form.sdaDataScadenzaAl,"scadenzaAl","GpsDate");
        eng.addField(form.sdaDataEmissioneDal,"EmissioneDal","GpsDate");
        eng.addField(form.sdaDataEmissioneAl,"EmissioneAl","GpsDate");
        eng.addField(form.cmbMastro,"mastro","ComboData");
        eng.addField(form.cmbConto,"conto","ComboData");
        eng.addField(form.cmbSottoconto,"sottoconto","ComboData");
        eng.addField(form.cmbTipoVarie,"tvaCodice","ComboData");
        eng.addField(form.cmbCommessa,"comDescrizione","ComboData");
		// Registered as a field named chkTutti. EventManager.ValueChanged matches that name and
		// copies the checkbox state onto the seven service checkboxes.
		eng.addField(form.chkTutti,"chkTutti","OtsCheckBox");

        // EventManager receives the engine's callbacks for this window: value changes, focus loss,
        // activation, clearing and commands.
        eng.AttachEvent(new boStampeStatistiche.EventManager() );

        // Radio groups are given as two parallel vectors in which the button at position i submits
        // the value at position i. Here optMensile pairs with M and optPratica with P under the
        // field mensilePratica.
        Vector vRadio=new Vector();
        vRadio.add(form.optMensile);
        vRadio.add(form.optPratica);

        Vector vValues=new Vector();
        vValues.add("M");
        vValues.add("P");

        eng.addField(vRadio, vValues, "mensilePratica", "JRadioButton", 0);

        // optVendita submits 0 and optIncassi submits 1 under venditaincassi. SetStampa does not
        // read these values; it builds its own VENDITA or INCASSI strings from
        // optVendita.isSelected().
        Vector vRadioVenditaIncassi=new Vector();
        vRadioVenditaIncassi.add(form.optVendita);
        vRadioVenditaIncassi.add(form.optIncassi);

        Vector vValuesVenditaIncassi=new Vector();
        vValuesVenditaIncassi.add("0");
        vValuesVenditaIncassi.add("1");

        eng.addField(vRadioVenditaIncassi, vValuesVenditaIncassi, "venditaincassi", "JRadioButton", 0);
        // Shows the sale date pair and hides the cash combo and the collection dates. That layout
        // stays until optIncassi becomes selected.
        this.impostaControlliIncasso(false);
        // Both radios share the same listener body. Each reads optIncassi directly rather than the
        // event, so the deselect and select events fired by one switch both settle on the same
        // visibility.
        form.optVendita.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                impostaControlliIncasso(form.optIncassi.isSelected());
            }
        });
        form.optIncassi.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                impostaControlliIncasso(form.optIncassi.isSelected());
            }
        });

        // optClienti submits C and optFornitori submits F. Both radios call
        // SelectFornitoriClienti, which reads optClienti and rebuilds the cap combo and the
        // enabled state of the division combos.
        Vector vRadioCF=new Vector();
        vRadioCF.add(form.optClienti);
        vRadioCF.add(form.optFornitori);

        Vector vValuesCF=new Vector();
        vValuesCF.add("C");
        vValuesCF.add("F");

        eng.addField(vRadioCF, vValuesCF, "clientiFornitori", "JRadioButton", 0);
        form.optFornitori.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e) {SelectFornitoriClienti(e);}
        });
        form.optClienti.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e) {SelectFornitoriClienti(e);}
        });

        Vector vRadioTransitori=new Vector();
        vRadioTransitori.add(form.optTransitori);
        vRadioTransitori.add(form.optNettiTransitori);

        Vector vValueTransitori=new Vector();
        eng.addField(vRadioTransitori, vValueTransitori, "checkOperativoContabileTransitori", "JRadioButton", 0);
        // Either radio calls SelectTerNetti. It enables the practice and supplier combos of the
        // chosen mode and disables the other pair.
        form.optTransitori.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e) {SelectTerNetti(e);}
        });
        form.optNettiTransitori.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e) {SelectTerNetti(e);}
        });


        Vector vRadioEtichette=new Vector();
        vRadioEtichette.add(form.optListaAnagrafica);
        vRadioEtichette.add(form.optEtichette);

        // optListaAnagrafica submits L and optEtichette submits E under choiceAnagrafica.
        Vector vValuesEtichette=new Vector();
        vValuesEtichette.add("L");
        vValuesEtichette.add("E");


        eng.addField(vRadioEtichette, vValuesEtichette, "choiceAnagrafica", "JRadioButton", 0);

        // Label formats are fixed items built in code. Each has a key, a description and a second
        // column holding the column count as text, 2 or 3. sCmd reads that column to choose
        // between the Etichette and Etichette3c reports.
        Vector tipiEtichette = new Vector();
        tipiEtichette.add(form.cmbTipoEtichette.getComboItem("ET16_10X3_5",new String[]{"16 per pagina, 2 colonne 10cm X 3,5cm","2"}));
        tipiEtichette.add(form.cmbTipoEtichette.getComboItem("ET14_10X4_1",new String[]{"14 per pagina, 2 colonne 10cm X 4,1cm","2"}));
        tipiEtichette.add(form.cmbTipoEtichette.getComboItem("ET24_07X3_6",new String[]{"24 per pagina, 3 colonne 7cm X 3,6cm","3"}));

        // Autoload is switched off on every combo whose items come from setData in this method:
        // label format, ticket type, destination and practice type. Starting on ET16_10X3_5 means
        // column 1 reads "2" until the user picks another format.
        form.cmbTipoEtichette.SetAutoload(false);
        form.cmbTipoEtichette.SetModel(2,0);
        form.cmbTipoEtichette.SetColumn(0,300,"tipoEtichetta");
        form.cmbTipoEtichette.SetColumn(1,0,"Colonne");
        form.cmbTipoEtichette.setData(tipiEtichette);
        form.cmbTipoEtichette.setPopupWidth(300);
        form.cmbTipoEtichette.setValue("ET16_10X3_5");


        // Label layout numbers are bound as GpsNumber fields named altezza, larghezza, righe and
        // colonne. SetStampa does not read them into any slot.
        eng.addField(form.snuAltezza,"altezza","GpsNumber");
        eng.addField(form.snuLarghezza,"larghezza","GpsNumber");
        eng.addField(form.snuRighe,"righe","GpsNumber");
        eng.addField(form.snuColonne,"colonne","GpsNumber");

        eng.addField(form.chkDirittiNetti,"dirittiNetti","JCheckBox");
        eng.addField(form.chkDettaglioPasseggeri,"dettaglioPasseggeri","JCheckBox");
        eng.addField(form.chkVisualizzazioneDettagliata,"visualizzazioneDettagliata","JCheckBox");
        eng.addField(form.chkPraticheAperte,"praticheAperte","JCheckBox");
        eng.addField(form.cmbProgrammazione,"programmazione","ComboData");
        eng.addField(form.sdaDataPartenzaAndataAutobus,"dataPartenzaAndata","GpsDate");
        eng.addField(form.sdaDataPartenzaRitornoAutobus,"dataPartenzaRitorno","GpsDate");
        eng.addField(form.cmbHotelSoggiorno,"hotelSoggiorno","ComboData");
        eng.addField(form.chkDatiArrivo,"stampaDatiArrivo","JCheckBox");

        // Each button is registered as a named command. EventManager.Command turns only the three
        // STAMPA names into a print, in PDF, RTF or XLS. EXIT and the checkbox commands below get
        // no action from Command.
        eng.addCommand(form.btnStampaRTF,"STAMPA_RTF","JButton");
        eng.addCommand(form.btnStampaXLS,"STAMPA_XLS","JButton");
        eng.addCommand(form.btnStampaPDF,"STAMPA_PDF","JButton");

        eng.addCommand(form.btnUscita,"EXIT","JButton");

        // These five checkboxes are registered as commands rather than fields. SetStampa reads
        // each one's isSelected state into slots 39 to 43 for CHECK_OPERATIVO_CONTABILE, as a
        // keyword or an empty string.
        eng.addCommand(form.chkPagamento,"Pagamento","JCheckBox");
        eng.addCommand(form.chkFatture,"Fatture","JCheckBox");
        eng.addCommand(form.chkCostiNetti,"CostiNetti","JCheckBox");
        eng.addCommand(form.chkTer,"Ter","JCheckBox");
        eng.addCommand(form.chkMovimentiEspo,"MovimentiEspo","JCheckBox");

        eng.addField(form.chkDettaglioCliente,"dettagliocliente","JCheckBox");
        eng.addField(form.chkEscludiPiva,"escludipiva","JCheckBox");
        eng.addField(form.chkFatturatoVenditaSintetico,"fatturatosintetico","JCheckBox");
        eng.addField(form.cmbCassa,"cassa","ComboData");

        eng.setFieldValidator("anno", "R");
        // Each date field gets the same pipe-separated spec, combining the dd/MM/yyyy pattern with
        // the __/__/____ blank mask. The names must match the ones passed to addField, including
        // the capitalised EmissioneDal and EmissioneAl.
        eng.setFieldValidator("venditaDal", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("venditaAl", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("partenzaDal", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("partenzaAl", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("scadenzaDal", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("scadenzaAl", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("EmissioneDal", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("EmissioneAl", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("dataPartenzaAndata", "D|dd/MM/yyyy|O|__/__/____");
        eng.setFieldValidator("dataPartenzaRitorno", "D|dd/MM/yyyy|O|__/__/____");

        // The engine is opened and put in edit mode only after every field, command and validator
        // above is registered. The combo configuration below follows it.
        eng.Open();

        // Filiale
        eng.Edit();

        // The branch combo is filtered on the value of fMain.frame.Anno when this line runs.
        // Editing the year field later does not refilter it anywhere in this class.
        form.cmbFiliale.SetModel(3,1);
        form.cmbFiliale.SetColumn(0,50,"filCodice");
        form.cmbFiliale.SetColumn(1,350,"filRagioneSociale");
        form.cmbFiliale.SetColumn(2,0,"idObj");
        form.cmbFiliale.SetRecordID(179,"filCodice",100);
        form.cmbFiliale.setPopupWidth(400);
        form.cmbFiliale.setFilter("anno=" + fMain.frame.Anno);

        // Operatore
        form.cmbOperatore.SetModel(2,0);
        // The operator list shows opeDescrizione with a hidden idObj column. setDefaultFilter
        // later sets its value to -1.
        form.cmbOperatore.SetColumn(0,400,"opeDescrizione");
        form.cmbOperatore.SetColumn(1,0,"idObj");
        form.cmbOperatore.SetRecordID(82,"opeDescrizione",15);
        form.cmbOperatore.setPopupWidth(400);
        form.cmbOperatore.Activate();

        // Clienti
        Vector cmbsClienti = new Vector();
        cmbsClienti.add(form.cmbClientePrimario);
        // The client combo shows name and code with a hidden idObj. Its value fills slot 8 on
        // several tabs and is mandatory for FATTURATO_CLIENTE unless client detail is checked.
        form.cmbCliente.SetModel(3,0);
        form.cmbCliente.SetColumn(0,350,"cliRagioneSociale");
        form.cmbCliente.SetColumn(1,50,"cliCodice");
        form.cmbCliente.SetColumn(2,0,"idObj");
        form.cmbCliente.SetRecordID(1,"cliRagioneSociale",100);
        form.cmbCliente.setPopupWidth(400);
        form.cmbCliente.Activate();

        // Fornitori
        form.cmbFornitore.SetModel(3,0);
        // The supplier combo mirrors the client one. Its value fills slot 9 and is mandatory for
        // FATTURATO_FORNITORE, as enforced by chkValidParameters.
        form.cmbFornitore.SetColumn(0,350,"forRagioneSociale");
        form.cmbFornitore.SetColumn(1,50,"forCodice");
        form.cmbFornitore.SetColumn(2,0,"idObj");
        form.cmbFornitore.SetRecordID(2,"forRagioneSociale",100);
        form.cmbFornitore.setPopupWidth(400);
        form.cmbFornitore.Activate();

        // Codici Statistici
        form.cmbCodiceStatistico.SetModel(2,1);
        // The statistical code combo's value is sent in slot 20 by the CODICE_STATISTICO report.
        form.cmbCodiceStatistico.SetColumn(0,15,"cstCodice");
        form.cmbCodiceStatistico.SetColumn(1,40,"cstDescrizione");
        form.cmbCodiceStatistico.SetRecordID(3,"cstDescrizione",100);
        form.cmbCodiceStatistico.Activate();

        // Combo Cliente
        Vector cmbsDivisioni = new Vector();
        // cmbDivisione1, 6, 8 and 10 are each given this same vector of linked combos,
        // cmbDivisione3, 4 and 5. Those three are shown only by the exposure layout and are hidden
        // by DivisioniCliente.
        cmbsDivisioni.add(form.cmbDivisione3);
        cmbsDivisioni.add(form.cmbDivisione4);
        cmbsDivisioni.add(form.cmbDivisione5);

        form.cmbDivisione1.SetModel(2,1);
        form.cmbDivisione1.SetColumn(0,50,"divCodice");
        form.cmbDivisione1.SetColumn(1,350,"divDescrizione");
        form.cmbDivisione1.SetRecordID(9,"divCodice",100);
        form.cmbDivisione1.setPopupWidth(400);
        form.cmbDivisione1.setLinkedCombos(cmbsDivisioni);
        form.cmbDivisione1.Activate();

        // Combos 2, 7, 9 and 11 share one model: a hidden idObj, the visible MastroConto and
        // description, and a hidden pcoConto at column 3. The supplier address reports send that
        // column 3. The filter keeps rows with pcoClienteFornitore FO or FA, a pcoConto that is
        // set and not 00, and a pcoSottoconto that is empty or 00000.
        form.cmbDivisione2.SetModel(4,2);
        form.cmbDivisione2.SetColumn(0,0,"idObj");
        form.cmbDivisione2.SetColumn(1,15,"MastroConto");
        form.cmbDivisione2.SetColumn(2,40,"pcoDescrizione");
        form.cmbDivisione2.SetColumn(3,0,"pcoConto");
        form.cmbDivisione2.SetRecordID(33,"MastroConto",55);
        form.cmbDivisione2.setPopupWidth(400);
        form.cmbDivisione2.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
        form.cmbDivisione2.Activate();

        form.cmbDivisione6.SetModel(2,1);
        form.cmbDivisione6.SetColumn(0,50,"divCodice");
        form.cmbDivisione6.SetColumn(1,350,"divDescrizione");
        form.cmbDivisione6.SetRecordID(9,"divCodice",100);
        form.cmbDivisione6.setPopupWidth(400);
        form.cmbDivisione6.setLinkedCombos(cmbsDivisioni);
        form.cmbDivisione6.Activate();

        form.cmbDivisione7.SetModel(4,2);
        form.cmbDivisione7.SetColumn(0,0,"idObj");
        form.cmbDivisione7.SetColumn(1,15,"MastroConto");
        form.cmbDivisione7.SetColumn(2,40,"pcoDescrizione");
        form.cmbDivisione7.SetColumn(3,0,"pcoConto");
        form.cmbDivisione7.SetRecordID(33,"MastroConto",55);
        form.cmbDivisione7.setPopupWidth(400);
        form.cmbDivisione7.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
        form.cmbDivisione7.Activate();

        form.cmbDivisione8.SetModel(2,1);
        form.cmbDivisione8.SetColumn(0,50,"divCodice");
        form.cmbDivisione8.SetColumn(1,350,"divDescrizione");
        form.cmbDivisione8.SetRecordID(9,"divCodice",100);
        form.cmbDivisione8.setPopupWidth(400);
        form.cmbDivisione8.setLinkedCombos(cmbsDivisioni);
        form.cmbDivisione8.Activate();

        form.cmbDivisione9.SetModel(4,2);
        form.cmbDivisione9.SetColumn(0,0,"idObj");
        form.cmbDivisione9.SetColumn(1,15,"MastroConto");
        form.cmbDivisione9.SetColumn(2,40,"pcoDescrizione");
        form.cmbDivisione9.SetColumn(3,0,"pcoConto");
        form.cmbDivisione9.SetRecordID(33,"MastroConto",55);
        form.cmbDivisione9.setPopupWidth(400);
        form.cmbDivisione9.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
        form.cmbDivisione9.Activate();

        form.cmbDivisione10.SetModel(2,1);
        form.cmbDivisione10.SetColumn(0,50,"divCodice");
        form.cmbDivisione10.SetColumn(1,350,"divDescrizione");
        form.cmbDivisione10.SetRecordID(9,"divCodice",100);
        form.cmbDivisione10.setPopupWidth(400);
        form.cmbDivisione10.setLinkedCombos(cmbsDivisioni);
        form.cmbDivisione10.Activate();

        form.cmbDivisione11.SetModel(4,2);
        form.cmbDivisione11.SetColumn(0,0,"idObj");
        form.cmbDivisione11.SetColumn(1,15,"MastroConto");
        form.cmbDivisione11.SetColumn(2,40,"pcoDescrizione");
        form.cmbDivisione11.SetColumn(3,0,"pcoConto");
        form.cmbDivisione11.SetRecordID(33,"MastroConto",55);
        form.cmbDivisione11.setPopupWidth(400);
        form.cmbDivisione11.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
        form.cmbDivisione11.Activate();

        // Repertorio Piano dei Conti
        form.cmbMastro.SetModel(2,1);
        // The three chart-of-accounts combos share one SetRecordID source and are split only by
        // filter. cmbMastro keeps rows whose conto is 00 and sottoconto is 00000. cmbConto keeps
        // every row whose sottoconto is 00000, so mastro rows also appear in it. cmbSottoconto
        // keeps all other rows.
        form.cmbMastro.SetColumn(0,50,"pcoMastro");
        form.cmbMastro.SetColumn(1,350,"pcoDescrizione");
        form.cmbMastro.SetRecordID(76,"pcoDescrizione",100);
        form.cmbMastro.setFilter("pcoConto='00' AND pcoSottoConto='00000'");
        form.cmbMastro.setPopupWidth(400);
        form.cmbMastro.Activate();

        form.cmbConto.SetModel(3,2);
        form.cmbConto.SetColumn(0,50,"pcoMastro");
        form.cmbConto.SetColumn(1,50,"pcoConto");
        form.cmbConto.SetColumn(2,300,"pcoDescrizione");
        form.cmbConto.SetRecordID(76,"pcoDescrizione",100);
        form.cmbConto.setFilter("pcoSottoConto='00000'");
        form.cmbConto.setPopupWidth(400);
        form.cmbConto.Activate();

        form.cmbSottoconto.SetModel(4,3);
        form.cmbSottoconto.SetColumn(0,50,"pcoMastro");
        form.cmbSottoconto.SetColumn(1,50,"pcoConto");
        form.cmbSottoconto.SetColumn(2,50,"pcoSottoConto");
        form.cmbSottoconto.SetColumn(3,250,"pcoDescrizione");
        form.cmbSottoconto.SetRecordID(76,"pcoDescrizione",100);
        form.cmbSottoconto.setFilter("pcoSottoConto <> '00000'");
        form.cmbSottoconto.setPopupWidth(400);
        form.cmbSottoconto.Activate();


        Vector tipiBiglietto = new Vector();
        // Ticket types are the fixed keys N, E, L and P, with labels from getResource. The
        // selected key is sent in slot 17 for VENDITE_PARTICOLARI.
        tipiBiglietto.add(form.cmbTipoTicket.getComboItem("N",new String[]{getResource("BIGLIETTO_NORMALE")}));
        tipiBiglietto.add(form.cmbTipoTicket.getComboItem("E",new String[]{getResource("BIGLIETTO_ETICKET")}));
        tipiBiglietto.add(form.cmbTipoTicket.getComboItem("L",new String[]{getResource("BIGLIETTO_LOW_COST")}));
        tipiBiglietto.add(form.cmbTipoTicket.getComboItem("P",new String[]{getResource("BIGLIETTO_PREPAGATO")}));
        form.cmbTipoTicket.SetAutoload(false);
        form.cmbTipoTicket.SetModel(1,0);
        form.cmbTipoTicket.SetColumn(0,40,"tipoBiglietto");
        form.cmbTipoTicket.setData(tipiBiglietto);
        form.cmbTipoTicket.setPopupWidth(400);

        Vector destinazioni = new Vector();
        destinazioni.add(form.cmbDestinazioneViaggio.getComboItem("C",new String[]{getResource("DESTINAZIONE_INTERCONTINENTALE")}));
        destinazioni.add(form.cmbDestinazioneViaggio.getComboItem("I",new String[]{getResource("DESTINAZIONE_INTERNAZIONALE")}));
        destinazioni.add(form.cmbDestinazioneViaggio.getComboItem("N",new String[]{getResource("DESTINAZIONE_NAZIONALE")}));
        form.cmbDestinazioneViaggio.SetAutoload(false);
        form.cmbDestinazioneViaggio.SetModel(1,0);
        form.cmbDestinazioneViaggio.SetColumn(0,400,"destinazioneBiglietto");
        form.cmbDestinazioneViaggio.setData(destinazioni);
        form.cmbDestinazioneViaggio.setPopupWidth(400);


//      Tipo Pratica (Operatore Gruppi)
        form.cmbTipoPratica.SetAutoload(false);
        // These bounds are provisional. The tab listener sets new bounds for cmbTipoPratica and
        // cmbNumeroPratica each time a tab that shows them is selected.
        form.cmbTipoPratica.setBounds(new Rectangle(105, 115, 250, 20));
        form.cmbTipoPratica.SetModel(2, 1);
        form.cmbTipoPratica.SetColumn(0, 30, "codice");
        form.cmbTipoPratica.SetColumn(1, 350, "descrizione");


//      Numero Pratica
        form.cmbNumeroPratica.setOutOfListAllowed(true);
        form.cmbNumeroPratica.setBounds(new Rectangle(105, 115, 250, 20));
        form.cmbNumeroPratica.SetModel(3, 2);
        form.cmbNumeroPratica.SetColumn(0, 30, "praNumero");
        form.cmbNumeroPratica.SetColumn(1, 30, "praAnno");
        form.cmbNumeroPratica.SetColumn(2, 150, "praDescrizione");
        form.cmbNumeroPratica.SetRecordID(20, "praNumero", 100);
        form.cmbNumeroPratica.setPopupWidth(400);
        form.cmbNumeroPratica.Activate();

//      Num Pratica Ter
        form.cmbNumeroPraticaTer.setOutOfListAllowed(true);
        // cmbNumeroPraticaTer carries a hidden praID at column 3, which SetStampa sends in slot
        // 45. Its netti counterpart has no such column, and its plain value goes into slot 46.
        form.cmbNumeroPraticaTer.SetModel(4, 2);
        form.cmbNumeroPraticaTer.SetColumn(0, 30, "praNumero");
        form.cmbNumeroPraticaTer.SetColumn(1, 30, "praAnno");
        form.cmbNumeroPraticaTer.SetColumn(2, 150, "praDescrizione");
        form.cmbNumeroPraticaTer.SetColumn(3, 0, "praID");
        form.cmbNumeroPraticaTer.SetRecordID(192, "praNumero", 100);
        form.cmbNumeroPraticaTer.Activate();

//      Fornitori Ter
        form.cmbFornitoreTer.SetModel(2, 0);
        // The hidden forID at column 1 of cmbFornitoreTer is what SetStampa sends in slot 47, not
        // the combo value.
        form.cmbFornitoreTer.SetColumn(0, 300, "forRagioneSociale");
        form.cmbFornitoreTer.SetColumn(1, 50, "forID");
        form.cmbFornitoreTer.SetRecordID(192, "forID", 100);
        form.cmbFornitoreTer.setPopupWidth(400);
        form.cmbFornitoreTer.Activate();

//      Fornitori Netti
        form.cmbFornitoreNetti.setOutOfListAllowed(false);
        // Both netti combos are filtered to suppliers and practices that appear in tservizi with
        // serfattura=1. Neither gets an Activate call in this method.
        form.cmbFornitoreNetti.SetModel(2, 0);
        form.cmbFornitoreNetti.SetColumn(0, 350, "forRagioneSociale");
        form.cmbFornitoreNetti.SetColumn(1, 50, "forID");
        form.cmbFornitoreNetti.SetRecordID(2, "forRagioneSociale", 100);
        form.cmbFornitoreNetti.setPopupWidth(400);
        form.cmbFornitoreNetti.setFilter("forID in ( select forid from tservizi where serfattura=1 )");

//      Numero Pratica Netti
        form.cmbNumeroPraticaNetti.setOutOfListAllowed(true);
        form.cmbNumeroPraticaNetti.SetModel(3, 2);
        form.cmbNumeroPraticaNetti.SetColumn(0, 30, "praNumero");
        form.cmbNumeroPraticaNetti.SetColumn(1, 30, "praAnno");
        form.cmbNumeroPraticaNetti.SetColumn(2, 150, "praDescrizione");
        form.cmbNumeroPraticaNetti.SetRecordID(20, "praNumero", 100);
        form.cmbNumeroPraticaNetti.setPopupWidth(400);

        form.cmbNumeroPraticaNetti.setFilter("praid in (select praid from tservizi where serfattura=1) ");

        Vector tipoPraticaData = new Vector();

        // Nine fixed practice-type items, each repeating its key in column 0 beside a description
        // from getResource. The chosen key goes into slot 10.
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("A", new String[] {"A", getResource("p_0999_0001")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("F", new String[] {"F", getResource("p_0999_0002")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("M", new String[] {"M", getResource("p_0999_0003")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("N", new String[] {"N", getResource("p_0999_0004")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("H", new String[] {"H", getResource("p_0999_0005")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("C", new String[] {"C", getResource("p_0999_0006")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("7", new String[] {"7", getResource("p_0999_0007")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("V", new String[] {"V", getResource("p_0999_0008")}));
        tipoPraticaData.add(form.cmbTipoPratica.getComboItem("D", new String[] {"D", getResource("p_0999_0009")}));
        form.cmbTipoPratica.setData(tipoPraticaData);

        // Programmazione Partenze Gruppi
        form.cmbProgrammazione.SetModel(2,0);
        // Programming entries show proDescrizione, with proAnno kept in a hidden column.
        form.cmbProgrammazione.SetColumn(0,400,"proDescrizione");
        form.cmbProgrammazione.SetColumn(1,0,"proAnno");
        form.cmbProgrammazione.SetRecordID(91,"proDescrizione",100);
        form.cmbProgrammazione.Activate();

        // Aggiungo "<<tutte>>" come prima riga della combo
        Vector datiProgrammazione = form.cmbProgrammazione.getData();
        // The inserted row has key -1, which setDefaultFilter selects and LostFocus restores when
        // the combo is left empty. It goes at position 0 of the vector returned by getData, after
        // Activate has run for this combo.
        datiProgrammazione.add(0,form.cmbProgrammazione.getComboItem(new Integer(-1),new String[]{getResource(83),""}));

        // Combo Voucher Agenzia Gruppi

        form.cmbHotelSoggiorno.setFull(true);
        form.cmbHotelSoggiorno.SetModel(2,0);
        form.cmbHotelSoggiorno.SetColumn(0,350,"fvoRagioneSociale");
        form.cmbHotelSoggiorno.SetColumn(1,50,"fvoCodice");
        form.cmbHotelSoggiorno.SetRecordID(125,"fvoRagioneSociale",100);
        form.cmbHotelSoggiorno.Activate();

        // Aggiungo "<<tutti>>" come prima riga della combo
        Vector datiHotelSoggiorno = form.cmbHotelSoggiorno.getData();
        // Same pattern for the hotel combo: a key -1 row at position 0, selected by default and
        // restored on LostFocus.
        datiHotelSoggiorno.add(0,form.cmbHotelSoggiorno.getComboItem(new Integer(-1),new String[]{getResource(84),""}));

        // Varie
        form.cmbTipoVarie.SetModel(2,1);
        form.cmbTipoVarie.SetColumn(0,15,"tvaCodice");
        form.cmbTipoVarie.SetColumn(1,40,"tvaDescrizione");
        // The selected type is sent in slot 52 for VENDITE_SERVIZI_VARI.
        form.cmbTipoVarie.SetRecordID(47,"tvaDescrizione",100);
        form.cmbTipoVarie.setPopupWidth(400);
        form.cmbTipoVarie.Activate();

        // Commesse
        form.cmbCommessa.SetModel(2,1);
        form.cmbCommessa.SetColumn(0,15,"comCodice");
        form.cmbCommessa.SetColumn(1,40,"comDescrizione");
        // The selected job is sent in slot 53 for COMMESSE.
        form.cmbCommessa.SetRecordID(117,"comDescrizione",100);
        form.cmbCommessa.setPopupWidth(300);
        form.cmbCommessa.Activate();
        // The arrival-data checkbox starts checked.
        form.chkDatiArrivo.setSelected(true);

        form.cmbCassa.SetModel(3,2); // carico tutte le colonne come dati, ma ne visualizzo solo una
        // The cash combo filter keeps the sottoconto rows under mastro 01 and conto 01. Its value
        // goes into slot 72 for TOTALI_VENDITE.
        form.cmbCassa.SetColumn(0,15,"MastroConto");
        form.cmbCassa.SetColumn(1,15,"pcoSottoconto");
        form.cmbCassa.SetColumn(2,40,"pcoDescrizione");
        form.cmbCassa.SetRecordID(33,"pcoDescrizione",100);
        form.cmbCassa.setPopupWidth(305);
        form.cmbCassa.setFilter("pcoMastro='01' and pcoConto = '01' and pcoSottoConto <> '00000'");

        form.btnUscita.setEnabled(true);
    }

    /**
     * Swaps the date inputs. true shows the cash combo and collection dates and hides the sale
     * dates; false does the opposite. VenditaIncasso places both date pairs on the same row, so
     * this visibility decides which pair the user sees there. For example, TOTALI_VENDITE puts
     * both pairs at y 45.
     */
    private void impostaControlliIncasso( boolean visible)
    {
        form.lblCassa.setVisible(visible);
        form.cmbCassa.setVisible(visible);
        form.lblDataIncassoDal.setVisible(visible);
        form.sdaDataIncassoDal.setVisible(visible);
        form.lblDataIncassoAl.setVisible(visible);
        form.sdaDataIncassoAl.setVisible(visible);
        form.lblDataVenditaDal.setVisible(!visible);
        form.sdaDataVenditaDal.setVisible(!visible);
        form.lblDataVenditaAl.setVisible(!visible);
        form.sdaDataVenditaAl.setVisible(!visible);
    }

    /**
     * Restores the default filters: key -1 for programming, hotel and operator, and the year field
     * set to fMain.frame.getAnno as a string. AfterActivate and AfterClearComponents both call it,
     * so the year is refilled after the components are cleared.
     */
    public void setDefaultFilter()
    {
        form.cmbProgrammazione.setValue(new Integer(-1));
        form.cmbHotelSoggiorno.setValue(new Integer(-1));
        form.cmbOperatore.setValue(new Integer(-1));

        Integer annoIni = fMain.frame.getAnno();
        form.stxAnno.setValue( new String(annoIni.toString()) );
    }




    /**
     * Handles the engine callbacks and the print flow. Command dispatches to sCmd, which runs
     * CheckAnno and chkValidParameters, rebuilds vParametriStampa, fills the report-specific
     * entries, then calls SetStampa before PrintPreparedDocument.
     */
    class EventManager extends EngineEvent
    {
        /**
         * sField is the engine field name given in addField, so renaming a field there requires
         * the matching string here to change too.
         */
        public void ValueChanged(String sField)
        {
            if (sField.equals("clientePrimario"))
            {
                // Under the model set on the UTILE_CLIENTI_COMMERCIALI tab, column 1 of the
                // primary-client combo is idObj, so the passenger list narrows to that client's
                // rows. ReLoadData refetches with the new filter. For example, a primary client
                // with idObj 42 gives the filter cliID=42.
                form.cmbClientePasseggero.setFilter("cliID="+form.cmbClientePrimario.getColumnValue(1));
                form.cmbClientePasseggero.ReLoadData();
            }
        	else if (sField.equals("chkTutti"))
        	{
        	    // Copies the all checkbox onto the seven service checkboxes. Their states are
        	    // later turned into the quoted service-code list in slot 59.
        	    boolean set = form.chkTutti.isSelected();
        	    form.chkBiglietteriaAerea.setSelected(set);
        	    form.chkBiglietteriaFerroviaria.setSelected(set);
        	    form.chkBiglietteriaMarittima.setSelected(set);
        	    form.chkViaggiCC.setSelected(set);
        	    form.chkHotel.setSelected(set);
        	    form.chkNoleggioAuto.setSelected(set);
        	    form.chkVarie.setSelected(set);
        	}
        	else if (sField.equals("fatturatosintetico"))
        	{
        	    // When checked, the three measure checkboxes are disabled and cleared, so slots 62
        	    // to 64 go out as empty strings. When unchecked, they are re-enabled with only
        	    // chkVenduto selected, the same defaults PROSPETTO_MENSILE sets on entry.
        	    if (form.chkFatturatoVenditaSintetico.isSelected())
        	    {
        	        form.chkVenduto.setEnabled(false);
        			form.chkUtile.setEnabled(false);
        			form.chkRedditivita.setEnabled(false);
        			form.chkVenduto.setSelected(false);
        			form.chkUtile.setSelected(false);
        			form.chkRedditivita.setSelected(false);
        	    }
        	    else
        	    {
            		form.chkVenduto.setEnabled(true);
            		form.chkUtile.setEnabled(true);
            		form.chkRedditivita.setEnabled(true);
            		form.chkVenduto.setSelected(true);
            		form.chkUtile.setSelected(false);
            		form.chkRedditivita.setSelected(false);
        	    }
        	}
        	else if (sField.equals("dettagliocliente"))
        	{
        	    // The VAT exclusion checkbox and its label show only while client detail is
        	    // checked. Hiding them does not clear the selection, and SetStampa still writes
        	    // slot 75 from it. Entering the FATTURATO_CLIENTE tab unchecks both.
        	    if (!form.chkDettaglioCliente.isSelected())
        	    {
        	        form.chkEscludiPiva.setEnabled(false);
        	        form.chkEscludiPiva.setVisible(false);
        	        form.lblEscludiPiva.setVisible(false);
        	    }
        	    else
        	    {
        	        form.chkEscludiPiva.setEnabled(true);
        	        form.chkEscludiPiva.setVisible(true);
        	        form.lblEscludiPiva.setVisible(true);
        	    }
        	}
        }

        /**
         * Selecting index 1 and then 0 forces a stateChanged for tab 0 even when 0 is already
         * selected. JTabbedPane's selection model notifies only on an actual index change.
         * setDefaultFilter runs last because the listener clears the components.
         */
        public void AfterActivate()
        {
            form.tp.setSelectedIndex(1);
            form.tp.setSelectedIndex(0);
        		setDefaultFilter();
        }

        public void AfterClearComponents()
        {
            setDefaultFilter();
        }

        /**
         * Refills a field the user left empty: -1, the all row, for programming and hotel, and
         * OtsCalendar.CurrentYear for the year. The year fallback keeps the year-based date range
         * of the cash movement tab fed with a value.
         */
        public void LostFocus(String sField)
        {
            if (sField.equals("programmazione"))
            {
                if (form.cmbProgrammazione.getValue() == null)
                    form.cmbProgrammazione.setValue(new Integer(-1));
            }
            else if (sField.equals("hotelSoggiorno"))
            {
                if (form.cmbHotelSoggiorno.getValue() == null)
                    form.cmbHotelSoggiorno.setValue(new Integer(-1));
            }
            else if (sField.equals("anno"))
            {
                if (form.stxAnno.getValue() == null)
                {
                    form.stxAnno.setValue(OtsCalendar.CurrentYear());
                }
            }
        }

        /**
         * Checks the one mandatory combo of two tabs. FATTURATO_CLIENTE needs a client unless
         * client detail is checked, and FATTURATO_FORNITORE needs a supplier. On failure it shows
         * an error dialog, moves focus to the field through its focus order and returns false.
         * Every other tab returns true.
         */
        public boolean chkValidParameters()
        {
            int idx = form.tp.getSelectedIndex();
            switch(idx)
            {
                case FATTURATO_CLIENTE:
                    if (!form.chkDettaglioCliente.isSelected() && (form.cmbCliente.getValue() == null))
                    {
                        JOptionPane.showMessageDialog(form.fmain, getResource(100), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                        eng.Focus(eng.getField("cliente").getFocusOrder());
                        return false;
                    }
                    break;
                case FATTURATO_FORNITORE:
                    if (form.cmbFornitore.getValue() == null)
                    {
                        JOptionPane.showMessageDialog(form.fmain, getResource(101), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                        eng.Focus(eng.getField("fornitore").getFocusOrder());
                        return false;
                    }
                    break;
            }

            return true;
        }

        /**
         * Runs the engine's required-field check on every tab except INDIRIZZI, which always
         * passes. A true result from CheckRequired counts as missing input: the fields are marked
         * with TurnOnRequired, an error dialog appears and false is returned. Otherwise the marks
         * are cleared and true is returned. idx is expected to be the current tab index.
         */
        public boolean CheckAnno(int idx)
        {
        	if ( idx == INDIRIZZI )
				return true;

            if (eng.CheckRequired())
            {
                eng.TurnOnRequired();
                JOptionPane.showMessageDialog(form.fmain, getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"),
                                              fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                return false;
            }

        	eng.TurnOffRequired();
			return true;
        }

        /**
         * Fills filter slots of vParametriStampa from the controls of the current tab. It needs
         * the vector already sized to 76 by sCmd, because on a shorter vector the first set call
         * at index 4 throws. Slots a tab does not list stay null, and slot 0 is left as sCmd set
         * it.
         */
        public void SetStampa()
        {
            // Language, branch and operator go into slots 4 to 6 on every tab. Slot 7 carries the
            // year field's value, or null.
            vParametriStampa.set(4,   new Integer(form.fmain.Language));
            vParametriStampa.set(5,  form.cmbFiliale.getValue());
            vParametriStampa.set(6,  form.cmbOperatore.getValue());
            vParametriStampa.set(7,  (form.stxAnno.getValue()!=null ? form.stxAnno.getValue():null)); // anno

            int idx = form.tp.getSelectedIndex();
            switch (idx)
            {
                case PROSPETTO_MENSILE:
                    vParametriStampa.set(5,  form.cmbFiliale.getValue()); // Filiale
                    vParametriStampa.set(8,  form.cmbCliente.getValue()); // Cliente
                    vParametriStampa.set(9,  form.cmbFornitore.getValue()); // Fornitore
                    // Slot 56 is the previous-year text, slot 55 the detail flag and slots 62 to
                    // 64 the three measure flags. Each flag is the string "selected" or an empty
                    // string.
                    vParametriStampa.set( 56,  (form.stxAnnoP1.getText())); // anno precedente
                    vParametriStampa.set( 55,  (form.chkFatturatoVenditaSintetico.isSelected()?"selected":"")); // fatturato sintetico
                    vParametriStampa.set( 62,  (form.chkVenduto.isSelected()? "selected": ""));
                    vParametriStampa.set( 63,  (form.chkUtile.isSelected()? "selected": ""));
                    vParametriStampa.set( 64,  (form.chkRedditivita.isSelected()? "selected": ""));
                    break;

                case VENDUTO:
                    vParametriStampa.set(8,  form.cmbCliente.getValue()); // Cliente
                    vParametriStampa.set(9,  form.cmbFornitore.getValue()); // Fornitore
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(13, form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14, form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    break;

                case FATTURATO_FORNITORE:
                    vParametriStampa.set(9,  form.cmbFornitore.getValue()); // Fornitore
                    break;

                case FATTURATO_CLIENTE:
                    vParametriStampa.set(8,  form.cmbCliente.getValue()); // Cliente
                    // Slot 60 carries the passenger text as typed. Slots 54 and 75 carry the
                    // client-detail and VAT-exclusion flags as "selected" or an empty string.
                    vParametriStampa.set(60,  form.stxPasseggero.getText()); // Passeggero
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set( 54,  (form.chkDettaglioCliente.isSelected()?"selected":"")); // cliente con passeggero
                    vParametriStampa.set( 75,  (form.chkEscludiPiva.isSelected()?"selected":"")); // escludipiva
                    break;

                case FATTURATO_TIPOLOGIA:
                    // FATTURATO_TIPOLOGIA sends the practice type key in slot 10, both date ranges
                    // in slots 11 to 14 and the summary flag in slot 55.
                    vParametriStampa.set(10, form.cmbTipoPratica.getValue()); // Tipo Pratica
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(13, form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14, form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    vParametriStampa.set( 55,  (form.chkFatturatoVenditaSintetico.isSelected()?"selected":"")); // fatturato sintetico
                    break;

                case DIRITTI_AGENZIA:
                    // no filtro
                    break;

                case VENDITE_PARTICOLARI:
                    vParametriStampa.set(8,  form.cmbCliente.getValue()); // Cliente
                    vParametriStampa.set(9,  form.cmbFornitore.getValue()); // Fornitore
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(13, form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14, form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    // Emission dates use slots 28 and 29, next to the sale and departure ranges in
                    // slots 11 to 14.
                    vParametriStampa.set(28, form.sdaDataEmissioneDal.getValue()); // Data Emissione Dal
                    vParametriStampa.set(29, form.sdaDataEmissioneAl.getValue()); // Data Emissione A1
                    vParametriStampa.set(16, form.cmbDestinazioneViaggio.getValue()); // Destinazione Viaggio
                    vParametriStampa.set(17, form.cmbTipoTicket.getValue()); // Tipo Biglietto
                    // Builds a list of quoted service codes in a fixed order: AE, FS, MA, VC, HT,
                    // NO, VA. A comma is added only once the string is non-empty. For example, air
                    // and hotel checked gives 'AE','HT'. With nothing checked, an empty string
                    // goes into slot 59.
                    String fitroTipiServizio = "";
                    if (form.chkBiglietteriaAerea.isSelected())
                        fitroTipiServizio += "'AE'";
                    if (form.chkBiglietteriaFerroviaria.isSelected())
                    {
                        if (!fitroTipiServizio.equals(""))
                            fitroTipiServizio += ",";
                        fitroTipiServizio += "'FS'";
                    }
                    if (form.chkBiglietteriaMarittima.isSelected())
                    {
                        if (!fitroTipiServizio.equals(""))
                            fitroTipiServizio += ",";
                        fitroTipiServizio += "'MA'";
                    }
                    if (form.chkViaggiCC.isSelected())
                    {
                        if (!fitroTipiServizio.equals(""))
                            fitroTipiServizio += ",";
                        fitroTipiServizio += "'VC'";
                    }
                    if (form.chkHotel.isSelected())
                    {
                        if (!fitroTipiServizio.equals(""))
                            fitroTipiServizio += ",";
                        fitroTipiServizio += "'HT'";
                    }
                    if (form.chkNoleggioAuto.isSelected())
                    {
                        if (!fitroTipiServizio.equals(""))
                            fitroTipiServizio += ",";
                        fitroTipiServizio += "'NO'";
                    }
                    if (form.chkVarie.isSelected())
                    {
                        if (!fitroTipiServizio.equals(""))
                            fitroTipiServizio += ",";
                        fitroTipiServizio += "'VA'";
                    }
                    vParametriStampa.set( 59,  fitroTipiServizio ); // stringa con filtro per i tipi servizi selezionati
                    vParametriStampa.set( 60,  form.stxPasseggero.getText()); // Passeggero
                    // Slot 71 receives the Boolean from isSelected, unlike the "selected" or
                    // empty-string values used for the other flags.
                    vParametriStampa.set( 71,  form.chkSoloElenco.isSelected()); // solo elenco
                    break;

                case CODICE_STATISTICO:
                    vParametriStampa.set(10, form.cmbTipoPratica.getValue()); // Tipo Pratica
                    vParametriStampa.set(20, form.cmbCodiceStatistico.getValue()); // Codice Statistico
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(13, form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14, form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    break;

                case UTILE_CLIENTI_COMMERCIALI:
                    // Slot 37 takes the primary client and slot 36 the passenger client, followed
                    // by the sale and departure ranges.
                    vParametriStampa.set(37, form.cmbClientePrimario.getValue()); // Cliente Primario
                    vParametriStampa.set(36, form.cmbClientePasseggero.getValue()); // Cliente Passeggero
                    vParametriStampa.set(11,  form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12,  form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(13,  form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14,  form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    break;

                case ESPOSIZIONE_CLIENTI:
                    // Slots 23 to 26 carry the four division combos shown on the exposure tab, in
                    // the order 1, 3, 4, 5. Slots 21 and 22 carry the due-date range and slot 27
                    // the open-practices flag.
                    vParametriStampa.set(23, form.cmbDivisione1.getValue()); // Div. Cliente 1
                    vParametriStampa.set(24, form.cmbDivisione3.getValue()); // Div. Cliente 3
                    vParametriStampa.set(25, form.cmbDivisione4.getValue()); // Div. Cliente 4
                    vParametriStampa.set(26, form.cmbDivisione5.getValue()); // Div. Cliente 5
                    vParametriStampa.set(8,  form.cmbCliente.getValue()); // Cliente
                    vParametriStampa.set(11,  form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12,  form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(13,  form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14,  form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    vParametriStampa.set(21,  form.sdaDataScadenzaDal.getValue()); // Data Scadenza Dal
                    vParametriStampa.set(22,  form.sdaDataScadenzaAl.getValue()); // Data Scadenza A1
                    vParametriStampa.set(27,  (form.chkPraticheAperte.isSelected()?"selected":"")); // Escludi Pratiche
                    break;

                case INDIRIZZI:
                    // Slot 19 names the party type, CLIENTI or FORNITORI. For clients, slots 18
                    // and 33 to 35 take column 0, divCodice, of division combos 1, 6, 8 and 10.
                    // For suppliers they take column 3, pcoConto, of combos 2, 7, 9 and 11. Slot
                    // 30 is the cap column of cmbCap and slot 65 the label format key.
                    vParametriStampa.set(19, (form.optClienti.isSelected()?"CLIENTI":"FORNITORI"));
                    vParametriStampa.set(30, form.cmbCap.getColumnValue(0));
                    vParametriStampa.set(18, (form.optClienti.isSelected()?form.cmbDivisione1.getColumnValue(0):form.cmbDivisione2.getColumnValue(3)) );
                    vParametriStampa.set(33, (form.optClienti.isSelected()?form.cmbDivisione6.getColumnValue(0):form.cmbDivisione7.getColumnValue(3)) );
                    vParametriStampa.set(34, (form.optClienti.isSelected()?form.cmbDivisione8.getColumnValue(0):form.cmbDivisione9.getColumnValue(3)) );
                    vParametriStampa.set(35, (form.optClienti.isSelected()?form.cmbDivisione10.getColumnValue(0):form.cmbDivisione11.getColumnValue(3)) );
                    vParametriStampa.set(65,form.cmbTipoEtichette.getValue());
                    break;

                case PROVVIGGIONI_INCASSI_REDDITIVITA:
                    vParametriStampa.set(8, form.cmbCliente.getValue()); // Cliente
                    break;

                case MOVIMENTI_MANUALI_CASSA:
                    // Movement dates go into slots 31 and 32. Slot 15 is the string chosen by the
                    // optVendita radio.
                    vParametriStampa.set(31,  form.sdaDataMovimentoDal.getValue()); // Data Movimento Dal
                    vParametriStampa.set(32,  form.sdaDataMovimentoAl.getValue()); // Data Movimento A1
                    vParametriStampa.set(15,  form.optVendita.isSelected() ? "INCASSI" : "VENDITA"); // vendita o incassi
                    break;

                case TOTALI_VENDITE:
                    // Both the sale and the collection dates are sent whichever radio is selected.
                    // Slot 15 carries VENDITA or INCASSI from the radio, and slot 72 the cash
                    // combo value.
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Vendita Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Vendita A1
                    vParametriStampa.set(73, form.sdaDataIncassoDal.getValue()); // Data Incasso Dal
                    vParametriStampa.set(74, form.sdaDataIncassoAl.getValue()); // Data Incasso A1
                    vParametriStampa.set(15, form.optVendita.isSelected() ? "VENDITA" : "INCASSI"); // vendita o incassi
                    vParametriStampa.set(72, form.cmbCassa.getValue()); // Cassa (pcoSottoconto)

                    break;

                case PAGAMENTO_FORNITORI:
                    // PAGAMENTO_FORNITORI reuses the sale-date controls as the registration
                    // period, as its tab layout places them. The supplier goes into slot 9.
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Registrazione Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Registrazione A1
                    vParametriStampa.set(9,  form.cmbFornitore.getValue()); // Fornitore
                    break;

                case CHECK_OPERATIVO_CONTABILE:
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Registrazione Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Registrazione A1
                    // Slot 38 takes column 0, praNumero, of the practice combo rather than its
                    // value. Slots 39 to 43 hold one keyword per checked option, or an empty
                    // string.
                    vParametriStampa.set(38, form.cmbNumeroPratica.getColumnValue(0)); // Numero Pratica (Codice)
                    vParametriStampa.set(9, form.cmbFornitore.getValue());
                    form.cmbNumeroPratica.getColumnValue(0);

                    vParametriStampa.set(39, form.chkPagamento.isSelected() ? "pagamento" : "");
                    vParametriStampa.set(40, form.chkFatture.isSelected() ? "fatture" : "");
                    vParametriStampa.set(41, form.chkTer.isSelected() ? "ter" : "");
                    vParametriStampa.set(42, form.chkCostiNetti.isSelected() ? "netti" : "");
                    vParametriStampa.set(43, form.chkMovimentiEspo.isSelected() ? "movimenti" : "");
                    break;

                case CHECK_OPERATIVO_CONTABILE_TRANSITORI:
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Registrazione Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Registrazione A1
                    // Slot 44 is 74TER or NETTI, taken from the radio. All four combo slots, 45 to
                    // 48, are written regardless of which pair is enabled. The Ter combos send
                    // column 3, praID, and column 1, forID; the Netti combos send their plain
                    // values.
                    vParametriStampa.set(44, form.optTransitori.isSelected() ? "74TER" : "NETTI" );
                    vParametriStampa.set(45, form.cmbNumeroPraticaTer.getColumnValue(3));
                    vParametriStampa.set(46, form.cmbNumeroPraticaNetti.getValue());
                    vParametriStampa.set(47, form.cmbFornitoreTer.getColumnValue(1));
                    vParametriStampa.set(48, form.cmbFornitoreNetti.getValue());

                    break;
                case VENDITE_SERVIZI_VARI:
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Registrazione Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Registrazione A1
                    vParametriStampa.set(13, form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14, form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    // Both ranges are read from the sale and departure pickers, with the chosen
                    // type in slot 52.
                    vParametriStampa.set(52, form.cmbTipoVarie.getValue());
                    break;

                case COMMESSE:
                    vParametriStampa.set(11, form.sdaDataVenditaDal.getValue()); // Data Registrazione Dal
                    vParametriStampa.set(12, form.sdaDataVenditaAl.getValue()); // Data Registrazione A1
                    vParametriStampa.set(13, form.sdaDataPartenzaDal.getValue()); // Data Partenza Dal
                    vParametriStampa.set(14, form.sdaDataPartenzaAl.getValue()); // Data Partenza A1
                    // The chosen job goes into slot 53, with the same four date slots as
                    // VENDITE_SERVIZI_VARI.
                    vParametriStampa.set(53, form.cmbCommessa.getValue());
                    break;

                case STUDI_DI_SETTORE:
            		// Writes slot 7 again with the year value already stored at the start of this
            		// method.
            		vParametriStampa.set(7,  (form.stxAnno.getValue()!=null ? form.stxAnno.getValue():null)); // anno
                    break;

                case LISTAFORNITORICLIENTI:
                    // Uses the same party, cap and division slots as INDIRIZZI but has no label
                    // format slot.
                    vParametriStampa.set(19, (form.optClienti.isSelected()?"CLIENTI":"FORNITORI"));
                    vParametriStampa.set(30, form.cmbCap.getColumnValue(0));
                    vParametriStampa.set(18, (form.optClienti.isSelected()?form.cmbDivisione1.getColumnValue(0):form.cmbDivisione2.getColumnValue(3)) );
                    vParametriStampa.set(33, (form.optClienti.isSelected()?form.cmbDivisione6.getColumnValue(0):form.cmbDivisione7.getColumnValue(3)) );
                    vParametriStampa.set(34, (form.optClienti.isSelected()?form.cmbDivisione8.getColumnValue(0):form.cmbDivisione9.getColumnValue(3)) );
                    vParametriStampa.set(35, (form.optClienti.isSelected()?form.cmbDivisione10.getColumnValue(0):form.cmbDivisione11.getColumnValue(3)) );
                    break;
            }
        }

        /**
         * Maps the three print commands to the media strings PDF, RTF and XLS. Any other command
         * name leaves this method without effect.
         */
        public void Command(String sCmd, Hashtable hParameters)
        {
        		if (sCmd.equals("STAMPA_PDF"))
        		    sCmd("PDF");
        		else if (sCmd.equals("STAMPA_RTF"))
        		    sCmd("RTF");
        		else if (sCmd.equals("STAMPA_XLS"))
        		    sCmd("XLS");
        }

        /**
         * Prints the current tab. Validation runs first, so nothing is built when CheckAnno or
         * chkValidParameters fails. The vector is then reset, the switch sets the title resource
         * in slot 0, the servlet, and the azione and comando fragments, and SetStampa adds the
         * filters. Every case of the switch overwrites Media with an empty string. The
         * PrintDocument default for servlet survives only for an index that matches no case.
         */
        public void sCmd(String Media)
        {
            String sReport = "";
            String azione = "";
            String comando = "";
            String servlet = "PrintDocument";

            int idx = form.tp.getSelectedIndex();

            if (CheckAnno(idx)==false)
            		return;

            if(!chkValidParameters())
                return;


            // Each print empties the vector and refills it with 76 nulls, so no filter from an
            // earlier tab or run remains. SetStampa relies on this size.
            vParametriStampa.clear();

            for ( int i=0; i < 76; i++)
                vParametriStampa.add(i,null);

            switch (idx)
            {
                // Most reports go to ExcelServlet with azione=ExcelReport, a report-specific
                // comando and an empty sReport.
                case PROSPETTO_MENSILE:
                    vParametriStampa.set(0,getResource(61));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=ProspettoMensileFatturato";
                    break;


                case VENDUTO:
                    vParametriStampa.set(0,getResource(62));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=VendutoClienteFornitore";
                    break;

                case FATTURATO_FORNITORE:
                    vParametriStampa.set(0,getResource(64));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";

                    comando="&comando=FatturatoFornitori";
                    break;

                case FATTURATO_CLIENTE:
                    vParametriStampa.set(0,getResource(65));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=FatturatoClienti";
                    break;

                case FATTURATO_TIPOLOGIA:
                    vParametriStampa.set(0, getResource(66));
                    sReport = "";
                    Media = "";
                    servlet = "ExcelServlet";
                    azione = "&azione=ExcelReport";
                    comando = "&comando=FatturatoTipologiaVendita";
                    break;

                case DIRITTI_AGENZIA:
                     vParametriStampa.set(0,getResource(67));
                     sReport="";
                     Media="";
                     servlet="ExcelServlet";
                     azione="&azione=ExcelReport";
                     comando="&comando=Diritti";
                     break;

                case VENDITE_PARTICOLARI:
                    vParametriStampa.set(0,getResource(69));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=VenditaBiglietteriaEServizi";
                    break;

                case CODICE_STATISTICO:
                    vParametriStampa.set(0,getResource(70));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=CodiceStatistico";
                    break;

                case UTILE_CLIENTI_COMMERCIALI:
                    vParametriStampa.set(0, getResource(72));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=UtiliClientiCommerciali";
                    break;

                case ESPOSIZIONE_CLIENTI:
                    vParametriStampa.set(0, getResource(73));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=EsposizioneClienti";
                    break;

                case INDIRIZZI:
                    vParametriStampa.set(0, getResource(74));
                    // INDIRIZZI is the one case that uses PrintEtichette and sReport. Column 1 of
                    // the label format is the column count: ET24_07X3_6 carries "3" and selects
                    // Etichette3c, while the two-column formats keep Etichette.
                    sReport="&sReport=Etichette";
                    String colonne =  (String)form.cmbTipoEtichette.getColumnValue(1);
                    if (colonne.equals("3"))
                        sReport="&sReport=Etichette3c";
                    Media="";
                    servlet="PrintEtichette";
                    azione="";
                    comando="";
                    break;

                case PROVVIGGIONI_INCASSI_REDDITIVITA:
                    vParametriStampa.set(0, getResource(86));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=ProvvigioniIncassiRedditivita";
                    break;

                case MOVIMENTI_MANUALI_CASSA:
                    vParametriStampa.set(0, getResource(102));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=MovimentiManualiCassa";
                    break;

                case TOTALI_VENDITE:
                    vParametriStampa.set(0, getResource(103));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=TotaliVenditeIncassi";
                    break;

                case PAGAMENTO_FORNITORI:
                    vParametriStampa.set(0, getResource(90));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=PagamentoFornitori";
                    break;

                case CHECK_OPERATIVO_CONTABILE:
                    vParametriStampa.set(0, getResource(114));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=CheckOperativoContabile";
                    break;

                case CHECK_OPERATIVO_CONTABILE_TRANSITORI:
                    vParametriStampa.set(0, getResource(121));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=CheckOperativoContabileTransitori";
                    break;

                case VENDITE_SERVIZI_VARI:
                    vParametriStampa.set(0, getResource(128));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=VenditeServiziVari";
                    break;

                case COMMESSE:
                    vParametriStampa.set(0, getResource(130));
                    sReport="";
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=Commesse";
                    break;

                case STUDI_DI_SETTORE:
                		vParametriStampa.set(0, getResource(145));
                    sReport=""; 
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=StudiSettore";
                
                    break;

                case LISTAFORNITORICLIENTI:
                    vParametriStampa.set(0, getResource(156));
                    sReport=""; 
                    Media="";
                    servlet="ExcelServlet";
                    azione="&azione=ExcelReport";
                    comando="&comando=Anagrafica";
                    break;
            
            }
            
            // SetStampa runs after the switch and never touches slot 0, so the title set above is
            // kept.
            SetStampa();

            // Example: VENDUTO yields &azione=ExcelReport&comando=VendutoClienteFornitore, and
            // INDIRIZZI with a two-column format yields &sReport=Etichette.
            String commandline = sReport+azione+comando;
            PrintPreparedDocument(vParametriStampa,commandline,Media,servlet);

        }

    }

    /**
     * Places branch, operator and year on the row at y 20 of panel p. Adding a Swing component to
     * a container removes it from its previous parent, so these shared controls move to whichever
     * tab calls this.
     */
    private void AnnoFilialeOperatore(JPanel p)
    {
        form.lblAnno.setBounds(new Rectangle(580, 20, 80, 20));
        p.add(form.lblAnno, null);
        form.lblFiliale.setBounds(new Rectangle(20, 20, 120, 20));
        p.add(form.lblFiliale, null);
        form.lblOperatore.setBounds(new Rectangle(340, 20, 100, 20));
        p.add(form.lblOperatore, null);
        form.stxAnno.setBounds(new Rectangle(620, 20, 80, 20));
        p.add(form.stxAnno, null);
        form.cmbFiliale.setBounds(new Rectangle(130, 20, 200, 20));
        p.add(form.cmbFiliale, null);
        form.cmbOperatore.setBounds(new Rectangle(410, 20, 150, 20));
        p.add(form.cmbOperatore, null);
    }

    /**
     * Works like AnnoFilialeOperatore, but the year moves to x 640 and a second row at y 45 holds
     * the previous-year field. Only PROSPETTO_MENSILE uses it.
     */
    private void anniPrecedenti(JPanel p)
    {
        form.lblFiliale.setBounds(new Rectangle(20, 20, 120, 20));
        p.add(form.lblFiliale, null);
        form.lblOperatore.setBounds(new Rectangle(340, 20, 100, 20));
        p.add(form.lblOperatore, null);

        form.lblAnno.setBounds(new Rectangle(570, 20, 80, 20));
        p.add(form.lblAnno, null);
        form.stxAnno.setBounds(new Rectangle(640, 20, 80, 20));
        p.add(form.stxAnno, null);

        form.cmbFiliale.setBounds(new Rectangle(130, 20, 200, 20));
        p.add(form.cmbFiliale, null);
        form.cmbOperatore.setBounds(new Rectangle(410, 20, 150, 20));
        p.add(form.cmbOperatore, null);

        form.lblAnnoP1.setBounds(new Rectangle(570, 45, 80, 20));
        p.add(form.lblAnnoP1, null);
        form.stxAnnoP1.setBounds(new Rectangle(640, 45, 80, 20));
        p.add(form.stxAnnoP1, null);
    }

    /**
     * Places only the year label and field, for tabs without branch and operator filters.
     */
    private void Anno(JPanel p)
    {
        form.lblAnno.setBounds(new Rectangle(580, 20, 80, 20));
        p.add(form.lblAnno, null);
        form.stxAnno.setBounds(new Rectangle(620, 20, 80, 20));
        p.add(form.stxAnno, null);
    }

    /**
     * Rows sit at y = 95 + offSet, 25 pixels apart, and offSet advances only after a row is drawn.
     * Example: offSet -25 with both flags puts sale dates at y 70 and departure dates at y 95.
     * With bvendita false, the departure row takes y 70 instead.
     */
    private void VenditaPartenza(GpsPanel p, int offSet, boolean bvendita, boolean bpartenza)
    {
        if (bvendita)
        {
            form.lblDataVenditaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataVenditaDal, null);
            form.lblDataVenditaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataVenditaAl, null);
            form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaDal, null);
            form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaAl, null);
            offSet += 25;
        }
        if (bpartenza)
        {
            form.lblDataPartenzaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataPartenzaDal, null);
            form.lblDataPartenzaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataPartenzaAl, null);
            form.sdaDataPartenzaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataPartenzaDal, null);
            form.sdaDataPartenzaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataPartenzaAl, null);
        }
    }

    /**
     * Unlike VenditaPartenza, offSet is not advanced, so the sale and collection pairs share one
     * y. impostaControlliIncasso keeps only one of them visible. Example: offSet -50 puts both
     * pairs at y 45.
     */
    private void VenditaIncasso(GpsPanel p, int offSet, boolean bvendita, boolean bincasso)
    {
        if (bvendita)
        {
            form.lblDataVenditaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataVenditaDal, null);
            form.lblDataVenditaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataVenditaAl, null);
            form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaDal, null);
            form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaAl, null);
        }
        if (bincasso)
        {
            form.lblDataIncassoDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataIncassoDal, null);
            form.lblDataIncassoAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataIncassoAl, null);
            form.sdaDataIncassoDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataIncassoDal, null);
            form.sdaDataIncassoAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataIncassoAl, null);
        }
    }

    /**
     * Stacks up to three pairs from y 95 + offSet in the order sale, departure, due. Each drawn
     * pair pushes the next down by 25, so offSet 0 with every flag gives y 95, 120 and 145.
     */
    private void VenditaPartenzaScadenza(GpsPanel p, int offSet, boolean bvendita, boolean bpartenza, boolean bscadenza)
    {
        if (bvendita)
        {
            form.lblDataVenditaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataVenditaDal, null);
            form.lblDataVenditaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataVenditaAl, null);
            form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaDal, null);
            form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaAl, null);
            offSet += 25;
        }
        if (bpartenza)
        {
            form.lblDataPartenzaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataPartenzaDal, null);
            form.lblDataPartenzaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataPartenzaAl, null);
            form.sdaDataPartenzaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataPartenzaDal, null);
            form.sdaDataPartenzaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataPartenzaAl, null);
            offSet += 25;
        }
        if (bscadenza)
        {
            form.lblDataScadenzaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataScadenzaDal, null);
            form.lblDataScadenzaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataScadenzaAl, null);
            form.sdaDataScadenzaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataScadenzaDal, null);
            form.sdaDataScadenzaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataScadenzaAl, null);
        }
    }

    /**
     * The drawing order differs from the parameter order: sale, then emission, then departure.
     * VENDITE_PARTICOLARI passes 75, which puts the rows at y 170, 195 and 220.
     */
    private void VenditaPartenzaEmissione(JPanel p, int offSet, boolean bvendita, boolean bpartenza, boolean bemissione)
    {
        if (bvendita)
        {
            form.lblDataVenditaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataVenditaDal, null);
            form.lblDataVenditaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataVenditaAl, null);
            form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaDal, null);
            form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataVenditaAl, null);
            offSet += 25;
        }
        if (bemissione)
        {
            form.lblDataEmissioneDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataEmissioneDal, null);
            form.lblDataEmissioneAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataEmissioneAl, null);
            form.sdaDataEmissioneDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataEmissioneDal, null);
            form.sdaDataEmissioneAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataEmissioneAl, null);
            offSet += 25;
        }
        if (bpartenza)
        {
            form.lblDataPartenzaDal.setBounds(new Rectangle(20, 95+offSet, 120, 20));
            p.add(form.lblDataPartenzaDal, null);
            form.lblDataPartenzaAl.setBounds(new Rectangle(240, 95+offSet, 60, 20));
            p.add(form.lblDataPartenzaAl, null);
            form.sdaDataPartenzaDal.setBounds(new Rectangle(130, 95+offSet, 100, 20));
            p.add(form.sdaDataPartenzaDal, null);
            form.sdaDataPartenzaAl.setBounds(new Rectangle(265, 95+offSet, 100, 20));
            p.add(form.sdaDataPartenzaAl, null);
        }
    }

    /**
     * Each checkbox pair sits at a fixed position. The first three are at x 20 and y 125, 145 and
     * 165; the last two are at x 160 and y 125 and 145. A false flag leaves that pair off the
     * panel.
     */
    private void CheckOperativo(JPanel p, boolean pagamento, boolean fatture, boolean ter, boolean netti, boolean esportati)
    {
        if (pagamento)
        {
            form.chkPagamento.setBounds(new Rectangle(20, 125, 20, 20));
            p.add(form.chkPagamento, null);
            form.lblPagamento.setBounds(new Rectangle(50, 125, 100, 20));
            p.add(form.lblPagamento, null);
        }
        if (fatture)
        {
            form.chkFatture.setBounds(new Rectangle(20, 145, 20, 20));
            p.add(form.chkFatture, null);
            form.lblFatture.setBounds(new Rectangle(50, 145, 100, 20));
            p.add(form.lblFatture, null);
        }
        if (ter)
        {
            form.chkTer.setBounds(new Rectangle(20, 165, 20, 20));
            p.add(form.chkTer, null);
            form.lblTer.setBounds(new Rectangle(50, 165, 100, 20));
            p.add(form.lblTer, null);
        }
        if (netti)
        {
            form.chkCostiNetti.setBounds(new Rectangle(160, 125, 20, 20));
            p.add(form.chkCostiNetti, null);
            form.lblCostiNetti.setBounds(new Rectangle(190, 125, 130, 20));
            p.add(form.lblCostiNetti, null);
        }
        if (esportati)
        {
            form.chkMovimentiEspo.setBounds(new Rectangle(160, 145, 20, 20));
            p.add(form.chkMovimentiEspo, null);
            form.lblMovimentiEspo.setBounds(new Rectangle(190, 145, 230, 20));
            p.add(form.lblMovimentiEspo, null);
        }
    }

    /**
     * Here offSet is the absolute y of the whole row, not added to 95. The row holds seven service
     * checkboxes plus the all checkbox. Air ticketing is checked again each time this layout runs.
     */
    private void TipiBiglietteria(GpsPanel p, int offSet)
    {
        form.lblSelezionaServizio.setBounds(new Rectangle(20, offSet, 70, 20));
        p.add(form.lblSelezionaServizio, null);

        form.chkBiglietteriaAerea.setBounds(new Rectangle(125, offSet, 20, 20));
        p.add(form.chkBiglietteriaAerea, null);
        form.lblBiglietteriaAerea.setBounds(new Rectangle(155, offSet, 50, 20));
        p.add(form.lblBiglietteriaAerea, null);

        form.chkBiglietteriaFerroviaria.setBounds(new Rectangle(210, offSet, 20, 20));
        p.add(form.chkBiglietteriaFerroviaria, null);
        form.lblBiglietteriaFerroviaria.setBounds(new Rectangle(235, offSet, 50, 20));
        p.add(form.lblBiglietteriaFerroviaria, null);

        form.chkBiglietteriaMarittima.setBounds(new Rectangle(290, offSet, 20, 20));
        p.add(form.chkBiglietteriaMarittima, null);
        form.lblBiglietteriaMarittima.setBounds(new Rectangle(315, offSet, 50, 20));
        p.add(form.lblBiglietteriaMarittima, null);

        form.chkViaggiCC.setBounds(new Rectangle(370, offSet, 20, 20));
        p.add(form.chkViaggiCC, null);
        form.lblViaggCC.setBounds(new Rectangle(395, offSet, 50, 20));
        p.add(form.lblViaggCC, null);

        form.chkNoleggioAuto.setBounds(new Rectangle(450, offSet, 20, 20));
        p.add(form.chkNoleggioAuto, null);
        form.lblNoleggioAuto.setBounds(new Rectangle(475, offSet, 50, 20));
        p.add(form.lblNoleggioAuto, null);

        form.chkHotel.setBounds(new Rectangle(530, offSet, 20, 20));
        p.add(form.chkHotel, null);
        form.lblHotel.setBounds(new Rectangle(555, offSet, 50, 20));
        p.add(form.lblHotel, null);

        form.chkVarie.setBounds(new Rectangle(610, offSet, 20, 20));
        p.add(form.chkVarie, null);
        form.lblVarie.setBounds(new Rectangle(635, offSet, 50, 20));
        p.add(form.lblVarie, null);

        form.chkTutti.setBounds(new Rectangle(690, offSet, 20, 20));
        p.add(form.chkTutti, null);
        form.lblTutti.setBounds(new Rectangle(715, offSet, 50, 20));
        p.add(form.lblTutti, null);

        form.chkBiglietteriaAerea.setSelected(true);
    }

    /**
     * Places the passenger field at y = 95 + offSet. FATTURATO_CLIENTE passes 0, giving y 95, and
     * VENDITE_PARTICOLARI passes 150, giving y 245.
     */
    private void Passegero(GpsPanel p, int offSet)
    {
        form.lblPassegero.setBounds(new Rectangle(20, 95+offSet, 120, 20));
        form.stxPasseggero.setBounds(new Rectangle(130, 95+offSet, 400, 20));
        p.add(form.lblPassegero, null);
        p.add(form.stxPasseggero, null);
    }

    /**
     * Bounds are set for all four controls, but only the requested ones are added. The client row
     * is at y 45 + offSet and the supplier row 25 below it. Example: FATTURATO_FORNITORE passes c
     * false and -25, so the supplier row sits at y 45.
     */
    private void ClienteFornitore(GpsPanel p, boolean c, boolean f, int offSet)
    {
        form.lblCliente.setBounds(new Rectangle(20, 45+offSet, 120, 20));
        if (c)
            p.add(form.lblCliente, null);
        form.lblFornitore.setBounds(new Rectangle(20, 70+offSet, 120, 20));
        if (f)
            p.add(form.lblFornitore, null);
        form.cmbCliente.setBounds(new Rectangle(130, 45+offSet, 400, 20));
        if (c)
            p.add(form.cmbCliente, null);
        form.cmbFornitore.setBounds(new Rectangle(130, 70+offSet, 400, 20));
        if (f)
            p.add(form.cmbFornitore, null);
    }

    /**
     * Places the primary and passenger client combos at y 45 and y 70 for the
     * UTILE_CLIENTI_COMMERCIALI tab.
     */
    private void ClienteCommerciale(GpsPanel p)
    {
        form.lblClientePrimario.setBounds(new Rectangle(20, 45, 120, 20));
        p.add(form.lblClientePrimario, null);
        form.lblClientePasseggero.setBounds(new Rectangle(20, 70, 120, 20));
        p.add(form.lblClientePasseggero, null);
        form.cmbClientePrimario.setBounds(new Rectangle(130, 45, 250, 20));
        p.add(form.cmbClientePrimario, null);
        form.cmbClientePasseggero.setBounds(new Rectangle(130, 70, 250, 20));
        p.add(form.cmbClientePasseggero, null);
    }

    /**
     * Places the open-practices checkbox at y 190, below the three date rows of the exposure tab.
     */
    private void EsposizioneCliente(GpsPanel p)
    {
        form.lblPraticheAperte.setBounds(new Rectangle(50, 190, 120, 20));
        p.add(form.lblPraticheAperte, null);
        form.chkPraticheAperte.setBounds(new Rectangle(20, 190, 20, 20));
        p.add(form.chkPraticheAperte, null);
    }

    /**
     * Lays out the address filters. Client divisions 1, 6, 8 and 10 run across y 90, supplier
     * combos 2, 7, 9 and 11 across y 130, and cap sits at y 170. Divisions 3 to 5, which belong to
     * the exposure layout, are hidden. SelectFornitoriClienti then decides which row is enabled.
     */
    private void DivisioniCliente(GpsPanel p, boolean sovrapposti)
    {
        form.lblDivisioniClienti1.setBounds(new Rectangle(20, 90, 120, 20));
        p.add(form.lblDivisioniClienti1, null);
        form.cmbDivisione1.setBounds(new Rectangle(130, 90, 140, 20));
        p.add(form.cmbDivisione1, null);
        form.cmbDivisione6.setBounds(new Rectangle(280, 90, 140, 20));
        p.add(form.cmbDivisione6, null);
        form.cmbDivisione8.setBounds(new Rectangle(440, 90, 140, 20));
        p.add(form.cmbDivisione8, null);
        form.cmbDivisione10.setBounds(new Rectangle(600, 90, 140, 20));
        p.add(form.cmbDivisione10, null);
        form.lblCap.setBounds(new Rectangle(100, 170, 170, 20));
        p.add(form.lblCap, null);
        form.cmbCap.setBounds(new Rectangle(270, 170, 400, 20));
        p.add(form.cmbCap, null);

        if (sovrapposti)
        {
            form.cmbDivisione2.setBounds(new Rectangle(130, 130, 140, 20));
        }
        else
        {
            form.cmbDivisione2.setBounds(new Rectangle(130, 130, 140, 20));
        }
        p.add(form.cmbDivisione2, null);
        if (sovrapposti)
            form.cmbDivisione7.setBounds(new Rectangle(280, 130, 140, 20));
        else
            form.cmbDivisione7.setBounds(new Rectangle(280, 130, 140, 20));
        p.add(form.cmbDivisione7, null);
        if (sovrapposti)
            form.cmbDivisione9.setBounds(new Rectangle(440, 130, 140, 20));
        else
            form.cmbDivisione9.setBounds(new Rectangle(440, 130, 140, 20));
        p.add(form.cmbDivisione9, null);
        if (sovrapposti)
            form.cmbDivisione11.setBounds(new Rectangle(600, 130, 140, 20));
        else
            form.cmbDivisione11.setBounds(new Rectangle(600, 130, 140, 20));
        p.add(form.cmbDivisione11, null);
        if (sovrapposti)
            form.lblDivisioniClienti2.setBounds(new Rectangle(20, 130, 120, 20));
        else
            form.lblDivisioniClienti2.setBounds(new Rectangle(20, 130, 120, 20));
        p.add(form.lblDivisioniClienti2, null);
        form.cmbDivisione3.setVisible(false);
        form.cmbDivisione4.setVisible(false);
        form.cmbDivisione5.setVisible(false);
    }

    /**
     * Places divisions 1, 3, 4 and 5 in one row at y 20 for the exposure tab. cmbDivisione1 moves
     * here from the address layout whenever this tab is shown.
     */
    private void DivisioniClienteEsposizione(GpsPanel p)
    {
        form.lblDivisioniClienti.setBounds(new Rectangle(20, 20, 100, 20));
        p.add(form.lblDivisioniClienti, null);
        form.cmbDivisione1.setBounds(new Rectangle(130, 20, 100, 20));
        p.add(form.cmbDivisione1, null);
        form.cmbDivisione3.setBounds(new Rectangle(240, 20, 100, 20));
        p.add(form.cmbDivisione3, null);
        form.cmbDivisione4.setBounds(new Rectangle(350, 20, 100, 20));
        p.add(form.cmbDivisione4, null);
        form.cmbDivisione5.setBounds(new Rectangle(460, 20, 95, 20));
        p.add(form.cmbDivisione5, null);
    }

    /**
     * Places the client radio at y 20 and the supplier radio at y 45, each with its label to the
     * right.
     */
    private void Indirizzi(GpsPanel p)
    {
        form.lblClienti.setBounds(new Rectangle(50, 20, 100, 20));
        p.add(form.lblClienti, null);
        form.lblFornitori.setBounds(new Rectangle(50, 45, 100, 20));
        p.add(form.lblFornitori, null);
        form.optClienti.setBounds(new Rectangle(20, 20, 20, 20));
        p.add(form.optClienti, null);
        form.optFornitori.setBounds(new Rectangle(20, 45, 20, 20));
        p.add(form.optFornitori, null);
    }

    /**
     * Gives the transit check tab its own layout. The header sits at y 20 with wider spacing than
     * AnnoFilialeOperatore and the sale dates at y 45. The Ter and Netti combos alternate from y
     * 70 to 145, and the two radios sit at y 170.
     */
    private void checkOperativoTransitorio(GpsPanel p)
    {

        form.lblAnno.setBounds(new Rectangle(600, 20, 80, 20));
        p.add(form.lblAnno, null);
        form.lblFiliale.setBounds(new Rectangle(20, 20, 120, 20));
        p.add(form.lblFiliale, null);
        form.lblOperatore.setBounds(new Rectangle(360, 20, 100, 20));
        p.add(form.lblOperatore, null);

        form.stxAnno.setBounds(new Rectangle(640, 20, 80, 20));
        p.add(form.stxAnno, null);
        form.cmbFiliale.setBounds(new Rectangle(150, 20, 200, 20));
        p.add(form.cmbFiliale, null);
        form.cmbOperatore.setBounds(new Rectangle(430, 20, 150, 20));
        p.add(form.cmbOperatore, null);

        form.lblDataVenditaDal.setBounds(new Rectangle(20, 45, 120, 20));
        p.add(form.lblDataVenditaDal, null);

        form.lblDataVenditaAl.setBounds(new Rectangle(260, 45, 60, 20));
        p.add(form.lblDataVenditaAl, null);

        form.sdaDataVenditaDal.setBounds(new Rectangle(150, 45, 100, 20));
        p.add(form.sdaDataVenditaDal, null);

        form.sdaDataVenditaAl.setBounds(new Rectangle(285, 45, 100, 20));
        p.add(form.sdaDataVenditaAl, null);

        form.lblFornitori74.setBounds(new Rectangle(20, 70, 100, 20));
        p.add(form.lblFornitori74, null);
        form.cmbFornitoreTer.setBounds(new Rectangle(150, 70, 400, 20));
        p.add(form.cmbFornitoreTer, null);

        form.lblFornitoriNetti.setBounds(new Rectangle(20, 95, 150, 20));
        p.add(form.lblFornitoriNetti, null);
        form.cmbFornitoreNetti.setBounds(new Rectangle(150, 95, 400, 20));
        p.add(form.cmbFornitoreNetti, null);

        form.lblNumeroPratica74.setBounds(new Rectangle(20, 120, 100, 20));
        p.add(form.lblNumeroPratica74, null);
        form.cmbNumeroPraticaTer.setBounds(new Rectangle(150, 120, 400, 20));
        p.add(form.cmbNumeroPraticaTer, null);

        form.lblNumeroPraticaNetti.setBounds(new Rectangle(20, 145, 150, 20));
        p.add(form.lblNumeroPraticaNetti, null);
        form.cmbNumeroPraticaNetti.setBounds(new Rectangle(150, 145, 400, 20));
        p.add(form.cmbNumeroPraticaNetti, null);

        form.optTransitori.setBounds(new Rectangle(20, 170, 20, 20));
        p.add(form.optTransitori, null);
        form.lblTransitori.setBounds(new Rectangle(50, 170, 300, 20));
        p.add(form.lblTransitori, null);

        form.optNettiTransitori.setBounds(new Rectangle(360, 170, 20, 20));
        p.add(form.optNettiTransitori, null);
        form.lblNettiTransitori.setBounds(new Rectangle(390, 170, 300, 20));
        p.add(form.lblNettiTransitori, null);


    }

    /**
     * Rebuilds the selected tab on each selection change. It turns off the required marks, clears
     * the engine's components and focuses the first field, then resets the three print buttons to
     * visible with only XLS enabled. Finally it places the shared controls on the new panel
     * through the layout helpers, taking them away from the tab that held them before.
     */
    class TabbedPaneChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            // When no tab is selected, getSelectedComponent returns null, the instanceof test
            // fails and nothing changes.
            if (form.tp.getSelectedComponent() instanceof JPanel)
            {
                eng.TurnOffRequired();
                eng.ClearComponents();
                eng.Focus(0);

                GpsPanel p = (GpsPanel)form.tp.getSelectedComponent();
                int idx = form.tp.getSelectedIndex();

                form.btnStampaXLS.setVisible(true);
                form.btnStampaPDF.setVisible(true);
                form.btnStampaRTF.setVisible(true);

                form.btnStampaXLS.setEnabled(true);
                form.btnStampaPDF.setEnabled(false);
                form.btnStampaRTF.setEnabled(false);

                switch (idx)
                {
                    case PROSPETTO_MENSILE:
                        anniPrecedenti(p);
                        ClienteFornitore(p, true, true, 0);
                        form.chkFatturatoVenditaSintetico.setBounds(new Rectangle(565, 70, 20, 20));
                        p.add(form.chkFatturatoVenditaSintetico, null);
                        // The same label is given a resource text on FATTURATO_TIPOLOGIA, so its
                        // text is set again on each entry to this tab.
                        form.lblFatturatoVenditaSintetico.setText("Dettaglio");
                        form.lblFatturatoVenditaSintetico.setBounds(new Rectangle(590, 70, 80, 20));
                        p.add(form.lblFatturatoVenditaSintetico, null);

                        form.chkVenduto.setBounds(new Rectangle(565, 95, 20, 20));
                        p.add(form.chkVenduto, null);
                        form.lblVenduto.setBounds(new Rectangle(590, 95, 80, 20));
                        p.add(form.lblVenduto, null);
                        // The measure checkboxes restart on each visit as enabled, with venduto
                        // checked and the other two clear. This matches the unchecked-detail
                        // branch in ValueChanged.
                        form.chkVenduto.setEnabled(true);
                        form.chkUtile.setEnabled(true);
                        form.chkRedditivita.setEnabled(true);
                        form.chkVenduto.setSelected(true);
                        form.chkUtile.setSelected(false);
                        form.chkRedditivita.setSelected(false);
                        form.chkUtile.setBounds(new Rectangle(565, 120, 20, 20));
                        p.add(form.chkUtile, null);
                        form.lblUtile.setBounds(new Rectangle(590, 120, 80, 20));
                        p.add(form.lblUtile, null);
                        form.chkRedditivita.setBounds(new Rectangle(565, 145, 20, 20));
                        p.add(form.chkRedditivita, null);
                        form.lblRedditivita.setBounds(new Rectangle(590, 145, 80, 20));
                        p.add(form.lblRedditivita, null);
                        break;

                    case VENDUTO:
                        AnnoFilialeOperatore(p);
                        VenditaPartenza(p, 0, true, true);
                        ClienteFornitore(p, true, true, 0);
                        break;

                    case FATTURATO_FORNITORE:
                        AnnoFilialeOperatore(p);
                        // With no client row shown, -25 moves the supplier row up to y 45. PDF and
                        // RTF are hidden, leaving only XLS.
                        ClienteFornitore(p, false, true, -25);
                        form.btnStampaPDF.setVisible(false);
                        form.btnStampaRTF.setVisible(false);
                        break;

                    case FATTURATO_CLIENTE:
                        AnnoFilialeOperatore(p);
                        ClienteFornitore(p, true, false, 0);
                        Passegero(p, 0);
                        // The client goes at y 45, the sale dates at y 70 and the passenger at y
                        // 95, with the two checkboxes at y 70 to the right of the dates. The VAT
                        // checkbox starts hidden and unchecked until ValueChanged sees client
                        // detail checked.
                        VenditaPartenza(p, -25, true, false);
                        form.chkDettaglioCliente.setBounds(new Rectangle(400, 70, 100, 20));
                        p.add(form.chkDettaglioCliente, null);
                        form.lblDettaglioCliente.setBounds(new Rectangle(430, 70, 70, 20));
                        p.add(form.lblDettaglioCliente, null);

                        form.chkEscludiPiva.setBounds(new Rectangle(510, 70, 180, 20));
                        p.add(form.chkEscludiPiva, null);
                        form.lblEscludiPiva.setBounds(new Rectangle(540, 70, 150, 20));
                        p.add(form.lblEscludiPiva, null);

                        form.chkDettaglioCliente.setSelected(false);
                        form.chkEscludiPiva.setSelected(false);
                        form.chkEscludiPiva.setVisible(false);
                        form.lblEscludiPiva.setVisible(false);

                        form.btnStampaPDF.setVisible(false);
                        form.btnStampaRTF.setVisible(false);
                        break;

                    case FATTURATO_TIPOLOGIA:
                        AnnoFilialeOperatore(p);
                        // The type combo takes y 45, so -25 moves the sale dates to y 70 and the
                        // departure dates to y 95.
                        VenditaPartenza(p, -25, true, true);
                        form.lblTipoPratica.setBounds(new Rectangle(20, 45, 120, 20));
                        p.add(form.lblTipoPratica, null);
                        form.cmbTipoPratica.setBounds(new Rectangle(130, 45, 400, 20));
                        p.add(form.cmbTipoPratica, null);
                        form.lblFatturatoVenditaSintetico.setText(getResource(131));
                        form.lblFatturatoVenditaSintetico.setBounds(new Rectangle(430, 70, 400, 20));
                        p.add(form.lblFatturatoVenditaSintetico, null);
                        form.chkFatturatoVenditaSintetico.setBounds(new Rectangle(400, 70, 400, 20));
                        p.add(form.chkFatturatoVenditaSintetico, null);
                        break;

                    case DIRITTI_AGENZIA:
                        AnnoFilialeOperatore(p);
                        break;

                    case VENDITE_PARTICOLARI:
                        AnnoFilialeOperatore(p);
                        ClienteFornitore(p, true, true, 0);
                        // The service row sits at y 95, ticket type at 120 and destination at 145.
                        // The dates follow from y 170, and the passenger field is at y 245.
                        TipiBiglietteria(p, 95);
                        form.lblTipoTicket.setBounds(new Rectangle(20, 120, 120, 20));
                        p.add(form.lblTipoTicket, null);
                        form.lblDestinazioneViaggio.setBounds(new Rectangle(20, 145, 120, 20));
                        p.add(form.lblDestinazioneViaggio, null);
                        form.cmbTipoTicket.setBounds(new Rectangle(130, 120, 400, 20));
                        p.add(form.cmbTipoTicket, null);
                        form.cmbDestinazioneViaggio.setBounds(new Rectangle(130, 145, 400, 20));
                        p.add(form.cmbDestinazioneViaggio, null);
                        VenditaPartenzaEmissione(p, 75, true, true, true);
                        Passegero(p, 150);
                        form.chkSoloElenco.setBounds(new Rectangle(565, 145, 20, 20));
                        p.add(form.chkSoloElenco, null);
                        form.lblSoloElenco.setBounds(new Rectangle(590, 145, 80, 20));
                        p.add(form.lblSoloElenco, null);
                        break;

                    case CODICE_STATISTICO:
                        AnnoFilialeOperatore(p);
                        // offSet -50 puts the sale dates at y 45 and the departure dates at y 70,
                        // freeing y 95 and 120 for practice type and statistical code.
                        VenditaPartenza(p, -50, true, true);
                        form.lblTipoPratica.setBounds(new Rectangle(20, 95, 100, 20));
                        p.add(form.lblTipoPratica, null);
                        form.cmbTipoPratica.setBounds(new Rectangle(130, 95, 250, 20));
                        p.add(form.cmbTipoPratica, null);
                        form.lblCodiceStatistico.setBounds(new Rectangle(20, 120, 100, 20));
                        p.add(form.lblCodiceStatistico, null);
                        form.cmbCodiceStatistico.setBounds(new Rectangle(130, 120, 250, 20));
                        p.add(form.cmbCodiceStatistico, null);
                        break;

                    case UTILE_CLIENTI_COMMERCIALI:
                        // Both client combos are reconfigured on every entry to this tab. The
                        // primary combo gets a ComboEvent built on the clientePrimario engine
                        // field, along with an empty filter. The passenger combo starts filtered
                        // to cliID=-1 until ValueChanged replaces the filter with the chosen
                        // client's idObj.
                        form.cmbClientePrimario.setEventManager(new ComboEvent(form.cmbClientePrimario, eng.getField("clientePrimario")));
                        form.cmbClientePrimario.SetModel(2, 0);
                        form.cmbClientePrimario.SetColumn(0, 350, "cliRagioneSociale");
                        form.cmbClientePrimario.SetColumn(1, 0, "idObj");
                        form.cmbClientePrimario.SetRecordID(1, "cliRagioneSociale", 100);
                        form.cmbClientePrimario.setPopupWidth(250);
                        form.cmbClientePrimario.setFilter("");

                        form.cmbClientePasseggero.SetModel(3,0);
                        form.cmbClientePasseggero.SetColumn(0,350,"pclCognomeNome");
                        form.cmbClientePasseggero.SetColumn(1,0,"cliID");
                        form.cmbClientePasseggero.SetColumn(2,0,"idObj");
                        form.cmbClientePasseggero.SetRecordID(36,"pclCognomeNome",100);
                        form.cmbClientePasseggero.setPopupWidth(250);
                        form.cmbClientePasseggero.setFilter("cliID=-1");

                        AnnoFilialeOperatore(p);
                        VenditaPartenza(p, 0, true, true);
                        ClienteCommerciale(p);
                        break;

                    case ESPOSIZIONE_CLIENTI:
                        // The year-only header leaves room at y 20 for the division row that
                        // DivisioniClienteEsposizione adds.
                        Anno(p);
                        ClienteFornitore(p, true, false, 0);
                        DivisioniClienteEsposizione(p);
                        EsposizioneCliente(p);
                        VenditaPartenzaScadenza(p, 0, true, true, true);
                        break;

                    case INDIRIZZI:
                        DivisioniCliente(p, true);
                        Indirizzi(p);
                        form.lblTipoEtichette.setBounds(new Rectangle(20, 245, 100, 20));
                        p.add(form.lblTipoEtichette, null);
                        form.cmbTipoEtichette.setBounds(new Rectangle(125, 220, 300, 20));
                        p.add(form.cmbTipoEtichette, null);

                        // cmbCap is configured here, then again inside SelectFornitoriClienti. The
                        // model, filter and popup width of 500 set there are the ones left in
                        // place.
                        form.cmbCap.SetModel(3, 2);
                        form.cmbCap.SetColumn(0, 80, "cap");
                        form.cmbCap.SetColumn(1, 100, "provincia");
                        form.cmbCap.SetColumn(2, 200, "citta");
                        form.cmbCap.SetRecordID(289, "citta", 100);
                        form.cmbCap.setFilter("captipo='C'");
                        form.cmbCap.setPopupWidth(400);
                        form.cmbCap.Activate();

                        // This tab reverses the default buttons: XLS is disabled and PDF enabled.
                        form.btnStampaXLS.setEnabled(false);
                        form.btnStampaPDF.setEnabled(true);
                        SelectFornitoriClienti(null);
                        break;

                    case PROVVIGGIONI_INCASSI_REDDITIVITA:
                        AnnoFilialeOperatore(p);
                        ClienteFornitore(p, true, false, 0);
                        form.btnStampaPDF.setVisible(false);
                        form.btnStampaRTF.setVisible(false);
                        break;

                    case MOVIMENTI_MANUALI_CASSA:
                        AnnoFilialeOperatore(p);
                        // The movement dates sit at y 55, directly under the header row.
                        form.lblDataMovimentoDal.setBounds(new Rectangle(20, 55, 120, 20));
                        p.add(form.lblDataMovimentoDal, null);
                        form.lblDataMovimentoAl.setBounds(new Rectangle(240, 55, 60, 20));
                        p.add(form.lblDataMovimentoAl, null);
                        form.sdaDataMovimentoDal.setBounds(new Rectangle(130, 55, 100, 20));
                        p.add(form.sdaDataMovimentoDal, null);
                        form.sdaDataMovimentoAl.setBounds(new Rectangle(265, 55, 100, 20));
                        p.add(form.sdaDataMovimentoAl, null);
                        // limita le date selezionabili all'anno impostato
                        form.sdaDataMovimentoDal.setSelectableDateRange(new SIU_Date(1,1,Integer.parseInt(form.stxAnno.getValue().toString())).getDate(),new SIU_Date(31,12,Integer.parseInt(form.stxAnno.getValue().toString())).getDate());
            				// The second picker gets the same range as the first. Both depend on
            				// stxAnno holding a value whose text Integer.parseInt accepts,
            				// otherwise this tab switch throws a NullPointerException or a
            				// NumberFormatException.
            				form.sdaDataMovimentoAl.setSelectableDateRange(new SIU_Date(1,1,Integer.parseInt(form.stxAnno.getValue().toString())).getDate(),new SIU_Date(31,12,Integer.parseInt(form.stxAnno.getValue().toString())).getDate());
                        break;

                    case TOTALI_VENDITE:
                        AnnoFilialeOperatore(p);
                        // Both date pairs overlap at y 45, with the cash combo at y 70 and the
                        // sale and collection radios at y 100.
                        VenditaIncasso(p, -50, true, true);
                        form.lblCassa.setBounds(new Rectangle(20, 70, 90, 20));
                        p.add(form.lblCassa, null);
                        form.cmbCassa.setBounds(new Rectangle(130, 70, 300, 20));
                        p.add(form.cmbCassa, null);
                        form.optVendita.setBounds(new Rectangle(20, 100, 25, 25));
                        p.add(form.optVendita, null);
                        form.lblVendita.setBounds(new Rectangle(50, 102, 90, 20));
                        p.add(form.lblVendita, null);
                        form.optIncassi.setBounds(new Rectangle(120, 100, 25, 25));
                        p.add(form.optIncassi, null);
                        form.lblIncassi.setBounds(new Rectangle(150, 102, 100, 20));
                        p.add(form.lblIncassi, null);
                        break;
                    case PAGAMENTO_FORNITORI:
                        AnnoFilialeOperatore(p);
                        VenditaPartenza(p, -50, true, false); // metto come estremi i periodi di registrazione
                        ClienteFornitore(p, false, true, 0);
                        break;
                    case CHECK_OPERATIVO_CONTABILE:
                        AnnoFilialeOperatore(p);
                        VenditaPartenza(p, -50, true, false); // metto come estremi i periodi di registrazione
                        // The practice combo sits at y 95, between the supplier row at y 70 and
                        // the checkbox block that starts at y 125.
                        form.lblNumeroPratica.setBounds(new Rectangle(20, 95, 100, 20));
                        p.add(form.lblNumeroPratica, null);
                        form.cmbNumeroPratica.setBounds(new Rectangle(130, 95, 400, 20));
                        p.add(form.cmbNumeroPratica, null);
                        ClienteFornitore(p, false, true, 0);
                        CheckOperativo(p, true, true, true, true, true);
                        break;

                    case CHECK_OPERATIVO_CONTABILE_TRANSITORI:
                        checkOperativoTransitorio(p);
                        break;

                    case VENDITE_SERVIZI_VARI:
                        AnnoFilialeOperatore(p);
                        // Combo Varie
                        form.lblTipoVarie.setBounds(new Rectangle(20, 50, 400, 20));
                        p.add(form.lblTipoVarie, null);
                        form.cmbTipoVarie.setBounds(new Rectangle(130, 50, 400, 20));
                        p.add(form.cmbTipoVarie, null);
                        // offSet -10 puts the sale dates at y 85 and the departure dates at y 110,
                        // below the type combo at y 50.
                        VenditaPartenza(p, -10, true, true);
                        break;

                    case COMMESSE:
                        AnnoFilialeOperatore(p);
                        // Combo Commessa
                        form.lblCommessa.setBounds(new Rectangle(20, 50, 400, 20));
                        p.add(form.lblCommessa, null);
                        form.cmbCommessa.setBounds(new Rectangle(130, 50, 400, 20));
                        p.add(form.cmbCommessa, null);

                        // Uses the same date placement as VENDITE_SERVIZI_VARI, under the job
                        // combo at y 50.
                        VenditaPartenza(p, -10, true, true);
                        break;

                    case STUDI_DI_SETTORE:
                        // This report filters only by year, which goes into slot 7.
                        Anno(p);
                        break;

                    case LISTAFORNITORICLIENTI:
                        // Uses the address layout without the label format combo, with a year
                        // header. The print buttons keep the default of XLS only.
                        Anno(p);
                        DivisioniCliente(p, true);
                        Indirizzi(p);

                        form.cmbCap.SetModel(3, 2);
                        form.cmbCap.SetColumn(0, 80, "cap");
                        form.cmbCap.SetColumn(1, 100, "provincia");
                        form.cmbCap.SetColumn(2, 200, "citta");
                        form.cmbCap.SetRecordID(289, "citta", 100);
                        form.cmbCap.setFilter("captipo='C'");
                        form.cmbCap.setPopupWidth(400);
                        form.cmbCap.Activate();

                        SelectFornitoriClienti(null);
                        break;
                }
            }
        }
    }

    /**
     * Combo event that clamps both cash-movement date pickers to 1 January through 31 December of
     * the year in stxAnno. When the year field or its value is null, it applies a fixed wide range
     * instead. The no-argument constructor casts null to ComboData to pick that superclass
     * constructor.
     */
    class CmbAnnoEvent extends ComboEvent
    {
        CmbAnnoEvent()
        {
            super((ComboData)null);
        }

        CmbAnnoEvent(ComboData cd)
        {
            super(cd);
        }

        public void ValueChanged(Object value)
        {
            if (form.stxAnno != null && form.stxAnno.getValue() != null)
            {
                form.sdaDataMovimentoDal.setSelectableDateRange(new SIU_Date(1,1,Integer.parseInt(form.stxAnno.getValue().toString())).getDate(),new SIU_Date(31,12,Integer.parseInt(form.stxAnno.getValue().toString())).getDate());
        				form.sdaDataMovimentoAl.setSelectableDateRange(new SIU_Date(1,1,Integer.parseInt(form.stxAnno.getValue().toString())).getDate(),new SIU_Date(31,12,Integer.parseInt(form.stxAnno.getValue().toString())).getDate());
            }
				else
            {
            		form.sdaDataMovimentoDal.setSelectableDateRange(new SIU_Date(1,1,1950).getDate(),new SIU_Date(31,12,2010).getDate());
            		form.sdaDataMovimentoAl.setSelectableDateRange(new SIU_Date(1,1,1950).getDate(),new SIU_Date(31,12,2010).getDate());

            }
        }
    }

    /**
     * Applies the clients or suppliers choice. It reconfigures cmbCap with filter captipo C or F
     * and enables either the client division row (1, 6, 8, 10 and its label) or the supplier row
     * (2, 7, 9, 11 and its label). The ItemEvent is never read, which is why the tab listener can
     * pass null. Switching radios fires it twice, once for deselection and once for selection, and
     * each run depends only on optClienti.
     */
    public void SelectFornitoriClienti(ItemEvent e)
    {
        form.cmbCap.SetModel(3,1);
        form.cmbCap.SetColumn(0,80,"cap");
        form.cmbCap.SetColumn(1,100,"provincia");
        form.cmbCap.SetColumn(2,200,"citta");
        form.cmbCap.SetRecordID(289,"citta",100);

        if (form.optClienti.isSelected())
        {
            form.lblDivisioniClienti1.setEnabled(true);
            form.lblDivisioniClienti2.setEnabled(false);
            form.cmbDivisione1.setEnabled(true);
            form.cmbDivisione2.setEnabled(false);
            form.cmbDivisione6.setEnabled(true);
            form.cmbDivisione7.setEnabled(false);
            form.cmbDivisione8.setEnabled(true);
            form.cmbDivisione9.setEnabled(false);
            form.cmbDivisione10.setEnabled(true);
            form.cmbDivisione11.setEnabled(false);
            form.cmbCap.setFilter("captipo='C'");
        }
        else
        {
            form.lblDivisioniClienti1.setEnabled(false);
            form.lblDivisioniClienti2.setEnabled(true);
            form.cmbDivisione1.setEnabled(false);
            form.cmbDivisione2.setEnabled(true);
            form.cmbDivisione6.setEnabled(false);
            form.cmbDivisione7.setEnabled(true);
            form.cmbDivisione8.setEnabled(false);
            form.cmbDivisione9.setEnabled(true);
            form.cmbDivisione10.setEnabled(false);
            form.cmbDivisione11.setEnabled(true);
            form.cmbCap.setFilter("captipo='F'");
        }

        form.cmbCap.setPopupWidth(500);
        form.cmbCap.Activate();
    }

    /**
     * Enables the practice and supplier combos and labels of the selected transit mode and
     * disables the other pair. If neither radio is selected, nothing changes. The event is not
     * read.
     */
    private void SelectTerNetti(ItemEvent e) {
        if (form.optTransitori.isSelected()) {
            form.cmbNumeroPraticaTer.setEnabled(true);
            form.cmbNumeroPraticaNetti.setEnabled(false);
            form.lblNumeroPratica74.setEnabled(true);
            form.lblNumeroPraticaNetti.setEnabled(false);
            form.cmbFornitoreTer.setEnabled(true);
            form.lblFornitori74.setEnabled(true);
            form.cmbFornitoreNetti.setEnabled(false);
            form.lblFornitoriNetti.setEnabled(false);

        }
        else if (form.optNettiTransitori.isSelected()) {
            form.cmbNumeroPraticaTer.setEnabled(false);
            form.cmbNumeroPraticaNetti.setEnabled(true);
            form.lblNumeroPratica74.setEnabled(false);
            form.lblNumeroPraticaNetti.setEnabled(true);
            form.cmbFornitoreTer.setEnabled(false);
            form.lblFornitori74.setEnabled(false);
            form.cmbFornitoreNetti.setEnabled(true);
            form.lblFornitoriNetti.setEnabled(true);

        }
    }

}
