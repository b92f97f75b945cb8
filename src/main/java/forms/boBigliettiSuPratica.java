/*
 * Lets the user attach ticket series to one practice. The grid lists records filtered by the
 * practice id, and each record links a supplier and a series; the series code and its from/to
 * numbers are copied into read-only fields. InitializeComponentsTerminated runs setup in a fixed
 * order, reading parameters before FormDefinition uses praID. Picking a supplier narrows the
 * series combo to that supplier's unowned series. On new or edit, setFornitore fills in the
 * supplier from the current practice's ticket services when none is set.
 */
package forms;

import bo.tPraticheBO;
import bo.tTktAereiBO;
import bo.tTktFerroviariBO;
import bo.tTktMarittimiBO;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;

import java.util.Hashtable;
import java.util.List;
import javax.swing.JTable;

public class boBigliettiSuPratica extends boTemplate {

	fBigliettiSuPratica form;

	/**
	 * Stays null until loadParameters reads "praID". FormDefinition reads it for the hidden field
	 * and the grid filter.
	 */
	Integer praID = null;

	/**
	 * These are declared here, so they hide the inherited fields of the same names. The
	 * constructor and every method of this class use these ones.
	 */
	public Engine eng;
	Protocol proto;

	public boBigliettiSuPratica(fBigliettiSuPratica f) {
		super(f);
		
		form = f;
		
		ResID = 551;
		RecIDGrid = 260;
		RecIDControls = 259;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	void FormDefinition() {

		form.snuIdPratica.setValue(praID);

		form.grdBiglietti.SetAutoLoad();
		form.grdBiglietti.SetModel(6);
		form.grdBiglietti.SetNoHorizontalScrollBar();
		// Column 0 has width 0 and carries only idObj, matching the hidden idObj field.
		form.grdBiglietti.SetColumn(0, getResource(-1), 0, "idObj", "idObj");
		form.grdBiglietti.SetColumn(1, getResource(15), 100, "fornitore", "fornitore");
		form.grdBiglietti.SetColumn(2, getResource(16), 80, "sbiserie", "sbiserie");
		form.grdBiglietti.SetColumn(3, getResource(4), 80, "sbidanumero", "sbidanumero");
		form.grdBiglietti.SetColumn(4, getResource(5), 80, "sbianumero", "sbianumero");
		form.grdBiglietti.SetColumn(5, getResource(11), 80, "cpbnumero", "cpbnumero");

		form.grdBiglietti.Filter = "praId=" + praID.intValue();
		form.grdBiglietti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// /////////////////////////////////////////////////////////////////////////////
		// Controlli
		eng.addField(form.snuCpbID, "idObj", "GpsNumber");
		eng.setAlwaysHide("idObj");

		eng.addField(form.snuIdPratica, "praId", "GpsNumber");
		eng.setAlwaysHide("praId");
		eng.setFixedValue("praId");

		eng.addField(form.stxForCode, "forCode", "GpsText");
		eng.setAlwaysHide("forCode");
		// The supplier combo is bound to fofv, while the hidden, required forCode field holds the
		// supplier id. ValueChanged, AfterLoad and setFornitore keep the two in step.
		eng.addField(form.cmbFornitore, "fofv", "ComboData");
		eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
		eng.addField(form.cmbSerieBiglietti, "sbiid", "ComboData");
		eng.addCommand(form.btnNuovoSerieBiglietti, "NUOVO_SERIEBIGLIETTI", "JButton");
		eng.addField(form.stxSerie, "sbiSerie", "GpsText");
		eng.setAlwaysDisabled("sbiSerie");
		eng.addField(form.stxDanumero, "sbiDanumero", "GpsText");
		eng.setAlwaysDisabled("sbiDanumero");
		eng.addField(form.stxAnumero, "sbiAnumero", "GpsText");
		eng.setAlwaysDisabled("sbiAnumero");

		// COMANDI
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");

		// VALIDATORI
		eng.setFieldValidator("praId", "N|#,##0|R");
		eng.setFieldValidator("sbiid", "R");
		eng.setFieldValidator("forCode", "R");

		// setta la grid
		eng.setGrid(form.grdBiglietti, "");

		// ROUTINE CHECK PAGINA
		EventManager evt = new EventManager();
		eng.AttachEvent(evt);

		// COMBO
		// cmbFornitore---------------------------------------------------------------------------
		form.cmbFornitore.SetModel(3, 0);
		// Column 1 (id) feeds forCode and column 2 (codice) feeds the series filter; both have
		// width 0.
		form.cmbFornitore.SetColumn(0, 200, "ragioneSociale");
		form.cmbFornitore.SetColumn(1, 0, "id");
		form.cmbFornitore.SetColumn(2, 0, "codice");
		form.cmbFornitore.SetRecordID(226, "ragioneSociale", 40);
		form.cmbFornitore.setKeyField("id");
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
		form.cmbFornitore.setPopupWidth(400);
		// Lists only suppliers owning at least one series with no owner, using the same sbiowner
		// test as the series filter.
		form.cmbFornitore.setFilter("forid IN (SELECT tb.forid FROM tseriebiglietti tb WHERE tb.sbiowner IS NULL OR tb.sbiowner=0)");
		form.cmbFornitore.Activate();
		// cmbFornitore---------------------------------------------------------------------------

		// cmbSerieBiglietti---------------------------------------------------------------------------
		form.cmbSerieBiglietti.SetModel(5, 0);
		form.cmbSerieBiglietti.SetColumn(0, 370, "forRagioneSociale");
		form.cmbSerieBiglietti.SetColumn(1, 0, "forCodice");
		form.cmbSerieBiglietti.SetColumn(2, 50, "sbiSerie");
		form.cmbSerieBiglietti.SetColumn(3, 0, "sbiDaNumero");
		form.cmbSerieBiglietti.SetColumn(4, 0, "sbiANumero");
		form.cmbSerieBiglietti.SetRecordID(56, "forRagioneSociale", 40);
		form.cmbSerieBiglietti.setNewButton(eng.getCommand("NUOVO_SERIEBIGLIETTI"));
		form.cmbSerieBiglietti.setPopupWidth(420);
		form.cmbSerieBiglietti.Activate();
		// cmbSerieBiglietti---------------------------------------------------------------------------

		eng.Open();

		GpsDisplay.AdjustSize(form);
	}
	

	public void InitializeComponentsTerminated() {
		LoadResources();
		form.applyResources();

		loadParameters();

		FormDefinition();
	}
	/**
	 * Every header key must be present whenever Parameters is set, because each value is turned to
	 * text with toString.
	 */
	void loadParameters(){
		if (form.Parameters != null) {
			praID = (Integer)form.Parameters.get("praID");

			// carico la intestazione della pratica
			form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());
		}

	}

