/*
 * Shows the services of one pratica in a 23-column grid, computes revenue, cost, profit and VAT
 * totals from the grid rows, and opens the detail panel for a double-clicked row. FormDefinition
 * builds the grid, the read-only total fields, the commands and a hidden client combo, then opens
 * the engine. fillColor sets the shared isGA and is74ter flags from the rows' pratica types, and
 * FillControls reads them to pick its formulas, so fillColor has to run before FillControls for a
 * given grid load. Ticking the associated-pratiche checkbox makes ReloadGrid widen the grid filter
 * and refill the grid. The summary command builds a report command line from the pratica ids and
 * the checkbox.
 */
package forms;

import bo.tCodiciIvaBO;
import bo.tCodiciStatisticiBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;

import combo.ComboProtocol;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;

import table.TableData;

public class boVisualizzazioneServizi extends boTemplate {

	/**
	 * Typed reference to the parent, so form-specific controls can be reached without casting each
	 * time.
	 */
	fVisualizzazioneServizi form;
	
	/**
	 * Grid column indices. They must match the order of the SetColumn calls in FormDefinition,
	 * because FillControls, fillColor and the mouse handler read cells by these numbers. Column 22
	 * (cstID) has no named index and is read with the literal 22.
	 */
	int col_IDServizio			= 0;
	int col_IDPratica		 	= 1;
	int col_IDCliente 			= 2;
	int col_praAnno			 	= 3;
	int col_praTipo			 	= 4;
	int col_praDataVendita		= 5;
	int col_AliquotaDiritti		= 6;
	int col_AliquotaRicarichi	= 7;
	int col_AliquotaCommissioni = 8;
	int col_TipoServizio 		= 9;
	int col_Sconti 				= 10;
	int col_SaldoPratica		= 11;
	int col_praNumero	 		= 12;
	int col_DescrizioneServizio = 13;	
	int col_ImportoServizio 	= 14;
	int col_Storni				= 15;
	int col_Fornitore 			= 16;
	int col_CommissioniCliente 	= 17;
	int col_CommissioniFornitore= 18;
	int col_ImportoRicarichi 	= 19;
	int col_ImportoDiritti 		= 20;
	int col_CostiAccessori 		= 21;

	String praTipo;
	Integer praId;
	Integer praDuplicataDa;
	/**
	 * Set to the service id of the last double-clicked row of the current pratica.
	 */
	Integer serId 	= null;
	/**
	 * Set by fillColor from the loaded rows and read by FillControls to choose between the two
	 * profit formulas.
	 */
	public boolean isGA = false;
	public boolean is74ter = false;
	
	/**
	 * Shared constants used as null fallbacks and as the divisor that turns a percentage rate into
	 * a fraction.
	 */
	BigDecimal zero = NumberUtility.ZERO;
	BigDecimal cento = NumberUtility.CENTO;
	
    MouseListener gridMouseListener	= null;

    
	public boVisualizzazioneServizi(fVisualizzazioneServizi parent) {

		super(parent);

		form = (fVisualizzazioneServizi) parent;
		
		// These ids are assigned before the Engine is built, because the Engine constructor
		// receives RecIDControls and RecIDGrid. The control record is -1 while the grid record is
		// 227.
		this.ResID = 510;
		this.RecIDGrid = 227;
		this.RecIDControls = -1;	
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Both protocols are created after the engine because Protocol takes the engine's session
		// id.
		proto = new Protocol(eng.sessionID);
		protonew= new ProtocolNew(Configuration.getUrlProtocolNew());
		
	}

