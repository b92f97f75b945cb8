/*
 * Builds an 800x50 title bar with absolute positioning: a top panel with a centred title label and
 * a right-hand strip of 24-pixel icon buttons for help, support, notifications and a two-state
 * window-size toggle, plus a scrolling notifications list that starts hidden. LinkAdapter opens
 * the help or support link in a browser or shows the notifications dialog. MouseAdapter switches
 * the main frame between a fixed 800x620 size and the size fMain computes. Construction registers
 * the header as GpsPanel.currentTitleBar before boTemplate refreshes notifications and the bell
 * icon.
 */
package forms;

import controls.GpsButton;
import controls.GpsLabel;
import controls.GpsList;
import controls.GpsPanel;
import controls.GpsScrollPane;
import controls.GpsToggleButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import utility.DesktopUtility;

public class GpsHeader extends GpsPanel
{


    private static final long serialVersionUID = -8862922325875189448L;
	public Font fontBold14 = new Font("Arial", Font.BOLD, 16);
    /**
     * Holds whatever fMain.defaultFontBold references when this header is constructed; a later
     * reassignment of that field is not seen here.
     */
    public Font fontBold12 = fMain.defaultFontBold;
    public Color colorTitleRED = new Color(65, 111, 159);
    public Color colorTitleBLUE = new Color(65, 111, 159);

    GpsLabel lblTitoloR = new GpsLabel();
    public GpsPanel pnlTop = new GpsPanel();
    /**
     * Two-state button whose stato MouseAdapter reads: state 1 means the next click returns to
     * 800x620, and state 0 means it switches to the size fMain computes.
     */
    GpsToggleButton btnToggleStatus = new GpsToggleButton();
    GpsButton btnHelp = new GpsButton();
    public GpsButton btnNotifiche = new GpsButton();
    GpsButton btnSupport = new GpsButton();
	public GpsList lstNotifiche = new GpsList();

    /**
     * Null until setHelplink is called; the help button stays hidden until that method receives a
     * non-empty link.
     */
    String helplink = null;
    String supportlink = null;
	public GpsScrollPane listView;

