package controls;

import javax.swing.JDialog;

/**
 * Dialog of a search; SearchDialogClosure holds a reference to it.
 */
public class SearchDialog extends JDialog
{
	/**
	 * There are no members of its own. It behaves as a plain JDialog.
	 */
	private static final long serialVersionUID = 5046723081637412295L;
}
