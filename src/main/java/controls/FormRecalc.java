/*
 * Keeps a booking form's dates, nights, unit price, sale amount, markups (ricarichi), fees
 * (diritti), client and supplier commissions and total consistent while the user edits them. The
 * form's fields are wired in through the setters. Each public *Change handler is meant to run when
 * its field changes: it raises the settingValueChanded guard, adjusts the dependent fields and
 * ends in ricalcolaTotali. Dates drive the night count, then importiChanged turns unit price ×
 * nights × people into the sale amount, and ricalcolaTotali derives every amount/percentage pair
 * and the total from it. checkDate is a separate validation pass that reports the first bad date
 * and moves focus to that field.
 */
package controls;

import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;

import engine.Engine;

import forms.boTemplate;
import forms.fMain;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Most field references are tested for null before use, so a form can wire only the fields it
 * shows, but DataChange, checkDate and NottiChange read the start and end date fields directly, so
 * those two must be set before the handlers run.
 */
public class FormRecalc {

	/**
	 * Read as an Integer; it is multiplied into the sale amount only when greater than zero.
	 */
	private GpsNumber snuNumeroPersone;
	private GpsNumber snuNotti;
	private GpsNumber snuImportoUnitario;
	/**
	 * Optional; when it is wired it must hold a date, and the start date may not precede it.
	 */
	private GpsDate praDataVendita;
	private GpsDate praDataEC;
	private GpsDate sdaDatain;
	private GpsDate sdaDataout;
	private GpsNumber snuImportoVendita;
	private GpsNumber snuImportoEsente;
	private GpsNumber snuImportoTotale; //importo totale
	private GpsNumber snuImportoNonCommissionabile;
	private GpsNumber snuPercentualeCommissioniFornitore;
	private GpsNumber snuCommissioniFornitore;
	private GpsNumber snuPercentualeCommissioniCliente;
	private GpsNumber snuCommissioniCliente;
	private GpsNumber snuDiritti;
	private GpsNumber snuTasse;
	private GpsNumber snuDirittiPerc;
	private GpsNumber snuRicarichi;
	private GpsNumber snuRicarichiPerc;

	/**
	 * Supplies the error message text through getResource.
	 */
	private boTemplate bo;

	// evita che i gestori di modifica si richiamino a vicenda mentre si impostano i valori
	private boolean settingValueChanded = false;
	/**
	 * Compared with compareTo rather than equals throughout, so 0 and 0.00000 both count as zero.
	 */
	protected final BigDecimal zero = NumberUtility.ZERO;
	protected final BigDecimal cento = NumberUtility.CENTO;
	/**
	 * Passed as the rounding-mode argument of BigDecimal.divide(divisor, scale, roundingMode),
	 * where 4 is the HALF_UP constant.
	 */
	protected final int round = 4;
	/**
	 * Decimal places kept by every division, so 100 / 3 gives 33.33333.
	 */
	protected final int scale = 5;
	
	//tengo traccia se il motore ha cambiato segno all'importo
	protected boolean negativo;
	
	/**
	 * When true, ricalcolaTotali adds the markup amount to the total.
	 */
	protected boolean servizio74ter = false;
	protected boolean bloccaPercCommissioni = false; // mantiene invariate le percentuali
	protected boolean bloccaValoriCommissioni = false;// mantiene invariati i valori delle commissioni e ricalcola le percentuali
	protected boolean bloccaValoriDirittiRicarichi = true; //blocco i valori di ricarichi e diritti e cambio le percentuali se necessario
	/**
	 * When true, the exempt amount is not subtracted from the sale amount.
	 */
	protected boolean escludiEsente = false;
	/**
	 * Prefix for resource keys, as in tiposervizio + "_DATAIN_BEFORE_VENDITA".
	 */
	protected String tiposervizio;
	
	/**
	 * Milliseconds in one day (86,400,000); long, so multiplying it by a night count is done in
	 * long arithmetic.
	 */
	private long basetime = (24*3600*1000);
	
