/*
 * Binds a client-record form to a data engine. It registers each widget as a named engine field or
 * command, sets validators, opens the engine, then configures the lookup combos. An inner
 * EngineEvent subclass receives the engine's lifecycle callbacks (load, new, edit, save, delete,
 * value changes, commands) and keeps derived widgets in step. These are chiefly the accounting
 * combos and up to nine division combos, whose records travel alongside the main client record.
 * Division records from the last load are kept in rvDivisioni, index-aligned with the combos, and
 * reused on save. FormDefinition attaches that handler and fills the combo lists the callbacks
 * rely on.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;

import combo.ComboData;
import combo.ComboEvent;
import combo.ComboItem;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Holds the engine wiring and the state shared by its three inner classes: the focus verifier, the
 * engine event handler and the client search combo handler.
 */
public class boClienti extends boTemplate {

	/**
	 * Record ID that marks division records: AfterLoad picks them out of the loaded list by it,
	 * rdDivisioni is fetched with it, and getDivisioneRV stamps new division records with it.
	 */
	int RecIDDivisioni = 27;
	/**
	 * Field layout for division records. It stays null until AfterOpen calls getDivisioneRD, and
	 * both setDivisioni and getDivisioneRV look up the divID field ID through it.
	 */
	RecordDescriptorImpl rdDivisioni = null;
	/**
	 * Division records from the last load, in arrival order. Entry i belongs to division slot i,
	 * so a save overwrites the same record instead of adding one. Cleared on each load and on a
	 * new record.
	 */
	List rvDivisioni = new Vector();
	/**
	 * All nine division combos in order, filled by getComboDivisioniList during FormDefinition and
	 * used to enable or clear them as a group.
	 */
	List cmbsDivisioni = new Vector();

	fClienti form;
	/**
	 * Key of the current client, taken from the controls record in AfterLoad and from the saved
	 * record in AfterSave. The COMMISSIONI, FEE, PASSEGGERI and GRUPPI commands reload the record
	 * by it after saving.
	 */
	Integer cliID = null;


	public boClienti(fClienti parent) {
		super(parent);
		form = parent;

		form.setModuleName("ADV");

		// These IDs must be set before the Engine is built, because its constructor receives
		// RecIDControls and RecIDGrid.
		ResID = 126;
		RecIDGrid = -1;
		RecIDControls = 1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Protocol is created after the engine because it takes the engine's session ID; AfterSave
		// uses it to reload the client's ledger account.
		proto= new Protocol(eng.sessionID);
	}

