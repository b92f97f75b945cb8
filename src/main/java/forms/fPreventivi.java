/*
 * Builds the quote (preventivo) entry screen as an 800x600 panel with absolute positioning, and
 * hands its behaviour to a boPreventivi instance held in boLogic. The constructor creates the
 * sub-panels, places every control through jbInit and the getPnl builders, then binds the hotel,
 * quota, rental and trip controls to the four recalculation objects of boLogic, and only then
 * signals that initialisation is finished. A band of common fields stays at the top, while the
 * trip, hotel, rental and conversion panels share the region below it and all start hidden. The
 * commission controls are the same instances in three calculators, so one value feeds hotel,
 * rental and trip recalculation alike. applyResources fills label and button texts from numbered
 * resources.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsEnum;
import controls.OtsTextArea;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import table.TableData;

/**
 * <p>Description:
 *  Preventivi e Conversione => Preventivi
 * Viaggi (Tecnica con voci di conto economico, se stornato voci in negativo, se system inserito da codice): <br><br>
 *  STD, COMM, CCPD, NAV, EXPE (oppure CC74))<br><br>
 *  Hotel (Tecnica generica con voci di conto economico ma qui identificata come servizio HTL)<br><br>
 *  Nolo (Tecnica generica con voci di conto economico ma qui identificata come servizio NOL) <br><br>
 * </p>
 */

public class fPreventivi extends GpsPanel {
    /**
     * Fixed serial id: getPnl builders return these GpsPanel objects as JPanel, so the class is a
     * Swing JPanel and therefore Serializable; keeping the value stable keeps serialised forms
     * compatible.
     */
    private static final long serialVersionUID = -7266532652005456053L;
    /**
     * Gestione logica form
     */
    boPreventivi boLogic;
    /** Finestra di dialogo Titolo */
    GpsHeader titleBar = new GpsHeader();

    // START DEFINIZIONE VARIABILI DINAMICHE

    GpsPanel pnlStandard;
    /**
     * Container for the trip view: it hosts pnlCommCC74 on top, pnlQuoteCC74 beneath it and its
     * own diritti row at the bottom, and it starts hidden.
     */
    GpsPanel pnlViaggi;
    /**
     * Trip header block (dates, itineraries, description, passenger counts); it gets its bounds
     * and border from jbInit, not from its builder.
     */
    GpsPanel pnlCommCC74;
    /**
     * Quota editor block (quota combo, amounts, grid); like pnlCommCC74, it is sized and bordered
     * by jbInit after its builder runs.
     */
    GpsPanel pnlQuoteCC74;
    /**
     * Hotel detail panel, placed in the same area below the header as the trip, rental and
     * conversion panels and hidden at start.
     */
    GpsPanel pnlHotel;
    /**
     * Rental detail panel, sharing the region under the header with the other detail panels and
     * hidden at start.
     */
    GpsPanel pnlNoleggi;
    /**
     * Conversion panel that holds payment, booking-type and statistic codes plus the commission
     * controls shared by three calculators.
     */
    GpsPanel pnlConvPratica;

    // START DEFINIZIONE VARIABILI COMUNI
    /** Number Codice Statistico */
    GpsNumber snuCodiceStatistico = new GpsNumber();
    /** Number Codice Studi Settore */
    GpsNumber snuCodiceStudiSettore = new GpsNumber();
    /** Number Tipo Prenotazione */
    GpsNumber snuTipoPrenotaz = new GpsNumber();
    /** Label Condizioni Pagamento */
    GpsLabel lblCondizioniPagamento = new GpsLabel();
    /** ComboData Condizioni Pagamento */
    ComboData cmbCondizioniPagamento = new ComboData();
    /** Button nuovo Condizioni Pagamento */
    OtsButton btnNuovoCondizioniPagamento = new OtsButton();
    /** Label Tipo Prenotazione */
    GpsLabel lblTipoPrenotaz = new GpsLabel();
    /** ComboData Tipo Prenotazione */
    ComboData cmbTipoPrenotaz = new ComboData();
    /** Button nuovo Tipo Prenotazione */
    OtsButton btnNuovoTipoPrenotaz = new OtsButton();
    /** Label Codice Statistico */
    GpsLabel lblCodiceStatistico = new GpsLabel();
    /** ComboData Codice Statistico */
    ComboData cmbCodiceStatistico = new ComboData();
    /** Button nuovo Codice Statistico */
    OtsButton btnNuovoCodiceStatistico = new OtsButton();
    /** Label Codice Studisettore */
    GpsLabel lblCodStudisettore = new GpsLabel();
    /** ComboData Codice Studisettore */
    ComboData cmbCodiceStudiSettore = new ComboData();
    /** Button nuovo Codice Studisettore */
    OtsButton btnNuovoStudioSettore = new OtsButton();
    /** Label Commissione Fornitore (%) */
    GpsLabel lblCommissioneFornitorePerc = new GpsLabel();
    /** Percentuale Commissioni Fornitore */
    GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
    /** Label Commissione Fornitore */
    GpsLabel lblCommissioneFornitore = new GpsLabel();
    /** Number Commissioni Fornitore */
    GpsNumber snuCommissioniFornitore = new GpsNumber();
    /** Label Commissione Cliente (%) */
    GpsLabel lblCommissioneClientePerc = new GpsLabel();
    /** Percentuale Commissioni Cliente */
    GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
    /** Label Commissione Cliente */
    GpsLabel lblCommissioneCliente = new GpsLabel();
    /** Number Commissioni Cliente */
    GpsNumber snuCommissioniCliente = new GpsNumber();
    /** Label Fattura */
    GpsLabel lblFattura = new GpsLabel();
    /** Label Solo prenotazione */
    GpsLabel lblSoloPrenotazione = new GpsLabel();
    /** Flag Fatture */
    OtsCheckBox chkFattura = new OtsCheckBox();
    /** Flag Solo Prenotazione */
    OtsCheckBox chkSoloPrenotazione = new OtsCheckBox();

    /** DB Anno */
    GpsText stxAnno = new GpsText();
    /** DB Filiale */
    GpsNumber snuFiliale = new GpsNumber();
    /** DB Codice Operatore */
    GpsText stxCodiceOperatore = new GpsText();
    /** DB Tipo Pratica */
    GpsText stxTipoPratica = new GpsText();
    /** DB Provv Def */
    OtsEnum stxProvvDef = new OtsEnum();
    /** DB Doc. Ricezione/Consegna */
    OtsEnum stxDocRicCons = new OtsEnum();
    /** DB Provv Sel/Std */
    OtsEnum stxECTO = new OtsEnum();
    /** DB Data EC */
    GpsDate sdaDataEC = new GpsDate();
    /** DB Numero Preventivo */
    OtsCode scoNPratica = new OtsCode();
    /** DB Id Servizio */
    GpsNumber snuIdServizio = new GpsNumber();
    /** DB Id Preventivo */
    GpsNumber snuIdPratica = new GpsNumber();
    /** DB Id Tipo Servizio */
    GpsNumber snuIdTipoServizio = new GpsNumber();
    /** DB Id Fornitore */
    GpsNumber snuIdFornitore = new GpsNumber();
    /** DB Id Cliente */
    GpsNumber snuIdCliente = new GpsNumber();
    /** Percentuale Diritti */
    GpsNumber snuDirittiPerc = new GpsNumber();
    /** Numeric per diritti generico */
    GpsNumber snuDiritti = new GpsNumber();
    /** Numeric Percentuale Ricarichi */
    GpsNumber snuRicarichiPerc = new GpsNumber();
    /** Numeric per ricarichi generico */
    GpsNumber snuRicarichi = new GpsNumber();
    /** Label NPratica : */
    GpsLabel lblNPratica = new GpsLabel();
    /** Label Data Vendita */
    GpsLabel lblDataVendita = new GpsLabel();
    /** Data Vendita */
    GpsDate sdaDataVendita = new GpsDate();
    /** Label Data Scadenza Preventivo */
    GpsLabel lblDataScadenza = new GpsLabel();
    /** Data Scadenza Preventivo */
    GpsDate sdaDataScadenza = new GpsDate();
    /** Label Cliente */
    GpsLabel lblCliente = new GpsLabel();
    /** ComboData Cliente */
    ComboData cmbCliente = new ComboData();
    /** Button nuovo cliente */
    OtsButton btnNuovoCliente = new OtsButton();
    /** Label Fornitore */
    GpsLabel lblFornitore = new GpsLabel();
    /** ComboData Fornitore */
    ComboData cmbFornitore = new ComboData();
    /** Button nuovo Fornitore */
    OtsButton btnNuovoFornitore = new OtsButton();
    /** Label prada_descr */
    GpsLabel lblPraDescrizione = new GpsLabel();
    /** Text Pratica Descrizione */
    GpsText stxPraDescrizione = new GpsText();
    /** Label  Servizio */
    GpsLabel lblServizio = new GpsLabel();
    /** ComboData Tipo Servizio */
    ComboData cmbTipoServizio = new ComboData();

