/*
 * Restricts a formatted field to hexadecimal input of bounded length. A key listener filters typed
 * characters, letting digits and A to F through and raising a to f to upper case. A custom
 * document trims any text beyond the maximum length and reports each change as a "value" property
 * change on the field. Nothing is installed until applyProperties receives a string whose first
 * part is H.
 */
package controls;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Controllo autodigestivo che permette l'inserimento di solo valori in 
 * codice esadecimale.
 * 
 * Nel dettaglio il controllo accetta i valori 0-9 A-F dove i valori a-f verrano
 * convertiti in maiuscolo.
 * 
 */
public class OtsHex extends OtsField
{
	private static final long serialVersionUID = 5250516415522887632L;
	
	/**
	 * Maximum number of characters the document keeps; -1 means no limit.
	 */
	int MaxLength;
    String sFormat;
	
    @Override    
    public void applyProperties(String sProperties)
    {
    	if (sProperties == null || sProperties.equals(""))
    		return;
		// Splits on the pipe character, so "H|8|R" gives a limit of 8 and a required field; the
		// string must have at least three parts.
		String[] parts = sProperties.split("\\x7c");
		if (parts[0].equals("H")) {
			MaxLength = Integer.parseInt(parts[1]);
			IsRequired = parts[2].equals("R");
	    	try {
	        	this.setDocument(new OtsHexDocument(MaxLength, sFormat));
		    	this.addKeyListener(new OtsHexKeyAdapter());
	    	}catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
		}
    }
    
    class OtsHexDocument extends PlainDocument
    {
		private static final long serialVersionUID = -3559561101977549941L;
		int MaxLength;
        String sFormat;
        
        public OtsHexDocument (int MaxLength, String sFormat)
        {   
            this.MaxLength = MaxLength;
            this.sFormat = sFormat;
        }
        /**
         * Returns the text unchanged, so inserted text reaches the document as given.
         */
        String format (String text)
        {
            return text;
        }
            
        public void replace (int offset, int length, String text, AttributeSet attrs) throws BadLocationException
        {

            if (text != null) {
                String oldString = getText (0, getLength ());
                text = format (text);               
                super.replace (offset, length, text, attrs);
                // firePropertyChange is the enclosing field's method, so listeners registered on
                // the field receive the old and new document text.
                firePropertyChange( "value", oldString, getText (0, getLength ()));            	
                int l = getLength ( );
                // Extra text is cut from the end: with a limit of 4, inserting C at offset 1 of
                // AB12 gives ACB12, and the trailing 2 is removed.
                if ( MaxLength != -1 && l > MaxLength ) {
                    super.remove (MaxLength, l - MaxLength);
                }
                
            }
        }
        
        public void insertString (int offset, String string, AttributeSet attr) throws BadLocationException
        {
            String oldString = getText (0, getLength ());
            string = format (string);
            super.insertString (offset, string, attr);
            int l = getLength ( );
            if ( MaxLength != -1 && l > MaxLength ) {
                super.remove (MaxLength, l - MaxLength);
            }
            firePropertyChange( "value", oldString, getText (0, getLength ()));
        }
        
        public void remove (int offset, int length) throws BadLocationException
        {
            String oldString = getText (0, getLength ());
            super.remove(offset, length);
            firePropertyChange("value", oldString, getText (0,getLength ()));
        }
    };
    
    class OtsHexKeyAdapter implements KeyListener
    {
		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}

		@Override
		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			if (c == (char)KeyEvent.VK_BACK_SPACE ||
				c == (char)KeyEvent.VK_ENTER ||
				c == (char)KeyEvent.VK_TAB
				)
				return;
			
			if (c >= '0' && c <= '9')
				return;
			if (c >= 'A' && c <= 'F')
				return;
			if (c >= 'a' && c <= 'f') {
				// Subtracting 32 turns a lower-case ASCII letter into upper case, so b (98)
				// becomes B (66) before the document receives it.
				e.setKeyChar((char)(c - 32));
				return;
			}
			// Consuming the event keeps any other typed character out of the field.
			e.consume();
		}
    };
   
}
