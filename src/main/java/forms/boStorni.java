/*
 * Binds the form's checkbox, date, text and number controls to engine fields and fills them from
 * the shared fMain.frame.Parameters table once the panel is activated and put into edit mode. SAVE
 * checks required fields, copies non-null control values back into that table, sets serStornato to
 * TRUE and calls setStorno on form.call, exiting only when that returns true. DEL removes the same
 * keys, clears the controls, sets serStornato to FALSE and always exits. The stornato checkbox is
 * recomputed whenever one of the five amounts changes, and the two storno dates are checked
 * against earlier dates.
 */
package forms;

import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;

import forms.events.StornoCallEvent;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boStorni extends boTemplate {

	/**
	 * Typed handle on the fStorni panel, so its specific controls are reached without casts.
	 */
	fStorni form;
	/**
	 * Sale amount read from serImportoVendita in loadParameters; it stays null until that method
	 * runs.
	 */
	BigDecimal importoVendita = null;
	/**
	 * Reference date that serDataStorno is checked against in ValueChanged; loadParameters falls
	 * back to the current time when DataEmissione is missing.
	 */
	Date dataEmissione = null;
	/**
	 * True only for service types AE, FS and MA; then the total, customer commission and tax
	 * fields stay editable even when both their source value and their control are zero.
	 */
	boolean isBiglietteria = false;

	public boStorni(fStorni parent) {
		super(parent);
		form = parent;
		// The record ids must be set before the Engine is built, because they are passed to its
		// constructor.
		ResID = 113;
		RecIDGrid = -1;
		RecIDControls = 52;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// The protocol shares the engine's session id, so it can only be created after the engine.
		proto = new Protocol(eng.sessionID);

	}

	/**
	 * Returns at once when Parameters is null and leaves every control untouched; otherwise each
	 * amount follows the same steps: read it, default to ZERO, show it on a label and disable its
	 * input when nothing applies.
	 */
	void loadParameters() {
		if (fMain.frame.Parameters == null)
			return;

		// determino se si tratta di biglietteria (servizi AE, FS, MA)
		String tipoServizio = SIU_String.getSafeString(fMain.frame.Parameters.get("tipoServizio"));
		// Codes are compared exactly, so a lowercase or padded code does not count as one of the
		// three.
		if (tipoServizio.equals("AE") || tipoServizio.equals("FS") || tipoServizio.equals("MA") )
			isBiglietteria = true;
		
		// setto la serie e numero di biglietto
		form.stxSerieNumeroBiglietto.setValue(
				SIU_String.getSafeString(fMain.frame.Parameters.get("taeSerieBiglietto")) + "-" + 
				SIU_String.getSafeString(fMain.frame.Parameters.get("taeNumeroBiglietto")));

		// setto il motivo
		form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));

		// recupero la label dell'importo di vendita e l'abilito
		String tempImportoVendita = String.valueOf(fMain.frame.Parameters.get("serImportoVendita") != null ? fMain.frame.Parameters
				.get("serImportoVendita") : NumberUtility.ZERO);
		// The parameter is turned into text and then parsed, so a BigDecimal 12.5 becomes "12.5"
		// and then 12.5 again; text that is not a number throws NumberFormatException and stops
		// the load.
		importoVendita = new BigDecimal(tempImportoVendita);

		BigDecimal StornoTotale = form.snuStornoTotale.getSafeValueAsBigDecimal();

		// The label always shows two decimals, e.g. a sale amount of 12.5 is shown as "12.50".
		form.lbldescrStornoTotale2.setText(importoVendita.setScale(2, NumberUtility.ROUND) + "");

		// PATCH ANDARE A VERIFICARE IL SISTEMA DELLE LABLES
		if (!isBiglietteria && importoVendita.compareTo(NumberUtility.ZERO) == 0 && StornoTotale.compareTo(NumberUtility.ZERO) == 0) {
			// compareTo treats 0 and 0.00 as equal; the field is disabled and set to 0.00 only
			// when both the source amount and the value already in the control are zero.
			fMain.frame.setTextFieldDisabled(form.snuStornoTotale);
			form.snuStornoTotale.setValue(new BigDecimal("0.00"));
		}

		// recupero la label della commissione cliente e la setto
		String tempCommCliente = String.valueOf(fMain.frame.Parameters.get("serCommissioneCliente") != null ? fMain.frame.Parameters
				.get("serCommissioneCliente") : NumberUtility.ZERO);
		BigDecimal commCliente = new BigDecimal(tempCommCliente);
		BigDecimal StornoCommCliente = form.snuStornoCommCliente.getSafeValueAsBigDecimal();

		form.lbldescrStornoCliente2.setText(commCliente.setScale(2, NumberUtility.ROUND) + "");

		// PATCH ANDARE A VERIFICARE IL SISTEMA DELLE LABLES
		if (!isBiglietteria && commCliente.compareTo(NumberUtility.ZERO) == 0 && StornoCommCliente.compareTo(NumberUtility.ZERO) == 0) {
			fMain.frame.setTextFieldDisabled(form.snuStornoCommCliente);
			form.snuStornoCommCliente.setValue(new BigDecimal("0.00"));
		}

		//recupero la label della commissione fornitore e la setto
		String tempCommFornitore = String.valueOf(fMain.frame.Parameters.get("serCommissioneFornitore") != null ? fMain.frame.Parameters
				.get("serCommissioneFornitore") : NumberUtility.ZERO);
		BigDecimal commFornitore = new BigDecimal(tempCommFornitore);
		BigDecimal StornoCommFornitore = form.snuStornoCommFornitore.getSafeValueAsBigDecimal();

		form.lbldescrStornoFornitore2.setText(commFornitore.setScale(2, NumberUtility.ROUND) + "");
		// PATCH ANDARE A VERIFICARE IL SISTEMA DELLE LABLES
		if (commFornitore.compareTo(NumberUtility.ZERO) == 0 && StornoCommFornitore.compareTo(NumberUtility.ZERO) == 0) {
			// Unlike the other three amounts, this check ignores isBiglietteria, so the supplier
			// commission field is disabled whenever both values are zero, for any service type.
			fMain.frame.setTextFieldDisabled(form.snuStornoCommFornitore);
			form.snuStornoCommFornitore.setValue(new BigDecimal("0.00"));
		}

		//recupero la label delle tasse e la abilito
		String tempTasse = String.valueOf(fMain.frame.Parameters.get("serTasse") != null ? fMain.frame.Parameters.get("serTasse")
				: NumberUtility.ZERO);
		BigDecimal tasse = new BigDecimal(tempTasse);

		BigDecimal StornoTasse = form.snuStornoTasse.getSafeValueAsBigDecimal();

		form.lbldescrStornoTasse2.setText(tasse.setScale(2, NumberUtility.ROUND) + "");

		// PATCH ANDARE A VERIFICARE IL SISTEMA DELLE LABLES
		if (!isBiglietteria && tasse.compareTo(NumberUtility.ZERO) == 0 && StornoTasse.compareTo(NumberUtility.ZERO) == 0) {
			fMain.frame.setTextFieldDisabled(form.snuStornoTasse);
			form.snuStornoTasse.setValue(new BigDecimal("0.00"));
		}

		// recupero la data di emissione
		if (fMain.frame.Parameters.get("DataEmissione") != null) {

			// The cast throws ClassCastException if DataEmissione holds anything other than a
			// Date.
			dataEmissione = (Date) fMain.frame.Parameters.get("DataEmissione");

		} else {
			dataEmissione = new Date();

		}

		SIU_Date data = new SIU_Date(dataEmissione);
		dataEmissione = data.getDate();

		// recupero la data di storno eventualmente specificata
		if (fMain.frame.Parameters.get("serDataStorno") != null) {

			// When no storno date was stored, the field starts at the issue date, which passes the
			// check in ValueChanged because after() is strict.
			form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
		} else
			form.sdaDataStorno.setValue(dataEmissione);
		// recupero la data di EC STORNO eventualmente specificata
		if (fMain.frame.Parameters.get("serDataECStorno") != null) {

			form.sdaDataECStorno.setValue(fMain.frame.Parameters.get("serDataECStorno"));
		} else
			form.sdaDataECStorno.setValue(dataEmissione);

		// recupero i diritti di sullo storno 
		if (fMain.frame.Parameters.get("serDirittiStorno") == null
				|| ((BigDecimal) fMain.frame.Parameters.get("serDirittiStorno")).compareTo(NumberUtility.ZERO) == 0) {
			// Only a missing or zero value resets the control to 0.00; a non-zero stored value
			// leaves the control as it was. A value that is not a BigDecimal throws
			// ClassCastException.
			form.snuDirittisuStorno.setValue(new BigDecimal("0.00"));
		}

		// setta i campi relativi all'intestazione della pratica

		form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
		// Each header key must be present, like praAnno above: a missing key returns null, and
		// toString then throws NullPointerException, leaving the header only partly filled.
		form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
		form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
		form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
		form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
		form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
		form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());

	}

	/**
	 * Engine definition: fields and commands.
	 */
	void FormDefinition() {
		// The event manager is attached before any field or command is registered.
		eng.AttachEvent(new EventManager());

		eng.addField(form.chkStornato, "serStornato", "JCheckBox");
		eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
		eng.addField(form.sdaDataECStorno, "serDataECStorno", "GpsDate");
		eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
		eng.addField(form.stxSerieNumeroBiglietto, "serieNumeroBiglietto", "GpsText");
		// The combined series-number text is shown for reading only.
		eng.setAlwaysDisabled("serieNumeroBiglietto");
		eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
		eng.addField(form.snuStornoTasse, "serTasseStorno", "GpsNumber");
		eng.addField(form.snuStornoCommCliente, "serStornoCliente", "GpsNumber");
		eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
		eng.addField(form.snuDirittisuStorno, "serDirittiStorno", "GpsNumber");

		

		// These command names are the strings matched by sCmd in EventManager.Command.
		eng.addCommand(form.btnSalva, "SAVE", "JButton");
		eng.addCommand(form.btnElimina, "DEL", "JButton");
		
		eng.addCommand(form.btnBollaStorno, "BOLLA_STORNO", "JButton");
		
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		
		

		eng.setFieldValidator("serDataECStorno", "D|dd/MM/yyyy|R");
		eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|R");
		eng.setFieldValidator("serMotivoStorno", "S|50|X|R");
		eng.setFieldValidator("serImportoStorno", "N|#,##0.00|O");
		eng.setFieldValidator("serTasseStorno", "N|#,##0.00|O");
		eng.setFieldValidator("serDirittiStorno", "N|#,##0.00|O");
		eng.setFieldValidator("serStornoCliente", "N|#,##0.00|O");
		eng.setFieldValidator("serStornoFornitore", "N|#,##0.00|O");
		
		

		// Open is called only after all fields, commands and validators are registered.
		eng.Open();
	}

	class EventManager extends EngineEvent {

		/**
		 * Editing is always allowed, with no prompt.
		 */
		public boolean ConfirmEdit() {

			return true;
		}

		public boolean ConfirmDelete() {
			// Returns true only on YES; NO, or closing the dialog, returns false.
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;

		}

		/**
		 * Edit mode is entered before loadParameters, so the controls are filled while the engine
		 * is already editing.
		 */
		public void AfterActivate() {
			super.AfterActivate();
			eng.Edit();
			loadParameters();
		}

		public void AfterEdit() {

			// Default amounts are loaded before the three buttons are enabled.
			this.impostaImportiDefault();
			form.btnSalva.setEnabled(true);
			form.btnElimina.setEnabled(true);
			form.btnUscita.setEnabled(true);
		

		}

		public void Command(String sCmd, Hashtable hParameters) {
			// The base handler runs first for every command, including ones not handled below.
			super.Command(sCmd, hParameters);

			if (sCmd.equals("SAVE")) {
				// Old required-field markers are cleared before the check; when fields are missing
				// the markers come back, a message is shown and nothing is written to Parameters.
				eng.TurnOffRequired();// turn off required markers
				if (eng.CheckRequired()) {
					eng.TurnOnRequired();// turn on required markers
					JOptionPane.showMessageDialog(fMain.frame, getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"),
							fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Only non-null values are copied, so a control left empty keeps any earlier entry
				// in Parameters instead of removing it.
				if(form.sdaDataECStorno.getValue()!=null)
					fMain.frame.Parameters.put("serDataECStorno", form.sdaDataECStorno.getValue());

				if(form.sdaDataStorno.getValue()!=null)
				fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
				if(form.snuDirittisuStorno.getValue()!=null)
				fMain.frame.Parameters.put("serDirittiStorno", form.snuDirittisuStorno.getValue());
				if(form.snuStornoTasse.getValue()!=null)
				fMain.frame.Parameters.put("serTasseStorno", form.snuStornoTasse.getValue());
				if(form.snuStornoTotale.getValue()!=null)
				fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
				if(form.snuStornoCommCliente.getValue()!=null)
				fMain.frame.Parameters.put("serStornoCliente", form.snuStornoCommCliente.getValue());
				if(form.snuStornoCommFornitore.getValue()!=null)
				fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
				if(form.stxMotivodellostorno.getText()!=null)
				fMain.frame.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getText());
				// serStornato becomes TRUE on every save, even when all amounts are zero and the
				// checkbox is not ticked.
				fMain.frame.Parameters.put("serStornato",Boolean.TRUE);

				// form.call must be a StornoCallEvent or a ClassCastException is thrown; when
				// setStorno returns false the panel stays open with the values already written.
				boolean res = ((StornoCallEvent)form.call).setStorno();
				if(res)
				eng.Exit();

			} else if (sCmd.equals("DEL")) {
				// Each key is removed and its control cleared in pairs, so the table and the form
				// end up matching.
				fMain.frame.Parameters.remove("serDataECStorno");
				form.sdaDataECStorno.setValue(null);

				fMain.frame.Parameters.remove("serDataStorno");
				form.sdaDataStorno.setValue(null);
				fMain.frame.Parameters.remove("serDirittiStorno");
				form.snuDirittisuStorno.setValue(null);
				
				fMain.frame.Parameters.remove("serTasseStorno");
				form.snuStornoTasse.setValue(null);
				
				fMain.frame.Parameters.remove("serImportoStorno");
				form.snuStornoTotale.setValue(null);
				
				fMain.frame.Parameters.remove("serStornoCliente");
				form.snuStornoCommCliente.setValue(null);

				fMain.frame.Parameters.remove("serStornoFornitore");
				form.snuStornoCommFornitore.setValue(null);

				fMain.frame.Parameters.remove("serMotivoStorno");
				form.stxMotivodellostorno.setValue(null);
				
				fMain.frame.Parameters.put("serStornato",Boolean.FALSE);
				((StornoCallEvent)form.call).setStorno();
				
				// The result of setStorno is ignored here, so the panel exits whatever it returns.
				eng.Exit();
			} else if (sCmd.equals("BOLLA_STORNO")) {  //PATCH STAMPA BOLLA DI STORNO VA CHIESTA LA PRATICA
				// The report takes the id of the static EnginePratica.pratica, not a value from
				// this form.
				PrintDocument("&sReport=BollaDiStorno&sTipo=Riepilogo&par1=" + EnginePratica.pratica.getidObj());
			}

		}

		public void ValueChanged(String sField) {
			// All five amount fields share one rule: the checkbox is recomputed from the current
			// amounts.
			if (sField.equals("serImportoStorno")) {
				form.chkStornato.setSelected(isStornato());
			} else if (sField.equals("serTasseStorno")) {
				form.chkStornato.setSelected(isStornato());

			} else if (sField.equals("serDirittiStorno")) {
				form.chkStornato.setSelected(isStornato());

			} else if (sField.equals("serStornoCliente")) {
				form.chkStornato.setSelected(isStornato());

			} else if (sField.equals("serStornoFornitore")) {
				form.chkStornato.setSelected(isStornato());
			} else if (sField.equals("serDataStorno")) {
				// A storno date strictly before the issue date shows a warning and moves focus
				// back to the field; the value is kept, and equal dates pass.
				Date dataStorno = (Date) form.sdaDataStorno.getValue();
				if (dataStorno != null && dataEmissione != null) {
					if (dataEmissione.after(dataStorno)) {
						JOptionPane.showMessageDialog(null,
								getResource("DATA_STORNO_ANTERIORE_A_DATA_EMISSIONE"));
						int focusorder = eng.getField("serDataStorno").getFocusOrder();
						eng.Focus(focusorder, false, false);
					}
				}

			} else if (sField.equals("serDataECStorno")) {
				// The EC date is checked against the storno date, not the issue date; the check is
				// skipped while either date is empty.
				Date dataStorno = (Date) form.sdaDataStorno.getValue();
				Date dataECStorno = (Date) form.sdaDataECStorno.getValue();
				if (dataStorno != null && dataECStorno != null) {
					if (dataStorno.after(dataECStorno)) {
						JOptionPane.showMessageDialog(null, getResource("DATA_EC_STORNO_ANTERIORE_A_DATA_STORNO"));
						int focusorder = eng.getField("serDataECStorno").getFocusOrder();
						eng.Focus(focusorder, false, false);
					}
				}
			}
		}

		/**
		 * True when at least one of the five amounts is strictly positive; null, zero and negative
		 * amounts count as not reversed, e.g. all zero except fees of 5.00 gives true.
		 */
		public boolean isStornato() {

			// The taxes are read from the control, while the other four amounts come from the
			// engine's record; a value that is not a BigDecimal throws ClassCastException.
			BigDecimal importoStorno = (BigDecimal) (eng.getField("serImportoStorno").Get(eng.getControlsRecordDescriptor()).oFieldValue);

			BigDecimal tasseStorno = form.snuStornoTasse.getValueAsBigDecimal();

			BigDecimal dirittiStorno = (BigDecimal) (eng.getField("serDirittiStorno").Get(eng.getControlsRecordDescriptor()).oFieldValue);
			BigDecimal stornoCliente = (BigDecimal) (eng.getField("serStornoCliente").Get(eng.getControlsRecordDescriptor()).oFieldValue);
			BigDecimal stornoFornitore = (BigDecimal) (eng.getField("serStornoFornitore").Get(eng.getControlsRecordDescriptor()).oFieldValue);
			boolean stornato = false;
			stornato = importoStorno != null && importoStorno.compareTo(NumberUtility.ZERO) > 0;
			stornato = stornato || tasseStorno != null && tasseStorno.compareTo(NumberUtility.ZERO) > 0;
			stornato = stornato || dirittiStorno != null && dirittiStorno.compareTo(NumberUtility.ZERO) > 0;
			stornato = stornato || stornoCliente != null && stornoCliente.compareTo(NumberUtility.ZERO) > 0;
			stornato = stornato || stornoFornitore != null && stornoFornitore.compareTo(NumberUtility.ZERO) > 0;
			return stornato;
		}

		/**
		 * Only an explicit FALSE for serStornato fills the fields with the original sale values
		 * and clears the checkbox; a missing key or TRUE loads the stored storno values and ticks
		 * it.
		 */
		public void impostaImportiDefault() {
			Boolean stornato =(Boolean) form.Parameters.get  ("serStornato");
			if(stornato!=null && !stornato){
				// The fees field is not touched in this branch, so it keeps whatever value it
				// already holds.
				form.snuStornoTotale.setValue(form.Parameters.get("serImportoVendita"));  			
				form.snuStornoTasse   .setValue(form.Parameters.get("serTasse"));   			
				form.snuStornoCommCliente.setValue(form.Parameters.get("serCommissioneCliente")); 
				form.snuStornoCommFornitore.setValue(form.Parameters.get("serCommissioneFornitore"));
				form.chkStornato.setSelected(false);  	
			}else{
				form.snuStornoTotale.setValue(form.Parameters.get("serImportoStorno"));  			
				form.snuStornoTasse   .setValue(form.Parameters.get("serTasseStorno"));   			
				form.snuDirittisuStorno.setValue(form.Parameters.get("serDirittiStorno"));  
				form.snuStornoCommCliente.setValue(form.Parameters.get("serStornoCliente")); 
				form.snuStornoCommFornitore.setValue(form.Parameters.get("serStornoFornitore"));
				form.chkStornato.setSelected(true);  
			}
		}

	}
}