    /**
     * Exceptions thrown by jbInit are caught and dropped, so they never leave the constructor and
     * the header may be only partly built.
     */
    public GpsHeader()
    {

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
        }
    }

    private void jbInit() throws Exception
    {
        // No layout manager, so each child appears only where its setBounds puts it.
        setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 50));

        pnlTop.setLayout(null);
        pnlTop.setBounds(new Rectangle(0, 0, 800, 50));
        this.add(pnlTop, null);

        // Icons are 24 pixels square at y=13, which centres them in the 50-pixel bar (13 + 24 + 13
        // = 50); the strip runs help 660, support 690, notifications 720, toggle 770.
        btnNotifiche.setIcon("bell", new Dimension(24, 24));
        btnNotifiche.setBounds(new Rectangle(720, 13, 24, 24));
        pnlTop.add(btnNotifiche, null);

        btnHelp.setVisible(true);
        btnHelp.Disable(false);
        
        btnSupport.setIcon("support", new Dimension(24,24));
        btnSupport.setBounds(new Rectangle(690, 13, 24, 24));
        pnlTop.add(btnSupport, null);
        btnSupport.setVisible(true);
        btnSupport.Disable(false);
        
        btnHelp.setIcon("help", new Dimension(24, 24));
        btnHelp.setBounds(new Rectangle(660, 13, 24, 24));
        pnlTop.add(btnHelp, null);
        btnHelp.setVisible(false);
        btnHelp.Disable(false);

        btnToggleStatus.addNewState("fullscreen", new Dimension(24, 24), 0);
        btnToggleStatus.addNewState("normalstatu", new Dimension(24, 24), 1);

        btnToggleStatus.toggleStatus(0);
        btnToggleStatus.setBounds(new Rectangle(770, 13, 24, 24));
        pnlTop.add(btnToggleStatus, null);
        btnToggleStatus.Disable(false);

       

        // x=200 with width 400 leaves 200 pixels on each side, centring the label in the 800-pixel
        // bar.
        lblTitoloR.setBounds(new Rectangle(200, 5, 400, 20));
        lblTitoloR.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitoloR.setFont(fontBold14);
        lblTitoloR.setForeground(colorTitleRED);
        lblTitoloR.setVerticalAlignment(SwingConstants.TOP);
        pnlTop.add(lblTitoloR, null);

        btnHelp.addMouseListener(new LinkAdapter("help"));
        btnNotifiche.addMouseListener(new LinkAdapter("notify"));
        btnSupport.addMouseListener(new LinkAdapter("support"));
        btnToggleStatus.addMouseListener(new MouseAdapter("toggle"));

        this.lstNotifiche.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.listView = new GpsScrollPane(this.lstNotifiche);

        // Bounds are in the header's own coordinates, since listView is added to the header rather
        // than to pnlTop.
        listView.setBounds(new Rectangle(20, 105,315, 440));
        add(listView);
        listView.setVisible(false);

        GpsPanel.currentTitleBar = this;
        boTemplate.refreshNotifiche();
        boTemplate.toggleBellIcon();

    }

    public void setTitoloForeground(Color Foreground)
    {
        lblTitoloR.setForeground(Foreground);
    }

    public void setTitolo(String title)
    {
        lblTitoloR.setText(title);
    }

    /**
     * Accepts only 1 or 2 rows and ignores other values: 1 gives a 25-pixel panel and a 20-pixel
     * label, 2 gives 50 and 40. The header's own bounds are not changed.
     */
    public void setRigheTitolo(int righe)
    {
        if (righe > 0 && righe < 3)
        {
            pnlTop.setBounds(new Rectangle(0, 0, 800, 25 * righe));
            lblTitoloR.setBounds(new Rectangle(200, 5, 400,
                                               20 * righe));
        }
    }

    @Override
    public void autosize()
    {
        super.autosize();
        pnlTop.autosize();
        lblTitoloR.autosize();

        this.btnHelp.autosize();
        this.btnToggleStatus.autosize();
    }

    /**
     * The label's bounds are cached as its default on first use, so each call scales the original
     * rather than an already scaled size. RIGHT scales the original x by DisplayRatio. Any other
     * value centres the label using the header's default width, e.g. (800 - 400) / 2 = 200, times
     * ratio 1.5 gives x=300; the halving is done in integer arithmetic before scaling.
     */
    public void setAlign(int align)
    {
        double ratio = fMain.frame.DisplayRatio;
        Rectangle reclbl = lblTitoloR.getDefaultBounds();
        if (reclbl == null)
        {
            reclbl = lblTitoloR.getBounds();
            lblTitoloR.setDefaultBounds(reclbl);
        }
        if (align == SwingConstants.RIGHT)
            lblTitoloR.setBounds(new Rectangle( (int) (reclbl.x * ratio),
                    (int) (reclbl.y * ratio),
                    (int) (reclbl.width * ratio),
                    (int) (reclbl.height * ratio)));
        else
        {
            Rectangle rec = getDefaultBounds();
            if (rec == null)
            {
                rec = getBounds();
                setDefaultBounds(rec);
            }
            lblTitoloR.setBounds(new Rectangle( (int) ( (rec.width - reclbl.width) / 2 * ratio),
                    (int) (reclbl.y * ratio),
                    (int) (reclbl.width * ratio),
                    (int) (reclbl.height * ratio)));

        }
        lblTitoloR.setHorizontalAlignment(align);
        lblTitoloR.setVerticalAlignment(SwingConstants.TOP);
    }

    class LinkAdapter implements MouseListener
    {
        String item;

        public LinkAdapter(String item)
        {
            this.item = item;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            if (item.equals("help"))
            {
                DesktopUtility.launchBrowser(helplink);
            }
            else if(item.equals("notify")){
            	showNotifiche();
            }
            else if (item.equals("support"))
            {
                DesktopUtility.launchBrowser(getSupportLink());
            }
        }

        @Override
        public void mousePressed(MouseEvent e)
        {

        }

        @Override
        public void mouseReleased(MouseEvent e)
        {

        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            Component cmp = e.getComponent();
            cmp.requestFocus();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {

        }
    }

    class MouseAdapter implements MouseListener
    {
        String item;

        public MouseAdapter(String item)
        {
            this.item = item;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // State 1 goes back to the fixed 800x620 window with ratio 1. State 0 flips to 1 and
            // sizes the frame to whatever DisplayWidth and DisplayHeight hold after
            // fMain.GetDisplayProperties().
            if (btnToggleStatus.stato == 1)
            {
                btnToggleStatus.toggleStatus(0);
                fMain.frame.DisplayRatio = 1;
                fMain.frame.DisplayWidth = 800;
                fMain.frame.DisplayHeight = 620;
                fMain.frame.setSize(fMain.frame.DisplayWidth, fMain.frame.DisplayHeight);
            }
            else
            {
                btnToggleStatus.toggleStatus(1);
                fMain.GetDisplayProperties();
                fMain.frame.setSize(fMain.frame.DisplayWidth, fMain.frame.DisplayHeight);
            }

        }

        @Override
        public void mousePressed(MouseEvent e)
        {

        }

        @Override
        public void mouseReleased(MouseEvent e)
        {

        }

        @Override
        public void mouseEntered(MouseEvent e)
        {

        }

        @Override
        public void mouseExited(MouseEvent e)
        {

        }
    }


    /**
     * A null or empty link is stored, but it does not hide a help button that is already visible.
     */
    public void setHelplink(String helplink)
    {
        this.helplink = helplink;
        if (helplink != null && !helplink.equals(""))
            btnHelp.setVisible(true);
    }
    
    
    
    /**
     * Builds the link only when the cached value is null or empty, choosing the test host in debug
     * mode and appending company code, user login and session id. The result is then reused, so
     * later changes to those values are not reflected.
     */
    public String getSupportLink(){
    	
    	if(supportlink ==null || supportlink.equals("")){
    		supportlink = "https://help.example";
    		
    		if(fMain.debugmode){
    			supportlink = "https://test.help.example";
    		}
    		supportlink+="/?mn=assistenza&op=assistenza&desk=yes&account_code="+fMain.frame.CodiceAzienda+"&user_login="+fMain.frame.opeUsername+"&si="+fMain.sessionID;
    	}
  	
    	return supportlink;
    }
    
    
    /**
     * A new fSearchNotifiche is built on every call, so no panel state carries over between
     * openings.
     */
    public void showNotifiche(){
    	
    	
    	fSearchNotifiche panel = new fSearchNotifiche(fMain.frame);
    	GpsDialog.showDialog(fMain.frame, panel, "Elenco Notifiche",new Rectangle(0, 0, 520, 400) ,true);
    	
    }

}
