/*
 * The constructor binds an engine to record 127, with no grid record, and a protocol on the
 * engine's session. FormDefinition builds the five tab descriptors, sets up their four-column
 * grids, binds fields, validators and commands, and opens the engine. It then fills the organiser
 * combo and each tab. On activation the contract of the trip is loaded and each tab is ticked from
 * its hidden field. Before a save, the ticks are written back into those fields. A tab's new
 * button opens its list form, and a change reported by that form reloads the tab.
 */
package forms;

import com.gps.utility.CommandResult;

import combo.ComboEvent;

import communication.Protocol;

import controls.GpsPanel;
import controls.GpsText;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import table.TableEditable;
import table.TableEditableFree;

/**
 * Contract data of a trip service (record 127, one per viaID): organiser, catalogue, booking
 * code, nights and balance date, and the special requests, optional insurances, required
 * documents, vaccinations and guarantee fund chosen in the five tabs. The choices of each tab are
 * kept on the record as the comma separated ids of the ticked rows.
 */
public class boDatiContratto extends boTemplate
{
	/**
	 * Typed as fDatiContratto so the code can reach its controls and Parameters.
	 */
	fDatiContratto form;

	/**
	 * Read from Parameters by loadParameters; caricaDatiContratto needs it non-null for its filter
	 * and for a new record.
	 */
	Integer viaID;

	/**
	 * One tab: its grid, the list record it shows, the fields shown, the hidden field that keeps
	 * the choice and the list form its new button opens.
	 */
	class Lista
	{
		TableEditable griglia;
		/**
		 * Record number passed to loadRecordValues to read the tab's list.
		 */
		int recID;
		String campoCodice;
		String campoDescrizione;
		/**
		 * Hidden text field bound to the engine; it carries the tab's comma separated ids to and
		 * from the saved record.
		 */
		GpsText scelte;
		String pannello;

		Lista(TableEditable griglia, int recID, String campoCodice, String campoDescrizione, GpsText scelte, String pannello)
		{
			this.griglia = griglia;
			this.recID = recID;
			this.campoCodice = campoCodice;
			this.campoDescrizione = campoDescrizione;
			this.scelte = scelte;
			this.pannello = pannello;
		}
	}

	Lista richieste, assicurazioni, documenti, vaccinazioni, fondo;
	/**
	 * Fixed order in which every loop visits the tabs.
	 */
	Lista[] liste;

	/**
	 * Columns of the tab grids.
	 */
	int col_scelto = 0;
	int col_codice = 1;
	int col_descrizione = 2;
	/**
	 * Zero width in SetColumn keeps the id column out of sight while leggiScelte and mostraScelte
	 * still read it.
	 */
	int col_id = 3;