	/**
	 * The field references are supplied later through the setters.
	 */
	public FormRecalc(boTemplate bo){
		this.bo = bo;
		settingValueChanded = false;
	}

	/**
	 * Fills in missing dates, recomputes the night count and then the amounts. For example, with a
	 * sale date of the 10th and both stay dates empty, start and end both become the 10th and
	 * nights become 0.
	 */
	public void DataChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;
		Date datavendita = praDataVendita != null ? (Date)praDataVendita.getValue() : null;
		Date datain = (Date)sdaDatain.getValue();
		Date dataout = (Date)sdaDataout.getValue();
		// An empty start date defaults to the sale date.
		if(datavendita!= null && datain==null)
			datain = datavendita;
		// An empty end date defaults to the start date, giving a zero-night stay.
		if(datain!=null && dataout==null)
			dataout = datain;
		
		// Reaching this with a null sale date means either no sale-date field is set or it is
		// empty. Only an empty sale-date field shows the error and stops.
		if(datain==null || dataout==null || (datavendita == null && praDataVendita != null)){
			shoMessage(bo.getResource("DATA_ERRATA"));
			settingValueChanded = false;
			return;
		}
		
		// Out-of-order dates leave every field unchanged and show nothing here; checkDate is where
		// those cases are reported.
		if((datavendita != null && datain.before(datavendita)) || dataout.before(datain)){
			settingValueChanded = false;
			return;
		}
		
		// Writing the defaulted dates back happens while the guard is raised, so the date fields'
		// own handlers return at once.
		sdaDatain.setValue(datain);
		sdaDataout.setValue(dataout);
		
		if(snuNotti != null){
			// The days between start and end, as counted by SIU_Date, become the night count.
			Integer numeronotti = new SIU_Date(dataout).getDaysElapsed(datain);
			snuNotti.setValue(numeronotti);
		}

