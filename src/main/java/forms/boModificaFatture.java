/*
 * Lets the user correct an existing invoice by loading its header through the engine and its body
 * lines into an editable grid. Each line's tax and total are recomputed as cells change, and the
 * lines are summarised per VAT code; saving sends the header and the lines in one protocol
 * command. fatTipo, read in the constructor, picks one of two grids and column layouts (FL or the
 * rest), and almost every method branches on it. The rvsc vector holds one RecordValue per grid
 * row at the same index, and the rd_* field IDs are resolved in AfterLoad, so loading,
 * recalculation and synchronizeRV depend on a load having happened first. When an electronic
 * invoice is passed in, its summary totals are checked against the computed ones and mismatching
 * totals turn pink.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import combo.ComboEvent;
import combo.ComboItem;
import combo.OtsCacheComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableData;
import table.TableEditableFree;

import utility.FEleRiepilogo;
import utility.FatturaElettronica;

@SuppressWarnings({ "unused", "serial" })
public class boModificaFatture extends boTemplateFatture {

	// The owning form; every grid, combo and field used below is reached through it.
	fModificaFatture form;

	int RecIDCorpo = 197; //Fatture Partite Passive Corpo
	
	// Descriptor of the in-memory VAT summary rows, built once in AfterLoad by creaRDSubTotali and
	// reused by calcolaSubTotali.
	RecordDescriptorImpl rdSubTotali = null;
	
	// Descriptor of the body record type RecIDGrid, fetched in AfterLoad; every body rd_* ID comes
	// from it.
	RecordDescriptorImpl rdfco = null;
	MouseListener myGridMouseAdapter = null;
	
	// Header descriptor and current header record from the engine; Command re-reads rvfat before
	// saving, and synchronizeRV writes key and dates into it.
	RecordDescriptorImpl rdfat = null;
	RecordValue rvfat = null;
	
	// Entry n matches grid row n; loadGridData rebuilds it and appends one blank record for the
	// trailing blank row, so rvsc.get(r) in Command and synchronizeRV lines up with the rows.
	Vector rvsc =new Vector(); // Vettore dei  RecordValueCorpoFattura
	

	// Column indices of the 17-column grid; initGridFattureLibere overwrites some of them for the
	// FL grid, so they are per-instance settings and not constants. Columns it leaves untouched
	// (serID, quantity, imponibile, filID, fcoTotale, parteEsente, isStorno) are only read or
	// written when fatTipo is not FL.
	int col_idObj = 0;
	int col_fcoPosizione = 1;
	int col_verId = 2; 
	int col_fatID = 3;
	int col_serID = 4;
	int col_pcoID = 5;
	int col_fcoDescrizione = 6;
	int col_civID = 7;
	int col_fcoImportoUnitario = 8;
	int col_fcoQuantita = 9;
	int col_fcoImponibile = 10;
	int col_fcoIva = 11;
	int col_fcoImportoTotale = 12;
	int col_filID = 13;
	int col_fcoTotale = 14;
	int col_parteEsente = 15;
	int col_isStorno = 16;
	
	// Field IDs in the header descriptor, assigned in AfterLoad; before the first load they are
	// all zero.
	int rd_fidObj;
	int rd_forID;
	int rd_cliID; 
	int rd_ccnID;
	int rd_fpcoID;
	int rd_ffilID;
	int rd_corpo;
	
	int rd_fatNumero;
	int rd_fatPropressivoPA;
	int rd_fatCode; 
	int rd_fatDescrizione;
	int rd_fatDataRegistrazione;
	int rd_fatProtocollo;
	int rd_fatNote;
	int rd_fatTipo;
	int rd_fatTipologia;
	int rd_fatDataDocumento;
	int rd_fatBarrato;
	int rd_esportatoincoge;
	int rd_fatRagDest;
	int rd_codicecommessa;
	int rd_codicecup; 
	int rd_codicecig;
	int rd_idriferimento;
	int rd_datariferimento;
	int rd_xml;
	int rd_status; 
	int rd_fverId;
	int rd_parent;
	int rd_an;
	
	// Field IDs in the body descriptor; in FL mode the fco* ones point at fcl* fields, while
	// serID, quantity, filID, total, parteEsente and isStorno stay unassigned.
	int rd_idObj;
	int rd_serID;
	int rd_pcoID;
	int rd_civID;
	int rd_fatID;
	int rd_verId;
	int rd_fcoDescrizione;
	int rd_fcoImportoUnitario;
	int rd_fcoQuantita;
	int rd_fcoImportoTotale;
	int rd_fcoPosizione;
	int rd_filID;
	int rd_fcoIva;
	int rd_fcoTotale;
	int rd_parteEsente;
	int rd_isStorno;	
	
	// Filled from the form's parameters in processParameters; when fatele is non-null,
	// calcolaSubTotali compares the computed totals with its summary.
	public FatturaElettronica fatele = null;
	public Date dataricezione = null;
	public String nomeFilexml = "";
	
	// Default mode, replaced in processParameters when a non-null "mode" parameter is given.
	private int mode=4;
	
	// Supplier flags refreshed by fornitoreChanged; gridIsLoading makes GridModelListener ignore
	// the events fired while loadGridData fills the table.
	boolean reverseCharge = false;
	boolean serviziGenerali = false;
	boolean defaultDataSetting=false;
	boolean spliPayment = false;
	boolean gridIsLoading = false;
	// The listener loadGridData registers, kept so that the next reload can detach it before
	// clearing the table.
	GridModelListener gridModelListener;

	// fatID must be present in the frame parameters as an Integer and fatTipo as a non-null
	// String; otherwise the cast, intValue or equals call throws before the form is built.
	public boModificaFatture(fModificaFatture parent) {
		super(parent);
		form = parent;
		ResID = 593; //ID delle risorse di questo form

		fatID = ((Integer)fMain.frame.Parameters.get("fatID")).intValue();
		fatTipo = (String)fMain.frame.Parameters.get("fatTipo");

		
		if(fatTipo.equals("FL"))
			RecIDGrid = 66; // Fatture liber corpo
		else {
			RecIDGrid = 197;
		}
		form.ID = fatID;
		RecIDControls = 64; // Fatture Testata
		// The engine binds the header record (controls) and the body record chosen above (grid) to
		// this form.
		eng = new Engine(form,RecIDControls,RecIDGrid);

		// The protocol shares the engine's session ID, so grid loads and the save command run in
		// the same session.
		proto = new Protocol(eng.sessionID);		
	}

	// Resources are loaded and applied before FormDefinition, which uses getResource for the VAT
	// summary headers.
	@Override
	public void InitializeComponentsTerminated() {
		LoadResources();
		form.applyResources();
		FormDefinition();
	}

	void HierarchyDefinition() {
		eng.Open();
	}

	// Builds the 17-column grid; zero-width columns carry key, version, links and flags that
	// synchronizeRV copies back into the records. The VAT column uses form.comboColumn, which
	// FormDefinition links to cmbIva.
	public void initGridFatture() {
		TableEditableFree table = form.grdFatturaCorpo.table;
		table.SetModel(17);
		table.SetHeaderHeight(20);
		table.SetColumn(col_idObj,			"idObj", 0, "Integer", false, null);
		table.SetColumn(col_fcoPosizione,	"fcoPosizione", 0, "Integer", false, null);
		table.SetColumn(col_verId,			"verId", 0, "Integer", false, null);
		table.SetColumn(col_fatID,			"fatID", 0, "Integer", false, null);
		table.SetColumn(col_serID,			"serID", 0, "Integer", false, null);
		table.SetColumn(col_pcoID,			"pcoID", 0, "Integer", false, null);
		table.SetColumn(col_fcoDescrizione,	"Descrizione",	180,	"GpsText", true, null);
		table.SetColumn(col_civID,			"Cod. Iva",	80,	"ComboData", true, form.comboColumn);
		table.SetColumn(col_fcoImportoUnitario,	"Importo",100,"GpsNumber", true, "##0.00000");
		table.SetColumn(col_fcoQuantita,	"Quantità",	80,		"GpsNumber", true, "##0.00");
		table.SetColumn(col_fcoImponibile,		"Imponibile",100,		"GpsNumber", true, "##0.00000");
		table.SetColumn(col_fcoIva,				"Iva",100,		"GpsNumber", true, "##0.00000");
		table.SetColumn(col_fcoImportoTotale,	"Totale",100,		"GpsNumber", true, "##0.00000");
		table.SetColumn(col_filID,			"filID", 0, "Integer", false, null);
		table.SetColumn(col_fcoTotale,			 "", 0, "GpsNumber", false, "##0.00000");
		table.SetColumn(col_parteEsente,			 "", 0, "Boolean", false, null);
		table.SetColumn(col_isStorno,			 "", 0, "Boolean", false, null);
		table.getModel().addTableModelListener(new GridModelListener());		
		
	}

	// Reassigns the shared column indices to a 10-column layout with no quantity, imponibile or
	// flag columns; it must run before any other grid access because every method reads these
	// indices.
	public void initGridFattureLibere() {
		
	    col_idObj = 0; 
	    col_fcoPosizione = 1;
	    col_verId = 2;
	    col_fatID = 3;
	    col_pcoID = 4;
	    col_fcoDescrizione = 5;
	    col_civID = 6;
	    col_fcoImportoUnitario = 7;
	    col_fcoIva = 8;
	    col_fcoImportoTotale = 9;
	    
		TableEditableFree table = form.grdFatturaCorpoLibera.table;
		table.SetModel(10);
		table.SetColumn(col_idObj,				"", 0, "String", false, "");
	    table.SetColumn(col_fcoPosizione,				"", 0, "String", false, "");
	    table.SetColumn(col_verId,				"", 0, "String", false, "");
	    table.SetColumn(col_fatID,				"", 0, "String", false, "");
	    table.SetColumn(col_pcoID,				"", 0, "String", false, "");
	    table.SetColumn(col_fcoDescrizione,		"Descrizione", 90, "String", true, "");
	    table.SetColumn(col_civID,				"Codice Iva", 90, "ComboData", true,form.cmbIva);
	    table.SetColumn(col_fcoImportoUnitario,	"Importo", 90, "GpsNumber", true, "##0.00000");
	    table.SetColumn(col_fcoIva,				"Iva", 90, "GpsNumber", true, "##0.00000");
	    table.SetColumn(col_fcoImportoTotale,	"Totale", 90, "GpsNumber", true, "##0.00000");
	}
	
	// Order matters: processParameters sets title and fatele first, then the grid matching fatTipo
	// is built, fields and commands are bound, combos are activated so their data is loaded, and
	// eng.Open comes last.
	@Override
	void FormDefinition() {
		
	    processParameters(); 

		if(fatTipo.equals("FL"))
			initGridFattureLibere();
		else {
			initGridFatture();
		}
		// In-memory summary grid filled by aggiornaSubTotali; its column field names match the
		// fields created in creaRDSubTotali.
		form.grdAliquoteIva.IsOnMemory = true;
		form.grdAliquoteIva.SetModel(5);
		form.grdAliquoteIva.SetAutoLoad();
		form.grdAliquoteIva.SetNoHorizontalScrollBar();
		form.grdAliquoteIva.SetColumn(0, getResource(-1),		0,		"idIva", "");
		form.grdAliquoteIva.SetColumn(1, getResource(23),	80,		"codiceIva", "codiceIva");
		form.grdAliquoteIva.SetColumn(2, getResource(27),	250,	"descrizioneIva", "descrizioneIva");
		form.grdAliquoteIva.SetColumn(3, getResource(42),	90,		"totaleImponibile", "totaleImponibile");
		form.grdAliquoteIva.SetColumn(4, getResource(43),	-1,		"totaleImposte", "totaleImposte");
		Table.cellAlignment[] alignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT};
		form.grdAliquoteIva.setColAlignments(alignments);
		form.grdAliquoteIva.setAutoResizeMode (3);

		// Fields marked always-disabled are shown read-only; imponibile, imposta and totale are
		// written by calcolaSubTotali and not typed by the user.
		eng.addField(form.snuFornitore,	"forID", "OtsCacheCombo");
		eng.setAlwaysDisabled("forID");
		eng.addField(form.snuCLiente,	"cliID", "OtsCacheCombo");
		eng.setAlwaysDisabled("cliID");
		eng.addField(form.cmbFiliale,	"filID", "ComboData");
		eng.setAlwaysDisabled("filID");
		eng.addField(form.stxNote,	"fatNote", "GpsText");
		eng.addField(form.stxDescrizione,	"fatDescrizione", "GpsText");
		eng.addField(form.cmbCausaleContabile,	"ccnID", "ComboData");
		eng.setAlwaysDisabled("ccnID");
		eng.addField(form.cmbConto,		"pcoID", "ComboData");
		eng.setAlwaysDisabled("pcoID");
		eng.addField(form.sdaDataRegistrazione,"fatDataRegistrazione", "GpsDate");
		eng.addField(form.sdaDataDocumento,"fatDataDocumento", "GpsDate");
		eng.addField(form.snuNumeroFattura,	"fatNumero", "GpsNumber");
		eng.addField(form.stxTipoFattura,	"fatTipo", "GpsText");
		eng.addField(form.snuImponibile,	"imponibile", "GpsNumber");
		eng.setAlwaysDisabled("imponibile");
		eng.addField(form.snuImposta,	"imposta", "GpsNumber");
		eng.setAlwaysDisabled("imposta");
		eng.addField(form.snuTotaleComplessivo,	"totale", "GpsNumber");
		eng.setAlwaysDisabled("totale");
		eng.addField(form.cmbIva,	"civID", "ComboData");
		eng.addField(form.chkRaggrPerDestinazione,	"fatRagDest", "JCheckBox");
		eng.setAlwaysDisabled("fatRagDest");
		
		// The grouping checkbox is shown only for types starting with "FC".
		if(!fatTipo.startsWith("FC")) {
			eng.setAlwaysHide("fatRagDest");
			form.lblRaggrPerDestinazione.setVisible(false);
		}
		
		eng.setFieldValidator("fatNumero","N|#000|O");
		
		// Button presses reach EventManager.Command as the strings "EXIT" and "SALVA".
		eng.addCommand(form.btnAnnulla,	"EXIT", "JButton");
		eng.addCommand(form.btnSalva,	"SALVA", "JButton");
		eng.AttachEvent(new EventManager());
		form.snuFornitore.setEventManager(new FornitoreChangedEvent());
		form.snuCLiente.setEventManager(new ClientiChangedEvent());
		
		eng.SetFormName("Fattura");

		/*COMBO*/
		form.cmbFiliale.SetModel(2,1);
		form.cmbFiliale.SetColumn(0,15,"filCodice");
		form.cmbFiliale.SetColumn(1,40,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(179,"filCodice",65);
		form.cmbFiliale.setPopupWidth(300);
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale,eng.getField("filID")));
		form.cmbFiliale.Activate(); // Carica i dati

		form.cmbConto.SetModel(2,1);
		form.cmbConto.SetColumn(0,15,"MastroConto");
		form.cmbConto.SetColumn(1,40,"pcoDescrizione");
		form.cmbConto.SetRecordID(33,"MastroConto",55);
		form.cmbConto.Activate(); // Carica i dati
	
		
		form.cmbCausaleContabile.SetModel(2,1);
		form.cmbCausaleContabile.SetColumn(0,15,"ccnCodice");
		form.cmbCausaleContabile.SetColumn(1,40,"ccnDescrizione");
		form.cmbCausaleContabile.SetRecordID(61,"ccnCodice",55);
		form.cmbCausaleContabile.Activate(); // Carica i dati
		
		// Columns 2 and 3 are zero-width; ricalcolaRiga reads the rate from column 2 by key, and
		// calcolaSubTotali reads code and description from columns 0 and 1.
		form.cmbIva.SetModel(4,0);
		form.cmbIva.SetColumn(0,15,"civCodice");
		form.cmbIva.SetColumn(1,40,"civDescrizione");
		form.cmbIva.SetColumn(2,0,"civAliquota");
		form.cmbIva.SetColumn(3,0,"civNatura");
		form.cmbIva.SetRecordID(63,"civDescrizione",100);
		form.cmbIva.setPopupWidth(200);
		// Linking comboColumn makes the grid's VAT column use the same list as cmbIva.
		Vector comboColumn = new Vector();
		comboColumn.add(form.comboColumn);
		form.cmbIva.setLinkedCombos(comboColumn);
		form.cmbIva.Activate(); // Carica i dati
		
		eng.Open(); // Cerca la prima riga
				
	}

		/**
		 * Event on engine
		 */
		class EventManager extends EngineEvent {

			/**
			 * Every mode change re-enables the cancel button.
			 */
			@Override
			public void ModeModified(char mode) {
				form.btnAnnulla.setEnabled(true);
			}

			/**
			 * Only "SALVA" is handled here. It builds a vector with the header record first and
			 * then one record per real grid row, in row order, and sends it as a single
			 * "ModificaFattura" command.
			 */
			@Override
			public void Command(String sCmd,Hashtable hParameters) {

				if(sCmd.equals("SALVA")) {
					
					int rs = JOptionPane.showConfirmDialog(fMain.frame, 
							"Questa operazione ti permette di corregere la fattura con i dati modificati!"+
							"\nDopo la modifica, verranno eliminati eventuali movimenti,"+
							"\ngenerati al precedente salvataggio e rimessa in export la fattura aggiornata"+
							"\nVuoi procedere?",
							fMain.DIALOG_TITLE,JOptionPane
							.OK_CANCEL_OPTION);
					// Cancel or closing the dialog leaves grid and records unchanged.
					if(rs != JOptionPane.OK_OPTION)
						return;
					
					Vector data = new Vector();
				
					// Re-reading the engine record picks up header edits; synchronizeRV then
					// overwrites key and dates on this same object, which is already in the
					// vector.
					rvfat = eng.GetRecordValue();
					
					data.add(rvfat);

					TableEditableFree table = null;
					if(fatTipo.equals("FL"))
						table = form.grdFatturaCorpoLibera.table;
					else
						table = form.grdFatturaCorpo.table;
					
					// Each row is recalculated before syncing so the saved amounts match the grid.
					// Example: three saved lines plus the trailing blank row give 4 rows; the
					// blank row's "*" description makes synchronizeRV return false, so data holds
					// the header and 3 lines.
					int rows = table.GetRowCount();
					for(int r=0;r<rows;r++) {
						ricalcolaRiga(r);
						if(synchronizeRV(r))
							data.add(rvsc.get(r));
					}
					
					CommandResult res = proto.multipleCommandManage("ModificaFattura", data);
					
					// Only returnCode 1 shows the confirmation and closes the form; any other code
					// leaves it open with no message.
					if(res.returnCode==1) {
						JOptionPane.showMessageDialog(fMain.frame,
								"La fattura \ufffd stata correttamente aggiornata!",
								fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
						eng.Exit();
					}
					
					return;				
				}//Button SALVA


			}

			/**
			 * When the form was opened from the electronic-invoice list, that list reloads its
			 * grid on exit.
			 */
			@Override
			public void BeforeExit() {	
				
				if (form.opener instanceof fFattElettroniche) {
					// the opener may be missing or of another type
					boFattElettroniche caller = ((fFattElettroniche) form.opener).boLogic;
					caller.loadGridData();
				}
			}

			/**
			 * Load errors are only printed; the panel and grid for fatTipo are then shown and
			 * enabled, and the other pair is hidden.
			 */
			@Override
			public void AfterActivate() {
				try {
					eng.LoadRecord(fatID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(fatTipo.equals("FL")) {

					form.grdFatturaCorpoLibera.setEnabled(true);
					form.pnlFattureLibere.setVisible(true);
					form.grdFatturaCorpo.setEnabled(false);
					form.pnlFatture.setVisible(false);
				}
				else {
					form.grdFatturaCorpoLibera.setEnabled(false);
					form.pnlFattureLibere.setVisible(false);
					form.grdFatturaCorpo.setEnabled(true);
					form.pnlFatture.setVisible(true);
				}

			}

			/**
			 * Continues only when result is null. Header and body field IDs must be resolved
			 * before loadGridData (addRowToGrid and ricalcolaRiga use them), and rdSubTotali must
			 * exist before aggiornaSubTotali.
			 */
			@Override
			public void AfterLoad(Object result) {
				
				if(result!=null)
					return;
				
				rdfat = eng.getControlsRecordDescriptor();
				
				rvfat = eng.GetRecordValue();
				
				rd_fidObj  = rdfat.getFieldID("idObj");
				rd_forID  = rdfat.getFieldID("forID");
				rd_cliID  = rdfat.getFieldID("cliID"); 
				rd_ccnID  = rdfat.getFieldID("ccnID");
				rd_fpcoID  = rdfat.getFieldID("pcoID");
				rd_ffilID = rdfat.getFieldID("filID");				
				
				rd_fatNumero  = rdfat.getFieldID("fatNumero");
				rd_fatPropressivoPA  = rdfat.getFieldID("fatPropressivoPA");
				rd_fatCode  = rdfat.getFieldID("fatCode"); 
				rd_fatDescrizione  = rdfat.getFieldID("fatDescrizione");
				rd_fatDataRegistrazione  = rdfat.getFieldID("fatDataRegistrazione");
				rd_fatProtocollo  = rdfat.getFieldID("fatProtocollo");
				rd_fatNote  = rdfat.getFieldID("fatNote");
				rd_fatTipo  = rdfat.getFieldID("fatTipo");
				rd_fatTipologia  = rdfat.getFieldID("fatTipologia");
				rd_fatDataDocumento  = rdfat.getFieldID("fatDataDocumento");
				rd_fatBarrato  = rdfat.getFieldID("fatBarrato");
				rd_esportatoincoge  = rdfat.getFieldID("esportatoincoge");
				rd_fatRagDest  = rdfat.getFieldID("fatRagDest");
				rd_codicecommessa  = rdfat.getFieldID("codicecommessa");
				rd_codicecup  = rdfat.getFieldID("codicecup"); 
				rd_codicecig  = rdfat.getFieldID("codicecig");
				rd_idriferimento  = rdfat.getFieldID("idriferimento");
				rd_datariferimento  = rdfat.getFieldID("datariferimento");
				rd_xml  = rdfat.getFieldID("xml");
				rd_status  = rdfat.getFieldID("status"); 
				rd_fverId   = rdfat.getFieldID("verId");
				rd_parent   = rdfat.getFieldID("parent");
				rd_an  = rdfat.getFieldID("an");
				
				// Created only on the first load, so later loads reuse the same descriptor.
				if(rdSubTotali==null)
				rdSubTotali = creaRDSubTotali();
				
					// Key and version IDs come from the descriptor's key and version accessors,
					// not from field names.
					rdfco = fMain.frame.getRecordDescriptor(RecIDGrid);

					rd_idObj  = rdfco.getNFieldIDKey();
					rd_verId  = rdfco.getNFieldIDVersion();
					rd_pcoID  = rdfco.getFieldID("pcoID");
					rd_civID  = rdfco.getFieldID("civID");
					rd_fatID  = rdfco.getFieldID("fatID");
					

					// FL records use fcl* field names and have no service, quantity, branch, total
					// or flag fields.
					if(fatTipo.equals("FL")) { 
						rd_fcoPosizione = rdfco.getFieldID("fclPosizione"); 
						rd_fcoDescrizione = rdfco.getFieldID("fclDescrizione");
						rd_fcoImportoUnitario = rdfco.getFieldID("fclImporto");
						rd_fcoIva = rdfco.getFieldID("fclIva");
						rd_fcoImportoTotale = rdfco.getFieldID("fclTotale");
					}
					else {
						rd_serID  = rdfco.getFieldID("serID");

						rd_fcoDescrizione = rdfco.getFieldID("fcoDescrizione");
						rd_fcoImportoUnitario = rdfco.getFieldID("fcoImportoUnitario");
						rd_fcoQuantita = rdfco.getFieldID("fcoQuantita");
						rd_fcoImportoTotale = rdfco.getFieldID("fcoImportoTotale");
						
						rd_fcoIva = rdfco.getFieldID("fcoIva");
						
						
						rd_fcoPosizione   = rdfco.getFieldID("fcoPosizione");
						
						rd_filID   = rdfco.getFieldID("filID");

						rd_fcoTotale   = rdfco.getFieldID("fcoTotale");
						rd_parteEsente   = rdfco.getFieldID("parteEsente");
						rd_isStorno   = rdfco.getFieldID("isStorno");
						
					}
				
					loadGridData();
				
				aggiornaSubTotali();
			}

			@Override
			public void ValueChanged(String sField) {
			}
			
			/**
			 * Report parameters: par1 is fixed at 0, par2 the invoice ID, par3 the current branch
			 * ID, par4 the language and par5 the session; "EA" and the remaining types both use
			 * the "Fatture" report.
			 */
			public void stampaFatture() {
				String tmpModulo = "";
				if(fatTipo.equals("FL"))
					  tmpModulo = "FattureLibere";  
				else if(fatTipo.equals("EA"))
					  tmpModulo = "Fatture";
				else
					  tmpModulo = "Fatture";

				String commandline = "&sReport=" + tmpModulo + "&par1=0&par2="+ fatID+"&par3="+ fMain.frame.getFilialeID().intValue()+"&par4="+fMain.frame.Language+"&par5="+fMain.sessionID;
				PrintDocument(commandline);     
			}
			

		}

	// Five fields at indices 0–4 in the same order as the summary grid's columns; the record ID is
	// -1.
	public  RecordDescriptorImpl creaRDSubTotali() {
		RecordDescriptorImpl rd = new RecordDescriptorImpl("", "", -1, 0);
		rd.addField("idIva", "java.lang.String", "",	0);
		rd.addField("codiceIva", "java.lang.String", "", 1);
		rd.addField("descrizioneIva", "java.lang.String", "", 2);
		rd.addField("totaleImponibile", "java.math.BigDecimal", "N|#,#00.00000|O", 3);
		rd.addField("totaleImposte", "java.math.BigDecimal", "N|#,#00.00000|O", 4);
		return rd;
	}


	// Groups grid rows by VAT code into running [taxable, tax, total] triples; rows with no VAT
	// code are left out. Example: two rows with civID 5 and taxable/tax 100/22 and 50/11 give one
	// group of 150/33. Each group is rounded to 2 decimals and added to the invoice totals.
	// Hashtable order is unspecified, so summary rows may appear in any order.
	public Vector calcolaSubTotali() {

		Vector res = new Vector();
		
		TableEditableFree table = null;
		
		if(fatTipo.equals("FL"))
			table = form.grdFatturaCorpoLibera.table;
		else				
			table = form.grdFatturaCorpo.table;
		
		int rows = table.GetRowCount();

		Hashtable<Integer, BigDecimal[]> subtotali = new Hashtable<Integer, BigDecimal[]>();

		for (int r = 0; r < rows; r++) {

			// The standard grid's taxable column already holds unit amount × quantity from
			// ricalcolaRiga; FL has no quantity, so its amount column is used directly.
			BigDecimal imponibile = getSafeBigDecimal(table.GetValueAt(r, fatTipo.equals("FL") ? col_fcoImportoUnitario : col_fcoImponibile));
			BigDecimal Iva = getSafeBigDecimal(table.GetValueAt(r, col_fcoIva));
			BigDecimal Totale =  getSafeBigDecimal(table.GetValueAt(r, fatTipo.equals("FL") ? col_fcoImportoTotale : col_fcoTotale));
			// Reads the civID column even for "FL" rows. For "FL" rows the imponibile and total are
			// read from the importo and totale columns.
			Integer civID = (Integer) table.GetValueAt(r, col_civID);
			if(civID!=null) {
				if(subtotali.containsKey(civID)) {
					imponibile = imponibile.add(subtotali.get(civID)[0]);
					Iva =  Iva.add(subtotali.get(civID)[1]);
					Totale =  Totale.add(subtotali.get(civID)[2]);
				}

				subtotali.put(civID, new BigDecimal[] { imponibile, Iva, Totale });
			}
		}

		BigDecimal imponibileFattura = NumberUtility.ZERO;
		BigDecimal imposteFattura = NumberUtility.ZERO;
		Enumeration keys = subtotali.keys();
		
		while (keys.hasMoreElements()) {
			Integer idIva = (Integer) keys.nextElement();

			// Code and description for the summary row come from cmbIva's index entry for this
			// civID.
			ComboItem itm = (ComboItem) form.cmbIva.getIndex().get(idIva);

			String codiceIva = itm.getColumnValue(0);
			String descrizioneIva = itm.getColumnValue(1);
			// Rounding happens per group before summing. Example: two groups each with 10.004 give
			// 10.00 + 10.00 = 20.00, whereas rounding the raw sum 20.008 would give 20.01.
			BigDecimal totaleImponibile = subtotali.get(idIva)[0].setScale(2, round);
			BigDecimal totaleImposte = subtotali.get(idIva)[1].setScale(2, round);

			RecordValue rv = new RecordValue(rdSubTotali.getNRecordID().intValue());
			rv.addField(idIva, rdSubTotali.getFieldID("idIva").intValue());
			rv.addField(codiceIva, rdSubTotali.getFieldID("codiceIva").intValue());
			rv.addField(descrizioneIva, rdSubTotali.getFieldID("descrizioneIva").intValue());
			rv.addField(totaleImponibile, rdSubTotali.getFieldID("totaleImponibile").intValue());
			rv.addField(totaleImposte, rdSubTotali.getFieldID("totaleImposte").intValue());

			res.add(rv);

			imponibileFattura = imponibileFattura.add(totaleImponibile);
			imposteFattura = imposteFattura.add(totaleImposte);
		}

		// The grand total is the sum of the rounded taxable and tax totals; the per-group total is
		// not used here.
		BigDecimal totaleFattura = imponibileFattura.add(imposteFattura);

		form.snuImponibile.setValue(imponibileFattura);
		form.snuImposta.setValue(imposteFattura);
		form.snuTotaleComplessivo.setValue(totaleFattura);
	
		/* Controllo che i totali corrispondano con i totali forniti dalla fattura. */
		if(fatele!=null){
			// For "C7" the expected tax is folded into the expected taxable amount and the
			// expected tax becomes zero. compareTo ignores scale, so 100.00 matches 100.0; a match
			// restores the default background.
			BigDecimal[] importi = getTotRiepilogo(fatele.getRiepilogo());
			if(fatTipo.equals("C7") ){
				importi[0]=importi[0].add(importi[1]);
				importi[1]=zero;
			}
			if(form.snuImponibile.getValueAsBigDecimal()!=null && importi!=null)
				if(form.snuImponibile.getValueAsBigDecimal().compareTo(importi[0])==0)
					form.snuImponibile.setBackground(null);
				else form.snuImponibile.setBackground(Color.PINK);
			if(form.snuImposta.getValueAsBigDecimal()!=null && importi!=null)
				if(form.snuImposta.getValueAsBigDecimal().compareTo(importi[1])==0)
					form.snuImposta.setBackground(null);
				else form.snuImposta.setBackground(Color.PINK);
			if(form.snuTotaleComplessivo.getValueAsBigDecimal()!=null && importi!=null)
				if(form.snuTotaleComplessivo.getValueAsBigDecimal().compareTo(importi[0].add(importi[1]))==0)
					form.snuTotaleComplessivo.setBackground(null);
				else form.snuTotaleComplessivo.setBackground(Color.PINK);
		
		}

		
		
		return res;
	}


	
	// Sums taxable amount and tax over the summary lines and returns {taxable, tax}; an empty list
	// gives {zero, zero}, while a null list or a null amount throws NullPointerException.
	public BigDecimal[] getTotRiepilogo(List<FEleRiepilogo> righeriepilogo){
		BigDecimal imponibile=zero;
		BigDecimal iva=zero;

		for(FEleRiepilogo riepilogo: righeriepilogo){
			imponibile=imponibile.add(riepilogo.getImponibileImporto());
			iva=iva.add(riepilogo.getImposta());
		}


		return new BigDecimal[]{imponibile,iva};
	}
	
	// The old listener is removed and gridIsLoading set so that the setValueAt calls during
	// filling trigger no recalculation; the new listener is attached only after the blank row is
	// in place. Rows are requested with whereExpression fatid=<fatID> and page value 0, and rvsc
	// is rebuilt from the result.
	public void loadGridData() {
		
		TableEditableFree table = null;
		if(fatTipo.equals("FL"))
			table = form.grdFatturaCorpoLibera.table;
		else
			table = form.grdFatturaCorpo.table;
		
		if(gridModelListener!=null) {
			table.getModel().removeTableModelListener(gridModelListener);
		}
		gridModelListener = null;
		
		table.Clear();

		int NextPage = 0;
		gridIsLoading = true;
		String whereExpression = "fatid="+fatID;
		CommandResult res = proto.loadRecordValues(RecIDGrid, NextPage, "", whereExpression);

		rvsc = new Vector();
		if(res.data != null)
			rvsc.addAll(res.data);

		int nRows = rvsc.size();
		// One extra row for the trailing blank row; example: 3 records give 4 rows, with the blank
		// one at index 3.
		table.tm.setRowCount(nRows+1);
		for (int n = 0; n < nRows; n++) {
			RecordValue rv = (RecordValue) rvsc.get(n);
			addRowToGrid(rv,n);
			ricalcolaRiga(n);
		}
		
		// The extra record keeps rvsc aligned with the blank row, so editing that row later fills
		// this record.
		rvsc.add(new RecordValue(RecIDGrid, "A"));
		addRowVuota(nRows);
	
		gridIsLoading = false;
		gridModelListener = new GridModelListener();
		table.getModel().addTableModelListener(gridModelListener);		
	}

	// Position is the row index, version 0 and fatID the current invoice. Service, account, branch
	// and storno are copied from the row above when one exists; otherwise they are null/null/1/0.
	// The "*" description makes synchronizeRV and Command skip the row, and the standard grid
	// starts it with quantity uno.
	private void addRowVuota(int nRow) {
		TableEditableFree table = null;
		if(fatTipo.equals("FL"))
			table = form.grdFatturaCorpoLibera.table;
		else
			table = form.grdFatturaCorpo.table;
		
		if(table.getRowCount()<(nRow+1))
			table.tm.setRowCount(nRow+1);
		
		int rowIndex = nRow; 
		table.setValueAt(null, 				rowIndex, col_idObj);
		
		table.setValueAt(rowIndex,		rowIndex, col_fcoPosizione);
		table.setValueAt(0,	rowIndex, col_verId);
		table.setValueAt(fatID, 			rowIndex, col_fatID);
		boolean fl = fatTipo.equals("FL");
		if(rowIndex-1>=0) {
			if(!fl) table.setValueAt(table.GetValueAt(rowIndex-1, col_serID), 		rowIndex, col_serID);
			table.setValueAt(table.GetValueAt(rowIndex-1, col_pcoID), 		rowIndex, col_pcoID);
			if(!fl) table.setValueAt(table.GetValueAt(rowIndex-1, col_filID), 		rowIndex, col_filID);
			if(!fl) table.setValueAt(table.GetValueAt(rowIndex-1, col_isStorno), 		rowIndex, col_isStorno);
		}
		else {
			if(!fl) table.setValueAt(null,	 		rowIndex, col_serID);
			table.setValueAt(null, 			rowIndex, col_pcoID);
			if(!fl) table.setValueAt(1, 			rowIndex, col_filID);
			if(!fl) table.setValueAt(0, 			rowIndex, col_isStorno);
		}
		
		table.setValueAt("*", 		rowIndex, col_fcoDescrizione);
		
		table.setValueAt(null,	rowIndex, col_civID);

		table.setValueAt(null,	rowIndex, col_fcoImportoUnitario);	
		if(!fl) table.setValueAt(uno,		rowIndex, col_fcoQuantita);
		table.setValueAt(null,			rowIndex, col_fcoIva);
		table.setValueAt(null,	rowIndex, col_fcoImportoTotale);
		if(!fl) table.setValueAt(null,	rowIndex, col_fcoTotale);
		if(!fl) table.setValueAt(null,	rowIndex, col_parteEsente);
		
	}

	// Marks the record with operation "N" and copies each field into its column by the resolved
	// IDs; casts assume the descriptor's types, so a field of another type throws
	// ClassCastException. FL rows stop after the total.
	public void addRowToGrid(RecordValue rv, int rowIndex) {
		
		rv.sTipoOperazione = "N";

		TableEditableFree table = null;
		if(fatTipo.equals("FL"))
			table = form.grdFatturaCorpoLibera.table;
		else
			table = form.grdFatturaCorpo.table;

		FieldValue fv = rv.getFieldValue(new Integer(rd_idObj));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_idObj);

		fv = rv.getFieldValue(new Integer(rd_fcoPosizione));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_fcoPosizione);
		
		fv = rv.getFieldValue(new Integer(rd_verId));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_verId);
			
		fv = rv.getFieldValue(new Integer(rd_fatID));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_fatID);
		
		if(!fatTipo.equals("FL")) {
		fv = rv.getFieldValue(new Integer(rd_serID));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_serID);
		}
		
		fv = rv.getFieldValue(new Integer(rd_pcoID));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_pcoID);
		
		fv = rv.getFieldValue(new Integer(rd_fcoDescrizione));
		table.setValueAt((String)fv.oFieldValue, rowIndex, col_fcoDescrizione);
		
		fv = rv.getFieldValue(new Integer(rd_civID));
		table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_civID);

		fv = rv.getFieldValue(new Integer(rd_fcoImportoUnitario));
		table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_fcoImportoUnitario);

		if(!fatTipo.equals("FL")) {
		fv = rv.getFieldValue(new Integer(rd_fcoQuantita));
		// A stored quantity of 0 is replaced by 1 in the record itself, then shown as a
		// BigDecimal.
		Integer q = (Integer)fv.oFieldValue;
		if(q==0)
			fv.oFieldValue = 1;
		table.setValueAt(new BigDecimal(((Integer)fv.oFieldValue).intValue()), rowIndex, col_fcoQuantita);
		}

		fv = rv.getFieldValue(new Integer(rd_fcoIva));
		table.setValueAt((BigDecimal)fv.oFieldValue,rowIndex, col_fcoIva);
		
		fv = rv.getFieldValue(new Integer(rd_fcoImportoTotale));
		table.setValueAt((BigDecimal)fv.oFieldValue,rowIndex, col_fcoImportoTotale);
		
		if(fatTipo.equals("FL"))
			return;

		fv = rv.getFieldValue(new Integer(rd_filID));
		table.setValueAt((Integer)fv.oFieldValue,rowIndex, col_filID);
		
		fv = rv.getFieldValue(new Integer(rd_fcoTotale));
		table.setValueAt((BigDecimal)fv.oFieldValue,rowIndex, col_fcoTotale);
		
		fv = rv.getFieldValue(new Integer(rd_parteEsente));
		table.setValueAt((Boolean)fv.oFieldValue,rowIndex, col_parteEsente);

		fv = rv.getFieldValue(new Integer(rd_isStorno));
		table.setValueAt((Boolean)fv.oFieldValue,rowIndex, col_isStorno);
	}

	// Quantity is uno for FL, otherwise the cell value. Rows without a VAT code are left
	// unchanged. Taxable is amount × quantity; tax is recomputed from the rate in cmbIva column 2
	// divided by cento only when isEmpty reports the tax cell empty, otherwise the stored tax is
	// kept even if amount or quantity change. Example: 12.50 × 4 gives taxable 50.00, and the
	// total is 50.00 + tax.
	public void ricalcolaRiga(int rowIndex) {
		
		TableEditableFree table = null;
		BigDecimal quantita=null;
		if(fatTipo.equals("FL")) {
			table = form.grdFatturaCorpoLibera.table;
			quantita = uno;
		}
		else {
			table = form.grdFatturaCorpo.table;
			quantita = getSafeBigDecimal(table.GetValueAt(rowIndex, col_fcoQuantita));
			if(quantita==zero) {
				table.setValueAt(uno, rowIndex, col_fcoQuantita);
				quantita = uno;
			}
		}
		
		if(table.GetValueAt(rowIndex, col_civID)==null)
			return;

		Integer civID=(Integer)table.GetValueAt(rowIndex, col_civID);
		
		form.cmbIva.getColumnValueByKey(civID,0);
		form.cmbIva.getColumnValueByKey(civID,1);
		BigDecimal aliquota = (civID==null)?zero:getSafeBigDecimal(form.cmbIva.getColumnValueByKey(civID,2));
		form.cmbIva.getColumnValueByKey(civID,3);

		BigDecimal imponibile = getSafeBigDecimal(table.GetValueAt(rowIndex, col_fcoImportoUnitario));
		BigDecimal totImponibile = imponibile.multiply(quantita);
		BigDecimal Iva = getSafeBigDecimal(table.GetValueAt(rowIndex, col_fcoIva));
		if(isEmpty(Iva))
			Iva = totImponibile.multiply(aliquota).divide(cento);
		BigDecimal Totale = totImponibile.add(Iva);
		
		// FL has no taxable column, so only tax and total are written there.
		if(!fatTipo.equals("FL"))
			table.setValueAt(totImponibile,rowIndex, col_fcoImponibile);	
		table.setValueAt(Iva,rowIndex, col_fcoIva);
		table.setValueAt(Totale,rowIndex, col_fcoImportoTotale);


	}


	// Precondition: rdSubTotali must be set (AfterLoad does it), because calcolaSubTotali reads
	// its record ID. The DataSet is created once and refilled on every call.
	public void aggiornaSubTotali(){
		TableData gridIVA = form.grdAliquoteIva;
		
		if(gridIVA.Data==null)
			gridIVA.Data = new DataSet();
		gridIVA.Data.RecDescriptor = rdSubTotali;
		gridIVA.Data.vData = calcolaSubTotali();
		gridIVA.ReFill();
	}

	// Opens the service-association panel for this invoice, passing fatID and fatTipo; nothing
	// happens while fatID is null.
	public void getDetails() {
		if(fatID != null) {
			Hashtable parameters = new Hashtable();
			parameters.put("fatID", fatID);
			parameters.put("fatTipo", fatTipo);
			fMain.frame.stack.OpenPanelAdd("fAssociaServizioFattura", null, parameters);
			form.repaint();
		}
	}



	// After each grid change outside loading, recalculates the changed row, copies it into its
	// record and refreshes the summary. setValueAt calls made by ricalcolaRiga fire events back
	// into this listener synchronously, and attivo turns those nested calls into no-ops. The
	// finally block resets the flag even if recalculation throws. Rows below 0, such as header-row
	// events, are ignored, and the synchronizeRV result is not used.
	class GridModelListener implements TableModelListener {

		private boolean attivo = false;

		public GridModelListener() {
			super();
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			if (gridIsLoading)
				return;
			if (!attivo) {
				attivo = true;
				try {
				int row = e.getFirstRow();
				if (row >= 0) {
					ricalcolaRiga(row);
					synchronizeRV(row);
					aggiornaSubTotali();
				}
				} finally {
				attivo = false;
				}
			}
		}
	}


	/**
	 * gestisco il cambiamento del fornitore
	 */
	class FornitoreChangedEvent extends OtsCacheComboEvent {

		public FornitoreChangedEvent() {
		}
		
		/**
		 * A null selection is ignored; any other value refreshes the supplier flags.
		 */
		@Override
		public void ValueChanged(Component source,Object value) {
			if(value == null)
				return;
			fornitoreChanged();
		}
	}
	// Attached to the client combo; its ValueChanged ignores every change.
	class ClientiChangedEvent extends OtsCacheComboEvent {

		public ClientiChangedEvent() {
		}
		
		@Override
		public void ValueChanged(Component source,Object value) {
		}
	}
	// Reads the three flags from the supplier combo's current selection.
	public void fornitoreChanged() {
		
		reverseCharge = form.snuFornitore.getreverseCharge();
		serviziGenerali = form.snuFornitore.getserviziGenerali();
		spliPayment = form.snuFornitore.getsplitPayment();		
		
	}
	
	// Casts fail if a parameter has another type. A null mode keeps the default 4, and the other
	// values are stored as given, including null.
	private void processParameters() {
		form.titleBar.setTitolo((String) form.Parameters.get("title"));

	    Integer iMode = (Integer) form.Parameters.get("mode");
	    dataricezione = (Date)form.Parameters.get("dataricezione");
	    fatele = (FatturaElettronica)form.Parameters.get("fattura");
	    nomeFilexml = (String)form.Parameters.get("nomeFilexml");
	    
	    mode = (iMode != null ? iMode.intValue() : mode);
	}
	
	// Returns false and changes nothing for rows whose trimmed description is "*". Otherwise it
	// writes the engine key and both dates into rvfat (the same values on every call) and copies
	// each cell into the record at rvsc[rowIndex]; rowIndex must therefore be below rvsc.size().
	public boolean synchronizeRV(int rowIndex) {

		FieldValue fv = null;
		TableEditableFree table = null;
		if(fatTipo.equals("FL")) 
			table = form.grdFatturaCorpoLibera.table;
		else
			table = form.grdFatturaCorpo.table;
		
		String descrizione = (String)table.GetValueAt(rowIndex, col_fcoDescrizione);
		if(!isEmpty(descrizione)) {
			if(descrizione.trim().equals("*"))
				return false;
		}
		
		fv = getSafeFieldValue(rvfat,rd_fidObj);
		fv.oFieldValue = eng.KeyValue;
		rvfat.addField(fv.oFieldValue,rd_fidObj);	
		
		fv = getSafeFieldValue(rvfat,rd_fatDataRegistrazione);
		fv.oFieldValue = form.sdaDataRegistrazione.getDate();
		rvfat.addField(fv.oFieldValue,rd_fatDataRegistrazione);
		
		fv = getSafeFieldValue(rvfat,rd_fatDataDocumento);
		fv.oFieldValue = form.sdaDataDocumento.getDate();
		rvfat.addField(fv.oFieldValue,rd_fatDataDocumento);
		
		
		RecordValue rv = (RecordValue) rvsc.get(rowIndex);

		fv = getSafeFieldValue(rv,rd_idObj);
		
		fv.oFieldValue = table.GetValueAt(rowIndex, col_idObj);
		rv.addField(fv.oFieldValue,rd_idObj);

		fv = getSafeFieldValue(rv,rd_fcoPosizione);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_fcoPosizione);
		rv.addField(fv.oFieldValue,rd_fcoPosizione);
		
		fv = getSafeFieldValue(rv,rd_verId);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_verId);
		rv.addField(fv.oFieldValue,rd_verId);
		
		fv = getSafeFieldValue(rv,rd_fatID);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_fatID);
		// A row with no invoice ID takes the current fatID.
		if(isEmpty((Integer)fv.oFieldValue))
			fv.oFieldValue = fatID;
		
		rv.addField(fv.oFieldValue,rd_fatID);

		if(!fatTipo.equals("FL")) {
		fv = getSafeFieldValue(rv,rd_serID);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_serID);
		rv.addField(fv.oFieldValue,rd_serID);
		}

		fv = getSafeFieldValue(rv,rd_pcoID);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_pcoID);
		rv.addField(fv.oFieldValue,rd_pcoID);

		fv = getSafeFieldValue(rv,rd_fcoDescrizione);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_fcoDescrizione);
		rv.addField(fv.oFieldValue,rd_fcoDescrizione);

		fv = getSafeFieldValue(rv,rd_civID);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_civID);
		rv.addField(fv.oFieldValue,rd_civID);

		fv = getSafeFieldValue(rv,rd_fcoImportoUnitario);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_fcoImportoUnitario);
		rv.addField(fv.oFieldValue,rd_fcoImportoUnitario);

		if(!fatTipo.equals("FL")) {
		fv = getSafeFieldValue(rv,rd_fcoQuantita);

		// intValue drops the fraction, so a quantity of 2.75 is saved as 2.
		if(table.GetValueAt(rowIndex, col_fcoQuantita)!=null)
			fv.oFieldValue = ((BigDecimal)table.GetValueAt(rowIndex, col_fcoQuantita)).intValue();
		else
			fv.oFieldValue = null;			
		rv.addField(fv.oFieldValue,rd_fcoQuantita);
		}
		
		fv = getSafeFieldValue(rv,rd_fcoIva);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_fcoIva);
		rv.addField(fv.oFieldValue,rd_fcoIva);

		fv = getSafeFieldValue(rv,rd_fcoImportoTotale);
		// The standard grid saves its taxable column (unit × quantity) into fcoImportoTotale,
		// while FL saves its total column.
		fv.oFieldValue = table.GetValueAt(rowIndex, fatTipo.equals("FL") ? col_fcoImportoTotale : col_fcoImponibile);
		rv.addField(fv.oFieldValue,rd_fcoImportoTotale);
		
		// FL records have no branch, total or flag fields, so they are complete here.
		if(fatTipo.equals("FL"))
			return true;

		fv = getSafeFieldValue(rv,rd_filID);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_filID);
		rv.addField(fv.oFieldValue,rd_filID);

		fv = getSafeFieldValue(rv,rd_fcoTotale);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_fcoTotale);
		rv.addField(fv.oFieldValue,rd_fcoTotale);
		
		

		fv = getSafeFieldValue(rv,rd_parteEsente);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_parteEsente);
		rv.addField(fv.oFieldValue,rd_parteEsente);
		
		
		fv = getSafeFieldValue(rv,rd_isStorno);
		fv.oFieldValue = table.GetValueAt(rowIndex, col_isStorno);
		rv.addField(fv.oFieldValue,rd_isStorno);

		return true;
	}


}
