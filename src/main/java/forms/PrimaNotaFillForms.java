/*
 * Copies a loaded accounting entry held by a boPrimaNota into the widgets of its fPrimaNota form:
 * the VAT header and VAT grid, the body grid, the foreign-currency section, and a per-ccnID map of
 * account sides fetched from the server. Each fill method reads prn's RecordValue collections,
 * writes form controls, and then calls back into prn for its checks (VAT and body quadratura,
 * document total) and to set flags such as movimentazioneIva, docInValuta, righecorpo and RA. Both
 * prn and form must therefore be fully built before any fill call. The two grid fillers reset
 * every record's sTipoOperazione to boPrimaNota.NONE as they load it.
 */
package forms;

import com.fc.utility.Helper;
import com.gps.utility.Command;
import com.gps.utility.Configuration;

import combo.OtsCacheComponent;

import data.RecordValue;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

public class PrimaNotaFillForms extends Helper {
	private boPrimaNota prn;
	private fPrimaNota form;
	
	public PrimaNotaFillForms(boPrimaNota prn, fPrimaNota form) {
		this.prn = prn;
		this.form = form;
	}
	
	/**
	 * Header values are copied only when non-null, so a widget keeps whatever it already showed
	 * for a null field; the two checkboxes fall back to false instead. Visibility and the
	 * document-total check run even when the entry has no VAT movement.
	 */
	public void fillMovimentiIva()  {
		prn.movimentazioneIva = prn.isMovimentazioneIva();
		 
		if (prn.movimentazioneIva) {
	        if (prn.rvMovimenti.getFieldValue(prn.rd_movCompetenzaIva).oFieldValue != null)
	            form.sdaCompetenzaIva.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movCompetenzaIva).oFieldValue);
	        if (prn.rvMovimenti.getFieldValue(prn.rd_movProtocolloIva).oFieldValue != null)
	            form.snuProtocolloIva.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movProtocolloIva).oFieldValue);
	        if (prn.rvMovimenti.getFieldValue(prn.rd_movTotaleDocumento).oFieldValue != null)
	            form.snuTotaleDocumento.setValue(prn.rvMovimenti.getFieldValue(prn.rd_movTotaleDocumento).oFieldValue);
	        
	        form.chkDfSent.setSelected(prn.rvMovimenti.getFieldValue(prn.rd_isdfsent).oFieldValue != null
					? ((Boolean)prn.rvMovimenti.getFieldValue(prn.rd_isdfsent).oFieldValue).booleanValue():false);
	        form.chkFate.setSelected(prn.rvMovimenti.getFieldValue(prn.rd_isfate).oFieldValue != null
					? ((Boolean)prn.rvMovimenti.getFieldValue(prn.rd_isfate).oFieldValue).booleanValue():false);

	        form.grdMovimentiIva.Clear();
	        // The row count is the full list size and grid row i always matches record i. A record
	        // skipped for lacking civID leaves its row blank rather than shifting later records
	        // up.
	        form.grdMovimentiIva.tm.setRowCount(prn.rvMovimentiIva.size());
	        for (int i=0; i<prn.rvMovimentiIva.size(); i++) {
	        	RecordValue rv = (RecordValue) prn.rvMovimentiIva.elementAt(i);
	        	rv.sTipoOperazione = boPrimaNota.NONE;
	        	Integer civID = (Integer)rv.getFieldValue(prn.rd_mi_civID).oFieldValue;
	        	if (civID == null)
	        		continue;
	        	Integer civID74 = (Integer)rv.getFieldValue(prn.rd_mi_civID74ter).oFieldValue;
	        	// Combo lookups by key: column 0 holds the code and column 1 the description.
	        	// civID74 may be null and is passed to the lookup unchanged.
	        	String ivaCodice = form.cmbIva.getColumnValueByKey(civID,0);
	        	String ivaCodice74 = form.cmbIva74Ter.getColumnValueByKey(civID74,0);
	        	String ivaDesc = form.cmbIva.getColumnValueByKey(civID,1);
	        	BigDecimal imponibile = (BigDecimal)rv.getFieldValue(prn.rd_mi_mivImponibile).oFieldValue;
	        	BigDecimal iva = (BigDecimal)rv.getFieldValue(prn.rd_mi_mivIva).oFieldValue;
	        	BigDecimal ivaPercIndetraibile = (BigDecimal)rv.getFieldValue(prn.rd_mi_mivIvaIndetraibilePerc).oFieldValue;
	        	BigDecimal ivaIndetraibile = (BigDecimal)rv.getFieldValue(prn.rd_mi_mivIvaIndetraibile).oFieldValue;
	        	BigDecimal ivaTotale = (BigDecimal)rv.getFieldValue(prn.rd_mi_mivTotaleIva).oFieldValue;
	        	
	        	form.grdMovimentiIva.setValueAt(civID, i, prn.col_iva_id);
	        	form.grdMovimentiIva.setValueAt(civID74, i, prn.col_iva74_id);
	        	form.grdMovimentiIva.setValueAt(ivaCodice, i, prn.col_iva_codice);
	        	form.grdMovimentiIva.setValueAt(ivaCodice74, i, prn.col_iva_codice74Ter);
	        	form.grdMovimentiIva.setValueAt(ivaDesc, i, prn.col_iva_desc);
	        	// Every amount is brought to two decimals using the round value inherited from
	        	// Helper, so the grid shows a fixed scale whatever scale was stored.
	        	form.grdMovimentiIva.setValueAt(imponibile.setScale(2,round), i, prn.col_iva_imponibile);
	        	form.grdMovimentiIva.setValueAt(iva.setScale(2,round), i, prn.col_iva_detraibile);
	        	form.grdMovimentiIva.setValueAt(ivaPercIndetraibile.setScale(2,round), i, prn.col_iva_perc_indetraibile);
	        	form.grdMovimentiIva.setValueAt(ivaIndetraibile.setScale(2,round), i, prn.col_iva_indetraibile);
	        	form.grdMovimentiIva.setValueAt(ivaTotale.setScale(2,round), i, prn.col_iva_totale);
	        }      
	        // Runs only after every VAT row is in the grid, because the check works on the filled
	        // data.
	        prn.checkQuadraturaIva(false);
	    }
		prn.setIvaVisible(prn.movimentazioneIva);
		prn.checkTotaleDocumento();
	}
	
	/**
	 * Rebuilds prn.righecorpo and clears RA, then makes two passes over rvMovimentiCorpo. The
	 * first pass only sizes the grid. The second fills the cells and records in righecorpo which
	 * grid row holds each typed line, so prn.checkQuadraturaCorpo sees the complete layout.
	 */
	public void fillMovimentiCorpo() {
		prn.righecorpo = prn.new PosizioniCorpo();
		prn.RA = false;
		form.setSezioneMovimento(prn.isMovimentazioneIva());
        form.grdMovimentiCorpo.table.Clear();
        
        int rowcount = prn.rvMovimentiCorpo.size();
        
        // il numero di righe della griglia tiene conto del numero riga salvato (mcoNumero)
        for (int i=0; i<prn.rvMovimentiCorpo.size(); i++) {
        	RecordValue rv = (RecordValue) prn.rvMovimentiCorpo.elementAt(i);
        	rv.sTipoOperazione = boPrimaNota.NONE;
            // mcoNumero is 1-based, so a stored 5 goes to row 4. A record without it falls back to
            // its list position i.
            int rowIndex = 0;
            if (rv.getFieldValue(prn.rd_mc_mcoNumero).oFieldValue != null) {
            	rowIndex = (Integer)rv.getFieldValue(prn.rd_mc_mcoNumero).oFieldValue;
            	rowIndex--;
            }
            else
            	rowIndex = i;
            
            // The grid must reach the highest stored position. For example, three records numbered
            // 1, 2 and 7 give rowcount 7, leaving rows 2 to 5 empty.
            if (rowIndex+1 > rowcount)
            	rowcount = rowIndex+1;
        }
        
        form.grdMovimentiCorpo.table.tm.setRowCount(rowcount);
        
        for (int i=0; i<prn.rvMovimentiCorpo.size(); i++) {
        	RecordValue rv = (RecordValue) prn.rvMovimentiCorpo.elementAt(i);
        	rv.sTipoOperazione = boPrimaNota.NONE;
            int rowIndex = 0;
            if (rv.getFieldValue(prn.rd_mc_mcoNumero).oFieldValue != null) {
            	rowIndex = (Integer)rv.getFieldValue(prn.rd_mc_mcoNumero).oFieldValue;
            	rowIndex--;
            }
            else
            	rowIndex = i;
            
            // The second pass repeats the same row-index rule as the first, so each record lands
            // inside the grid sized above.
            String tiporigo = (String)rv.getFieldValue(prn.rd_mc_mcoTipoRigo).oFieldValue;
            if (tiporigo != null) {
            	// Each line-type code stores its row in righecorpo; if several records share a
            	// code, the last one wins. "B" and "N" record only the row, "R" also keeps both
            	// amounts through getSafeBigDecimal, and unrecognised codes set nothing.
            	switch (tiporigo) {
            	case "R":
            		prn.righecorpo.rowRitenuta = rowIndex;
            		prn.righecorpo.rigoRitenuta = true;
                    prn.righecorpo.contoDareRitenuta =  prn.getTipoConto(rv) == boPrimaNota.CONTO_DARE;
            		prn.righecorpo.importoDareRitenuta = getSafeBigDecimal(rv.getFieldValue(prn.rd_mc_mcoImportoDare).oFieldValue);
            		prn.righecorpo.importoAvereRitenuta = getSafeBigDecimal(rv.getFieldValue(prn.rd_mc_mcoImportoAvere).oFieldValue);
                    break;
            	case "I":
            		prn.righecorpo.rowImponibile = rowIndex;
            		prn.righecorpo.rigoImponibile = true;
            		prn.righecorpo.contoDareImponibile = prn.getTipoConto(rv) == boPrimaNota.CONTO_DARE;
                    break;
            	case "V":
            		prn.righecorpo.rowIva = rowIndex;
            		prn.righecorpo.rigoIva = true;
            		prn.righecorpo.contoDareIva = prn.getTipoConto(rv) == boPrimaNota.CONTO_DARE;
            		break;
            	case "F":
            		prn.righecorpo.rowFornitore = rowIndex;
            		prn.righecorpo.rigoFornitore = true;
            		prn.righecorpo.contoDareFornitore = prn.getTipoConto(rv) == boPrimaNota.CONTO_DARE;
            		break;
            	case "C":
            		prn.righecorpo.rowCliente = rowIndex;
            		prn.righecorpo.rigoCliente = true;
            		prn.righecorpo.contoDareCliente = prn.getTipoConto(rv) == boPrimaNota.CONTO_DARE;
            		break;
            	case "B":
            		prn.righecorpo.rowBolli = rowIndex;
            		break;
            	case "N":
            		prn.righecorpo.rowNormale = rowIndex;
            		break;
            	        		
            	}
            }else{
            	// This branch runs only when the type is null, so tipoRigoNullo is set for any
            	// record with no line type.
            	String tipoRigo = (String)rv.getFieldValue(prn.rd_mc_mcoTipoRigo).oFieldValue;
            	if(tipoRigo == null){
            		prn.righecorpo.tipoRigoNullo = true;
            	}
            }

            boolean dare;
            Integer pcoID;
            BigDecimal importo;
            // The side is chosen by pcoIDDare alone. A record with no Dare account is treated as
            // Avere, even if pcoIDAvere is also null, in which case pcoID stays null and no
            // account text is written.
            if (rv.getFieldValue(prn.rd_mc_pcoIDDare).oFieldValue != null) {
            	dare = true;
            	pcoID = (Integer)rv.getFieldValue(prn.rd_mc_pcoIDDare).oFieldValue;
            	importo = (BigDecimal)rv.getFieldValue(prn.rd_mc_mcoImportoDare).oFieldValue;
            	
            } else {
            	dare = false;
            	pcoID = (Integer)rv.getFieldValue(prn.rd_mc_pcoIDAvere).oFieldValue;
            	importo = (BigDecimal)rv.getFieldValue(prn.rd_mc_mcoImportoAvere).oFieldValue;
            }

            String descCorpo = (String)rv.getFieldValue(prn.rd_mc_mcoDescrizione).oFieldValue;
            form.grdMovimentiCorpo.table.setValueAt(descCorpo, rowIndex, prn.col_Descrizione);
            form.grdMovimentiCorpo.table.setCellEditable(rowIndex, prn.col_Descrizione);

            Integer cliID = (Integer)rv.getFieldValue(prn.rd_mc_cliID).oFieldValue;
            Integer forID = (Integer)rv.getFieldValue(prn.rd_mc_forID).oFieldValue;
            
            DatiSottoconto ds = new DatiSottoconto();
            ds.pcoID = pcoID;
            ds.cliID = cliID;
            ds.forID = forID;
            

            if (pcoID != null)
            	form.grdMovimentiCorpo.table.setValueAt(form.snuPianoconti.getColumnValueByKey(pcoID, OtsCacheComponent.DESCRIZIONE), rowIndex, prn.col_scDescrizione);

            // Only the side that carries the account is left editable: its account and amount
            // cells are unlocked and the opposite pair is locked. The user therefore cannot enter
            // an amount on both sides of one row.
            if (dare) {
            	if (pcoID != null)
            		form.grdMovimentiCorpo.table.setValueAt(form.snuPianoconti.getColumnValueByKey(pcoID,OtsCacheComponent.MASTROCONTO)+""+form.snuPianoconti.getColumnValueByKey(pcoID,OtsCacheComponent.SOTTOCONTO), rowIndex, prn.col_scDare);
            	form.grdMovimentiCorpo.table.setValueAt(importo, rowIndex, prn.col_Dare);

            	form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, prn.col_scAvere);
            	form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, prn.col_Avere);
            	form.grdMovimentiCorpo.table.setCellEditable(rowIndex, prn.col_scDare);
            	form.grdMovimentiCorpo.table.setCellEditable(rowIndex, prn.col_Dare);
            } else {
            	if (pcoID != null)
            		form.grdMovimentiCorpo.table.setValueAt(form.snuPianoconti.getColumnValueByKey(pcoID,OtsCacheComponent.MASTROCONTO)+""+form.snuPianoconti.getColumnValueByKey(pcoID,OtsCacheComponent.SOTTOCONTO), rowIndex, prn.col_scAvere);
            	form.grdMovimentiCorpo.table.setValueAt(importo, rowIndex, prn.col_Avere);

            	form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, prn.col_scDare);
            	form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, prn.col_Dare);
            	form.grdMovimentiCorpo.table.setCellEditable(rowIndex, prn.col_scAvere);
            	form.grdMovimentiCorpo.table.setCellEditable(rowIndex, prn.col_Avere);
            }
        }

        prn.checkQuadraturaCorpo();
	}
	
	/**
	 * A null or empty ccnID returns early and leaves any previous templateMco untouched. Otherwise
	 * the map is replaced before the server call, so if the call fails (the exception is only
	 * printed) the map stays empty. Each result row maps row[1] to a side taken from row[0]: "A"
	 * means Avere, "D" means Dare, and anything else means unknown. A later row with the same key
	 * overwrites an earlier one.
	 */
	public void fillTemplateMco(Integer ccnID) {
		if (boPrimaNota.isEmpty(ccnID))
			return;
		
		Vector<String[]> result = null;
		prn.templateMco = new Hashtable<>();
		
		try {
			result = (Vector<String[]>)prn.nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "templateMco", ccnID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (result != null) {
			for (String[] row : result) {
				if (row[0].equals("A"))
					prn.templateMco.put(row[1], boPrimaNota.CONTO_AVERE);
				else if (row[0].equals("D"))
					prn.templateMco.put(row[1], boPrimaNota.CONTO_DARE);
				else
					prn.templateMco.put(row[1], boPrimaNota.CONTO_UNKNOWN);
			}
		}
	}
	
	/**
	 * A missing docInValuta value counts as false. When the flag is on, the currency, exchange
	 * rate and foreign-currency total are loaded from the record; when it is off they are cleared
	 * and the document total can be edited again. The checkbox, prn.setDocInValutaEnabled and
	 * prn.docInValuta are all set from the same final value.
	 */
	public void fillDocInValuta() {
		boolean enabled;
		
		Boolean b = false;
		if(prn.rvMovimenti.getFieldValue(prn.rd_docInValuta).oFieldValue != null){
			b = (Boolean)prn.rvMovimenti.getFieldValue(prn.rd_docInValuta).oFieldValue;
		}
		enabled = false;
		if(b != null){
			enabled = b;
		}
		
		if (enabled) {
			
			form.cmbValuta.setValue(prn.rvMovimenti.getFieldValue(prn.rd_valID).oFieldValue);
			
			BigDecimal cambio = (BigDecimal)prn.rvMovimenti.getFieldValue(prn.rd_movCambio).oFieldValue;
			form.snuCambio.setValue(cambio);
			
			BigDecimal valuta = (BigDecimal)prn.rvMovimenti.getFieldValue(prn.rd_movImportoValuta).oFieldValue;
			form.snuTotaleInValuta.setValue(valuta);
			
			// The document total stays the stored one (the foreign amount is the rate times it);
			// it is locked against editing.
			form.snuTotaleDocumento.setEditable(false);
		} else {
			form.cmbValuta.setValue(null);
			form.snuCambio.setValue(null);
			form.snuTotaleInValuta.setValue(null);
			
			form.snuTotaleDocumento.setEditable(true);
		}
		
		form.chkInValuta.setSelected(enabled);
		prn.setDocInValutaEnabled(enabled);
		prn.docInValuta = enabled;
	}
	
	
	/**
	 * Key made of account, client and supplier ids. descrizione is carried along but plays no part
	 * in equals or hashCode.
	 */
	class DatiSottoconto {
		public Integer pcoID = null;
		public Integer cliID = null;
		public Integer forID = null;
		public String descrizione = null;

		@Override
		public boolean equals(Object o) {
			if (o instanceof DatiSottoconto) {
				DatiSottoconto ds = (DatiSottoconto)o;

				boolean pcoIDEquality = false;
				boolean cliIDEquality = false;
				boolean forIDEquality = false;

				// Two null ids count as equal, and a null paired with a non-null id counts as
				// different. All three ids must match for equals to return true.
				if ((pcoID == null) && (ds.pcoID == null))
					pcoIDEquality = true;
				else if ((pcoID != null) && (ds.pcoID != null))
					pcoIDEquality = pcoID.equals(ds.pcoID);

				if ((cliID == null) && (ds.cliID == null))
					cliIDEquality = true;
				else if ((cliID != null) && (ds.cliID != null))
					cliIDEquality = cliID.equals(ds.cliID);

				if ((forID == null) && (ds.forID == null))
					forIDEquality = true;
				else if ((forID != null) && (ds.forID != null))
					forIDEquality = forID.equals(ds.forID);

				if (pcoIDEquality && cliIDEquality && forIDEquality)
					return true;
				else
					return false;
			}

			return false;
		}

		@Override
		public int hashCode() {
			// Builds a string from the three ids, writing "null" for each missing one, so objects
			// that are equal always produce the same text and hash. For example, pcoID 12, cliID
			// null and forID 3 give "12null3".
			String id = "";

			if (pcoID != null)
				id += String.valueOf(pcoID);
			else
				id += "null";

			if (cliID != null)
				id += String.valueOf(cliID);
			else
				id += "null";

			if (forID != null)
				id += String.valueOf(forID);
			else
				id += "null";

			return id.hashCode();
		}
	}
}