		importiChanged();
		settingValueChanded = false;
	}
	
	/**
	 * Checks run in a fixed order (sale date, EC date, start, end, start against sale date, end
	 * against start) and stop at the first failure, which shows a dialog and focuses the field
	 * found by its label. Equal dates pass because Date.before is strict. Returns true only when
	 * every check passes.
	 */
	public boolean checkDate(Engine eng){
		Date datavendita = praDataVendita != null ? (Date)praDataVendita.getValue() : null;
		Date dataEC = praDataEC != null ? (Date)praDataEC.getValue() : null;
		Date datain = (Date)sdaDatain.getValue();
		Date dataout = (Date)sdaDataout.getValue();
		
		if(datavendita==null && praDataVendita!= null){
			shoMessage(bo.getResource("DATA_ERRATA"));
			eng.Focus(eng.getField(praDataVendita.getLabel()).getFocusOrder());
			return false;
		}
		if(dataEC==null && praDataEC!= null){
			shoMessage(bo.getResource("DATA_ERRATA"));
			eng.Focus(eng.getField(praDataEC.getLabel()).getFocusOrder());
			return false;
		}
		if(datain==null){
			shoMessage(bo.getResource("DATA_ERRATA"));
			eng.Focus(eng.getField(sdaDatain.getLabel()).getFocusOrder());
			return false;
		}
		if(dataout==null){
			shoMessage(bo.getResource("DATA_ERRATA"));
			eng.Focus(eng.getField(sdaDataout.getLabel()).getFocusOrder());
			return false;
		}
		if(praDataVendita!= null && datain.before(datavendita)){
			shoMessage(bo.getResource(tiposervizio+"_DATAIN_BEFORE_VENDITA"));
			eng.Focus(eng.getField(sdaDatain.getLabel()).getFocusOrder());
			return false;
		}
		if(dataout.before(datain)){
			shoMessage("La data di fine deve essere maggiore di quella di inizio");
			shoMessage(bo.getResource(tiposervizio+"_DATAOUT_BEFORE_DATAIN"));
			eng.Focus(eng.getField(sdaDataout.getLabel()).getFocusOrder());
			return false;
		}
		return true;
	}
	
	public void ImportoUnitarioChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		importiChanged();
		settingValueChanded = false;
	}

	/**
	 * Moves the end date to start + nights × one day; for example, a start at midnight on the 1st
	 * with 3 nights gives an end at midnight on the 4th. The sale amount is then recomputed
	 * because nights are a factor in it.
	 */
	public void NottiChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		// Requires both the nights value and the start date. Without either, nothing is changed.
		Integer numeronotti = (Integer)snuNotti.getValue();
		if(numeronotti == null || sdaDatain.getValue() == null){
			settingValueChanded = false;
			return;
		}
		long mills = ((Date)sdaDatain.getValue()).getTime();
		mills += numeronotti.intValue()*basetime;
		// A fresh Date whose time is then overwritten.
		Date newdata = new Date();
		newdata.setTime(mills);
		sdaDataout.setValue(newdata);
		importiChanged();
		settingValueChanded = false;
	}

	/**
	 * People are a factor of the sale amount, so the sale amount and totals are recomputed.
	 */
	public void NumeroPersoneChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		importiChanged();
		settingValueChanded = false;
	}

	/**
	 * Taxes only reduce the commission base, so only ricalcolaTotali runs.
	 */
	public void ImportoTasseChange(){
		if(settingValueChanded)return;
		settingValueChanded = true;
		
		ricalcolaTotali();
		settingValueChanded = false;
	}
	
	/**
	 * Sale amount = unit price × nights × people, where a factor of zero or less is skipped rather
	 * than multiplied in: 50 with 3 nights and 2 people gives 300, and 50 with 0 nights and 2
	 * people gives 100. A zero unit price sets the sale amount to zero. It does not raise the
	 * guard itself, so callers hold it while it runs.
	 */
	private void importiChanged(){
		BigDecimal importounitario = BigDecimal.ZERO;
		if(snuImportoUnitario != null && snuImportoUnitario.getValue() != null)
			importounitario = (BigDecimal)snuImportoUnitario.getValue();

		Integer numeronotti = 0;
		if(snuNotti != null && snuNotti.getValue() != null)
			numeronotti = (Integer)snuNotti.getValue();

		Integer passeggeri = 0;
		if(snuNumeroPersone != null && snuNumeroPersone.getValue() != null)
			passeggeri = (Integer)snuNumeroPersone.getValue();

		if(importounitario.compareTo(zero) != 0){
			BigDecimal importoTotale = importounitario;

			if(numeronotti != null && numeronotti.intValue() > 0){
				importoTotale = importoTotale.multiply(new BigDecimal(numeronotti));
			}

			if(passeggeri != null && passeggeri.intValue() > 0){
				importoTotale = importoTotale.multiply(new BigDecimal(passeggeri));
			}

			snuImportoVendita.setValue(importoTotale);
		}else{
			if(snuImportoVendita != null)
				snuImportoVendita.setValue(zero);
		}

		ricalcolaTotali();
	}

	/**
	 * The reverse of importiChanged: unit price = sale / nights / people, each step rounded to 5
	 * decimals. For example, 300 / 3 / 2 = 50.00000. A zero sale amount sets the unit
	 * price to zero.
	 */
	public void ImportoVenditaChange(){
		if(settingValueChanded)return;
		settingValueChanded = true;

		BigDecimal importoVendita = BigDecimal.ZERO;
		if(snuImportoVendita != null && snuImportoVendita.getValue() != null)
			importoVendita = (BigDecimal)snuImportoVendita.getValue();

		Integer numeronotti = 0;
		if(snuNotti != null && snuNotti.getValue() != null)
			numeronotti = (Integer)snuNotti.getValue();

		Integer passeggeri = 0;
		if(snuNumeroPersone != null && snuNumeroPersone.getValue() != null)
			passeggeri = (Integer)snuNumeroPersone.getValue();

		if(snuImportoUnitario != null){
			// compareTo returns only -1, 0 or 1, so != 0 means positive or negative.
			if(importoVendita.compareTo(zero)!=0){
				BigDecimal importoUnitario = importoVendita;

				if(numeronotti != null && numeronotti.intValue() > 0){
					importoUnitario = importoUnitario.divide(new BigDecimal(numeronotti),scale,round);
				}
				if(passeggeri != null && passeggeri.intValue() > 0){
					importoUnitario = importoUnitario.divide(new BigDecimal(passeggeri),scale,round);
				}
				snuImportoUnitario.setValue(importoUnitario);
			}else
				snuImportoUnitario.setValue(zero);
		}

		ricalcolaTotali();
		settingValueChanded = false;
	}


	/**
	 * Zeroing the supplier percentage makes the entered amount the source: in every mode
	 * ricalcolaTotali then derives the percentage from a non-zero amount.
	 */
	public void CommissioniFornitoreChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;
		
		if(snuPercentualeCommissioniFornitore != null)
            snuPercentualeCommissioniFornitore.setValue(zero);

		ricalcolaTotali();
		settingValueChanded = false;
	}

	/**
	 * Zeroing the supplier amount makes the percentage the source: in every mode ricalcolaTotali
	 * then computes the amount from the percentage.
	 */
	public void PercentualeCommissioniFornitoreChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;
		
			snuCommissioniFornitore.setValue(zero);
		
        ricalcolaTotali();
		settingValueChanded = false;
	}
	
	/**
	 * Same pairing as the commissions: the percentage becomes the source and the fee amount is
	 * recomputed from it.
	 */
	public void DirittiPercChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		snuDiritti.setValue(zero);

		ricalcolaTotali();
		settingValueChanded = false;
	}

	/**
	 * Zeroing the fee percentage lets ricalcolaTotali derive it from the entered fee amount.
	 */
	public void DirittiChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		snuDirittiPerc.setValue(zero);

		ricalcolaTotali();
		settingValueChanded = false;
	}
	
	/**
	 * Zeroing the markup amount makes the percentage the source for the recalculation.
	 */
	public void RicarichiPercChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		snuRicarichi.setValue(zero);

		ricalcolaTotali();
		settingValueChanded = false;
	}

	/**
	 * Zeroing the markup percentage makes the entered amount the source.
	 */
	public void RicarichiChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

		snuRicarichiPerc.setValue(zero);

		ricalcolaTotali();
		settingValueChanded = false;
	}

	/**
	 * Zeroing the client amount makes ricalcolaTotali compute it from the percentage.
	 */
	public void PercentualeCommissioniClienteChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

			snuCommissioniCliente.setValue(zero);
		
		ricalcolaTotali();
		settingValueChanded = false;
	}

	/**
	 * Zeroing the client percentage makes ricalcolaTotali derive it from the entered amount.
	 */
	public void CommissioniClienteChange() {
		if(settingValueChanded)return;
		settingValueChanded = true;

			if(snuPercentualeCommissioniCliente != null)
				snuPercentualeCommissioniCliente.setValue(zero);
		
		ricalcolaTotali();
		settingValueChanded = false;
	}

	/**
	 * Does nothing without a sale amount. The base is the sale amount minus a positive exempt
	 * amount. A zero base zeroes the total and both commissions and stops before any division.
	 * Otherwise it fills each amount/percentage pair: markups and fees are measured against the
	 * base, commissions against the base minus taxes and the non-commissionable amount. The total
	 * is the base minus the client commission, plus the markup for a 74ter service; the supplier
	 * commission and fees are written to their fields but do not enter the total.
	 */
	private void ricalcolaTotali(){
		BigDecimal importo = zero;
		BigDecimal esente = zero;
		BigDecimal commissione = zero;
		BigDecimal commissioneForn = zero;
		BigDecimal diritto = zero;
		BigDecimal ricarico = zero;
		BigDecimal tasse = zero;

		if(snuImportoVendita == null || snuImportoVendita.getValue() == null)
			return;

		if(snuTasse != null && snuTasse.getValue() != null)
			tasse = (BigDecimal)snuTasse.getValue();

		importo = (BigDecimal)snuImportoVendita.getValue();

		// compareTo == 1 admits only a positive exempt amount; zero or negative values leave
		// esente at zero.
		if(getSnuImportoEsente() != null && getSnuImportoEsente().getValue() != null && ((BigDecimal)getSnuImportoEsente().getValue()).compareTo(zero) == 1 && !escludiEsente){
			esente = (BigDecimal)getSnuImportoEsente().getValue();
		}

		//Recupero l'importo commissionabile sottraendo l'importo esente all'importo di vendita
		importo = importo.subtract(esente);

		if((importo == null || importo.compareTo(zero) == 0)){
			if(snuImportoTotale != null)
				snuImportoTotale.setValue(zero);
			if(snuCommissioniCliente != null)
				snuCommissioniCliente.setValue(zero);
			if(snuCommissioniFornitore != null)
				snuCommissioniFornitore.setValue(zero);
			return;
		}

		// With base 200, a markup of 10 gives 10 / 200 = 0.05000 × 100 = 5.00000 percent; with
		// markup 0 and 5 percent it gives 200 × 5 / 100 = 10.00000.
		if(snuRicarichiPerc != null && snuRicarichi != null){

			BigDecimal percRicarico = (BigDecimal)snuRicarichiPerc.getValue();
			ricarico = (BigDecimal)snuRicarichi.getValue();
			// When the flag is true a non-zero amount wins and the percentage follows; when false
			// a non-zero percentage wins and the amount follows.
			if(bloccaValoriDirittiRicarichi==true){
				if(ricarico!=null&& ricarico.compareTo(zero)!=0){
					percRicarico = ricarico.divide(importo,scale,round).multiply(cento);
				}else{
					ricarico = importo.multiply(percRicarico).divide(cento,scale,round);
				}
			}else{
				if(percRicarico!=null&& percRicarico.compareTo(zero)!=0){
					ricarico = importo.multiply(percRicarico).divide(cento,scale,round);
				}else{
					percRicarico = ricarico.divide(importo,scale,round).multiply(cento);
				}
			}
			snuRicarichi.setValue(ricarico);
			snuRicarichiPerc.setValue(percRicarico);
		}


		if(snuPercentualeCommissioniCliente != null && snuCommissioniCliente != null){
			BigDecimal percCommissione = (BigDecimal)snuPercentualeCommissioniCliente.getValue();

			BigDecimal importoNonCommissionabile = zero;
			if(snuImportoNonCommissionabile != null)
				importoNonCommissionabile = (BigDecimal)snuImportoNonCommissionabile.getValue();

			// Commission base example: base 1000, taxes 100 and non-commissionable 50 give 850, so
			// a 10 percent commission is 85.00000.
			BigDecimal importoCommissionabile = importo.subtract(tasse);
			if(importoNonCommissionabile != null){
				importoCommissionabile = importo.subtract(tasse).subtract(importoNonCommissionabile);
			}


			// A zero commission base zeroes both values instead of dividing by zero.
			if(importoCommissionabile.compareTo(zero) == 0){
				commissione = zero;
				percCommissione = zero;
			}else{
				commissione = (BigDecimal)snuCommissioniCliente.getValue();
				// bloccaValoriCommissioni is tested first, so it wins when both lock flags are
				// true; the bloccaPercCommissioni branch and the default branch run the same
				// steps, letting a non-zero percentage drive the amount.
				if(bloccaValoriCommissioni==true){
					if(commissione!=null&& commissione.compareTo(zero)!=0){
						percCommissione = commissione.divide(importoCommissionabile,scale,round).multiply(cento);
					}else{
						commissione = importoCommissionabile.multiply(percCommissione).divide(cento,scale,round);
					}
				}
				else if (bloccaPercCommissioni==true){
					if(percCommissione!=null&& percCommissione.compareTo(zero)!=0){
						commissione = importoCommissionabile.multiply(percCommissione).divide(cento,scale,round);
					}else{
						percCommissione = commissione.divide(importoCommissionabile,scale,round).multiply(cento);
					}
				}
				else {
					if(percCommissione!=null&& percCommissione.compareTo(zero)!=0){
						commissione = importoCommissionabile.multiply(percCommissione).divide(cento,scale,round);
					}else{
						percCommissione = commissione.divide(importoCommissionabile,scale,round).multiply(cento);
					}
				}
			}

			snuCommissioniCliente.setValue(commissione);
			snuPercentualeCommissioniCliente.setValue(percCommissione);
		}

		if(snuPercentualeCommissioniFornitore != null && snuCommissioniFornitore != null){
			BigDecimal percCommissioneForn = (BigDecimal)snuPercentualeCommissioniFornitore.getValue();


			BigDecimal importoNonCommissionabile = zero;
			if(snuImportoNonCommissionabile != null)
				importoNonCommissionabile = (BigDecimal)snuImportoNonCommissionabile.getValue();

			BigDecimal importoCommissionabile = importo.subtract(tasse);
			if(importoNonCommissionabile != null){
				importoCommissionabile = importo.subtract(tasse).subtract(importoNonCommissionabile);
			}

			// Read before the zero-base test so the mode branches below can use the stored amount.
			commissioneForn = (BigDecimal)snuCommissioniFornitore.getValue();
			
			if(importoCommissionabile.compareTo(zero) == 0){
				commissioneForn = zero;
				percCommissioneForn = zero;
			}else if(bloccaValoriCommissioni==true){
				if(commissioneForn!=null&& commissioneForn.compareTo(zero)!=0){
					percCommissioneForn = commissioneForn.divide(importoCommissionabile,scale,round).multiply(cento);
				}else{
					commissioneForn = importoCommissionabile.multiply(percCommissioneForn).divide(cento,scale,round);
				}
			}
			else if (bloccaPercCommissioni==true){
				if(percCommissioneForn!=null&& percCommissioneForn.compareTo(zero)!=0){
					commissioneForn = importoCommissionabile.multiply(percCommissioneForn).divide(cento,scale,round);
				}else{
					percCommissioneForn = commissioneForn.divide(importoCommissionabile,scale,round).multiply(cento);
				}
			}
			else {
				if(percCommissioneForn!=null&& percCommissioneForn.compareTo(zero)!=0){
					commissioneForn = importoCommissionabile.multiply(percCommissioneForn).divide(cento,scale,round);
				}else{
					percCommissioneForn = commissioneForn.divide(importoCommissionabile,scale,round).multiply(cento);
				}
			}

			snuCommissioniFornitore.setValue(commissioneForn);
			snuPercentualeCommissioniFornitore.setValue(percCommissioneForn);
		}


		// Fees follow the same amount-or-percentage rule as markups, measured against the same
		// base.
		if(snuDirittiPerc != null && snuDiritti != null){

			BigDecimal percDiritto = (BigDecimal)snuDirittiPerc.getValue();
			diritto = (BigDecimal)snuDiritti.getValue();
			if(bloccaValoriDirittiRicarichi==true){
				if(diritto!=null&& diritto.compareTo(zero)!=0){
					percDiritto = diritto.divide(importo,scale,round).multiply(cento);
				}else{
					diritto = importo.multiply(percDiritto).divide(cento,scale,round);
				}
			}else{
				if(percDiritto!=null&& percDiritto.compareTo(zero)!=0){
					diritto = importo.multiply(percDiritto).divide(cento,scale,round);
				}else{
					percDiritto = diritto.divide(importo,scale,round).multiply(cento);
				}
			}
			snuDiritti.setValue(diritto);
			snuDirittiPerc.setValue(percDiritto);
		}

		// Example: base 1000, client commission 85 and markup 10 on a 74ter service give 1000 − 85
		// + 10 = 925.
		if(snuImportoTotale != null){
			BigDecimal totser = importo.subtract(commissione);
			if(isServizio74ter())
				totser = totser.add(ricarico);
			snuImportoTotale.setValue(totser);
		}

	}

	public GpsNumber getSnuNumeroPersone() {
		return snuNumeroPersone;
	}

	public void setSnuNumeroPersone(GpsNumber snuNumeroPersone) {
		this.snuNumeroPersone = snuNumeroPersone;
	}

	public GpsNumber getSnuNotti() {
		return snuNotti;
	}

	public void setSnuNotti(GpsNumber snuNotti) {
		this.snuNotti = snuNotti;
	}

	public GpsNumber getSnuImportoUnitario() {
		return snuImportoUnitario;
	}

	public void setSnuImportoUnitario(GpsNumber snuImportoUnitario) {
		this.snuImportoUnitario = snuImportoUnitario;
	}

	public GpsDate getSdaDatain() {
		return sdaDatain;
	}

	public void setSdaDatain(GpsDate sdaDatain) {
		this.sdaDatain = sdaDatain;
	}

	public GpsDate getSdaDataout() {
		return sdaDataout;
	}

	public void setSdaDataout(GpsDate sdaDataout) {
		this.sdaDataout = sdaDataout;
	}

	public GpsNumber getSnuImportoVendita() {
		return snuImportoVendita;
	}

	public void setSnuImportoVendita(GpsNumber snuImportoVendita) {
		this.snuImportoVendita = snuImportoVendita;
	}

	public GpsNumber getSnuPercentualeCommissioniFornitore() {
		return snuPercentualeCommissioniFornitore;
	}

	public void setSnuPercentualeCommissioniFornitore(
			GpsNumber snuPercentualeCommissioniFornitore) {
		this.snuPercentualeCommissioniFornitore = snuPercentualeCommissioniFornitore;
	}

	public GpsNumber getSnuCommissioniFornitore() {
		return snuCommissioniFornitore;
	}

	public void setSnuCommissioniFornitore(GpsNumber snuCommissioniFornitore) {
		this.snuCommissioniFornitore = snuCommissioniFornitore;
	}

	public GpsNumber getSnuPercentualeCommissioniCliente() {
		return snuPercentualeCommissioniCliente;
	}

	public void setSnuPercentualeCommissioniCliente(
			GpsNumber snuPercentualeCommissioniCliente) {
		this.snuPercentualeCommissioniCliente = snuPercentualeCommissioniCliente;
	}

	public GpsNumber getSnuCommissioniCliente() {
		return snuCommissioniCliente;
	}

	public void setSnuCommissioniCliente(GpsNumber snuCommissioniCliente) {
		this.snuCommissioniCliente = snuCommissioniCliente;
	}

	public GpsNumber getSnuDiritti() {
		return snuDiritti;
	}

	public void setSnuDiritti(GpsNumber snuDiritti) {
		this.snuDiritti = snuDiritti;
	}

	public GpsNumber getSnuDirittiPerc() {
		return snuDirittiPerc;
	}

	public void setSnuDirittiPerc(GpsNumber snuDirittiPerc) {
		this.snuDirittiPerc = snuDirittiPerc;
	}

	public GpsNumber getSnuRicarichi() {
		return snuRicarichi;
	}

	public void setSnuRicarichi(GpsNumber snuRicarichi) {
		this.snuRicarichi = snuRicarichi;
	}

	public GpsNumber getSnuRicarichiPerc() {
		return snuRicarichiPerc;
	}

	public void setSnuRicarichiPerc(GpsNumber snuRicarichiPerc) {
		this.snuRicarichiPerc = snuRicarichiPerc;
	}

	public GpsDate getPraDataVendita() {
		return praDataVendita;
	}

	public void setPraDataVendita(GpsDate praDataVendita) {
		this.praDataVendita = praDataVendita;
	}

	/**
	 * Shows a modal error dialog over the main frame; the call returns only after the user closes
	 * it.
	 */
	private void shoMessage(String message){
		JOptionPane.showMessageDialog(fMain.frame, message, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	}

	public GpsNumber getSnuImportoTotale() {
		return snuImportoTotale;
	}

	public void setSnuImportoTotale(GpsNumber snuImportoTotale) {
		this.snuImportoTotale = snuImportoTotale;
	}

	public boolean isNegativo() {
		return negativo;
	}
	
	/**
	 * Turning the flag on flips a positive unit price negative (50 becomes −50, so 3 nights and 2
	 * people give −300), then recomputes the sale amount and totals. Turning it off does not
	 * restore the sign. The recalculation does nothing while another handler holds the guard.
	 */
	public void setNegativo(boolean negativo) {
		this.negativo = negativo;
		if(negativo && snuImportoUnitario != null && snuImportoUnitario.getValueAsBigDecimal() != null && snuImportoUnitario.getValueAsBigDecimal().compareTo(zero) == 1){
			snuImportoUnitario.setValue(snuImportoUnitario.getValueAsBigDecimal().multiply(BigDecimal.valueOf(-1)));
		}
		ImportoUnitarioChange();
	}

	public boolean isBloccaValoriCommissioni() {
		return bloccaValoriCommissioni;
	}

	public boolean isBloccaPercCommissioni() {
		return bloccaPercCommissioni;
	}

	/**
	 * If bloccaValoriCommissioni is also true, that flag still takes precedence in
	 * ricalcolaTotali.
	 */
	public void BloccaPercCommissioni(boolean bloccaPercCommissioni) {
		this.bloccaPercCommissioni = bloccaPercCommissioni;
	}
	
	public void BloccaValoriCommissioni(boolean bloccaValoriCommissioni) {
		this.bloccaValoriCommissioni = bloccaValoriCommissioni;
	}

	public boolean isBloccaValoriDirittiRicarichi() {
		return bloccaValoriDirittiRicarichi;
	}

	/**
	 * Governs both markups and fees; it starts out true.
	 */
	public void BloccaValoriDirittiRicarichi(boolean bloccaValoriDirittiRicarichi) {
		this.bloccaValoriDirittiRicarichi = bloccaValoriDirittiRicarichi;
	}

	public boolean isServizio74ter() {
		return servizio74ter;
	}

	public void setServizio74ter(boolean servizio74ter) {
		this.servizio74ter = servizio74ter;
	}

	public String getTiposervizio() {
		return tiposervizio;
	}

	public void setTiposervizio(String tiposervizio) {
		this.tiposervizio = tiposervizio;
	}

	public GpsDate getPraDataEC() {
		return praDataEC;
	}

	public void setPraDataEC(GpsDate praDataEC) {
		this.praDataEC = praDataEC;
	}

	public GpsNumber getSnuImportoNonCommissionabile() {
		return snuImportoNonCommissionabile;
	}

	public void setSnuImportoNonCommissionabile(GpsNumber snuImportoNonCommissionabile) {
		this.snuImportoNonCommissionabile = snuImportoNonCommissionabile;
	}

	public void setSnuImportoEsente(GpsNumber snuImportoEsente) {
		this.snuImportoEsente = snuImportoEsente;
	}

	public GpsNumber getSnuImportoEsente() {
		return snuImportoEsente;
	}

	public void setSnuTasse(GpsNumber snuTasse) {
		this.snuTasse = snuTasse;
	}

	public GpsNumber getSnuTasse() {
		return snuTasse;
	}

	/**
	 * Locks commission percentages, then rebuilds the unit price from the sale amount and
	 * recomputes the totals. The lock stays on after the call.
	 */
	public void forzaRicalcolo(){
		BloccaPercCommissioni(true);
		ImportoVenditaChange();
	}

	/**
	 * Takes effect at the next recalculation; the fields are not recomputed here.
	 */
	public void setEscludiEsente(boolean escludiEsente) {
		this.escludiEsente = escludiEsente;
	}

	public boolean isEscludiEsente() {
		return escludiEsente;
	}
	
	
}
