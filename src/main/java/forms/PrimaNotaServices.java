/*
 * Loads an accounting movement into the prima nota form from the result of a prn.proto call,
 * either an existing movement (by id, by number and year, or the previous or next one) or a new
 * one built for a branch and causale. Each load sorts the returned RecordValue rows by record id
 * into the header and the body, VAT and cost centre lists held on prn. It then fills the form
 * widgets and grids through this class and PrimaNotaFillForms. prn.status is STATUS_LOAD while
 * rows are copied, then becomes STATUS_UPDATE or STATUS_INSERT on success. A small key class
 * compares sub-account identities.
 */
package forms;

import com.fc.utility.Helper;
import com.gps.utility.CommandResult;

import combo.ComboItem;

import data.RecordValue;

import java.util.Date;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PrimaNotaServices extends Helper{

	/**
	 * Shared business object: its row lists, field indexes, flags and status are read and
	 * rewritten by every load method.
	 */
	private boPrimaNota prn = null;
	private fPrimaNota form = null;
	private PrimaNotaFillForms fillforms = null;
	
	/**
	 * All three collaborators are kept by reference; prn and form are used without null checks, so
	 * none may be null.
	 */
	public PrimaNotaServices(boPrimaNota prn, fPrimaNota form, PrimaNotaFillForms fforms){
		this.prn = prn;
		this.form = form;
		this.fillforms = fforms;
	}
	
	
	/**
	 * Loads a saved movement by id; an empty result returns at once and leaves the current form
	 * and status untouched.
	 */
	public void loadMovimento(Integer movid){
		try{
			CommandResult result = prn.proto.loadMovimento(movid);
			if (result.data.size() == 0)
				return;
		
			int oldStatus = prn.status;
			// STATUS_LOAD is set before any widget changes, and a failed return code puts the
			// previous status back further down.
			prn.status = boPrimaNota.STATUS_LOAD;
			if (result.returnCode == 1){
		
				// The old rows are dropped so that rows from a previous movement never mix with
				// the new ones.
				prn.rvMovimenti 			= null;
				prn.rvMovimentiCorpo.removeAllElements();
				prn.rvMovimentiIva.removeAllElements();
				prn.rvMovimentiCentriCosto.removeAllElements();
				
				Iterator it = result.data.iterator();
				while (it.hasNext()){
					Object dataRow = it.next();
					if (dataRow instanceof RecordValue){
						RecordValue rv = (RecordValue)dataRow;
						// Rows are routed by their record id; rows matching none of the four ids,
						// and objects that are not RecordValue, are skipped, and if several header
						// rows arrive the last one wins.
						if (rv.getNRecordID().intValue() == prn.recIDMovimenti){
							prn.rvMovimenti = rv;}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCorpo){
							prn.rvMovimentiCorpo.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiIva){
							prn.rvMovimentiIva.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCentriCosto){
							prn.rvMovimentiCentriCosto.add(rv);}
					}
				}
		
				if (prn.rvMovimenti != null){
					// loadMovimentoBO must run first: it fills the fields and calls
					// prn.checkModificabile before the buttons below read prn.modificabile.
					loadMovimentoBO();
					Integer ccnID  = (Integer)prn.rvMovimenti.getFieldValue(prn.rd_ccnID).oFieldValue;
					if(ccnID != null){
						// The value is cleared now and the id applied later on the Swing event
						// thread, with the combo enabled only for that assignment so it ends up
						// disabled.
						form.cmbCausaleContabile.setValue(null);
						form.cmbCausaleContabile.updateUI();
						SwingUtilities.invokeLater(() -> {
							form.cmbCausaleContabile.setEnabled(true);
							form.cmbCausaleContabile.setValue(ccnID);
							form.cmbCausaleContabile.setEnabled(false);
						});
						form.stxDescCausaleContabile.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movDescrizioneCausale).oFieldValue);
					}
					form.btnSalva.setEnabled(prn.modificabile);
					form.btnElimina.setEnabled(prn.modificabile);
					form.btnAnnulla.setEnabled(true);
					prn.enableAddMovCorpo = true;
					prn.setMovimentiCorpoEnabled(true);
					prn.status = boPrimaNota.STATUS_UPDATE;
				}
				// Forces every component of the form to refresh after the batch of value changes.
				SwingUtilities.updateComponentTreeUI(form);
				return;
			}
			prn.status = oldStatus;
		}catch (Exception ex) 
		{ex.printStackTrace();}
		
		
	}
	
	/**
	 * Copies the header row prn.rvMovimenti into the form fields and asks fillforms to rebuild the
	 * body, VAT and currency sections; the header must be non-null.
	 */
	public void loadMovimentoBO(){
		form.stxNumeroMovimento.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movNumero).oFieldValue);
		form.sdaDataRegistrazione.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movDataRegistrazione).oFieldValue);
		form.stxNumeroDocumento.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movNumeroDocumento).oFieldValue);
		form.sdaDataDocumento.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movDataDocumento).oFieldValue);
		
		// Builds the register filter: for type X and year A this gives "rivTipo='X' and rivAnno=A
		// and filId=1", and with an empty type only the year and branch terms remain.
		String rivTipo = (String)prn.rvMovimenti.getFieldValue(prn.rd_movTipoRegistroIva).oFieldValue; 
		if(boPrimaNota.isEmpty(rivTipo)){
			rivTipo = "";
		} else {
			rivTipo = "rivTipo='"+rivTipo+"' and ";
		}
		form.cmbRegistroIva.setFilter(rivTipo+"rivAnno="+form.cmbAnno.getValue()+" and filId=1");
		
		form.praId.setValue(prn.rvMovimenti.getFieldValue(prn.rd_praID).oFieldValue);
		form.serId.setValue(prn.rvMovimenti.getFieldValue(prn.rd_serID).oFieldValue);
		form.fatId.setValue(prn.rvMovimenti.getFieldValue(prn.rd_fatID).oFieldValue);
		
		// The causale template is filled before the body rows, which are filled before the VAT
		// rows.
		Integer ccnID = (Integer)prn.rvMovimenti.getFieldValue(prn.rd_ccnID).oFieldValue;
		fillforms.fillTemplateMco(ccnID);
		
		fillforms.fillMovimentiCorpo();
		
		fillforms.fillMovimentiIva();
	
		fillforms.fillDocInValuta();
		
		// A null stored flag keeps whatever prn.gestioneCentriCosto held before this load.
		Boolean gestioneCC = (Boolean)prn.rvMovimenti.getFieldValue(prn.rd_gestioneCentriDiCosto).oFieldValue;
		if (gestioneCC != null )
			prn.gestioneCentriCosto = gestioneCC;
		if (prn.gestioneCentriCosto)
			prn.initGestioneCentriCostoRV();
		form.btnCentriDiCosto.setEnabled(prn.gestioneCentriCosto);
		
		form.chkInValuta.setEnabled(true);
		
		// Finds the register whose column 2 equals the stored register number as text; the + ""
		// turns a null number into the string "null".
		for (int i = 0; i < form.cmbRegistroIva.getItems().getRows().size(); i++) { 
			final ComboItem ci = (ComboItem)form.cmbRegistroIva.getItems().get(i);
			if (ci.getColumnValue(2) != null && ci.getColumnValue(2).equals(prn.rvMovimenti.getFieldValue(prn.rd_movNumeroRegistroIva).oFieldValue + ""))
			{
				form.cmbRegistroIva.setValue(null);
				form.cmbRegistroIva.updateUI();
				// Selection and the description from column 3 run in one deferred task, so the
				// description reads the register just selected.
				SwingUtilities.invokeLater(() -> {
					form.cmbRegistroIva.setSelectedItem(ci);
					form.stxDescRegistroIva.setText(form.cmbRegistroIva.getColumnValue(3));
				});
				break;
			}
		}
		prn.checkModificabile();
	}
	
	/**
	 * Loads a movement by number and year; a null or empty result clears everything and resets the
	 * form to a blank search state.
	 */
	public void loadMovimentoDaNum(String movnumero, Integer anno){
		try{
			CommandResult result = prn.proto.loadMovimentoDaNum(movnumero, anno);
			if (result.data == null||result.data.size() == 0){
				prn.rvMovimenti = null;
				prn.rvMovimentiCorpo.removeAllElements();
				prn.rvMovimentiIva.removeAllElements();
				prn.rvMovimentiCentriCosto.removeAllElements();
				prn.listaDataRegistrazioneMovimento.removeAllElements();
								
				// In the blank state the registration and VAT competence dates become today, the
				// grids are emptied, and only search stays enabled.
				form.sdaDataRegistrazione.setValue(new Date());
				form.stxNumeroDocumento.setValue(null);
				form.sdaDataDocumento.setValue(null);
				form.cmbCausaleContabile.setValue(null);
				form.stxDescCausaleContabile.setText(null);
				form.chkInValuta.setSelected(false);
				form.cmbValuta.setValue(null);
				form.snuCambio.setValue(null);
				form.snuTotaleInValuta.setValue(null);
				form.chkInValuta.setSelected(false);
				form.chkInValuta.setEnabled(false);
				prn.setDocInValutaEnabled(false);
				form.stxDescRegistroIva.setValue(null);
				form.snuProtocolloIva.setValue(null);
				form.sdaCompetenzaIva.setValue(new Date());
				form.snuProtocolloIva.setValue(null);
				form.snuTotaleDocumento.setValue(null);
				form.snuImponibileIva.setValue(null);
				form.snuIvaDetraibile.setValue(null);
				form.snuPercIvaIndetraibile.setValue(null);
				form.snuIvaIndetraibile.setValue(null);
				form.snuTotaleIva.setValue(null);
				form.cmbIva.setValue(null);
				form.cmbRegistroIva.setValue(null);
				form.grdMovimentiIva.Clear();
				form.grdMovimentiCorpo.table.Clear();
				prn.setIvaEnabled(false);
				prn.setIvaVisible(false);
				// Row balancing is switched back on for the next entry.
				form.chkBilanciaRighe.setSelected(true);
				form.snuQuadraturaMovimento.setValue(null);
				form.snuTotaleDare.setValue(null);
				form.snuTotaleAvere.setValue(null);
				form.grdMovimentiCorpo.table.Clear();
				prn.setMovimentiCorpoEnabled(false);
				prn.setResearchEnabled(true);
				form.btnCentriDiCosto.setEnabled(false);
				form.btnAnnulla.setEnabled(false);
				form.btnSalva.setEnabled(false);
				form.btnElimina.setEnabled(false);
				return;
			}
		
			int oldStatus = prn.status;
			prn.status = boPrimaNota.STATUS_LOAD;
			if (result.returnCode == 1){
		
				prn.rvMovimenti 			= null;
				prn.rvMovimentiCorpo.removeAllElements();
				prn.rvMovimentiIva.removeAllElements();
				prn.rvMovimentiCentriCosto.removeAllElements();
		
				for(Object dataRow: result.data){
					if (dataRow instanceof RecordValue){
						RecordValue rv = (RecordValue)dataRow;
						if (rv.getNRecordID().intValue() == prn.recIDMovimenti){
							prn.rvMovimenti = rv;}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCorpo){
							prn.rvMovimentiCorpo.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiIva){
							prn.rvMovimentiIva.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCentriCosto){
							prn.rvMovimentiCentriCosto.add(rv);}
					}
				}
		
				if (prn.rvMovimenti != null){
					loadMovimentoBO();
					Integer ccnID  = (Integer)prn.rvMovimenti.getFieldValue(prn.rd_ccnID).oFieldValue;
					if(ccnID != null){
						form.cmbCausaleContabile.setValue(ccnID);
						form.stxDescCausaleContabile.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movDescrizioneCausale).oFieldValue);
					}
					form.btnSalva.setEnabled(prn.modificabile);
					form.btnElimina.setEnabled(prn.modificabile);
					form.btnAnnulla.setEnabled(true);
					prn.enableAddMovCorpo = true;
					// Unlike the other loads, body editing here follows prn.modificabile instead
					// of always being enabled.
					prn.setMovimentiCorpoEnabled(prn.modificabile);
					prn.status = boPrimaNota.STATUS_UPDATE;
				}
				SwingUtilities.updateComponentTreeUI(form);
				return;
			}
			prn.status = oldStatus;
		}catch (Exception ex) 
		{ex.printStackTrace();}
		
		
	}
	
	/**
	 * Steps to the movement before the given number in the given year; an empty result keeps the
	 * current movement displayed.
	 */
	public void loadPrevMovimento(String movid, Integer anno){
		try{
			CommandResult result = prn.proto.loadPrevMovimento(movid, anno);
			if (result.data.size() == 0)
				return;
		
			int oldStatus = prn.status;
			prn.status = boPrimaNota.STATUS_LOAD;
			if (result.returnCode == 1){
		
				prn.rvMovimenti 			= null;
				prn.rvMovimentiCorpo.removeAllElements();
				prn.rvMovimentiIva.removeAllElements();
				prn.rvMovimentiCentriCosto.removeAllElements();
		
				for(Object dataRow: result.data){
					if (dataRow instanceof RecordValue){
						RecordValue rv = (RecordValue)dataRow;
						if (rv.getNRecordID().intValue() == prn.recIDMovimenti){
							prn.rvMovimenti = rv;}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCorpo){
							prn.rvMovimentiCorpo.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiIva){
							prn.rvMovimentiIva.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCentriCosto){
							prn.rvMovimentiCentriCosto.add(rv);}
					}
				}
		
				if (prn.rvMovimenti != null){
					loadMovimentoBO();
					Integer ccnID  = (Integer)prn.rvMovimenti.getFieldValue(prn.rd_ccnID).oFieldValue;
					if(ccnID != null){
						form.cmbCausaleContabile.setValue(ccnID);
						form.stxDescCausaleContabile.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movDescrizioneCausale).oFieldValue);
					}
					form.btnSalva.setEnabled(prn.modificabile);
					form.btnElimina.setEnabled(prn.modificabile);
					form.btnAnnulla.setEnabled(true);
					prn.enableAddMovCorpo = true;
					prn.setMovimentiCorpoEnabled(true);
					prn.status = boPrimaNota.STATUS_UPDATE;
				}
				SwingUtilities.updateComponentTreeUI(form);
				return;
			}
			prn.status = oldStatus;
		}catch (Exception ex) 
		{ex.printStackTrace();}
		
		
	}
	
	/**
	 * Prepares a new, unsaved movement for branch filID and causale ccnID in the year of the main
	 * frame; there is no try block, so exceptions propagate to the caller.
	 */
	public void loadNewMovimento(Integer filID, Integer ccnID){
		int oldStatus = prn.status;
		prn.status = boPrimaNota.STATUS_LOAD;
		CommandResult result = prn.proto.loadNewMovimento(fMain.frame.Anno, filID, ccnID);
		
		// Any return code other than 1 shows resource message 114 and restores the previous
		// status.
		if (result.returnCode == 1){
			prn.rvMovimenti 			= null;
			prn.rvMovimentiCorpo.removeAllElements();
			prn.rvMovimentiIva.removeAllElements();
			prn.rvMovimentiCentriCosto.removeAllElements();
			
			for(Object dataRow: result.data){
				if (dataRow instanceof RecordValue){
					RecordValue rv = (RecordValue)dataRow;
					if (rv.getNRecordID().intValue() == prn.recIDMovimenti){
						prn.rvMovimenti = rv;}
					else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCorpo){
						prn.rvMovimentiCorpo.add(rv);}
					else if (rv.getNRecordID().intValue() == prn.recIDMovimentiIva){
						prn.rvMovimentiIva.add(rv);}
					else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCentriCosto){
						prn.rvMovimentiCentriCosto.add(rv);}
				}
			}

			if (prn.rvMovimentiCorpo != null){

				fillforms.fillMovimentiCorpo();

				// VAT rows are filled only when the header carries a register id above zero.
				if (prn.rvMovimenti != null && prn.rvMovimenti.getFieldValue(prn.rd_rivID) != null){
					if (prn.rvMovimenti.getFieldValue(prn.rd_rivID) != null && prn.rvMovimenti.getFieldValue(prn.rd_rivID).oFieldValue != null
							&& ((Integer)prn.rvMovimenti.getFieldValue(prn.rd_rivID).oFieldValue).intValue() > 0){
						fillforms.fillMovimentiIva();
					}
					// prn.movimentazioneIva still holds its value from before this load here; it
					// is reassigned further down.
					prn.setIvaVisible(prn.movimentazioneIva);
				}
				else{
					prn.setIvaVisible(false);
				}
			}
			if (prn.rvMovimenti != null){
				// The new header gets its currency flag set to false and the branch and operator
				// ids written at their field indexes.
				prn.rvMovimenti.addField(Boolean.FALSE,prn.rd_docInValuta.intValue());
				prn.rvMovimenti.addField(filID,prn.rd_filID.intValue());
				prn.rvMovimenti.addField(fMain.frame.getOperatoreID(),prn.rd_opeID.intValue());

				// The default VAT protocol proposed for the new movement is kept on prn.
				prn.protocolloIvaDefault = (Integer)prn.rvMovimenti.getFieldValue(prn.rd_movProtocolloIva).oFieldValue;
			}

			form.cmbIva.setFilter("");
			// Column 2 of the selected causale is the register id as text; null means the causale
			// uses no VAT register.
			String rivID = form.cmbCausaleContabile.getColumnValue(2);
			if (rivID != null){
				// This path reads prn.rvMovimenti directly, so it needs a header row to have been
				// returned.
				form.cmbRegistroIva.setFilter("rivTipo='"+(String)prn.rvMovimenti.getFieldValue(prn.rd_movTipoRegistroIva).oFieldValue+"'"+" and rivAnno="+form.cmbAnno.getValue()+" and filId=1");
				for (int i = 0; i < form.cmbRegistroIva.getItems().getRows().size(); i++) { 
					final ComboItem ci = (ComboItem)form.cmbRegistroIva.getItems().get(i);
					// Here the match is on column 0 against the register id, not on the register
					// number as in loadMovimentoBO.
					if (ci.getColumnValue(0) != null && ci.getColumnValue(0).equals(rivID + "")) {
						form.cmbRegistroIva.setValue(null);
						form.cmbRegistroIva.updateUI();
						SwingUtilities.invokeLater(() -> form.cmbRegistroIva.setSelectedItem(ci));
						break;
					}
				}				
				// Queued after the deferred selection, so the chosen register is read.
				SwingUtilities.invokeLater(() -> {
					form.stxDescRegistroIva.setText(form.cmbRegistroIva.getColumnValue(3));
					if (form.cmbRegistroIva.getColumnValue(5) != null){
						// Boolean.valueOf yields true only for the text "true" in any case;
						// otherwise the VAT combo keeps the empty filter set above.
						Boolean is74t = Boolean.valueOf(form.cmbRegistroIva.getColumnValue(5));
						if (is74t)
							form.cmbIva.setFilter("civIndiceIva74=1");
					}
				});
			}    

			form.btnSalva.setEnabled(true);
			form.btnAnnulla.setEnabled(true);
			// A missing VAT movement flag counts as false.
			Boolean b = new Boolean(false);
			if (prn.rvMovimenti != null && prn.rvMovimenti.getFieldValue(prn.rd_movimentazioneIva).oFieldValue != null)
				b = (Boolean)prn.rvMovimenti.getFieldValue(prn.rd_movimentazioneIva).oFieldValue;
			
			prn.movimentazioneIva = b;
			// Body rows may be added by hand only for movements without VAT; for VAT movements the
			// flag is false and focus moves to the document total instead.
			if (!prn.movimentazioneIva)
				prn.enableAddMovCorpo = true;
			else 
				prn.enableAddMovCorpo = false;

			prn.setMovimentiCorpoEnabled(prn.enableAddMovCorpo);

			if (prn.movimentazioneIva){
				// A form with no movement number takes the registration date as VAT competence;
				// otherwise today's date is used.
				if (form.stxNumeroMovimento.getValue() == null)
					form.sdaCompetenzaIva.setValue(form.sdaDataRegistrazione.getValue());
				else 
					form.sdaCompetenzaIva.setValue(new Date());

				int fieldIndex = prn.eng.getField("movTotaleDocumento").getFocusOrder();
				prn.eng.Focus(fieldIndex);
			}

			// rows without a description take the one of the causale
			String desc = form.stxDescCausaleContabile.getText();
			if(form.grdMovimentiCorpo.table.GetRowCount() > 0){
				for(int i=0; i<form.grdMovimentiCorpo.table.GetRowCount(); i++){
					// A null cell becomes the text "null" and is left alone; grid row i is taken
					// to match element i of rvMovimentiCorpo.
					if(String.valueOf(form.grdMovimentiCorpo.table.getValueAt(i, prn.col_Descrizione)).equals("")){
						RecordValue rec = (RecordValue)prn.rvMovimentiCorpo.elementAt(i);
						rec.addField(desc, prn.rd_mc_mcoDescrizione.intValue());
						form.grdMovimentiCorpo.table.setValueAt(desc, i, prn.col_Descrizione);
					}
				}
			}

			// STATUS_INSERT marks the loaded data as a new movement.
			prn.status = boPrimaNota.STATUS_INSERT;
			return;
		}
		else {
			JOptionPane.showMessageDialog(fMain.frame, prn.getResource(114)
					, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			prn.status = oldStatus;
		}
	}

	/**
	 * Steps to the movement after the given number in the given year; an empty result keeps the
	 * current movement displayed.
	 */
	public void loadNextMovimento(String movnumero, Integer anno){
		try{
			CommandResult result = prn.proto.loadNextMovimento(movnumero, anno);
			if (result.data.size() == 0)
				return;
		
			int oldStatus = prn.status;
			prn.status = boPrimaNota.STATUS_LOAD;
			if (result.returnCode == 1){
		
				prn.rvMovimenti 			= null;
				prn.rvMovimentiCorpo.removeAllElements();
				prn.rvMovimentiIva.removeAllElements();
				prn.rvMovimentiCentriCosto.removeAllElements();
		
				for(Object dataRow: result.data){
					if (dataRow instanceof RecordValue){
						RecordValue rv = (RecordValue)dataRow;
						if (rv.getNRecordID().intValue() == prn.recIDMovimenti){
							prn.rvMovimenti = rv;}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCorpo){
							prn.rvMovimentiCorpo.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiIva){
							prn.rvMovimentiIva.add(rv);}
						else if (rv.getNRecordID().intValue() == prn.recIDMovimentiCentriCosto){
							prn.rvMovimentiCentriCosto.add(rv);}
					}
				}
		
				if (prn.rvMovimenti != null){
					loadMovimentoBO();
					Integer ccnID  = (Integer)prn.rvMovimenti.getFieldValue(prn.rd_ccnID).oFieldValue;
					if(ccnID != null){
						form.cmbCausaleContabile.setValue(ccnID);
						form.stxDescCausaleContabile.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movDescrizioneCausale).oFieldValue);
					}
					form.btnSalva.setEnabled(prn.modificabile);
					form.btnElimina.setEnabled(prn.modificabile);
					form.btnAnnulla.setEnabled(true);
					prn.enableAddMovCorpo = true;
					prn.setMovimentiCorpoEnabled(true);
					prn.status = boPrimaNota.STATUS_UPDATE;
				}
				SwingUtilities.updateComponentTreeUI(form);
				return;
			}
			prn.status = oldStatus;
		}catch (Exception ex) 
		{ex.printStackTrace();}
		
		
	}

	/**
	 * Value key for a sub-account made of account, customer and supplier ids plus a description.
	 */
	class DatiSottoconto{
		public Integer pcoID;
		public Integer cliID;
		public Integer forID;
		public String  descrizione;

		public DatiSottoconto(){
			this.pcoID = null;
			this.cliID = null;
			this.forID = null;
			this.descrizione = null;
		}

		/**
		 * Two keys are equal when each of the three ids is null on both sides or equal on both;
		 * the description is ignored.
		 */
		@Override
		public boolean equals(Object o){
			if(o instanceof DatiSottoconto){
				DatiSottoconto ds = (DatiSottoconto)o;
				boolean pcoIDEquality 	= false;
				boolean cliIDEquality 	= false;
				boolean forIDEquality 	= false;

				if(this.pcoID == null && ds.pcoID == null)
					pcoIDEquality = true;
				else
					if(this.pcoID != null && ds.pcoID != null)
						pcoIDEquality = this.pcoID.equals(ds.pcoID);

				if(this.cliID == null && ds.cliID == null)
					cliIDEquality = true;
				else
					if(this.cliID != null && ds.cliID != null)
						cliIDEquality = this.cliID.equals(ds.cliID);

				if(this.forID == null && ds.forID == null)
					forIDEquality = true;
				else
					if(this.forID != null && ds.forID != null)
						forIDEquality = this.forID.equals(ds.forID);

				if(pcoIDEquality && cliIDEquality && forIDEquality)
					return true;

				return false;
			}
			else
				return false;
		}

		/**
		 * Joins the three ids as text with "null" for missing ones, so ids 12, null, 7 give
		 * "12null7"; equal keys always build the same string, and triples such as 1,23 and 12,3
		 * only share a hash.
		 */
		@Override
		public int hashCode(){
			String id = "";

			if(this.pcoID != null)
				id = id + String.valueOf(this.pcoID.intValue());
			else
				id = id + "null";

			if(this.cliID != null)
				id = id + String.valueOf(this.cliID.intValue());
			else
				id = id + "null";

			if(this.forID != null)
				id = id + String.valueOf(this.forID.intValue());
			else
				id = id + "null";

			return id.hashCode();
		}

	}
}