    // START DEFINIZIONE VARIABILI HOTEL
    /** DB Id Servizio Hotel */
    GpsNumber snuHIdServizio = new GpsNumber();
    /** Label Passeggero : */
    GpsLabel lblHPasseggero = new GpsLabel();
    /** ComboData Passeggeri */
    ComboData cmbHPasseggero = new ComboData();
    /** Label Data In: */
    GpsLabel lblHDatain = new GpsLabel();
    /** Data In: */
    GpsDate sdaHDatain = new GpsDate();
    /** Label Data Out: */
    GpsLabel lblHDataout = new GpsLabel();
    /** Data Out: */
    GpsDate sdaHDataout = new GpsDate();
    /** Label Hotel: */
    GpsLabel lblHotel = new GpsLabel();
    /** Hotel */
    GpsText stxHotel = new GpsText();
    /** Label Tipo Camera: */
    GpsLabel lblHTipoCamera = new GpsLabel();
    /** ComboData Tipo Camera */
    ComboData cmbHTipoCamera = new ComboData();
    /** Button Nuovo Tipo Camera */
    OtsButton btnHNuovoTipoCamera = new OtsButton();
    /** Label Trattamento: */
    GpsLabel lblHTrattamento = new GpsLabel();
    /** ComboData Trattamento */
    ComboData cmbHTrattamento = new ComboData();
    /** Button Nuovo Trattamento */
    OtsButton btnHNuovoTrattamento = new OtsButton();
    /** Label Importo a notte: */
    GpsLabel lblHImportoNotte = new GpsLabel();
    /** Importo a notte: */
    GpsNumber snuHImportoNotte = new GpsNumber();
    /** Label Notti: */
    GpsLabel lblHNotti = new GpsLabel();
    /** Notti: */
    GpsNumber snuHNotti = new GpsNumber();
    /** Label Num: */
    GpsLabel lblHNum = new GpsLabel();
    /** Numero Persone: */
    GpsNumber snuHNumeroPersone = new GpsNumber();
    /** Label Totale Notti: */
    GpsLabel lblHTotaleNotti = new GpsLabel();
    /** Numeric totale notti */
    GpsNumber snuHTotaleNotti = new GpsNumber();
    /** Label Note: */
    GpsLabel lblHNote = new GpsLabel();
    /** Note: */
    GpsText stxHNote = new GpsText();
    /** Label Diritti: HTL */
    GpsLabel lblHDiritti = new GpsLabel();
    /** Percentuale Diritti HTL */
    GpsNumber snuHDirittiPerc = new GpsNumber();
    /** Label Percentuale Diritti: */
    GpsLabel lblHDirittiPerc = new GpsLabel();
    /** Diritti HTL */
    GpsNumber snuHDiritti = new GpsNumber();
    /** Label Ricarichi: */
    GpsLabel lblHRicarichi = new GpsLabel();
    /** Percentuale Ricarichi */
    GpsNumber snuHRicarichiPerc = new GpsNumber();
    /** Label Percentuale Ricarichi: */
    GpsLabel lblHRicarichiPerc = new GpsLabel();
    /** Ricarichi HTL */
    GpsNumber snuHRicarichi = new GpsNumber();

    // START DEFINIZIONE VARIABILI NOLEGGI
    /** Label Data Ritiro: */
    GpsLabel lblDataRitiro = new GpsLabel();
    /** Label Luogo Ritiro: */
    GpsLabel lblLuogoRitiro = new GpsLabel();
    /** Label Data Consegna: */
    GpsLabel lblDataConsegna = new GpsLabel();
    /** Label Luogo Consegna: */
    GpsLabel lblLuogoConsegna = new GpsLabel();
    /** Data Ritiro */
    GpsDate sdaDataRitiro = new GpsDate();
    /** Luogo Ritiro */
    GpsText stxLuogoRitiro = new GpsText();
    /** Data Consegna */
    GpsDate sdaDataConsegna = new GpsDate();
    /** Luogo Consegna */
    GpsText stxLuogoConsegna = new GpsText();
    /** Label Passeggero: */
    GpsLabel lblPasseggero = new GpsLabel();
    /** Label Classe Auto: */
    GpsLabel lblClasseAuto = new GpsLabel();
    /** Label Tipo Noleggio: */
    GpsLabel lblTipoNoleggio = new GpsLabel();
    /** ComboData Passeggero */
    ComboData cmbPasseggero = new ComboData();
    /** GpsText Classe Auto */
    GpsText stxClasseAuto = new GpsText();
    /** ComboData Tipo Noleggio */
    ComboData cmbTipoNoleggio = new ComboData();
    /** Button nuovo Tipo Noleggio */
    OtsButton btnNuovoTipoNoleggio = new OtsButton();
    /** Label Importo Vendita: */
    GpsLabel lblImportoVendita = new GpsLabel();

    /** Importo unitario noleggio */
    GpsNumber snuNImportoUnitario = new GpsNumber();

    /** Importo vendita noleggio */
    GpsNumber snuNImportoVendita = new GpsNumber();
    /** Label Diritti: */
    GpsLabel lblDiritti = new GpsLabel();
    /** Percentuale Diritti */
    GpsNumber snuNDirittiPerc = new GpsNumber();
    /** Label Percentuale Diritti: */
    GpsLabel lblDirittiPerc = new GpsLabel();
    /** Diritti */
    GpsNumber snuNDiritti = new GpsNumber();
    /** Label Ricarichi: */
    GpsLabel lblRicarichi = new GpsLabel();
    /** Percentuale Ricarichi */
    GpsNumber snuNRicarichiPerc = new GpsNumber();
    /** Label Percentuale Ricarichi: */
    GpsLabel lblRicarichiPerc = new GpsLabel();
    /** Ricarichi */
    GpsNumber snuNRicarichi = new GpsNumber();
    /** Label Note: */
    GpsLabel lblNote = new GpsLabel();
    /** Text Note: */
    GpsText stxNote = new GpsText();
    /** Text Passeggero nascosto */
    GpsText stxPasseggeroHide = new GpsText();

