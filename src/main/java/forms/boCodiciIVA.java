/*
 * Sets up the edit form for IVA code records, with a grid and edit controls bound to record fields
 * through an Engine. The constructor builds the Engine and Protocol, and FormDefinition then
 * registers grid columns, fields, a fixed nature list, commands, validators and the grid, and
 * calls eng.Open last. Three tab buttons choose one of three grid filters through selectTab, which
 * reloads the grid each time. EventManager handles the engine callbacks: after activation it loads
 * a given record when the opener is fComunicazioniIva, then always shows the CODICIIVA tab.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import table.Table;

public class boCodiciIVA extends boTemplate
{

  /**
   * Typed reference to the same form passed to super, kept so the form's own controls can be
   * reached.
   */
  fCodiciIVA form;
  boolean settingcee=false;

	/**
	 * Tab indices compared in selectTab; they must stay distinct.
	 */
	public static final int CODICIIVA     =0;
	public static final int RITENUTE      =1;
	public static final int CASSAPREV     =2;
	/**
	 * Last tab passed to selectTab, replaced on every call; starts at CODICIIVA.
	 */
	public Integer idxTab=new Integer(0);

	
	/**
	 * The record ids must be set before the Engine is created because they are passed to it, and
	 * the Protocol needs the engine's sessionID, so it is built last.
	 */
	public boCodiciIVA(fCodiciIVA f)
	{
		super(f);
		form=f;
		// define security object code id
		form.setModuleName("COGE");
    // define form resource
		ResID=285;
    // define grid record and recordset
    RecIDGrid=63;
		RecIDControls=63;
    // create engine
    eng=new Engine(form,RecIDControls,RecIDGrid);
    // create protocol class
    proto=new Protocol(eng.sessionID);
	}
  
  void FormDefinition()
  {
    // definition of grid columns
    form.grdCodiciIva.SetModel(11);
    form.grdCodiciIva.SetAutoLoad();
    form.grdCodiciIva.SetNoHorizontalScrollBar();
    // Width 0 keeps civID in the model while hiding it from view.
    form.grdCodiciIva.SetColumn(0,getResource(-1),0,"civID","civID");
    form.grdCodiciIva.SetColumn(1,getResource(7),80,"civCodice","civCodice");
    form.grdCodiciIva.SetColumn(2,getResource(8),250,"civDescrizione","civDescrizione");
    form.grdCodiciIva.SetColumn(3,getResource(9),80,"civAliquota","civAliquota");
    form.grdCodiciIva.SetColumn(4,getResource(10),80,"civIndeducibilita","civIndeducibilita");
    form.grdCodiciIva.SetColumn(5,getResource(1),80,"civNatura","civNatura");
    form.grdCodiciIva.SetColumn(6,getResource(11),80,"civIndiceIva74","civIndiceIva74");
    form.grdCodiciIva.SetColumn(7,getResource(20),80,"bollo","bollo");
    form.grdCodiciIva.SetColumn(8,getResource(22),60,"sogRitenuta","sogRitenuta");
    form.grdCodiciIva.SetColumn(9,getResource(23),60,"ritenuta","ritenuta");
    form.grdCodiciIva.SetColumn(10,getResource(24),60,"cassaNazPrev","cassaNazPrev");
    // One alignment per grid column, in column order.
    Table.cellAlignment allign[] = {Table.cellAlignment.CENTER,
                                  Table.cellAlignment.CENTER,    
                                  Table.cellAlignment.LEFT,
                                  Table.cellAlignment.RIGHT,
                                  Table.cellAlignment.RIGHT,
                                  Table.cellAlignment.CENTER,
                                  Table.cellAlignment.CENTER, 
                                  Table.cellAlignment.CENTER, 
                                  Table.cellAlignment.CENTER, 
                                  Table.cellAlignment.CENTER, 
                                  Table.cellAlignment.CENTER}; 
    form.grdCodiciIva.setColAlignments(allign);
    // Engine events
    eng.AttachEvent(new EventManager());
    // Controls definition
    eng.addField(form.stxCodice,"civCodice","GpsText");
    eng.addField(form.stxDescrizione,"civDescrizione","GpsText");
    eng.addField(form.cmbNatura,"civNatura","ComboData");
    eng.addField(form.chkRitenuta,"ritenuta","JCheckBox");
    eng.addField(form.chkCassaNazPrev,"cassaNazPrev","JCheckBox");
    eng.addField(form.snuAliquota,"civAliquota","GpsNumber");
    eng.addField(form.snuIndeducibilita,"civIndeducibilita","GpsNumber");
    eng.addField(form.chkIndiceIva74,"civIndiceIva74","JCheckBox");
    eng.addField(form.chkBollo,"bollo","JCheckBox");
    // VECTORS 
    Vector vRbTipo=new Vector();
    vRbTipo.add(form.chkceeItalia);
    vRbTipo.add(form.chkceeInternoCee);
    vRbTipo.add(form.chkceeEsternoCee);
    vRbTipo.add(form.chkceeMistoCee);
    vRbTipo.add(form.chkceeMistoFuoriCee);
    Vector vValueTipo=new Vector();
    vValueTipo.add(new Integer(0));
    vValueTipo.add(new Integer(1));
    vValueTipo.add(new Integer(2));
    vValueTipo.add(new Integer(3));
    vValueTipo.add(new Integer(4));
    eng.addField(vRbTipo,vValueTipo,"civcee","JRadioButton",0);
    // fill combo natura
    Vector natureIva = new Vector();
    natureIva.add(form.cmbNatura.getComboItem("N1", new String[]{"Escluse ex. art. 15"}));
    natureIva.add(form.cmbNatura.getComboItem("N2", new String[]{"N2 - Non soggette - non valido dal 01/01/2021"}));
    natureIva.add(form.cmbNatura.getComboItem("N2.1", new String[]{"N2.1 - Non soggette ad IVA ai sensi degli artt. da 7 a 7-septies del DPR 633/72"}));
    natureIva.add(form.cmbNatura.getComboItem("N2.2", new String[]{"N2.2 - Non soggette - altri casi"}));
    natureIva.add(form.cmbNatura.getComboItem("N3", new String[]{"N3 - Non imponibili - non valido dal 01/01/2021"}));
    natureIva.add(form.cmbNatura.getComboItem("N3.1", new String[]{"N3.1 - Non Imponibili - esportazioni"}));
    natureIva.add(form.cmbNatura.getComboItem("N3.2", new String[]{"N3.2 - Non Imponibili - cessioni intracomunitarie"}));
    natureIva.add(form.cmbNatura.getComboItem("N3.3", new String[]{"N3.3 - Non Imponibili - cessioni verso San Marino"}));
    natureIva.add(form.cmbNatura.getComboItem("N3.4", new String[]{"N3.4 - Non Imponibili - operazioni assimilate alle cessioni all'esportazione"}));
    natureIva.add(form.cmbNatura.getComboItem("N3.5", new String[]{"N3.5 - Non Imponibili - a seguito di dichiarazioni d'intento"}));
    natureIva.add(form.cmbNatura.getComboItem("N3.6", new String[]{"N3.6 - Non Imponibili - altre operazioni che non concorrono alla formazione del plafond"}));
    natureIva.add(form.cmbNatura.getComboItem("N4", new String[]{"N4 - Esenti"}));
    natureIva.add(form.cmbNatura.getComboItem("N5", new String[]{"N5 - Regime del margine/IVA non esposta in fattura"}));
    natureIva.add(form.cmbNatura.getComboItem("N6", new String[]{"N6 - Inversione contabile (reverse charge) - non valido dal 01/01/2021"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.1", new String[]{"N6.1 - Inversione contabile - cessione di rottami e altri materiali di recupero"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.2", new String[]{"N6.2 - Inversione contabile - cessione di oro e argento puro"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.3", new String[]{"N6.3 - Inversione contabile - subappalto nel settore edile"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.4", new String[]{"N6.4 - Inversione contabile - cessione di fabbricati"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.5", new String[]{"N6.5 - Inversione contabile - cessione di telefoni cellulari"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.6", new String[]{"N6.6 - Inversione contabile - cessione di prodotti elettronici"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.7", new String[]{"N6.7 - Inversione contabile - prestazioni comparto edile e settori connessi"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.8", new String[]{"N6.8 - Inversione contabile - operazioni settore energetico"}));
    natureIva.add(form.cmbNatura.getComboItem("N6.9", new String[]{"N6.9 - Inversione contabile - altri casi"}));
    natureIva.add(form.cmbNatura.getComboItem("N7", new String[]{"N7 - Inversione contabile (IVA assolta in altro stato UE)"}));
    natureIva.add(form.cmbNatura.getComboItem("SP", new String[]{"Scissione dei pagamenti"}));
    // Autoload is turned off so that the combo shows only the entries passed to setData.
    form.cmbNatura.SetAutoload(false);
    form.cmbNatura.SetModel(1,2);
    form.cmbNatura.SetColumn(0,40,"descrizioneNatura");
    form.cmbNatura.setData(natureIva);
    form.cmbNatura.setPopupWidth(480);
    // Commands definition
    eng.addCommand(form.btnTabIva,"CODICIIVA","JButton");
    eng.addCommand(form.btnTabRitenuta,"RITENUTE","JButton");
    eng.addCommand(form.btnTabCassa,"CASSAPREV","JButton");
    eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
    eng.addCommand(form.btnSalva,"UPDATE","JButton");
    eng.addCommand(form.btnNuovo,"NEW","JButton");
    eng.addCommand(form.btnElimina,"DELETE","JButton");
    eng.addCommand(form.btnExcel,"EXPORTTOEXCEL","JButton");
    eng.addCommand(form.btnUscita,"EXIT","JButton");
    // Validator definition
    eng.setFieldValidator("civCodice","S|10|U|O");
    eng.setFieldValidator("civDescrizione","S|60|X|R");
    eng.setFieldValidator("civNatura","S|2|X|O");
    eng.setFieldValidator("civAliquota","NBD|#,##0.00|O");
    eng.setFieldValidator("civIndeducibilita","NBD|#,##0.00|O");
    eng.setFieldValidator("civIndiceIva74","O");
    eng.setFieldValidator("bollo","O");
    // GRID definition
    eng.setGrid(form.grdCodiciIva,"civCodice");
    // GRID filter
    eng.grid.Filter="ritenuta <> 1 and cassaNazPrev <> 1";

    form.titleBar.setHelplink("https://docs.example/manuale-duso/codici-iva/");
    // Open
    eng.Open();
    GpsDisplay.AdjustSize(form);
  }
	
  /**
   * Stores the tab, selects only its button, sets the matching filter, then reloads. For example,
   * tab 1 selects btnTabRitenuta and filters on ritenuta = 1. A row with both flags set appears
   * under RITENUTE and CASSAPREV but never under CODICIIVA. Any other value leaves no button
   * selected and reloads with the previous filter.
   */
  private void selectTab(int tab)
  {
		idxTab=new Integer(tab);
		form.btnTabIva.setSelected(tab==CODICIIVA);
    form.btnTabRitenuta.setSelected(tab==RITENUTE);
    form.btnTabCassa.setSelected(tab==CASSAPREV);
	  if (idxTab.intValue()==CODICIIVA)
	  {
        eng.grid.Filter="ritenuta <> 1 and cassaNazPrev <> 1";
   }
	  else if (idxTab.intValue()==RITENUTE)
	  {
		  eng.grid.Filter="ritenuta = 1";
     }
	  else if (idxTab.intValue()==CASSAPREV)
		{
			 eng.grid.Filter="cassaNazPrev = 1";
     }
    // Data is reloaded before the grid is refilled so the new filter takes effect.
    eng.grid.ReLoadData();
    eng.ReFillGrid();
  }

  class EventManager extends EngineEvent
  {
    // event triggered on mode change
    public void ModeModified(char Mode)
    {
      form.btnExcel.setEnabled(true);
	  form.btnTabIva.setEnabled(true);
	  form.btnTabRitenuta.setEnabled(true);
	  form.btnTabCassa.setEnabled(true);
    }

		public void AfterActivate()
		{
			// Only when opened from fComunicazioniIva is the record with the "civid" parameter
			// loaded and put into edit mode. A failure is printed and the form carries on.
			if (form.opener instanceof fComunicazioniIva)
			{
				Integer civid=(Integer)form.Parameters.get("civid");

				try
				{
					eng.LoadRecord(civid);
					eng.Edit();
				}
				catch (Exception e)
				{
            e.printStackTrace();
        }

			}
			// Runs on every activation, after any record load, and resets the grid to the
			// CODICIIVA filter.
			selectTab(CODICIIVA);

		  }

    // event triggered on command button
    public void Command(String sCmd,Hashtable hParameters)
    {
      // Exports the current grid under a fixed sheet title; errors are printed and ignored.
      if (sCmd.equals("EXPORTTOEXCEL"))
      {
        try
        {
          String Title="Tabella Codici Iva";
          form.grdCodiciIva.openExcelFile(null, Title);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
	    else if (sCmd.equals("CODICIIVA"))
	    {
  			selectTab(CODICIIVA);
     }
	    else if (sCmd.equals("RITENUTE"))
	    {
		    selectTab(RITENUTE);
      }
	    else if (sCmd.equals("CASSAPREV"))
	    {
  			selectTab(CASSAPREV);
       }
        }
     }
}
