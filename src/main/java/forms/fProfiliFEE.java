/*
 * Builds a form with absolute positions: two tabs of numeric entry fields, a description row and a
 * row of buttons, while the rest of the behaviour goes through a boProfiliFEE instance. The
 * constructor creates that instance before any control is placed. It then runs jbInit to size and
 * add every control, and tells boLogic whether setup finished or threw. applyResources fetches
 * every caption except the two tab titles from boLogic by numeric index, and Activate forwards
 * activation through boLogic. The first tab is a nine-row grid with four number columns. The
 * second repeats a six-row, eight-column grid in three stacked blocks, each with its own side
 * fields, and the field names there encode grid position.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

public class fProfiliFEE extends GpsPanel{

  /**
   * Fixed serialization id, so serialized instances stay compatible across recompiles only while
   * this value is left as it is.
   */
  private static final long serialVersionUID = 1853684300795369325L;
  /**
   * Header whose title comes from resource 0 in applyResources; jbInit adds it last and sets no
   * bounds for it.
   */
  GpsHeader titleBar=new GpsHeader();

  /**
   * Created in the constructor with this panel passed in, before jbInit runs. Captions, both setup
   * callbacks and Activate all go through it, so it must be set before applyResources or Activate
   * is called, or those calls fail with a NullPointerException.
   */
  boProfiliFEE boLogic;

  /**
   * Row captions for the first tab, all at x=20, starting at y=85 and stepping 30 per row in
   * declaration order. The ninth, lblViaggiLastMinute, therefore lands at 85+8*30=325, and the
   * number fields of each row use the same y.
   */
  GpsLabel lblTicketFerroviari=new GpsLabel();
  GpsLabel lblTicketMarittimi=new GpsLabel();
  GpsLabel lblHotelItali=new GpsLabel();
  GpsLabel lblHotelEstero=new GpsLabel();
  GpsLabel lblNoleggiAuto=new GpsLabel();
  GpsLabel lblVarieAssicurazioni=new GpsLabel();
  GpsLabel lblViaggiCommissionabiliCee=new GpsLabel();
  GpsLabel lblViaggiCommissionabiliExCee=new GpsLabel();
  GpsLabel lblViaggiLastMinute=new GpsLabel();

  /**
   * Column headings at y=65, one above each number column of the first tab: lblVendite over x=230,
   * lblVenditePerc over 340, lblRimborsi over 480 and lblRimborsiPerc over 590.
   */
  GpsLabel lblVendite=new GpsLabel();
  GpsLabel lblRimborsi=new GpsLabel();
  GpsLabel lblVenditePerc=new GpsLabel();
  GpsLabel lblRimborsiPerc=new GpsLabel();

  /**
   * Nine fields at x=230, width 100, one beside each row caption. snuVA_V is declared last but is
   * placed at y=235, the sixth row next to lblVarieAssicurazioni, because position comes only from
   * the bounds set in jbInit.
   */
  GpsNumber snuTF_V=new GpsNumber();
  GpsNumber snuTM_V=new GpsNumber();
  GpsNumber snuHI_V=new GpsNumber();
  GpsNumber snuHE_V=new GpsNumber();
  GpsNumber snuNA_V=new GpsNumber();
  GpsNumber snuVCEE_V=new GpsNumber();
  GpsNumber snuVEXCEE_V=new GpsNumber();
  GpsNumber snuVLM_V=new GpsNumber();
  GpsNumber snuVA_V=new GpsNumber();

  /**
   * Narrow companions, width 50, of the fields above, at x=340 on the same nine rows, under
   * lblVenditePerc.
   */
  GpsNumber snuTF_VP=new GpsNumber();
  GpsNumber snuTM_VP=new GpsNumber();
  GpsNumber snuHI_VP=new GpsNumber();
  GpsNumber snuHE_VP=new GpsNumber();
  GpsNumber snuNA_VP=new GpsNumber();
  GpsNumber snuVA_VP=new GpsNumber();
  GpsNumber snuVCEE_VP=new GpsNumber();
  GpsNumber snuVEXCEE_VP=new GpsNumber();
  GpsNumber snuVLM_VP=new GpsNumber();

  /**
   * The same nine rows again at x=480, width 100, under lblRimborsi.
   */
  GpsNumber snuTF_R=new GpsNumber();
  GpsNumber snuTM_R=new GpsNumber();
  GpsNumber snuHI_R=new GpsNumber();
  GpsNumber snuHE_R=new GpsNumber();
  GpsNumber snuNA_R=new GpsNumber();
  GpsNumber snuVA_R=new GpsNumber();
  GpsNumber snuVCEE_R=new GpsNumber();
  GpsNumber snuVEXCEE_R=new GpsNumber();
  GpsNumber snuVLM_R=new GpsNumber();

  /**
   * Width-50 companions at x=590 under lblRimborsiPerc; their right edge at 640 is the widest
   * point of the first-tab grid.
   */
  GpsNumber snuTF_RP=new GpsNumber();
  GpsNumber snuTM_RP=new GpsNumber();
  GpsNumber snuHI_RP=new GpsNumber();
  GpsNumber snuHE_RP=new GpsNumber();
  GpsNumber snuNA_RP=new GpsNumber();
  GpsNumber snuVA_RP=new GpsNumber();
  GpsNumber snuVCEE_RP=new GpsNumber();
  GpsNumber snuVEXCEE_RP=new GpsNumber();
  GpsNumber snuVLM_RP=new GpsNumber();

  /**
   * Buttons placed directly on this panel below the tab pane, not inside a tab; their captions are
   * resources 50, 51, 54, 55 and 56.
   */
  OtsButton btnNuovo=new OtsButton();
  OtsButton btnAnnulla=new OtsButton();
  OtsButton btnElimina=new OtsButton();
  OtsButton btnSalva=new OtsButton();
  OtsButton btnUscita=new OtsButton();
  /**
   * Caption and text field for the description row at y=60, above the tab pane; the caption is
   * resource 52.
   */
  GpsLabel lblDescrizione=new GpsLabel();
  GpsText stxDescrizione=new GpsText();

  /**
   * Placed at the same origin and height as stxDescrizione but wider (590 against 355), so the two
   * overlap on the description row; jbInit leaves both added and visible.
   */
  ComboData cmbDescrizione = new ComboData();

  /**
   * p1 and p2 are the two tab pages added to tp. Both use null layout, so every child needs
   * explicit bounds or it stays at zero size.
   */
  GpsPanel p1=new GpsPanel();
  GpsPanel p2=new GpsPanel();
  GpsTabbedPane tp=new GpsTabbedPane();

  /**
   * Side fields for block 1 of the second tab, at x=5: snuPfdId1 at y=0, then snuDaFascia1 at 65
   * and snuAFascia1 at 105, each 20 px below its caption lblDaEuro1 (45) or lblAEuro1 (85).
   */
  GpsNumber snuPfdId1=new GpsNumber();
  GpsNumber snuDaFascia1=new GpsNumber();
  GpsNumber snuAFascia1=new GpsNumber();
  /**
   * Grid field names here read row part, column part, block number. The block sets the base y (25,
   * 150 or 275), the row part adds 0 to 100 in steps of 20 in the order V_N, V_I, V_C, R_N, R_I,
   * R_C, and the column part picks the x. Example: snuR_I_LCP_2 is block 2 (150), fifth row (+80),
   * column 455, placed at (455, 230).
   */
  GpsNumber snuV_N_N_1=new GpsNumber();
  GpsNumber snuV_N_NP_1=new GpsNumber();
  GpsNumber snuV_I_N_1=new GpsNumber();
  GpsNumber snuV_I_NP_1=new GpsNumber();
  GpsNumber snuV_C_N_1=new GpsNumber();
  GpsNumber snuV_C_NP_1=new GpsNumber();

  /**
   * Block 2 side fields, each 125 px below block 1's: snuPfdId2 at 125, snuDaFascia2 at 190,
   * snuAFascia2 at 230. snuPfdId2 shares y=125 with block 1's last grid row but sits at x=5, left
   * of the row captions that begin at 120.
   */
  GpsNumber snuPfdId2=new GpsNumber();
  GpsNumber snuDaFascia2=new GpsNumber();
  GpsNumber snuAFascia2=new GpsNumber();
  /**
   * Block 1 rows five and six in the 270/330 column pair; the fourth row's pair, snuR_N_N_1 and
   * snuR_N_NP_1, is declared further down but still placed at y=85.
   */
  GpsNumber snuR_I_N_1=new GpsNumber();
  GpsNumber snuR_I_NP_1=new GpsNumber();
  GpsNumber snuR_C_N_1=new GpsNumber();
  GpsNumber snuR_C_NP_1=new GpsNumber();

  /**
   * Block 3 side fields at y=250, 315 and 355, again 125 px below block 2's.
   */
  GpsNumber snuPfdId3=new GpsNumber();
  GpsNumber snuDaFascia3=new GpsNumber();
  GpsNumber snuAFascia3=new GpsNumber();
  /**
   * Block 2 rows one to three in the 270/330 pair, y=150, 170 and 190.
   */
  GpsNumber snuV_N_N_2=new GpsNumber();
  GpsNumber snuV_N_NP_2=new GpsNumber();
  GpsNumber snuV_I_N_2=new GpsNumber();
  GpsNumber snuV_I_NP_2=new GpsNumber();
  GpsNumber snuV_C_N_2=new GpsNumber();
  GpsNumber snuV_C_NP_2=new GpsNumber();

  /**
   * Block 2 rows four to six in the same pair, y=210, 230 and 250.
   */
  GpsNumber snuR_N_N_2=new GpsNumber();
  GpsNumber snuR_N_NP_2=new GpsNumber();
  GpsNumber snuR_I_N_2=new GpsNumber();
  GpsNumber snuR_I_NP_2=new GpsNumber();
  GpsNumber snuR_C_N_2=new GpsNumber();
  GpsNumber snuR_C_NP_2=new GpsNumber();

  GpsNumber snuV_N_N_3 = new GpsNumber();
  GpsNumber snuV_N_NP_3 = new GpsNumber();
  GpsNumber snuV_I_N_3 = new GpsNumber();
  GpsNumber snuV_C_N_3 = new GpsNumber();

  GpsNumber snuR_N_N_3 = new GpsNumber();
  GpsNumber snuR_N_NP_3 = new GpsNumber();
  GpsNumber snuR_I_N_3 = new GpsNumber();
  GpsNumber snuR_I_NP_3 = new GpsNumber();
  GpsNumber snuV_I_NP_3=new GpsNumber();
  GpsNumber snuV_C_NP_3=new GpsNumber();

