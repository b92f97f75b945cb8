/*
 * Shows an image inside a scroll pane, scaled to fit its viewport, next to a load button and a
 * delete button. The raw bytes of the current image are kept in a field. A path goes to
 * setImage(String), which reads the bytes and builds the icon from the file with a size limit. A
 * URL or byte array goes to setImage(byte[]), which builds the icon straight from the bytes.
 * chooseImage ties these together: it asks for a file, shows it and derives a normalised file name
 * into a separate text field. The buttons' own listeners do nothing, so callers attach behaviour
 * through the button getters.
 */
package controls;

import com.gps.utility.Configuration;
import com.gps.utility.SIU_Utils;

import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;

import utility.OtsConstants;

/**
 * Classe per la gestione delle immagini.
 * 
 *
 */
public class OtsImage extends JPanel
{
	private static final long serialVersionUID = -627538403592936969L;
	private Container parent = null;
	private JLabel lblView = new JLabel();
	private JScrollPane spnView = new JScrollPane(lblView);
	private JButton btnLoad = new JButton("...");
	private JButton btnDelete = new JButton("-");
	private GpsText filename = new GpsText();
	private String filepath=null;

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
	 * Ritorna il font dei testi.
	 * @return Font defaultFont.
	 */
	public Font getDefaultFont() {
		return defaultFont;
	}
	
	/**
	 * Raw bytes of the image currently shown, or null when there is none.
	 */
	byte[] image = null;

	public OtsImage(Container parent)
	{
		super();
		this.parent = parent;
		createGUI();
	}

