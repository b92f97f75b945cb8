/*
 * Loads the PNG icons used by the file trees and holds them at one shared size. The constructor
 * builds the folder and page icons and a table that maps file extensions to icons. Renderers read
 * these through the getters. The table is returned live, not copied.
 */
package com.fc.utility;

import controls.GpsPanel;

import forms.fMain;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconSetManager {

	Dimension sizeicon;
	/**
	 * Keys are lowercase extensions without the dot, plus "del" and "add"; several keys such as
	 * doc and docx use the same image.
	 */
	Hashtable<String, Icon> icons= new Hashtable<String, Icon>();

	public ImageIcon leafIcon ;
	public ImageIcon openIcon ; 
	public ImageIcon closedIcon ;

	public IconSetManager(final Dimension sizeicon) {
		super();
		this.sizeicon=sizeicon;

		leafIcon = createImageIcon("page_white",sizeicon);
		openIcon = createImageIcon("folder-open",sizeicon);
		closedIcon = createImageIcon("folder-closed",sizeicon);

		// Hashtable rejects null values, so if any of these images is missing from the classpath,
		// the null from createImageIcon makes this constructor throw NullPointerException.
		icons.put("txt",createImageIcon("page_white", this.sizeicon));
		icons.put("doc",createImageIcon("word", this.sizeicon));
		icons.put("docx",createImageIcon("word", this.sizeicon));
		icons.put("xls",createImageIcon("xls", this.sizeicon));
		icons.put("xlsx",createImageIcon("xls", this.sizeicon));
		icons.put("pdf",createImageIcon("pdf", this.sizeicon));
		icons.put("xml",createImageIcon("xml", this.sizeicon));
		icons.put("p7m",createImageIcon("xml", this.sizeicon));
		// Both action icons are always 15x15, whatever sizeicon is.
		icons.put("del",createImageIcon("del", new Dimension(15,15)));
		icons.put("add",createImageIcon("add", new Dimension(15,15)));

	}

	public Dimension getSizeicon() {
		return sizeicon;
	}
	
	public ImageIcon getLeafIcon() {
		return leafIcon;
	}

	public ImageIcon getOpenIcon() {
		return openIcon;
	}

	public ImageIcon getClosedIcon() {
		return closedIcon;
	}

	public Hashtable<String, Icon> getIcons() {
		return icons;
	}

	/**
	 * Resolves "/imgs/png/<path>.png" from the classpath root. It scales smoothly to sizeicon when
	 * given, or keeps the native size when sizeicon is null. For a missing file it reports the
	 * path and returns null.
	 */
	public static ImageIcon createImageIcon(final String path,final Dimension sizeicon) {
		URL imgURL = GpsPanel.class.getResource("/imgs/png/"+path+".png");
		if (imgURL != null) {
			ImageIcon icon = new ImageIcon(imgURL);

			if (sizeicon!=null) {					
				return new ImageIcon(icon.getImage().getScaledInstance((int)sizeicon.getWidth(),(int)sizeicon.getHeight(),Image.SCALE_SMOOTH)); 
			}else {
				return icon;
			}

		} else {
			fMain.SystemOutPrintln("Couldn't find file: " + path);
			return null;
		}	
	}

}
