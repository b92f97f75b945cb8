/*
 * Manages the joint tickets attached to one main ticket, whose ID (taeID) and other data come from
 * the form's Parameters map. The constructor builds the Engine, and FormDefinition then binds the
 * controls to it, opens it and configures the two combos. The Engine then drives EventManager
 * through its callbacks. Before saving, the handler proposes a next ticket number from the numbers
 * already used and checks the number against the chosen series' ranges. If the server reports an
 * already-used ticket, it can retry the save with a bypass flag. On exit it passes the grid's row
 * count back to the calling form's event.
 */
package forms;

import com.gps.utility.CommandResult;

import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boTktCongiunti extends boTemplate
{
	/**
	 * Same object as the parent handed to super, typed so the form's own controls can be reached.
	 */
	fTktCongiunti form;
	
	public boTktCongiunti(fTktCongiunti parent)
	{
		super(parent);
				
		form = parent;
		
		// The record IDs are assigned before the Engine is built because they are passed to its
		// constructor.
		ResID = 260;
		RecIDGrid = 60;
		RecIDControls = 55;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * Copies the practice header values into the header panel, and does nothing when no Parameters
	 * map was given.
	 */
	void loadParameters()
	{
		if (form.Parameters != null)
		{
			form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());			
		}
	}

	void FormDefinition()
	{
		form.grdBigliettiCongiunti.SetModel(3);
		form.grdBigliettiCongiunti.SetAutoLoad();
		form.grdBigliettiCongiunti.SetNoHorizontalScrollBar();
		form.grdBigliettiCongiunti.SetColumn(0, getResource(- 1), 0, "idObj", "idObj");
		form.grdBigliettiCongiunti.SetColumn(1, getResource(105), 500, "forRagioneSociale", "forRagioneSociale");
		form.grdBigliettiCongiunti.SetColumn(2, getResource(103), - 1, "serieENumero", "");
		form.grdBigliettiCongiunti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Limits the grid to rows of the current main ticket; unlike loadParameters, this line
		// assumes Parameters is non-null.
		form.grdBigliettiCongiunti.Filter = "taeID=" + form.Parameters.get("taeID");

		eng.AttachEvent(new boTktCongiunti.EventManager());
		 // taeID is bound but always hidden; setParameters fills it, so every saved record carries
		 // the main ticket's ID.
		 eng.addField(form.snuIdTicketPrincipale, "taeID", "GpsNumber");
		 eng.setAlwaysHide("taeID");
		 eng.addField(form.cmbSerieBigliettoCongiunto, "tcoSerie", "ComboData");
		 eng.addField(form.stxNumeroBigliettoCongiunto, "tcoNumero", "GpsText");
		 // Because the bypass checkbox is a bound field, its state travels with the record when it
		 // is saved, which AfterSaveError relies on to retry.
		 eng.addField(form.chkBypassTicketCheck, "bypassTicketCheck", "JCheckBox");
		 eng.addField(form.cmbBigliettiUtilizzati, "bigliettiUtilizzati", "ComboData");
		 
		 eng.addCommand(form.btnSalva, "SAVE", "JButton");
		 eng.addCommand(form.btnElimina, "DEL", "JButton");
		 eng.addCommand(form.btnUscita, "EXIT_FORM","JButton");

		 eng.setFieldValidator("taeID","N|#0|R");                  
		 // The length of 4 matches setMaxLength(4) on the series combo below.
		 eng.setFieldValidator("tcoSerie","S|4|U|R");
		 eng.setFieldValidator("tcoNumero","S|6|U|R");
		 
		 eng.setGrid(form.grdBigliettiCongiunti,"tcoSerie,tcoNumero");
		 
		 eng.Open();
		  
		 // Only idObj is visible; the zero-width columns carry each series' number range and
		 // supplier, and controllaNumeroBiglietto reads the range from them.
		 form.cmbSerieBigliettoCongiunto.SetModel(6,0);
		 form.cmbSerieBigliettoCongiunto.SetColumn(0, 400, "idObj");
		 form.cmbSerieBigliettoCongiunto.SetColumn(1, 0, "sbiDaNumero");
		 form.cmbSerieBigliettoCongiunto.SetColumn(2, 0, "sbiANumero");
		 form.cmbSerieBigliettoCongiunto.SetColumn(3, 0, "sbiUltimoUtilizzato");
		 form.cmbSerieBigliettoCongiunto.SetColumn(4, 0, "forCodice");
		 form.cmbSerieBigliettoCongiunto.SetColumn(5, 0, "forRagioneSociale");
		 // Rows are sorted by series and then by start number, so one series can appear in several
		 // rows with different ranges.
		 form.cmbSerieBigliettoCongiunto.SetRecordID(56, "sbiSerie, sbiDaNumero", 100);
		 form.cmbSerieBigliettoCongiunto.setFilter("tseCodice='AE'"); //aerei
		 // A typed series that is not in the list matches no row in controllaNumeroBiglietto, so
		 // it passes the range check.
		 form.cmbSerieBigliettoCongiunto.setOutOfListAllowed(true);
		 form.cmbSerieBigliettoCongiunto.setMaxLength(4);
		 // The combo's new button goes through the engine command NUOVA_SERIE_BIGLIETTI, which
		 // Command handles by opening the series panel.
		 form.cmbSerieBigliettoCongiunto.setNewButton(eng.getCommand("NUOVA_SERIE_BIGLIETTI"));
		 form.cmbSerieBigliettoCongiunto.setEventManager(new ComboSerieBigliettoEvent());
		 form.cmbSerieBigliettoCongiunto.Activate();
		 
		 form.cmbBigliettiUtilizzati.SetModel(1,0);
		 form.cmbBigliettiUtilizzati.SetColumn(0, 300, "numero");
		 // The ascending order on numero is what the gap scan in trovaDefaultNumeroBiglietto
		 // depends on.
		 form.cmbBigliettiUtilizzati.SetRecordID(217, "numero ASC", 100);
		 // This filter is only a starting value; trovaDefaultNumeroBiglietto replaces it with one
		 // built on taeID.
		 form.cmbBigliettiUtilizzati.setFilter("idPratica=-1");		 
		 form.cmbBigliettiUtilizzati.Activate();
		 
		 // The main ticket and supplier fields are display-only; setParameters and AfterLoad fill
		 // them.
		 form.fmain.setTextFieldDisabled(form.stxSerieBigliettoPrincipale);
		 form.fmain.setTextFieldDisabled(form.stxNumeroBigliettoPrincipale);
		 form.stxNumeroBigliettoPrincipale.applyProperties("S|50|X|O");
		 form.fmain.setTextFieldDisabled(form.stxCodiceFornitore);
		 form.fmain.setTextFieldDisabled(form.stxRagioneSocialeFornitore);

	}

	class EventManager extends EngineEvent
	{
		public boolean ConfirmDelete()
		{
			int r = JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
			{
				return true;
			}
			return false;
		}

		public void AfterActivate()
		{
			setParameters();
		}

		public void AfterNew()
		{
			setLastNumberOfTicket();			
		}
		
		public void AfterSave(RecordValue rvParam, RecordDescriptorImpl rdParam)
		{
			super.AfterSave(rvParam, rdParam);
			
			// Unchecking the bypass flag makes the next save go through the server's used-ticket
			// check again.
			form.chkBypassTicketCheck.setSelected(false);
			eng.New();
		}
		
		public void AfterSaveError(CommandResult result)
		{
			// The server failure arrives as a class name string, so the match is on its suffix.
			if (result.exceptionClass.endsWith(".TicketAlreadyUsedException"))
			{
				int r = JOptionPane.showConfirmDialog(form.fmain, getResource("FORZARE_NUMERO_BIGLIETTO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (r == JOptionPane.YES_OPTION)
				{
					//ripeto salvataggio
					form.chkBypassTicketCheck.setSelected(true);
					// Retries the save with the bypass flag now checked.
					eng.Update();
				}
			}
		}
		
		
		public void AfterDelete()
		{
			eng.New();
		}
				
		public void AfterLoad(Object p)
		{
			super.AfterLoad(p);
			//visualizzo i codiceFornitore per l'elemento in grid
			Vector rvs = (Vector)p;
			// Only the first loaded record is used. Its key finds the grid row through hDataIndex,
			// because the supplier code and name are read from the grid row, not from bound
			// fields.
			RecordValue rv = (RecordValue)rvs.get(0);
			RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();
			//recupero la riga del grid tramite la chiave del record
			FieldValue pkeyField = (FieldValue)rv.hFields.get(rd.getNFieldIDKey());
			Integer pkey = (Integer)pkeyField.oFieldValue;
			Integer nrow = (Integer)eng.grid.Data.hDataIndex.get(pkey);
			
			RecordValue grdRow = (RecordValue)eng.grid.Data.vData.get(nrow);
			RecordDescriptorImpl rdGrid = eng.getGridRecordDescriptor();
			FieldValue fldCodiceFornitore = (FieldValue)grdRow.hFields.get(rdGrid.getFieldID("forCodice"));
			String CodiceFornitore  = (String)fldCodiceFornitore.oFieldValue;			
			FieldValue fldRagioneSocialeFornitore = (FieldValue)grdRow.hFields.get(rdGrid.getFieldID("forRagioneSociale"));
			String RagioneSocialeFornitore = (String)fldRagioneSocialeFornitore.oFieldValue;
			
			form.stxCodiceFornitore.setValue(CodiceFornitore);
			form.stxRagioneSocialeFornitore.setValue(RagioneSocialeFornitore);
		}
		
		public void ModeModified(char Mode)
		{			
			super.ModeModified(Mode);
			// The grid stays enabled in every mode, and the main ticket controls are refilled on
			// each change.
			eng.grid.setEnabled(true);
			setParameters();
		}

		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("NUOVA_SERIE_BIGLIETTI"))
			{
				ComboEvent evt = new ComboEvent(form.cmbSerieBigliettoCongiunto);
				form.fmain.stack.OpenPanelAddExit("fSerieBiglietti", evt);
			}
			
			if (sCmd.equals("EXIT_FORM"))
			{
				 //conto quanti biglietti congiunti ho
				int numeroBigliettiCongiunti =  form.grdBigliettiCongiunti.getRowCount();
				//ricarico la combo con serie e biglietti della pratica con l'eventuale numero che ho aggiunto
				((boTktAerei.TktCongiuntiCallEvent)form.call).reloadSerieBiglietti(numeroBigliettiCongiunti);
				eng.Exit();
			}

			if (sCmd.equals("DEL"))
			{				 
				eng.DeleteAnyway();
			}
			
			if (sCmd.equals("SAVE"))
			{			
				if (!controllaNumeroBiglietto())
				{
					// Only an explicit No cancels; closing the dialog returns CLOSED_OPTION and
					// the save goes ahead.
					int r = JOptionPane.showConfirmDialog(form.fmain, "Numero biglietto non compreso nella serie.\nForzare il valore?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if (r==JOptionPane.NO_OPTION) return;					
				}

				eng.Update();
				
				// The series is saved before ReLoadData and restored afterwards, so the selection
				// survives the reload.
				String serie = (String)form.cmbSerieBigliettoCongiunto.getValue();				
				form.cmbSerieBigliettoCongiunto.ReLoadData();
				form.cmbSerieBigliettoCongiunto.setValue(serie);
			}

		}

		public void setParameters()
		{
			// set dei controlli con i parametri
			form.snuIdTicketPrincipale.setValue(form.Parameters.get("taeID"));
			form.stxSerieBigliettoPrincipale.setValue(form.Parameters.get("taeSerieBiglietto"));
			form.stxNumeroBigliettoPrincipale.setValue(form.Parameters.get("taeNumeroBiglietto"));
			form.stxCodiceFornitore.setValue(form.Parameters.get("codiceFornitore"));
			form.stxRagioneSocialeFornitore.setValue(form.Parameters.get("fornitore"));
			// The joint ticket's series starts out as the main ticket's series.
			form.cmbSerieBigliettoCongiunto.setValue(form.Parameters.get("taeSerieBiglietto"));
		}
	}

	public void setLastNumberOfTicket()
	{
		//imposta l'ultimo numero di biglietto disponibile.
		//sara' modificabile dall'utente.
		Integer numero = trovaDefaultNumeroBiglietto( (String)form.Parameters.get("taeSerieBiglietto") );
		form.stxNumeroBigliettoCongiunto.setValue(numero == null ? "" : numero + "");
	}
	
	public boolean controllaNumeroBiglietto()
	{
		//verifica se il biglietto e' contenuto nel campo "da - a" per la serie scelta
		//se si, ritorna true, false altrimenti.
		try
		{
			Integer numero;
			Integer min;
			Integer max;
			FieldValue sef;
			
			// With no selected item the check fails. An empty series passes, and an empty or
			// non-numeric number throws NumberFormatException, which the catch turns into true.
			Object obj = form.cmbSerieBigliettoCongiunto.getSelectedItem();
			if (obj == null)
				return false;
			String serie = obj.toString();
			numero = new Integer((String)form.stxNumeroBigliettoCongiunto.getValue());
			
			if ( serie.equals("") || (numero == null) ) return true;
				
			RecordDescriptorImpl rd = form.cmbSerieBigliettoCongiunto.getRecordDescriptor();
			int nSeFieldID = rd.getFieldID("idObj");
			int nSFieldID = rd.getFieldID("sbiDaNumero");
			int nEFieldID = rd.getFieldID("sbiANumero");
			
			Vector rvs = form.cmbSerieBigliettoCongiunto.getRecordValues();
			Iterator it = rvs.iterator();
			
			while(it.hasNext())
			{
				RecordValue rv = (RecordValue)it.next();
				
				sef = (FieldValue)rv.getFieldValue(1);
				FieldValue sf = (FieldValue)rv.getFieldValue(2);
				FieldValue ef = (FieldValue)rv.getFieldValue(3);				
				// Both bounds are parsed for every row before the series comparison, so a
				// non-numeric bound in any row ends the check with true through the catch.
				min = Integer.valueOf("" +  sf.oFieldValue );
				max = Integer.valueOf("" +  ef.oFieldValue );
				
				//controllo se x la serie scelta posso aggiungere biglietti in quanto il numero '' da - a '' e' coerente
				if (sef.oFieldValue.toString().equals(serie))
				{
					//controllo se il numero del biglietto e' compreso tra 'da' e 'a'
					if (!((numero.longValue() >= min.longValue()) && (numero.longValue() <= max.longValue())))
						return false;
				}
			}

		}
		catch (java.lang.NumberFormatException e)
		{
			e.printStackTrace();
		}
		return true;
	}

	public Integer trovaDefaultNumeroBiglietto(String serie)
	{
			
		if (serie == null) return null;

		//select numero from Biglietti_Utilizzati where idServizio = ? and numero is not null order by numero
		form.cmbBigliettiUtilizzati.setFilter("idServizio=" + form.Parameters.get("taeID") + " AND NOT numero IS NULL");

		RecordDescriptorImpl rd = form.cmbBigliettiUtilizzati.getRecordDescriptor();
		int nSeFieldID = rd.getFieldID("numero");

		Vector rvs = form.cmbBigliettiUtilizzati.getRecordValues();
		Iterator it = rvs.iterator();
		
		Integer numeroMassimo = null;
		
		while(it.hasNext())
		{
			RecordValue rv = (RecordValue)it.next();
			
			Integer numeroBiglietto = Integer.valueOf("" +  (rv.getFieldValue(Integer.valueOf(1))).oFieldValue );
			
			// The scan stops at the first gap. For 100, 101, 102, 105 it stops at 105 because 104
			// > 102, so the method returns 103. A duplicate such as 100, 100 just keeps the
			// maximum at 100.
			if ((numeroMassimo != null) && (numeroBiglietto - 1 > numeroMassimo)) //controllo sulla lista ordinata dei numeri di biglietto utilizzati (trovo un buco)
				{
					//sono state utilizzati tutti i biglietti fino al numero numeroMassimo
					break; 	
				}
			else
				numeroMassimo = numeroBiglietto;
		}
		if (numeroMassimo != null) 
		{
			// With no used numbers at all this method returns null, and callers then leave the
			// field empty.
			return new Integer(numeroMassimo + 1);
		}
		return null;
	}
	
	class ComboSerieBigliettoEvent extends ComboEvent
	{
		public ComboSerieBigliettoEvent()
		{
			super(form.cmbSerieBigliettoCongiunto);
		}
		
		public void ValueChanged(Object value)
		{
			// While the engine status is 1, no number is proposed.
			if (eng.getStatus() == 1)
			   return;

			//prendo direttamente il valore
			String serie = (String)form.cmbSerieBigliettoCongiunto.getValue();
			
			//setto l'ultimo numero di biglietto disponibile.
			//sara' modificabile dall'utente.
			Integer numero = trovaDefaultNumeroBiglietto(serie);
			// Each series change overwrites the number field with a newly computed default.
			form.stxNumeroBigliettoCongiunto.setValue(numero == null ? "" : numero + "");
		}
	}

}
