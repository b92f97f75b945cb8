/*
 * Implements the Swing text ViewFactory interface through a single create method taking an
 * element.
 */
package forms;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class WrapColumnFactory implements ViewFactory
{

	@Override
	public View create(Element elem)
	{
		return null;
	}


}