	/**
	 * Declares the whole form to the engine in a fixed order: attach the handler, register fields
	 * and commands, set validators, open the engine, then configure the combos. The field names
	 * given here are the keys later used by getField, setFieldValidator and the ValueChanged
	 * branches.
	 */
	void FormDefinition() {

		// agganciamo la classe che gestisce gli eventi
		eng.AttachEvent(new EventManager());

		// Branch code and ID are filled by setDefaults from the main frame; the code is shown
		// read-only and the ID is hidden.
		eng.addField(form.stxCodiceFiliale, "filCodice", "GpsText");
		eng.setAlwaysDisabled("filCodice");
		eng.addField(form.snuIdFiliale, "filID", "GpsNumber");
		eng.setAlwaysHide("filID");
		
		// Dati Anagrafici
		eng.addField(form.cmbClienti, "cmbClienti", "ComboData");
		// The search combo is registered as a field too; its selections are handled by
		// ComboEventClienti, which loads the chosen client.
		eng.addField(form.scoCodiceCliente, "cliCodice", "OtsCode");
		eng.setAlwaysDisabled("cliCodice");
		
		eng.addField(form.cmbIntestazione, "intID", "ComboData");
		// Each NEW_* command opens an editor panel for the lookup beside it; the Command handler
		// maps the command names to panel names.
		eng.addCommand(form.btnNuovoIntestazione, "NEW_INT", "JButton");
		eng.addField(form.stxRagioneSociale, "cliRagioneSociale", "GpsText");
		eng.addField(form.stxIndirizzo, "cliIndirizzo", "GpsText");
		eng.addField(form.stxCap, "cliCAP", "GpsText");
		eng.addField(form.stxCitta, "cliCitta", "GpsText");
		eng.addField(form.stxProvincia, "cliProvincia", "GpsText");
		eng.addField(form.sdaDataNascita, "cliDataNascita", "GpsDate");
		eng.addField(form.cmbNazione, "nazID", "ComboData");
		eng.addCommand(form.btnNuovoNazione, "NEW_NAZIONE", "JButton");
		eng.addField(form.stxPassaporto, "cliPassaporto", "GpsText");
		eng.addField(form.scfCodiceFiscale, "cliCodiceFiscale", "OtsCF");
		eng.addField(form.spiPartitaIva, "cliPartitaIVA", "OtsPI");
		eng.addField(form.stxTelefono, "cliTelefono", "GpsText");
		eng.addField(form.stxCellulare, "cliCellulare", "GpsText");
		eng.addField(form.stxFax, "cliFax", "GpsText");
		eng.addField(form.chkClienteCommerciale, "cliClienteCommerciale", "OtsCheckBox");
		// codiceUnivoco and pa, together with cliProvincia and cliCAP, are cross-checked by
		// CheckBeforeSave against the nation code and rewritten by the nazID branch of
		// ValueChanged.
		eng.addField(form.stxCodiceUnivoco, "codiceUnivoco", "GpsText");
		eng.addField(form.stxIndirizzoPec, "indirizzoPec", "GpsText");
		eng.addField(form.chkPA, "pa", "OtsCheckBox");

		eng.addField(form.stxEMail, "cliEMail", "GpsText");
		eng.addField(form.stxInternet, "cliInternet", "GpsText");

		// Dati Commerciali
		eng.addField(form.cmbModalitaPagamento, "mpaID", "ComboData");
		eng.addCommand(form.btnNuovoTipoPagamento, "NEW_MPA", "JButton");
		eng.addField(form.cmbCondizioniPagamento, "cpaID", "ComboData");
		eng.addCommand(form.btnNuovoCondizionePagamento, "NEW_CPA", "JButton");
		eng.addField(form.cmbOverCommission, "ocoID", "ComboData");
		eng.addCommand(form.btnNuovoOverCommission, "NEW_OCO", "JButton");
		eng.addField(form.cmbEstrattoConto, "ecoID", "ComboData");

		// Hidden combo used only to count the client's passengers; ValueChanged refuses to clear
		// cliClienteCommerciale while it has entries.
		eng.addField(form.cmbPasseggeriClienteCommerciale, "passeggeriClienteCommerciale", "ComboData");
		eng.setAlwaysHide("passeggeriClienteCommerciale");

		eng.addCommand(form.btnNuovoEstrattoConto, "NEW_ECO", "JButton");
		// Each ledger side uses a mastro-conto combo, a read-only sottoconto field and the account
		// combo whose ID is the stored value (pcoIDCliente or pcoIDFornitore). ValueChanged and
		// AfterFillComponents keep the three in step.
		eng.addField(form.cmbMCClienteContabile, "mastroContoCliente", "ComboData");
		eng.addField(form.stxSCClienteContabile, "sottocontoCliente", "GpsText");
		eng.setAlwaysDisabled("sottocontoCliente");
		eng.addField(form.cmbClienteContabile, "pcoIDCliente", "ComboData");
		eng.addField(form.cmbMCFornitoreContabile, "mastroContoFornitore", "ComboData");
		eng.addField(form.stxSCFornitoreContabile, "sottocontoFornitore", "GpsText");
		eng.setAlwaysDisabled("sottocontoFornitore");
		eng.addField(form.cmbFornitoreContabile, "pcoIDFornitore", "ComboData");

		// Divisioni
		eng.addField(form.cmbDivisioni1, "div1", "ComboData");
		// Besides being engine fields, the division combo values are also turned into separate
		// division records by getDivisioni before each save.
		eng.addField(form.cmbDivisioni2, "div2", "ComboData");
		eng.addField(form.cmbDivisioni3, "div3", "ComboData");
		eng.addField(form.cmbDivisioni4, "div4", "ComboData");
		eng.addField(form.cmbDivisioni5, "div5", "ComboData");
		eng.addField(form.cmbDivisioni6, "div6", "ComboData");
		eng.addField(form.cmbDivisioni7, "div7", "ComboData");
		eng.addField(form.cmbDivisioni8, "div8", "ComboData");
		eng.addField(form.cmbDivisioni9, "div9", "ComboData");
		eng.addCommand(form.btnNuovoDivisioni, "NEW_DIV", "JButton");

		//Dati Default Contabili
		eng.addField(form.stxCodiceDC, "codiceDC", "GpsText");
		// Read-only copies of code and name shown on the accounting page; ComboEventClienti fills
		// them when a client is picked from the search combo.
		eng.setAlwaysDisabled("codiceDC");
		eng.addField(form.stxRagioneSocialeDC, "ragioneSocialeDC", "GpsText");
		eng.setAlwaysDisabled("ragioneSocialeDC");
		eng.addField(form.snuMassimoCredito, "cliMassimoCredito", "GpsNumber");
		eng.addField(form.chkGestioneEC, "gestec", "OtsCheckBox");

		eng.addField(form.cmbBanche, "cliIdBanca", "ComboData");
		eng.addCommand(form.btnBanche, "BANCHE", "JButton");
		
		eng.addField(form.cmbAgente, "ageID", "ComboData");
		
		eng.addField(form.cmbCentroCosto, "ccoID", "ComboData");
		eng.addField(form.cmbContropartitaCosti, "pcoIDCosti", "ComboData");
		eng.addField(form.cmbContropartitaRicavi, "pcoIDRicavi", "ComboData");
		
		eng.addField(form.cmbRaggruppamentoClienti, "rclID", "ComboData");

		eng.addField(form.stxDicituraEC, "cliDicituraEC", "OtsTextArea");
		eng.addField(form.stxNote, "cliNote", "OtsTextArea");
		// Hidden flag; AfterEdit reads it to mark both title bars in red when it is set.
		eng.addField(form.contabilizzato, "contabilizzato", "OtsCheckBox");
		eng.addField(form.chkSplitPayment, "splitPayment", "OtsCheckBox");
		eng.setAlwaysHide("contabilizzato");
		// Buttons
		eng.addCommand(form.btnCommissioni, "COMMISSIONI", "JButton");
		eng.addCommand(form.btnFEE, "FEE", "JButton");
		eng.addCommand(form.btnPasseggeri, "PASSEGGERI_CLIENTE_COMMERCIALE", "JButton");
		eng.addCommand(form.btnGruppiFamiliari, "GRUPPI_FAMILIARI", "JButton");
		eng.addCommand(form.btnDatiContabilita, "DATI_CONTABILITA", "JButton");
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		// Of the accounting-page buttons, Command handles DATI_CONTABILITA and EXIT_CONTABILITA,
		// switching pages through setFirstPageEnabled; CANCEL_CONTABILITA has no branch there.
		eng.addCommand(form.btnAnnullaContabilita, "CANCEL_CONTABILITA", "JButton");
		eng.addCommand(form.btnSalvaContabilita, "EXIT_CONTABILITA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		
		eng.setFieldAutoCode("cliCodice", false);

		// setto i validatori
		eng.setFieldValidator("filID", "R");
		// The rule strings are interpreted by the engine. The cross-field rules for Italian and
		// foreign clients are not expressed here but in CheckBeforeSave.
		eng.setFieldValidator("cliCodice", "C|5|U|O");
		eng.setFieldValidator("cliRagioneSociale", "S|99|X|R|A");
		eng.setFieldValidator("codiceUnivoco", "S|7|X|O");
		eng.setFieldValidator("cliIndirizzo", "S|50|X|O|A");
		eng.setFieldValidator("cliCAP", "S|5|X|O");
		eng.setFieldValidator("cliCitta", "S|50|X|O|A");
		eng.setFieldValidator("cliProvincia", "S|2|U|O");
		eng.setFieldValidator("cliDataNascita", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("cliCodiceFiscale", "O");
		eng.setFieldValidator("cliPartitaIVA", "O");
		eng.setFieldValidator("cliTelefono", "S|25|X|O");
		eng.setFieldValidator("cliCellulare", "S|25|X|O");
		eng.setFieldValidator("cliFax", "S|25|X|O");
		eng.setFieldValidator("cliEMail", "S|50|M|O");
		eng.setFieldValidator("cliInternet", "S|50|W|O");
		eng.setFieldValidator("nazID", "R");

		
		eng.setFieldValidator("mpaID", "O");

		
		eng.setFieldValidator("cpaID", "O");

		
		eng.setFieldValidator("ocoID", "O");
		eng.setFieldValidator("ecoID", "O");
		eng.setFieldValidator("pcoIDCliente", "O");
		eng.setFieldValidator("pcoIDFornitore", "O");
		eng.setFieldValidator("cliMassimoCredito", "N|##0.00|O");
		eng.setFieldValidator("gestec", "O");

		
		eng.setFieldValidator("ageID", "O");

		
		eng.setFieldValidator("ccoID", "O");

		eng.setFieldValidator("pcoIDCosti", "O");
		eng.setFieldValidator("pcoIDRicavi", "O");
		
		
		eng.setFieldValidator("rclID", "O");

		
		eng.setFieldValidator("cliDicituraEC", "S|-1|X|O");
		eng.setFieldValidator("cliNote", "S|-1|X|O");

		// The Open call that follows closes the field declarations. Every combo configured below
		// is set up only after the engine is open.
		eng.SetFormName("Cliente");

		// apro il record set
		eng.Open();

		// Imposto la combo delle intestazioni
		form.cmbIntestazione.SetModel(2, 0);
		form.cmbIntestazione.SetColumn(0, 400, "intDescrizione");
		// Column 1 holds intDefault; setDefaults selects the row whose value there is "true".
		form.cmbIntestazione.SetColumn(1, 0, "intDefault");
		form.cmbIntestazione.SetRecordID(32, "intDescrizione", 100);
		form.cmbIntestazione.setPopupWidth(230);
		form.cmbIntestazione.Activate();

		// Imposto la combo clienti
		form.cmbClienti.SetModel(2, 1);
		// Picking a row here triggers ComboEventClienti.ValueChanged, which loads that client and
		// enters edit mode.
		form.cmbClienti.SetColumn(0, 15, "cliCodice");
		form.cmbClienti.SetColumn(1, 40, "cliRagioneSociale");
		form.cmbClienti.SetRecordID(1, "cliRagioneSociale", 100);
		form.cmbClienti.setEventManager(new ComboEventClienti(form.cmbClienti));
		form.cmbClienti.Activate();

		// Imposto la combo delle nazioni
		form.cmbNazione.SetModel(5, 1);
		// Column 0 (nazCodice) is the value compared with "IT" in CheckBeforeSave and in the nazID
		// branch of ValueChanged.
		form.cmbNazione.SetColumn(0, 50, "nazCodice");
		form.cmbNazione.SetColumn(1, 170, "nazDescrizione");
		form.cmbNazione.SetColumn(2, 0, "nazNazionalita");
		form.cmbNazione.SetColumn(3, 0, "nazId");
		form.cmbNazione.SetColumn(4, 0, "nazStato");
		form.cmbNazione.SetRecordID(0, "nazDescrizione", 100);
		form.cmbNazione.setNewButton(eng.getCommand("NEW_NAZIONE"));
		form.cmbNazione.Activate();

		// imposto la combo delle condizioni di pagamento
		form.cmbCondizioniPagamento.SetModel(2, 1);
		form.cmbCondizioniPagamento.SetColumn(0, 15, "cpaCodice");
		form.cmbCondizioniPagamento.SetColumn(1, 40, "cpaDescrizione");
		form.cmbCondizioniPagamento.SetRecordID(18, "cpaDescrizione", 100);
		form.cmbCondizioniPagamento.setNewButton(eng.getCommand("NEW_CPA"));
		form.cmbCondizioniPagamento.setPopupWidth(300);
		form.cmbCondizioniPagamento.Activate();

		// imposto la combo delle modalità di pagamento
		form.cmbModalitaPagamento.SetModel(2, 1);
		form.cmbModalitaPagamento.SetColumn(0, 15, "mpaCodice");
		form.cmbModalitaPagamento.SetColumn(1, 40, "mpaDescrizione");
		form.cmbModalitaPagamento.SetRecordID(19, "mpaDescrizione", 100);
		form.cmbModalitaPagamento.setNewButton(eng.getCommand("NEW_MPA"));
		form.cmbModalitaPagamento.setPopupWidth(400);
		form.cmbModalitaPagamento.Activate();

		// imposto la combo delle over commission
		form.cmbOverCommission.SetModel(2, 1);
		form.cmbOverCommission.SetColumn(0, 15, "ocoCodice");
		form.cmbOverCommission.SetColumn(1, 40, "ocoDescrizione");
		form.cmbOverCommission.SetRecordID(8, "ocoDescrizione", 100);
		form.cmbOverCommission.setNewButton(eng.getCommand("NEW_OCO"));
		form.cmbOverCommission.setPopupWidth(400);
		form.cmbOverCommission.Activate();

		// imposto la combo degli estratti conto
		form.cmbEstrattoConto.SetModel(2, 1);
		form.cmbEstrattoConto.SetColumn(0, 15, "ecoCodice");
		form.cmbEstrattoConto.SetColumn(1, 40, "ecoDescrizione");
		form.cmbEstrattoConto.SetRecordID(4, "ecoDescrizione", 100);
		form.cmbEstrattoConto.setNewButton(eng.getCommand("NEW_ECO"));
		form.cmbEstrattoConto.setPopupWidth(180);
		form.cmbEstrattoConto.Activate();

		//Passeggeri Clienti Commerciale
		form.cmbPasseggeriClienteCommerciale.SetModel(2, 1);
		form.cmbPasseggeriClienteCommerciale.SetColumn(0, 15, "pclCodice");
		form.cmbPasseggeriClienteCommerciale.SetColumn(1, 40, "CognomeNome");
		form.cmbPasseggeriClienteCommerciale.SetRecordID(35, "CognomeNome", 100);
		// The initial filter uses cliID=-1, the same value aggiornaComboPasseggeriCliente uses
		// outside edit mode. That method replaces the filter with the current key when editing.
		form.cmbPasseggeriClienteCommerciale.setFilter("cliID=-1 AND pclTipo='D'");
		form.cmbPasseggeriClienteCommerciale.Activate();

		// Imposto la combo delle Divisioni
		getComboDivisioniList();

		// Dati Contabili 1
		form.cmbMCClienteContabile.setFull(true);
		// Column 0 (idObj) is the account ID read by the mastroContoCliente branch of
		// ValueChanged. Column 3 (pcoClienteFornitore) decides there whether the supplier side is
		// enabled, which happens only for "CA".
		form.cmbMCClienteContabile.SetModel(4, 1);
		form.cmbMCClienteContabile.SetColumn(0, 0, "idObj");
		form.cmbMCClienteContabile.SetColumn(1, 15, "MastroConto");
		form.cmbMCClienteContabile.SetColumn(2, 40, "pcoDescrizione");
		form.cmbMCClienteContabile.SetColumn(3, 0, "pcoClienteFornitore");
		form.cmbMCClienteContabile.SetRecordID(33, "MastroConto", 55);
		form.cmbMCClienteContabile.setEventManager(new ComboEvent(form.cmbMCClienteContabile,eng.getField("mastroContoCliente")));
		form.cmbMCClienteContabile.setPopupWidth(400);
		// Only rows with a conto and an empty or all-zero sottoconto qualify, that is mastro-level
		// entries of type CL or CA.
		form.cmbMCClienteContabile.setFilter("(pcoClienteFornitore = 'CL' OR pcoClienteFornitore = 'CA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbMCClienteContabile.Activate();

		form.cmbMCFornitoreContabile.setFull(true);
		// Only three columns: unlike the client mastro combo there is no pcoClienteFornitore
		// column, and the supplier branch of ValueChanged reads no type.
		form.cmbMCFornitoreContabile.SetModel(3, 1);
		form.cmbMCFornitoreContabile.SetColumn(0, 0, "idObj");
		form.cmbMCFornitoreContabile.SetColumn(1, 15, "MastroConto");
		form.cmbMCFornitoreContabile.SetColumn(2, 40, "pcoDescrizione");
		form.cmbMCFornitoreContabile.SetRecordID(33, "MastroConto", 55);
		form.cmbMCFornitoreContabile.setEventManager(new ComboEvent(form.cmbMCFornitoreContabile,eng.getField("mastroContoFornitore")));
		form.cmbMCFornitoreContabile.setPopupWidth(400);
		form.cmbMCFornitoreContabile.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbMCFornitoreContabile.Activate();

		form.cmbClienteContabile.setFull(true);
		// Column 1 (MastroConto) and column 2 (pcoSottoconto) are read back by AfterFillComponents
		// and ValueChanged. They select the matching mastro row and fill the sottoconto text
		// field.
		form.cmbClienteContabile.SetModel(4, 0);
		form.cmbClienteContabile.SetColumn(0, 200, "pcoDescrizione");
		form.cmbClienteContabile.SetColumn(1, 30, "MastroConto");
		form.cmbClienteContabile.SetColumn(2, 30, "pcoSottoconto");
		form.cmbClienteContabile.SetColumn(3, 0, "idObj");
		form.cmbClienteContabile.SetRecordID(33, "pcoDescrizione", 260);
		form.cmbClienteContabile.setEventManager(new ComboEvent(form.cmbClienteContabile, eng.getField("pcoIDCliente")));
		// Opposite of the mastro filter: only rows with a real sottoconto, so these are the
		// account-level entries of type CL or CA.
		form.cmbClienteContabile.setFilter("(pcoClienteFornitore = 'CL' OR pcoClienteFornitore = 'CA') AND NOT (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbClienteContabile.Activate();

		form.cmbFornitoreContabile.setFull(true);
		form.cmbFornitoreContabile.SetModel(4, 0);
		form.cmbFornitoreContabile.SetColumn(0, 200, "pcoDescrizione");
		form.cmbFornitoreContabile.SetColumn(1, 30, "MastroConto");
		form.cmbFornitoreContabile.SetColumn(2, 30, "pcoSottoconto");
		form.cmbFornitoreContabile.SetColumn(3, 0, "idObj");
		form.cmbFornitoreContabile.SetRecordID(33, "pcoDescrizione", 260);
		form.cmbFornitoreContabile.setEventManager(new ComboEvent(form.cmbFornitoreContabile, eng.getField("pcoIDFornitore")));
		form.cmbFornitoreContabile.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbFornitoreContabile.Activate();

		//Combo ContropartitaRicavi
		Vector cmbsPianoConti = new Vector(); 
		// cmbContropartitaRicavi is only linked to the costs combo here and gets no set-up of its
		// own in this method.
		cmbsPianoConti.add(form.cmbContropartitaRicavi);

		form.cmbContropartitaCosti.SetModel(4, 3);
		form.cmbContropartitaCosti.SetColumn(0, 0, "idObj");
		form.cmbContropartitaCosti.SetColumn(1, 15, "MastroConto");
		form.cmbContropartitaCosti.SetColumn(2, 15, "pcoSottoconto");
		form.cmbContropartitaCosti.SetColumn(3, 40, "pcoDescrizione");
		form.cmbContropartitaCosti.SetRecordID(33, "pcoDescrizione", 70);
		form.cmbContropartitaCosti.setLinkedCombos(cmbsPianoConti);
		form.cmbContropartitaCosti.setFilter("pcoClienteFornitore = 'ST'"+"AND NOT (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbContropartitaCosti.Activate();

		// Dati Contabili 2
		List cmbsDivisioni = new Vector();
		// Local list, distinct from the field of the same name, holding combos 2 to 9 only. It
		// becomes cmbDivisioni1's linked combos, so getLinkedCombos().get(i - 1) in setDivisioni
		// and getDivisioneRV gives combo i+1 for division slot i.
		cmbsDivisioni.add(form.cmbDivisioni2);
		cmbsDivisioni.add(form.cmbDivisioni3);
		cmbsDivisioni.add(form.cmbDivisioni4);
		cmbsDivisioni.add(form.cmbDivisioni5);
		cmbsDivisioni.add(form.cmbDivisioni6);
		cmbsDivisioni.add(form.cmbDivisioni7);
		cmbsDivisioni.add(form.cmbDivisioni8);
		cmbsDivisioni.add(form.cmbDivisioni9);
		form.cmbDivisioni1.SetModel(2, 0);
		form.cmbDivisioni1.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni1.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni1.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni1.setPopupWidth(250);
		form.cmbDivisioni1.setLinkedCombos(cmbsDivisioni);
		form.cmbDivisioni1.Activate();

		//Banche
		form.cmbDivisioni9.setNewButton(eng.getCommand("NEW_DIV"));
		// The bank combo's filter is narrowed to the loaded client in AfterLoad, and its
		// new-button opens the bank editor for this client.
		form.cmbBanche.SetModel(3, 0);
		form.cmbBanche.SetColumn(0, 190, "banNome");
		form.cmbBanche.SetColumn(1, 70, "banCitta");
		form.cmbBanche.SetColumn(2, 140, "banIndirizzo");
		form.cmbBanche.SetRecordID(244, "banNome", 100);
		form.cmbBanche.setPopupWidth(510);
		form.cmbBanche.setNewButton(eng.getCommand("BANCHE"));

		// Agente
		form.cmbAgente.SetModel(2, 1);
		form.cmbAgente.SetColumn(0, 50, "ageCodice");
		form.cmbAgente.SetColumn(1, 350, "ageDescrizione");
		form.cmbAgente.SetRecordID(34, "ageDescrizione", 100);
		form.cmbAgente.setPopupWidth(630);
		form.cmbAgente.Activate();
		
		// Centro di Costo
		form.cmbCentroCosto.SetModel(2, 1);
		form.cmbCentroCosto.SetColumn(0, 50, "ccoCodice");
		form.cmbCentroCosto.SetColumn(1, 350, "ccoDescrizione");
		form.cmbCentroCosto.SetRecordID(48, "ccoDescrizione", 100);
		form.cmbCentroCosto.setPopupWidth(630);
		form.cmbCentroCosto.Activate();
		
		
		((JTextField) form.cmbMCClienteContabile.getEditor().getEditorComponent()).setInputVerifier(new FormClientiInputVerifier());

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Installed on the text editor of the client mastro-conto combo. While that combo has no
	 * value, focus cannot leave the editor and a message is shown on every attempt; any other
	 * component always passes.
	 */
	class FormClientiInputVerifier extends InputVerifier{

		@Override
		public boolean shouldYieldFocus(JComponent input) {
			return verify(input);
		}

		@Override
		public boolean verify(JComponent input) {
			// Compares against the editor component itself, the same one the verifier is installed
			// on in FormDefinition.
			if (input.equals(form.cmbMCClienteContabile.getEditor().getEditorComponent())){
				if (form.cmbMCClienteContabile.getValue()==null){
					javax.swing.JOptionPane.showMessageDialog(form,getResource("MASTRO_CONTO_CLIENTE_VUOTO"));
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Receives the engine callbacks and keeps derived widgets consistent. The setting flag marks
	 * programmatic updates to linked combos so ValueChanged does not react to its own changes.
	 */
	class EventManager extends EngineEvent {

		/**
		 * True while AfterFillComponents or a ValueChanged branch is copying values between linked
		 * combos. The pcoID, mastroConto and cliClienteCommerciale branches are skipped while it
		 * is set.
		 */
		boolean setting = false;

		public boolean ConfirmDelete() {
			// Returns true only for Yes; No or closing the dialog refuse the delete.
			int r = javax.swing.JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,javax.swing.JOptionPane.YES_NO_OPTION);
			if (r == javax.swing.JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		public void AfterOpen() {
			// Loads the division record layout once the engine is open; getDivisioneRV and
			// setDivisioni dereference rdDivisioni without a null check.
			getDivisioneRD();
		}

		/**
		 * Runs two checks before saving. First, if no client account is chosen but the mastro
		 * conto equals the first item of its list (the default setDefaults picks), the user must
		 * confirm using it. Second, nation-dependent fields are validated and all problems are
		 * gathered into one prompt.
		 */
		public boolean CheckBeforeSave() {

			if (form.cmbClienteContabile.getValue()==null) {
				Integer value = (Integer) form.cmbMCClienteContabile.getValue();
				if (value != null){
					// Item 0 of the mastro combo is taken as the default. This throws if the list
					// is empty; a blank first id means there is no default.
					String defaultId=((ComboItem)form.cmbMCClienteContabile.getItemAt(0)).getData()[0];
					// A first item with an empty ID gives a null default, which never equals the
					// non-null value, so no prompt appears.
					Integer defaultValue=defaultId.length()>0?Integer.valueOf(defaultId):null;
					if (value.equals(defaultValue)) {
						String message=getResource("UTILIZZARE_MASTROCONTO_DEFAULT");
						// Column 2 of this combo is pcoDescrizione; it replaces the <p1> marker in
						// the resource text.
						String mastroConto=form.cmbMCClienteContabile.getColumnValue(2);
						message=message.replaceAll("<p1>", mastroConto);

						// The default option set includes Cancel. Only No and Cancel clear the
						// mastro, refocus it and block the save; Yes or closing the dialog keeps
						// the default and continues.
						int r = javax.swing.JOptionPane.showConfirmDialog(fMain.frame,message);
						if ((r == javax.swing.JOptionPane.NO_OPTION)||(r == javax.swing.JOptionPane.CANCEL_OPTION)) {
							form.cmbMCClienteContabile.setValue(null);
							eng.Focus(eng.getField("mastroContoCliente").getFocusOrder());
							return false;
						}
					}
				}
			}

			String error = "";
			String prov = form.stxProvincia.getText();
			String cap = form.stxCap.getText();
			String cduni = form.stxCodiceUnivoco.getText();
			String cf = (String) form.scfCodiceFiscale.getValue();
			String piva = (String) form.spiPartitaIva.getValue();
			// The nation code is cached in codicenazione by the nazID branch of ValueChanged; when
			// it is empty it is read from column 0 of the nation combo.
			if ( isEmpty(codicenazione) ) codicenazione = form.cmbNazione.getColumnValue(0);
			boolean pa = form.chkPA.isSelected();
			if ( isEmpty(codicenazione) ) {
				error += "Nazione non impostata\n";
			}
			else if ( codicenazione.equals("IT")) {
				if ( isEmpty( prov ) || prov.equals("EE") ) {
					error += "Codice Provincia non valido su soggetto italiano\n";
				}
				if ( isEmpty( cap ) || cap.equals("00000") || cap.length() != 5 ) {
					error += "CAP non valido su soggetto italiano\n";
				}
				// For a public administration the code must be 6 characters, otherwise 7, and
				// "XXXXXXX" is always rejected for an Italian subject. For example, pa checked
				// with "ABC1234" fails on length.
				if ( isEmpty( cduni ) || cduni.equals("XXXXXXX") || (pa ? cduni.length()!=6 : cduni.length()!=7 ) ) {
					
					error += "Codice univoco non valido su soggetto italiano" + (pa ? " publica amministrazione" : "" ) + "\n";
				}
				if ( isEmpty( cf ) && isEmpty(piva) ) {
					error += "Codice fiscale e Partita Iva non presenti almeno uno dei due deve essere valorizzato\n";
				}
			}
			else {
				// Foreign subjects must carry exactly the fixed values the nazID branch fills in:
				// province EE, CAP 00000 and univoco XXXXXXX. The pa flag must also be off.
				if ( isEmpty( prov ) || !prov.equals("EE") ) {
					error += "Codice Provincia non valido su soggetto estero\n";
				}
				if ( isEmpty( cap ) || !cap.equals("00000") || cap.length() != 5 ) {
					error += "CAP non valido su soggetto estero\n";
				}
				if ( isEmpty( cduni ) || !cduni.equals("XXXXXXX") || cduni.length() != 7 || pa ) {
					error += "Codice univoco non valido su soggetto estero " + (pa ? " publica amministrazione" : "" ) + "\n";
				}
				if ( isEmpty( cf ) && isEmpty(piva) ) {
					error += "Codice fiscale e Partita Iva non presenti almeno uno dei due deve essere valorizzato\n";
				}
				// With province EE the codice fiscale must stay empty, and the partita IVA becomes
				// mandatory.
				if ( !isEmpty( cf ) && prov.equals("EE") ) {
					error += "Codice fiscale non permesso su soggetto estero lasciare il campo vuoto\n";
				}
				if ( isEmpty(piva) && prov.equals("EE") ) {
					error += "ParitaIva obligatoria su soggetto estero\n\tSe soggetto nella comunità EU inserire iva comunitaria\n\tIn alternativa inserire 11 volte 9\n";	
				}
			}

			// Problems do not block saving outright; the user may confirm and save incomplete
			// data.
			if ( !isEmpty(error) ) {
				error += "\nPremi OK per confermare\nIn questo caso ricordati che non potrai emettere la fattura\nsenza prima complettare i dati.";
				int r = JOptionPane.showConfirmDialog(form, error, fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				// The dialog offers Yes/No, and OK_OPTION and YES_OPTION are both 0 in Swing, so
				// Yes saves. This early return also skips the payment-condition default applied
				// below.
				if (r == JOptionPane.OK_OPTION) {
					return true;
				}
				else {
					return false;
				}
			}
			// Reached only when no problems were found; an empty payment condition is then set to
			// 3.
			ComboData cmb = form.cmbCondizioniPagamento;
			if ( cmb.getValue() == null )
				cmb.setValue(3);
			return true;
		}

		public void BeforeSave(Object rvs) {
			// In new mode the server duplicate check runs first; it only shows messages, and its
			// result does not stop the save. Division records are then appended to the list the
			// engine will save.
			if (eng.getMode() == 'N') controlliCliente();
			getDivisioni((List) rvs);
		}

		/**
		 * result carries the loaded records at data index 2. Division records go to rvDivisioni in
		 * arrival order. The controls record supplies cliID, which also filters the bank combo to
		 * this client, and setDivisioni then shows the divisions.
		 */
		public void AfterLoad(Object result) {
			if (result==null)return;
			rvDivisioni.clear();
			List rvs = (List) ((CommandResult) result).data.get(2);
			Iterator it = rvs.iterator();
			while (it.hasNext()) {
				RecordValue rv = (RecordValue) it.next();
				if (rv.getNRecordID().intValue() == RecIDDivisioni)
					rvDivisioni.add(rv);
				else if (rv.getNRecordID().intValue() == RecIDControls){
					// The key field ID comes from the controls record descriptor, the same lookup
					// AfterSave uses.
					cliID = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;

					form.cmbBanche.setFilter("cliId="+cliID);
				}
			}
			setDivisioni();
		}

		public void AfterClearComponents() {
			// Clearing all nine division combos keeps a previous client's divisions off the
			// emptied form.
			clearComboDivisioni();
		}

		public void AfterCancel() {
			// Disabilito i pulsanti di ricerca dati
			setButtonsEnabled(false);
		}

		/**
		 * Enables the action buttons and lets only super admins edit the client ledger combos. It
		 * always locks the supplier ledger controls and refreshes the passenger filter for the
		 * current key.
		 */
		public void AfterEdit() {
			setButtonsEnabled(true);
			// Abilito i campi riservati al SA/Admin
			if (fMain.frame.isSuperAdmin()) {
				form.cmbClienteContabile.setEnabled(true);
				form.cmbMCClienteContabile.setEnabled(true);
			}
			else {
				form.cmbClienteContabile.setEnabled(false);
				form.cmbMCClienteContabile.setEnabled(false);
			}
			// The supplier side is locked here; only the mastroContoCliente branch of ValueChanged
			// unlocks it, when the chosen mastro has type CA.
			form.stxSCClienteContabile.setEnabled(false);
			form.cmbFornitoreContabile.setEnabled(false);
			form.cmbMCFornitoreContabile.setEnabled(false);
			form.stxSCFornitoreContabile.setEnabled(false);
			//Aggiorno il filtro della combo 
			aggiornaComboPasseggeriCliente();

			// Imposto il valore di default per la nazione, se è vuoto (= 1)
			if (form.cmbNazione.getValue() == null)
				form.cmbNazione.setValue(1);

			// A set contabilizzato flag appends a suffix to the resource title and tints both
			// title bars red.
			if(form.contabilizzato.isSelected()){
				form.titleBar1.setTitolo(getResource(99)+" - "+"Contab.");
				form.titleBar1.setTitoloForeground(new javax.swing.plaf.ColorUIResource(255, 0, 0));

				form.titleBar2.setTitolo(getResource(99)+" - "+"Contab.");
				form.titleBar2.setTitoloForeground(new javax.swing.plaf.ColorUIResource(255, 0, 0));
			}
		}

		/**
		 * After the engine fills the widgets from a record, the mastro combos and sottoconto
		 * fields are derived from the selected accounts. For example, an account row with
		 * MastroConto 12 and sottoconto 00034 selects the mastro row whose column 1 is 12 and
		 * shows 00034. The finally block resets the flag even if a lookup throws, so ValueChanged
		 * is not left muted.
		 */
		public void AfterFillComponents() {

			setting = true;

			try{
				if (form.cmbClienteContabile.getValue()!=null) {
					String mastroconto = form.cmbClienteContabile.getColumnValue(1);
					form.cmbMCClienteContabile.setValueByColumn(1, mastroconto);
					form.stxSCClienteContabile.setText(form.cmbClienteContabile.getColumnValue(2));
				}

				if (form.cmbFornitoreContabile.getValue()!=null) {
					String mastroconto = form.cmbFornitoreContabile.getColumnValue(1);
					form.cmbMCFornitoreContabile.setValueByColumn(1, mastroconto);
					form.stxSCFornitoreContabile.setText(form.cmbFornitoreContabile.getColumnValue(2));
				}
			}finally {
			setting = false;
		}
		}

		public void setDefaults() {
			// imposto il default della filiale
			form.snuIdFiliale.setValue(fMain.frame.getFilialeID());
			form.stxCodiceFiliale.setValue(fMain.frame.getDatiFiliale("filCodice"));
			// imposto il valore di default per l'intestazione
			form.cmbIntestazione.setValueByColumn(1, "true");
			// imposto il valore di default per la condizione di pagamento
			form.cmbCondizioniPagamento.setValue(fMain.frame.getDatiAzienda("cpaIDDefaultClienti"));
			// imposto il valore di default per il mastro conto cliente
			int cnt = form.cmbMCClienteContabile.getItemCount();
			// Selects the first mastro item as the default; CheckBeforeSave treats that same first
			// item as the default when asking for confirmation. An empty first ID yields null, and
			// an empty list leaves the value alone.
			if (cnt>0) {
				String idx = ((ComboItem)form.cmbMCClienteContabile.getItemAt(0)).getData()[0];
				form.cmbMCClienteContabile.setValue(idx.length()>0?Integer.valueOf(idx):null);
			}
			// The statement text is copied from branch data only when the configuration enables
			// it.
			if (Configuration.isDicituraDefault)
				form.stxDicituraEC.setText((String)fMain.frame.getDatiFiliale("filDicituraEC"));
		}

		/**
		 * Division records from a previous client are dropped so the next save creates new ones.
		 */
		public void AfterNew() {
			rvDivisioni.clear();
			setDefaults();
			aggiornaComboPasseggeriCliente();
		}

		/**
		 * The first saved record's key becomes cliID, and the local database is updated with it.
		 * The linked ledger account, found by pcoIDCliente, is then reloaded through proto into
		 * the local chart of accounts. A bad return code, empty data or a null record all end in
		 * one error dialog, but the save itself stands.
		 */
		public void AfterSave(List rvs) {
			RecordValue rv = (RecordValue) rvs.get(0);
			cliID = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
			// aggiorno il database locale
			fMain.frame.lsdb.updateCliente(rv);
			// aggiorno il piano conti
			boolean pcoload = true;
			Integer pcoid = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getFieldID("pcoIDCliente")).oFieldValue;
			CommandResult res = proto.loadRecordValue(76, pcoid);
			if (res.returnCode == 1 && res.data.size() >= 1) {
				RecordValue prv = (RecordValue) res.data.get(0);
				if (prv != null)
					fMain.frame.lsdb.updatePianoConti(prv);
				else
					pcoload = false;
			}
			else
				pcoload = false;

			if (!pcoload) javax.swing.JOptionPane.showMessageDialog(fMain.frame, "Errore di aggiornamento del pianoconto relativo al cliente", fMain.frame.Resources.getString("DIALOG_TITLE"), javax.swing.JOptionPane.ERROR_MESSAGE);

			refreshSearchCombo();
			// If the form was opened by another panel (form.call set), that panel is told the new
			// key and this form exits.
			aggiornaCombo(cliID);
		}

		/**
		 * After a delete, the local database and the search combos are refreshed and the engine's
		 * Cancel is called.
		 */
		public void AfterDelete() {
			fMain.frame.lsdb.refreshLocal();
			refreshSearchCombo();
			eng.Cancel();
		}

		/**
		 * Mode 'V' shows the client search combo; any other mode hides it and enables the name
		 * field, division combos and action buttons. Disable(false) is applied to the exit button
		 * in every mode.
		 */
		public void ModeModified(char mode) {
			if (mode == 'V')
				activateSearch(true);
			else
				activateSearch(false);

			form.btnUscita.Disable(false);

		}

		public void ValueChanged(String fieldName) {

			// All handling below is skipped unless the engine status is 0.
			if(eng.getStatus()!=0){return;}

			// Selecting a client account shows its sottoconto and selects the mastro row with the
			// same MastroConto. setting is raised around that change so the mastroContoCliente
			// branch does not respond to it.
			if (fieldName.equals("pcoIDCliente") && !setting) {
				ComboData combo1 = (ComboData) form.cmbClienteContabile;
				String mastroconto = combo1.getColumnValue(1);
				String sottoconto = combo1.getColumnValue(2);
				form.stxSCClienteContabile.setText(sottoconto);
				if (combo1.getValue()!=null){
					setting = true;
					ComboData comboMC = (ComboData)form.cmbMCClienteContabile;
					comboMC.setValueByColumn(1,mastroconto);
					setting = false;
				}
			}
			else if (fieldName.equals("pcoIDFornitore") && !setting) {
				ComboData combo1 = (ComboData) form.cmbFornitoreContabile;
				String mastroconto = combo1.getColumnValue(1);
				String sottoconto = combo1.getColumnValue(2);
				form.stxSCFornitoreContabile.setText(sottoconto);
				if (combo1.getValue()!=null){
					setting = true;
					ComboData comboMC = (ComboData)form.cmbMCFornitoreContabile;
					comboMC.setValueByColumn(1,mastroconto);
					setting = false;
				}
			}
			else if (fieldName.equals("mastroContoCliente") && !setting && eng.getStatus()!=2) {
				ComboData comboMC = (ComboData) form.cmbMCClienteContabile;
				String idx = comboMC.getColumnValue(0);
				if (idx.length()>0){
					ComboData combo1 = (ComboData)form.cmbClienteContabile;
					if (idx!=combo1.getColumnValue(0)){
						Integer nIdx=Integer.valueOf(idx);
						form.cmbClienteContabile.setValue(nIdx,false);
					}
				}
				form.stxSCClienteContabile.setText("");
				String tipoMC=comboMC.getColumnValue(3);
				abilitaControlliPianoContiFornitore(tipoMC!=null?tipoMC.equals("CA"):false);
			}
			else if (fieldName.equals("mastroContoFornitore") && !setting && eng.getStatus()!=2) {
				// Supplier counterpart of the branch above, without the CA type check.
				ComboData comboMC = (ComboData) form.cmbMCFornitoreContabile;
				String idx = comboMC.getColumnValue(0);
				if (idx.length()>0){
					ComboData combo1 = (ComboData)form.cmbFornitoreContabile;
					if (idx!=combo1.getColumnValue(0)){
						Integer nIdx=Integer.valueOf(idx);
						form.cmbFornitoreContabile.setValue(nIdx,false);
					}
				}
				form.stxSCFornitoreContabile.setText("");
			}
			else if (fieldName.equals("cliClienteCommerciale") && !setting) {
				// A client with passengers cannot be turned back into a non-commercial one: the
				// check is restored and an error is shown. The passengers button follows the final
				// state.
				setting=true;
				aggiornaComboPasseggeriCliente();
				boolean clienteCommerciale=form.chkClienteCommerciale.isSelected();
				// The count reflects the filter just applied, so outside edit mode it uses key -1.
				int numeroPasseggeri=form.cmbPasseggeriClienteCommerciale.getData().size();
				if ((numeroPasseggeri>0)&&(!clienteCommerciale)) {
					form.chkClienteCommerciale.setSelected(true);
					clienteCommerciale=true;
					eng.getEvent().ErrorDialog(getResource("CLIENTE_COMMERCIALE_CON_PASSEGGERI"));
				}
				form.btnPasseggeri.setEnabled(clienteCommerciale);
				setting=false;
			}
			else if (fieldName.equals("cpaID")) {
				// An emptied payment condition falls back to the company default.
				ComboData dt = (ComboData) form.cmbCondizioniPagamento;
				if ( dt.getValue() == null ) {
					form.cmbCondizioniPagamento.setValue(fMain.frame.getDatiAzienda("cpaIDDefaultClienti"));
				}
			}
			else if (fieldName.equals("nazID") && form.cmbNazione.getValue() != null) {
				// Acts only when the nation code actually changes, so reselecting the same nation
				// keeps typed values. A non-IT code fills the fixed foreign values CheckBeforeSave
				// expects, and switching to IT clears them.
				String nazione = (String)form.cmbNazione.getColumnValue(0);
				if ( !codicenazione.equals(nazione) ) {
					codicenazione = nazione;
					// soggetto estero: valori fissi per provincia, CAP e codice univoco
					if ( !codicenazione.equals("IT") ) {
						form.stxProvincia.setText("EE");
						form.stxCap.setText("00000");
						form.stxCodiceUnivoco.setText("XXXXXXX");
					}
					else {
						form.stxProvincia.setText(null);
						form.stxCap.setText(null);
						form.stxCodiceUnivoco.setText(null);
					}
				}
			}
		}

		/**
		 * Passing false clears all three supplier controls before disabling them, so no supplier
		 * account remains under a non-CA mastro.
		 */
		public void abilitaControlliPianoContiFornitore(boolean stato) {
			if(!stato){
				form.cmbMCFornitoreContabile.setValue(null);
				form.stxSCFornitoreContabile.setText("");
				form.cmbFornitoreContabile.setValue(null);
			}
			form.cmbMCFornitoreContabile.setEnabled(stato);
			form.stxSCFornitoreContabile.setEnabled(stato);
			form.cmbFornitoreContabile.setEnabled(stato);
		}

		/**
		 * true shows the search combo, emptied, and hides the name field; false does the reverse
		 * and also enables the division combos and action buttons.
		 */
		public void activateSearch(boolean b) {
			form.cmbClienti.setVisible(b);
			form.cmbClienti.setEnabled(b);
			if (b) form.cmbClienti.setValue(null);

			form.stxRagioneSociale.setVisible(!b);
			form.stxRagioneSociale.setEnabled(!b);

			setEnabledComboDivisioni(!b);
			setButtonsEnabled(!b);
		}

		/**
		 * Appends one record per filled division combo, slots 0 to 8; empty combos add nothing.
		 */
		public void getDivisioni(List rvs) {
			for (int i = 0; i < 9; i++) {
				RecordValue rv = getDivisioneRV(i);
				if (rv != null){
					rvs.add(rv);
				}
			}
		}

		/**
		 * Record i sets combo 1 for i = 0 and linked combo i-1 (combo i+1) otherwise; a null divID
		 * becomes -1. Any exception is printed and ends the loop, leaving later combos unchanged.
		 */
		public void setDivisioni() {

			try{
				for (int i = 0; i < rvDivisioni.size(); i++) {
					RecordValue rv = (RecordValue) rvDivisioni.get(i);
					ComboData cmb;
					if (i == 0)
						cmb = form.cmbDivisioni1;
					else
						cmb = (ComboData) form.cmbDivisioni1.getLinkedCombos().get(i - 1);

					FieldValue vf = (FieldValue) rv.hFields.get(rdDivisioni.getFieldID("divID"));

					int n = vf.oFieldValue != null ? Integer.parseInt(vf.oFieldValue.toString()) : -1;
					cmb.setValue(n);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		public void getDivisioneRD() {
			rdDivisioni = fMain.frame.getRecordDescriptor(RecIDDivisioni);
		}

		/**
		 * Builds the record to save for one division slot, and an empty combo yields null. A
		 * record loaded at the same index is reused with its divID overwritten, keeping its other
		 * fields; otherwise a new record holding only divID is made. For example, with two loaded
		 * divisions and combos 1 and 3 filled, slot 0 reuses record 0, slot 2 gets a new record,
		 * and loaded record 1 is not returned.
		 */
		public RecordValue getDivisioneRV(int index) {
			RecordValue rv = null;
			int div;
			ComboData cmb;
			if (index == 0)
				cmb = form.cmbDivisioni1;
			else
				cmb = (ComboData) form.cmbDivisioni1.getLinkedCombos().get(index - 1);
			if (cmb.getValue() != null) {
				div = Integer.parseInt(cmb.getValue().toString());
			} else
				return null;
			if (index < rvDivisioni.size()) {
				rv = (RecordValue) rvDivisioni.get(index);
				Integer divFldID = rdDivisioni.getFieldID("divID");
				FieldValue fv = rv.getFieldValue(divFldID);
				fv.oFieldValue = new Integer(div);
			} else {
				rv = new RecordValue(RecIDDivisioni);
				rv.addField(new Integer(div), rdDivisioni.getFieldID("divID").intValue());
			}
			return rv;
		}

		/**
		 * Works on the field list of all nine combos, not on the local list built in
		 * FormDefinition.
		 */
		public void setEnabledComboDivisioni(boolean b) {
			Iterator it = cmbsDivisioni.iterator();
			while (it.hasNext()) {
				ComboData cmb = (ComboData) it.next();
				cmb.setEnabled(b);
			}
		}

		public void clearComboDivisioni() {
			Iterator it = cmbsDivisioni.iterator();
			while (it.hasNext()) {
				ComboData cmb = (ComboData) it.next();
				cmb.setValue(null);
			}
		}

		/**
		 * true shows the main panel and its buttons and hides the accounting panel; false does the
		 * opposite. Focus goes to focus order 0 either way.
		 */
		public void setFirstPageEnabled (boolean b) {
			form.pnlPrincipale.setVisible(b);
			form.btnElimina.setVisible(b);
			form.btnNuovo.setVisible(b);
			form.btnAnnulla.setVisible(b);
			form.btnUscita.setVisible(b);
			form.btnSalva.setVisible(b);
			form.btnDatiContabilita.setVisible(b);
			form.pnlDatiContabilita.setVisible(!b);
			eng.Focus(0);
		}

		/**
		 * Reads the main frame parameters. Missing parameters, or CLIENTE equal to NUOVO, show the
		 * main page with payment condition 1. Any other CLIENTE loads the record whose key is in
		 * cliid and enters edit mode, and a load failure is printed while editing still starts.
		 */
		public void AfterActivate() {
			String cliente = fMain.frame.Parameters == null ? "NUOVO" : (String) fMain.frame.Parameters.get("CLIENTE");
			if (cliente == null)
				cliente = "NUOVO";
			if (cliente.equals("NUOVO")) {
				setFirstPageEnabled(true);
				form.cmbCondizioniPagamento.setValue(1);
			}
			else {
				int idx = 0;
				idx = ((Integer) fMain.frame.Parameters.get("cliid")).intValue();
				try {
					eng.LoadRecord(idx);
				} catch (Exception e) {
					e.printStackTrace();
				}

				setFirstPageEnabled(true);
				eng.Edit();
			}

		}

		/**
		 * The passengers button needs both b and the commercial-client check.
		 */
		public void setButtonsEnabled(boolean b) {
			form.btnCommissioni.setEnabled(b);
			form.btnDatiContabilita.setEnabled(b);
			form.btnFEE.setEnabled(b);
			form.btnGruppiFamiliari.setEnabled(b);
			form.btnPasseggeri.setEnabled(b && form.chkClienteCommerciale.isSelected());
			form.btnElimina.setEnabled(b);
		}

		/**
		 * Reloads the search combo and all four ledger combos so that added or removed clients and
		 * accounts appear; the search selection is cleared.
		 */
		public void refreshSearchCombo() {
			form.cmbClienti.ReLoadData(true);
			form.cmbClienti.setValue(null);

			form.cmbClienteContabile.ReLoadData(true);
			form.cmbFornitoreContabile.ReLoadData(true);
			form.cmbMCClienteContabile.ReLoadData(true);
			form.cmbMCFornitoreContabile.ReLoadData(true);
		}

		private void aggiornaCombo(Integer nID){
			if (form.call!=null){
				form.call.RecordChanged((controls.GpsPanel)form.opener, (Integer)nID);
				eng.Exit();
			}
		}

		/**
		 * Edit mode filters passengers by the current key; every other mode uses -1.
		 */
		public void aggiornaComboPasseggeriCliente(){
			Integer cliID=eng.getMode()=='E'?eng.KeyValue:new Integer(-1);
			form.cmbPasseggeriClienteCommerciale.setFilter(" cliID="+cliID +" AND pclTipo='D' ");
			form.cmbPasseggeriClienteCommerciale.ReLoadData();
		}

		/**
		 * NEW_* commands open the matching editor panel, bound to its combo through a ComboEvent.
		 * The COMMISSIONI, FEE, PASSEGGERI_CLIENTE_COMMERCIALE and GRUPPI_FAMILIARI commands first
		 * save through eng.Update. Only on success is the client reloaded by cliID, edit resumed
		 * and a panel opened with key, code and name, and errors in that sequence appear in an
		 * error dialog.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("NEW_INT")) {
				ComboEvent evt = new ComboEvent(form.cmbIntestazione);
				fMain.frame.stack.OpenPanelAddExit("fIntestazioni", evt);
			} else 
				if (sCmd.equals("NEW_NAZIONE")) {
					ComboEvent evt = new ComboEvent(form.cmbNazione);
					fMain.frame.stack.OpenPanelAddExit("fNazioni", evt);
				}else 
					if (sCmd.equals("NEW_MPA")) {
						ComboEvent evt = new ComboEvent(form.cmbModalitaPagamento);
						fMain.frame.stack.OpenPanelAddExit("fModalitaPagamento", evt);
					} else 
						if (sCmd.equals("NEW_CPA")) {
							ComboEvent evt = new ComboEvent(form.cmbCondizioniPagamento);
							fMain.frame.stack.OpenPanelAddExit("fCondizioniPagamento", evt);
						}else 
							if (sCmd.equals("NEW_OCO")) {
								ComboEvent evt = new ComboEvent(form.cmbOverCommission);
								fMain.frame.stack.OpenPanelAddExit("fOverCommission", evt);
							} else 
								if (sCmd.equals("NEW_ECO")) {
									ComboEvent evt = new ComboEvent(form.cmbEstrattoConto);
									fMain.frame.stack.OpenPanelAddExit("fEstrattiConto", evt);
								} else 
									if (sCmd.equals("NEW_DIV")) {
										// The division editor is bound to combo 1.
										ComboEvent evt = new ComboEvent(form.cmbDivisioni1);
										fMain.frame.stack.OpenPanelAddExit("fDivisioni", evt);
									} else 
										if (sCmd.equals("COMMISSIONI")) {
											// Update must succeed first so the record exists and
											// AfterSave has set the cliID used by LoadRecord.
											if (eng.Update()) {
												try {
													eng.LoadRecord(cliID);
													eng.Edit();
													Hashtable parameters = new Hashtable();
													parameters.put("cliID", eng.KeyValue);
													parameters.put("cliCodice", form.scoCodiceCliente.getText());
													parameters.put("cliRagioneSociale", form.stxRagioneSociale.getText());
													fMain.frame.stack.OpenPanel("fProfiloCommissioni", parameters);
												}
												catch (Exception e) {
													// gestione eccezioni
													eng.getEvent().ErrorDialog(e.getMessage());
												}
											}
										} else if (sCmd.equals("FEE")) {
											if (eng.Update()) {
												try {
													eng.LoadRecord(cliID);
													eng.Edit();
													Hashtable parameters = new Hashtable();
													parameters.put("cliID", eng.KeyValue);
													parameters.put("cliCodice", form.scoCodiceCliente.getText());
													parameters.put("cliRagioneSociale", form.stxRagioneSociale.getText());
													fMain.frame.stack.OpenPanel("fFEECliente", parameters);
												}
												catch (Exception e) {
													// gestione eccezioni
													eng.getEvent().ErrorDialog(e.getMessage());
												}
											}
										} else if (sCmd.equals("PASSEGGERI_CLIENTE_COMMERCIALE")) {
											if (eng.Update()) {
												try {
													// Besides key, code and name, this panel also
													// receives CAP, city and province.
													eng.LoadRecord(cliID);
													eng.Edit();
													Hashtable parameters = new Hashtable();
													parameters.put("cliID", eng.KeyValue);
													parameters.put("cliCodice", form.scoCodiceCliente.getText());
													parameters.put("cliRagioneSociale", form.stxRagioneSociale.getText());
													parameters.put("cliCap", form.stxCap.getText());
													parameters.put("cliCitta", form.stxCitta.getText());
													parameters.put("cliProvincia", form.stxProvincia.getText());
													fMain.frame.stack.OpenPanel("fPasseggeriCliente", parameters);
												}
												catch (Exception e) {
													// gestione eccezioni
													eng.getEvent().ErrorDialog(e.getMessage());
												}
											}
										} else if (sCmd.equals("GRUPPI_FAMILIARI")) {
											if (eng.Update()) {
												try {
													eng.LoadRecord(cliID);
													eng.Edit();
													Hashtable parameters = new Hashtable();
													parameters.put("cliID", eng.KeyValue);
													parameters.put("cliCodice", form.scoCodiceCliente.getText());
													parameters.put("cliRagioneSociale", form.stxRagioneSociale.getText());
													fMain.frame.stack.OpenPanel("fGruppiFamilari", parameters);
												}
												catch (Exception e) {
													// gestione eccezioni
													eng.getEvent().ErrorDialog(e.getMessage());
												}
											}
										}else 	if (sCmd.equals("DATI_CONTABILITA")) {
											// Switches to the accounting page; EXIT_CONTABILITA
											// switches back.
											setFirstPageEnabled(false);
										}else 	if (sCmd.equals("EXIT_CONTABILITA")) {
											setFirstPageEnabled(true);
										}else 	if (sCmd.equals("BANCHE")) {
											ComboEvent evt = new ComboEvent(form.cmbBanche);
											Hashtable Parameters= new Hashtable();
											// Opens the bank editor scoped to this client: the
											// current key is passed, and the branch and supplier
											// IDs are 0.
											Parameters.put("banFilID", new Integer(0));
											Parameters.put("banCliID", eng.KeyValue);
											Parameters.put("banForID", new Integer(0));
											fMain.frame.stack.OpenPanelAdd("fBanche", evt, Parameters);
										}
		}
	}

	/**
	 * Handles selections in the search combo. A non-null value is parsed as a client key, loaded,
	 * stored as KeyValue and edited. Code and name are then copied to the accounting page's
	 * read-only fields; a load failure is printed, but the copy still runs.
	 */
	class ComboEventClienti extends ComboEvent {

		public ComboEventClienti(ComboData cmb) {
			super(cmb);
		}

		public void ValueChanged(Object value) {
			if (value != null) {
				try {
					int cliID = Integer.parseInt(value.toString());
					eng.LoadRecord(cliID);
					eng.KeyValue = new Integer(cliID);
					eng.Edit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				form.stxCodiceDC.setText(form.scoCodiceCliente.getText());
				form.stxRagioneSocialeDC.setText(form.stxRagioneSociale.getText());
			}
		}
	}

	/**
	 * Fills the field list with the nine division combos in order. It is called once from
	 * FormDefinition, and each further call would append them again.
	 */
	public void getComboDivisioniList() {
		cmbsDivisioni.add(form.cmbDivisioni1);
		cmbsDivisioni.add(form.cmbDivisioni2);
		cmbsDivisioni.add(form.cmbDivisioni3);
		cmbsDivisioni.add(form.cmbDivisioni4);
		cmbsDivisioni.add(form.cmbDivisioni5);
		cmbsDivisioni.add(form.cmbDivisioni6);
		cmbsDivisioni.add(form.cmbDivisioni7);
		cmbsDivisioni.add(form.cmbDivisioni8);
		cmbsDivisioni.add(form.cmbDivisioni9);
	}

	/**
	 * Nation code last seen. It starts empty, so the first nation chosen always counts as a change
	 * in the nazID branch of ValueChanged.
	 */
	String codicenazione = "";
	/**
	 * Asks the server, through ProtocolNew and a controllicliente command, whether the name,
	 * codice fiscale or partita IVA already exist. The reply is matched against fixed
	 * space-separated combinations, and each match shows its own message, so "ragionesociale
	 * codicefiscale partitaIva" shows all three. Any exception is printed, and whatever reply was
	 * received, possibly null, is returned.
	 */
	public String controlliCliente(){
		String checkcu = null;
		try{
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			Object[] parameters = new Object[3];
			parameters[0] =(String) form.stxRagioneSociale.getText();
			parameters[1] =(String) form.scfCodiceFiscale.getText();
			parameters[2] = (String) form.spiPartitaIva.getText();
			checkcu = (String)nproto.sendCommand(new Command(Configuration.sessionID,"Utility","controllicliente",parameters));

			// The compared strings must match exactly, trailing spaces included.
			if (checkcu.equals("ragionesociale ")||checkcu.equals("ragionesociale codicefiscale ")||checkcu.equals("ragionesociale partitaIva")||checkcu.equals("ragionesociale codicefiscale partitaIva"))
				JOptionPane.showMessageDialog(form, "Ragione sociale esistente");

			if (checkcu.equals("codicefiscale ")||checkcu.equals("ragionesociale codicefiscale ")||checkcu.equals("ragionesociale codicefiscale partitaIva"))
				JOptionPane.showMessageDialog(form, "Codice Fiscale esistente");

			if (checkcu.equals("partitaIva")||checkcu.equals("ragionesociale codicefiscale partitaIva")||checkcu.equals("ragionesociale partitaIva")||checkcu.equals("codicefiscale partitaIva"))
				JOptionPane.showMessageDialog(form, "Partita Iva esistente");

		}catch(Exception e){
			e.printStackTrace();
		}

		return checkcu;
	}
}
