/*
 * Turns the main menu form into a command hub: FormDefinition binds the year field and every menu
 * button to a command string on the Engine built in the constructor, then attaches EventManager
 * and opens the engine. EventManager.Command receives each click. It adds the branch, year and
 * operator to the parameters, then dispatches on the command string. "MENU_" commands swap which
 * sub-panel is shown in the form's scroll area. "LOAD PANEL" commands open a named panel through
 * the main frame's panel stack. Other exact commands open fixed panels, change the accounting
 * year, print a report or open a browser page. The activePanel field carries the visible
 * sub-panel's key from one MENU_ click to the next.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.CommandResult;
import com.gps.utility.INIManager;

import communication.Protocol;

import controls.GpsButtonGraphics;
import controls.GpsScrollablePanel;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;

import java.awt.Component;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boMenuPrincipaleNew extends boTemplate
{
        /**
         * The same object as the parent passed to the constructor, kept with its concrete type so
         * the menu's buttons, panels and labels can be reached without casts.
         */
        public  fMenuPrincipaleNew form;
        /**
         * Key into form.pannelli of the sub-panel currently on screen. It is null until
         * FormDefinition sets it to the main panel, and Command hides the panel under this key
         * before showing a new one.
         */
        public  String activePanel;
        
        public boolean notified = false;
        
        public  boMenuPrincipaleNew(fMenuPrincipaleNew parent)
        {
                super(parent);
                
                form = parent;
                
                ResID = 109;
                RecIDGrid = -1;
                RecIDControls = -1;
                // The Engine is built from the two record IDs assigned just above, so those
                // assignments must come before it.
                eng = new Engine(form, RecIDControls,RecIDGrid);
                // The Protocol reads eng.sessionID, so it can only be created once the engine
                // exists.
                proto = new Protocol(eng.sessionID);
                
                return;
        }
        
        void FormDefinition ()
        {
                // Binds the year spinner under the field name "Anno"; the validator set near the
                // end of this method looks the field up by that same name.
                eng.addField(form.snuAnno, "Anno", "GpsNumber");
                // These two commands are registered directly with the "GpsButton" control type,
                // while every other button goes through addButtonCommand with "GpsButtonGraphics".
                // MENU_Main, sent by the rewind button, brings the main sub-panel back.
                eng.addCommand(form.btnRefreshAnno, "REFRESH_ANNO", "GpsButton", true);
                eng.addCommand(form.btnRewind, "MENU_Main", "GpsButton", true);
                addButtonCommand(form.btnPratiche, "MENU_Pratiche");
                addButtonCommand(form.btnClienti, "MENU_Clienti");
                addButtonCommand(form.btnFornitori, "MENU_Fornitori");
                addButtonCommand(form.btnFatturazione, "MENU_Fatturazione");
                addButtonCommand(form.btnGestioneCassa, "MENU_GestioneCassa");
                addButtonCommand(form.btnContabilita, "MENU_Contabilita");
                addButtonCommand(form.btnReports, "MENU_Reports");
                addButtonCommand(form.btnImpostazioniGenerali, "MENU_ImpostazioniGenerali");
                addButtonCommand(form.btnImpostazioniContabilita, "MENU_ImpostazioniContabilita");
                addButtonCommand(form.btnUtilita, "MENU_Utilita");
                addButtonCommand(form.btnInserimentoPratica, "INSERIMENTO_PRATICA");
                addButtonCommand(form.btnPreventivi, "PREVENTIVO");
                // The "LOAD PANEL ADD " prefix makes Command open the panel in add mode, and for
                // fClienti and fFornitori it also adds the NUOVO marker.
                addButtonCommand(form.btnInsClienti, "LOAD PANEL ADD fClienti");
                addButtonCommand(form.btnInsFornitori, "LOAD PANEL ADD fFornitori");
                // Four buttons open the same fGestioneFatture panel and differ only in the "title"
                // resource and the integer "mode" (1 to 4) they pass. Command later adds the
                // common branch, year and operator entries to whatever table arrives with the
                // click.
                Hashtable parametersFattureCommissioni = new Hashtable();
    			parametersFattureCommissioni.put("title", getResource(8));
    			parametersFattureCommissioni.put("mode", new Integer(1));
    			addButtonCommand(form.btnEmissioneFatture,  "LOAD PANEL fGestioneFatture", parametersFattureCommissioni);
    			Hashtable parametersEmissioneAutofatture = new Hashtable();
    			parametersEmissioneAutofatture.put("title", getResource(9));
    			parametersEmissioneAutofatture.put("mode", new Integer(3));
    			addButtonCommand(form.btnEmissioneAutoFatture,  "LOAD PANEL fGestioneFatture", parametersEmissioneAutofatture);
                addButtonCommand(form.btnEmissioneFatturaLibera, "LOAD PANEL fFattureLibere");
                Hashtable parametersRicezioneAutofatture = new Hashtable();
    			parametersRicezioneAutofatture.put("title", getResource(10));
    			parametersRicezioneAutofatture.put("mode", new Integer(2));
    			addButtonCommand(form.btnRicezioneAutoFatture,  "LOAD PANEL fGestioneFatture", parametersRicezioneAutofatture);
    			Hashtable parametersFattureCosti= new Hashtable();
    			parametersFattureCosti.put("title", getResource(11));
    			parametersFattureCosti.put("mode", new Integer(4));
    			addButtonCommand(form.btnGestioneFattureCosti, "LOAD PANEL fGestioneFatture", parametersFattureCosti);
    			addButtonCommand(form.btnFattureSmart, "LOAD PANEL fFatturaSmart");
    			addButtonCommand(form.btnPagamentoFornitori, "LOAD PANEL fPagamentoFornitori");
    			addButtonCommand(form.btnPagamentoFornitoriSmart, "LOAD PANEL fPagamentoFornitoriSmart");
    			addButtonCommand(form.btnCatturaDati, "LOAD PANEL fCatturaDati");
    			addButtonCommand(form.btnFattureElettroniche, "LOAD PANEL fFattElettroniche");
    			addButtonCommand(form.btnRicercaPratica, "RICERCA_PRATICA");
				addButtonCommand(form.btnRicercaClienti, "LOAD PANEL fRicercaClienti");
				addButtonCommand(form.btnRicercaFornitori, "LOAD PANEL fRicercaFornitori");
				addButtonCommand(form.btnRicercaFatture, "LOAD PANEL fVisualizzazioneFatture");
				addButtonCommand(form.btnFattureDaEmettere,     "LOAD PANEL fRicFatture74Ter");
                addButtonCommand(form.btnIncassi, "LOAD PANEL ADD fIncassiSmart");
				addButtonCommand(form.btnScadenze, "LOAD PANEL fGestioneScadenze");
				addButtonCommand(form.btnStoricoPagamentoFornitori, "LOAD PANEL fStoricoPagamenti");
				addButtonCommand(form.btnEstrattoContoCliente, "LOAD PANEL fEstrattiContoCliente");
				addButtonCommand(form.btnStampeStatistiche, "LOAD PANEL fStampeStatistiche");
				addButtonCommand(form.btnStampeStatisticheCoge, "LOAD PANEL fStampeStatisticheCoge");
				addButtonCommand(form.btnAeroporti, "LOAD PANEL fAeroporti");
				addButtonCommand(form.btnAgenti, "LOAD PANEL fAgenti");
				addButtonCommand(form.btnAssicurazioni, "LOAD PANEL fAssicurazioniFacoltative");
				addButtonCommand(form.btnClassiTicket, "LOAD PANEL fClassiTicket");
				addButtonCommand(form.btnCodiciStatistici, "LOAD PANEL fCodiciStatistici");
				addButtonCommand(form.btnCodiciStatisticiSettore, "LOAD PANEL fCodiciStatisticiSettore");
				addButtonCommand(form.btnCommesse, "LOAD PANEL fCommessa");
				addButtonCommand(form.btnDestinazioni, "LOAD PANEL fDestinazioni");
				addButtonCommand(form.btnDivisioni, "LOAD PANEL fDivisioni");
				addButtonCommand(form.btnDocumenti, "LOAD PANEL fDocumentiRichiesti");
				addButtonCommand(form.btnTipoEstrattiConto, "LOAD PANEL fEstrattiConto");
				addButtonCommand(form.btnFornitoreVoucher, "LOAD PANEL fFornitoriVoucher");
				addButtonCommand(form.btnIntestazioni, "LOAD PANEL fIntestazioni");
				addButtonCommand(form.btnModalitaPagamento, "LOAD PANEL fModalitaPagamento");
				addButtonCommand(form.btnMotivazioniTariffa, "LOAD PANEL fMotivazioniTariffa");
				addButtonCommand(form.btnNazioni, "LOAD PANEL fNazioni");
				addButtonCommand(form.btnOverCommission, "LOAD PANEL fOverCommission");
				addButtonCommand(form.btnQuote, "LOAD PANEL fQuote");
				addButtonCommand(form.btnRichiesteParticolari, "LOAD PANEL fRichiesteParticolari");
				addButtonCommand(form.btnSerieBiglietti, "LOAD PANEL fSerieBiglietti");
				addButtonCommand(form.btnTipoCamera, "LOAD PANEL fTipiCamera");
				addButtonCommand(form.btnTipoDocumento, "LOAD PANEL fTipiDocumento");
				addButtonCommand(form.btnTipoNoleggio, "LOAD PANEL fTipiNoleggio");
				addButtonCommand(form.btnTipoPrenotazione, "LOAD PANEL fTipiPrenotazione");
				addButtonCommand(form.btnTipoVarie, "LOAD PANEL fTipiVarie");
				addButtonCommand(form.btnTrattamentoHotel, "LOAD PANEL fTrattamentiHotel");
				addButtonCommand(form.btnVaccinazioniProfilassi, "LOAD PANEL fVaccinazioniProfilassi");
				addButtonCommand(form.btnVociFatture, "LOAD PANEL fVociFattura");
				addButtonCommand(form.btnAperturaCassa, "LOAD PANEL fAperturaCassa");
				addButtonCommand(form.btnMovimentiManuali, "LOAD PANEL fMovimentiManualiCassa");
				addButtonCommand(form.btnTipiMovimentiManuali, "LOAD PANEL fTipiMovimentiManualiCassa");
				addButtonCommand(form.btnCassa, "LOAD PANEL fCassaGiornaliera");
				addButtonCommand(form.btnStoricoEstrattoConto, "LOAD PANEL fEstrattiContoStorico");
				addButtonCommand(form.btnAutomatismo74ter, "LOAD PANEL fAutomatismi74Ter");
				addButtonCommand(form.btnAutomatismoCausaliContabili, "LOAD PANEL fAutomatismiCausali");
				addButtonCommand(form.btnAutomatismoConti, "LOAD PANEL fAutomatismiConti");
				addButtonCommand(form.btnAutomatismoIva, "LOAD PANEL fAutomatismiIVA");
				addButtonCommand(form.btnCausaliContabili, "LOAD PANEL fCausaliContabili");
				addButtonCommand(form.btnCodiciIva, "LOAD PANEL fCodiciIVA");
				addButtonCommand(form.btnCondizioniPagamento, "LOAD PANEL fCondizioniPagamento");
				addButtonCommand(form.btnPianoconti, "LOAD PANEL fPianoConti");
				addButtonCommand(form.btnProfiliCommissioni, "LOAD PANEL fProfiliCommissioni");
				addButtonCommand(form.btnProfiliFee, "LOAD PANEL fProfiliFEE");
				addButtonCommand(form.btnRegistriIva, "LOAD PANEL fRegistriIVA");
				addButtonCommand(form.btnBanche, "LOAD PANEL fBanche");
                addButtonCommand(form.btnPrimaNota, "LOAD PANEL fPrimaNota");
				addButtonCommand(form.btnRicercaMovimenti, "LOAD PANEL fRicercaMovimenti");
				addButtonCommand(form.btnExport, "LOAD PANEL fVisualizzazioneExport");
				addButtonCommand(form.btnChiusuraAperturaConti, "LOAD PANEL fChiusuraBilancio");
				addButtonCommand(form.btnStampaBrogliaccioPrimaNota, "LOAD PANEL fBrogliaccioPrimaNota");
				addButtonCommand(form.btnStampaGiornaleContabile, "LOAD PANEL fGiornaleContabile");
                addButtonCommand(form.btnStampaRegistroIva, "REGISTRI_IVA");
				addButtonCommand(form.btnStampaLiquidazioneIva, "LOAD PANEL fLiquidazioneIVA");
				addButtonCommand(form.btnStampaProgressiviIva, "LOAD PANEL fStampaProgressiviIVA");
                addButtonCommand(form.btnStampaSaldoConti, "LOAD PANEL fSaldoConti");
				addButtonCommand(form.btnStampaBilancio, "LOAD PANEL fStampaBilancio");
				addButtonCommand(form.btnCreditiIva, "LOAD PANEL fCreditiIva");
				addButtonCommand(form.btnStampaMovSquadrati, "MOVIMENTI_SQUADRATI");
				addButtonCommand(form.btnPraticheCoge, "PRATICHE_COGE");
				addButtonCommand(form.btnCoivaSupport, "LOAD PANEL fComunicazioniIva");
				addButtonCommand(form.btnGestioneGiroconti, "LOAD PANEL fGestioneGiroconti");
				addButtonCommand(form.btnDatiAzienda, "LOAD PANEL fAzienda");
				addButtonCommand(form.btnDatiFiliale, "LOAD PANEL fFiliali");
				addButtonCommand(form.btnUtenti, "LOAD PANEL fOperatori");
				addButtonCommand(form.btnConfigurazione, "LOAD PANEL fConfigurazione");
                addButtonCommand(form.btnConfigurazioneAirPlus, "LOAD PANEL fConfigurazioneAirPlus");
                addButtonCommand(form.btnRicalcoloPratiche, "LOAD PANEL fRicalcoloPratiche");
                addButtonCommand(form.btnCheckOperativoCOntabile, "LOAD PANEL fControlliOperativoContabile");
                addButtonCommand(form.btnHdUtility, "LOAD PANEL fHdUtility");
                addButtonCommand(form.btnImportExport, "LOAD PANEL fImportExport");
                
                eng.setFieldValidator("Anno", "N|0|R");
                
            	// Starting sub-panel key. It must match a key in form.pannelli, because the first
            	// MENU_ click calls setVisible on the panel found under this key.
            	activePanel = "pannelloMain";
            	
            	// The rewind button is only shown away from the main sub-panel; Command toggles it
            	// on each MENU_ switch.
            	form.btnRewind.setVisible(false);
				
                // The event manager is attached before Open and Edit are called on the engine.
                eng.AttachEvent(new EventManager());
                eng.Open();
                eng.Edit();

                //Adjust the size
                GpsDisplay.AdjustSize(form);
                
                return;
                
        }
        
        /**
         * Overload for buttons with no extra parameters. It passes null, and Command replaces a
         * null table with an empty one before use.
         */
        public void addButtonCommand(GpsButtonGraphics o, String cn) {
			addButtonCommand(o, cn, null);
		}
		
		/**
		 * Every menu button is registered through here with the "GpsButtonGraphics" control type,
		 * together with its optional parameter table.
		 */
		public void addButtonCommand(GpsButtonGraphics o, String cn, Hashtable hs) {
			eng.addCommand(o, cn, "GpsButtonGraphics", hs, true);
		}

        
        //Custom events for the main menu form
        class EventManager extends EngineEvent
        {
                public EventManager ()
                {
                        super();
                        return;
                }

                /**
                 * Refreshes the header every time the form comes back into view, because the
                 * company, branch, operator or year may have changed while another panel was open.
                 */
                public void AfterReactivate ()
                {
    					// Returns focus to whichever component the engine last recorded, if any.
    					if(eng.getFocusedComponent()!=null) eng.getFocusedComponent().requestFocus();
                        
                        //Set the label
                        form.lblAzienda.setText("Azienda : "+fMain.frame.cmbAzienda.getColumnValue(0));
                        form.lblFiliale.setText("Filiale : "+fMain.frame.getFilialeID()+" "+fMain.frame.getFiliale());
                        // Underscores in the user name are shown as spaces, so "ab_cd" is
                        // displayed as "ab cd".
                        form.lblOperator.setText(fMain.frame.Resources.getString("MAIN_FORM_OPERATOR_LABEL")+": "+fMain.frame.getUtente().replace('_', ' '));

    					//aggiorno l'anno contabile
    					form.snuAnno.setValue(fMain.frame.Anno);
    					
    					form.autosize(true);
    					
    					form.requestFocus();
    					form.invalidate();
                        return;
                }

                /**
                 * Single dispatcher for all registered commands. Prefix tests come first, and the
                 * plain equals checks below them run only for commands that match no prefix.
                 */
                public void Command (String sCmd, Hashtable hParameters, Component comp)
                {
                	String titolo = "";
                	
                    // A null table is replaced with an empty one so the common entries below can
                    // always be added.
                    if(hParameters == null) hParameters = new Hashtable();
                    
                    // Every command gets the branch ID, accounting year, operator ID and
                    // lastMinute=false. When a table was supplied at registration, these entries
                    // are written into that table.
                    hParameters.put("filID", fMain.frame.getFilialeID());
    		    	hParameters.put("praAnno", fMain.frame.getAnno());
    		    	hParameters.put("opeID", fMain.frame.UtenteID);
    		    	hParameters.put("lastMinute", new Boolean(false));
                    
                    // MENU_ commands never leave the form. They only change which sub-panel the
                    // scroll pane shows.
                    if(sCmd.startsWith("MENU_"))
                    {
                    	if(comp instanceof GpsButtonGraphics)
                    	{
                    		// The bar title defaults to the clicked button's text; it is replaced
                    		// further down when the target is the main panel.
                    		titolo = ((GpsButtonGraphics)comp).getTesto();
                    	}
                    	// The panel key is built from the command suffix, so "MENU_Clienti"
                    	// becomes "pannelloClienti".
                    	String sPanel = "pannello" + sCmd.substring(5).trim();
                    	
                    	GpsScrollablePanel panel = form.pannelli.get(sPanel);
                    	
                    	// An unknown key leaves the current panel, title and rewind button exactly
                    	// as they were.
                    	if(panel == null)
                    	{
                    		return;
                    	}
                    	
                    	// The old panel is hidden before the new one is shown and swapped into the
                    	// viewport, so only one sub-panel is visible at a time.
                    	if(activePanel != null)
                    		form.pannelli.get(activePanel).setVisible(false);
                    	
                    	panel.setVisible(true);
                    	form.scrollMain.switchViewportView(panel);
                    	form.scrollMain.revalidate();
                    	form.scrollMain.repaint();
                    	
                    	// Recorded after the switch so the next MENU_ command hides this panel.
                    	activePanel = sPanel;
                    	
                    	// Only the main panel is re-autosized on each visit.
                    	if(sCmd.equals("MENU_Main"))
                    	{
                    		panel.autosize(true);
                    	}
                    	// On the main panel the title is fixed to "Menu Principale" and the rewind
                    	// button is hidden; on any other panel the rewind button is shown so the
                    	// user can get back.
                    	if(activePanel.equals("pannelloMain"))
                    	{
                    		titolo = "Menu Principale";
                    		form.btnRewind.setVisible(false);
                    	}
                    	else
                    	{
                    		form.btnRewind.setVisible(true);
                    	}
                    	form.titleBar.setTitolo(titolo);
                    	form.requestFocus();
                    	// The frame's container is re-autosized after the switch to the new
                    	// sub-panel.
                    	fMain.frame.container.autosize();
                    }
                    else
                    {
                        //Load a panel in add mode
                        if(sCmd.startsWith("LOAD PANEL ADD "))
                        {
                            //Get the panel class name
                            String sPanel = sCmd.substring(15).trim();

                            //Special case
                            if(sPanel.equals("fClienti"))
                            	hParameters.put("CLIENTE", "NUOVO");
                            // Client and supplier panels opened in add mode get a NUOVO marker
                            // under their own key.
                            if(sPanel.equals("fFornitori"))
                            	hParameters.put("FORNITORE", "NUOVO");
                            fMain.frame.stack.OpenPanelAdd(sPanel, hParameters);
                            return;
                        }
                        // Like the ADD case, this must be tested before the shorter "LOAD PANEL "
                        // prefix.
                        if(sCmd.startsWith("LOAD PANEL EDIT "))
                        {
                            //Get the panel class name
                            String sPanel = sCmd.substring(16).trim();

                            fMain.frame.stack.OpenPanelEditExit(sPanel, new Integer(61), null, hParameters);
                            return;
                        }
                        if(sCmd.startsWith("LOAD PANEL "))
                        {
                            //Get the panel class name
                            String sPanel = sCmd.substring(11).trim();
                            
                            // The VAT communications panel depends on the accounting year. Year
                            // 2020 opens fComunicazioniIva_old, while 2021 and later keep
                            // fComunicazioniIva.
                            if(sPanel.equals("fComunicazioniIva") && fMain.frame.getAnno().intValue() < 2021) sPanel = "fComunicazioniIva_old";
                            fMain.frame.stack.OpenPanel(sPanel, hParameters);
                            return;
                        }
                        if(sCmd.equals("LAYOUT_AUTOBUS"))
                        {
                        }
                        
                        // Changes the accounting year. The spinner value is sent to the server
                        // through updateLogin, and the new year is kept locally only if the call
                        // returns code 1.
                        if(sCmd.equals("REFRESH_ANNO"))
                        {
							Vector parameters = new Vector();
							parameters.add(0, form.snuAnno.getValue());
							// This local Protocol is built from fMain.sessionID, not from the
							// engine's session ID used for the field of the same name.
							Protocol proto = new Protocol(fMain.sessionID);
							CommandResult res = proto.updateLogin(fMain.appmain, parameters);
							if(res.returnCode == 1)
							{
								// memorizzo l'anno 
								fMain.frame.Anno = (Integer)parameters.get(0);

								INIManager im  = fMain.im;
					            im.WriteValue("client", "anno", fMain.frame.Anno+"");
								
							    // visualizzo il messaggio di conferma
						    	JOptionPane.showMessageDialog(fMain.frame, "L'anno contabile è stato cambiato con successo", fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
							}
							else
							{
								// On failure the spinner is reset to the year still in force, so
								// the form never shows a year the server refused.
								form.snuAnno.setValue(fMain.frame.Anno);
						    	JOptionPane.showMessageDialog(fMain.frame, "Attenzione!!"+
						    												 "\nNon è stato possibile cambiare l'anno contabile."+
							    												 "\nRiprovare tra qualche minuto."+
							    												 "\nIn alternativa chiudere il gestionale e rieseguire il login.", 
							    												 fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
							}
                        }
                        
                        if(sCmd.equals("LOGOUT"))
                        {
                            fMain.frame.destroy();
                        }
                        // Clears the static EnginePratica.pratica before opening fPratica in add
                        // mode. The parameter table is built fresh here, without the lastMinute
                        // entry.
                        if(sCmd.equals("INSERIMENTO_PRATICA"))
                        {
                        	EnginePratica.pratica = null;
	                		Hashtable parameters = new Hashtable();
	                		parameters.put("filID", fMain.frame.getFilialeID());
	                		parameters.put("praAnno", fMain.frame.getAnno());
	                		parameters.put("opeID", fMain.frame.UtenteID);
	                		
	                		fMain.frame.stack.OpenPanelAdd("fPratica", parameters);
                        }
                        // This branch and the ones below build their own parameter tables instead
                        // of reusing hParameters. Only START_TEST and PREVENTIVO include
                        // lastMinute=false.
                        if(sCmd.equals("START_TEST"))
                        {
	                		Hashtable parameters = new Hashtable();
	                		parameters.put("filID", fMain.frame.getFilialeID());
	                		parameters.put("praAnno", fMain.frame.getAnno());
	                		parameters.put("opeID", fMain.frame.UtenteID);
	                		parameters.put("lastMinute", new Boolean(false));
	                		fMain.frame.stack.OpenPanelAdd("fTestComboAutoload", parameters);
                        }
                        if(sCmd.equals("PREVENTIVO"))
                        {
	                		Hashtable parameters = new Hashtable();
	                		parameters.put("filID", fMain.frame.getFilialeID());
	                		parameters.put("praAnno", fMain.frame.getAnno());
	                		parameters.put("opeID", fMain.frame.UtenteID);
	                		parameters.put("lastMinute", new Boolean(false));
                            fMain.frame.stack.OpenPanelAdd("fPreventivi", parameters);
                        }
                        if(sCmd.equals("RICERCA_PRATICA"))
                        {
	                		Hashtable parameters = new Hashtable();
	                		parameters.put("filID", fMain.frame.getFilialeID());
	                		parameters.put("praAnno", fMain.frame.getAnno());
	                		parameters.put("opeID", fMain.frame.UtenteID);
	                		fMain.frame.stack.OpenPanelAdd("fRicercaPratiche", parameters);
                        }
                        if(sCmd.equals("RICERCA_ORDINI"))
                        {
	                		Hashtable parameters = new Hashtable();
	                		parameters.put("filID", fMain.frame.getFilialeID());
	                		parameters.put("praAnno", fMain.frame.getAnno());
	                		parameters.put("opeID", fMain.frame.UtenteID);
	                		fMain.frame.stack.OpenPanelAdd("fRicercaOrdini", parameters);
                        }
                        // Builds the report argument string from the year. For year 2023 it is
                        // "&sReport=MovimentiSquadrati&par1=2023", which is then passed to
                        // PrintDocument.
                        if(sCmd.equals("MOVIMENTI_SQUADRATI"))
                        {
                        	String commandLine = "";
                            commandLine +="&sReport=MovimentiSquadrati";
                            commandLine +="&par1=";
                            commandLine +=fMain.frame.getAnno();
                        	PrintDocument(commandLine);
                        }
                        if(sCmd.equals("REGISTRI_IVA"))
                        {
                        	// Only the path and query are given here; launchBrowser prefixes the
                        	// host and appends the session parameters.
                        	String url0 = "/?mn=contabilita&op=registriiva";

                        	launchBrowser(url0);
                        }
                        if(sCmd.equals("PRATICHE_COGE"))
                        {
                        	String url0 = "/?mn=reports&op=pratichecoge";

                        	launchBrowser(url0);
                        }
                    }
                    return;
                }
                
                /**
                 * Picks the web host from fMain.debugmode, then appends the given path and the
                 * company code, login, operator ID, year and session ID. Every appended parameter
                 * starts with "&", so the path passed in must already contain "?". For example,
                 * "/?mn=reports&op=pratichecoge" gains "&from=desk&azicode=..." after it.
                 */
                private void launchBrowser(String _url) {
                	String url = "https://accounting.example"; 
                	if(fMain.debugmode) url = "https://accounting-debug.example";
                	
                	url += _url + "&from=desk"+
                			"&azicode="+fMain.frame.CodiceAzienda+
                			"&login="+fMain.frame.opeUsername+
                			"&opeID="+fMain.frame.UtenteID+
                			"&anno="+fMain.frame.getAnno()+
                			"&sessionid="+fMain.sessionID;
                	
            		try {
    					BrowserLaunch.openURL(url);
    				} catch (IOException e) {
    			    	JOptionPane.showMessageDialog(fMain.frame, "Attenzione!!"+
							 									   "\nNon è stato possibile aprire il browser"+
							 									   "\nAssicuratevi che il vostro sistema abbia configurato un browser di default.",
							 									   fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
    				}
            	}

                public void AfterActivate ()
                {
                    // First activation does the same label, year and focus refresh as a later
                    // reactivation.
                    AfterReactivate();
                }
                
	        	/**
	        	 * Editing the year spinner triggers nothing by itself; the new year takes effect
	        	 * only through the REFRESH_ANNO command.
	        	 */
	        	public void ValueChanged (String sField) {
	        	}

        }
}