    // START DEFINIZIONE VARIABILI VIAGGI
    /** Label Data Partenza */
    GpsLabel lblVDataPartenza = new GpsLabel();
    /** Data Partenza */
    GpsDate sdaVDataPartenza = new GpsDate();
    /** Label Itinerario Andata */
    GpsLabel lblVItinerarioAndata = new GpsLabel();
    /** Itinerario Andata */
    GpsText stxVItinerarioAndata = new GpsText();
    /** Label Data Rientro */
    GpsLabel lblVDataRientro = new GpsLabel();
    /** Data Rientro */
    GpsDate sdaVDataRientro = new GpsDate();
    /** Label Itinerario Ritorno */
    GpsLabel lblVItinararioRitorno = new GpsLabel();
    /** Itinerario Ritorno */
    GpsText stxVItinerarioRitorno = new GpsText();
    /** Label Descrizione */
    GpsLabel lblVDescrizione = new GpsLabel();
    /** Descrizione */
    OtsTextArea stxVDescrizione = new OtsTextArea();
    /** Label per Numero Passeggeri */
    GpsLabel lblVNumeroPasseggeri = new GpsLabel();
    /** Passeggeri Adulti */
    GpsLabel lblVAdulti = new GpsLabel();
    /** Numero Passeggeri Adulti */
    GpsNumber snuVAdulti = new GpsNumber();
    /** Passeggeri Children */
    GpsLabel lblVChildren = new GpsLabel();
    /** Numero Passeggeri Children */
    GpsNumber snuVChildren = new GpsNumber();
    /** Passeggeri Infants */
    GpsLabel lblVInfants = new GpsLabel();
    /** Numero Passeggeri Infants */
    GpsNumber snuVInfants = new GpsNumber();
    /** Button Associazione passeggeri alla pratica */
    OtsButton btnVPaxAssociati = new OtsButton();
    /** Label Diritti per pratiche viaggi */
    GpsLabel lblVDiritti = new GpsLabel();
    /** Label Diritti Percentuale per pratiche viaggi */
    GpsLabel lblVDirittiPerc = new GpsLabel();
    /** Percentuale Diritti per pratiche viaggi */
    GpsNumber snuVDirittiPerc = new GpsNumber();
    /** Diritti per pratiche viaggi */
    GpsNumber snuVDiritti = new GpsNumber();
    /** Percentuale ricarichi per pratiche viaggi */
    GpsNumber snuVRicarichiPerc = new GpsNumber();
    /** Ricarichi per pratiche viaggi */
    GpsNumber snuVRicarichi = new GpsNumber();
    /** Importo Vendita per pratiche viaggi */
    GpsNumber snuVImportoVendita = new GpsNumber();
    /** Flag Iva Inclusa */
    OtsCheckBox chkVIvaInclusa = new OtsCheckBox();
    /** Label Quota */
    GpsLabel lblQQuota = new GpsLabel();
    /** Combo Quota */
    ComboData cmbQQuota = new ComboData();
    /** button Nuova Quota */
    OtsButton btnQNuovaQuota = new OtsButton();
    /** Button Elimina quota */
    OtsButton btnQDeleteQuota = new OtsButton();
    /** Label Importo Unitario */
    GpsLabel lblQImportoUnitario = new GpsLabel();
    /**Importo quota per pratiche viaggi CC74 */
    GpsNumber snuQImportoUnitario = new GpsNumber();
    /** Label Numero PAX */
    GpsLabel lblQNumeroPax = new GpsLabel();
    /**Numero PAX Per quota CC74*/
    GpsNumber snuQNumeroPax = new GpsNumber();
    /** Labele ImportoTotale */
    GpsLabel lblQImportoTotale = new GpsLabel();
    /** Importo Vendita */
    GpsNumber snuQImportoVendita = new GpsNumber();
    /** Importo Totale */
    GpsNumber snuQImportoTotale = new GpsNumber();
    /** Label ricarico quota */
    GpsLabel lblQRicarico = new GpsLabel();
    /** Percentuale Ricarico Quota */
    GpsNumber snuQPercentRicarico = new GpsNumber();
    /** Label importo ricarico quota */
    GpsLabel lblQImporto = new GpsLabel();
    /** Ricarico Quota */
    GpsNumber snuQRicarico = new GpsNumber();
    /** Button   Salva Quota CC74*/
    OtsButton btnQSalvaQuota = new OtsButton();
    /** Table Dati Quote */
    TableData grdQuote = new TableData();
    /**Percentuale Commisione Fornitore CC74 */
    GpsNumber snuQPercentualeCommissioniFornitore = new GpsNumber();
    /**Commisione Fornitore CC74 */
    GpsNumber snuQCommissioniFornitore = new GpsNumber();
    /**Percentuale Commisione Cliente CC74 */
    GpsNumber snuQPercentualeCommissioniCliente = new GpsNumber();
    /**Commisione Cliente CC74 */
    GpsNumber snuQCommissioniCliente = new GpsNumber();

    /** Label Importo preventivo: */
    GpsLabel lblImportoPreventivo = new GpsLabel();
    /** Numeric Importo preventivo */
    GpsNumber snuImportoPreventivo = new GpsNumber();
    /** Label Sconto */
    GpsLabel lblSconto = new GpsLabel();
    /** Sconto */
    GpsNumber snuSconto = new GpsNumber();
    /** Label Totale preventivo */
    GpsLabel lblTotalePreventivo = new GpsLabel();
    /** Numeric Totale preventivo */
    GpsNumber snuTotalePreventivo = new GpsNumber();
    /** Button per Confermare Preventivo */
    OtsButton btnConfermaPreventivo = new OtsButton();
    /** Button per Stampare Preventivo */
    OtsButton btnStampa = new OtsButton();
    /** Button per Trasformazione in pratica */
    OtsButton btnTrasforma = new OtsButton();
    /** Button per Uscita */
    OtsButton btnUscita = new OtsButton();