	class EventManager extends EngineEvent {

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("NUOVO_SERIEBIGLIETTI")) {
				ComboEvent evt = new ComboEvent(form.cmbSerieBiglietti) {
					// the supplier combo lists only suppliers with a free series: the new series' supplier joins it
					public void RecordChanged(controls.GpsPanel caller) {
						new ComboEvent(form.cmbFornitore).RecordChanged(caller);
						super.RecordChanged(caller);
					}
				};

				// The new panel gets this form's parameters, and evt goes with it so the
				// RecordChanged override can refresh both combos.
				form.fmain.stack.OpenPanelAdd("fSerieBiglietti", evt,form.Parameters);

			}
			if (sCmd.equals("NUOVO_FORNITORE")) {
			}
		}

		public void AfterEdit() {
			// Editing an existing record also runs setFornitore, which derives a supplier only
			// when forCode is empty.
			setFornitore();
		}

		public void AfterNew() {
			// se abbiamo degli altri biglietti precompilo con quelli

			setFornitore();
		}

		/**
		 * Re-activated after each save, so the supplier list is rebuilt against its free-series
		 * filter.
		 */
		public void AfterSave() {
			form.cmbFornitore.Activate();
		}

		public void AfterLoad(Object p) {
			// ValueChanged skips supplier changes while the engine is working, so the combo is set
			// from the loaded forCode here.
			form.cmbFornitore.setValue(form.stxForCode.getValue());
		}

		public void ValueChanged(String sField) {
			// This check comes before the isWorking test, so the series fields follow the combo
			// even while the engine is working.
			if (sField.equals(("sbiid"))) {
				impostaGruppoSerieBiglietti();
			}
			if (eng.isWorking())
				return;

			if (sField.equals("fofv")) {
				if (form.cmbFornitore.getValue() != null) {
					form.stxForCode.setValue(form.cmbFornitore.getColumnValue(1));
					// For example, a supplier with code X limits the series combo to rows with
					// forCodice='X' and no owner.
					form.cmbSerieBiglietti.setFilter("forCodice='" + form.cmbFornitore.getColumnValue(2) + "'" + " and (sbiowner is null or sbiowner=0)");
					form.cmbSerieBiglietti.Activate();
				}
			}

		}

		public void ModeModified(char mode) {
			
		}
	}
	
	public void setFornitore() {
		/* Calcolo il fornitore del biglietto. Si hanno dei servizi */
		if (form.stxForCode.getValue() == null) {
			tPraticheBO pra = EnginePratica.pratica;
			Integer forID = null;

			List<tTktAereiBO> tktaerei = pra.serviziTktAerei();
			if (tktaerei.size() > 0) {
				tTktAereiBO tktaereo = tktaerei.get(0);
				forID = tktaereo.getforID();
			} else {
				List<tTktFerroviariBO> tktferroviari = pra.serviziTktFerroviari();
				if (tktferroviari.size() > 0) {
					tTktFerroviariBO tktferroviari0 = tktferroviari.get(0);
					forID = tktferroviari0.getforID();
				} else {
					List<tTktMarittimiBO> tktmarittimi = pra.serviziTktMarittimi();
					if (tktmarittimi.size() > 0) {
						tTktMarittimiBO tktmarittimo = tktmarittimi.get(0);
						forID = tktmarittimo.getforID();
					}
				}
			}
			if (forID != null) {
				form.stxForCode.setValue("FO" + forID);
			}
		}// if(form.stxForCode.getValue()==null)

		// Runs whether or not a supplier was derived. A supplier that is already set is reapplied
		// to the combo, and the series filter is rebuilt as in ValueChanged.
		form.cmbFornitore.setValue(form.stxForCode.getValue());
		if (form.cmbFornitore.getValue() != null) {
			form.stxForCode.setValue(form.cmbFornitore.getColumnValue(1));
			form.cmbSerieBiglietti.setFilter("forCodice='" + form.cmbFornitore.getColumnValue(2) + "'" + " and (sbiowner is null or sbiowner=0)");
			form.cmbSerieBiglietti.Activate();
		}

	}

	private void impostaGruppoSerieBiglietti() {
		// Combo columns 2, 3 and 4 carry the series code and its first and last number. With no
		// series selected, the three fields keep their values.
		if (form.cmbSerieBiglietti.getValue() != null) {
			form.stxSerie.setValue(form.cmbSerieBiglietti.getColumnValue(2));
			form.stxDanumero.setValue(form.cmbSerieBiglietti.getColumnValue(3));
			form.stxAnumero.setValue(form.cmbSerieBiglietti.getColumnValue(4));
		}

	}
}
