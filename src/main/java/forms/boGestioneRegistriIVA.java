/*
 * Drives the form that prints the VAT registers: it binds the form's widgets to engine fields,
 * fills the period, register and number combos, and reacts to engine events through the inner
 * EventManager. The period combo lists four quarters or twelve months, depending on a flag read
 * from the selected company. setPeriodo turns the chosen period and year into the from and to date
 * fields. On the print command the dates, register and options are packed into a report command
 * line. If the final option is checked and the user confirms, a closing request for the register
 * is sent through ProtocolNew. The handler is attached in FormDefinition, so its callbacks rely on
 * the combos filled there.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;

import combo.ComboItem;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boGestioneRegistriIVA extends boTemplate
{
  fGestioneRegistriIVA form;
  /**
   * True when column 4 of the company combo reads 1; it switches the period combo and setPeriodo
   * from months to quarters.
   */
  boolean ivaTrimestrale = false;
  public boGestioneRegistriIVA( fGestioneRegistriIVA parent )
  {
    super( parent );
    form = parent;
    form.setModuleName( "COGE" );
    ResID = 528;
    RecIDGrid = -1;
    RecIDControls = -1;
    // The engine gets -1 for both record IDs, and the Protocol reuses the engine's session ID.
    eng = new Engine( form, RecIDControls, RecIDGrid );
    proto = new Protocol( eng.sessionID );
  }
  void FormDefinition()
  {
    eng.addField( form.cmbMese, "mese", "ComboData" );
    eng.addField( form.snuAnno, "anno", "GpsNumber" );
    eng.addField( form.sdaDallaData, "dallaData", "GpsDate" );
    eng.addField( form.sdaAllaData, "allaData", "GpsDate" );
    eng.addField( form.cmbRegistro, "registro", "ComboData" );
    eng.addField( form.cmbNumero, "numero", "ComboData" );
    eng.addField( form.snuPaginaIniziale, "paginaIniziale", "GpsNumber" );
    eng.addField( form.chkRiferimentoMovimento, "rifMovimento", "JCheckBox" );
    eng.addField( form.chkCartaIntestata, "cartaIntestata", "JCheckBox" );
    eng.addField( form.chkDefinitiva, "definitiva", "JCheckBox" );

    eng.addCommand( form.btnStampa, "STAMPA", "JButton" );
    eng.addCommand( form.btnUscita, "EXIT", "JButton" );

    eng.setFieldValidator( "paginaIniziale", "N|#000|O" );

    eng.AttachEvent( new EventManager() );
    // Date fields use the dd/MM/yyyy pattern with the __/__/____ mask, which the print command
    // treats as an empty date.
    eng.setFieldValidator( "dallaData", "D|dd/MM/yyyy|O|__/__/____" );
    eng.setFieldValidator( "allaData", "D|dd/MM/yyyy|O|__/__/____" );
    eng.setFieldValidator( "anno", "N|#000|O" );

    // The combos are filled after eng.Open() but before eng.Edit() at the end of the method.
    eng.Open();
    Vector<Object> mesi = new Vector<Object>();

    // A null column leaves monthly mode, while a non-numeric value makes Integer.valueOf throw
    // NumberFormatException.
    if( fMain.frame.cmbAzienda.getColumnValue( 4 ) != null )
      ivaTrimestrale =
        Integer.valueOf(fMain.frame.cmbAzienda.getColumnValue( 4 )).intValue() == 1;

    if( ivaTrimestrale )
    {
        // Keys 1 to 4 are quarter numbers, which setPeriodo maps to three-month ranges.
        mesi.add( form.cmbMese.getComboItem( "1", new String[]{getResource( "TRIMESTRE_1" )} ) );
        mesi.add( form.cmbMese.getComboItem( "2", new String[]{getResource( "TRIMESTRE_2" )} ) );
        mesi.add( form.cmbMese.getComboItem( "3", new String[]{getResource( "TRIMESTRE_3" )} ) );
        mesi.add( form.cmbMese.getComboItem( "4", new String[]{getResource( "TRIMESTRE_4" )} ) );
    } else {
        // Keys are 1-based month numbers; setPeriodo subtracts one to get the Calendar month
        // index.
        mesi.add( form.cmbMese.getComboItem( "1", new String[]{getResource( "GENNAIO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "2", new String[]{getResource( "FEBBRAIO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "3", new String[]{getResource( "MARZO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "4", new String[]{getResource( "APRILE" )} ) );
        mesi.add( form.cmbMese.getComboItem( "5", new String[]{getResource( "MAGGIO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "6", new String[]{getResource( "GIUGNO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "7", new String[]{getResource( "LUGLIO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "8", new String[]{getResource( "AGOSTO" )} ) );
        mesi.add( form.cmbMese.getComboItem( "9", new String[]{getResource( "SETTEMBRE" )} ) );
        mesi.add( form.cmbMese.getComboItem( "10", new String[]{getResource( "OTTOBRE" )} ) );
        mesi.add( form.cmbMese.getComboItem( "11", new String[]{getResource( "NOVEMBRE" )} ) );
        mesi.add( form.cmbMese.getComboItem( "12", new String[]{getResource( "DICEMBRE" )} ) );
      }

      Vector<Object> registri = new Vector<Object>();

      // The keys V, A and C become the rivTipo filter of the number combo and par4 of the report.
      registri.add( form.cmbRegistro.getComboItem( "V", new String[]{getResource( "REGISTRO_VENDITE" )} ) );
      registri.add( form.cmbRegistro.getComboItem( "A", new String[]{getResource( "REGISTRO_ACQUISTI" )} ) );
      registri.add( form.cmbRegistro.getComboItem( "C", new String[]{getResource( "REGISTRO_CORRISPETTIVI" )} ) );

      form.cmbMese.SetModel( 1, 0 );

      form.cmbMese.SetColumn( 0, 40, "mese" );

      form.cmbMese.setData( mesi );
      form.cmbMese.setPopupWidth( 170 );

      form.cmbNumero.SetModel( 2, 0 );

      form.cmbNumero.SetColumn( 0, 70, "rivNumero" );
      form.cmbNumero.SetColumn( 1, 200, "rivDescrizione" );
      // Number rows come from record 177 keyed by rivNumero; this first filter covers only year
      // and branch and is narrowed by type once a register is chosen.
      form.cmbNumero.SetRecordID( 177, "rivNumero", 200 );
      form.cmbNumero.setPopupWidth( 270 );
      form.cmbNumero.setFilter( "rivAnno=" + fMain.frame.Anno + " and filId=" +
                                fMain.frame.FilialeID );

      form.cmbRegistro.SetModel( 1, 0 );

      form.cmbRegistro.SetColumn( 0, 40, "registro" );

      form.cmbRegistro.setData( registri );
      form.cmbRegistro.setPopupWidth( 170 );

      eng.Edit();
      form.btnUscita.setEnabled( true );
    }

    class EventManager extends EngineEvent
    {
      Vector<Object> vParametriStampa = new Vector<Object>();

      public EventManager()
      {}

      @Override
      public void AfterActivate()
      {
      // Defaults on activation: the current working year, the first period, the first register and
      // start page 1.
      form.snuAnno.setValue( fMain.frame.getAnno() );

      if( form.cmbMese.getItemCount() > 0 )
      {
        form.cmbMese.setSelectedItem( form.cmbMese.getItemAt( 0 ) );
      }

      if( form.cmbRegistro.getItemCount() > 0 )
      {
        ComboItem itm = ( (ComboItem)form.cmbRegistro.getItemAt( 0 ) );
        form.cmbRegistro.setSelectedItem( form.cmbRegistro.getItemAt( 0 ) );
        // Filters by the preselected register's key, so the number list matches it from the start.
        form.cmbNumero.setFilter( " rivTipo = '" + itm.getKey() + "' and " +
        					          "rivAnno=" + fMain.frame.Anno + " and " +
                            "filId=" + fMain.frame.FilialeID );
      }
        form.snuPaginaIniziale.setValue( new Integer( 1 ) );

      }

      @SuppressWarnings("rawtypes")
      @Override
      public void Command( String sCmd, Hashtable hParameters )
      {
          
        // dInizio and dFine live outside the date branches so the closing request below can reuse
        // the parsed dates.
        String commandLine = "";
        Date dInizio = null;
        Date dFine = null;
        
        if( sCmd.equals( "STAMPA" ) )
        {
          // Recomputes both date fields from period and year before reading them, so dates typed
          // by hand are overwritten.
          setPeriodo();
          // Without a register number the print stops with an error and nothing is sent.
          if( form.cmbNumero.getValue() == null )
          {
            JOptionPane.showMessageDialog( fMain.frame,
                                           "Selezionare un registro",
                                           fMain.DIALOG_TITLE,
                                           JOptionPane.ERROR_MESSAGE );
            return;
          }
          commandLine += "&sReport=RegistriIva";
          commandLine += "&par1=";

          // par1 is the start date in milliseconds since the epoch; null text or the blank mask
          // gives 0, and on a parse error nothing is appended, so par1 stays empty.
          if( form.sdaDallaData.getText() != null )
          {
            if( !form.sdaDallaData.getText().equals( "__/__/____" ) )
            {
              SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy",
                  form.getLocale() );

              try
              {
                dInizio = sdf.parse( form.sdaDallaData.getText() );
                commandLine += dInizio.getTime();
              }
              catch( ParseException pe )
              {
                pe.printStackTrace();
              }
            }
            else
              commandLine += "0";
          }
          else
            commandLine += "0";

          // par2 follows the same rules for the end date.
          commandLine += "&par2=";

          if( form.sdaAllaData.getText() != null )
          {
            if( !form.sdaAllaData.getText().equals( "__/__/____" ) )
            {
              SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy",
                  form.getLocale() );

              try
              {
                dFine = sdf.parse( form.sdaAllaData.getText() );
                commandLine += dFine.getTime();
              }
              catch( ParseException pe )
              {
                pe.printStackTrace();
              }
            }
            else
              commandLine += "0";
          }
          else
            commandLine += "0";

          // par3 is always sent with no value.
          commandLine += "&par3=";

          // A result looks like
          // &sReport=RegistriIva&par1=<ms>&par2=<ms>&par3=&par4=V&par5=<number>&par6=1&par7=0&par8=1&par9=<year>.
          commandLine += "&par4=" + ((ComboItem)form.cmbRegistro.getSelectedItem()).getKey();
          commandLine += "&par5=" + form.cmbNumero.getText();
          commandLine += "&par6=" + form.snuPaginaIniziale.getText();
          // Checkbox options are sent as 1 or 0.
          commandLine += "&par7=" + ( form.chkRiferimentoMovimento.isSelected() ? 1 : 0 );
          commandLine += "&par8=" + ( form.chkCartaIntestata.isSelected() ? 1 : 0 );
          commandLine += "&par9=" + form.snuAnno.getText();

          // The report is printed before the closing question, so a closing request always follows
          // a print.
          PrintDocument( commandLine );
            if (form.chkDefinitiva.isSelected()) {
                int r = JOptionPane.showConfirmDialog(fMain.frame,
                                                      getResource( 46 ),
                                                      fMain.DIALOG_TITLE,
                                                      JOptionPane.YES_NO_OPTION );
                if( r == JOptionPane.YES_OPTION )
                {
                    // This local proto hides the inherited Protocol field and targets the URL from
                    // Configuration.
                    ProtocolNew proto = new ProtocolNew(Configuration.getUrlProtocolNew());
                    try {
                        Hashtable<String, Object> params = new Hashtable<String, Object>();
                        params.put("class", Object.class.getCanonicalName());
                        // Any exception raised while building these parameters or sending the
                        // command ends in the catch below, which shows the error dialog.
                        params.put("dataInizio", dInizio.getTime());
                        params.put("dataFine", dFine.getTime());
                        params.put("filialeId", fMain.frame.FilialeID);
                        params.put("registro", ((ComboItem)form.cmbRegistro.getSelectedItem()).getKey());
                        params.put("numero", form.cmbNumero.getText());
                        proto.sendCommand(new Command(Configuration.sessionID, "Remote", "chiusuraRegistriIva", params));
                    } catch (Exception e) {
                        e.printStackTrace();
                        JOptionPane.showMessageDialog( fMain.frame,
                                                       "Chiusura definitiva del registro non eseguita",
                                                       fMain.DIALOG_TITLE,
                                                       JOptionPane.ERROR_MESSAGE );
                    }
                }
            }
        }
      }

      @Override
      public void ValueChanged( String sField )
      {
        // A change of period or year recomputes the date range.
        if( sField.equals( "mese" ) )
        {
          setPeriodo();
        }
        else if( sField.equals( "registro" ) )
        {
          if( form.cmbRegistro.getValue() != null )
          {
            // The register key is used as the rivTipo value; when nothing is selected, the
            // previous filter stays in place.
            form.cmbNumero.setFilter( "rivTipo = '" +
                                      form.cmbRegistro.getValue() + "' and " +
                                      "rivAnno=" + fMain.frame.Anno + " and " +
                                      "filId=" + fMain.frame.FilialeID );
          }
        }
        else if( sField.equals( "anno" ) )
          setPeriodo();
      }

      private void setPeriodo()
      {
        Integer anno = (Integer)form.snuAnno.getValue();
        // Stays 0 when no period is selected, which leads to the whole-year branch below.
        Integer mese = 0;
        if( form.cmbMese.getValue() != null )
            mese = new Integer( (String)form.cmbMese.getValue() );
        if( ivaTrimestrale && mese > 0 )
        {
          if (anno != null && mese != null) {
              // quarter number -> first and last month of the quarter (0-based)
              Integer mesereale = 0;

              // The start month index is 3 × (quarter − 1): quarter 3 gives index 6, so the range
              // starts on 1 July.
              if (mese == 1)
                mesereale = 0;
              else if (mese == 2)
                mesereale = 3;
              else if (mese == 3)
                mesereale = 6;
              else if (mese == 4)
                mesereale = 9;
              form.sdaDallaData.setValue( firstDay( anno.intValue(),
            		  								mesereale.intValue() ) );

              mesereale = 0;
              // The end month index is 3 × quarter − 1: quarter 3 gives index 8, so the range ends
              // on 30 September.
              if (mese == 1)
                mesereale = 2;
              else if (mese == 2)
                mesereale = 5;
              else if (mese == 3)
                mesereale = 8;
              else if (mese == 4)
                mesereale = 11;
              form.sdaAllaData.setValue( lastDay( anno.intValue(),
            		  								mesereale.intValue() ) );

            }
        }
        else if( !ivaTrimestrale && mese > 0 )
        {
          // Month key 2 becomes index 1, giving the first and last day of February.
          form.sdaDallaData.setValue( firstDay( anno.intValue(),
                                                mese.intValue() - 1 ) );
          form.sdaAllaData.setValue( lastDay( anno.intValue(),
                                              mese.intValue() - 1 ) );
        } else {
          // With no period selected, the range covers the whole year, from index 0 (January) to
          // index 11 (December).
          form.sdaDallaData.setValue( firstDay( anno.intValue(),
                                                0 ) );
          form.sdaAllaData.setValue( lastDay( anno.intValue(),
          								      11 ) );
        }
      }
    }



    /**
     * Returns the last day of a month, where mese is a 0-based Calendar month index.
     */
    public Date lastDay( int anno, int mese )
    {

      Calendar c = Calendar.getInstance();

      // set() changes only year, month and day, so the hour, minutes, seconds and milliseconds
      // stay those of the moment of the call.
      c.set( anno, mese, 1 );

      c.add( Calendar.MONTH, 1 );

      // Going to the 1st of the next month and back one day handles any month length: in a leap
      // year, mese 1 goes to 1 March and back to 29 February.
      c.add( Calendar.DATE, -1 );

      return c.getTime();

    }



    /**
     * Returns the 1st of the month given as a 0-based index, keeping the current time of day like
     * lastDay.
     */
    public Date firstDay( int anno, int mese )
    {

      Calendar c = Calendar.getInstance();

      c.set( anno, mese, 1 );

      return c.getTime();

    }

  }