/**
 * Second-tab headings sit at y=5 above the grid columns, and row captions sit at x=120. The
 * trailing digit on a row caption is the block it labels, matching the digit on the fields of that
 * row.
 */
GpsLabel lblETicket=new GpsLabel();
GpsLabel lblLowCost=new GpsLabel();
GpsLabel lblVenditeIntercontinentali3=new GpsLabel();
GpsLabel lblRimborsiInternazionali2=new GpsLabel();
GpsLabel lblRimborsiNazionali2=new GpsLabel();
GpsLabel lblVenditeInternazionali3 = new GpsLabel();
GpsLabel lblVenditeNazionali3 = new GpsLabel();
GpsLabel lblRimborsiIntercontinentali2 = new GpsLabel();
GpsLabel lblVenditeIntercontinentali1=new GpsLabel();
GpsLabel lblVenditeInternazionali1 = new GpsLabel();
GpsLabel lblVenditeNazionali1 = new GpsLabel();
GpsLabel lblTitolo = new GpsLabel();
/**
 * Block 1 fourth-row pair in the 270/330 columns, placed at y=85.
 */
GpsNumber snuR_N_NP_1 = new GpsNumber();
GpsNumber snuR_N_N_1 = new GpsNumber();
GpsLabel lblRimborsiNazionali1=new GpsLabel();
GpsLabel lblRimborsiInternazionali1 = new GpsLabel();
GpsLabel lblRimborsiIntercontinentali1 = new GpsLabel();
GpsLabel lblVenditeNazionali2 = new GpsLabel();
GpsLabel lblVenditeInternazionali2 = new GpsLabel();
GpsLabel lblVenditeIntercontinentali2 = new GpsLabel();
/**
 * Side captions for the block ranges; lblDaEuro and lblAEuro of each block sit 20 px above the
 * snuDaFascia or snuAFascia field they head.
 */
GpsLabel lblDaEuro1 = new GpsLabel();
GpsLabel lblAEuro1 = new GpsLabel();
GpsLabel lblRimborsiNazionali3 = new GpsLabel();
GpsLabel lblRimborsiInternazionali3 = new GpsLabel();
GpsNumber snuV_N_LCP_1= new GpsNumber();
GpsNumber snuV_N_LC_1 = new GpsNumber();
GpsLabel lblRimborsiIntercontinentali3=new GpsLabel();
GpsLabel lblNormale = new GpsLabel();
GpsLabel lblDaEuro2 = new GpsLabel();
GpsLabel lblAEuro2=new GpsLabel();
GpsLabel lblDaEuro3 = new GpsLabel();
GpsLabel lblAEuro3 = new GpsLabel();
GpsNumber snuR_C_N_3= new GpsNumber();
GpsNumber snuR_C_NP_3 = new GpsNumber();
GpsLabel lblFascia1= new GpsLabel();
GpsLabel lblFascia2 = new GpsLabel();
GpsLabel lblFascia3 = new GpsLabel();
/**
 * Rows two to six of block 1 in the 395 column, width 55.
 */
GpsNumber snuV_I_LC_1 = new GpsNumber();
GpsNumber snuV_C_LC_1 = new GpsNumber();
GpsNumber snuR_N_LC_1 = new GpsNumber();
GpsNumber snuR_I_LC_1 = new GpsNumber();
GpsNumber snuR_C_LC_1 = new GpsNumber();

/**
 * Block 2 values for the 395 column, rows one to six, y=150 to 250.
 */
GpsNumber snuV_N_LC_2 = new GpsNumber();
GpsNumber snuV_I_LC_2 = new GpsNumber();
GpsNumber snuV_C_LC_2 = new GpsNumber();
GpsNumber snuR_N_LC_2= new GpsNumber();
GpsNumber snuR_I_LC_2= new GpsNumber();
GpsNumber snuR_C_LC_2= new GpsNumber();

/**
 * Block 3 values for the 395 column, y=275 to 375.
 */
GpsNumber snuV_N_LC_3 = new GpsNumber();
GpsNumber snuV_I_LC_3= new GpsNumber();
GpsNumber snuV_C_LC_3= new GpsNumber();
GpsNumber snuR_N_LC_3= new GpsNumber();
GpsNumber snuR_I_LC_3= new GpsNumber();
GpsNumber snuR_C_LC_3= new GpsNumber();

/**
 * Narrow partners, width 35, at x=455 for block 1 rows two to six.
 */
GpsNumber snuV_I_LCP_1 = new GpsNumber();
GpsNumber snuV_C_LCP_1 = new GpsNumber();
GpsNumber snuR_N_LCP_1 = new GpsNumber();
GpsNumber snuR_I_LCP_1 = new GpsNumber();
GpsNumber snuR_C_LCP_1 = new GpsNumber();

/**
 * Block 2 narrow partners at x=455.
 */
GpsNumber snuV_N_LCP_2 = new GpsNumber();
GpsNumber snuV_I_LCP_2= new GpsNumber();
GpsNumber snuV_C_LCP_2= new GpsNumber();
GpsNumber snuR_N_LCP_2= new GpsNumber();
GpsNumber snuR_I_LCP_2= new GpsNumber();
GpsNumber snuR_C_LCP_2= new GpsNumber();

/**
 * Block 3 narrow partners at x=455, the last at y=375.
 */