	public void createGUI()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		this.add(spnView);
		this.add(btnLoad);
		this.add(btnDelete);
		// Only the panel itself is made non-focusable; the buttons keep their own focus behaviour.
		setFocusable(false);
		// With both scroll bars disabled the image is scaled to fit the viewport instead of being
		// scrolled.
		spnView.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		spnView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		btnLoad.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
		});
		btnDelete.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
		});
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// JPanel does not pass the enabled state to its children, so each child is set here as
		// well.
		super.setEnabled(enabled);
		lblView.setEnabled(enabled);
		btnLoad.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
	}

	public JButton getLoadButton()
	{
		return btnLoad;
	}

	public JButton getDeleteButton()
	{
		return btnDelete;
	}

	public void setImage(String filename)
	{
		try
		{
			// load the actual bytes into the javabean property
			this.image = filename != null ? getImageBytes(filename) : null;
			loadIcon(filename);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * Calculate the scale factor for the image icon
	 */
	private ImageIcon getScaledIcon(ImageIcon icon) {
    final Image image = icon.getImage();
    
    float hf = (float) spnView.getWidth() / icon.getIconWidth();
    float vf = (float) spnView.getHeight() / icon.getIconHeight();
    // Taking the smaller ratio keeps the aspect ratio: in a 100 by 50 viewport a 200 by 200 icon
    // gives 0.5 and 0.25, so it is drawn at 50 by 50. Smaller images are scaled up the same way.
    float scaleFactor = Math.min(hf, vf);
    int w = (int) (icon.getIconWidth() * scaleFactor);
    int h = (int) (icon.getIconHeight() * scaleFactor);
    // Before layout the viewport size is 0, which makes both sides 0, so the unscaled icon is
    // returned.
    if (w <= 0 || h <= 0)
        return icon;
    final Image scaledImage = image.getScaledInstance(w, h, Image.SCALE_DEFAULT);
    return new ImageIcon(scaledImage);
	}

	public void setImage(URL fileUrl)
	{
		try
		{
			byte[] imageBytes = getImageBytes(fileUrl);
			setImage(imageBytes);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void setImage(byte[] imageBytes) {
		this.image = imageBytes;
		ImageIcon icon = null;
		// set or clear the icon based on the new image data
		if (imageBytes != null)
		{
			final ImageIcon originalIcon = new ImageIcon(imageBytes);
			icon = getScaledIcon(originalIcon);
		}
		lblView.setIcon(icon);
	}
	
	public byte[] getImage() {
		return image;
	}

	public GpsText getFilename()
	{
		return filename;
	}

	public void chooseImage()
	{
		filepath=getFile("Scelta Immagine");
		if (filepath != null)
		{
			setImage(filepath);
			// If the separator does not occur, lastIndexOf gives -1 and the whole path is kept.
			filename.setText(filepath.substring(filepath.lastIndexOf(Configuration.getPathSeparator())+1));
			// The name is then passed through SIU_Utils.ReplaceString for hyphen to underscore and
			// for spaces, and lower-cased.
			filename.setText(SIU_Utils.ReplaceString(SIU_Utils.ReplaceString(filename.getText(), "-","_"), " ", "").toLowerCase());
		}
	}
	
	public void clearImage()
	{
		// A null name clears the stored bytes, and loadIcon then leaves the label without an icon.
		setImage((String) null);
	}

	private byte[] getImageBytes(String filename) throws IOException
	{
		// Open file
		int len = 0;
		byte[] buf = new byte[4096];
		File file = new File(filename);
		InputStream is = new FileInputStream(file);

		ByteArrayOutputStream out = new ByteArrayOutputStream( );
		// Reads in 4096-byte chunks until read returns -1 at the end of the stream.
		while ((len = is.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toByteArray( );
	}

	private byte[] getImageBytes(URL fileUrl) throws IOException
	{
		// Open file
		int len = 0;
		byte[] buf = new byte[4096];
		InputStream is = fileUrl.openStream();

		ByteArrayOutputStream out = new ByteArrayOutputStream( );
		while ((len = is.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toByteArray( );
	}

	public String getFile(String title)
	{
		String sFile = null;
		JFileChooser cd = new JFileChooser();
		cd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		cd.setMultiSelectionEnabled(false);
		cd.setDialogTitle(title);
		cd.setFileFilter(new ImageFilter());
		// Returns the chosen path, or null if the dialog is cancelled or closed; the dialog is
		// positioned relative to parent.
		int nRet = cd.showOpenDialog(parent);

		if (nRet == JFileChooser.APPROVE_OPTION)
		{
			java.io.File fFile = cd.getSelectedFile();
			sFile = fFile.getPath();
		}

		return sFile;
	}

	void loadIcon(String sFile)
	{
		ImageIcon icon = null;
		try
		{
			File imageFile = new File(sFile); 
			// Files over 1,000,000 bytes are not displayed; a message is shown and the icon is
			// cleared. A null name throws inside the try, and the label is cleared.
			if (imageFile.length() <= 1000000) // limite hardcoded a 1MB
				icon = getScaledIcon(new ImageIcon(sFile));
			else
				JOptionPane.showMessageDialog(parent, "Le dimensioni del file superano il limite di 1MB.");
		} catch (Exception e)
		{
		}
		lblView.setIcon(icon);
	}

	/**
	 * Filtro per ricercare i soli files tipo immagine nelle ricerche.
	 */
	class ImageFilter extends FileFilter
	{
	    public boolean accept(File f)
	    {
	        // Directories are accepted so the user can browse into them.
	        if (f.isDirectory())
	        {
	            return true;
	        }

	        String extension = OtsConstants.getExtension(f);
	       if (extension != null)
	        {
	            // The extension is compared exactly against six lower-case names; a null extension
	            // is rejected.
	            if (extension.equals("tiff") ||
	                extension.equals("tif") ||
	                extension.equals("gif") ||
	                extension.equals("jpeg") ||
	                extension.equals("jpg") ||
	                extension.equals("png"))
	        	{
	                return true;
	            } else
	            {
	                return false;
	            }
	        }

	        return false;
	    }

	    //The description of this filter
	    public String getDescription()
	    {
	        return "file di immagini";
	    }
	}

	public void setDefaultBounds(Rectangle defaultBounds)
	{
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds()
	{
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont)
	{
		this.defaultFont = defaultFont;
	}

	public synchronized String getFilepath()
	{
		return filepath;
	}

	public synchronized void setFilepath(String filepath)
	{
		this.filepath = filepath;
	}
}