	public boDatiContratto(fDatiContratto parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		// Resource set read by getResource for the tab column titles.
		ResID = 606;
		// -1 means the engine has no grid record; only the controls record 127 is edited.
		RecIDGrid = -1;
		RecIDControls = 127;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * With null Parameters the heading stays blank and viaID stays null.
	 */
	void loadParameters()
	{
		if (form.Parameters != null)
		{
			viaID = (Integer)form.Parameters.get("viaID");
			form.pnlIntestazionePratica.txtAnno.setText(testo(form.Parameters.get("praAnno")));
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(testo(form.Parameters.get("filID")));
			form.pnlIntestazionePratica.txtNumeroPratica.setText(testo(form.Parameters.get("praNumero")));
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(testo(form.Parameters.get("opeID")));
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(testo(form.Parameters.get("cliRagioneSociale")));
			form.pnlIntestazionePratica.txtCodiceCliente.setText(testo(form.Parameters.get("cliCodice")));
			form.pnlIntestazionePratica.txtTipoPratica.setText(testo(form.Parameters.get("praTipo")));
		}
	}

	private String testo(Object o)
	{
		return o == null ? "" : o.toString();
	}

	/**
	 * Steps run in order: the Lista objects must exist before the grids are set up, and the
	 * fields, validators and commands must be added before eng.Open.
	 */
	void FormDefinition()
	{
		richieste = new Lista(form.grdRichiesteParticolari, 165, "rpaCodice", "rpaDescrizione",
				form.dcoRichiesteParticolari, "fRichiesteParticolari");
		assicurazioni = new Lista(form.grdAssicurazioniFacoltative, 43, "afaCodice", "afaDescrizione",
				form.dcoAssicurazioniFacoltative, "fAssicurazioniFacoltative");
		documenti = new Lista(form.grdDocumentiRichiesti, 330, "driCodice", "driDescrizione",
				form.dcoDocumentiRichiesti, "fDocumentiRichiesti");
		vaccinazioni = new Lista(form.grdVaccinazioneProfilassi, 17, "vprCodice", "vprDescrizione",
				form.dcoVaccinazioniProfilassi, "fVaccinazioniProfilassi");
		fondo = new Lista(form.grdFondoFiduciario, 308, "ffiCodice", "ffiRagionesociale",
				form.dcoFondoFiduciario, "fFondoFiduciario");
		liste = new Lista[] { richieste, assicurazioni, documenti, vaccinazioni, fondo };

		for (int i = 0; i < liste.length; i++)
		{
			TableEditableFree t = liste[i].griglia.table;
			t.SetModel(4);
			t.SetColumn(col_scelto, getResource(45), 40, "JCheckBox", true, null);
			t.SetColumn(col_codice, getResource(46), 100, "String", false, null);
			t.SetColumn(col_descrizione, getResource(47), 520, "String", false, null);
			t.SetColumn(col_id, "", 0, "String", false, null);
		}

		eng.AttachEvent(new EventManager());

		eng.addField(form.snuViaId, "viaID", "GpsNumber");
		eng.setAlwaysHide("viaID");
		eng.addField(form.cmbOrganizzatore, "forID", "ComboData");
		eng.addField(form.enumPacchettoServizio, "dcoPacchettoServizio", "OtsEnum");
		eng.addField(form.enumCatalogoViaggioMisura, "dcoCatalogoViaggioMisura", "OtsEnum");
		eng.addField(form.stxDescrizioneCatalogo, "dcoDescrizioneCatalogo", "GpsText");
		eng.addField(form.stxEdizioneCatalogo, "dcoEdizioneCatalogo", "GpsText");
		eng.addField(form.snuPaginaCatalogo, "dcoPaginaCatalogo", "GpsNumber");
		eng.addField(form.stxCodiceElettronicoPrenotazione, "dcoCodiceElettronicoPrenotazione", "GpsText");
		eng.addField(form.snuNottiPreviste, "dcoNottiPreviste", "GpsNumber");
		eng.addField(form.sdaSaldoEntroIl, "dcoSaldoEntroIl", "GpsDate");

		// The choices of the tabs travel in these hidden fields.
		eng.addField(form.dcoRichiesteParticolari, "dcoRichiesteParticolari", "GpsText");
		eng.setAlwaysHide("dcoRichiesteParticolari");
		eng.addField(form.dcoAssicurazioniFacoltative, "dcoAssicurazioniFacoltative", "GpsText");
		eng.setAlwaysHide("dcoAssicurazioniFacoltative");
		eng.addField(form.dcoDocumentiRichiesti, "dcoDocumentiRichiesti", "GpsText");
		eng.setAlwaysHide("dcoDocumentiRichiesti");
		eng.addField(form.dcoVaccinazioniProfilassi, "dcoVaccinazioniProfilassi", "GpsText");
		eng.setAlwaysHide("dcoVaccinazioniProfilassi");
		eng.addField(form.dcoFondoFiduciario, "dcoFondoFiduciario", "GpsText");
		eng.setAlwaysHide("dcoFondoFiduciario");

		eng.addCommand(form.btnNuovoRichiesteParticolari, "NUOVO_RICHIESTE", "JButton");
		eng.addCommand(form.btnNuovoAssicurazioniFacoltative, "NUOVO_ASSICURAZIONI", "JButton");
		eng.addCommand(form.btnNuovoDocumentiRichiesti, "NUOVO_DOCUMENTI", "JButton");
		eng.addCommand(form.btnNuovoVaccinazioneProfilassi, "NUOVO_VACCINAZIONI", "JButton");
		eng.addCommand(form.btnNuovoFondoFiduciario, "NUOVO_FONDO", "JButton");
		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		eng.addCommand(form.btnUscita, "ESCI", "JButton");

		eng.setFieldValidator("viaID", "N|#,##0|R");
		// Package or single service; catalogue trip or tailor-made trip.
		eng.setFieldValidator("dcoPacchettoServizio", "P,S||R");
		eng.setFieldValidator("dcoCatalogoViaggioMisura", "C,M||R");
		eng.setFieldValidator("dcoDescrizioneCatalogo", "S|100|X|O");
		eng.setFieldValidator("dcoEdizioneCatalogo", "S|60|X|O");
		eng.setFieldValidator("dcoPaginaCatalogo", "N|#,##0|O");
		eng.setFieldValidator("dcoCodiceElettronicoPrenotazione", "S|60|X|O");
		eng.setFieldValidator("dcoNottiPreviste", "N|#,##0|O");
		eng.setFieldValidator("dcoSaldoEntroIl", "D|dd/MM/yyyy|O|__/__/____");

		eng.Open();

		// Organizzatore
		form.cmbOrganizzatore.SetModel(3, 1);
		form.cmbOrganizzatore.SetColumn(0, 15, "forCodice");
		form.cmbOrganizzatore.SetColumn(1, 40, "forRagioneSociale");
		form.cmbOrganizzatore.SetColumn(2, 0, "idObj");
		form.cmbOrganizzatore.SetRecordID(2, "forRagioneSociale", 55);
		form.cmbOrganizzatore.setEventManager(new ComboEvent(form.cmbOrganizzatore, eng.getField("forID")));
		form.cmbOrganizzatore.setPopupWidth(400);
		form.cmbOrganizzatore.Activate();

		// At this point the grids are empty, so leggiScelte returns "" and the tabs are filled
		// with every row unticked.
		for (int i = 0; i < liste.length; i++)
			caricaLista(liste[i]);

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Loads the contract data of the trip and edits it; without any, the new record is proposed
	 * with the nights and the booking code of the trip.
	 */
	private void caricaDatiContratto()
	{
		Integer id = null;
		// For viaID 42 the filter is "viaID=42". When at least one record comes back, the key of
		// the first one is used and any others are ignored.
		CommandResult res = proto.loadRecordValues(RecIDControls, -1, "", "viaID=" + viaID.intValue());
		if (res.returnCode == 1 && res.data != null && res.data.size() > 0)
		{
			RecordValue rv = (RecordValue)res.data.get(0);
			RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(RecIDControls);
			id = (Integer)rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue;
		}

		// A record exists, so it is loaded and edited under its key. A load failure is shown in
		// the engine's error dialog.
		if (id != null)
		{
			try
			{
				eng.LoadRecord(id.intValue());
				eng.KeyValue = id;
				eng.Edit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				eng.getEvent().ErrorDialog(e.getMessage());
			}
		}
		else
		{
			// No record yet: the engine is put in new mode if it is not already there, and the
			// trip id, nights and booking code are taken from Parameters.
			if (eng.getMode() != 'N')
				eng.New();
			form.snuViaId.setValue(viaID);
			form.snuNottiPreviste.setValue(form.Parameters.get("notti"));
			form.stxCodiceElettronicoPrenotazione.setText(testo(form.Parameters.get("CodiceElettronicoPrenotazione")));
		}

		// Ticks each tab from its hidden field, which now holds either the loaded record's ids or
		// whatever the new record holds.
		for (int i = 0; i < liste.length; i++)
			mostraScelte(liste[i], liste[i].scelte.getText());
	}

	/**
	 * Fills the grid of a tab with its list, keeping the rows ticked so far.
	 */
	private void caricaLista(Lista l)
	{
		// The ticks are read before Clear, so a reload after a list form change keeps unsaved
		// choices. For example, ticked ids "3,7" are ticked again once the new rows are in.
		String scelte = leggiScelte(l);
		TableEditableFree t = l.griglia.table;
		t.Clear();

		CommandResult res = proto.loadRecordValues(l.recID, -1, l.campoCodice, "");
		// When the load fails, the grid stays empty and mostraScelte then ticks nothing.
		if (res.returnCode == 1 && res.data != null)
		{
			RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(l.recID);
			Integer fldCodice = rd.getFieldID(l.campoCodice);
			Integer fldDescrizione = rd.getFieldID(l.campoDescrizione);
			// The rows are created first so that setValueAt has cells to write into.
			t.tm.setRowCount(res.data.size());
			for (int n = 0; n < res.data.size(); n++)
			{
				RecordValue rv = (RecordValue)res.data.get(n);
				t.setValueAt(Boolean.FALSE, n, col_scelto);
				t.setValueAt(valore(rv, fldCodice), n, col_codice);
				t.setValueAt(valore(rv, fldDescrizione), n, col_descrizione);
				t.setValueAt(valore(rv, rd.getNFieldIDKey()), n, col_id);
			}
		}
		mostraScelte(l, scelte);
	}

	/**
	 * Turns a missing field or a null value into "", which also gives an empty id cell.
	 */
	private String valore(RecordValue rv, Integer fieldID)
	{
		FieldValue fv = rv.getFieldValue(fieldID);
		return fv == null || fv.oFieldValue == null ? "" : fv.oFieldValue.toString();
	}

	/**
	 * Ids of the ticked rows of a tab, comma separated, e.g. "3,7,12".
	 */
	private String leggiScelte(Lista l)
	{
		TableEditableFree t = l.griglia.table;
		String scelte = "";
		// For ticked rows with ids 3, 7 and 12 this gives "3,7,12"; when no row is ticked it gives
		// "".
		for (int n = 0; n < t.GetRowCount(); n++)
		{
			if (getSafeBoolean(t.GetValueAt(n, col_scelto)).booleanValue())
			{
				if (scelte.length() > 0)
					scelte += ",";
				scelte += t.GetValueAt(n, col_id);
			}
		}
		return scelte;
	}

	/**
	 * Ticks the rows of a tab whose ids are in the comma separated list.
	 */
	private void mostraScelte(Lista l, String scelte)
	{
		// Wrapping the list in commas makes only whole ids match. For "3,12" the search text is
		// ",3,12,": row id 1 looks for ",1," and fails, while id 12 finds ",12,". Spaces are
		// removed first, so "3, 12" works too, and null is treated as an empty list.
		String lista = "," + (scelte == null ? "" : scelte.replace(" ", "")) + ",";
		TableEditableFree t = l.griglia.table;
		for (int n = 0; n < t.GetRowCount(); n++)
		{
			// Rows whose id is not listed are set to unticked, so earlier ticks do not survive.
			t.setValueAt(Boolean.valueOf(lista.indexOf("," + t.GetValueAt(n, col_id) + ",") >= 0), n, col_scelto);
		}
	}

	/**
	 * Opens the list form of a tab; when it closes the tab is read again.
	 */
	private void nuovo(Lista l)
	{
		// Opens the list form in add mode, which stays open. The contract panel is passed as the
		// opener and its Parameters are passed on, and the callback reloads this tab.
		fMain.frame.stack.OpenPanelAdd(l.pannello, new ListaCallEvent(l), form.Parameters, form);
	}

	class EventManager extends EngineEvent
	{
		public void AfterActivate()
		{
			caricaDatiContratto();
		}

		/**
		 * The ticked rows of every tab are put in the record before it is saved.
		 */
		public boolean CheckBeforeSave()
		{
			// The ticks live only in the grids, so they are copied into the bound hidden fields
			// for the engine to save. Returning true never stops the save.
			for (int i = 0; i < liste.length; i++)
				liste[i].scelte.setText(leggiScelte(liste[i]));
			return true;
		}

		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("SALVA"))
			{
				// After a successful save the contract is loaded again, so a record that was just
				// added is then edited under its key.
				if (eng.Update())
					caricaDatiContratto();
			}
			if (sCmd.equals("ESCI"))
			{
				eng.Exit();
			}
			if (sCmd.equals("NUOVO_RICHIESTE"))
				nuovo(richieste);
			if (sCmd.equals("NUOVO_ASSICURAZIONI"))
				nuovo(assicurazioni);
			if (sCmd.equals("NUOVO_DOCUMENTI"))
				nuovo(documenti);
			if (sCmd.equals("NUOVO_VACCINAZIONI"))
				nuovo(vaccinazioni);
			if (sCmd.equals("NUOVO_FONDO"))
				nuovo(fondo);
		}
	}

	class ListaCallEvent extends EngineCallEvent
	{
		Lista lista;

		ListaCallEvent(Lista lista)
		{
			this.lista = lista;
		}

		/**
		 * Reloads the tab's list so a row added in the list form appears, and caricaLista keeps
		 * the ticks set so far.
		 */
		public void RecordChanged(GpsPanel caller)
		{
			caricaLista(lista);
		}
	}
}