GpsNumber snuV_N_LCP_3 = new GpsNumber();
GpsNumber snuV_I_LCP_3= new GpsNumber();
GpsNumber snuV_C_LCP_3= new GpsNumber();
GpsNumber snuR_N_LCP_3= new GpsNumber();
GpsNumber snuR_I_LCP_3= new GpsNumber();
GpsNumber snuR_C_LCP_3= new GpsNumber();


/**
 * Block 1 fields for the 520 column, width 55, under lblETicket.
 */
GpsNumber snuV_N_T_1= new GpsNumber();
GpsNumber snuV_I_T_1= new GpsNumber();
GpsNumber snuV_C_T_1= new GpsNumber();
GpsNumber snuR_N_T_1= new GpsNumber();
GpsNumber snuR_I_T_1= new GpsNumber();
GpsNumber snuR_C_T_1= new GpsNumber();

/**
 * Block 2 fields for the 520 column.
 */
GpsNumber snuV_N_T_2 = new GpsNumber();
GpsNumber snuV_I_T_2= new GpsNumber();
GpsNumber snuV_C_T_2= new GpsNumber();
GpsNumber snuR_N_T_2= new GpsNumber();
GpsNumber snuR_I_T_2= new GpsNumber();
GpsNumber snuR_C_T_2= new GpsNumber();

/**
 * Block 3 fields for the 520 column.
 */
GpsNumber snuV_N_T_3 = new GpsNumber();
GpsNumber snuV_I_T_3= new GpsNumber();
GpsNumber snuV_C_T_3= new GpsNumber();
GpsNumber snuR_N_T_3= new GpsNumber();
GpsNumber snuR_I_T_3= new GpsNumber();
GpsNumber snuR_C_T_3= new GpsNumber();

/**
 * Narrow partners at x=580, width 35, under lblETicketPerc, one set per block below.
 */
GpsNumber snuV_N_TP_1 = new GpsNumber();
GpsNumber snuV_I_TP_1= new GpsNumber();
GpsNumber snuV_C_TP_1= new GpsNumber();
GpsNumber snuR_N_TP_1= new GpsNumber();
GpsNumber snuR_I_TP_1= new GpsNumber();
GpsNumber snuR_C_TP_1= new GpsNumber();

GpsNumber snuV_N_TP_2 = new GpsNumber();
GpsNumber snuV_I_TP_2= new GpsNumber();
GpsNumber snuV_C_TP_2= new GpsNumber();
GpsNumber snuR_N_TP_2= new GpsNumber();
GpsNumber snuR_I_TP_2= new GpsNumber();
GpsNumber snuR_C_TP_2= new GpsNumber();

GpsNumber snuV_N_TP_3 = new GpsNumber();
GpsNumber snuV_I_TP_3= new GpsNumber();
GpsNumber snuV_C_TP_3= new GpsNumber();
GpsNumber snuR_N_TP_3= new GpsNumber();
GpsNumber snuR_I_TP_3= new GpsNumber();
GpsNumber snuR_C_TP_3= new GpsNumber();

/**
 * Fields for the 645 column, width 55, under lblPrepagato, block 1 then blocks 2 and 3.
 */
GpsNumber snuV_N_P_1 = new GpsNumber();
GpsNumber snuV_I_P_1= new GpsNumber();
GpsNumber snuV_C_P_1= new GpsNumber();
GpsNumber snuR_N_P_1= new GpsNumber();
GpsNumber snuR_I_P_1= new GpsNumber();
GpsNumber snuR_C_P_1= new GpsNumber();

GpsNumber snuV_N_P_2 = new GpsNumber();
GpsNumber snuV_I_P_2= new GpsNumber();
GpsNumber snuV_C_P_2= new GpsNumber();
GpsNumber snuR_N_P_2= new GpsNumber();
GpsNumber snuR_I_P_2= new GpsNumber();
GpsNumber snuR_C_P_2= new GpsNumber();

GpsNumber snuV_N_P_3 = new GpsNumber();
GpsNumber snuV_I_P_3= new GpsNumber();
GpsNumber snuV_C_P_3= new GpsNumber();
GpsNumber snuR_N_P_3= new GpsNumber();
GpsNumber snuR_I_P_3= new GpsNumber();
GpsNumber snuR_C_P_3= new GpsNumber();

/**
 * Narrowest-right column at x=705, width 35; its right edge at 740 is the widest point of the
 * second-tab grid, 10 px short of tp's 750 width.
 */
GpsNumber snuV_N_PP_1 = new GpsNumber();
GpsNumber snuV_I_PP_1= new GpsNumber();
GpsNumber snuV_C_PP_1= new GpsNumber();
GpsNumber snuR_N_PP_1= new GpsNumber();
GpsNumber snuR_I_PP_1= new GpsNumber();
GpsNumber snuR_C_PP_1= new GpsNumber();

GpsNumber snuV_N_PP_2 = new GpsNumber();
GpsNumber snuV_I_PP_2= new GpsNumber();
GpsNumber snuV_C_PP_2= new GpsNumber();
GpsNumber snuR_N_PP_2= new GpsNumber();
GpsNumber snuR_I_PP_2= new GpsNumber();
GpsNumber snuR_C_PP_2= new GpsNumber();

GpsNumber snuV_N_PP_3 = new GpsNumber();
GpsNumber snuV_I_PP_3= new GpsNumber();
GpsNumber snuV_C_PP_3= new GpsNumber();
GpsNumber snuR_N_PP_3= new GpsNumber();
GpsNumber snuR_I_PP_3= new GpsNumber();
GpsNumber snuR_C_PP_3= new GpsNumber();

/**
 * Headings for the 645 column and for the four narrow columns; the narrow headings are only 20 px
 * wide.
 */
GpsLabel lblPrepagato = new GpsLabel();
GpsLabel lblNormalePerc = new GpsLabel();
GpsLabel lblLowCostPerc = new GpsLabel();
GpsLabel lblETicketPerc = new GpsLabel();
GpsLabel lblPrepagatoPerc = new GpsLabel();

/**
 * By the time this body runs, the field initialisers have created every control, so boLogic sees
 * them all, but none is positioned or added yet. If jbInit throws, InitializeComponentsTerminated
 * is skipped and the exception goes to InitializeComponentsException, leaving only the controls
 * added before the failure on screen. An exception thrown by InitializeComponentsTerminated itself
 * also reaches that handler.
 */
