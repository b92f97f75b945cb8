/*
 * Binds a form of default ledger accounts to one engine-managed record of type 176 per branch and
 * year, using raw collections throughout. The constructor builds the Engine and a Protocol on its
 * session, and FormDefinition registers the controls and attaches EventManager, which then drives
 * the screen. On activation EventManager loads or creates the record for the current branch and
 * year. On every account change it copies the chosen account's code into the matching label, and
 * SALVA or ANNULLA end the edit. The fields form and eng are the state shared by all of these
 * steps.
 */
package forms;

import combo.ComboData;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class boAutomatismiConti extends boTemplate {

	// Same object passed to super, kept with its concrete type so the form-specific combos and
	// labels can be reached directly.
	fAutomatismiConti form;
	
	// ResID, RecIDGrid, RecIDControls, eng and proto are inherited, and are set here before any
	// FormDefinition call can use them.
	public boAutomatismiConti(fAutomatismiConti parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		ResID = 512;
		RecIDGrid = -1; 
		RecIDControls = 176;  
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Must come after the Engine is built, because the Protocol is opened on the engine's
		// sessionID.
		proto = new Protocol(eng.sessionID);
	}
	
	// Engine callback handler, attached to eng at the start of FormDefinition; every override
	// reads or writes through the outer form and eng.
	class EventManager extends EngineEvent {


		@Override
		public boolean ConfirmEdit() {
			return true;
		}

		@Override
		public boolean ConfirmAdd() {
			return true;
		}

		@Override
		public boolean ConfirmDelete() {
			// ask confirm delete of current record
			int r = JOptionPane.showConfirmDialog(fMain.frame, "Confermare cancellazione ?", fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION) {
				return true;
			}
			return false;
		}

		@Override
		public void AfterActivate() {

			// The branch id is shown in snuFiliale and then read back from its text to build the
			// filter, so the filter uses exactly what the field displays.
			String filiale = fMain.frame.getFilialeID().toString();
			form.snuFiliale.setText(filiale);

			// now load combo
			form.cmbAutomatismoConti.setFilter("filId = "+ form.snuFiliale.getText() + " and anno=" + fMain.frame.Anno);
			// For branch 3 the filter reads "filId = 3 and anno=" followed by the current year, so
			// the combo lists only that branch's records for that year.
			form.cmbAutomatismoConti.ReLoadData();
			// No record yet for this branch and year: start a new one and set the branch value
			// again, so the new record is tied to the current branch (filId is a fixed value, see
			// FormDefinition).
			if (form.cmbAutomatismoConti.getItemCount()==0) {
				eng.New();
				// force set proper value
				form.snuFiliale.setValue(fMain.frame.getFilialeID());
			} else {
				// load first value and put record in edit mode
				try {
					// Column 0 holds idObj (see the combo setup at the end of FormDefinition),
					// parsed here into the record id; if parsing or loading throws, the exception
					// is only printed and Edit is not reached.
					form.cmbAutomatismoConti.setSelectedIndex(0);
					String s = form.cmbAutomatismoConti.getColumnValue(0);
					eng.LoadRecord(Integer.valueOf(s));
					eng.Edit();
				} catch (Exception e) { e.printStackTrace(); }
			}
		}

		@Override
		public void ValueChanged(String fieldName) {

			// find the combo bound to the changed field
			ComboData combo = null;
			if (fieldName.equals("cassa")) {
				combo = form.cmbCassa;
			} else
			if (fieldName.equals("iva_ven")) {
				combo = form.cmbIvaVendite;
			} else
			if (fieldName.equals("iva_acq")) {
				combo = form.cmbIvaAcquisti;
			} else
			if (fieldName.equals("iva_cor")) {
				combo = form.cmbIvaCorrispettivi;
			} else
			if (fieldName.equals("iva_cin")) {
				combo = form.cmbIvaCompensiIntermediazione;
			} else
			if (fieldName.equals("trans_RSS")) {
				combo = form.cmbTransitorioRicaviServiziSingoli;
			} else
			if (fieldName.equals("trans_CEE")) {
				combo = form.cmbTransitorioRicaviCee;
			} else
			if (fieldName.equals("trans_ExCEE")) {
				combo = form.cmbTransitorioRicaviExCee;
			} else
			if (fieldName.equals("trans_diritti")) {
				combo = form.cmbTransitorioDirittiAgenzia;
			} else
			if (fieldName.equals("bollo_TO")) {
				combo = form.cmbBolliApplicatiTO;
			} else
			if (fieldName.equals("costi_trasporto")) {
				combo = form.cmbCosti74TerTrasporto;
			} else
			if (fieldName.equals("costi_terra")) {
				combo = form.cmbCosti74TerServizioTerra;
			} else
			if (fieldName.equals("costi_vari")) {
				combo = form.cmbCosti74TerVari;
			} else
			if (fieldName.equals("spese_bancarie")) {
				combo = form.cmbSpeseBancarie;
			} else
			if (fieldName.equals("costi_SS")) {
				combo = form.cmbCostiServiziSingoli;
			} else
			if (fieldName.equals("prov_passive")) {
				combo = form.cmbProvvigioniPassive;
			} else
			if (fieldName.equals("sconti")) {
				combo = form.cmbSconti;
			} else
			if (fieldName.equals("sconti_commerc")) {
				combo = form.cmbScontiCommerciali;
			} else
			if (fieldName.equals("arr_passivi")) {
				combo = form.cmbArrotondamentiPassivi;
			} else
			if (fieldName.equals("rec_bolli")) {
				combo = form.cmbRecuperoBolli;
			} else
			if (fieldName.equals("diritti_agen")) {
				combo = form.cmbDirittiAgenzia;
			} else
			if (fieldName.equals("comp_inter")) {
				combo = form.cmbCompensiIntermediazione;
			} else
			if (fieldName.equals("ricavi_CEE")) {
				combo = form.cmbRicavi74TerCee;
			} else
			if (fieldName.equals("ricavi_ExCEE")) {
				combo = form.cmbRicavi74TerExCee;
			} else
			if (fieldName.equals("ricavi_SS")) {
				combo = form.cmbRicaviServiziSingoli;
			} else
			if (fieldName.equals("arr_attivi")) {
				combo = form.cmbArrotondamentiAttivi;
			} else
			if (fieldName.equals("comm_VCC")) {
				combo = form.cmbCommissioniVCC;
			} else
			if (fieldName.equals("comm_aerei")) {
				combo = form.cmbCommissioniAerei;
			} else
			if (fieldName.equals("comm_FS")) {
				combo = form.cmbCommissioniFerroviari;
			} else
			if (fieldName.equals("comm_mar")) {
				combo = form.cmbCommissioniMarittimi;
			} else
			if (fieldName.equals("comm_nol")) {
				combo = form.cmbCommissioniNoleggio;
			} else
			if (fieldName.equals("comm_hotel")) {
				combo = form.cmbCommissioniHotel;
			} else
			if (fieldName.equals("comm_varie")) {
				combo = form.cmbCommissioniVarie;
			}
			if (combo!=null) {
				// Label text is columns 1 and 2 of the combo's current row joined by a space; with
				// cmbCassa's layout these are MastroConto and pcoSottoconto, so "12" and "345"
				// give "12 345".
				String conto = combo.getColumnValue(1) + " " + combo.getColumnValue(2);

				if (fieldName.equals("cassa")) {
					form.stxCassa.setText(conto);
				} else
				if (fieldName.equals("iva_ven")) {
					form.stxIvaVendite.setText(conto);
				} else
				if (fieldName.equals("iva_acq")) {
					form.stxIvaAcquisti.setText(conto);
				} else
				if (fieldName.equals("iva_cor")) {
					form.stxIvaCorrispettivi.setText(conto);
				} else
				if (fieldName.equals("iva_cin")) {
					form.stxIvaCompensiIntermediazione.setText(conto);
				} else
				if (fieldName.equals("trans_RSS")) {
					form.stxTransitorioRicaviServiziSingoli.setText(conto);
				} else
				if (fieldName.equals("trans_CEE")) {
					form.stxTransitorioRicaviCee.setText(conto);
				} else
				if (fieldName.equals("trans_ExCEE")) {
					form.stxTransitorioRicaviExCee.setText(conto);
				} else
				if (fieldName.equals("trans_diritti")) {
					form.stxTransitorioDirittiAgenzia.setText(conto);
				} else
				if (fieldName.equals("bollo_TO")) {
					form.stxBolliApplicatiTO.setText(conto);
				} else
				if (fieldName.equals("costi_trasporto")) {
					form.stxCosti74TerTrasporto.setText(conto);
				} else
				if (fieldName.equals("costi_terra")) {
					form.stxCosti74TerServizioTerra.setText(conto);
				} else
				if (fieldName.equals("costi_vari")) {
					form.stxCosti74TerVari.setText(conto);
				} else
				if (fieldName.equals("spese_bancarie")) {
					form.stxSpeseBancarie.setText(conto);
				} else
				if (fieldName.equals("costi_SS")) {
					form.stxCostiServiziSingoli.setText(conto);
				} else
				if (fieldName.equals("prov_passive")) {
					form.stxProvvigioniPassive.setText(conto);
				} else
				if (fieldName.equals("sconti")) {
					form.stxSconti.setText(conto);
				} else
				if (fieldName.equals("sconti_commerc")) {
					form.stxScontiCommerciali.setText(conto);
				} else
				if (fieldName.equals("arr_passivi")) {
					form.stxArrotondamentiPassivi.setText(conto);
				} else
				if (fieldName.equals("rec_bolli")) {
					form.stxRecuperoBolli.setText(conto);
				} else
				if (fieldName.equals("diritti_agen")) {
					form.stxDirittiAgenzia.setText(conto);
				} else
				if (fieldName.equals("comp_inter")) {
					form.stxCompensiIntermediazione.setText(conto);
				} else
				if (fieldName.equals("ricavi_CEE")) {
					form.stxRicavi74TerCee.setText(conto);
				} else
				if (fieldName.equals("ricavi_ExCEE")) {
					form.stxRicavi74TerExCee.setText(conto);
				} else
				if (fieldName.equals("ricavi_SS")) {
					form.stxRicaviServiziSingoli.setText(conto);
				} else
				if (fieldName.equals("arr_attivi")) {
					form.stxArrotondamentiAttivi.setText(conto);
				} else
				if (fieldName.equals("comm_VCC")) {
					form.stxCommissioniVCC.setText(conto);
				} else
				if (fieldName.equals("comm_aerei")) {
					form.stxCommissioniAerei.setText(conto);
				} else
				if (fieldName.equals("comm_FS")) {
					form.stxCommissioniFerroviari.setText(conto);
				} else
				if (fieldName.equals("comm_mar")) {
					form.stxCommissioniMarittimi.setText(conto);
				} else
				if (fieldName.equals("comm_nol")) {
					form.stxCommissioniNoleggio.setText(conto);
				} else
				if (fieldName.equals("comm_hotel")) {
					form.stxCommissioniHotel.setText(conto);
				} else
				if (fieldName.equals("comm_varie")) {
					form.stxCommissioniVarie.setText(conto);
				}
			}
			
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("SALVA")) {
				eng.Update();
				eng.Exit();
			}
			if (sCmd.equals("ANNULLA")) {
				eng.Cancel();
				eng.Exit();
			}
		}

	}
	

	@Override
	void FormDefinition() {
		
		eng.AttachEvent(new EventManager());
		
		// filId is hidden and fixed, so the user never edits the branch; AfterActivate supplies
		// it.
		eng.addField(form.snuFiliale, "filId", "GpsNumber");
		eng.setAlwaysHide("filId");
		eng.setFixedValue("filId");
		// The record-selector combo is registered as a field but hidden, so it is driven only by
		// AfterActivate.
		eng.addField(form.cmbAutomatismoConti, "automatismoConti", "ComboData");
		eng.setAlwaysHide("automatismoConti");
	
		// field values
		eng.addField(form.cmbCassa, "cassa", "ComboData");
		eng.addField(form.cmbIvaVendite, "iva_ven", "ComboData");
		eng.addField(form.cmbIvaAcquisti, "iva_acq", "ComboData");
		eng.addField(form.cmbIvaCorrispettivi, "iva_cor", "ComboData");
		eng.addField(form.cmbIvaCompensiIntermediazione, "iva_cin", "ComboData");
		
		eng.addField(form.cmbSpeseBancarie, "spese_bancarie", "ComboData");
		eng.addField(form.cmbCostiServiziSingoli, "costi_SS", "ComboData");
		eng.addField(form.cmbProvvigioniPassive, "prov_passive", "ComboData");
		eng.addField(form.cmbSconti, "sconti", "ComboData");
		eng.addField(form.cmbScontiCommerciali, "sconti_commerc", "ComboData");
		eng.addField(form.cmbBolliApplicatiTO, "bollo_TO", "ComboData");
		eng.addField(form.cmbRecuperoBolli, "rec_bolli", "ComboData");
		
		eng.addField(form.cmbTransitorioRicaviServiziSingoli, "trans_RSS", "ComboData");
		eng.addField(form.cmbTransitorioRicaviCee, "trans_CEE", "ComboData");
		eng.addField(form.cmbTransitorioRicaviExCee, "trans_ExCEE", "ComboData");
		eng.addField(form.cmbTransitorioDirittiAgenzia, "trans_diritti", "ComboData");
		eng.addField(form.cmbCosti74TerTrasporto, "costi_trasporto", "ComboData");
		eng.addField(form.cmbCosti74TerServizioTerra, "costi_terra", "ComboData");
		eng.addField(form.cmbCosti74TerVari, "costi_vari", "ComboData");
		eng.addField(form.cmbRicavi74TerCee, "ricavi_CEE", "ComboData");
		eng.addField(form.cmbRicavi74TerExCee, "ricavi_ExCEE", "ComboData");
		eng.addField(form.cmbRicaviServiziSingoli, "ricavi_SS", "ComboData");
		eng.addField(form.cmbDirittiAgenzia, "diritti_agen", "ComboData");
		eng.addField(form.cmbCompensiIntermediazione, "comp_inter", "ComboData");
		eng.addField(form.cmbArrotondamentiPassivi, "arr_passivi", "ComboData");
		eng.addField(form.cmbArrotondamentiAttivi, "arr_attivi", "ComboData");
		eng.addField(form.cmbCommissioniVCC, "comm_VCC", "ComboData");
		eng.addField(form.cmbCommissioniAerei, "comm_aerei", "ComboData");
		eng.addField(form.cmbCommissioniFerroviari, "comm_FS", "ComboData");
		eng.addField(form.cmbCommissioniMarittimi, "comm_mar", "ComboData");
		eng.addField(form.cmbCommissioniNoleggio, "comm_nol", "ComboData");
		eng.addField(form.cmbCommissioniHotel, "comm_hotel", "ComboData");
		eng.addField(form.cmbCommissioniVarie, "comm_varie", "ComboData");

		// command
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");
		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		// Opens the engine once every field and command is registered.
		eng.Open();

		// combos linked to the cassa combo
		Vector cmbsPianoConti = new Vector();
		cmbsPianoConti.add(form.cmbIvaVendite);
		cmbsPianoConti.add(form.cmbIvaAcquisti);
		cmbsPianoConti.add(form.cmbIvaCorrispettivi);
		cmbsPianoConti.add(form.cmbIvaCompensiIntermediazione);
		cmbsPianoConti.add(form.cmbTransitorioRicaviServiziSingoli);
		cmbsPianoConti.add(form.cmbTransitorioRicaviCee);
		cmbsPianoConti.add(form.cmbTransitorioRicaviExCee);
		cmbsPianoConti.add(form.cmbTransitorioDirittiAgenzia);
		cmbsPianoConti.add(form.cmbBolliApplicatiTO);
		cmbsPianoConti.add(form.cmbCosti74TerTrasporto);
		cmbsPianoConti.add(form.cmbCosti74TerServizioTerra);
		cmbsPianoConti.add(form.cmbCosti74TerVari);
		cmbsPianoConti.add(form.cmbSpeseBancarie);
		cmbsPianoConti.add(form.cmbCostiServiziSingoli);
		cmbsPianoConti.add(form.cmbProvvigioniPassive);
		cmbsPianoConti.add(form.cmbSconti);
		cmbsPianoConti.add(form.cmbScontiCommerciali);
		cmbsPianoConti.add(form.cmbArrotondamentiPassivi);
		cmbsPianoConti.add(form.cmbRecuperoBolli);
		cmbsPianoConti.add(form.cmbDirittiAgenzia);
		cmbsPianoConti.add(form.cmbCompensiIntermediazione);
		cmbsPianoConti.add(form.cmbRicavi74TerCee);
		cmbsPianoConti.add(form.cmbRicavi74TerExCee);
		cmbsPianoConti.add(form.cmbRicaviServiziSingoli);
		cmbsPianoConti.add(form.cmbArrotondamentiAttivi);
		cmbsPianoConti.add(form.cmbCommissioniVCC);
		cmbsPianoConti.add(form.cmbCommissioniAerei);
		cmbsPianoConti.add(form.cmbCommissioniFerroviari);
		cmbsPianoConti.add(form.cmbCommissioniMarittimi);
		cmbsPianoConti.add(form.cmbCommissioniNoleggio);
		cmbsPianoConti.add(form.cmbCommissioniHotel);
		cmbsPianoConti.add(form.cmbCommissioniVarie);
		
		// init combo cassa
		form.cmbCassa.SetModel(4, 3);
		form.cmbCassa.SetColumn(0, 0, "idObj");
		form.cmbCassa.SetColumn(1, 15, "MastroConto");
		form.cmbCassa.SetColumn(2, 15, "pcoSottoconto");
		form.cmbCassa.SetColumn(3, 40, "pcoDescrizione");
		form.cmbCassa.SetRecordID(33, "pcoDescrizione", 100);
		form.cmbCassa.setPopupWidth(400);
		// Links the other account combos to cmbCassa before it is activated.
		form.cmbCassa.setLinkedCombos(cmbsPianoConti);
		form.cmbCassa.Activate();
		
		// init combo automatismo conti
		form.cmbAutomatismoConti.SetModel(1, 0);
		form.cmbAutomatismoConti.SetColumn(0, 50, "idObj");
		form.cmbAutomatismoConti.SetRecordID(176, "acoID", 100);
		form.cmbAutomatismoConti.Activate();
		
		// final form size adjustment
		GpsDisplay.AdjustSize(form);
	}
	
}
