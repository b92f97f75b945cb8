/*
 * Shows an editable services grid with a process button and an exit button, leaving all behaviour
 * to boPagamentoAirPlus. Setup follows the same order as the other forms: logic object, then
 * jbInit, then InitializeComponentsTerminated, with failures passed to
 * InitializeComponentsException.
 */
package forms;

import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableEditable;

/**
 * Form di elaborazione pagamenti AirPlus
 */
public class fPagamentoAirPlus extends GpsPanel
{
    private static final long serialVersionUID = -9057749452865999430L;
    boPagamentoAirPlus boLogic;

    GpsHeader titleBar = new GpsHeader();
    TableEditable grdServizi = new TableEditable();
    OtsButton btnElabora = new OtsButton();
    OtsButton btnUscita = new OtsButton();

    public fPagamentoAirPlus(fMain parent)
    {
        super(parent);
        // Built first so the catch block has a logic object even if a later step throws.
        boLogic = new boPagamentoAirPlus(this);

        try
        {
            jbInit(); // Inizializza i controlli del form
            // Can still throw although jbInit declares no exception, which is why the try block
            // stays.
            boLogic.InitializeComponentsTerminated(); // Inizializza la logica applicativa ( o Business Objet )
        } catch (Exception e)
        {
            boLogic.InitializeComponentsException(e);
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void Activate()
    {
        ((boPagamentoAirPlus) this.boLogic).eng.Activate();
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void applyResources()
    {
        titleBar.setTitolo(boLogic.getResource(1));
        btnElabora.setText(boLogic.getResource(2));
        btnUscita.setText(boLogic.getResource(3));
    }

    //--------------------------------------------------------------------------------------------------------------
    private void jbInit()
    {
        // The editable grid is added to the panel itself and its setBounds takes an extra integer
        // after the rectangle; it spans x 15 to 715 and y 70 to 220.
        grdServizi.setBounds(new Rectangle(15, 70, 700, 150), 1);
        add(grdServizi, null);
        btnElabora.setBounds(new Rectangle(345, 250, 150, 20));
        add(btnElabora, null);
        btnUscita.setBounds(new Rectangle(345, 280, 150, 20));
        add(btnUscita, null);
        add(titleBar, null);

        // A null layout keeps the bounds given; both 150-wide buttons start at x 345, at y 250 and
        // 280.
        setLayout(null);
    }

}