    /**
     * La definizione della form, ossia il settaggio dei campi, e' implementata in questa funzione che viene sempre
     * chiamata all'inizio della costruzione della form.
     */
	void FormDefinition() {
		
		// praID must be present as an Integer, because FormDefinition and ReloadGrid call
		// praId.toString() to build the grid filter.
		this.praId = (Integer)form.Parameters.get("praID");
		// May be null. ReloadGrid passes it through getSafeInteger before comparing it with 0.
		this.praDuplicataDa = (Integer)form.Parameters.get("praDuplicataDa");

		// GRIGLIA
		form.grdVisualizzazioneServiziPratica.SetModel(23);
		// Columns given width 0 carry ids, rates and amounts that the totals and the double-click
		// handler need.
		form.grdVisualizzazioneServiziPratica.SetColumn(col_IDServizio,			"", 0, "idObj", "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_IDPratica, 			"", 0, "praID", "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_IDCliente, 			"", 0, "cliID", "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_praAnno, 			"", 0,  "praAnno", "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_praTipo, 			"", 0,  "praTipo", "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_praDataVendita, 	"", 0,  "praDataVendita", "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_AliquotaDiritti, 		"", 0,  "aliquota_Diritti", "aliquota_Diritti");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_AliquotaRicarichi, 		"", 0,  "aliquota_ServizioSingolo", "aliquota_ServizioSingolo");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_AliquotaCommissioni, 	"", 0,  "aliquota_ServizioCommissioni", "aliquota_ServizioCommissioni");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_TipoServizio, 			"", 0,  "tseCodice", "tseCodice");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_Sconti, 				"", 0,  "praSconto",   "");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_SaldoPratica, 			"", 0,  "praSaldo",    "praSaldo");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_praNumero, 			getResource(60), 60,  "praNumero",    "praNumero");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_DescrizioneServizio, 	getResource(61), 100, "descrizioneServizio", "descrizioneServizio");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_ImportoServizio, 		getResource(62), 100, "serImportoVendita", "serImportoVendita");		
		form.grdVisualizzazioneServiziPratica.SetColumn(col_Storni, 				"Storno", 150, "serImportoStorno", "serImportoStorno");		
		form.grdVisualizzazioneServiziPratica.SetColumn(col_Fornitore, 				getResource(64), 150, "forRagioneSociale", "forRagioneSociale");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_CommissioniCliente, 	getResource(65), 100, "serCommissioneCliente", "serCommissioneCliente");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_CommissioniFornitore, 	getResource(66), 100, "serCommissioneFornitore", "serCommissioneFornitore");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_ImportoRicarichi, 		getResource(67), 80, "serRicarico", "serRicarico");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_ImportoDiritti, 		getResource(68), 0, "serDiritti", "serDiritti");
		form.grdVisualizzazioneServiziPratica.SetColumn(col_CostiAccessori, 		getResource(14), 0, "cacImporto", "cacImporto");
		// Read by FillControls with the literal index 22, which must stay in step with this
		// position.
		form.grdVisualizzazioneServiziPratica.SetColumn(22,						    "cstid", 90, "cstID",    "cstID");

		form.grdVisualizzazioneServiziPratica.SetNoHorizontalScrollBar();

		
		String filter = "";
		// The first load shows only the current pratica. This matches the unchecked-box case in
		// ReloadGrid.
		filter = "praID = " + praId.toString();
		form.grdVisualizzazioneServiziPratica.Filter = filter;
		form.grdVisualizzazioneServiziPratica.setAutoResizeMode(
				JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// CAMPI
		eng.addField(form.chkPraticheAssociate,"praticheAssociate","JCheckBox");		
		
		// CAMPI
		eng.addField(form.snuTotaleServizi,"totaleServizi","GpsNumber");
		// Every total field is output only. Its value is set by FillControls and never typed in.
		eng.setAlwaysDisabled("totaleServizi");
		eng.addField(form.snuImportoRicarichi,"importoRicarichi","GpsNumber");
		eng.setAlwaysDisabled("importoRicarichi");
		eng.addField(form.snuImportoDiritti,"importoDiritti","GpsNumber");
		eng.setAlwaysDisabled("importoDiritti");
		eng.addField(form.snuCommissioniClienti,"commissioniClienti","GpsNumber");
		eng.setAlwaysDisabled("commissioniClienti");
		eng.addField(form.snuCommissioniFornitori,"commissioniFornitori","GpsNumber");
		eng.setAlwaysDisabled("commissioniFornitori");		
		eng.addField(form.snuScontiPassivi,"scontiPassivi","GpsNumber");
		eng.setAlwaysDisabled("scontiPassivi");		
		eng.addField(form.snuCostoServizi,"costoServizi","GpsNumber");
		eng.setAlwaysDisabled("costoServizi");		
		eng.addField(form.snuCostiAccessori,"costiAccessori","GpsNumber");
		eng.setAlwaysDisabled("costiAccessori");		
		eng.addField(form.snuUtile,"utile","GpsNumber");
		eng.setAlwaysDisabled("utile");		
		eng.addField(form.snuPercentuale,"utilePerc","GpsNumber");
		eng.setAlwaysDisabled("utilePerc");		
		eng.addField(form.snuIvaRicarichi,"ivaRicarichi","GpsNumber");
		eng.setAlwaysDisabled("ivaRicarichi");		
		eng.addField(form.snuIvaDiritti,"ivaDiritti","GpsNumber");
		eng.setAlwaysDisabled("ivaDiritti");		
		eng.addField(form.snuIvaCommissioniCliente,"ivaCommissioniCliente","GpsNumber");
		eng.setAlwaysDisabled("ivaCommissioniCliente");		
		eng.addField(form.snuTotaleRicarichi,"totaleRicarichi","GpsNumber");
		eng.setAlwaysDisabled("totaleRicarichi");
		eng.addField(form.snuTotaleDiritti,"totaleDiritti","GpsNumber");
		eng.setAlwaysDisabled("totaleDiritti");
		eng.addField(form.snuTotaleCommissioniCliente,"totaleCommissioniCliente","GpsNumber");
		eng.setAlwaysDisabled("totaleCommissioniCliente");
		eng.addField(form.snuImportoPratica,"importoPratica","GpsNumber");
		eng.setAlwaysDisabled("importoPratica");
		eng.addField(form.snuImponibile,"imponibile","GpsNumber");
		eng.setAlwaysDisabled("imponibile");
		eng.addField(form.snuIvaImponibile,"ivaImponibile","GpsNumber");
		eng.setAlwaysDisabled("ivaImponibile");
		eng.addField(form.snuNonImponibile,"nonImponibile","GpsNumber");
		eng.setAlwaysDisabled("nonImponibile");
		eng.addField(form.snuUtileOpertivoNetto,"utileOperativoNetto","GpsNumber");
		eng.setAlwaysDisabled("utileOperativoNetto");
		eng.addField(form.snuPercentualeTotale,"totalePerc","GpsNumber");
		eng.setAlwaysDisabled("totalePerc");
		
		// COMANDI
		eng.addCommand(form.btnStampaRoomingList,"STAMPA_ROOMING","JButton");
		eng.addCommand(form.btnStampaBusList,"STAMPA_BUS","JButton");
		eng.addCommand(form.btnStampaPasseggeri,"STAMPA_PAX","JButton");
		eng.addCommand(form.btnStampaRiepilogo,"STAMPA_RIEPILOGO","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");

		// Starting unchecked keeps the checkbox consistent with the single-pratica filter set
		// above.
		form.chkPraticheAssociate.setSelected(false);
		
		// The handler is attached before Open, so the commands and value changes it receives
		// during activation are delivered to it.
		eng.AttachEvent((EngineEvent) new EventManager());
		
		// The #,##0.00 part is a decimal format pattern: grouped thousands with two decimals.
		eng.setFieldValidator("totaleServizi","N|#,##0.00|R");
		eng.setFieldValidator("importoRicarichi","N|#,##0.00|R");
		eng.setFieldValidator("importoDiritti","N|#,##0.00|R");
		eng.setFieldValidator("commissioniClienti","N|#,##0.00|R");
		eng.setFieldValidator("commissioniFornitori","N|#,##0.00|R");
		eng.setFieldValidator("scontiPassivi","N|#,##0.00|R");
		eng.setFieldValidator("costoServizi","N|#,##0.00|R");
		eng.setFieldValidator("costiAccessori","N|#,##0.00|R");
		eng.setFieldValidator("utile","N|#,##0.00|R");
		eng.setFieldValidator("utilePerc","N|#,##0.00|R");
		eng.setFieldValidator("ivaRicarichi","N|#,##0.00|R");
		eng.setFieldValidator("ivaDiritti","N|#,##0.00|R");
		eng.setFieldValidator("ivaCommissioniCliente","N|#,##0.00|R");
		eng.setFieldValidator("totaleRicarichi","N|#,##0.00|R");
		eng.setFieldValidator("totaleDiritti","N|#,##0.00|R");
		eng.setFieldValidator("totaleCommissioniCliente","N|#,##0.00|R");
		eng.setFieldValidator("importoPratica","N|#,##0.00|R");
		eng.setFieldValidator("imponibile","N|#,##0.00|R");
		eng.setFieldValidator("ivaImponibile","N|#,##0.00|R");
		eng.setFieldValidator("utileOperativoNetto","N|#,##0.00|R");
		eng.setFieldValidator("totalePerc","N|#,##0.00|R");
		
		this.gridMouseListener		= new GridMouseListener();
		eng.setGrid(form.grdVisualizzazioneServiziPratica, "" , this.gridMouseListener);

		form.grdVisualizzazioneServiziPratica.addLoadingListener(new GridLoadingAdapter(this));
		
		// Open runs only after all fields, commands, validators and listeners are registered.
		eng.Open();
		
		// PANNELLO NASCOSTO UTILIZZATO PER PASSARE I DATI ALLE SCHEDE DEI SERVIZI
		form.cmbCliente.setParentForm(fMain.frame);
		// This combo is a lookup table. The mouse handler selects a client by column 4 (cliId) and
		// then reads columns 0, 1, 5, 6 and 7, so these column numbers must stay aligned with
		// those getColumnValue calls.
		form.cmbCliente.setProtocol(new ComboProtocol(eng.sessionID));
		form.cmbCliente.SetModel(8,0);
		form.cmbCliente.SetColumn(0,0,"cliRagioneSociale");
		form.cmbCliente.SetColumn(1,0,"cliCodice");
		form.cmbCliente.SetColumn(2,0,"cliCitta");
		form.cmbCliente.SetColumn(3,0,"cliIndirizzo");
		form.cmbCliente.SetColumn(4,0,"cliId");
		form.cmbCliente.SetColumn(5,0,"cliClienteCommerciale");
		form.cmbCliente.SetColumn(6,0,"cliDataNascita");
		form.cmbCliente.SetColumn(7,0,"cliTelefono");
		form.cmbCliente.SetRecordID(1,"cliRagioneSociale",100);
		form.cmbCliente.Activate();
	}
	
	/**
	 * Makes one pass over the grid rows to accumulate amounts, then applies the GA/74ter formulas
	 * or the plain ones and writes every summary field. It returns false without touching any
	 * field when the grid is empty, so the fields then keep their earlier values.
	 */
	public boolean FillControls() {
		
		TableData grd = form.grdVisualizzazioneServiziPratica;
		if (grd.GetRowCount() < 1) 	return false;
		
		// VARIABILI
		BigDecimal importoServizi 			= zero;
		BigDecimal totaleServizi 			= zero;
		BigDecimal importoRicarichi 		= zero;
		BigDecimal importoDiritti 			= zero;
		BigDecimal commissioniFornitori		= zero;

		BigDecimal commissioniCliente 		= zero;
		BigDecimal storno					= zero;
		BigDecimal scontiPassivi			= zero;
		BigDecimal costoServizi				= zero;
		BigDecimal costiAccessori			= zero;
		BigDecimal utile					= zero;
		BigDecimal utilePerc				= zero;
		BigDecimal aliquotaDiritti			= zero;
		BigDecimal aliquotaRicarichi		= zero;
		BigDecimal aliquotaCommissioni		= zero;
		BigDecimal scorporoIvaDiritti 		= zero;
		BigDecimal scorporoIvaRicarichi		= zero;
		BigDecimal scorporoIvaCommissioni	= zero;
		BigDecimal totaleIvaDiritti			= zero;
		BigDecimal totaleIvaRicarichi		= zero;
		BigDecimal totaleIvaCommissioni		= zero;
		BigDecimal totaleRicarichi			= zero;
		BigDecimal totaleDiritti			= zero;
		BigDecimal totaleCommissioniCliente	= zero;
		BigDecimal totaleCommissioniFornitori	= zero;
		BigDecimal aliquota74Ter			= zero;
		BigDecimal imponibile				= zero;	
		BigDecimal utileOperativoPerc     	= zero; 
		
		// A -1 sentinel, so the first row always counts as a new pratica for the discount and
		// accessory-cost totals.
		Integer praIDOld					= new Integer(-1);

		// Assigned only in the GA/74ter branch. It holds the cstID of the last row read, and that
		// value is used for the statistic-code lookup after the loop.
		Integer cstid = null;
		
		for (int r=0; r< grd.GetRowCount(); r++) {
			
			// The pratica id cell holds a numeric string. Any other text makes Integer.valueOf
			// throw NumberFormatException.
			Integer praID = Integer.valueOf((String)grd.getValueAt(r,col_IDPratica));
		
			importoServizi = getSafeBigDecimal(grd.getValueAt(r,col_ImportoServizio));
			
		    // In GA/74ter mode, rows of type 7T are revenue and all other rows are cost. Otherwise
		    // every row counts as both. Example: rows 7T 1000 and HT 600 give totaleServizi 1000
		    // and costoServizi 600 in GA/74ter mode, and 1600 for each otherwise.
		    if (isGA || is74ter) {
				cstid = Integer.valueOf((String)grd.getValueAt(r,22));
				String tipo = getSafeString(grd.getValueAt(r,col_TipoServizio));
				if (!tipo.equals("7T")) { 
					costoServizi = costoServizi.add(importoServizi);
				}
				else {
		        	aliquota74Ter = getSafeBigDecimal(grd.getValueAt(r,col_AliquotaDiritti));
					totaleServizi = totaleServizi.add(importoServizi);
				}
		    }
		    else {
				costoServizi = costoServizi.add(importoServizi);
				totaleServizi = totaleServizi.add(importoServizi);
			}
		    
			importoRicarichi = getSafeBigDecimal(grd.getValueAt(r,col_ImportoRicarichi));
			totaleRicarichi = totaleRicarichi.add(importoRicarichi);
		 	importoDiritti = getSafeBigDecimal(grd.getValueAt(r,col_ImportoDiritti)); 		
			totaleDiritti = totaleDiritti.add(importoDiritti);
			commissioniCliente = getSafeBigDecimal(grd.getValueAt(r,col_CommissioniCliente)) ;
		   	totaleCommissioniCliente = totaleCommissioniCliente.add(commissioniCliente);

		    commissioniFornitori = getSafeBigDecimal(grd.getValueAt(r,col_CommissioniFornitore));
		    totaleCommissioniFornitori = totaleCommissioniFornitori.add(commissioniFornitori);

			// The storno cell must hold a BigDecimal or null. Null counts as zero, and any other
			// type fails the cast.
			storno = storno.add((BigDecimal) (grd.getValueAt(r,col_Storni) != null ? (BigDecimal) grd.getValueAt(r,col_Storni) : zero));			
			
			// Rates are percentages, for example 22 for 22%, and are read again for each row.
			aliquotaDiritti = getSafeBigDecimal(grd.getValueAt(r,col_AliquotaDiritti));
		   	aliquotaRicarichi = getSafeBigDecimal(grd.getValueAt(r,col_AliquotaRicarichi));
		   	aliquotaCommissioni = getSafeBigDecimal(grd.getValueAt(r,col_AliquotaCommissioni));

			// Scorporo Iva
		   	scorporoIvaDiritti = importoDiritti.divide(new BigDecimal(1).add(aliquotaDiritti.divide(cento)), NumberUtility.ROUND);
		   	scorporoIvaRicarichi = importoRicarichi.divide(new BigDecimal(1).add(aliquotaRicarichi.divide(cento)), NumberUtility.ROUND);
		   	scorporoIvaCommissioni = commissioniCliente.divide(new BigDecimal(1).add(aliquotaCommissioni.divide(cento)), NumberUtility.ROUND);
		   	
		   	// Totale Iva
			totaleIvaDiritti = totaleIvaDiritti.add(importoDiritti.subtract(scorporoIvaDiritti));
			// The VAT of each row is added to the running total. The net figures shown later are
			// the gross totals minus these sums.
			totaleIvaRicarichi = totaleIvaRicarichi.add(importoRicarichi.subtract(scorporoIvaRicarichi));			
			totaleIvaCommissioni = totaleIvaCommissioni.add(commissioniCliente.subtract(scorporoIvaCommissioni));			
			
			// Passive discounts and accessory costs belong to the pratica, not the service, so each
			// one is added once per run of consecutive rows with the same praID. This relies on a
			// pratica's rows being adjacent; if its rows are separated, they are counted again.
			if (praID.compareTo(praIDOld) != 0) { // gli sconti passivi sono solo a livello di pratica
				// Discount cells must be BigDecimal or null, as with storno above.
				scontiPassivi = scontiPassivi.add((BigDecimal) (grd.getValueAt(r,col_Sconti) != null ? (BigDecimal) grd.getValueAt(r,col_Sconti) : zero));
				costiAccessori = costiAccessori.add(getSafeBigDecimal(grd.getValueAt(r,col_CostiAccessori)));
				praIDOld = praID;
			}
		}
		
		// UTILE
	    if (isGA || is74ter) {
	    	// In GA/74ter mode, storno lowers the cost. In the other branch it is taken off the
	    	// displayed service and pratica totals instead, and costoServizi keeps it.
	    	costoServizi = costoServizi.subtract(storno);
	    	// Profit = revenue + ricarichi + diritti + supplier commissions - cost - client
	    	// commissions - discounts - accessory costs. Example: revenue 1000, cost 600, supplier
	    	// commissions 50 and all else zero give utile 450.
	    	utile = totaleServizi.add(totaleRicarichi).add(totaleDiritti).add(totaleCommissioniFornitori).subtract(costoServizi).subtract(totaleCommissioniCliente).subtract(scontiPassivi).subtract(costiAccessori);
	    	// Supplier commissions are taken out of the taxable base and shown separately as
	    	// non-taxable. In the example above, 450 - 50 = 400.
	    	imponibile = utile.subtract(totaleCommissioniFornitori);
	    
	    	
			// Record descriptor 157 describes the company record, and is used to look up the field
			// id of civId74ter.
			RecordValue rv = fMain.frame.rvAzienda;
			RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(157);
	    	
			// Verifico il codice statistico e calcolo il nuovo imponibile
			BigDecimal nettoImponibile = imponibile;
			// When no statistic code comes back, nettoImponibile stays equal to imponibile, so the
			// VAT shown on it is zero.
			List<tCodiciStatisticiBO> lcst = (List<tCodiciStatisticiBO>)protonew.sendCommand(new Command(Configuration.sessionID,"Utility","entity", new Object[]{tCodiciStatisticiBO.class, "cstid="+cstid}));
			if ((lcst != null) && (lcst.size() > 0)) {
				tCodiciStatisticiBO cst = lcst.get(0);
				// VAT is taken out of the taxable base only for codes of type 1. The VAT code
				// comes from the company record and falls back to id 3 when it is unset.
				if (cst.getcstTipo().intValue() == 1) {
					Integer civId74ter = (Integer)rv.getFieldValue(rd.getFieldID("civId74ter")).oFieldValue;
					if (civId74ter == null) civId74ter = Integer.valueOf(3);
					List<tCodiciIvaBO> lciv = (List<tCodiciIvaBO>)protonew.sendCommand(new Command(Configuration.sessionID,"Utility","entity", new Object[]{tCodiciIvaBO.class, "civid="+civId74ter.intValue()}));
					if ((lciv != null) && (lciv.size() > 0)) {
						tCodiciIvaBO civ = lciv.get(0);
						// Example: a rate of 22 becomes 0.22000 + 1 = 1.22000, and 400 / 1.22
						// gives about 327.86885 net. The remaining 72.13115 is shown as VAT at the
						// next step. Both divisions use scale 5.
						BigDecimal iva = civ.getcivAliquota().divide(cento, 5, round).add(BigDecimal.ONE);
						nettoImponibile = imponibile.divide(iva, 5, round);
					}
				}
			}
			form.snuImponibile.setValue(nettoImponibile);
			form.snuIvaImponibile.setValue(imponibile.subtract(nettoImponibile));
			// The non-taxable part is supplier commissions minus client commissions, and it is
			// added to the net taxable base to give the net operating profit.
			form.snuNonImponibile.setValue(totaleCommissioniFornitori.subtract(totaleCommissioniCliente));
			BigDecimal UtileOpertivoNetto = nettoImponibile.add(totaleCommissioniFornitori.subtract(totaleCommissioniCliente));
			form.snuUtileOpertivoNetto.setValue(UtileOpertivoNetto);

			//UTILI PERCENTUALI
			if (totaleServizi != null && totaleServizi.compareTo(BigDecimal.ZERO) > 0 && UtileOpertivoNetto.compareTo(BigDecimal.ZERO) > 0)
				utileOperativoPerc = UtileOpertivoNetto.multiply(cento).divide(totaleServizi, NumberUtility.ROUND);
			else 
				utileOperativoPerc = zero;
			// The 74ter panel is shown only in this branch. The other branch hides it.
			form.pnl74Ter.setVisible(true);
			form.snuTotaleServizi.setValue(totaleServizi);
			form.snuPercentualeTotale.setValue(utileOperativoPerc);
			// Here the pratica total keeps storno, because storno already lowered costoServizi
			// above.
			form.snuImportoPratica.setValue(totaleServizi.add(totaleDiritti).add(totaleRicarichi));
	    }
	    else {
			// Without GA/74ter, profit uses only ricarichi, diritti and commissions less
			// discounts. Service amounts and accessory costs are not part of it.
			utile = totaleRicarichi.add(totaleDiritti).add(totaleCommissioniFornitori).subtract(totaleCommissioniCliente).subtract(scontiPassivi);			
			form.pnl74Ter.setVisible(false);
	    	// In this branch the panels and labels are drawn in the title bar's red.
	    	form.pnl74Ter.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,form.titleBar.colorTitleRED));
	    	form.pnlUtile.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,form.titleBar.colorTitleRED));
	    	form.lblUtile.setForeground(form.titleBar.colorTitleRED);
	    	form.lblPercentuale.setForeground(form.titleBar.colorTitleRED);
			// The displayed totals are net of storno. The percentage below still divides by the
			// gross totaleServizi.
			form.snuTotaleServizi.setValue(totaleServizi.subtract(storno));
			form.snuImportoPratica.setValue(totaleServizi.add(totaleDiritti).add(totaleRicarichi).subtract(storno));
	    }
		
	    // UTILE PERCENTUALE
	    utilePerc = zero;
		// Only a positive revenue total is used as a divisor, so zero or negative totals leave the
		// percentage at 0 instead of dividing by zero. Example: utile 450 on 1000 gives 45.
		if ((totaleServizi != null) && (totaleServizi.compareTo(BigDecimal.ZERO) > 0)) {
			utilePerc = utile.multiply(cento).divide(totaleServizi, NumberUtility.ROUND);
		}
	    
		form.snuCommissioniFornitori.setValue(totaleCommissioniFornitori);         
		form.snuScontiPassivi.setValue(scontiPassivi);
		form.snuCostoServizi.setValue(costoServizi);
		form.snuCostiAccessori.setValue(costiAccessori);
		
		form.snuTotaleRicarichi.setValue(totaleRicarichi);    
		form.snuTotaleDiritti.setValue(totaleDiritti);
		form.snuTotaleCommissioniCliente.setValue(totaleCommissioniCliente);
		
		// The net amounts are the gross totals minus the VAT accumulated in the loop. For the
		// diritti example, 122 - 22 = 100.
		form.snuImportoRicarichi.setValue(totaleRicarichi.subtract(totaleIvaRicarichi));            
		form.snuImportoDiritti.setValue(totaleDiritti.subtract(totaleIvaDiritti));
		form.snuCommissioniClienti.setValue(totaleCommissioniCliente.subtract(totaleIvaCommissioni));            
		
		form.snuIvaRicarichi.setValue(totaleIvaRicarichi);            
		form.snuIvaDiritti.setValue(totaleIvaDiritti);
		form.snuIvaCommissioniCliente.setValue(totaleIvaCommissioni);			
		
		form.snuUtile.setValue(utile);            
		form.snuPercentuale.setValue(utilePerc);		
						
		return true;
	}
    
	/**
	 * Command acts only on STAMPA_RIEPILOGO. The other registered commands get no handling in this
	 * class.
	 */
	class EventManager extends EngineEvent{
		public void Command(String sCmd, java.util.Hashtable hParameters) {			
			if(sCmd.equals("STAMPA_RIEPILOGO")) {
				String commandLine = "&sReport=RiepilogoServizi";
				commandLine += "&par1="+praId;
				commandLine += "&par2="+praDuplicataDa;
				// par3 is 1 when associated pratiche are included, so the report can widen its
				// selection the way ReloadGrid widens the grid.
				commandLine += "&par3="+(form.chkPraticheAssociate.isSelected() ? "1": "0");
				PrintDocument(commandLine);
			}
		}
		public void AfterActivate() {
			// Read from the form parameters each time the form is activated.
			praTipo = (String)form.Parameters.get("praTipo");
			
			form.btnUscita.setEnabled(true);
			// Only the summary print and exit are usable on this form. The other print buttons are
			// disabled on every activation.
			form.btnStampaRoomingList.setEnabled(false);
			form.btnStampaBusList.setEnabled(false);
			form.btnStampaPasseggeri.setEnabled(false);
		}
		public void ModeModified(char mode) {
			// Exit and the grid are re-enabled on every mode change, whatever the new mode is.
			form.btnUscita.setEnabled(true);
			form.grdVisualizzazioneServiziPratica.setEnabled(true);
		}
		public void ValueChanged(String sField) {
			// Ticking or unticking the checkbox is the only value change acted on here, and it
			// refilters the grid.
			if(sField.equals("praticheAssociate")) {
				ReloadGrid();			
			}			
		}

	}
	
	/**
	 * Acts only on double clicks. The other mouse callbacks are empty.
	 */
	class GridMouseListener implements MouseListener {
		
		/**
		 * A new parameter table is made for every double click, so keys that are put only when a
		 * value is present hold only that row's values.
		 */
		Hashtable par	= new Hashtable();
		
		public void mouseMoved(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() == 2) {
				
				int r = form.grdVisualizzazioneServiziPratica.getSelectedRow();
				// With no selected row there is nothing to open.
				if(r<0) return;
				par = new Hashtable();
				Integer pra_id = Integer.valueOf((String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_IDPratica));
				
				// Rows from associated pratiche, which appear when the checkbox is ticked, cannot
				// be opened from here. Only rows of the current pratica are opened.
				if (pra_id.intValue() != praId.intValue()) return;
				
				serId = Integer.valueOf((String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_IDServizio));
				String tipo = (String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_TipoServizio);
				BigDecimal saldo = (BigDecimal) (form.grdVisualizzazioneServiziPratica.getValueAt(r,col_SaldoPratica) != null ? (BigDecimal) form.grdVisualizzazioneServiziPratica.getValueAt(r,col_SaldoPratica) : zero);
				Integer cliId = Integer.valueOf((String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_IDCliente));
				// Selects the client in the hidden combo by its id column, so the getColumnValue
				// calls below return that client's data.
				form.cmbCliente.setValueByColumn(4,cliId.toString());
				
				par.put("praID",			pra_id);
				par.put("filID",			form.Parameters.get("filID"));
				par.put("cliID",			cliId);
				par.put("opeID",			form.Parameters.get("opeID"));
				par.put("praAnno", 			Integer.valueOf((String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_praAnno)));
				par.put("praNumero",		(String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_praNumero));
				par.put("praTipo",          (String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_praTipo));
				par.put("cliCodice",		form.cmbCliente.getColumnValue(1));
				par.put("cliRagioneSociale",form.cmbCliente.getColumnValue(0));
				par.put("clienteCommerciale",form.cmbCliente.getColumnValue(5));
				// The two dates use different formats: the combo's birth date is yyyy-MM-dd and
				// the grid's sale date is dd/MM/yyyy.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date cliDataNascita = null;
				Date praDataVendita = null;
				try {
					String dataNascita = form.cmbCliente.getColumnValue(6);
					if (dataNascita != null && dataNascita.length() > 0) {
						cliDataNascita = sdf.parse(dataNascita);
					}
				}
				catch (Exception ec) { ec.printStackTrace(); }
				SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
				try {
					// A missing or malformed sale date is caught and logged, and the
					// praDataVendita key is then left out of the parameters.
					praDataVendita = sdf2.parse((String)form.grdVisualizzazioneServiziPratica.getValueAt(r,col_praDataVendita));
				}
				catch (Exception ec) { ec.printStackTrace(); }
				if (cliDataNascita!=null) {
					par.put("cliDataNascita",	cliDataNascita);
				}
				if (praDataVendita!=null) {
					par.put("praDataVendita",	praDataVendita);
				}
				String cliTelefono = form.cmbCliente.getColumnValue(7);
				if (cliTelefono!=null) {
					par.put("cliTelefono",	cliTelefono);
				}
				// The balance is always passed, with zero when the cell is null.
				par.put("praSaldo", saldo);
				
				// The service type code picks the detail panel. Any code not listed here opens
				// nothing.
				if(tipo.equals("FS"))	{
					fMain.frame.stack.OpenPanelAdd("fTktFerroviari", 	form.call, par);
				}
				else if(tipo.equals("MA"))	{
					fMain.frame.stack.OpenPanelAdd("fTktMarittimi", form.call, par);
				}
				else if(tipo.equals("AE"))	{
					fMain.frame.stack.OpenPanelAdd("fTktAerei", form.call, par);
				}
				else if(tipo.equals("HT"))	{
					fMain.frame.stack.OpenPanelAdd("fHotel", form.call, par);
				}
				else if(tipo.equals("VC"))	{
					fMain.frame.stack.OpenPanelAdd("fViaggiCommissione", form.call, par);
				}
				else if(tipo.equals("7T"))	{
					fMain.frame.stack.OpenPanelAdd("fViaggi74Ter", form.call, par);
				}
				else if(tipo.equals("VA"))	{
					fMain.frame.stack.OpenPanelAdd("fVarie", form.call, par);
				}
				else if(tipo.equals("NO"))	{
					fMain.frame.stack.OpenPanelAdd("fNoleggi", form.call, par);
				}		
			}
		}
	}
	/**
	 * Builds the grid filter from the checkbox and the pratica ids. Example with praId 10 and
	 * praDuplicataDa 4: unchecked gives "praID = 10", and checked gives "praIDDuplicataDa = 4 OR
	 * praID = 4", which is the source pratica and its duplicates. With praDuplicataDa null or 0,
	 * checked gives "praID = 10 OR praIDDuplicataDa = 10".
	 */
	public void ReloadGrid(){
		String filter = "";
		if (form.chkPraticheAssociate.isSelected()) {
			if (getSafeInteger(praDuplicataDa).intValue() != 0) {
				filter = "praIDDuplicataDa = "+praDuplicataDa.toString()+" OR praID = "+praDuplicataDa.toString();
			}
			else {
				filter = "praID = "+praId.toString()+" OR praIDDuplicataDa = "+praId.toString();
			}
		}
		else {
			filter = "praID = "+praId.toString();
		}
		// The filter is assigned before ReLoadData, so the reload queries with the new condition.
		form.grdVisualizzazioneServiziPratica.Filter = filter;
		form.grdVisualizzazioneServiziPratica.ReLoadData();
		form.grdVisualizzazioneServiziPratica.Clear();
		eng.ReFillGrid();
		// The cursor is reset to the default once the refill is done.
		form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
	}
	
	/**
	 * Sets the isGA and is74ter flags from the loaded rows, colours each row, and zeroes the sale
	 * amount of 7T rows belonging to G pratiche. It ends with a grid refill.
	 */
	public void fillColor() {
		
		TableData grid = form.grdVisualizzazioneServiziPratica;
		int rows = grid.GetRowCount();
		Color grigiochiaro = new Color(235,235,235);
		String tipo;
		String pratipo;
		Integer pra_id;
		RecordDescriptorImpl rd;
		RecordValue rv;
		
		// Both flags are reset on every call, so a reload without G or 7 rows clears them.
		isGA = false;
		is74ter = false;

		for(int r=0;r<rows;r++) {
			
			pratipo = (String) grid.getValueAt(r,col_praTipo);
			if(pratipo.equals("G")) {
				isGA = true;
			}
		}
		
		// The 7 check runs only when no row is G, so at most one of the two flags is ever true.
		if (!isGA) {

			for(int r=0;r<rows;r++) {		
				pratipo = (String) grid.getValueAt(r,col_praTipo);		
				if(pratipo.equals("7")) {
					is74ter = true;
				}
			}
			
		}
		
		for(int r=0;r<rows;r++) {
			
			tipo = (String) grid.getValueAt(r,col_TipoServizio);
			pra_id = Integer.valueOf((String)grid.getValueAt(r,col_IDPratica));
			pratipo = (String) grid.getValueAt(r,col_praTipo);
			
			if (isGA || is74ter) {

				// In GA/74ter mode, rows of the current pratica are white and rows of associated
				// pratiche are light grey (235,235,235).
				if (pra_id.intValue() == this.praId.intValue()) {
					grid.SetRowBackground(r, Color.WHITE);
				}
				else {
					grid.SetRowBackground(r, grigiochiaro);
				}
				
				// 7T rows are black on a G pratica and blue otherwise. All other service types are
				// red.
				if(tipo.equals("7T")) {
										
					if ((pratipo.equals("G"))) {
						
						rd = grid.Data.RecDescriptor;
						rv = (RecordValue)grid.Data.vData.get(r);
						
						// Adds a zero serImportoVendita value to this row's record, using the
						// field id from the grid's record descriptor.
						rv.addField(new FieldValue(BigDecimal.ZERO , rd.getFieldID("serImportoVendita").intValue()));
						
						grid.SetRowForeground(r, Color.BLACK);
					}
					else {				
						grid.SetRowForeground(r, Color.BLUE);
					}
				}
				else {				
					grid.SetRowForeground(r, Color.RED);
				}
			}
		}
		
		// Refills the grid so the new colours and values are shown.
		grid.ReFill();		
	}
	
}
