/*
 * Builds a fixed-position Swing form for commission profiles: a description field, a grid, five
 * action buttons and fourteen commission rows, each a percentage field paired with an amount field
 * in one of two columns. The constructor hands the form to a boProfiliCommissioni instance before
 * any component is placed, then reports to that object whether placement finished or threw.
 * Captions and the title are filled in applyResources from that object's getResource by numeric
 * key, and Activate forwards to the object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fProfiliCommissioni extends GpsPanel {
	private static final long serialVersionUID = 5885347288456113584L;
	/**
	 * Created in the constructor and kept for the form's lifetime; every caption lookup and the
	 * Activate call go through it.
	 */
	boProfiliCommissioni boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	/**
	 * Placed under the top button row and above the Elimina button; see jbInit for how it is
	 * attached to the panel.
	 */
	TableData grdProvvigioniCliente = new TableData();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblCommissioniAerei = new GpsLabel();
	GpsLabel lblPerc2 = new GpsLabel();
	GpsLabel lblPerc1 = new GpsLabel();
	GpsLabel lblCommissioniLastMinute = new GpsLabel();
	GpsLabel lblCommissioniLowCost = new GpsLabel();
	GpsLabel lblCommissioniVisti = new GpsLabel();
	GpsLabel lblCommissioniNoleggioAuto = new GpsLabel();
	GpsLabel lblCommissioniHotel = new GpsLabel();
	GpsLabel lblCommissioniExCee = new GpsLabel();
	GpsLabel lblCommissioniCee = new GpsLabel();
	GpsLabel lblCommissioniMarittimeInternazionali = new GpsLabel();
	GpsLabel lblCommissioniMarittimeNazionali = new GpsLabel();
	GpsLabel lblCommissioniFerrovieInternazionali = new GpsLabel();
	GpsLabel lblCommissioniFerrovieNazionali = new GpsLabel();
	GpsLabel lblCommissioniAereiInternazionali = new GpsLabel();
	GpsLabel lblCommissioniAereiNazionali = new GpsLabel();
	/**
	 * This pair and snuCommissioniAereiPerc are added to the panel but hidden in jbInit, unlike
	 * every other number field here.
	 */
	GpsNumber snuCommissioniAerei = new GpsNumber();
	GpsText stxDescrizione = new GpsText();
	/**
	 * Fields come in pairs per commission type: the ...Perc field sits in the narrow 40 px
	 * percentage column and the plain one in the 50 px amount column just right of it.
	 */
	GpsNumber snuCommissioniAereiNazionaliPerc = new GpsNumber();
	GpsNumber snuCommissioniAereiNazionali = new GpsNumber();
	GpsNumber snuCommissioniAereiInternazionaliPerc = new GpsNumber();
	GpsNumber snuCommissioniAereiInternazionali = new GpsNumber();
	GpsNumber snuCommissioniFerrovieNazionaliPerc = new GpsNumber();
	GpsNumber snuCommissioniFerrovieNazionali = new GpsNumber();
	GpsNumber snuCommissioniFerrovieInternazionaliPerc = new GpsNumber();
	GpsNumber snuCommissioniFerrovieInternazionali = new GpsNumber();
	GpsNumber snuCommissioniMarittimeNazionaliPerc = new GpsNumber();
	GpsNumber snuCommissioniMarittimeNazionali = new GpsNumber();
	GpsNumber snuCommissioniMarittimeInternazionaliPerc = new GpsNumber();
	GpsNumber snuCommissioniAereiPerc = new GpsNumber();
	GpsNumber snuCommissioniMarittimeInternazionali = new GpsNumber();
	GpsNumber snuCommissioniAereiTicketPerc = new GpsNumber();
	GpsNumber snuCommissioniAereiTicket = new GpsNumber();
	GpsNumber snuCommissioniCeePerc = new GpsNumber();
	GpsNumber snuCommissioniCee = new GpsNumber();
	GpsNumber snuCommissioniExCeePerc = new GpsNumber();
	GpsNumber snuCommissioniExCee = new GpsNumber();
	GpsNumber snuCommissioniHotelPerc = new GpsNumber();
	GpsNumber snuCommissioniHotel = new GpsNumber();
	GpsNumber snuCommissioniNoleggioAutoPerc = new GpsNumber();
	GpsNumber snuCommissioniNoleggioAuto = new GpsNumber();
	GpsNumber snuCommissioniVistiPerc = new GpsNumber();
	GpsNumber snuCommissioniVisti = new GpsNumber();
	GpsNumber snuCommissioniLowCostPerc = new GpsNumber();
	GpsNumber snuCommissioniLowCost = new GpsNumber();
	GpsNumber snuCommissioniLastMinutePerc = new GpsNumber();
	GpsNumber snuCommissioniLastMinute = new GpsNumber();
	
	/**
	 * Java runs the field initializers after super(parent) returns, so every control above already
	 * exists when boProfiliCommissioni receives this form, although none has bounds or a parent
	 * yet.
	 */
	public fProfiliCommissioni(fMain parent) {
		super(parent);
		this.boLogic = new boProfiliCommissioni(this);
		try {
			// If jbInit throws partway, the components added so far stay on the panel, the rest
			// are never added, and InitializeComponentsTerminated is skipped.
			jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			// The same handler receives failures from both jbInit and
			// InitializeComponentsTerminated, so it cannot tell from the call alone which step
			// failed.
			this.boLogic.InitializeComponentsException(e);
		}
	}
	
	/**
	 * Each number is a key passed to getResource. The keys don't follow field or screen order, and
	 * some rows share the range 45 to 65 with the percent headers and title, so a caption change
	 * means checking the key, not its position in this list.
	 */
	public void applyResources() {
		this.btnUscita.setText(this.boLogic.getResource(29));
		this.btnSalva.setText(this.boLogic.getResource(30));
		this.btnElimina.setText(this.boLogic.getResource(31));
		this.btnNuovo.setText(this.boLogic.getResource(32));
		this.btnAnnulla.setText(this.boLogic.getResource(33));
		this.lblDescrizione.setText(this.boLogic.getResource(34));
		this.lblCodice.setText(this.boLogic.getResource(35));
		this.lblCommissioniAerei.setText(this.boLogic.getResource(45));
		this.lblPerc2.setText(this.boLogic.getResource(46));
		this.lblPerc1.setText(this.boLogic.getResource(47));
		// The title bar takes its text through setTitolo rather than setText.
		this.titleBar.setTitolo(this.boLogic.getResource(50));
		this.lblCommissioniLastMinute.setText(this.boLogic.getResource(53));
		this.lblCommissioniLowCost.setText(this.boLogic.getResource(54));
		this.lblCommissioniVisti.setText(this.boLogic.getResource(55));
		this.lblCommissioniNoleggioAuto.setText(this.boLogic.getResource(56));
		this.lblCommissioniHotel.setText(this.boLogic.getResource(57));
		this.lblCommissioniExCee.setText(this.boLogic.getResource(58));
		this.lblCommissioniCee.setText(this.boLogic.getResource(59));
		this.lblCommissioniMarittimeInternazionali.setText(this.boLogic.getResource(60));
		this.lblCommissioniMarittimeNazionali.setText(this.boLogic.getResource(61));
		this.lblCommissioniFerrovieInternazionali.setText(this.boLogic.getResource(62));
		this.lblCommissioniFerrovieNazionali.setText(this.boLogic.getResource(63));
		this.lblCommissioniAereiInternazionali.setText(this.boLogic.getResource(64));
		this.lblCommissioniAereiNazionali.setText(this.boLogic.getResource(65));
	}
	
	/**
	 * Places every control at absolute pixel coordinates inside an 800 by 600 panel. Rows are 25
	 * px apart from y 110 to y 260 in two columns: labels at x 20 and x 450, percentage fields at
	 * x 230 and x 670, amount fields at x 280 and x 720.
	 */
	private void jbInit() throws Exception {
		// The grid spans x 20 to 770, which lines up with the right edge of the amount fields (720
		// + 50 = 770), and runs from y 320 to y 510.
		this.grdProvvigioniCliente.SetBounds(new Rectangle(20, 320, 750, 190));
		// The sp member, not the TableData object itself, is what joins the panel, so bounds are
		// set on the TableData through SetBounds first.
		this.add(this.grdProvvigioniCliente.sp, null);
		this.btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(this.btnUscita, null);
		this.btnSalva.setBounds(new Rectangle(345, 295, 100, 20));
		this.add(this.btnSalva, null);
		// Elimina sits below the grid at y 515. Annulla, Salva and Nuovo share the row at y 295
		// just above it, and Uscita is centred at the bottom at y 550.
		this.btnElimina.setBounds(new Rectangle(670, 515, 100, 20));
		this.add(this.btnElimina, null);
		this.btnNuovo.setBounds(new Rectangle(670, 295, 100, 20));
		this.add(this.btnNuovo, null);
		this.btnAnnulla.setBounds(new Rectangle(20, 295, 100, 20));
		this.add(this.btnAnnulla, null);
		this.lblDescrizione.setBounds(new Rectangle(20, 55, 120, 20));
		this.add(this.lblDescrizione, null);
		// This label occupies the y 160 row of the left column, and the fields placed on that row
		// are the ...AereiTicket pair, not snuCommissioniAerei.
		this.lblCommissioniAerei.setBounds(new Rectangle(20, 160, 205, 15));
		this.add(this.lblCommissioniAerei, null);
		// The two percent headers sit at y 90, above the left and right percentage columns (x 245
		// over 230 to 270, x 690 over 670 to 710).
		this.lblPerc2.setBounds(new Rectangle(690, 90, 20, 15));
		this.add(this.lblPerc2, null);
		this.lblPerc1.setBounds(new Rectangle(245, 90, 20, 15));
		this.add(this.lblPerc1, null);
		this.lblCommissioniLastMinute.setBounds(new Rectangle(20, 210, 180, 15));
		this.add(this.lblCommissioniLastMinute, null);
		this.lblCommissioniLowCost.setBounds(new Rectangle(20, 185, 180, 15));
		this.add(this.lblCommissioniLowCost, null);
		this.lblCommissioniVisti.setBounds(new Rectangle(450, 260, 150, 15));
		this.add(this.lblCommissioniVisti, null);
		this.lblCommissioniNoleggioAuto.setBounds(new Rectangle(450, 235, 155, 15));
		this.add(this.lblCommissioniNoleggioAuto, null);
		this.lblCommissioniHotel.setBounds(new Rectangle(450, 210, 110, 15));
		this.add(this.lblCommissioniHotel, null);
		this.lblCommissioniExCee.setBounds(new Rectangle(450, 185, 155, 15));
		this.add(this.lblCommissioniExCee, null);
		this.lblCommissioniCee.setBounds(new Rectangle(450, 160, 140, 15));
		this.add(this.lblCommissioniCee, null);
		this.lblCommissioniMarittimeInternazionali.setBounds(new Rectangle(450, 135, 210, 15));
		this.add(this.lblCommissioniMarittimeInternazionali, null);
		this.lblCommissioniMarittimeNazionali.setBounds(new Rectangle(450, 110, 185, 15));
		this.add(this.lblCommissioniMarittimeNazionali, null);
		this.lblCommissioniFerrovieInternazionali.setBounds(new Rectangle(20, 260, 205, 15));
		this.add(this.lblCommissioniFerrovieInternazionali, null);
		this.lblCommissioniFerrovieNazionali.setBounds(new Rectangle(20, 235, 180, 15));
		this.add(this.lblCommissioniFerrovieNazionali, null);
		this.lblCommissioniAereiInternazionali.setBounds(new Rectangle(20, 135, 190, 15));
		this.add(this.lblCommissioniAereiInternazionali, null);
		this.lblCommissioniAereiNazionali.setBounds(new Rectangle(20, 110, 165, 15));
		this.add(this.lblCommissioniAereiNazionali, null);
		this.snuCommissioniAerei.setBounds(new Rectangle(225, 245, 150, 15));
		// Hidden, but still added, so its bounds (y 245, height 15) lie over the rail rows at y
		// 235 and y 260; making it visible would overlap those fields.
		this.snuCommissioniAerei.setVisible(false);
		this.add(this.snuCommissioniAerei, null);
		this.stxDescrizione.setBounds(new Rectangle(110, 55, 660, 20));
		this.add(this.stxDescrizione, null);
		this.snuCommissioniAereiNazionaliPerc.setBounds(new Rectangle(230, 110, 40, 20));
		this.add(this.snuCommissioniAereiNazionaliPerc, null);
		this.snuCommissioniAereiNazionali.setBounds(new Rectangle(280, 110, 50, 20));
		this.add(this.snuCommissioniAereiNazionali, null);
		this.snuCommissioniAereiInternazionaliPerc.setBounds(new Rectangle(230, 135, 40, 20));
		this.add(this.snuCommissioniAereiInternazionaliPerc, null);
		this.snuCommissioniAereiInternazionali.setBounds(new Rectangle(280, 135, 50, 20));
		this.add(this.snuCommissioniAereiInternazionali, null);
		this.snuCommissioniFerrovieNazionaliPerc.setBounds(new Rectangle(230, 235, 40, 20));
		this.add(this.snuCommissioniFerrovieNazionaliPerc, null);
		this.snuCommissioniFerrovieNazionali.setBounds(new Rectangle(280, 235, 50, 20));
		this.add(this.snuCommissioniFerrovieNazionali, null);
		this.snuCommissioniFerrovieInternazionaliPerc.setBounds(new Rectangle(230, 260, 40, 20));
		this.add(this.snuCommissioniFerrovieInternazionaliPerc, null);
		this.snuCommissioniFerrovieInternazionali.setBounds(new Rectangle(280, 260, 50, 20));
		this.add(this.snuCommissioniFerrovieInternazionali, null);
		// The right column repeats the left column's geometry shifted by 440 px (230 → 670, 280 →
		// 720), one row per 25 px starting at y 110.
		this.snuCommissioniMarittimeNazionaliPerc.setBounds(new Rectangle(670, 110, 40, 20));
		this.add(this.snuCommissioniMarittimeNazionaliPerc, null);
		this.snuCommissioniMarittimeNazionali.setBounds(new Rectangle(720, 110, 50, 20));
		this.add(this.snuCommissioniMarittimeNazionali, null);
		this.snuCommissioniMarittimeInternazionaliPerc.setBounds(new Rectangle(670, 135, 40, 20));
		this.add(this.snuCommissioniMarittimeInternazionaliPerc, null);
		this.snuCommissioniAereiPerc.setBounds(new Rectangle(275, 245, 135, 15));
		// Hidden like snuCommissioniAerei; its x 275 to 410 span would cross the left amount
		// column if shown.
		this.snuCommissioniAereiPerc.setVisible(false);
		this.add(this.snuCommissioniAereiPerc, null);
		this.snuCommissioniMarittimeInternazionali.setBounds(new Rectangle(720, 135, 50, 20));
		this.add(this.snuCommissioniMarittimeInternazionali, null);
		// Ticket pair for the row whose caption is lblCommissioniAerei at y 160.
		this.snuCommissioniAereiTicketPerc.setBounds(new Rectangle(230, 160, 40, 20));
		this.add(this.snuCommissioniAereiTicketPerc, null);
		this.snuCommissioniAereiTicket.setBounds(new Rectangle(280, 160, 50, 20));
		this.add(this.snuCommissioniAereiTicket, null);
		this.snuCommissioniCeePerc.setBounds(new Rectangle(670, 160, 40, 20));
		this.add(this.snuCommissioniCeePerc, null);
		this.snuCommissioniCee.setBounds(new Rectangle(720, 160, 50, 20));
		this.add(this.snuCommissioniCee, null);
		this.snuCommissioniExCeePerc.setBounds(new Rectangle(670, 185, 40, 20));
		this.add(this.snuCommissioniExCeePerc, null);
		this.snuCommissioniExCee.setBounds(new Rectangle(720, 185, 50, 20));
		this.add(this.snuCommissioniExCee, null);
		this.snuCommissioniHotelPerc.setBounds(new Rectangle(670, 210, 40, 20));
		this.add(this.snuCommissioniHotelPerc, null);
		this.snuCommissioniHotel.setBounds(new Rectangle(720, 210, 50, 20));
		this.add(this.snuCommissioniHotel, null);
		this.snuCommissioniNoleggioAutoPerc.setBounds(new Rectangle(670, 235, 40, 20));
		this.add(this.snuCommissioniNoleggioAutoPerc, null);
		this.snuCommissioniNoleggioAuto.setBounds(new Rectangle(720, 235, 50, 20));
		this.add(this.snuCommissioniNoleggioAuto, null);
		this.snuCommissioniVistiPerc.setBounds(new Rectangle(670, 260, 40, 20));
		this.add(this.snuCommissioniVistiPerc, null);
		this.snuCommissioniVisti.setBounds(new Rectangle(720, 260, 50, 20));
		this.add(this.snuCommissioniVisti, null);
		this.snuCommissioniLowCostPerc.setBounds(new Rectangle(230, 185, 40, 20));
		this.add(this.snuCommissioniLowCostPerc, null);
		this.snuCommissioniLowCost.setBounds(new Rectangle(280, 185, 50, 20));
		this.add(this.snuCommissioniLowCost, null);
		this.snuCommissioniLastMinutePerc.setBounds(new Rectangle(230, 210, 40, 20));
		this.add(this.snuCommissioniLastMinutePerc, null);
		this.snuCommissioniLastMinute.setBounds(new Rectangle(280, 210, 50, 20));
		this.add(this.snuCommissioniLastMinute, null);
		// Clearing the layout manager is what makes the setBounds calls above decide positions; a
		// layout manager would recompute them on the next layout pass.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Added last, so it has the highest component index; Swing paints lower-index components
		// on top, so any control overlapping the title bar is drawn over it.
		this.add(this.titleBar, null);
	}
	
	/**
	 * Delegates activation to the eng member of the business object; the form itself holds no
	 * activation state.
	 */
	public void Activate() {
		((boProfiliCommissioni)this.boLogic).eng.Activate();
	}

}
