/*
 * Binds the controls of a customer form to an Engine that loads, edits, saves and deletes one
 * customer record, and reacts to the engine's lifecycle through the inner EventManager. Up to nine
 * division combos are stored as separate records with ID RecIDDivisioni that travel with the main
 * record: AfterLoad separates them out, setDivisioni shows them, and getDivisioni rebuilds them
 * before each save. Chart-of-accounts fields are filled from search dialogs opened by
 * SearchKeyMouseListener on a double click or keystroke, and by lookups in ValueChanged. The
 * constructor creates the engine. FormDefinition registers every field and command before
 * eng.Open() and configures the combos after it. AfterOpen must load rdDivisioni before any
 * division record is read or built.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.FilterCouple;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import forms.events.SearchKeyMouseAdapter;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.plaf.ColorUIResource;

public class boClientiNew extends boTemplate {

	/**
	 * Record ID used to pick division rows out of the loaded data and to stamp newly created
	 * division records.
	 */
	int RecIDDivisioni = 27;
	/**
	 * Descriptor for division records, set in AfterOpen; getDivisioneRV and setDivisioni read
	 * field IDs through it, so it must be loaded before a record is loaded or saved.
	 */
	RecordDescriptorImpl rdDivisioni = null;
	/**
	 * Division records from the last load, in the order they arrived. Index i belongs to combo
	 * i+1. The list is cleared on every AfterLoad and its records are reused and modified in place
	 * when saving.
	 */
	List rvDivisioni = new Vector();
	/**
	 * Holds all nine division combos once getComboDivisioniList has run. It is used to enable or
	 * clear them as a group.
	 */
	List cmbsDivisioni = new Vector();

	fClientiNew form;
	/**
	 * Key of the current customer, set in AfterLoad and AfterSave; the sub-panel commands reload
	 * the record by this value and the bank combo is filtered on it.
	 */
	Integer cliID = null;
	RecordDescriptorImpl rdPianoconti;
	RecordDescriptorImpl rdClienti;
	/**
	 * Mode saved in BeforeCancel so that AfterCancel can see the mode that was active before the
	 * engine switched away from it.
	 */
	char lastMode = 'V';
	
	/**
	 * The resource and record IDs are assigned before the Engine is built because the Engine takes
	 * RecIDControls and RecIDGrid as arguments. Protocol reuses the engine's session ID, and
	 * rdPianoconti is fetched once for the field-ID lookups done later.
	 */
	public boClientiNew(fClientiNew parent) {
		super(parent);
		this.form = parent;
		form.setModuleName("ADV");
		ResID=126;	
		RecIDGrid=-1;	
		RecIDControls=1;		
		this.eng = new Engine(form, RecIDControls, RecIDGrid);
		this.proto = new Protocol(eng.sessionID);
		rdPianoconti = fMain.frame.getRecordDescriptor(78);		
	}

	/**
	 * The field names given to addField are the keys that validators, setAlwaysDisabled/Hide and
	 * ValueChanged refer to, so renaming one here means renaming it everywhere. eng.Open() comes
	 * after all registrations, and the combos are configured after Open.
	 */
	void FormDefinition() 
	{		
		eng.AttachEvent(new EventManager());
		eng.addField(form.stxCodiceFiliale,"filCodice","GpsText");
		eng.setAlwaysDisabled("filCodice");
		eng.addField(form.snuIdFiliale,"filID","GpsNumber");
		eng.setAlwaysHide("filID");
		eng.addField(form.scoCodiceCliente,"cliCodice","OtsCode");
		eng.setAlwaysDisabled("cliCodice");
		eng.addField(form.cmbIntestazione,"intID","ComboData");
		eng.addCommand(form.btnNuovoIntestazione,"NEW_INT","JButton");
		eng.addField(form.stxRagioneSociale,"cliRagioneSociale","GpsText");
		// One listener class serves both mouse and keyboard. Its first argument selects the branch
		// taken in parseEvent and its second names the target component.
		form.stxRagioneSociale.addMouseListener(new SearchKeyMouseListener("descrizione","cliRagioneSociale"));
		form.stxRagioneSociale.addKeyListener(new SearchKeyMouseListener("descrizione","cliRagioneSociale"));		
		eng.addField(form.stxIndirizzo,"cliIndirizzo","GpsText");
		eng.addField(form.stxCap,"cliCAP","GpsText");
		eng.addField(form.stxCitta,"cliCitta","GpsText");
		eng.addField(form.stxProvincia,"cliProvincia","GpsText");
		eng.addField(form.sdaDataNascita,"cliDataNascita","GpsDate");
		eng.addField(form.cmbNazione,"nazID","ComboData");
		eng.addCommand(form.btnNuovoNazione,"NEW_NAZIONE","JButton");
		eng.addField(form.stxPassaporto,"cliPassaporto","GpsText");
		eng.addField(form.scfCodiceFiscale,"cliCodiceFiscale","OtsCF");
		eng.addField(form.spiPartitaIva,"cliPartitaIVA","OtsPI");
		eng.addField(form.stxTelefono,"cliTelefono","GpsText");
		eng.addField(form.stxCellulare,"cliCellulare","GpsText");
		eng.addField(form.stxFax,"cliFax","GpsText");
		eng.addField(form.chkClienteCommerciale,"cliClienteCommerciale","JCheckBox");
		eng.addField(form.stxCodicePA,"codiceUfficioPA","GpsText");
		eng.addField(form.stxEMail,"cliEMail","GpsText");
		eng.addField(form.stxInternet,"cliInternet","GpsText");
		eng.addField(form.cmbModalitaPagamento,"mpaID","ComboData");
		eng.addCommand(form.btnNuovoTipoPagamento,"NEW_MPA","JButton");
		eng.addField(form.cmbCondizioniPagamento,"cpaID","ComboData");
		eng.addCommand(form.btnNuovoCondizionePagamento,"NEW_CPA","JButton");
		eng.addField(form.cmbOverCommission,"ocoID","ComboData");
		eng.addCommand(form.btnNuovoOverCommission,"NEW_OCO","JButton");
		eng.addField(form.cmbEstrattoConto,"ecoID","ComboData");
		eng.addField(form.cmbPasseggeriClienteCommerciale,"passeggeriClienteCommerciale","ComboData");
		eng.setAlwaysHide("passeggeriClienteCommerciale");
		eng.addCommand(form.btnNuovoEstrattoConto,"NEW_ECO","JButton");
		eng.addField(form.snuMastroContoCliente,"mastroContoCliente","GpsNumber");
		eng.setAlwaysHide("mastroContoCliente");
		eng.addField(form.stxMCClienteContabile,"descMastroContoCliente","GpsText");
		// Opens the account search restricted by the customer mastro filter in parseEvent. The
		// chosen account's codes fill the display and sub-account fields.
		form.stxMCClienteContabile.addMouseListener(new SearchKeyMouseListener("Cliente","mastroContoCliente"));
		form.stxMCClienteContabile.addKeyListener(new SearchKeyMouseListener("Cliente","mastroContoCliente"));
		// Display only: filled from the chosen account's sub-account code by parseEvent or
		// ValueChanged, never typed.
		eng.addField(form.stxSCClienteContabile,"sottocontoCliente","GpsText");		
		eng.setAlwaysDisabled("sottocontoCliente");
		eng.addField(form.snuPcoidCliente,"pcoIDCliente","GpsNumber");
		eng.setAlwaysHide("pcoIDCliente");
		eng.addField(form.stxClienteContabile,"pcoDescrizioneCliente","GpsText");
		eng.setAlwaysDisabled("pcoDescrizioneCliente");	
		
		eng.addField(form.snuMastroContoFornitore,"mastroContoFornitore","GpsNumber");
		eng.setAlwaysHide("mastroContoFornitore");
		eng.addField(form.stxMCFornitoreContabile,"descMastroContoFornitore","GpsText");
		// Same flow as the customer account search, using the supplier branch and filter of
		// parseEvent.
		form.stxMCFornitoreContabile.addMouseListener(new SearchKeyMouseListener("Fornitore","mastroContoFornitore"));
		form.stxMCFornitoreContabile.addKeyListener(new SearchKeyMouseListener("Fornitore","mastroContoFornitore"));
		eng.addField(form.stxSCFornitoreContabile,"sottocontoFornitore","GpsText");
		eng.setAlwaysDisabled("sottocontoFornitore");
		eng.addField(form.snuPcoidFornitore,"pcoIDFornitore","GpsNumber");
		eng.setAlwaysHide("pcoIDFornitore");
		eng.addField(form.stxFornitoreContabile,"pcoDescrizioneFornitore","GpsText");
		eng.setAlwaysDisabled("pcoDescrizioneFornitore");
		
		eng.addField(form.cmbDivisioni1,"div1","ComboData");
		eng.addField(form.cmbDivisioni2,"div2","ComboData");
		eng.addField(form.cmbDivisioni3,"div3","ComboData");
		eng.addField(form.cmbDivisioni4,"div4","ComboData");
		eng.addField(form.cmbDivisioni5,"div5","ComboData");
		eng.addField(form.cmbDivisioni6,"div6","ComboData");
		eng.addField(form.cmbDivisioni7,"div7","ComboData");
		eng.addField(form.cmbDivisioni8,"div8","ComboData");
		eng.addField(form.cmbDivisioni9,"div9","ComboData");
		eng.addCommand(form.btnNuovoDivisioni,"NEW_DIV","JButton");
		eng.addField(form.stxCodiceDC,"codiceDC","GpsText");
		eng.setAlwaysDisabled("codiceDC");
		eng.addField(form.stxRagioneSocialeDC,"ragioneSocialeDC","GpsText");
		eng.setAlwaysDisabled("ragioneSocialeDC");
		eng.addField(form.snuMassimoCredito,"cliMassimoCredito","GpsNumber");		
		eng.addField(form.cmbBanche,"cliIdBanca","ComboData");
		eng.addCommand(form.btnBanche,"BANCHE","JButton");
		eng.addField(form.cmbAgente,"ageID","ComboData");
		eng.addField(form.cmbCentroCosto,"ccoID","ComboData");
		eng.addField(form.snuContropartitaCosti,"pcoIDCosti","GpsNumber");
		eng.addField(form.snuContropartitaRicavi,"pcoIDRicavi","GpsNumber");
		eng.addField(form.stxContropartitaCosti,"ContropartitaCosti","GpsText");
		// Opens a search for a cost counter-account. The chosen ID goes to snuContropartitaCosti
		// and its description to this field.
		form.stxContropartitaCosti.addMouseListener(new SearchKeyMouseListener("CpCosti","ContropartitaCosti"));
		form.stxContropartitaCosti.addKeyListener(new SearchKeyMouseListener("CpCosti","ContropartitaCosti"));
		eng.addField(form.stxContropartitaRicavi,"ContropartitaRicavi","GpsText");
		form.stxContropartitaRicavi.addMouseListener(new SearchKeyMouseListener("CpRicavi","ContropartitaRicavi"));
		form.stxContropartitaRicavi.addKeyListener(new SearchKeyMouseListener("CpRicavi","ContropartitaRicavi"));
		eng.addField(form.cmbRaggruppamentoClienti,"rclID","ComboData");
		eng.addField(form.stxDicituraEC,"cliDicituraEC","OtsTextArea");
		eng.addField(form.stxNote,"cliNote","OtsTextArea");
		eng.addField(form.contabilizzato,"contabilizzato","JCheckBox");
		eng.setAlwaysHide("contabilizzato");
		eng.addCommand(form.btnCommissioni,"COMMISSIONI","JButton");
		
		
		
		eng.addCommand(form.btnFEE,"FEE","JButton");
		eng.addCommand(form.btnPasseggeri,"PASSEGGERI_CLIENTE_COMMERCIALE","JButton");
		eng.addCommand(form.btnGruppiFamiliari,"GRUPPI_FAMILIARI","JButton");
		eng.addCommand(form.btnDatiContabilita,"DATI_CONTABILITA","JButton");
		eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
		eng.addCommand(form.btnSalva,"UPDATE","JButton");
		eng.addCommand(form.btnElimina,"DELETE","JButton");
		eng.addCommand(form.btnNuovo,"NEW","JButton");
		eng.addCommand(form.btnAnnullaContabilita,"CANCEL_CONTABILITA","JButton");
		eng.addCommand(form.btnSalvaContabilita,"EXIT_CONTABILITA","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
		// The customer code is not generated by the engine for this field.
		eng.setFieldAutoCode("cliCodice",false);		
		eng.setFieldValidator( "filID", "R" );		
		eng.setFieldValidator( "cliCodice", "C|5|U|O" );
		eng.setFieldValidator( "cliRagioneSociale", "S|60|X|R" );
		eng.setFieldValidator( "codiceUfficioPA", "S|16|X|O" );
		eng.setFieldValidator( "cliIndirizzo", "S|50|X|O" );
		eng.setFieldValidator( "cliCAP", "S|20|X|O" );
		eng.setFieldValidator( "cliCitta", "S|50|X|O" );
		eng.setFieldValidator( "cliProvincia", "S|2|X|O" );
		eng.setFieldValidator( "cliDataNascita", "D|dd/MM/yyyy|O" );
		eng.setFieldValidator( "cliCodiceFiscale", "O");
		eng.setFieldValidator( "cliPartitaIVA", "O");
		eng.setFieldValidator( "cliTelefono", "S|25|X|O" );
		eng.setFieldValidator( "cliCellulare", "S|25|X|O" );
		eng.setFieldValidator( "cliFax", "S|25|X|O" );
		eng.setFieldValidator( "cliEMail", "S|50|M|O" );
		eng.setFieldValidator( "cliInternet", "S|50|W|O" );
		eng.setFieldValidator( "nazID", "O" );
		eng.setFieldValidator( "mpaID", "O" );
		eng.setFieldValidator( "cpaID", "O" );
		eng.setFieldValidator( "ocoID", "O" );
		eng.setFieldValidator( "ecoID", "O" );
		eng.setFieldValidator( "pcoIDCliente", "O" );
		eng.setFieldValidator( "pcoIDFornitore", "O" );
		eng.setFieldValidator( "cliMassimoCredito", "N|##0.00|O" ); 
		eng.setFieldValidator( "ageID", "O" );
		eng.setFieldValidator( "ccoID", "O" );
		eng.setFieldValidator( "pcoIDCosti", "O" );
		eng.setFieldValidator( "pcoIDRicavi", "O" );
		eng.setFieldValidator( "rclID", "O" );
		eng.setFieldValidator( "cliDicituraEC", "S|-1|X|O" );
		eng.setFieldValidator( "cliNote", "S|-1|X|O" );
		// Open runs only after every field, command and validator is registered; the combos below
		// are set up after it.
		eng.SetFormName("Cliente");
		eng.Open();
		
		// Column 1 has width 0, so it is hidden; it holds intDefault, which setDefaults matches
		// against "true" to preselect the default heading.
		form.cmbIntestazione.SetModel(2,0);
		form.cmbIntestazione.SetColumn(0,400,"intDescrizione");
		form.cmbIntestazione.SetColumn(1,0,"intDefault");		
		form.cmbIntestazione.SetRecordID(32,"intDescrizione",100);
		form.cmbIntestazione.setPopupWidth(230);
		form.cmbIntestazione.Activate();
		
		form.cmbNazione.SetModel(4,1);
		form.cmbNazione.SetColumn(0,50,"nazCodice");
		form.cmbNazione.SetColumn(1,0,"nazDescrizione");
		form.cmbNazione.SetColumn(2,150,"nazNazionalita");
		form.cmbNazione.SetColumn(3,0,"nazId");
		form.cmbNazione.SetRecordID(0,"nazDescrizione",100);
		// The combo's "new" button is the NEW_NAZIONE command, which opens the nations panel with
		// a ComboEvent so the combo can be updated on return.
		form.cmbNazione.setNewButton(eng.getCommand("NEW_NAZIONE"));
		form.cmbNazione.setPopupWidth(190);
		form.cmbNazione.Activate();
		
		form.cmbCondizioniPagamento.SetModel(2,1);
		form.cmbCondizioniPagamento.SetColumn(0,15,"cpaCodice");
		form.cmbCondizioniPagamento.SetColumn(1,40,"cpaDescrizione");
		form.cmbCondizioniPagamento.SetRecordID(18,"cpaDescrizione",100);
		form.cmbCondizioniPagamento.setNewButton(eng.getCommand("NEW_CPA"));
		form.cmbCondizioniPagamento.setPopupWidth(300);
		form.cmbCondizioniPagamento.Activate();		
		
		form.cmbModalitaPagamento.SetModel(2,1);
		form.cmbModalitaPagamento.SetColumn(0,15,"mpaCodice");
		form.cmbModalitaPagamento.SetColumn(1,40,"mpaDescrizione");
		form.cmbModalitaPagamento.SetRecordID(19,"mpaDescrizione",100);
		form.cmbModalitaPagamento.setNewButton(eng.getCommand("NEW_MPA"));
		form.cmbModalitaPagamento.setPopupWidth(400);
		form.cmbModalitaPagamento.Activate();
		
		form.cmbOverCommission.SetModel(2,1);
		form.cmbOverCommission.SetColumn(0,15,"ocoCodice");
		form.cmbOverCommission.SetColumn(1,40,"ocoDescrizione");
		form.cmbOverCommission.SetRecordID(8,"ocoDescrizione",100);
		form.cmbOverCommission.setNewButton(eng.getCommand("NEW_OCO"));
		form.cmbOverCommission.setPopupWidth(400);
		form.cmbOverCommission.Activate();
		
		form.cmbEstrattoConto.SetModel(2,1);
		form.cmbEstrattoConto.SetColumn(0,15,"ecoCodice");
		form.cmbEstrattoConto.SetColumn(1,40,"ecoDescrizione");
		form.cmbEstrattoConto.SetRecordID(4,"ecoDescrizione",100);
		form.cmbEstrattoConto.setNewButton(eng.getCommand("NEW_ECO"));
		form.cmbEstrattoConto.setPopupWidth(180);		
		form.cmbEstrattoConto.Activate();
		
		form.cmbPasseggeriClienteCommerciale.SetModel(2,1);
		form.cmbPasseggeriClienteCommerciale.SetColumn(0,15,"pclCodice");
		form.cmbPasseggeriClienteCommerciale.SetColumn(1,40,"CognomeNome");
		form.cmbPasseggeriClienteCommerciale.SetRecordID(35,"CognomeNome",100);
		// Initial filter on cliID=-1; aggiornaComboPasseggeriCliente replaces it with the current
		// key when a record is edited.
		form.cmbPasseggeriClienteCommerciale.setFilter("cliID=-1 AND pclTipo='D'");
		form.cmbPasseggeriClienteCommerciale.Activate();
		
		// Fills the field cmbsDivisioni with all nine combos. The local list declared next is a
		// different, shorter list.
		getComboDivisioniList();
	
		// Local list of combos 2 to 9 only, given as the linked combos of the first one.
		// getLinkedCombos().get(i-1) therefore returns the combo for division index i, e.g. index
		// 3 gives cmbDivisioni4.
		List cmbsDivisioni = new Vector();
		cmbsDivisioni.add(form.cmbDivisioni2);
		cmbsDivisioni.add(form.cmbDivisioni3);
		cmbsDivisioni.add(form.cmbDivisioni4);
		cmbsDivisioni.add(form.cmbDivisioni5);
		cmbsDivisioni.add(form.cmbDivisioni6);
		cmbsDivisioni.add(form.cmbDivisioni7);
		cmbsDivisioni.add(form.cmbDivisioni8);
		cmbsDivisioni.add(form.cmbDivisioni9);
		form.cmbDivisioni1.SetModel(2,0);
		form.cmbDivisioni1.SetColumn(0,15,"divCodice");
		form.cmbDivisioni1.SetColumn(1,40,"divDescrizione");
		form.cmbDivisioni1.SetRecordID(9,"divCodice",100);
		form.cmbDivisioni1.setPopupWidth(250);		
		form.cmbDivisioni1.setLinkedCombos(cmbsDivisioni);
		form.cmbDivisioni1.Activate();	
		// The new-division button sits on the last combo, but NEW_DIV builds its ComboEvent on
		// cmbDivisioni1.
		form.cmbDivisioni9.setNewButton(eng.getCommand("NEW_DIV"));
		
		// Bank entries are filtered per customer in AfterLoad with cliId=<key>; the new button
		// runs the BANCHE command.
		form.cmbBanche.SetModel(3,0);
		form.cmbBanche.SetColumn(0,190,"banNome");
		form.cmbBanche.SetColumn(1,70,"banCitta");
		form.cmbBanche.SetColumn(2,140 ,"banIndirizzo");
		form.cmbBanche.SetRecordID(244 ,"banNome",100);
		form.cmbBanche.setPopupWidth(510);
		form.cmbBanche.setNewButton(eng.getCommand("BANCHE"));
		
		form.cmbAgente.SetModel(2,1);
		form.cmbAgente.SetColumn(0,50,"ageCodice");
		form.cmbAgente.SetColumn(1,350,"ageDescrizione");
		form.cmbAgente.SetRecordID(34,"ageDescrizione",100);
		form.cmbAgente.setPopupWidth(630);
		form.cmbAgente.Activate();
		
		form.cmbCentroCosto.SetModel(2,1);
		form.cmbCentroCosto.SetColumn(0,50,"ccoCodice");
		form.cmbCentroCosto.SetColumn(1,350,"ccoDescrizione");
		form.cmbCentroCosto.SetRecordID(48,"ccoDescrizione",100);
		form.cmbCentroCosto.setPopupWidth(630);
		form.cmbCentroCosto.Activate();
		
		//Ridimensione gli oggeti su tutti i pannelli del form
		GpsDisplay.AdjustSize(form);
		
	}

	/**
	 * Sends the business name, tax code and VAT number to the server command "controllicliente"
	 * and receives a string naming the values that already exist. Each exact combination listed
	 * below triggers its own message, so a single reply can show up to three dialogs. For example,
	 * "ragionesociale codicefiscale partitaIva" shows all three. Exceptions are printed and the
	 * method returns whatever checkcu held, which is null if the call itself failed.
	 */
	public String controlliCliente()
	{
		String checkcu = null;
		try{
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			Object[] parameters=new Object[3];
			parameters[0]=form.stxRagioneSociale.getText();
			parameters[1]=form.scfCodiceFiscale.getText();
			parameters[2]=form.spiPartitaIva.getText();
			checkcu=(String)nproto.sendCommand(new Command(Configuration.sessionID,"Utility","controllicliente",parameters ));
			if(checkcu.equals("ragionesociale ")||checkcu.equals("ragionesociale codicefiscale ")||
					 checkcu.equals("ragionesociale partitaIva")||checkcu.equals("ragionesociale codicefiscale partitaIva"))
			{
				JOptionPane.showMessageDialog(form,"Ragione sociale esistente");
			}
			if(checkcu.equals("codicefiscale ")||checkcu.equals("ragionesociale codicefiscale ")||
					checkcu.equals("ragionesociale codicefiscale partitaIva"))
			{
				JOptionPane.showMessageDialog(form,"Codice Fiscale esistente");
			}
			if(checkcu.equals("partitaIva")||checkcu.equals("ragionesociale codicefiscale partitaIva")||
					checkcu.equals("ragionesociale partitaIva")||checkcu.equals("codicefiscale partitaIva"))
			{
				JOptionPane.showMessageDialog(form,"Partita Iva esistente");
			}
		}catch (Exception e ) 
		{
			e.printStackTrace();
		}
		return checkcu;
	}

	/**
	 * Appends without clearing, so each call adds nine more entries; FormDefinition calls it once.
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
	 * Callbacks invoked by the engine around open, load, save, cancel, delete and mode changes,
	 * together with the command dispatcher for every button registered in FormDefinition.
	 */
	class EventManager extends EngineEvent
	{
		/**
		 * True while values are written programmatically; ValueChanged then skips the account
		 * lookups and the commercial-customer check, and the checkbox branch sets it to avoid
		 * re-entering itself.
		 */
		boolean setting = false;	
		
		/**
		 * Only an explicit Yes confirms; No or closing the dialog returns false and the delete
		 * does not happen.
		 */
		public boolean ConfirmDelete()
		{
			int r = JOptionPane.showConfirmDialog(fMain.frame, boClientiNew.this.getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION) return true;
			else return false;		
		}
		
		public void AfterOpen()
		{
			// Loads rdDivisioni, which setDivisioni and getDivisioneRV dereference; those fail
			// until this has run.
			getDivisioneRD();
		}
		
		/**
		 * Returning false stops the save. In new mode the sub-account IDs are blanked. In edit
		 * mode the master accounts are derived from the chosen sub-accounts. Then the tax
		 * identifiers are checked and the payment terms are given a default.
		 */
		public boolean CheckBeforeSave()
		{
			// A new customer is saved with both sub-account IDs cleared, whatever the search
			// dialogs put there.
			if (boClientiNew.this.eng.getMode() == 'N')
			{
				boClientiNew.this.form.snuPcoidCliente.setValue(null);
				boClientiNew.this.form.snuPcoidFornitore.setValue(null);
			}
			else if (boClientiNew.this.eng.getMode() == 'E')
			{
				// looks up the master account (mastro + conto) of the chosen sub-account
				if (boClientiNew.this.form.snuPcoidCliente.getValue() != null)
				{
					// Example: a sub-account with mastro "04" and conto "12" leads to a second
					// lookup for a row whose mastro is "04" and conto is "12". That row's key
					// becomes mastroContoCliente. If either lookup finds nothing, the field is
					// left unchanged.
					Integer pcoid = (Integer) boClientiNew.this.form.snuPcoidCliente.getValue();
					RecordValue rv = fSearchDialog.findObjectByID(fMain.frame,"pianoconti", pcoid);
					if (rv != null)
					{
						FieldValue fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoMastro").intValue());
						String pcoMastro = (String) fv.oFieldValue;
						fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoConto").intValue());
						String pcoConto = (String) fv.oFieldValue;
						rv = fSearchDialog.findObjectByFeld(fMain.frame,"pianoconti", new FilterCouple[]{  new FilterCouple("pcoMastro", pcoMastro, "="),
																							new FilterCouple("pcoConto", pcoConto, "=")});
						if (rv != null)
						{
							fv = rv.getFieldValue(rdPianoconti.getNFieldIDKey().intValue());
							pcoid = (Integer) fv.oFieldValue;
							boClientiNew.this.form.snuMastroContoCliente.setValue(pcoid);
						}
					}
				}
				if (boClientiNew.this.form.snuPcoidFornitore.getValue() != null)
				{
					// Same derivation as for the customer account, writing the key into
					// mastroContoFornitore.
					Integer pcoid = (Integer) boClientiNew.this.form.snuPcoidFornitore.getValue();
					RecordValue rv = fSearchDialog.findObjectByID(fMain.frame,"pianoconti", pcoid);
					if (rv != null)
					{
						FieldValue fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoMastro").intValue());
						String pcoMastro = (String) fv.oFieldValue;
						fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoConto").intValue());
						String pcoConto = (String) fv.oFieldValue;
						rv = fSearchDialog.findObjectByFeld(fMain.frame,"pianoconti", new FilterCouple[]{	new FilterCouple("pcoMastro", pcoMastro, "="),
																												new FilterCouple("pcoConto", pcoConto, "=")});
				
						if (rv != null)
						{
							fv = rv.getFieldValue(rdPianoconti.getNFieldIDKey().intValue());
							pcoid = (Integer) fv.oFieldValue;
							boClientiNew.this.form.snuMastroContoFornitore.setValue(pcoid);
						}
					}
				}
			}
			// If both the tax code and the VAT number are empty, the user must confirm. Any answer
			// other than OK, including Cancel or closing the dialog, stops the save and moves
			// focus to the tax-code field.
			if ((boClientiNew.this.form.scfCodiceFiscale.getValue() == null) && (boClientiNew.this.form.spiPartitaIva.getValue() == null))
			{
				int r = JOptionPane.showConfirmDialog(fMain.frame, boClientiNew.this.getResource(43));
				
				if (r != JOptionPane.OK_OPTION)
				{
					boClientiNew.this.eng.Focus(boClientiNew.this.eng.getField("cliCodiceFiscale").getFocusOrder());
					return false;
				}
				
			}
			
			// Empty payment terms are filled with combo value 3 just before saving, so the record
			// never goes out without them.
			ComboData  cmb = boClientiNew.this.form.cmbCondizioniPagamento;
			if (cmb.getValue()==null)
			{
				cmb.setValue(3);
			}
		
			
			return true;
		}
		
		/**
		 * rvs is the list the engine is about to save. The division records are appended after the
		 * main record, which is why AfterSave reads the main record at index 0.
		 */
		public void BeforeSave( Object rvs )
		{
			getDivisioni((List) rvs);
		}
		
		/**
		 * Element 2 of the command result's data holds every record returned for this customer.
		 * Division rows are gathered in arrival order, and the main record supplies cliID and the
		 * bank filter. setDivisioni runs after the loop so it sees all the divisions.
		 */
		public void AfterLoad(Object commandResult)
		{
			
			// Cleared first so that records from a previously loaded customer are not reused on
			// the next save.
			rvDivisioni.clear();
			List rvs = (List) ((CommandResult) commandResult).data.get(2);
				Iterator it = rvs.iterator();
				while ( it.hasNext())
				{
					RecordValue rv = (RecordValue) it.next();
					if (rv.getNRecordID().intValue() == RecIDDivisioni)
					{
						rvDivisioni.add(rv);
					}
					else if (rv.getNRecordID().intValue() == RecIDControls)
					{
						boClientiNew.this.cliID = (Integer) rv.getFieldValue(boClientiNew.this.eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
						boClientiNew.this.form.cmbBanche.setFilter("cliId="+boClientiNew.this.cliID);
					}
				}
			setDivisioni();
		}
		
		public void AfterClearComponents()
		{			
			// Blanks all nine division combos, because the engine's clear does not reach the
			// division values, which are kept outside the main record.
			clearComboDivisioni();					
		}
				
		public void BeforeCancel()
		{
			lastMode = boClientiNew.this.eng.getMode();
		}
		
		public void AfterCancel()
		{			
			// Sub-panel buttons are disabled because there is no saved record behind them after a
			// cancel. The accounting fields are blanked explicitly, and focus returns to the
			// business-name field used for searching.
			setButtonsEnabled(false);			
			cleanPcoControls();
			boClientiNew.this.form.stxRagioneSociale.requestFocus();
			if (lastMode=='N' || lastMode=='V')
			{// simulates a Ctrl key press when cancelling from new or search mode
				try 
				{
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_CONTROL);
					robot.keyRelease(KeyEvent.VK_CONTROL);
				} 
				catch (AWTException e) 
				{
				}
			}
		}
		
		/**
		 * Clears both the display texts and the ID fields of every accounting selection. The IDs
		 * are set to null, so any ValueChanged call they cause finds a null value and does no
		 * lookup.
		 */
		public void cleanPcoControls()
		{
			boClientiNew.this.form.stxClienteContabile.setText("");
			boClientiNew.this.form.stxMCClienteContabile.setText("");
			boClientiNew.this.form.stxSCClienteContabile.setText("");
			boClientiNew.this.form.stxFornitoreContabile.setText("");
			boClientiNew.this.form.stxMCFornitoreContabile.setText("");
			boClientiNew.this.form.stxSCFornitoreContabile.setText("");
			boClientiNew.this.form.stxContropartitaCosti.setText("");
			boClientiNew.this.form.stxContropartitaRicavi.setText("");
			boClientiNew.this.form.snuContropartitaCosti.setValue(null);
			boClientiNew.this.form.snuContropartitaRicavi.setValue(null);
			boClientiNew.this.form.snuPcoidCliente.setValue(null);
			boClientiNew.this.form.snuPcoidFornitore.setValue(null);

			boClientiNew.this.form.snuMastroContoCliente.setValue(null);
			boClientiNew.this.form.snuMastroContoFornitore.setValue(null);
	
		}
		
		/**
		 * The accounting text fields are disabled while editing. Their search listeners act only
		 * in new mode anyway. The nation defaults to combo value 1 when empty.
		 */
		public void AfterEdit()
		{
			setButtonsEnabled(true);
			
			boClientiNew.this.form.stxClienteContabile.setEnabled(false);
			boClientiNew.this.form.stxMCClienteContabile.setEnabled(false);
			boClientiNew.this.form.stxSCClienteContabile.setEnabled(false);
			boClientiNew.this.form.stxFornitoreContabile.setEnabled(false);
			boClientiNew.this.form.stxMCFornitoreContabile.setEnabled(false);
			boClientiNew.this.form.stxSCFornitoreContabile.setEnabled(false);
			
			  // Reloads the passenger combo with the current key, so the commercial-customer check
			  // in ValueChanged counts this customer's passengers.
			  aggiornaComboPasseggeriCliente();
			
			if (boClientiNew.this.form.cmbNazione.getValue() == null)
			{
				boClientiNew.this.form.cmbNazione.setValue(1);
			}
		}
		
		/**
		 * Builds the title from a mode prefix plus resource 99. For example, mode 'E' with
		 * contabilizzato checked gives "Modifica " + resource + " - Contab.", and both title bars
		 * are painted red. Any mode other than 'E' or 'N' uses "Ricerca ".
		 */
		public void setTitle(char mode)
		{
			String title="";
			boolean contab = false;
			if(mode == 'E')
			{
				title = "Modifica ";
				contab = boClientiNew.this.form.contabilizzato.isSelected();
			}
			else if(mode == 'N')
			{
				title = "Nuovo ";
			}
			else
			{
				title = "Ricerca ";
			}
			
			title += boClientiNew.this.getResource(99);
			if(contab) title += " - Contab.";
			boClientiNew.this.form.titleBar1.setTitolo(title);
			boClientiNew.this.form.titleBar2.setTitolo(title);
			if(contab)
			{
				boClientiNew.this.form.titleBar1.setTitoloForeground(new ColorUIResource(255,0,0));
				boClientiNew.this.form.titleBar2.setTitoloForeground(new ColorUIResource(255,0,0));
			}
		}
		
		public void AfterFillComponents()
		{
			// ValueChanged calls raised while these values are read are ignored for the guarded
			// fields. The finally block resets the flag even if a read throws.
			setting = true;
			try
			{
				boClientiNew.this.form.stxClienteContabile.getValue();
				boClientiNew.this.form.stxFornitoreContabile.getValue();
			}
			finally
			{
				setting = false;
			}
		}
				
		/**
		 * Fills a new record from the current branch's data (branch ID, code, postcode, city,
		 * province) and from the company's default payment terms. It also preselects the heading
		 * whose hidden intDefault column is "true". The branch statement text is copied only when
		 * Configuration.isDicituraDefault is set.
		 */
		public void setDefaults()
		{
			boClientiNew.this.form.snuIdFiliale.setValue(fMain.frame.getFilialeID());
			boClientiNew.this.form.stxCodiceFiliale.setValue(fMain.frame.getDatiFiliale ("filCodice"));
			boClientiNew.this.form.cmbIntestazione.setValueByColumn(1, "true");
			boClientiNew.this.form.cmbCondizioniPagamento.setValue(fMain.frame.getDatiAzienda("cpaIDDefaultClienti"));
			boClientiNew.this.form.stxCap.setValue(fMain.frame.getDatiFiliale("filCap"));
			boClientiNew.this.form.stxCitta.setValue(fMain.frame.getDatiFiliale("filCitta"));
			boClientiNew.this.form.stxProvincia.setValue(fMain.frame.getDatiFiliale("filProvincia"));
			if(Configuration.isDicituraDefault)
			boClientiNew.this.form.stxDicituraEC.setText((String)fMain.frame.getDatiFiliale("filDicituraEC"));
		}
		
		public void AfterNew()
		{
			setDefaults();
			
			
		    // Not in edit mode, so the passenger filter uses -1 rather than a real key.
		    aggiornaComboPasseggeriCliente();
						
			if (boClientiNew.this.form.cmbNazione.getValue() == null)
			{
				boClientiNew.this.form.cmbNazione.setValue(1);
			}
		}
		
		/**
		 * Index 0 is the main record because BeforeSave appends the divisions after it. The saved
		 * record updates the local cache, and its key becomes cliID before the calling panel is
		 * notified.
		 */
		public void AfterSave(List rvs)
		{
			cleanPcoControls();
			RecordValue rv = (RecordValue) rvs.get(0);
			fMain.frame.lsdb.updateCliente(rv);
			fMain.frame.refreshLocal(false);
			boClientiNew.this.cliID = (Integer) rv.getFieldValue(boClientiNew.this.eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
			aggiornaCombo(cliID);
			refreshSearchCombo();
		}
		
		public void AfterDelete()
		{
			// Refreshes the local data with true, unlike AfterSave, then cancels so the form
			// leaves the deleted record.
			fMain.frame.refreshLocal(true);
			refreshSearchCombo();
			boClientiNew.this.eng.Cancel();
		}
		
		public void ModeModified(char mode) 
		{			
			// Search mode 'V' disables the division combos and the sub-panel buttons; every other
			// mode enables them.
			if (mode=='V')
				activateSearch(true);
			else
				activateSearch(false);			
			
			// Kept visible and enabled in every mode because the business-name field is where a
			// customer search starts.
			boClientiNew.this.form.stxRagioneSociale.setVisible(true);			
			boClientiNew.this.form.stxRagioneSociale.setEnabled(true);
			
			setTitle(mode);
		}
		
		/**
		 * The first chain fills the display texts for an accounting ID from its chart-of-accounts
		 * row. For example, mastro "04" and conto "12" show "0412" in the mastro-conto field. The
		 * supplier branch also derives mastroContoFornitore from the same mastro and conto; the
		 * customer branch does not, and CheckBeforeSave covers it in edit mode. A missing row
		 * returns early and skips the checks below.
		 */
		public void ValueChanged(String fieldName)
		{
			
			if (fieldName.equals("pcoIDCliente") && !setting)
			{
				if (boClientiNew.this.form.snuPcoidCliente.getValue() != null)
				{
					Integer pcoid = (Integer) boClientiNew.this.form.snuPcoidCliente.getValue();
					RecordValue rv = fSearchDialog.findObjectByID(fMain.frame,"pianoconti", pcoid);
					if (rv == null)
					{
						return;
					}
					
					FieldValue fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoMastro").intValue());
					String pcoMastro = (String) fv.oFieldValue;
					
					fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoConto").intValue());
					String pcoConto = (String) fv.oFieldValue;
					
					fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoSottoConto").intValue());
					String pcoSottoConto = (String) fv.oFieldValue;
					
					fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoDescrizione").intValue());
					String pcoDescrizione = (String) fv.oFieldValue;													
										
					boClientiNew.this.form.stxMCClienteContabile.setText(pcoMastro+pcoConto);
					boClientiNew.this.form.stxSCClienteContabile.setText(pcoSottoConto);
					boClientiNew.this.form.stxClienteContabile.setText(pcoDescrizione);
				}
			}
			else if (fieldName.equals("pcoIDFornitore") && !setting)
			{
				if (boClientiNew.this.form.snuPcoidFornitore.getValue() != null)
				{
					Integer pcoid = (Integer) boClientiNew.this.form.snuPcoidFornitore.getValue();
					RecordValue rv = fSearchDialog.findObjectByID(fMain.frame,"pianoconti", pcoid);
					if (rv == null)
					{
						return;
					}
					
					FieldValue fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoMastro").intValue());
					String pcoMastro = (String) fv.oFieldValue;
					
					fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoConto").intValue());
					String pcoConto = (String) fv.oFieldValue;
					
					fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoSottoConto").intValue());
					String pcoSottoConto = (String) fv.oFieldValue;
					
					fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoDescrizione").intValue());
					String pcoDescrizione = (String) fv.oFieldValue;													
										
					boClientiNew.this.form.stxMCFornitoreContabile.setText(pcoMastro+pcoConto);
					boClientiNew.this.form.stxSCFornitoreContabile.setText(pcoSottoConto);
					boClientiNew.this.form.stxFornitoreContabile.setText(pcoDescrizione);
					
					rv = fSearchDialog.findObjectByFeld(fMain.frame,"pianoconti", new FilterCouple[]{new FilterCouple("pcoMastro", pcoMastro, "="), new FilterCouple("pcoConto", pcoConto, "=")});
					if (rv == null)
					{
						return;
					}
					
					fv = rv.getFieldValue(rdPianoconti.getNFieldIDKey().intValue());
					pcoid = (Integer) fv.oFieldValue;
					boClientiNew.this.form.snuMastroContoFornitore.setValue(pcoid);
				}
			}
			else if (fieldName.equals("pcoIDCosti") && !setting )
			{
				if (boClientiNew.this.form.snuContropartitaCosti.getValue() != null)
				{
					Integer pcoid = (Integer) boClientiNew.this.form.snuContropartitaCosti.getValue();
					RecordValue rv = fSearchDialog.findObjectByID(fMain.frame,"pianoconti", pcoid);
					if (rv == null)
					{
						return;
					}
					
					
					FieldValue fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoDescrizione").intValue());
					String pcoDescrizione = (String) fv.oFieldValue;
					boClientiNew.this.form.stxContropartitaCosti.setText(pcoDescrizione);
				}
			}
			else if (fieldName.equals("pcoIDRicavi")&& !setting )
			{
				if (boClientiNew.this.form.snuContropartitaRicavi.getValue() != null)
				{
					Integer pcoid = (Integer) boClientiNew.this.form.snuContropartitaRicavi.getValue();
					
					RecordValue rv = fSearchDialog.findObjectByID(fMain.frame,"pianoconti", pcoid);
					if (rv == null)
					{
						return;
					}
					
					
					FieldValue fv = rv.getFieldValue(rdPianoconti.getFieldID("pcoDescrizione").intValue());
					String pcoDescrizione = (String) fv.oFieldValue;
					boClientiNew.this.form.stxContropartitaRicavi.setText(pcoDescrizione);
					
				}
			}
			
			// The accounting lookups above run whatever the engine status is. The reactions below
			// run only when getStatus() returns 0.
			if (eng.getStatus() != 0)
				return;

			// Example: unchecking the box while the combo lists 2 passengers re-checks it, shows
			// an error and leaves the passengers button enabled. Setting the flag stops the
			// re-check from running this branch again.
			if (fieldName.equals("cliClienteCommerciale") && !setting)
			{
				setting = true;
				aggiornaComboPasseggeriCliente();
				boolean clienteCommerciale = boClientiNew.this.form.chkClienteCommerciale.isSelected();
				int numeroPasseggeri = boClientiNew.this.form.cmbPasseggeriClienteCommerciale.getData().size();
				if (numeroPasseggeri > 0 && clienteCommerciale == false)
				{
					boClientiNew.this.form.chkClienteCommerciale.setSelected(true);
					clienteCommerciale = true;
					boClientiNew.this.eng.getEvent().ErrorDialog(boClientiNew.this.getResource("CLIENTE_COMMERCIALE_CON_PASSEGGERI"));
				}
				boClientiNew.this.form.btnPasseggeri.setEnabled(clienteCommerciale);
				setting = false;
			}		
			
			else	
			if (fieldName.equals("cpaID"))
			{
				// Clearing the payment terms puts the company's default back, so the field does
				// not stay empty while it is edited.
				ComboData  dt = boClientiNew.this.form.cmbCondizioniPagamento;
				if(dt.getValue()==null)
				{
					boClientiNew.this.form.cmbCondizioniPagamento.setValue(fMain.frame.getDatiAzienda("cpaIDDefaultClienti"));
				}
				
			}
			else if (fieldName.equals("cliRagioneSociale"))
			{
				// Copies the customer code and business name into the read-only fields of the
				// accounting page.
				boClientiNew.this.form.stxCodiceDC.setText(boClientiNew.this.form.scoCodiceCliente.getText());
				boClientiNew.this.form.stxRagioneSocialeDC.setText(boClientiNew.this.form.stxRagioneSociale.getText());
			}
		}
		
		public void abilitaControlliPianoContiFornitore(boolean stato)
		{
			if (stato==false)
			{
				boClientiNew.this.form.stxMCFornitoreContabile.setValue(null);
				boClientiNew.this.form.stxSCFornitoreContabile.setText("");
				boClientiNew.this.form.stxFornitoreContabile.setValue(null);	
			}
		
			boClientiNew.this.form.stxMCFornitoreContabile.setEnabled(stato);
			boClientiNew.this.form.stxSCFornitoreContabile.setEnabled(stato);
			boClientiNew.this.form.stxFornitoreContabile.setEnabled(stato);		
			
		}
		
		public void activateSearch(boolean b)
		{			
			// Passing true, used for search mode, disables both the division combos and the
			// sub-panel buttons.
			setEnabledComboDivisioni(!b);
			setButtonsEnabled(!b);		
		}
		
		/**
		 * Always checks all nine indices; empty combos add nothing. Example: after a load with
		 * three divisions, if only combos 1 and 3 are set, this adds the reused records at indices
		 * 0 and 2, and the record at index 1 is not added.
		 */
		public void getDivisioni(List rvs)
		{
			for (int i = 0; i < 9; i ++) {
				RecordValue rv = getDivisioneRV(i);
				if (rv != null)
					rvs.add(rv);
			}			
		}
		
		/**
		 * Puts the i-th loaded division into the i-th combo; a null divID sets -1. A tenth record
		 * would make get(i-1) throw. The catch prints the error and leaves the combos already set
		 * unchanged.
		 */
		public void setDivisioni()
		{
			try
			{
				for (int i = 0; i < rvDivisioni.size(); i ++) {
					RecordValue rv = (RecordValue) rvDivisioni.get(i);
					
					ComboData cmb = null;
					if(i==0)
						cmb = form.cmbDivisioni1;
					else
						cmb = (ComboData) form.cmbDivisioni1.getLinkedCombos().get(i-1);
					
					FieldValue vf = (FieldValue) rv.hFields.get(rdDivisioni.getFieldID("divID"));
					int n = vf.oFieldValue!=null?Integer.parseInt(vf.oFieldValue.toString()):-1;
					cmb.setValue(n);
					
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		public void getDivisioneRD()
		{
			rdDivisioni = fMain.frame.getRecordDescriptor(RecIDDivisioni);
		}
		
		/**
		 * Index 0 maps to cmbDivisioni1 and index i to linked combo i-1. An empty combo returns
		 * null. Otherwise the loaded record at the same index is reused with its divID
		 * overwritten, or a new record holding only divID is built when no loaded record exists at
		 * that index.
		 */
		public RecordValue getDivisioneRV(int index)
		{
			RecordValue rv = null;
			ComboData cmb = null;
			if(index==0)
				cmb = form.cmbDivisioni1;
			else
				cmb = (ComboData) form.cmbDivisioni1.getLinkedCombos().get(index-1);
			if (cmb.getValue() != null)
			{
				 
				int div = Integer.parseInt(cmb.getValue().toString());
				 
				 
				if (index < rvDivisioni.size()) {
					rv = (RecordValue) rvDivisioni.get(index);
					Integer divFldID = rdDivisioni.getFieldID("divID");
					FieldValue fv = (FieldValue)rv.getFieldValue(divFldID);
					// Overwritten in place, so the record in rvDivisioni and the one sent to save
					// are the same object.
					fv.oFieldValue = new Integer(div);
				} else {
					rv = new RecordValue(RecIDDivisioni);
					rv.addField(new Integer(div),boClientiNew.this.rdDivisioni.getFieldID("divID").intValue());
				}
			}				
			return rv;
		}
		
		public void setEnabledComboDivisioni(boolean b)
		{
			Iterator it = cmbsDivisioni.iterator();
			while(it.hasNext())
			{
				ComboData cmb = (ComboData) it.next();
				cmb.setEnabled(b);
			}
		}
		
		public void clearComboDivisioni()
		{
			Iterator it = cmbsDivisioni.iterator();
			while(it.hasNext())
			{
				ComboData cmb = (ComboData) it.next();
				cmb.setValue(null);
			}
		}
		
		public void setFirstPageEnabled(boolean b)
		{
			// Switches between the main page and the accounting panel. True shows the main page
			// and its buttons and hides the accounting panel; false does the reverse. Focus then
			// returns to focus order 0.
			boClientiNew.this.form.pnlPrincipale.setVisible(b);
			boClientiNew.this.form.btnElimina.setVisible(b);
			boClientiNew.this.form.btnNuovo.setVisible(b);
			boClientiNew.this.form.btnAnnulla.setVisible(b);
			boClientiNew.this.form.btnUscita.setVisible(b);
			boClientiNew.this.form.btnSalva.setVisible(b);
			boClientiNew.this.form.btnDatiContabilita.setVisible(b);
			boClientiNew.this.form.pnlDatiContabilita.setVisible(!b);
			boClientiNew.this.eng.Focus(0);
		}
		
		public void AfterActivate()
		{
			// A missing Parameters map or a missing "CLIENTE" entry both mean "NUOVO". Any other
			// value loads the customer whose key is in "cliid" and opens it for editing.
			String cliente = fMain.frame.Parameters == null ? "NUOVO" : (String) fMain.frame.Parameters.get("CLIENTE");
			if (cliente == null)
			{
				cliente = "NUOVO";
			}
			if(cliente.equals("NUOVO"))
			{
				
				setFirstPageEnabled(true);
			}
			else
			{
				int idx = 0;
				
					// Unboxed into an int, so when CLIENTE is not "NUOVO" the "cliid" parameter
					// has to be present as an Integer.
					idx = (Integer) fMain.frame.Parameters.get("cliid");
					
				
				try 
				{
					// A failed load is only printed; the page is still shown and Edit is still
					// called.
					boClientiNew.this.eng.LoadRecord(idx);
				
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			
				setFirstPageEnabled(true);
				boClientiNew.this.eng.Edit();
			}			
		}
		
		public void setButtonsEnabled(boolean b)
		{
			boClientiNew.this.form.btnCommissioni.setEnabled(b);
			boClientiNew.this.form.btnDatiContabilita.setEnabled(b);
			boClientiNew.this.form.btnFEE.setEnabled(b);
			boClientiNew.this.form.btnGruppiFamiliari.setEnabled(b);
			// The passengers button also needs the commercial-customer box to be checked.
			boClientiNew.this.form.btnPasseggeri.setEnabled(b && boClientiNew.this.form.chkClienteCommerciale.isSelected());
			boClientiNew.this.form.btnElimina.setEnabled(b);
		}
		
		public void refreshSearchCombo()
		{
		}
		
		private void aggiornaCombo(Integer nID)
		{
			// Runs only when the form was opened with a callback. The opener gets the saved
			// customer's ID and this form exits.
			EngineCallEvent call = boClientiNew.this.form.call;	
			if(call!=null)
			{
				call.RecordChanged((GpsPanel)boClientiNew.this.form.opener,nID);
	
				boClientiNew.this.eng.Exit();
			}
			
		}
		
		public void aggiornaComboPasseggeriCliente()
		{
			// Edit mode filters on the engine's key; every other mode uses -1. Example filter: "
			// cliID=57 AND pclTipo='D' ". ReLoadData then refreshes the combo's list under the new
			// filter.
			Integer cliID = null;
			if (boClientiNew.this.eng.getMode() == 'E')
				cliID = (Integer) boClientiNew.this.eng.KeyValue;
			else
				cliID = new Integer(-1);
			
			boClientiNew.this.form.cmbPasseggeriClienteCommerciale.setFilter(" cliID="+cliID+" AND pclTipo='D' ");
			boClientiNew.this.form.cmbPasseggeriClienteCommerciale.ReLoadData();
		}
		
		/**
		 * The NEW_* commands open a lookup panel with a ComboEvent on the matching combo. The
		 * sub-panel commands first save through Update, then reload by cliID, re-enter edit mode
		 * and pass key, code and name to the panel. The accounting commands switch pages, and
		 * BANCHE opens the bank panel for this customer.
		 */
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("NEW_INT"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbIntestazione);
			    fMain.frame.stack.OpenPanelAddExit("fIntestazioni", evt );
			}
			else if (sCmd.equals("NEW_NAZIONE"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbNazione);
				fMain.frame.stack.OpenPanelAddExit("fNazioni", evt);
			}
			else if (sCmd.equals("NEW_MPA"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbModalitaPagamento);	
				fMain.frame.stack.OpenPanelAddExit("fModalitaPagamento", evt);	
			}
			else if (sCmd.equals("NEW_CPA"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbCondizioniPagamento);	
				fMain.frame.stack.OpenPanelAddExit("fCondizioniPagamento", evt);	
			}
			else if (sCmd.equals("NEW_OCO"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbOverCommission);	
				fMain.frame.stack.OpenPanelAddExit("fOverCommission", evt);
			}
			else if (sCmd.equals("NEW_ECO"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbEstrattoConto);	
				fMain.frame.stack.OpenPanelAddExit("fEstrattiConto", evt);	
			}
			else if (sCmd.equals("NEW_DIV"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbDivisioni1);	
				fMain.frame.stack.OpenPanelAddExit("fDivisioni", evt);		
			}
			else if (sCmd.equals("COMMISSIONI"))
			{
				// The sub-panel opens only if the save succeeds. cliID comes from AfterLoad or
				// AfterSave, so it holds the key of the record that was just saved.
				if (boClientiNew.this.eng.Update())
				{
					try 
					{
						boClientiNew.this.eng.LoadRecord(cliID);
						boClientiNew.this.eng.Edit();					
						Hashtable parameters = new Hashtable();
						parameters.put("cliID", boClientiNew.this.eng.KeyValue);
						parameters.put("cliCodice", boClientiNew.this.form.scoCodiceCliente.getText());
						parameters.put("cliRagioneSociale", boClientiNew.this.form.stxRagioneSociale.getText());
						fMain.frame.stack.OpenPanel("fProfiloCommissioni", parameters);
					} catch (Exception e) 
					{
						// Load, edit and panel-opening errors are shown to the user as a message
						// instead of being printed.
						boClientiNew.this.eng.getEvent().ErrorDialog(e.getMessage());
					}
				}
			}
			else if (sCmd.equals("FEE"))
			{
				if (boClientiNew.this.eng.Update())
				{
					try 
					{
						boClientiNew.this.eng.LoadRecord(cliID);
						boClientiNew.this.eng.Edit();
						Hashtable parameters = new Hashtable();
						parameters.put("cliID", boClientiNew.this.eng.KeyValue);
						parameters.put("cliCodice", boClientiNew.this.form.scoCodiceCliente.getText());
						parameters.put("cliRagioneSociale", boClientiNew.this.form.stxRagioneSociale.getText());
						fMain.frame.stack.OpenPanel("fFEECliente", parameters);
					} catch (Exception e) 
					{
						boClientiNew.this.eng.getEvent().ErrorDialog(e.getMessage());
					}
				}
			}
			else if (sCmd.equals("PASSEGGERI_CLIENTE_COMMERCIALE"))
			{
				if (boClientiNew.this.eng.Update())
				{
					try 
					{
						boClientiNew.this.eng.LoadRecord(cliID);
						boClientiNew.this.eng.Edit();
						Hashtable parameters = new Hashtable();
						parameters.put("cliID", boClientiNew.this.eng.KeyValue);
						parameters.put("cliCodice", boClientiNew.this.form.scoCodiceCliente.getText());
						parameters.put("cliRagioneSociale", boClientiNew.this.form.stxRagioneSociale.getText());
						fMain.frame.stack.OpenPanel("fPasseggeriCliente", parameters);
					} catch (Exception e) 
					{
						boClientiNew.this.eng.getEvent().ErrorDialog(e.getMessage());
					}
				}
			}
			else if (sCmd.equals("GRUPPI_FAMILIARI"))
			{
				if (boClientiNew.this.eng.Update())
				{
					try 
					{
						boClientiNew.this.eng.LoadRecord(cliID);
						boClientiNew.this.eng.Edit();
						Hashtable parameters = new Hashtable();
						parameters.put("cliID", boClientiNew.this.eng.KeyValue);
						parameters.put("cliCodice", boClientiNew.this.form.scoCodiceCliente.getText());
						parameters.put("cliRagioneSociale", boClientiNew.this.form.stxRagioneSociale.getText());
						fMain.frame.stack.OpenPanel("fGruppiFamilari", parameters);
					} catch (Exception e) 
					{
						boClientiNew.this.eng.getEvent().ErrorDialog(e.getMessage());
					}
				}
			}
			else if (sCmd.equals("DATI_CONTABILITA"))
			{
				setFirstPageEnabled(false);
			}
			else if (sCmd.equals("EXIT_CONTABILITA"))
			{
				setFirstPageEnabled(true);
			}
			else if (sCmd.equals("BANCHE"))
			{
				ComboEvent evt = new ComboEvent(boClientiNew.this.form.cmbBanche);
				Hashtable Parameters = new Hashtable();
				// The bank is tied to this customer through banCliID; the branch and supplier keys
				// are passed as 0.
				Parameters.put("banFilID",0);
				Parameters.put("banCliID",boClientiNew.this.eng.KeyValue);
				Parameters.put("banForID",0);
				fMain.frame.stack.OpenPanelAdd("fBanche", evt, Parameters);				
			}			
		}
	}
	
	class FormClientiInputVerifier extends InputVerifier
  	{  		
        public boolean shouldYieldFocus(JComponent input)
        {
            return verify(input);           
        }  		
        
  		public boolean verify(JComponent input)
  		{  			
			return true;  		    
        } 
	}
	
	/**
	 * The riga and component values from the base class choose the search target: "descrizione"
	 * searches customers, "Cliente" and "Fornitore" search accounts under fixed mastro filters,
	 * and "CpCosti" and "CpRicavi" search counter-accounts.
	 */
	class SearchKeyMouseListener extends SearchKeyMouseAdapter
	{
		public SearchKeyMouseListener(String riga, String component)
		{
			super(riga, component);
		}
		
	    public void mouseClicked(MouseEvent e)
	    {
	    	// A customer search by name works only outside edit and new modes. Every account
	    	// search works only in new mode.
	    	if (riga.equals("descrizione"))
	    	{
	    		if (boClientiNew.this.eng.getMode() == 'E' || boClientiNew.this.eng.getMode() == 'N') return;
	    	}
	    	else
	    	{
	    		if (boClientiNew.this.eng.getMode() != 'N') return;
	    	}
			
			// Only a double click opens the search; it starts with the field's current text.
			if(e.getClickCount()==2)
			{
			    e.consume();
			    parseEvent("");
			}
	    }

	    /**
	     * Picks the sort order, filter and starting text for riga, opens the search dialog and
	     * applies the selection. Account results arrive as [id, mastro, conto, sottoconto,
	     * descrizione], and a customer result carries the customer ID in element 0. If the dialog
	     * is closed without a selection, nothing changes.
	     */
	    public void parseEvent(String lastChar)
	    {
	    	FilterCouple[] filtro = null;
	    	String oldvalue = "";
	    	String order = "";
	    	Object[]  result = null;
	    	
	    	if (riga.equals("Cliente"))
	    	{
	    		if (component.equals("mastroContoCliente"))
	    		{
	        		order = "codice";
	        		filtro = new FilterCouple[]{
	        				new FilterCouple("pcoMastro","02","="),
							new FilterCouple("pcoConto","00","<>"),
							new FilterCouple("pcoSottoConto","00000","=")														
						};  
	    			oldvalue = boClientiNew.this.form.stxMCClienteContabile.getText();
	    		}
	    		else if (component.equals("pcoDescrizioneCliente" ))
	    		{
	    			// Needs a mastro-conto code first; substring(2) drops its first two characters
	    			// to get the conto, e.g. "0412" gives "12". A blank code returns before any
	    			// dialog opens.
	    			if (boClientiNew.isEmpty(boClientiNew.this.form.stxMCClienteContabile.getText()))
	    			{
	    				return;
	    			}
	    			
	    			order = "descrizione";
	        		filtro = new FilterCouple[]{
	        				new FilterCouple("pcoMastro","02","="),							
							new FilterCouple("pcoConto",boClientiNew.this.form.stxMCClienteContabile.getText().substring(2),"="),
							new FilterCouple("pcoSottoConto","00000","<>")														
						};
	    			oldvalue = boClientiNew.this.form.stxClienteContabile.getText();
	    		}
	    		
	    		// The key that triggered the search is appended to the current text, e.g. "Ros"
	    		// plus "s" starts the search with "Ross".
	    		oldvalue += lastChar;
	    		
	    		result =  (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca pianoconti",null,"pianoconti",new String[]{order,oldvalue,"boClienti"},filtro);
	    	}
	    	else if (riga.equals("descrizione"))
	    	{	    		
	    		if (component.equals("cliRagioneSociale" ))
	    		{
					order = "descrizione";
					oldvalue = boClientiNew.this.form.stxRagioneSociale.getText();
				}
	    		
	    		oldvalue += lastChar;
	    		// No filter is passed, so the customer search covers every customer.
	    		result =  (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca clienti",null,"clienti",new String[]{order,oldvalue,"boClienti"},filtro);	    		
	    	}
	    	else if (riga.equals("Fornitore"))
	    	{	    		
	    		if (component.equals("mastroContoFornitore"))
	    		{
	        		order = "codice";
	        		filtro = new FilterCouple[]{
	        				new FilterCouple("pcoMastro","03","="),
							new FilterCouple("pcoConto","00","<>"),
							new FilterCouple("pcoSottoConto","00000","=")														
						};
	    			oldvalue = boClientiNew.this.form.stxMCFornitoreContabile.getText();
	    		}
	    		else if (component.equals("pcoDescrizioneFornitore" ))
	    		{
	    			if (boClientiNew.isEmpty(boClientiNew.this.form.stxMCFornitoreContabile.getText()))
	    			{
	    				return;
	    			}
	    			
	    			order = "descrizione";
	        		filtro = new FilterCouple[]{
	        				new FilterCouple("pcoMastro","03","="),
							new FilterCouple("pcoConto",boClientiNew.this.form.stxMCFornitoreContabile.getText().substring(2),"="),
							new FilterCouple("pcoSottoConto","00000","<>")														
						};
	    			oldvalue = boClientiNew.this.form.stxFornitoreContabile.getText();
	    		}
	    		
	    		oldvalue += lastChar;
	    		result =  (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca pianoconti",null,"pianoconti",new String[]{order,oldvalue,"boClienti"},filtro);
	    	}
	    	else if (riga.equals("CpCosti")||riga.equals("CpRicavi"))
	    	{
	    		order = "descrizione";
	    		// Counter-accounts are limited to rows with pcoClienteFornitore equal to "ST" and
	    		// a sub-account that is neither empty nor "00000".
	    		filtro = new FilterCouple[]{
	    				new FilterCouple("pcoClienteFornitore","ST","="),							
						new FilterCouple("pcoSottoConto","","<>"),
						new FilterCouple("pcoSottoConto","00000","<>")														
					};
	    		if (riga.equals("CpCosti"))
	    		{
	    			oldvalue = boClientiNew.this.form.stxContropartitaCosti.getText() + "";
	    		}
	    		else if (riga.equals("CpRicavi"))
	    		{
	    			oldvalue = boClientiNew.this.form.stxContropartitaRicavi.getText() + "";
	    		}
	    		
	    		oldvalue += lastChar;
	    		
	    		result =  (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca pianoconti",null,"pianoconti",new String[]{order,oldvalue,"boClienti"},filtro);
	    	}
	    	
	    	if (result != null)
	    	{
	    		if (riga.equals("descrizione"))
	    		{	    			
	    			// A chosen customer is loaded, made the engine's key and opened for editing;
	    			// load errors are printed. The accounting-page copies of code and name are
	    			// updated either way.
	    			Integer cliID = (Integer) result[0];	    			
	    			if (cliID != null)
	    			{	    														
						try
						{
							boClientiNew.this.eng.LoadRecord(cliID);
							boClientiNew.this.eng.KeyValue=new Integer(cliID.intValue());
							boClientiNew.this.eng.Edit();
						}
						catch (Exception e)
						{							
							e.printStackTrace();
						}
						
						boClientiNew.this.form.stxCodiceDC.setText(boClientiNew.this.form.scoCodiceCliente.getText());
						boClientiNew.this.form.stxRagioneSocialeDC.setText(boClientiNew.this.form.stxRagioneSociale.getText());
	    			}	    			
	    		}
	    		else
	    		{
		    		Integer pcoid = (Integer) result[0];
					String pcoMastro = (String) result[1];
					String pcoConto = (String) result [2];
					String pcoSottoConto = (String) result[3];
					String pcoDescrizione = (String) result[4];
					
					if (riga.equals("Cliente"))
					{
						// In new mode the chosen account is stored as the master account. In other
						// modes it is stored as the sub-account ID. The display texts are filled
						// the same way in both cases.
						if (boClientiNew.this.eng.getMode() == 'N')
						{
							boClientiNew.this.form.snuMastroContoCliente.setValue(pcoid);
						}
						else
						{
							boClientiNew.this.form.snuPcoidCliente.setValue(pcoid);
						}
						
						boClientiNew.this.form.stxMCClienteContabile.setText(pcoMastro+pcoConto);
						boClientiNew.this.form.stxSCClienteContabile.setText(pcoSottoConto);
						boClientiNew.this.form.stxClienteContabile.setText(pcoDescrizione);
					}
					else if (riga.equals("Fornitore"))
					{
						if (boClientiNew.this.eng.getMode() == 'N')
						{
							boClientiNew.this.form.snuMastroContoFornitore.setValue(pcoid);
						}
						else
						{
							boClientiNew.this.form.snuPcoidFornitore.setValue(pcoid);
						}
						
						boClientiNew.this.form.stxMCFornitoreContabile.setText(pcoMastro+pcoConto);
						boClientiNew.this.form.stxSCFornitoreContabile.setText(pcoSottoConto);
						boClientiNew.this.form.stxFornitoreContabile.setText(pcoDescrizione);
					}
					else if (riga.equals("CpCosti"))
					{
						boClientiNew.this.form.snuContropartitaCosti.setValue(pcoid);
						boClientiNew.this.form.stxContropartitaCosti.setText(pcoDescrizione);
					}
					else if (riga.equals("CpRicavi"))
					{
						boClientiNew.this.form.snuContropartitaRicavi.setValue(pcoid);
						boClientiNew.this.form.stxContropartitaRicavi.setText(pcoDescrizione);
					}
	    		}
	    	}
	    }
	    
	    /**
	     * Uses the same mode gates as mouseClicked, so typing starts a customer search only in
	     * search mode and an account search only in new mode.
	     */
	    public void keyPressed(KeyEvent e)
	    {
	    	if (riga.equals("descrizione"))
	    	{
	    		if (boClientiNew.this.eng.getMode() == 'E' || boClientiNew.this.eng.getMode() == 'N') return;
	    	}
	    	else
	    	{
	    		if (boClientiNew.this.eng.getMode() != 'N') return;
	    	}
	    	
	    	// Navigation, editing, slash keys, action keys, Shift and Ctrl, Alt or Meta combinations
	    	// are ignored; any other key opens the search with that character and is consumed so it
	    	// never reaches the field.
	    	if (e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != KeyEvent.VK_ENTER &&
					e.getKeyCode() != KeyEvent.VK_ESCAPE && e.getKeyCode() != KeyEvent.VK_CANCEL &&
					e.getKeyCode() != KeyEvent.VK_DELETE && e.getKeyCode() != KeyEvent.VK_BACK_SLASH &&
					e.getKeyCode() != KeyEvent.VK_SLASH && e.getKeyCode() != KeyEvent.VK_BACK_SPACE &&
					e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_CONTROL && !e.isControlDown() &&
					!e.isActionKey() && !e.isAltDown() && !e.isAltGraphDown() && !e.isMetaDown())
			{
				StringBuffer buffer = new StringBuffer("");
				char ch = e.getKeyChar();
				// Keys that produce no character still open the search, with just the field's
				// current text.
				if (ch != KeyEvent.CHAR_UNDEFINED) buffer.append(ch);
				
				parseEvent(buffer.toString());
				
				// Consumed so the typed character is not also inserted into the field; the search
				// dialog received it through lastChar.
				e.consume();
			}	    	
	    }
	}
}
