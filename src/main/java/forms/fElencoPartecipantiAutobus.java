/*
 * A grid screen with a programme text field, departure and arrival captions each paired with a
 * value label, a data grid, and new, delete and exit buttons. Everything except the title bar is
 * placed at absolute positions on an inner 650 by 550 panel set just below the title bar. The
 * constructor builds the boElencoPartecipantiAutobus logic object, lays out the form in jbInit,
 * then reports success or the thrown exception to that object. Activate delegates to the logic's
 * eng member.
 */
package forms;

import controls.GpsPanel;
import controls.GpsText;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import table.TableData;

public class fElencoPartecipantiAutobus extends GpsPanel {

    /**
     * Created in the constructor; it supplies the captions and receives activation.
     */
    boElencoPartecipantiAutobus boLogic;    
    fAutobusTitleBar titleBar = new fAutobusTitleBar();
    JPanel pnlPartecipantiAutobusGrid = new JPanel();
    TableData grdPartecipantiAutobus = new TableData();
    JButton btnNuovo = new JButton();
    JButton btnElimina = new JButton();
    JButton btnUscita = new JButton();
    JLabel lblProgramma = new JLabel();
    GpsText stxProgramma = new GpsText();
    JLabel lblDataPartenzaViaggio = new JLabel();
    JLabel lblDataArrivoViaggio = new JLabel();
    /**
     * These value labels get no text in applyResources; only their captions are set from
     * resources.
     */
    JLabel lblDataPartenzaViaggioValore = new JLabel();
    JLabel lblDataArrivoViaggioValore = new JLabel();

    public fElencoPartecipantiAutobus(fMain parent) {
        super(parent);
        this.boLogic = new boElencoPartecipantiAutobus(this);
        try 
        {
            jbInit();
            // Reached only if jbInit completes without throwing.
            this.boLogic.InitializeComponentsTerminated();
        }
        catch (Exception e) 
        {
            this.boLogic.InitializeComponentsException(e);
        }
    }


    @Override
    public void applyResources() {
        this.lblProgramma.setText(this.boLogic.getResource(7));
        this.btnNuovo.setText(this.boLogic.getResource(66));        
        this.btnElimina.setText(this.boLogic.getResource(70));
        this.btnUscita.setText(this.boLogic.getResource(71));	
	// Resources 94 and 95 give the departure and arrival captions; the matching value labels are
	// left untouched here.
	this.lblDataPartenzaViaggio.setText(this.boLogic.getResource(94));
	this.lblDataArrivoViaggio.setText(this.boLogic.getResource(95));
        this.titleBar.setTitolo(this.boLogic.getResource(1));    
    }

    private void jbInit() throws Exception {        
        this.grdPartecipantiAutobus.SetBounds(new Rectangle(10, 90, 630, 365));
        // The grid is added through its scroll pane sp once TableData has sized it.
        this.pnlPartecipantiAutobusGrid.add(this.grdPartecipantiAutobus.sp, null);        
        this.btnNuovo.setBounds(new Rectangle(490, 65, 150, 20));
        this.pnlPartecipantiAutobusGrid.add(this.btnNuovo, null);
        this.btnElimina.setBounds(new Rectangle(490, 460, 150, 20));        
        this.pnlPartecipantiAutobusGrid.add(this.btnElimina, null);        
        this.btnUscita.setBounds(new Rectangle(250, 490, 150, 20));        
        this.pnlPartecipantiAutobusGrid.add(this.btnUscita, null);
        // Null layout on the inner panel makes the bounds set on each child take effect, whether
        // the child was added before or after this call.
        this.pnlPartecipantiAutobusGrid.setLayout(null);
        // The inner panel starts at y 50, under the title bar, and covers 650 of the 800 pixels in
        // width.
        this.pnlPartecipantiAutobusGrid.setBounds(new Rectangle(0,50,650, 550));
	this.lblProgramma.setBounds(new Rectangle(10, 15, 110, 20));        
	this.pnlPartecipantiAutobusGrid.add(this.lblProgramma, null);	
	this.stxProgramma.setBounds(new Rectangle(85, 15, 555, 20));
	this.pnlPartecipantiAutobusGrid.add(this.stxProgramma, null);
	this.lblDataPartenzaViaggio.setBounds(new Rectangle(10, 40, 110, 20));
	this.pnlPartecipantiAutobusGrid.add(this.lblDataPartenzaViaggio, null);	
	this.lblDataArrivoViaggio.setBounds(new Rectangle(160, 40, 110, 20));
	this.pnlPartecipantiAutobusGrid.add(this.lblDataArrivoViaggio, null);	
	// Each value label starts 50 pixels to the right of its caption: caption at x 10 with value at
	// 60, caption at x 160 with value at 210.
	this.lblDataPartenzaViaggioValore.setBounds(new Rectangle(60, 40, 110, 20));
	this.pnlPartecipantiAutobusGrid.add(this.lblDataPartenzaViaggioValore, null);	
	this.lblDataArrivoViaggioValore.setBounds(new Rectangle(210, 40, 110, 20));
	this.pnlPartecipantiAutobusGrid.add(this.lblDataArrivoViaggioValore, null);        
        // The programme caption reuses the title bar's bold font and blue colour.
        this.lblProgramma.setFont(this.titleBar.fontBold12);
        this.lblProgramma.setForeground(this.titleBar.colorTitleBLUE);
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));
	this.add(pnlPartecipantiAutobusGrid, null);
        this.add(titleBar, null);
    }

    /**
     * Activation goes to the logic's eng member.
     */
    @Override
    public void Activate() {
        ((boElencoPartecipantiAutobus) this.boLogic).eng.Activate();
    }
}
