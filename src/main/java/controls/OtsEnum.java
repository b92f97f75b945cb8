package controls;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

/**
 * Enumerativo tipo permette di scorrere una lista di valori separati da una virgola.
 * Le freccie (su/giù) e la barra spazio permettono lo scorrimento della lista.
 * Anche il mouse con un click permette lo scorrimento della lista dei valori.
 * 
 */
public class OtsEnum extends OtsField
{
	private static final long serialVersionUID = -7073402892562963724L;
	String [] values;
	int leftKey = KeyEvent.VK_DOWN;
	int rigthKey = KeyEvent.VK_UP;
	int pos;	
	
	@Override
	public void applyProperties(String sProperties) {
		// Listeners are added before the null check and on every call, so calling this twice
		// doubles each step of the cycle.
		this.addKeyListener(new OtsEnumKeyAdpter());
		this.addMouseListener(new OtsEnumMouseAdapter());
		setEditable(false);
		if (sProperties == null || sProperties.equals(""))
			return;
		// The pipe-separated parts are, in order, the comma-separated values, an unused part and
		// the required flag; parts[2] must exist or this throws.
		String[] parts = sProperties.split("\\x7c");
		StringTokenizer tokenizer = new StringTokenizer(parts[0], ",");
		int i = 0;
		// An empty first part yields no values, so values[0] below throws.
		int numOfvalues = tokenizer.countTokens(); 
		values = new String[numOfvalues];
	    	while (tokenizer.hasMoreTokens()) {
	    		values[i++] = tokenizer.nextToken();
	    	}	    	
	    	setValue(values[0]);	    	
	    	pos = 0;
	    	IsRequired = parts[2].equals("R");
	}
	
	class OtsEnumKeyAdpter implements KeyListener
	{
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == leftKey)
			{
				// Adding values.length before subtracting keeps the result non-negative: from pos
				// 0 of 3 values this gives (0+3-1)%3 = 2, the last value.
				pos = (pos + values.length -1 ) % values.length; 
				setValue(values[pos]);
			}
			else if (e.getKeyCode() == rigthKey)
			{
				// Up and space both step forward and wrap to 0 after the last value.
				pos = (pos + 1 ) % values.length;
				setValue(values[pos]);
			}
			else if (e.getKeyCode() == KeyEvent.VK_SPACE)
			{
				pos = (pos + 1 ) % values.length;
				setValue(values[pos]);
			}
			
		}
		@Override
		public void keyReleased(KeyEvent e) {}

		@Override
		public void keyTyped(KeyEvent e) {
			// For key-typed events getKeyCode() is VK_UNDEFINED, so in practice only keyPressed
			// moves the selection.
			if (e.getKeyCode() == leftKey)
			{
				pos = (pos + values.length -1 ) % values.length; 
				setValue(values[pos]);
			}
			else if (e.getKeyCode() == rigthKey)
			{
				pos = (pos + 1 ) % values.length;
				setValue(values[pos]);
			}
			else if (e.getKeyCode() == KeyEvent.VK_SPACE)
			{
				pos = (pos + 1 ) % values.length;
				setValue(values[pos]);
			}
		}
		
	}

	class OtsEnumMouseAdapter implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {
			// Every click steps forward one value; values is null if no properties were applied,
			// and this throws then.
			pos = (pos + 1 ) % values.length;
			setValue(values[pos]);
		}

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {}
	    	
	}
	
	
	
	/**
	 * Impostata in fase di progettazione permette di poter tornare alla dimensione
	 * originale del campo.
	 */
	private Rectangle defaultBounds;
	
	/**
	 * Utilizzata per impostare il font in fase di progettazione del campo.
	 * Permette si di impostare il font anche a runtime ma con la possibilità
	 * di poter tornare al font originale.
	 */
	private Font defaultFont;
	
	/**
	 * Setta il valore delle coordinate del campo (x, y, width, height).
	 * @param defaultBounds
	 *  
	 */
	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}


	/**
	 * Ritorna le coordinate del controllo (x, y, width, height).
	 * @return Rectangle defaultBounds.
	 */
	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}
	
	/**
	 * Setta il font dei testi.
	 * @param defaultFont
	 */
	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	/**
	 * Ritorna il font dei testi.
	 * @return Font defaultFont.
	 */
	public Font getDefaultFont() {
		return defaultFont;
	}
	
}