public fProfiliFEE(fMain parent)
  {
    super(parent);

    boLogic = new boProfiliFEE(this);
    try
    {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch(Exception e)
    {
      boLogic.InitializeComponentsException(e);
    }
  }

  /**
   * Sets every caption from boLogic.getResource by fixed index. The indices are grouped (0-13,
   * 50-56, 135-177, 284-288) and do not follow field order, for example btnAnnulla takes 54 and
   * btnNuovo 55, so a new caption needs a matching index in that resource set.
   */
  @Override
  public void applyResources()
  {
    titleBar.setTitolo(boLogic.getResource(0));
    lblTicketFerroviari.setText(boLogic.getResource(1));
    lblTicketMarittimi.setText(boLogic.getResource(2));
    lblHotelItali.setText(boLogic.getResource(3));
    lblHotelEstero.setText(boLogic.getResource(4));
    lblNoleggiAuto.setText(boLogic.getResource(5));
    lblVarieAssicurazioni.setText(boLogic.getResource(6));
    lblViaggiCommissionabiliCee.setText(boLogic.getResource(7));
    lblViaggiCommissionabiliExCee.setText(boLogic.getResource(8));
    lblViaggiLastMinute.setText(boLogic.getResource(9));
    // Headings of the four first-tab number columns, indices 10 to 13, in x order 230, 480, 340,
    // 590.
    lblVendite.setText(boLogic.getResource(10));
    lblRimborsi.setText(boLogic.getResource(11));
    lblVenditePerc.setText(boLogic.getResource(12));
    lblRimborsiPerc.setText(boLogic.getResource(13));
    // Button captions in the order Salva 50, Uscita 51, Annulla 54, Nuovo 55, Elimina 56; 52 is
    // used below for the description caption.
    btnSalva.setText(boLogic.getResource(50));
    btnUscita.setText(boLogic.getResource(51));
    btnNuovo.setText(boLogic.getResource(55));
    btnAnnulla.setText(boLogic.getResource(54));
    btnElimina.setText(boLogic.getResource(56));

    lblDescrizione.setText(boLogic.getResource(52));

    // Second-tab captions from 135 upward. Indices 137, 148-151, 162-166 and 173-174 are not
    // requested in this method, and lblRimborsiIntercontinentali3 takes 167.
    lblETicket.setText(boLogic.getResource(135));
    lblLowCost.setText(boLogic.getResource(136));
    lblVenditeIntercontinentali3.setText(boLogic.getResource(138));
    lblRimborsiInternazionali2.setText(boLogic.getResource(139));
    lblRimborsiNazionali2.setText(boLogic.getResource(140));
    lblVenditeInternazionali3.setText(boLogic.getResource(141));
    lblVenditeNazionali3.setText(boLogic.getResource(142));
    lblRimborsiIntercontinentali2.setText(boLogic.getResource(143));
    lblVenditeIntercontinentali1.setText(boLogic.getResource(144));
    lblVenditeInternazionali1.setText(boLogic.getResource(145));
    lblVenditeNazionali1.setText(boLogic.getResource(146));
    lblTitolo.setText(boLogic.getResource(147));
    lblRimborsiNazionali1.setText(boLogic.getResource(152));
    lblRimborsiInternazionali1.setText(boLogic.getResource(153));
    lblRimborsiIntercontinentali1.setText(boLogic.getResource(154));
    lblVenditeNazionali2.setText(boLogic.getResource(155));
    lblVenditeInternazionali2.setText(boLogic.getResource(156));
    lblVenditeIntercontinentali2.setText(boLogic.getResource(157));
    lblDaEuro1.setText(boLogic.getResource(158));
    lblAEuro1.setText(boLogic.getResource(159));
    lblRimborsiNazionali3.setText(boLogic.getResource(160));
    lblRimborsiInternazionali3.setText(boLogic.getResource(161));
    lblRimborsiIntercontinentali3.setText(boLogic.getResource(167));
    lblNormale.setText(boLogic.getResource(168));
    lblDaEuro2.setText(boLogic.getResource(169));
    lblAEuro2.setText(boLogic.getResource(170));
    lblDaEuro3.setText(boLogic.getResource(171));
    lblAEuro3.setText(boLogic.getResource(172));
    // The three block headings, 175 to 177, one per block of the second tab.
    lblFascia1.setText(boLogic.getResource(175));
    lblFascia2.setText(boLogic.getResource(176));
    lblFascia3.setText(boLogic.getResource(177));
    // The last five indices, 284 to 288, label the 645-column heading and the four narrow-column
    // headings.
    lblPrepagato.setText(boLogic.getResource(284));
    lblNormalePerc.setText(boLogic.getResource(285));
    lblLowCostPerc.setText(boLogic.getResource(286));
    lblETicketPerc.setText(boLogic.getResource(287));
    lblPrepagatoPerc.setText(boLogic.getResource(288));
  }

  /**
   * Places every control with absolute pixel bounds on null layouts. The first-tab grid goes on
   * p1, the second-tab grid on p2, and the description row and buttons directly on this panel;
   * only then are p1 and p2 put into tp. Each control needs both a setBounds and an add to appear.
   */
  private void jbInit() throws Exception {
  // With no layout manager nothing is moved or resized later, so the 800x600 size below is the
  // canvas every coordinate in this method assumes.
  this.setLayout(null);
  this.setBounds(new Rectangle(0, 0, 800, 600));
  // These p1 bounds are replaced by the later setBounds call near the end of this method.
  p1.setBounds(new Rectangle(0, 0, 650, 450));
  // First-tab row captions at x=20, 30 px apart from y=85.
  lblTicketFerroviari.setBounds(new Rectangle(20, 85, 120, 20));
  p1.add(lblTicketFerroviari, null);
  lblTicketMarittimi.setBounds(new Rectangle(20, 115, 120, 20));
  p1.add(lblTicketMarittimi, null);
  lblHotelItali.setBounds(new Rectangle(20, 145, 120, 20));
  p1.add(lblHotelItali, null);
  lblHotelEstero.setBounds(new Rectangle(20, 175, 120, 20));
  p1.add(lblHotelEstero, null);
  lblNoleggiAuto.setBounds(new Rectangle(20, 205, 120, 20));
  p1.add(lblNoleggiAuto, null);
  lblVarieAssicurazioni.setBounds(new Rectangle(20, 235, 120, 20));
  p1.add(lblVarieAssicurazioni, null);
  lblViaggiCommissionabiliCee.setBounds(new Rectangle(20, 265, 160, 20));
  p1.add(lblViaggiCommissionabiliCee, null);
  lblViaggiCommissionabiliExCee.setBounds(new Rectangle(20, 295, 180, 20));
  p1.add(lblViaggiCommissionabiliExCee, null);
  lblViaggiLastMinute.setBounds(new Rectangle(20, 325, 160, 20));
  p1.add(lblViaggiLastMinute, null);
  lblVendite.setBounds(new Rectangle(230, 65, 100, 20));
  p1.add(lblVendite, null);
  lblRimborsi.setBounds(new Rectangle(480, 65, 100, 20));
  p1.add(lblRimborsi, null);
  lblVenditePerc.setBounds(new Rectangle(340, 65, 100, 20));
  p1.add(lblVenditePerc, null);
  lblRimborsiPerc.setBounds(new Rectangle(590, 65, 100, 20));
  p1.add(lblRimborsiPerc, null);
  // Column at x=230 under lblVendite. snuVA_V is added after snuVLM_V yet lands on the sixth row
  // at y=235, because the add order does not set position under a null layout.
  snuTF_V.setBounds(new Rectangle(230, 85, 100, 20));
  p1.add(snuTF_V, null);
  snuTM_V.setBounds(new Rectangle(230, 115, 100, 20));
  p1.add(snuTM_V, null);
  snuHI_V.setBounds(new Rectangle(230, 145, 100, 20));
  p1.add(snuHI_V, null);
  snuHE_V.setBounds(new Rectangle(230, 175, 100, 20));
  p1.add(snuHE_V, null);
  snuNA_V.setBounds(new Rectangle(230, 205, 100, 20));
  p1.add(snuNA_V, null);
  snuVCEE_V.setBounds(new Rectangle(230, 265, 100, 20));
  p1.add(snuVCEE_V, null);
  snuVEXCEE_V.setBounds(new Rectangle(230, 295, 100, 20));
  p1.add(snuVEXCEE_V, null);
  snuVLM_V.setBounds(new Rectangle(230, 325, 100, 20));
  p1.add(snuVLM_V, null);
  snuVA_V.setBounds(new Rectangle(230, 235, 100, 20));
  p1.add(snuVA_V, null);
  // Column at x=340, 10 px right of the 230-wide value fields (230+100=330).
  snuTF_VP.setBounds(new Rectangle(340, 85, 50, 20));
  p1.add(snuTF_VP, null);
  snuTM_VP.setBounds(new Rectangle(340, 115, 50, 20));
  p1.add(snuTM_VP, null);
  snuHI_VP.setBounds(new Rectangle(340, 145, 50, 20));
  p1.add(snuHI_VP, null);
  snuHE_VP.setBounds(new Rectangle(340, 175, 50, 20));
  p1.add(snuHE_VP, null);
  snuNA_VP.setBounds(new Rectangle(340, 205, 50, 20));
  p1.add(snuNA_VP, null);
  snuVA_VP.setBounds(new Rectangle(340, 235, 50, 20));
  p1.add(snuVA_VP, null);
  snuVCEE_VP.setBounds(new Rectangle(340, 265, 50, 20));
  p1.add(snuVCEE_VP, null);
  snuVEXCEE_VP.setBounds(new Rectangle(340, 295, 50, 20));
  p1.add(snuVEXCEE_VP, null);
  snuVLM_VP.setBounds(new Rectangle(340, 325, 50, 20));
  p1.add(snuVLM_VP, null);
  // Column at x=480 under lblRimborsi, same nine row positions.
  snuTF_R.setBounds(new Rectangle(480, 85, 100, 20));
  p1.add(snuTF_R, null);
  snuTM_R.setBounds(new Rectangle(480, 115, 100, 20));
  p1.add(snuTM_R, null);
  snuHI_R.setBounds(new Rectangle(480, 145, 100, 20));
  p1.add(snuHI_R, null);
  snuHE_R.setBounds(new Rectangle(480, 175, 100, 20));
  p1.add(snuHE_R, null);
  snuNA_R.setBounds(new Rectangle(480, 205, 100, 20));
  p1.add(snuNA_R, null);
  snuVA_R.setBounds(new Rectangle(480, 235, 100, 20));
  p1.add(snuVA_R, null);
  snuVCEE_R.setBounds(new Rectangle(480, 265, 100, 20));
  p1.add(snuVCEE_R, null);
  snuVEXCEE_R.setBounds(new Rectangle(480, 295, 100, 20));
  p1.add(snuVEXCEE_R, null);
  snuVLM_R.setBounds(new Rectangle(480, 325, 100, 20));
  p1.add(snuVLM_R, null);
  // Column at x=590; 480+100=490 leaves a 100 px gap before it.
  snuTF_RP.setBounds(new Rectangle(590, 85, 50, 20));
  p1.add(snuTF_RP, null);
  snuTM_RP.setBounds(new Rectangle(590, 115, 50, 20));
  p1.add(snuTM_RP, null);
  snuHI_RP.setBounds(new Rectangle(590, 145, 50, 20));
  p1.add(snuHI_RP, null);
  snuHE_RP.setBounds(new Rectangle(590, 175, 50, 20));
  p1.add(snuHE_RP, null);
  snuNA_RP.setBounds(new Rectangle(590, 205, 50, 20));
  p1.add(snuNA_RP, null);
  snuVA_RP.setBounds(new Rectangle(590, 235, 50, 20));
  p1.add(snuVA_RP, null);
  snuVCEE_RP.setBounds(new Rectangle(590, 265, 50, 20));
  p1.add(snuVCEE_RP, null);
  snuVEXCEE_RP.setBounds(new Rectangle(590, 295, 50, 20));
  p1.add(snuVEXCEE_RP, null);
  snuVLM_RP.setBounds(new Rectangle(590, 325, 50, 20));
  p1.add(snuVLM_RP, null);

  // Second tab, block 1: side column at x=5 and grid rows from y=25 stepping 20.
  snuPfdId1.setBounds(new Rectangle(5, 0, 60, 20));
  p2.add(snuPfdId1, null);
  snuDaFascia1.setBounds(new Rectangle(5, 65, 110, 20));
  p2.add(snuDaFascia1, null);
  snuAFascia1.setBounds(new Rectangle(5, 105, 110, 20));
  p2.add(snuAFascia1, null);
  snuV_N_N_1.setBounds(new Rectangle(270, 25, 55, 20));
  p2.add(snuV_N_N_1, null);
  snuV_N_NP_1.setBounds(new Rectangle(330, 25, 35, 20));
  p2.add(snuV_N_NP_1, null);
  snuV_I_N_1.setBounds(new Rectangle(270, 45, 55, 20));
  p2.add(snuV_I_N_1, null);
  snuV_I_NP_1.setBounds(new Rectangle(330, 45, 35, 20));
  p2.add(snuV_I_NP_1, null);
  snuV_C_N_1.setBounds(new Rectangle(270, 65, 55, 20));
  p2.add(snuV_C_N_1, null);
  snuV_C_NP_1.setBounds(new Rectangle(330, 65, 35, 20));
  p2.add(snuV_C_NP_1, null);

  // Block 2 side fields and block 1's last grid pairs.
  snuPfdId2.setBounds(new Rectangle(5, 125, 60, 20));
  p2.add(snuPfdId2, null);
  snuDaFascia2.setBounds(new Rectangle(5, 190, 110, 20));
  p2.add(snuDaFascia2, null);
  snuAFascia2.setBounds(new Rectangle(5, 230, 110, 20));
  p2.add(snuAFascia2, null);
  snuR_I_N_1.setBounds(new Rectangle(270, 105, 55, 20));
  p2.add(snuR_I_N_1, null);
  snuR_I_NP_1.setBounds(new Rectangle(330, 105, 35, 20));
  p2.add(snuR_I_NP_1, null);
  snuR_C_N_1.setBounds(new Rectangle(270, 125, 55, 20));
  p2.add(snuR_C_N_1, null);
  snuR_C_NP_1.setBounds(new Rectangle(330, 125, 35, 20));
  p2.add(snuR_C_NP_1, null);

  // Block 3 side fields, then block 2's grid starting at y=150.
  snuPfdId3.setBounds(new Rectangle(5, 250, 60, 20));
  p2.add(snuPfdId3, null);
  snuDaFascia3.setBounds(new Rectangle(5, 315, 110, 20));
  p2.add(snuDaFascia3, null);
  snuAFascia3.setBounds(new Rectangle(5, 355, 110, 20));
  p2.add(snuAFascia3, null);
  snuV_N_N_2.setBounds(new Rectangle(270, 150, 55, 20));
  p2.add(snuV_N_N_2, null);
  snuV_N_NP_2.setBounds(new Rectangle(330, 150, 35, 20));
  p2.add(snuV_N_NP_2, null);
  snuV_I_N_2.setBounds(new Rectangle(270, 170, 55, 20));
  p2.add(snuV_I_N_2, null);
  snuV_I_NP_2.setBounds(new Rectangle(330, 170, 35, 20));
  p2.add(snuV_I_NP_2, null);
  snuV_C_N_2.setBounds(new Rectangle(270, 190, 55, 20));
  p2.add(snuV_C_N_2, null);
  snuV_C_NP_2.setBounds(new Rectangle(330, 190, 35, 20));
  p2.add(snuV_C_NP_2, null);
  snuR_N_N_2.setBounds(new Rectangle(270, 210, 55, 20));
  p2.add(snuR_N_N_2, null);
  snuR_N_NP_2.setBounds(new Rectangle(330, 210, 35, 20));
  p2.add(snuR_N_NP_2, null);
  snuR_I_N_2.setBounds(new Rectangle(270, 230, 55, 20));
  p2.add(snuR_I_N_2, null);
  snuR_I_NP_2.setBounds(new Rectangle(330, 230, 35, 20));
  p2.add(snuR_I_NP_2, null);
  snuR_C_N_2.setBounds(new Rectangle(270, 250, 55, 20));
  p2.add(snuR_C_N_2, null);
  snuR_C_NP_2.setBounds(new Rectangle(330, 250, 35, 20));
  p2.add(snuR_C_NP_2, null);

  // Block 3 grid from y=275.
  snuV_N_N_3.setBounds(new Rectangle(270, 275, 55, 20));
  p2.add(snuV_N_N_3, null);
  snuV_N_NP_3.setBounds(new Rectangle(330, 275, 35, 20));
  p2.add(snuV_N_NP_3, null);
  snuV_I_N_3.setBounds(new Rectangle(270, 295, 55, 20));
  p2.add(snuV_I_N_3, null);
  snuV_C_N_3.setBounds(new Rectangle(270, 315, 55, 20));
  p2.add(snuV_C_N_3, null);
  snuR_N_N_3.setBounds(new Rectangle(270, 335, 55, 20));
  p2.add(snuR_N_N_3, null);
  snuR_N_NP_3.setBounds(new Rectangle(330, 335, 35, 20));
  p2.add(snuR_N_NP_3, null);
  snuR_I_N_3.setBounds(new Rectangle(270, 355, 55, 20));
  p2.add(snuR_I_N_3, null);
  snuR_I_NP_3.setBounds(new Rectangle(330, 355, 35, 20));
  p2.add(snuR_I_NP_3, null);

    // Fills the 330 column beside snuV_I_N_3 and snuV_C_N_3 at y=295 and 315.
    snuV_I_NP_3.setBounds(new Rectangle(330,295 , 35, 20));
    p2.add(snuV_I_NP_3, null);
    snuV_C_NP_3.setBounds(new Rectangle(330,315, 35, 20));
    p2.add(snuV_C_NP_3, null);


  // Headings at y=5 aligned with the value column they head, e.g. lblLowCost at 395 over the
  // snu..._LC_ fields.
  lblETicket.setBounds(new Rectangle(520, 5, 60, 20));
  p2.add(lblETicket, null);
  lblLowCost.setBounds(new Rectangle(395, 5, 60, 20));
  p2.add(lblLowCost, null);
  // Row captions at x=120, width 140, ending at 260, which is 10 px left of the first grid column
  // at 270.
  lblVenditeIntercontinentali3.setBounds(new Rectangle(120, 315, 140, 20));
  p2.add(lblVenditeIntercontinentali3, null);
  lblRimborsiInternazionali2.setBounds(new Rectangle(120, 230, 140, 20));
  p2.add(lblRimborsiInternazionali2, null);
  lblRimborsiNazionali2.setBounds(new Rectangle(120, 210, 140, 20));
  p2.add(lblRimborsiNazionali2, null);
  lblVenditeInternazionali3.setBounds(new Rectangle(120, 295, 140, 20));
  p2.add(lblVenditeInternazionali3, null);
  lblVenditeNazionali3.setBounds(new Rectangle(120, 275, 140, 20));
  p2.add(lblVenditeNazionali3, null);
  lblRimborsiIntercontinentali2.setBounds(new Rectangle(120, 250, 140, 20));
  p2.add(lblRimborsiIntercontinentali2, null);
  lblVenditeIntercontinentali1.setBounds(new Rectangle(120, 65, 140, 20));
  p2.add(lblVenditeIntercontinentali1, null);
  lblVenditeInternazionali1.setBounds(new Rectangle(120, 45, 140, 20));
  p2.add(lblVenditeInternazionali1, null);
  lblVenditeNazionali1.setBounds(new Rectangle(120, 25, 140, 20));
  p2.add(lblVenditeNazionali1, null);

  // Block 1 fourth row, y=85, with its caption beside it.
  snuR_N_NP_1.setBounds(new Rectangle(330, 85, 35, 20));
  p2.add(snuR_N_NP_1, null);
  snuR_N_N_1.setBounds(new Rectangle(270, 85, 55, 20));
  p2.add(snuR_N_N_1, null);
  lblRimborsiNazionali1.setBounds(new Rectangle(120, 85, 140, 20));
  p2.add(lblRimborsiNazionali1, null);
  lblRimborsiInternazionali1.setBounds(new Rectangle(120, 105, 140, 20));
  p2.add(lblRimborsiInternazionali1, null);
  lblRimborsiIntercontinentali1.setBounds(new Rectangle(120, 125, 140, 20));
  p2.add(lblRimborsiIntercontinentali1, null);
  lblVenditeNazionali2.setBounds(new Rectangle(120, 150, 140, 20));
  p2.add(lblVenditeNazionali2, null);
  lblVenditeInternazionali2.setBounds(new Rectangle(120, 170, 140, 20));
  p2.add(lblVenditeInternazionali2, null);
  lblVenditeIntercontinentali2.setBounds(new Rectangle(120, 190, 140, 20));
  p2.add(lblVenditeIntercontinentali2, null);
  // Each block's side captions step down from its heading: lblFascia at the base y, lblDaEuro at
  // +20, snuDaFascia at +40, lblAEuro at +60, snuAFascia at +80. For block 2 that gives 150, 170,
  // 190, 210, 230.
  lblDaEuro1.setBounds(new Rectangle(20, 45, 70, 20));
  p2.add(lblDaEuro1, null);
  lblAEuro1.setBounds(new Rectangle(20, 85, 65, 20));
  p2.add(lblAEuro1, null);
  lblRimborsiNazionali3.setBounds(new Rectangle(120, 335, 140, 20));
  p2.add(lblRimborsiNazionali3, null);
  lblRimborsiInternazionali3.setBounds(new Rectangle(120, 355, 140, 20));
  p2.add(lblRimborsiInternazionali3, null);
  // First pair of the 395/455 columns, block 1 row one.
  snuV_N_LCP_1.setBounds(new Rectangle(455,25 , 35, 20));
  p2.add(snuV_N_LCP_1, null);
  snuV_N_LC_1.setBounds(new Rectangle(395, 25, 55, 20));
  p2.add(snuV_N_LC_1, null);
  lblRimborsiIntercontinentali3.setBounds(new Rectangle(120, 375, 140, 20));
  p2.add(lblRimborsiIntercontinentali3, null);
  lblNormale.setBounds(new Rectangle(270, 5, 60, 20));
  p2.add(lblNormale, null);
  lblDaEuro2.setBounds(new Rectangle(20, 170, 70, 20));
  p2.add(lblDaEuro2, null);
  lblAEuro2.setBounds(new Rectangle(20, 210, 70, 20));
  p2.add(lblAEuro2, null);
  lblDaEuro3.setBounds(new Rectangle(20, 295, 70, 20));
  p2.add(lblDaEuro3, null);
  lblAEuro3.setBounds(new Rectangle(20, 335, 70, 20));
  p2.add(lblAEuro3, null);
  snuR_C_N_3.setBounds(new Rectangle(270, 375, 55, 20));
  p2.add(snuR_C_N_3, null);
  snuR_C_NP_3.setBounds(new Rectangle(330, 375, 35, 20));
  p2.add(snuR_C_NP_3, null);
  lblFascia1.setBounds(new Rectangle(20, 25, 70, 20));
  p2.add(lblFascia1, null);
  lblFascia2.setBounds(new Rectangle(20, 150, 70, 20));
  p2.add(lblFascia2, null);
  lblFascia3.setBounds(new Rectangle(20, 275, 65, 20));
  p2.add(lblFascia3, null);
  // Block 1 rows two to six at x=395.
  snuV_I_LC_1.setBounds(new Rectangle(395, 45, 55, 20));
  p2.add(snuV_I_LC_1, null);
  snuV_C_LC_1.setBounds(new Rectangle(395, 65, 55, 20));
  p2.add(snuV_C_LC_1, null);
  snuR_N_LC_1.setBounds(new Rectangle(395, 85, 55, 20));
  p2.add(snuR_N_LC_1, null);
  snuR_I_LC_1.setBounds(new Rectangle(395, 105, 55, 20));
  p2.add(snuR_I_LC_1, null);
  snuR_C_LC_1.setBounds(new Rectangle(395, 125, 55, 20));
  p2.add(snuR_C_LC_1, null);

  // Block 2 in the 395 column, y=150 to 250.
  snuV_N_LC_2.setBounds(new Rectangle(395, 150, 55, 20));
  p2.add(snuV_N_LC_2, null);
  snuV_I_LC_2.setBounds(new Rectangle(395, 170, 55, 20));
  p2.add(snuV_I_LC_2, null);
  snuV_C_LC_2.setBounds(new Rectangle(395, 190, 55, 20));
  p2.add(snuV_C_LC_2, null);
  snuR_N_LC_2.setBounds(new Rectangle(395, 210, 55, 20));
  p2.add(snuR_N_LC_2, null);
  snuR_I_LC_2.setBounds(new Rectangle(395, 230, 55, 20));
  p2.add(snuR_I_LC_2, null);
  snuR_C_LC_2.setBounds(new Rectangle(395, 250, 55, 20));
  p2.add(snuR_C_LC_2, null);

  // Block 3 in the 395 column, y=275 to 375.
  snuV_N_LC_3.setBounds(new Rectangle(395, 275, 55, 20));
  p2.add(snuV_N_LC_3, null);
  snuV_I_LC_3.setBounds(new Rectangle(395, 295, 55, 20));
  p2.add(snuV_I_LC_3, null);
  snuV_C_LC_3.setBounds(new Rectangle(395, 315, 55, 20));
  p2.add(snuV_C_LC_3, null);
  snuR_N_LC_3.setBounds(new Rectangle(395, 335, 55, 20));
  p2.add(snuR_N_LC_3, null);
  snuR_I_LC_3.setBounds(new Rectangle(395, 355, 55, 20));
  p2.add(snuR_I_LC_3, null);
  snuR_C_LC_3.setBounds(new Rectangle(395, 375, 55, 20));
  p2.add(snuR_C_LC_3, null);

  // Narrow 455 column, same rows as the 395 fields beside it.
  snuV_I_LCP_1.setBounds(new Rectangle(455, 45, 35, 20));
  p2.add(snuV_I_LCP_1, null);
  snuV_C_LCP_1.setBounds(new Rectangle(455, 65, 35, 20));
  p2.add(snuV_C_LCP_1, null);
  snuR_N_LCP_1.setBounds(new Rectangle(455, 85, 35, 20));
  p2.add(snuR_N_LCP_1, null);
  snuR_I_LCP_1.setBounds(new Rectangle(455, 105, 35, 20));
  p2.add(snuR_I_LCP_1, null);
  snuR_C_LCP_1.setBounds(new Rectangle(455, 125, 35, 20));
  p2.add(snuR_C_LCP_1, null);

  snuV_N_LCP_2.setBounds(new Rectangle(455, 150, 35, 20));
  p2.add(snuV_N_LCP_2, null);
  snuV_I_LCP_2.setBounds(new Rectangle(455, 170, 35, 20));
  p2.add(snuV_I_LCP_2, null);
  snuV_C_LCP_2.setBounds(new Rectangle(455, 190, 35, 20));
  p2.add(snuV_C_LCP_2, null);
  snuR_N_LCP_2.setBounds(new Rectangle(455, 210, 35, 20));
  p2.add(snuR_N_LCP_2, null);
  snuR_I_LCP_2.setBounds(new Rectangle(455, 230, 35, 20));
  p2.add(snuR_I_LCP_2, null);
  snuR_C_LCP_2.setBounds(new Rectangle(455, 250, 35, 20));
  p2.add(snuR_C_LCP_2, null);

  snuV_N_LCP_3.setBounds(new Rectangle(455, 275, 35, 20));
  p2.add(snuV_N_LCP_3, null);
  snuV_I_LCP_3.setBounds(new Rectangle(455, 295, 35, 20));
  p2.add(snuV_I_LCP_3, null);
  snuV_C_LCP_3.setBounds(new Rectangle(455, 315, 35, 20));
  p2.add(snuV_C_LCP_3, null);
  snuR_N_LCP_3.setBounds(new Rectangle(455, 335, 35, 20));
  p2.add(snuR_N_LCP_3, null);
  snuR_I_LCP_3.setBounds(new Rectangle(455, 355, 35, 20));
  p2.add(snuR_I_LCP_3, null);
  snuR_C_LCP_3.setBounds(new Rectangle(455, 375, 35, 20));
  p2.add(snuR_C_LCP_3, null);

  // Column at x=520 under lblETicket, all three blocks, eighteen rows in total.
  snuV_N_T_1.setBounds(new Rectangle(520, 25, 55, 20));
  p2.add(snuV_N_T_1, null);
  snuV_I_T_1.setBounds(new Rectangle(520, 45, 55, 20));
  p2.add(snuV_I_T_1, null);
  snuV_C_T_1.setBounds(new Rectangle(520, 65, 55, 20));
  p2.add(snuV_C_T_1, null);
  snuR_N_T_1.setBounds(new Rectangle(520, 85, 55, 20));
  p2.add(snuR_N_T_1, null);
  snuR_I_T_1.setBounds(new Rectangle(520, 105, 55, 20));
  p2.add(snuR_I_T_1, null);
  snuR_C_T_1.setBounds(new Rectangle(520, 125, 55, 20));
  p2.add(snuR_C_T_1, null);
  snuV_N_T_2.setBounds(new Rectangle(520, 150, 55, 20));
  p2.add(snuV_N_T_2, null);
  snuV_I_T_2.setBounds(new Rectangle(520, 170, 55, 20));
  p2.add(snuV_I_T_2, null);
  snuV_C_T_2.setBounds(new Rectangle(520, 190, 55, 20));
  p2.add(snuV_C_T_2, null);
  snuR_N_T_2.setBounds(new Rectangle(520, 210, 55, 20));
  p2.add(snuR_N_T_2, null);
  snuR_I_T_2.setBounds(new Rectangle(520, 230, 55, 20));
  p2.add(snuR_I_T_2, null);
  snuR_C_T_2.setBounds(new Rectangle(520, 250, 55, 20));
  p2.add(snuR_C_T_2, null);
  snuV_N_T_3.setBounds(new Rectangle(520, 275, 55, 20));
  p2.add(snuV_N_T_3, null);
  snuV_I_T_3.setBounds(new Rectangle(520, 295, 55, 20));
  p2.add(snuV_I_T_3, null);
  snuV_C_T_3.setBounds(new Rectangle(520, 315, 55, 20));
  p2.add(snuV_C_T_3, null);
  snuR_N_T_3.setBounds(new Rectangle(520, 335, 55, 20));
  p2.add(snuR_N_T_3, null);
  snuR_I_T_3.setBounds(new Rectangle(520, 355, 55, 20));
  p2.add(snuR_I_T_3, null);
  snuR_C_T_3.setBounds(new Rectangle(520, 375, 55, 20));
  p2.add(snuR_C_T_3, null);

  // Column at x=580, the narrow partner of the 520 column.
  snuV_N_TP_1.setBounds(new Rectangle(580, 25, 35, 20));
  p2.add(snuV_N_TP_1, null);
  snuV_I_TP_1.setBounds(new Rectangle(580, 45, 35, 20));
  p2.add(snuV_I_TP_1, null);
  snuV_C_TP_1.setBounds(new Rectangle(580, 65, 35, 20));
  p2.add(snuV_C_TP_1, null);
  snuR_N_TP_1.setBounds(new Rectangle(580, 85, 35, 20));
  p2.add(snuR_N_TP_1, null);
  snuR_I_TP_1.setBounds(new Rectangle(580, 105, 35, 20));
  p2.add(snuR_I_TP_1, null);
  snuR_C_TP_1.setBounds(new Rectangle(580, 125, 35, 20));
  p2.add(snuR_C_TP_1, null);
  snuV_N_TP_2.setBounds(new Rectangle(580, 150, 35, 20));
  p2.add(snuV_N_TP_2, null);
  snuV_I_TP_2.setBounds(new Rectangle(580, 170, 35, 20));
  p2.add(snuV_I_TP_2, null);
  snuV_C_TP_2.setBounds(new Rectangle(580, 190, 35, 20));
  p2.add(snuV_C_TP_2, null);
  snuR_N_TP_2.setBounds(new Rectangle(580, 210, 35, 20));
  p2.add(snuR_N_TP_2, null);
  snuR_I_TP_2.setBounds(new Rectangle(580, 230, 35, 20));
  p2.add(snuR_I_TP_2, null);
  snuR_C_TP_2.setBounds(new Rectangle(580, 250, 35, 20));
  p2.add(snuR_C_TP_2, null);
  snuV_N_TP_3.setBounds(new Rectangle(580, 275, 35, 20));
  p2.add(snuV_N_TP_3, null);
  snuV_I_TP_3.setBounds(new Rectangle(580, 295, 35, 20));
  p2.add(snuV_I_TP_3, null);
  snuV_C_TP_3.setBounds(new Rectangle(580, 315, 35, 20));
  p2.add(snuV_C_TP_3, null);
  snuR_N_TP_3.setBounds(new Rectangle(580, 335, 35, 20));
  p2.add(snuR_N_TP_3, null);
  snuR_I_TP_3.setBounds(new Rectangle(580, 355, 35, 20));
  p2.add(snuR_I_TP_3, null);
  snuR_C_TP_3.setBounds(new Rectangle(580, 375, 35, 20));
  p2.add(snuR_C_TP_3, null);
  // Column at x=645 under lblPrepagato.
  snuV_N_P_1.setBounds(new Rectangle(645, 25, 55, 20));
  p2.add(snuV_N_P_1, null);
  snuV_I_P_1.setBounds(new Rectangle(645, 45, 55, 20));
  p2.add(snuV_I_P_1, null);
  snuV_C_P_1.setBounds(new Rectangle(645, 65, 55, 20));
  p2.add(snuV_C_P_1, null);
  snuR_N_P_1.setBounds(new Rectangle(645, 85, 55, 20));
  p2.add(snuR_N_P_1, null);
  snuR_I_P_1.setBounds(new Rectangle(645, 105, 55, 20));
  p2.add(snuR_I_P_1, null);
  snuR_C_P_1.setBounds(new Rectangle(645, 125, 55, 20));
  p2.add(snuR_C_P_1, null);
  snuV_N_P_2.setBounds(new Rectangle(645, 150, 55, 20));
  p2.add(snuV_N_P_2, null);
  snuV_I_P_2.setBounds(new Rectangle(645, 170, 55, 20));
  p2.add(snuV_I_P_2, null);
  snuV_C_P_2.setBounds(new Rectangle(645, 190, 55, 20));
  p2.add(snuV_C_P_2, null);
  snuR_N_P_2.setBounds(new Rectangle(645, 210, 55, 20));
  p2.add(snuR_N_P_2, null);
  snuR_I_P_2.setBounds(new Rectangle(645, 230, 55, 20));
  p2.add(snuR_I_P_2, null);
  snuR_C_P_2.setBounds(new Rectangle(645, 250, 55, 20));
  p2.add(snuR_C_P_2, null);
  snuV_N_P_3.setBounds(new Rectangle(645, 275, 55, 20));
  p2.add(snuV_N_P_3, null);
  snuV_I_P_3.setBounds(new Rectangle(645, 295, 55, 20));
  p2.add(snuV_I_P_3, null);
  snuV_C_P_3.setBounds(new Rectangle(645, 315, 55, 20));
  p2.add(snuV_C_P_3, null);
  snuR_N_P_3.setBounds(new Rectangle(645, 335, 55, 20));
  p2.add(snuR_N_P_3, null);
  snuR_I_P_3.setBounds(new Rectangle(645, 355, 55, 20));
  p2.add(snuR_I_P_3, null);
  snuR_C_P_3.setBounds(new Rectangle(645, 375, 55, 20));
  p2.add(snuR_C_P_3, null);
  // Column at x=705, the rightmost; each field spans 705 to 740.
  snuV_N_PP_1.setBounds(new Rectangle(705, 25, 35, 20));
  p2.add(snuV_N_PP_1, null);
  snuV_I_PP_1.setBounds(new Rectangle(705, 45, 35, 20));
  p2.add(snuV_I_PP_1, null);
  snuV_C_PP_1.setBounds(new Rectangle(705, 65, 35, 20));
  p2.add(snuV_C_PP_1, null);
  snuR_N_PP_1.setBounds(new Rectangle(705, 85, 35, 20));
  p2.add(snuR_N_PP_1, null);
  snuR_I_PP_1.setBounds(new Rectangle(705, 105, 35, 20));
  p2.add(snuR_I_PP_1, null);
  snuR_C_PP_1.setBounds(new Rectangle(705, 125, 35, 20));
  p2.add(snuR_C_PP_1, null);
  snuV_N_PP_2.setBounds(new Rectangle(705, 150, 35, 20));
  p2.add(snuV_N_PP_2, null);
  snuV_I_PP_2.setBounds(new Rectangle(705, 170, 35, 20));
  p2.add(snuV_I_PP_2, null);
  snuV_C_PP_2.setBounds(new Rectangle(705, 190, 35, 20));
  p2.add(snuV_C_PP_2, null);
  snuR_N_PP_2.setBounds(new Rectangle(705, 210, 35, 20));
  p2.add(snuR_N_PP_2, null);
  snuR_I_PP_2.setBounds(new Rectangle(705, 230, 35, 20));
  p2.add(snuR_I_PP_2, null);
  snuR_C_PP_2.setBounds(new Rectangle(705, 250, 35, 20));
  p2.add(snuR_C_PP_2, null);
  snuV_N_PP_3.setBounds(new Rectangle(705, 275, 35, 20));
  p2.add(snuV_N_PP_3, null);
  snuV_I_PP_3.setBounds(new Rectangle(705, 295, 35, 20));
  p2.add(snuV_I_PP_3, null);
  snuV_C_PP_3.setBounds(new Rectangle(705, 315, 35, 20));
  p2.add(snuV_C_PP_3, null);
  snuR_N_PP_3.setBounds(new Rectangle(705, 335, 35, 20));
  p2.add(snuR_N_PP_3, null);
  snuR_I_PP_3.setBounds(new Rectangle(705, 355, 35, 20));
  p2.add(snuR_I_PP_3, null);
  snuR_C_PP_3.setBounds(new Rectangle(705, 375, 35, 20));
  p2.add(snuR_C_PP_3, null);

  // Headings for the 645 column and the four narrow columns, all at y=5.
  lblPrepagato.setBounds(new Rectangle(645, 5, 60, 20));
  p2.add(lblPrepagato, null);
  lblNormalePerc.setBounds(new Rectangle(330, 5, 20, 20));
  p2.add(lblNormalePerc, null);
  lblLowCostPerc.setBounds(new Rectangle(455, 5, 20, 20));
  p2.add(lblLowCostPerc, null);
  lblETicketPerc.setBounds(new Rectangle(580, 5, 20, 20));
  p2.add(lblETicketPerc, null);
  lblPrepagatoPerc.setBounds(new Rectangle(705, 5, 20, 20));
  p2.add(lblPrepagatoPerc, null);

  // Description row on this panel at y=60, above the tab pane's top edge at 85.
  lblDescrizione.setBounds(new Rectangle(20, 60, 140, 20));
  this.add(lblDescrizione, null);
  stxDescrizione.setBounds(new Rectangle(180, 60, 355, 20));
  this.add(stxDescrizione, null);

  // Shares x=180, y=60 with stxDescrizione and extends to 770, the same right edge as the tab
  // pane.
  cmbDescrizione.setBounds(new Rectangle(180, 60, 590, 20));
  this.add(cmbDescrizione, null);


  // Button row at y=520, just under the tab pane whose bottom is 85+430=515. btnAnnulla and
  // btnSalva sit on the left, btnNuovo and btnElimina on the right, and btnUscita sits alone at
  // y=550 with its centre at 345+50=395, near the panel's middle at 400.
  btnSalva.setBounds(new Rectangle(140, 520, 100, 20));
  this.add(btnSalva, null);
  btnNuovo.setBounds(new Rectangle(550, 520, 100, 20));
  this.add(btnNuovo, null);
  btnAnnulla.setBounds(new Rectangle(20, 520, 100, 20));
  this.add(btnAnnulla, null);
  btnElimina.setBounds(new Rectangle(670, 520, 100, 20));
  this.add(btnElimina, null);
  btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
  this.add(btnUscita, null);

    // Final layout and bounds of both pages; the p1 bounds here are the ones that remain after
    // this method.
    p1.setLayout(null);
    p1.setBounds(new Rectangle(0,10, 800, 420));
    p2.setLayout(null);
    p2.setBounds(new Rectangle(0, 10, 800, 420));

    // Tab titles are literal strings rather than resources, so applyResources does not change
    // them; call order makes p1 the first tab and p2 the second.
    tp.addTab("Servizi vari", p1);
    tp.addTab("Ticket Aerei", p2);
    // The tab pane spans x 20 to 770 and y 85 to 515, between the description row and the buttons.
    tp.setBounds(new Rectangle(20, 85, 750, 430));
    this.add(tp);

    // Added last, with no bounds set in this method.
    this.add(titleBar, null);
  }

  /**
   * Forwards activation to the eng member of boLogic. It needs the constructor to have set
   * boLogic, and does not touch any control of this panel directly.
   */
  @Override
  public void Activate() {
    ((boProfiliFEE)boLogic).eng.Activate();

  }



}
