/*
 * A formatted text field for times with two input modes chosen through applyProperties: a
 * formatter mode, where text converts to and from Date with the sFormat pattern, and a masked
 * mode, where DocumentTime keeps the text at five characters and digits overwrite the __:__
 * placeholders. TimeVerifier runs parseTime when focus is about to leave the field. parseTime
 * accepts an empty or placeholder-only value and fills a missing minute part with 00; on failure
 * the verifier clears the text and keeps focus.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.PlainDocument;

public class OtsTime extends OtsField 
{

	private static final long serialVersionUID = 3558564449668239142L;
	public static final String VOID_TIME = "__:__";
	/**
	 * Read on every conversion by OtsTimeFormatter, so a later applyProperties changes how
	 * existing values are shown and parsed.
	 */
	public String sFormat = "HH:mm";
	/**
	 * Set while TimeVerifier is validating, so a nested focus check, such as one caused by the
	 * warning dialog, does not validate a second time.
	 */
	boolean skip=false;
	private java.awt.Rectangle defaultBounds;
	private java.awt.Font      defaultFont;

	public OtsTime() 
	{
		super();
		OtsTimeFormatter stf = new OtsTimeFormatter();
		DefaultFormatterFactory ff = new DefaultFormatterFactory(stf, stf, stf);
		this.setFormatterFactory(ff);
    	this.setInputVerifier(new TimeVerifier());
	}
	
	public void setDefaultBounds(java.awt.Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public java.awt.Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(java.awt.Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public java.awt.Font getDefaultFont() {
		return defaultFont;
	}
	
	public boolean parse(String pattern, String s)
	{
	    Pattern p = Pattern.compile(pattern);
	    Matcher m = p.matcher(s);
		return m.matches();	
		
	}
	
	public boolean parseTimeOnFly()
	{
		// Matches the whole text only: two digits with the first from 0 to 2, a colon, then
		// minutes 00 to 59; 24:30 and 29:00 pass here and are range-checked in parseTime.
		return parse( "([0-2][0-9]\\:[0-5][0-9])", getText() );
	}

	// properties: "D|format|R" for a date formatter, "T|format|R" for the masked time document
	public void applyProperties(String v) 
	{
		if ( v==null || v.equals("") ) return;
		// A spec with fewer than three fields throws before the try blocks; an unknown first field
		// is ignored.
		String[] vv = v.split("\\x7c");
		
		if ( vv[0].equals("D") )
		{
			sFormat = vv[1];
			IsRequired = vv[2].equals("R");
			try 
			{
				SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
				sdf.setLenient(false);
				DateFormatter df = new DateFormatter(sdf);
				setFormatterFactory(new DefaultFormatterFactory(df, df, df));
			}
			catch (Exception e) 
			{ 
				e.printStackTrace();
			}
			
		}
		else
		if ( vv[0].equals("T") )
		{
			sFormat = vv[1];
			IsRequired = vv[2].equals("R");
			try 
			{
				setDocument(new DocumentTime());
			}
			catch (Exception e) 
			{ 
				e.printStackTrace();
			}
			
		}
	}
	
	public boolean parseTime()
	{
		String text = getText();
		if ( text.equals(VOID_TIME) ) return true;
		boolean b = parseTimeOnFly();
		StringBuffer sb = new StringBuffer(text);
		if ( ! b )
		{
			if ( getText().length() == 0 ) return true;
			// A complete hour with placeholder minutes, e.g. 14:__, is completed to 14:00 below;
			// 35:__ also matches but then fails the hour check.
			b = parse( "([0-3][0-9]\\:__)", getText() );
			if ( ! b ) 
			{
				setFormatError(true);
				if ( ! IsRequired ) 
					setFormatError(! parse( VOID_TIME, getText() ));
				if ( isFormatError() ) JOptionPane.showMessageDialog(this, "Ora sbagliata", "Attenzione", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			sb.replace(3, 5, "00");
			setText(sb.toString());
		}
    	
		int hour = Integer.parseInt(sb.substring(0,2));
		int minutes = Integer.parseInt(sb.substring(3,5));
			
		// Hour 24 is accepted; only values above it are rejected.
		if ( hour > 24 )
		{
			JOptionPane.showMessageDialog(this, "Ora sbagliata", "Attenzione", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if ( minutes > 59 )
		{
			JOptionPane.showMessageDialog(this, "Ora sbagliata", "Attenzione", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	class TimeVerifier extends InputVerifier
    {
       
    	@Override
    	public boolean shouldYieldFocus(JComponent input)
    	{
    		boolean result = true;
    		
    		if( hasFocus() )
    		{
    			if ( ! skip )
    			{
    			    OtsTime st = (OtsTime)input;
    				skip = true;
    				result = verify(st);
    				if ( ! result ) st.setText("");
    				skip = false;
    			}
    		}
    		
    		return result;
    	}
    	
        public boolean verify (JComponent input)
        {
        	return parseTime();
        }
    }
	
	class OtsTimeFormatter extends JFormattedTextField.AbstractFormatter
	{
		private static final long serialVersionUID = 2061879765124095160L;
		
    	public OtsTimeFormatter()
    	{
    		super();
    	}

		@Override
		public String valueToString(Object value) throws ParseException
		{
			SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
			return (value == null) ? "" : sdf.format( (Date)value );
		}

		@Override
		public Object stringToValue(String text) throws ParseException
		{
			SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
			// Empty text and the bare placeholder mask both map to a null value; other text that
			// does not fit sFormat throws ParseException.
			return ((text.length()>0)&&(!text.equals(VOID_TIME))) ? sdf.parse(text) : null ;
		}

	}

	// masked "__:__" document: typed digits overwrite the placeholders, the colon is skipped
	class DocumentTime extends PlainDocument 
	{
		private static final long serialVersionUID = -2638904973372337260L;
		StringBuffer sb = null;

		public DocumentTime() 
		{
			super();
			try {
				sb = new StringBuffer(VOID_TIME);
				super.insertString(0, VOID_TIME, null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException 
		{
			// Inserts overwrite within the five-character mask, so anything reaching past the end
			// is silently dropped.
			if ( offs + str.length() > VOID_TIME.length() ) return;
			// Only a single non-digit character is rejected; a full time such as 14:30, a digit,
			// or any string longer than one character continues.
			if ( parse("([0-2][0-9]\\:[0-5][0-9])", str) || ! parse("[^0-9]", str)) 
			{
				String s = getText(0, getLength());
				super.remove(0, s.length());
				// Typing at the colon writes one place further and moves the caret past it: in
				// 14:__, a 3 typed at offset 2 gives 14:3_ with the caret at 4.
				if ( offs == 2 )
				{
					sb.replace(offs+1, offs+str.length()+1, str);
					s = sb.toString();
					super.insertString(0, s, a);
					setCaretPosition(offs+str.length()+1);
				}
				else
				{
					sb.replace(offs, offs+str.length(), str);
					s = sb.toString();
					super.insertString(0, s, a);
					setCaretPosition(offs+str.length());
				}
			}
			
		}

		@Override
		public void remove(int offs, int len) throws BadLocationException 
		{
			super.remove(0, getLength());
			// The removed range is refilled from the mask, so the text stays five characters:
			// deleting offset 4 of 14:30 gives 14:3_, and a deleted colon comes back.
			sb.replace(offs, offs+len, VOID_TIME.substring(offs, offs+len));
			super.insertString(0, sb.toString(), null);
			setCaretPosition(offs);
		}
	}

}