    /**
     * Builds the form in a fixed order: sub-panels first, then the logic object, then layout, then
     * bindings, and finally the completion signal to boLogic.
     */
    public fPreventivi(fMain parent) {
        // The parent is passed up first; every sub-panel below receives the same parent.
        super(parent);
        // The panel fields have no initialiser, so they stay null until here; jbInit calls
        // setLayout on them, so creating them later would throw inside the try and skip all
        // bindings.
        pnlStandard = new GpsPanel(parent);
        pnlViaggi = new GpsPanel(parent);
        pnlCommCC74 = new GpsPanel(parent);
        pnlQuoteCC74 = new GpsPanel(parent);
        pnlHotel = new GpsPanel(parent);
        pnlNoleggi = new GpsPanel(parent);
        pnlConvPratica = new GpsPanel(parent);

        // Costruisco la classe
        this.boLogic = new boPreventivi(this);
        // Everything that can fail is inside one block, so a failure at any step stops the
        // remaining steps and goes to a single handler.
        try {
            // Layout runs before the bindings so each control passed to a calculator is already
            // placed in its panel.
            jbInit();
            // - Carico Componenti in oggetti
            // - Collego i campi ai calcoli di hotel, quote, noleggi e viaggi
            boLogic.recalcHotel.setPraDataVendita(sdaDataVendita);
            // The hotel calculator reads the header sale date, the same control given to the
            // rental and trip calculators, so one date drives all three.
            boLogic.recalcHotel.setSdaDatain(sdaHDatain);
            boLogic.recalcHotel.setSdaDataout(sdaHDataout);
            // Per-night amount, nights and number of people are the hotel inputs; snuHTotaleNotti
            // is bound as the sale amount, so the visible "total nights" field receives the
            // calculator's sale value.
            boLogic.recalcHotel.setSnuImportoUnitario(snuHImportoNotte);
            boLogic.recalcHotel.setSnuNotti(snuHNotti);
            boLogic.recalcHotel.setSnuNumeroPersone(snuHNumeroPersone);
            boLogic.recalcHotel.setSnuImportoVendita(snuHTotaleNotti);
            // These four commission controls live on pnlConvPratica and are the very same
            // instances bound to the rental and trip calculators below.
            boLogic.recalcHotel.setSnuCommissioniFornitore(snuCommissioniFornitore);
            boLogic.recalcHotel.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
            boLogic.recalcHotel.setSnuCommissioniCliente(snuCommissioniCliente);
            boLogic.recalcHotel.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
            // Hotel diritti and ricarichi have their own H-prefixed controls, so hotel fees stay
            // apart from the rental and trip ones.
            boLogic.recalcHotel.setSnuDiritti(snuHDiritti);
            boLogic.recalcHotel.setSnuDirittiPerc(snuHDirittiPerc);
            boLogic.recalcHotel.setSnuRicarichi(snuHRicarichi);
            boLogic.recalcHotel.setSnuRicarichiPerc(snuHRicarichiPerc);

            //Quote
            boLogic.recalcQuote.setSnuImportoUnitario(this.snuQImportoUnitario);
            // The quota calculator takes unit amount and PAX count as its two inputs, mirroring
            // the hotel per-night amount and people count.
            boLogic.recalcQuote.setSnuNumeroPersone(this.snuQNumeroPax);
            // The quota sale amount control is hidden here and is never added to a panel, yet it
            // is still bound so the calculator can write to it.
            this.snuQImportoVendita.setVisible(false);
            boLogic.recalcQuote.setSnuImportoVendita(this.snuQImportoVendita);
            // Only the quota calculator also receives a total amount control, snuQImportoTotale,
            // which is the field shown under the total heading.
            boLogic.recalcQuote.setSnuImportoTotale(snuQImportoTotale);
            // Quota commissions use their own Q-prefixed controls, not the shared commission
            // controls bound to the other three calculators.
            boLogic.recalcQuote.setSnuCommissioniFornitore(this.snuQCommissioniFornitore);
            boLogic.recalcQuote.setSnuPercentualeCommissioniFornitore(this.snuQPercentualeCommissioniFornitore);
            boLogic.recalcQuote.setSnuCommissioniCliente(this.snuQCommissioniCliente);
            boLogic.recalcQuote.setSnuPercentualeCommissioniCliente(this.snuQPercentualeCommissioniCliente);
            boLogic.recalcQuote.setSnuRicarichi(this.snuQRicarico);
            boLogic.recalcQuote.setSnuRicarichiPerc(this.snuQPercentRicarico);
            // The 74-ter service flag is set only on the quota calculator; the hotel, rental and
            // trip calculators are never given this call here.
            boLogic.recalcQuote.setServizio74ter(true);

            // Noleggi
            boLogic.recalcNoleggi.setPraDataVendita(sdaDataVendita);
            // Pick-up and return dates play the role of the in and out dates, the pair that the
            // hotel calculator gets from its check-in and check-out fields.
            boLogic.recalcNoleggi.setSdaDatain(sdaDataRitiro);
            boLogic.recalcNoleggi.setSdaDataout(sdaDataConsegna);
            // The visible rental amount is the unit amount, the control shown next to the sale
            // amount label in getPnlNoleggi.
            boLogic.recalcNoleggi.setSnuImportoUnitario(snuNImportoUnitario);
            boLogic.recalcNoleggi.setSnuImportoVendita(snuNImportoVendita);
            // The rental sale amount is hidden after binding and is not added to any panel, so it
            // only carries the calculator's value.
            this.snuNImportoVendita.setVisible(false);
            boLogic.recalcNoleggi.setSnuCommissioniFornitore(snuCommissioniFornitore);
            boLogic.recalcNoleggi.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
            boLogic.recalcNoleggi.setSnuCommissioniCliente(snuCommissioniCliente);
            boLogic.recalcNoleggi.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
            boLogic.recalcNoleggi.setSnuDiritti(snuNDiritti);
            boLogic.recalcNoleggi.setSnuDirittiPerc(snuNDirittiPerc);
            boLogic.recalcNoleggi.setSnuRicarichi(snuNRicarichi);
            boLogic.recalcNoleggi.setSnuRicarichiPerc(snuNRicarichiPerc);

            //Viaggi
            boLogic.recalcViaggi.setPraDataVendita(this.sdaDataVendita);
            // Departure and return dates act as the trip's in and out dates; unlike hotel, rental
            // and quota, no unit amount control is bound for trips.
            boLogic.recalcViaggi.setSdaDatain(this.sdaVDataPartenza);
            boLogic.recalcViaggi.setSdaDataout(this.sdaVDataRientro);
            // The trip sale amount is bound but never placed in a panel here, so its value reaches
            // the screen only through the calculator.
            boLogic.recalcViaggi.setSnuImportoVendita(snuVImportoVendita);
            boLogic.recalcViaggi.setSnuCommissioniFornitore(snuCommissioniFornitore);
            boLogic.recalcViaggi.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
            boLogic.recalcViaggi.setSnuCommissioniCliente(snuCommissioniCliente);
            boLogic.recalcViaggi.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
            // Trip diritti controls are the pair placed directly on pnlViaggi under the quota
            // block, not inside pnlCommCC74.
            boLogic.recalcViaggi.setSnuDiritti(snuVDiritti);
            boLogic.recalcViaggi.setSnuDirittiPerc(snuVDirittiPerc);
            boLogic.recalcViaggi.setSnuRicarichi(snuVRicarichi);
            boLogic.recalcViaggi.setSnuRicarichiPerc(snuVRicarichiPerc);

            // Runs only when layout and every binding succeeded, so the logic object sees a fully
            // wired form.
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            // Any exception from layout or binding, including one thrown midway, is handed to the
            // logic object, and the completion call above is then skipped.
            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Sets every visible caption from numbered resources through boLogic.getResource; it is a
     * separate step from the constructor, so texts stay empty until it runs.
     */
    @Override
    public void applyResources() {

        // -- GpsHeader --
        // Replace resource String
        this.titleBar.setTitolo(boLogic.getResource(2) );

        // Caption groups are applied panel by panel; the order does not matter because each method
        // only writes texts.
        applyResourcesStandard();
        applyResourcesCommonCC74();
        applyResourcesQuoteCC74();
        applyResourcesHotel();
        applyResourcesNoleggi();
        applyResourceConvPratica();
        // Totals row and bottom buttons are outside every sub-panel, so their captions are set
        // here directly.
        lblImportoPreventivo.setText(boLogic.getResource(81));
        lblSconto.setText(boLogic.getResource(21));
        lblTotalePreventivo.setText(boLogic.getResource(54));

        // Resource 41 confirms, 7 prints, 3 exits and 45 converts; swapping keys swaps the button
        // captions.
        btnConfermaPreventivo.setText(boLogic.getResource(41));
        btnStampa.setText(boLogic.getResource(7));
        btnUscita.setText(boLogic.getResource(3));
        btnTrasforma.setText(boLogic.getResource(45));

    }

    /**
     * Captions for the conversion panel; key 42 serves all four "new" buttons and key 74 both
     * commission percent labels, so one resource change alters each of them.
     */
    private void applyResourceConvPratica() {
        // Key 80 labels the payment terms combo; each combo here gets its own label key from 75 to
        // 80.
        lblCondizioniPagamento.setText(boLogic.getResource(80));
        btnNuovoCondizioniPagamento.setText(boLogic.getResource(42));
        lblTipoPrenotaz.setText(boLogic.getResource(75));
        btnNuovoTipoPrenotaz.setText(boLogic.getResource(42));
        lblCodiceStatistico.setText(boLogic.getResource(76));
        btnNuovoCodiceStatistico.setText(boLogic.getResource(42));
        lblCodStudisettore.setText(boLogic.getResource(77));
        btnNuovoStudioSettore.setText(boLogic.getResource(42));
        lblCommissioneFornitorePerc.setText(boLogic.getResource(74));
        lblCommissioneFornitore.setText(boLogic.getResource(78));
        lblCommissioneClientePerc.setText(boLogic.getResource(74));
        lblCommissioneCliente.setText(boLogic.getResource(79));
        // The two check box captions use keys 39 and 101, drawn next to their boxes because the
        // boxes get no text of their own.
        lblFattura.setText(boLogic.getResource(39));
        lblSoloPrenotazione.setText(boLogic.getResource(101));
    }

    /**
     * Captions for the rental panel; keys 70 to 73 are the same ones the hotel panel uses, so
     * notes, diritti and ricarichi read alike in both.
     */
    private void applyResourcesNoleggi() {
        lblDataRitiro.setText(boLogic.getResource(88));
        lblLuogoRitiro.setText(boLogic.getResource(89));
        lblDataConsegna.setText(boLogic.getResource(90));
        lblLuogoConsegna.setText(boLogic.getResource(91));
        lblPasseggero.setText(boLogic.getResource(92));
        lblClasseAuto.setText(boLogic.getResource(93));
        lblTipoNoleggio.setText(boLogic.getResource(94));
        btnNuovoTipoNoleggio.setText(boLogic.getResource(42));
        // Key 95 captions the row whose visible field is the rental unit amount control.
        lblImportoVendita.setText(boLogic.getResource(95));
        lblDiritti.setText(boLogic.getResource(71));
        // Key 72 is used for both percent labels of the rental panel.
        lblDirittiPerc.setText(boLogic.getResource(72));
        lblRicarichi.setText(boLogic.getResource(73));
        lblRicarichiPerc.setText(boLogic.getResource(72));
        lblNote.setText(boLogic.getResource(70));

    }

    /**
     * Captions for the hotel panel, keys 60 to 74, together with key 42 on both "new" buttons.
     */
    private void applyResourcesHotel() {
        lblHPasseggero.setText(boLogic.getResource(60));
        lblHDatain.setText(boLogic.getResource(61));
        lblHDataout.setText(boLogic.getResource(62));
        lblHotel.setText(boLogic.getResource(63));
        lblHTipoCamera.setText(boLogic.getResource(64));
        btnHNuovoTipoCamera.setText(boLogic.getResource(42));
        lblHTrattamento.setText(boLogic.getResource(65));
        btnHNuovoTrattamento.setText(boLogic.getResource(42));
        lblHImportoNotte.setText(boLogic.getResource(66));
        lblHNotti.setText(boLogic.getResource(67));
        lblHNum.setText(boLogic.getResource(68));
        lblHTotaleNotti.setText(boLogic.getResource(69));
        lblHNote.setText(boLogic.getResource(70));
        lblHDiritti.setText(boLogic.getResource(71));
        lblHDirittiPerc.setText(boLogic.getResource(72));
        lblHRicarichi.setText(boLogic.getResource(73));
        // The hotel ricarichi percent label takes key 74, the key of the commission percent
        // labels, while its diritti percent label takes 72 like the rental labels.
        lblHRicarichiPerc.setText(boLogic.getResource(74));

    }

    /**
     * Captions for the quota block; key 66 is shared with the hotel per-night amount label, so
     * both change together.
     */
    private void applyResourcesQuoteCC74() {
        lblQQuota.setText(boLogic.getResource(43));
        // Keys 5, 4 and 6 caption the new, delete and save quota buttons.
        btnQNuovaQuota.setText(boLogic.getResource(5));
        btnQDeleteQuota.setText(boLogic.getResource(4));
        lblQImportoUnitario.setText(boLogic.getResource(50));
        lblQNumeroPax.setText(boLogic.getResource(52));
        lblQRicarico.setText(boLogic.getResource(20));
        lblQImporto.setText(boLogic.getResource(66));
        lblQImportoTotale.setText(boLogic.getResource(19));
        btnQSalvaQuota.setText(boLogic.getResource(6));

    }

    /**
     * Captions for the trip header block, plus the diritti pair that sits on pnlViaggi itself
     * rather than in pnlCommCC74.
     */
    private void applyResourcesCommonCC74() {
        lblVDataPartenza.setText(boLogic.getResource(12));
        lblVDataRientro.setText(boLogic.getResource(13));
        lblVItinerarioAndata.setText(boLogic.getResource(28));
        lblVItinararioRitorno.setText(boLogic.getResource(31));
        // Key 11 also captions the description in the standard header, so both description labels
        // share one text.
        lblVDescrizione.setText(boLogic.getResource(11));
        lblVNumeroPasseggeri.setText(boLogic.getResource(14));
        lblVAdulti.setText(boLogic.getResource(16));
        lblVChildren.setText(boLogic.getResource(17));
        lblVInfants.setText(boLogic.getResource(18));
        btnVPaxAssociati.setText(boLogic.getResource(40));
        // Keys 71 and 72 match the hotel and rental diritti captions.
        lblVDiritti.setText(boLogic.getResource(71));
        lblVDirittiPerc.setText(boLogic.getResource(72));
    }

    /** Applica le risorse al form : Gli items che fanno parte della prenotazione */
    private void applyResourcesStandard() {
        // Replace resource String

        // TITOLI LABEL
        lblNPratica.setText(boLogic.getResource(59));
        // Each header label has its own key; only the two "new" buttons below differ, with key 23
        // for client and 42 for supplier.
        lblDataVendita.setText(boLogic.getResource(48));
        lblDataScadenza.setText(boLogic.getResource(38));
        lblCliente.setText(boLogic.getResource(8));
        // The new-client button takes key 23, unlike every other "new" button on the form, which
        // takes 42.
        btnNuovoCliente.setText(boLogic.getResource(23));
        lblFornitore.setText(boLogic.getResource(9));
        btnNuovoFornitore.setText(boLogic.getResource(42));
        lblPraDescrizione.setText(boLogic.getResource(11));
        lblServizio.setText(boLogic.getResource(46));
    }

    /**
     * Places every control with absolute coordinates; it assumes the constructor already created
     * all seven sub-panels.
     */
    private void jbInit() throws Exception {
        // With a null layout nothing resizes: each child needs explicit bounds or it stays at zero
        // size.
        this.setLayout(null);
        // Fixed 800x600 area; every y coordinate below is measured from this panel's top edge.
        this.setBounds(new Rectangle(0, 0, 800, 600));

        // The standard header is added first and is the only sub-panel left visible.
        this.add(getPnlStandard());
        this.pnlViaggi.setLayout(null);
        // y 185 is where the standard header ends (60 + 125); height 310 runs to 495, the row of
        // the totals.
        pnlViaggi.setBounds(new Rectangle(0, 185, 800, 310));
        // createMatteBorder takes top, left, bottom, right, so (0, 0, 0, 1) draws only a 1-pixel
        // right edge.
        this.pnlViaggi.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLUE));
        // Both builders are called for their effect on the panel fields; their return values are
        // ignored and bounds and borders are set right after.
        this.getPnlCommCC74();
        this.getPnlQuoteCC74();
        // The two blocks stack vertically: 0 to 120 for dates and passengers, 125 to 290 for
        // quotas, with a 5-pixel gap.
        pnlCommCC74.setBounds(new Rectangle(0, 0, 800, 120));
        pnlQuoteCC74.setBounds(new Rectangle(0, 125, 800, 165));
        pnlCommCC74.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLUE));
        pnlQuoteCC74.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLUE));
        pnlViaggi.add(pnlQuoteCC74, null);
        pnlViaggi.add(pnlCommCC74, null);
        // The diritti row sits at y 290 inside pnlViaggi, so 290 + 20 ends exactly at its height
        // of 310.
        lblVDiritti.setBounds(new Rectangle(20, 290, 90, 20));
        pnlViaggi.add(lblVDiritti, null);
        // Here the amount comes before the percent field, the reverse of the hotel and rental
        // rows, where the percent field comes first.
        snuVDiritti.setBounds(new Rectangle(115, 290, 100, 20));
        pnlViaggi.add(snuVDiritti, null);
        lblVDirittiPerc.setBounds(new Rectangle(220, 290, 20, 20));
        pnlViaggi.add(lblVDirittiPerc, null);
        snuVDirittiPerc.setBounds(new Rectangle(245, 290, 45, 20));
        pnlViaggi.add(snuVDirittiPerc, null);

        // Added and then hidden, so the panel is already in the component tree when its visibility
        // is switched later.
        this.add(pnlViaggi);
        pnlViaggi.setVisible(false);

        // Hotel, rental and conversion panels all start at y 185 and overlap the trip panel, so
        // each is hidden right after being added.
        this.add(getPnlHotel());
        pnlHotel.setVisible(false);
        this.add(getPnlNoleggi());
        pnlNoleggi.setVisible(false);
        this.add(getPnlConvPratica());
        pnlConvPratica.setVisible(false);

        // Totals row at y 495, just under the bottom of pnlViaggi (185 + 310) and 10 pixels under
        // the hotel and rental panels (185 + 300).
        lblImportoPreventivo.setBounds(new Rectangle(20, 495, 90, 20));
        this.add(lblImportoPreventivo);
        snuImportoPreventivo.setBounds(new Rectangle(120, 495, 100, 20));
        this.add(snuImportoPreventivo);
        lblSconto.setBounds(new Rectangle(305, 495, 80, 20));
        this.add(lblSconto, null);
        snuSconto.setBounds(new Rectangle(390, 495, 100, 20));
        this.add(snuSconto, null);
        lblTotalePreventivo.setBounds(new Rectangle(570, 495, 100, 20));
        this.add(lblTotalePreventivo, null);
        snuTotalePreventivo.setBounds(new Rectangle(670, 495, 100, 20));
        this.add(snuTotalePreventivo, null);
        // Confirm, print and convert buttons share y 520 at x 20, 325 and 620, each 150 wide.
        btnConfermaPreventivo.setBounds(new Rectangle(20, 520, 150, 20));
        this.add(btnConfermaPreventivo, null);
        btnStampa.setBounds(new Rectangle(325, 520, 150, 20));
        this.add(btnStampa, null);
        btnTrasforma.setBounds(new Rectangle(620, 520, 150, 20));
        this.add(btnTrasforma, null);
        // The exit button gets its own row at y 545, centred by x 350 with width 100.
        btnUscita.setBounds(new Rectangle(350, 545, 100, 20));
        this.add(btnUscita, null);
        // The title bar is added last with no bounds set here, so its position comes from
        // GpsHeader itself.
        this.add(titleBar, null);
    }

    /**
     * Builds the rental panel and returns the same pnlNoleggi instance, sized 800x300 from y 185.
     */
    private JPanel getPnlNoleggi() {
        this.pnlNoleggi.setLayout(null);
        pnlNoleggi.setBounds(new Rectangle(0, 185, 800, 300));
        // Border (0, 0, 1, 1) draws the bottom and right edges only.
        pnlNoleggi.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLUE));
        // Rows step 25 pixels from y 35: pick-up at 35, return at 60, passenger at 85, rental type
        // at 110, amount at 135, fees at 160, notes at 185.
        lblDataRitiro.setBounds(new Rectangle(20, 35, 65, 20));
        this.pnlNoleggi.add(lblDataRitiro, null);
        sdaDataRitiro.setBounds(new Rectangle(110, 35, 90, 20));
        this.pnlNoleggi.add(sdaDataRitiro, null);
        lblLuogoRitiro.setBounds(new Rectangle(210, 35, 115, 20));
        this.pnlNoleggi.add(lblLuogoRitiro, null);
        stxLuogoRitiro.setBounds(new Rectangle(315, 35, 325, 20));
        this.pnlNoleggi.add(stxLuogoRitiro, null);
        lblDataConsegna.setBounds(new Rectangle(20, 60, 90, 20));
        this.pnlNoleggi.add(lblDataConsegna, null);
        sdaDataConsegna.setBounds(new Rectangle(110, 60, 90, 20));
        this.pnlNoleggi.add(sdaDataConsegna, null);
        lblLuogoConsegna.setBounds(new Rectangle(210, 60, 115, 20));
        this.pnlNoleggi.add(lblLuogoConsegna, null);
        stxLuogoConsegna.setBounds(new Rectangle(315, 60, 325, 20));
        this.pnlNoleggi.add(stxLuogoConsegna, null);
        lblPasseggero.setBounds(new Rectangle(20, 85, 85, 20));
        this.pnlNoleggi.add(lblPasseggero, null);
        cmbPasseggero.setBounds(new Rectangle(110, 85, 400, 20));
        this.pnlNoleggi.add(cmbPasseggero, null);
        // The car class field is 30 wide, so it fits only a short code, unlike the 400-wide
        // passenger combo beside it.
        lblClasseAuto.setBounds(new Rectangle(525, 85, 80, 20));
        this.pnlNoleggi.add(lblClasseAuto, null);
        stxClasseAuto.setBounds(new Rectangle(610, 85, 30, 20));
        this.pnlNoleggi.add(stxClasseAuto, null);
        lblTipoNoleggio.setBounds(new Rectangle(20, 110, 85, 20));
        this.pnlNoleggi.add(lblTipoNoleggio, null);
        cmbTipoNoleggio.setBounds(new Rectangle(110, 110, 530, 20));
        this.pnlNoleggi.add(cmbTipoNoleggio, null);
        // The new button sits at x 670 like the "new" buttons of the standard header, keeping that
        // column aligned.
        btnNuovoTipoNoleggio.setBounds(new Rectangle(670, 110, 100, 20));
        this.pnlNoleggi.add(btnNuovoTipoNoleggio, null);
        // The caption keyed 95 stands beside the unit amount control, since the sale amount
        // control is hidden.
        lblImportoVendita.setBounds(new Rectangle(20, 135, 95, 20));
        this.pnlNoleggi.add(lblImportoVendita, null);
        snuNImportoUnitario.setBounds(new Rectangle(110, 135, 80, 20));
        this.pnlNoleggi.add(snuNImportoUnitario, null);
        // Fee row pattern: percent field (45 wide), percent label, then the amount; ricarichi
        // repeats it from x 305.
        lblDiritti.setBounds(new Rectangle(20, 160, 45, 20));
        this.pnlNoleggi.add(lblDiritti, null);
        snuNDirittiPerc.setBounds(new Rectangle(110, 160, 45, 20));
        this.pnlNoleggi.add(snuNDirittiPerc, null);
        lblDirittiPerc.setBounds(new Rectangle(165, 160, 20, 20));
        this.pnlNoleggi.add(lblDirittiPerc, null);
        snuNDiritti.setBounds(new Rectangle(190, 160, 70, 20));
        this.pnlNoleggi.add(snuNDiritti, null);
        lblRicarichi.setBounds(new Rectangle(305, 160, 70, 20));
        this.pnlNoleggi.add(lblRicarichi, null);
        snuNRicarichiPerc.setBounds(new Rectangle(385, 160, 45, 20));
        this.pnlNoleggi.add(snuNRicarichiPerc, null);
        lblRicarichiPerc.setBounds(new Rectangle(440, 160, 20, 20));
        this.pnlNoleggi.add(lblRicarichiPerc, null);
        snuNRicarichi.setBounds(new Rectangle(465, 160, 70, 20));
        this.pnlNoleggi.add(snuNRicarichi, null);
        // The notes label is 160 wide and reaches past x 110 where the notes field starts; the
        // field is added later, so the label is drawn over it.
        lblNote.setBounds(new Rectangle(20, 185, 160, 20));
        this.pnlNoleggi.add(lblNote, null);
        stxNote.setBounds(new Rectangle(110, 185, 425, 20));
        this.pnlNoleggi.add(stxNote, null);

        return pnlNoleggi;
    }

    /**
     * Pannello dati per la conversione in pratica.
     * @return JPanel
     */
    private JPanel getPnlConvPratica() {
        // Null layout, so the bounds set below are the only placement each control gets.
        this.pnlConvPratica.setLayout(null);
        // Height 185 ends at y 370, shorter than the other detail panels, which run to 485 or 495.
        pnlConvPratica.setBounds(new Rectangle(0, 185, 800, 185));
        pnlConvPratica.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLUE));
        // All bounds are set first and all controls added afterwards; the order of adding fixes
        // each child's index in the panel.
        lblCondizioniPagamento.setBounds(new Rectangle(10, 30, 100, 20));
        cmbCondizioniPagamento.setBounds(new Rectangle(110, 30, 335, 20));
        btnNuovoCondizioniPagamento.setBounds(new Rectangle(450, 30, 100, 20));
        lblTipoPrenotaz.setBounds(new Rectangle(10, 55, 100, 20));
        cmbTipoPrenotaz.setBounds(new Rectangle(110, 55, 335, 21));
        btnNuovoTipoPrenotaz.setBounds(new Rectangle(450, 55, 100, 20));
        lblCodiceStatistico.setBounds(new Rectangle(10, 80, 100, 20));
        cmbCodiceStatistico.setBounds(new Rectangle(110, 80, 335, 21));
        btnNuovoCodiceStatistico.setBounds(new Rectangle(450, 80, 100, 20));
        lblCodStudisettore.setBounds(new Rectangle(10, 105, 100, 20));
        cmbCodiceStudiSettore.setBounds(new Rectangle(110, 105, 335, 21));
        btnNuovoStudioSettore.setBounds(new Rectangle(450, 105, 100, 20));
        // The commission row holds the controls that the hotel, rental and trip calculators all
        // share, so editing them here changes every calculation.
        lblCommissioneFornitore.setBounds(new Rectangle(10, 130, 100, 20));
        snuPercentualeCommissioniFornitore.setBounds(new Rectangle(110, 130, 45, 20));
        lblCommissioneFornitorePerc.setBounds(new Rectangle(160, 130, 20, 20));
        snuCommissioniFornitore.setBounds(new Rectangle(175, 130, 100, 20));
        lblCommissioneCliente.setBounds(new Rectangle(285, 130, 90, 20));
        snuPercentualeCommissioniCliente.setBounds(new Rectangle(385, 130, 45, 20));
        lblCommissioneClientePerc.setBounds(new Rectangle(435, 130, 20, 20));
        snuCommissioniCliente.setBounds(new Rectangle(450, 130, 100, 20));
        // The check boxes are 20 wide with their captions as separate labels 25 pixels to the
        // right.
        chkSoloPrenotazione.setBounds(new Rectangle(110, 155, 20, 20));
        lblSoloPrenotazione.setBounds(new Rectangle(135, 155, 50, 20));
        chkFattura.setBounds(new Rectangle(210, 155, 20, 20));
        lblFattura.setBounds(new Rectangle(235, 155, 50, 20));
        // Controls are added row by row, so their child order follows reading order.
        pnlConvPratica.add(lblCondizioniPagamento, null);
        pnlConvPratica.add(cmbCondizioniPagamento, null);
        pnlConvPratica.add(btnNuovoCondizioniPagamento, null);
        pnlConvPratica.add(lblTipoPrenotaz, null);
        pnlConvPratica.add(cmbTipoPrenotaz, null);
        pnlConvPratica.add(btnNuovoTipoPrenotaz, null);
        pnlConvPratica.add(lblCodiceStatistico, null);
        pnlConvPratica.add(cmbCodiceStatistico, null);
        pnlConvPratica.add(btnNuovoCodiceStatistico, null);
        pnlConvPratica.add(lblCodStudisettore, null);
        pnlConvPratica.add(cmbCodiceStudiSettore, null);
        pnlConvPratica.add(btnNuovoStudioSettore, null);
        pnlConvPratica.add(lblCommissioneFornitore, null);
        pnlConvPratica.add(snuPercentualeCommissioniFornitore, null);
        pnlConvPratica.add(lblCommissioneFornitorePerc, null);
        pnlConvPratica.add(snuCommissioniFornitore, null);
        pnlConvPratica.add(lblCommissioneCliente, null);
        pnlConvPratica.add(snuPercentualeCommissioniCliente, null);
        pnlConvPratica.add(lblCommissioneClientePerc, null);
        pnlConvPratica.add(snuCommissioniCliente, null);
        pnlConvPratica.add(chkSoloPrenotazione, null);
        pnlConvPratica.add(lblSoloPrenotazione, null);
        pnlConvPratica.add(chkFattura, null);
        pnlConvPratica.add(lblFattura, null);
        return pnlConvPratica;
    }

    /**
     * Builds the hotel panel, 800x300 from y 185 with bottom and right edges, and returns
     * pnlHotel.
     */
    private JPanel getPnlHotel() {
        this.pnlHotel.setLayout(null);
        // Same bounds as the rental panel, so the two fully cover each other and only one can be
        // shown at a time.
        pnlHotel.setBounds(new Rectangle(0, 185, 800, 300));
        pnlHotel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLUE));
        // Hotel rows start at y 60, lower than the rental rows, which start at 35.
        lblHPasseggero.setBounds(new Rectangle(20, 60, 85, 20));
        this.pnlHotel.add(lblHPasseggero, null);
        cmbHPasseggero.setBounds(new Rectangle(110, 60, 240, 20));
        this.pnlHotel.add(cmbHPasseggero, null);
        lblHDatain.setBounds(new Rectangle(365, 60, 45, 20));
        this.pnlHotel.add(lblHDatain, null);
        sdaHDatain.setBounds(new Rectangle(410, 60, 100, 20));
        this.pnlHotel.add(sdaHDatain, null);
        lblHDataout.setBounds(new Rectangle(520, 60, 60, 20));
        this.pnlHotel.add(lblHDataout, null);
        sdaHDataout.setBounds(new Rectangle(570, 60, 100, 20));
        this.pnlHotel.add(sdaHDataout, null);
        lblHotel.setBounds(new Rectangle(20, 85, 95, 20));
        this.pnlHotel.add(lblHotel, null);
        stxHotel.setBounds(new Rectangle(110, 85, 555, 20));
        this.pnlHotel.add(stxHotel, null);
        lblHTipoCamera.setBounds(new Rectangle(20, 110, 80, 20));
        this.pnlHotel.add(lblHTipoCamera, null);
        cmbHTipoCamera.setBounds(new Rectangle(110, 110, 535, 20));
        this.pnlHotel.add(cmbHTipoCamera, null);
        btnHNuovoTipoCamera.setBounds(new Rectangle(670, 110, 100, 20));
        this.pnlHotel.add(btnHNuovoTipoCamera, null);
        lblHTrattamento.setBounds(new Rectangle(20, 135, 75, 20));
        this.pnlHotel.add(lblHTrattamento, null);
        cmbHTrattamento.setBounds(new Rectangle(110, 135, 535, 20));
        this.pnlHotel.add(cmbHTrattamento, null);
        btnHNuovoTrattamento.setBounds(new Rectangle(670, 135, 100, 20));
        this.pnlHotel.add(btnHNuovoTrattamento, null);
        // Per-night amount, nights, people and total sit on one row at y 160: the three calculator
        // inputs first, then the total field bound as sale amount.
        lblHImportoNotte.setBounds(new Rectangle(20, 160, 100, 20));
        this.pnlHotel.add(lblHImportoNotte, null);
        snuHImportoNotte.setBounds(new Rectangle(110, 160, 100, 20));
        this.pnlHotel.add(snuHImportoNotte, null);
        lblHNotti.setBounds(new Rectangle(220, 160, 40, 20));
        this.pnlHotel.add(lblHNotti, null);
        snuHNotti.setBounds(new Rectangle(260, 160, 40, 20));
        this.pnlHotel.add(snuHNotti, null);
        lblHNum.setBounds(new Rectangle(310, 160, 40, 20));
        this.pnlHotel.add(lblHNum, null);
        snuHNumeroPersone.setBounds(new Rectangle(360, 160, 40, 20));
        this.pnlHotel.add(snuHNumeroPersone, null);
        lblHTotaleNotti.setBounds(new Rectangle(405, 160, 40, 20));
        this.pnlHotel.add(lblHTotaleNotti, null);
        snuHTotaleNotti.setBounds(new Rectangle(450, 160, 100, 20));
        this.pnlHotel.add(snuHTotaleNotti, null);
        // Fee row with the percent field first: diritti from x 20, ricarichi from x 300.
        lblHDiritti.setBounds(new Rectangle(20, 185, 90, 20));
        this.pnlHotel.add(lblHDiritti, null);
        snuHDirittiPerc.setBounds(new Rectangle(110, 185, 45, 20));
        this.pnlHotel.add(snuHDirittiPerc, null);
        lblHDirittiPerc.setBounds(new Rectangle(160, 185, 20, 20));
        this.pnlHotel.add(lblHDirittiPerc, null);
        snuHDiritti.setBounds(new Rectangle(185, 185, 100, 20));
        this.pnlHotel.add(snuHDiritti, null);
        lblHRicarichi.setBounds(new Rectangle(300, 185, 60, 20));
        this.pnlHotel.add(lblHRicarichi, null);
        snuHRicarichiPerc.setBounds(new Rectangle(375, 185, 45, 20));
        this.pnlHotel.add(snuHRicarichiPerc, null);
        lblHRicarichiPerc.setBounds(new Rectangle(425, 185, 20, 20));
        this.pnlHotel.add(lblHRicarichiPerc, null);
        snuHRicarichi.setBounds(new Rectangle(450, 185, 100, 20));
        this.pnlHotel.add(snuHRicarichi, null);
        // Notes on the last row at y 210, the only free-text field of the panel apart from the
        // hotel name.
        lblHNote.setBounds(new Rectangle(20, 210, 85, 20));
        this.pnlHotel.add(lblHNote, null);
        stxHNote.setBounds(new Rectangle(110, 210, 440, 20));
        this.pnlHotel.add(stxHNote, null);
        return pnlHotel;
    }

    /**
     * Builds the quota block; its bounds and border are set by jbInit, so calling this alone
     * leaves the panel unsized.
     */
    private JPanel getPnlQuoteCC74() {
        pnlQuoteCC74.setLayout(null);
        // Row 0 holds the quota combo and the new-quota button.
        lblQQuota.setBounds(new Rectangle(20, 0, 100, 20));
        pnlQuoteCC74.add(lblQQuota, null);
        cmbQQuota.setBounds(new Rectangle(110, 0, 545, 20));
        pnlQuoteCC74.add(cmbQQuota, null);
        btnQNuovaQuota.setBounds(new Rectangle(670, 0, 100, 20));
        pnlQuoteCC74.add(btnQNuovaQuota, null);
        // Captions at y 25 sit above their fields at y 50, forming column headings for unit
        // amount, PAX, ricarico percent, ricarico amount and total.
        lblQImportoUnitario.setBounds(new Rectangle(110, 25, 100, 20));
        pnlQuoteCC74.add(lblQImportoUnitario, null);
        snuQImportoUnitario.setBounds(new Rectangle(110, 50, 90, 20));
        pnlQuoteCC74.add(snuQImportoUnitario, null);
        lblQNumeroPax.setBounds(new Rectangle(210, 25, 45, 20));
        pnlQuoteCC74.add(lblQNumeroPax, null);
        snuQNumeroPax.setBounds(new Rectangle(210, 50, 50, 20));
        pnlQuoteCC74.add(snuQNumeroPax, null);
        lblQRicarico.setBounds(new Rectangle(275, 25, 90, 20));
        pnlQuoteCC74.add(lblQRicarico, null);
        snuQPercentRicarico.setBounds(new Rectangle(275, 50, 50, 20));
        pnlQuoteCC74.add(snuQPercentRicarico, null);
        lblQImporto.setBounds(new Rectangle(345, 25, 90, 20));
        pnlQuoteCC74.add(lblQImporto, null);
        snuQRicarico.setBounds(new Rectangle(345, 50, 90, 20));
        pnlQuoteCC74.add(snuQRicarico, null);
        lblQImportoTotale.setBounds(new Rectangle(445, 25, 80, 20));
        pnlQuoteCC74.add(lblQImportoTotale, null);
        snuQImportoTotale.setBounds(new Rectangle(445, 50, 90, 20));
        pnlQuoteCC74.add(snuQImportoTotale, null);
        // Delete and save stack under the new button in the right column at x 670.
        btnQDeleteQuota.setBounds(new Rectangle(670, 25, 100, 20));
        pnlQuoteCC74.add(btnQDeleteQuota, null);
        btnQSalvaQuota.setBounds(new Rectangle(670, 50, 100, 20));
        pnlQuoteCC74.add(btnQSalvaQuota, null);
        // The grid is sized through TableData's SetBounds but the component added is its sp field;
        // y 75 plus 90 fills the block's height of 165 exactly.
        grdQuote.SetBounds(new Rectangle(20, 75, 750, 90));
        pnlQuoteCC74.add(grdQuote.sp, null);
        return pnlQuoteCC74;
    }

    /**
     * Sviluppo Common CC74 ter: Tracciati pratica logica CCPD
     * @return JPanel
     * @throws Exception
     */
    private JPanel getPnlCommCC74() throws Exception {
        // Null layout; the trip header rows are at y 0, 25, 50 and 95.
        this.pnlCommCC74.setLayout(null);
        // Departure and return dates on the left with outward and return itineraries beside them,
        // each itinerary field 450 wide.
        lblVDataPartenza.setBounds(new Rectangle(20, 0, 100, 20));
        this.pnlCommCC74.add(lblVDataPartenza, null);
        sdaVDataPartenza.setBounds(new Rectangle(110, 0, 100, 20));
        this.pnlCommCC74.add(sdaVDataPartenza, null);
        lblVItinerarioAndata.setBounds(new Rectangle(220, 0, 100, 20));
        this.pnlCommCC74.add(lblVItinerarioAndata, null);
        stxVItinerarioAndata.setBounds(new Rectangle(320, 0, 450, 20));
        this.pnlCommCC74.add(stxVItinerarioAndata, null);
        lblVDataRientro.setBounds(new Rectangle(20, 25, 100, 20));
        this.pnlCommCC74.add(lblVDataRientro, null);
        sdaVDataRientro.setBounds(new Rectangle(110, 25, 100, 20));
        this.pnlCommCC74.add(sdaVDataRientro, null);
        lblVItinararioRitorno.setBounds(new Rectangle(220, 25, 100, 20));
        this.pnlCommCC74.add(lblVItinararioRitorno, null);
        stxVItinerarioRitorno.setBounds(new Rectangle(320, 25, 450, 20));
        this.pnlCommCC74.add(stxVItinerarioRitorno, null);
        lblVDescrizione.setBounds(new Rectangle(20, 50, 100, 20));
        this.pnlCommCC74.add(lblVDescrizione, null);
        // Tracciato prada_descr è un notes
        stxVDescrizione.getScrollpane().setBounds(new Rectangle(110, 50, 660, 40));
        // The description is sized and added through the component returned by getScrollpane, not
        // the text area itself, which gives it a 40-pixel tall area for multi-line notes.
        this.pnlCommCC74.add(stxVDescrizione.getScrollpane(), null);
        // Passenger counts at y 95, just after the 40-pixel description (50 + 40 + 5).
        lblVNumeroPasseggeri.setBounds(new Rectangle(20, 95, 100, 20));
        this.pnlCommCC74.add(lblVNumeroPasseggeri, null);
        lblVAdulti.setBounds(new Rectangle(110, 95, 100, 20));
        this.pnlCommCC74.add(lblVAdulti, null);
        // Each count field is 30 wide, enough for small integers only.
        snuVAdulti.setBounds(new Rectangle(165, 95, 30, 20));
        this.pnlCommCC74.add(snuVAdulti, null);
        lblVChildren.setBounds(new Rectangle(220, 95, 100, 20));
        this.pnlCommCC74.add(lblVChildren, null);
        snuVChildren.setBounds(new Rectangle(280, 95, 30, 20));
        this.pnlCommCC74.add(snuVChildren, null);
        lblVInfants.setBounds(new Rectangle(330, 95, 100, 20));
        this.pnlCommCC74.add(lblVInfants, null);
        snuVInfants.setBounds(new Rectangle(390, 95, 30, 20));
        this.pnlCommCC74.add(snuVInfants, null);
        // The associated-passengers button takes the right column at x 670 like the other action
        // buttons.
        btnVPaxAssociati.setBounds(new Rectangle(670, 95, 100, 20));
        this.pnlCommCC74.add(btnVPaxAssociati, null);
        return pnlCommCC74;
    }

    /**
     * Builds the always-visible header: sale number, dates, client, supplier, description and
     * service type.
     */
    private JPanel getPnlStandard() throws Exception {
        this.pnlStandard.setLayout(null);
        // y 60 plus height 125 ends at 185, the y where every detail panel starts, so the header
        // and detail panels do not overlap.
        pnlStandard.setBounds(new Rectangle(0, 60, 800, 125));
        pnlStandard.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLUE));
        lblNPratica.setBounds(new Rectangle(20, 0, 100, 20));
        // Uses a font from titleBar, which is created by its field initialiser before the
        // constructor body, so it is available here.
        lblNPratica.setFont(titleBar.fontBold12);
        pnlStandard.add(lblNPratica, null);
        // The number field is 50 wide, the narrowest field in this header.
        scoNPratica.setBounds(new Rectangle(110, 0, 50, 20));
        pnlStandard.add(scoNPratica, null);
        lblDataVendita.setBounds(new Rectangle(190, 0, 100, 20));
        pnlStandard.add(lblDataVendita, null);
        sdaDataVendita.setBounds(new Rectangle(300, 0, 100, 20));
        pnlStandard.add(sdaDataVendita, null);
        lblDataScadenza.setBounds(new Rectangle(440, 0, 100, 20));
        pnlStandard.add(lblDataScadenza, null);
        sdaDataScadenza.setBounds(new Rectangle(540, 0, 100, 20));
        pnlStandard.add(sdaDataScadenza, null);
        lblCliente.setBounds(new Rectangle(20, 25, 100, 20));
        pnlStandard.add(lblCliente, null);
        // Client and supplier combos are 550 wide, leaving the x 670 column for their "new"
        // buttons.
        cmbCliente.setBounds(new Rectangle(110, 25, 550, 20));
        pnlStandard.add(cmbCliente, null);
        btnNuovoCliente.setBounds(new Rectangle(670, 25, 100, 20));
        pnlStandard.add(btnNuovoCliente, null);
        lblFornitore.setBounds(new Rectangle(20, 50, 100, 20));
        pnlStandard.add(lblFornitore, null);
        cmbFornitore.setBounds(new Rectangle(110, 50, 550, 20));
        pnlStandard.add(cmbFornitore, null);
        btnNuovoFornitore.setBounds(new Rectangle(670, 50, 100, 20));
        pnlStandard.add(btnNuovoFornitore, null);
        lblPraDescrizione.setBounds(new Rectangle(20, 75, 100, 20));
        pnlStandard.add(lblPraDescrizione, null);
        stxPraDescrizione.setBounds(new Rectangle(110, 75, 305, 20));
        pnlStandard.add(stxPraDescrizione, null);
        lblServizio.setBounds(new Rectangle(20, 100, 100, 20));
        pnlStandard.add(lblServizio, null);
        // The service type combo shares the description field's width of 305.
        cmbTipoServizio.setBounds(new Rectangle(110, 100, 305, 20));
        pnlStandard.add(cmbTipoServizio, null);
        return pnlStandard;
    }

    // === PUBLIC METODOS

    /** Attiva il motore della logica form */
    @Override
    public void Activate() {
        // Activation is forwarded unchanged to the engine held by boLogic.
        boLogic.eng.Activate();
    }

}
