package forms;

import com.gps.utility.NumberUtility;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Utility per gestione dati commerciali pratica.
 * In questo programma si gestiscono tutti i campi di calcolo della linea commerciale
 * di una pratica di aerei, hotel e noleggi.
 */
public class boGestioneCommerciale extends boTemplate {
	
	/**
	 * Edits the commercial fields of the opener's row and writes them back only on SAVE.
	 */
	fGestioneCommerciale form;

	public boGestioneCommerciale(fGestioneCommerciale parent) {
		super(parent);
		this.form = parent;

		// nome modulo cui appartiene questa form
		this.form.setModuleName("ADV");

		// resourceID
		this.ResID = 277;

		this.RecIDGrid = -1;
		
		this.RecIDControls = -1;

		// Set before the engine is built, so the reference fare starts at zero rather than empty.
		this.form.snuTariffaRiferimento.setValue(NumberUtility.ZERO);

		this.eng = new Engine(this.form, this.RecIDControls, this.RecIDGrid);
		
		this.proto = new Protocol(this.eng.sessionID);
	}
	
	@Override
	void loadParameters() {
		// riempio i campi di testata con i dati della pratica
		if (form.fmain.Parameters != null) {
			// Each key must be present; a missing one throws on toString.
			form.pnlIntestazionePratica.txtAnno.setText((form.fmain.Parameters.get("praAnno")).toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText((form.fmain.Parameters.get("filID")).toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText((form.fmain.Parameters.get("praNumero")).toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText((form.fmain.Parameters.get("opeID")).toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText((form.fmain.Parameters.get("cliRagioneSociale")).toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText((form.fmain.Parameters.get("cliCodice")).toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText((form.fmain.Parameters.get("praTipo")).toString());
			
			// RecID dei controlli in base alla form chiamante
			if (form.opener instanceof fTktAerei)
				RecIDControls = 22;
			else if (form.opener instanceof fNoleggi)
				RecIDControls = 73;
			else if (form.opener instanceof fHotel)
				RecIDControls = 57;
		}
	}

	/**
	 * Definizione campi
	 */
	@Override
    void FormDefinition() {
		// Attached before the fields and Open, so every engine event reaches this handler.
		this.eng.AttachEvent(new boGestioneCommerciale.EventManager());
		
		/* Definizione campi della form */
		// Linea commerciale
		this.eng.addField(form.snuTariffaRiferimento, "serTariffaRiferimento", "GpsNumber");  // tariffa di riferimento
		this.eng.addField(form.cmbMotivazioneTariffa, "mtaID", "ComboData");
		this.eng.addField(form.cmbClasseTkt, "ctkID", "ComboData");
		this.eng.addField(form.cmbDestinazione, "desID", "ComboData");
		
		// pulsanti
		this.eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
		this.eng.addCommand(form.btnSalva,"SAVE","JButton");
		this.eng.addCommand(form.btnUscita,"EXIT","JButton");

		// campi obbligatori
		this.eng.setFieldValidator("serTariffaRiferimento","N|#,##0.00|R");
		this.eng.setFieldValidator("mtaID","R");
		this.eng.setFieldValidator("ctkID","R");
		this.eng.setFieldValidator("desID","R");
		
		this.eng.Open();

		// ----------------------------------------------------------
		// Cfg combo boxes
		// ----------------------------------------------------------		
		this.form.cmbMotivazioneTariffa.SetModel(2,1);
		this.form.cmbMotivazioneTariffa.SetColumn(0, 15,"mtaCodice");
		this.form.cmbMotivazioneTariffa.SetColumn(1, 40,"mtaDescrizione");
		this.form.cmbMotivazioneTariffa.SetRecordID(7, "mtaDescrizione", 55);
		this.form.cmbMotivazioneTariffa.Activate();
		
		this.form.cmbClasseTkt.SetModel(2,1);
		this.form.cmbClasseTkt.SetColumn(0, 15,"ctkCodice");
		this.form.cmbClasseTkt.SetColumn(1, 40,"ctkDescrizione");
		this.form.cmbClasseTkt.SetRecordID(5, "ctkDescrizione", 55);
		this.form.cmbClasseTkt.Activate();
		
		this.form.cmbDestinazione.SetModel(2,1);
		this.form.cmbDestinazione.SetColumn(0, 15,"desCodice");
		this.form.cmbDestinazione.SetColumn(1, 40,"desDescrizione");
		this.form.cmbDestinazione.SetRecordID(6, "desDescrizione", 55);
		this.form.cmbDestinazione.Activate();
	}

	class EventManager extends EngineEvent {

	    @Override
	    public void AfterActivate() {
			// Edit mode comes first, so the values copied in next land in controls that can be
			// edited.
			eng.Edit();
			// caricamento info opener
			if (form.opener instanceof fTktAerei) {
				fTktAerei f = (fTktAerei) form.opener;
				// valori
				form.cmbMotivazioneTariffa.setValue(f.snuMotivazioneTariffa.getValue());
				form.cmbDestinazione.setValue(f.snuDestinazione.getValue());
				form.cmbClasseTkt.setValue(f.snuClasseTkt.getValue());
				// calcoli automatici
				form.snuTariffaApplicata.setValue(f.snuImportoVendita.getValue()); // tariffa applicata è l'importo di vendita dell'aereo
				// A null reference fare becomes zero so calcolaDifferenze always has a number to
				// work with.
				form.snuTariffaRiferimento.setValue((f.snuTariffaRiferimento.getValue()!=null)?f.snuTariffaRiferimento.getValue():NumberUtility.ZERO);
			} else if (form.opener instanceof fNoleggi) {
				fNoleggi f = (fNoleggi) form.opener;
				// valori
				form.cmbMotivazioneTariffa.setValue(f.snuMotivazioneTariffa.getValue());
				form.cmbDestinazione.setValue(f.snuDestinazione.getValue());
				// calcoli automatici
				form.snuTariffaApplicata.setValue(f.snuImportoVendita.getValue()); // tariffa applicata è l'importo di vendita del noleggio
				form.snuTariffaRiferimento.setValue((f.snuTariffaRiferimento.getValue()!=null)?f.snuTariffaRiferimento.getValue():NumberUtility.ZERO);
			} else if (form.opener instanceof fHotel) {
				fHotel f = (fHotel) form.opener;
				// valori
				form.cmbMotivazioneTariffa.setValue(f.snuMotivazioneTariffa.getValue());
				form.cmbDestinazione.setValue(f.snuDestinazione.getValue());
				// calcoli automatici
				form.snuTariffaApplicata.setValue(f.snuImportoVendita.getValue()); // tariffa applicata è l'importo di vendita dell'hotel
				form.snuTariffaRiferimento.setValue((f.snuTariffaRiferimento.getValue()!=null)?f.snuTariffaRiferimento.getValue():NumberUtility.ZERO);
			}

			// per rendere uneditable i campi calcolati
			form.fmain.setTextFieldDisabled(form.snuDifferenza);
			form.fmain.setTextFieldDisabled(form.snuDifferenzaPerc);
			form.fmain.setTextFieldDisabled(form.snuTariffaApplicata);
			
			// definiamo la classe se c'è la tariffa di riferimento e la classe tkt non è stata ancora settata.
			if (form.snuTariffaRiferimento.getValue() != null && form.cmbClasseTkt.getValue() == null)
				form.cmbClasseTkt.setValue(form.Parameters.get("ctkID"));
			form.cmbClasseTkt.getValue();
		}

		/**
		 * Mantenere lo stile di visualizzazione dei campi tra le varie form.
		 */
		@Override
		public void ModeModified(char mode) {
			form.btnUscita.setEnabled(true);
			/*
Il campo classe tkt è obbligatorio quando si edita la riga dell'aereo, ma non quando si modifica la linea commerciale di un noleggio o di un hotel.
			 */
			form.cmbClasseTkt.setEnabled((form.opener instanceof fHotel) || (form.opener instanceof fNoleggi)?false:true);
			eng.setFieldValidator("ctkID",form.cmbClasseTkt.isEnabled()?"R":"O");
	     }
		
		/**
		 * Comandi (pulsanti): SAVE
		 */
		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("SAVE")) {
				// controllo campi obbligatori
				eng.TurnOffRequired();
				if (eng.CheckRequired()) {
				    eng.TurnOnRequired();
				    JOptionPane.showMessageDialog(fMain.frame,
				    		getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"),
				    		fMain.DIALOG_TITLE,
							JOptionPane.ERROR_MESSAGE);
				    return;
				}

				//aggiorniamo il record della pratica
				if (form.opener instanceof fTktAerei) {
					fTktAerei f = (fTktAerei) form.opener;
					f.snuMotivazioneTariffa.setValue(form.cmbMotivazioneTariffa.getValue());
					f.snuClasseTkt.setValue(form.cmbClasseTkt.getValue());
					f.snuDestinazione.setValue(form.cmbDestinazione.getValue());
					f.snuTariffaRiferimento.setValue(form.snuTariffaRiferimento.getValue());
				} else if (form.opener instanceof fNoleggi) {
					fNoleggi f = (fNoleggi) form.opener;
					f.snuMotivazioneTariffa.setValue(form.cmbMotivazioneTariffa.getValue());
					f.snuClasseTkt.setValue(form.cmbClasseTkt.getValue());
					f.snuDestinazione.setValue(form.cmbDestinazione.getValue());
					f.snuTariffaRiferimento.setValue(form.snuTariffaRiferimento.getValue());
				} else if (form.opener instanceof fHotel) {
					fHotel f = (fHotel) form.opener;
					f.snuMotivazioneTariffa.setValue(form.cmbMotivazioneTariffa.getValue());
					f.snuClasseTkt.setValue(form.cmbClasseTkt.getValue());
					f.snuDestinazione.setValue(form.cmbDestinazione.getValue());
					f.snuTariffaRiferimento.setValue(form.snuTariffaRiferimento.getValue());
				} // fine if
				
				// Exits only when every required field is set; a failed check returns above and
				// leaves the form open.
				eng.Exit();
			} // fine if
		}

		@Override
		public void ValueChanged(String sField) {
			// Differences are recalculated only when the reference fare changes; the applied fare
			// is read-only here.
			if (sField.equals("serTariffaRiferimento"))
				calcolaDifferenze();
		}

		/**
		 * differenza = tariffa rif - tariffa applic
		 * differenza% = (differenza * 100) / tariffa rif
		 */
		public void calcolaDifferenze() {
			BigDecimal zero = NumberUtility.ZERO;
			
		 	BigDecimal tr = (BigDecimal)form.snuTariffaRiferimento.getValue();
		 	BigDecimal ta = (BigDecimal)form.snuTariffaApplicata.getValue();
		 	BigDecimal diff = (tr==null?zero:tr).subtract(ta==null?zero:ta);
			form.snuDifferenza.setValue(diff);
			// A null or zero reference fare gives 0% rather than a divide-by-zero. Example:
			// reference 200.00, applied 150.00 gives difference 50.00 and 100 × 50 / 200 =
			// 25.00000 (5 decimals).
			BigDecimal diffPerc = (tr==null || tr.compareTo(zero)==0?zero:(NumberUtility.CENTO.multiply(diff)).divide(tr,5,NumberUtility.ROUND));
			form.snuDifferenzaPerc.setValue(diffPerc);
		}
	}
}
