package engine;

import combo.ComboData;
import combo.ComboEvent;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsText;
import controls.OtsCF;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsEnum;
import controls.OtsField;
import controls.OtsHex;
import controls.OtsImage;
import controls.OtsPI;
import controls.OtsPassword;
import controls.OtsTextArea;
import controls.OtsTime;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Binds one control (or a group of radio buttons) to a field of the engine record: value
 * conversions by control type, validator, required check, focus order and the key, focus, mouse
 * and value-change wiring that feeds the engine events.
 */
public class EngineField
{
	Component oField;
	Component oLabel;
	String sField;
	String sType;
	int nType=EngineConstant.CT_UNKNOWN;
	Engine eng;
	int nFocusOrder;

	boolean IsRadioButton=false;
	// Index of the radio button of the group that has (or last had) the focus, -1 for none.
	int RadioSelected=-1;
	int RadioTotal=0;
	Vector vRadioControls;
	Vector vRadioValues;
	int nRadioDefault=-1;
	// index of the button whose value the field last reported, -1 for none
	int nRadioValore=-1;

	boolean IsAlwaysDisabled=false;
	boolean IsAlwaysHide=false;
	// true while Clear empties the control
	boolean bClearing=false;
	boolean IsFixedValue=false;
	boolean bRequired=false;
	boolean bAutoCode=false;
	boolean bAutoCodeFiliale=false;
	String sValidator="";
	String sVisibleMap="";
	String sEnabledMap="";

	public EngineField(Component o,String fieldName,String typeName,Engine e,int focusOrder)
	{
		oField=o;
		sField=fieldName;
		sType=typeName;
		eng=e;
		nFocusOrder=focusOrder;
		// The type is fixed here from the control's class and used by the engine.
		nType=tipoControllo(o);

		if (o instanceof OtsField)
		{
			((OtsField)o).setResources(fMain.frame.Resources);
			((OtsField)o).setDialogParent(fMain.frame);
		}
		if (o instanceof ComboData)
		{
			ComboData cmb=(ComboData)o;
			cmb.setEngineField(this);
			// the default combo event turns the combo's value changes into ValueChanged(sField)
			if (cmb.getEventManager()==null) cmb.setEventManager(new ComboEvent(cmb,this));
			// a form's own combo event (ValueChanged overridden) does not pass the change on: the
			// engine reports it itself, after the combo has taken the new item
			cmb.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (cmb.getEventManager()!=null && gestisceValore(cmb.getEventManager().getClass()))
						eng.event.ValueChanged(sField);
				}
			});
		}
		if (o instanceof OtsPassword) ((OtsPassword)o).setField(this);

		// the cache combo is not shown itself and reports its changes through its own event
		if (o instanceof OtsCacheCombo) return;

		o.addKeyListener(new FieldKeyAdapter());
		o.addFocusListener(new FieldFocusAdapter());
		o.addMouseListener(new FieldMouseAdapter());

		if (o instanceof JFormattedTextField)
		{
			// The "value" property changes on commit. For a GpsDate that is each complete valid
			// date.
			o.addPropertyChangeListener("value",new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if (!bClearing) eng.event.ValueChanged(sField);
				}
			});
		}
		else if (o instanceof JCheckBox)
		{
			((JCheckBox)o).addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					if (!bClearing) eng.event.ValueChanged(sField);
				}
			});
		}
		else if (o instanceof JTextComponent)
		{
			((JTextComponent)o).getDocument().addDocumentListener(new DocumentListener()
			{
				// setText on a non-empty field can report twice, once for the removal and once for
				// the insertion.
				public void insertUpdate(DocumentEvent evt) { if (!bClearing) eng.event.ValueChanged(sField); }
				public void removeUpdate(DocumentEvent evt) { if (!bClearing) eng.event.ValueChanged(sField); }
				// Attribute changes are no change of value.
				public void changedUpdate(DocumentEvent evt) { }
			});
		}
	}

	public EngineField(Vector radioControls,Vector radioValues,String fieldName,String typeName,Engine e,int focusOrder,int defaultIndex)
	{
		IsRadioButton=true;
		nType=EngineConstant.CT_RADIO_BUTTON;
		vRadioControls=radioControls;
		vRadioValues=radioValues;
		RadioTotal=radioControls.size();
		nRadioDefault=defaultIndex;
		sField=fieldName;
		sType=typeName;
		eng=e;
		nFocusOrder=focusOrder;
		// The first button stands for the group as its component. An empty group leaves oField
		// null.
		if (RadioTotal>0) oField=(Component)radioControls.elementAt(0);
		// buttons the form has not grouped share one ButtonGroup, so selecting one by code clears the others
		if (RadioTotal>0 && ((DefaultButtonModel)((JRadioButton)radioControls.elementAt(0)).getModel()).getGroup()==null)
		{
			ButtonGroup g=new ButtonGroup();
			for (int i=0;i<RadioTotal;i++) g.add((JRadioButton)radioControls.elementAt(i));
		}
		// the group starts on its default button, so it has a value from the form's opening
		if (radioSelezionato()==-1 && defaultIndex>=0 && defaultIndex<RadioTotal) ((JRadioButton)radioControls.elementAt(defaultIndex)).setSelected(true);
		// Starting from the actual selection means that reselecting the same button later reports
		// nothing.
		nRadioValore=radioSelezionato();

		for (int i=0;i<RadioTotal;i++)
		{
			final int idx=i;
			JRadioButton rb=(JRadioButton)radioControls.elementAt(i);
			rb.addKeyListener(new FieldKeyAdapter());
			rb.addFocusListener(new FieldFocusAdapter()
			{
				public void focusGained(FocusEvent evt)
				{
					// The index is stored before the engine learns of the focus, so it is current
					// when the engine reacts.
					RadioSelected=idx;
					super.focusGained(evt);
				}
			});
			rb.addMouseListener(new FieldMouseAdapter());
			rb.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Fires on a click or a keyboard selection of the button.
					seleziona(idx);
				}
			});
		}
	}

	/**
	 * The first matching class wins, so a control of more than one listed type takes the earliest
	 * type.
	 */
	private static int tipoControllo(Component o)
	{
		if (o instanceof OtsCF) return EngineConstant.CT_TABLE_CF;
		if (o instanceof OtsPI) return EngineConstant.CT_TABLE_PI;
		if (o instanceof GpsText) return EngineConstant.CT_OTS_TEXT;
		if (o instanceof OtsCode) return EngineConstant.CT_OTS_CODE;
		if (o instanceof GpsNumber) return EngineConstant.CT_OTS_NUMBER;
		if (o instanceof GpsDate) return EngineConstant.CT_OTS_DATE;
		if (o instanceof ComboData) return EngineConstant.CT_COMBO_DATA;
		if (o instanceof JTable) return EngineConstant.CT_TABLE_DATA;
		if (o instanceof OtsCheckBox) return EngineConstant.CT_OTS_CHECKBOX;
		if (o instanceof JCheckBox) return EngineConstant.CT_CHECK_BOX;
		if (o instanceof OtsEnum) return EngineConstant.CT_OTS_ENUM;
		if (o instanceof OtsTextArea) return EngineConstant.CT_OTS_TEXTAREA;
		if (o instanceof OtsTime) return EngineConstant.CT_OTS_TIME;
		if (o instanceof OtsPassword) return EngineConstant.CT_OTS_PASSWORD;
		if (o instanceof OtsImage) return EngineConstant.CT_OTS_IMAGE;
		if (o instanceof OtsHex) return EngineConstant.CT_OTS_HEX;
		if (o instanceof OtsCacheCombo) return EngineConstant.CT_OTS_CACHE_COMBO;
		return EngineConstant.CT_UNKNOWN;
	}

	public Component getComponent()
	{
		return oField;
	}

	public int getFocusOrder()
	{
		return nFocusOrder;
	}

	public String getFieldName()
	{
		return sField;
	}

	public Engine getEngine()
	{
		return eng;
	}

	public boolean IsOtsControl()
	{
		return oField instanceof OtsField;
	}

	/**
	 * The typed value of the control, or null when it is empty: Integer/BigDecimal for numbers,
	 * Date for dates, Boolean for check boxes, the key for combos, byte[] for images, the value of
	 * the selected button for radio groups, a String for the text controls.
	 */
	public Object Get()
	{
		if (IsRadioButton)
		{
			int i=radioSelezionato();
			// vRadioValues is parallel to vRadioControls: the value at index i belongs to button
			// i.
			return i==-1?null:vRadioValues.elementAt(i);
		}
		if (oField instanceof GpsNumber) return ((GpsNumber)oField).getValue();
		// GpsDate is handled before the generic JFormattedTextField branch, so its value is a
		// Date, not its text.
		if (oField instanceof GpsDate) return ((GpsDate)oField).getValue();
		if (oField instanceof OtsCacheCombo) return ((OtsCacheCombo)oField).getValue();
		if (oField instanceof OtsTime)
		{
			OtsTime t=(OtsTime)oField;
			try
			{
				// Text typed but not yet committed is committed first. Invalid text leaves the
				// last committed value.
				t.commitEdit();
			}
			catch (ParseException e) {}
			return t.getValue();
		}
		if (oField instanceof ComboData) return ((ComboData)oField).getValue();
		// Never null: an unchecked box gives Boolean.FALSE, so a required check box never counts
		// as empty.
		if (oField instanceof JCheckBox) return Boolean.valueOf(((JCheckBox)oField).isSelected());
		if (oField instanceof OtsImage) return ((OtsImage)oField).getImage();
		if (oField instanceof JFormattedTextField)
		{
			JFormattedTextField t=(JFormattedTextField)oField;
			String s=t.getText();
			// a masked field shows its placeholders when empty
			try
			{
				if (t.getFormatter()!=null && s.equals(t.getFormatter().valueToString(null))) return null;
			}
			catch (ParseException e) {}
			return s.length()==0?null:s;
		}
		if (oField instanceof JTextComponent)
		{
			String s=((JTextComponent)oField).getText();
			return s.length()==0?null:s;
		}
		return null;
	}

	/**
	 * The value of the control as a FieldValue of the descriptor, converted to the descriptor's
	 * Java type.
	 */
	public FieldValue Get(RecordDescriptorImpl rd)
	{
		// The field name must be in the descriptor. An unknown name gives a null id.
		Integer id=rd.getFieldID(sField);
		FieldDescriptor fd=rd.getFieldDescriptor(id);
		// A field without a descriptor type passes the value unconverted.
		Object v=converti(Get(),fd==null?null:fd.getSFieldType());
		return new FieldValue(v,id.intValue());
	}

	public void Set(String s)
	{
		Set((Object)s);
	}

	/**
	 * Fills the control; null (and "" for the text and number controls) empties it. An Integer
	 * stays an Integer in a number control: the forms read their key fields back with a cast.
	 */
	public void Set(Object v)
	{
		if (IsRadioButton)
		{
			seleziona(v==null?-1:vRadioValues.indexOf(v));
			return;
		}
		if (oField instanceof GpsNumber)
		{
			GpsNumber n=(GpsNumber)oField;
			if (v instanceof String)
			{
				String s=((String)v).trim();
				// Blank text empties the field. Other text must be a plain decimal such as
				// "12.50".
				v=s.length()==0?null:new BigDecimal(s);
			}
			if (v instanceof Number)
			{
				// An integer control drops the fraction: 12.7 becomes 12.
				if (n.isInteger()) { if (!(v instanceof Integer)) v=Integer.valueOf(((Number)v).intValue()); }
				// an Integer of the record stays Integer (the forms read such fields back as Integer)
				else if (!(v instanceof BigDecimal) && !(v instanceof Integer)) v=new BigDecimal(v.toString());
			}
			n.setValue(v);
			return;
		}
		if (oField instanceof GpsDate)
		{
			((GpsDate)oField).setValue(v);
			return;
		}
		if (oField instanceof OtsCacheCombo)
		{
			((OtsCacheCombo)oField).setValue(v);
			return;
		}
		if (oField instanceof OtsTime)
		{
			if (v instanceof String) ((OtsTime)oField).setText((String)v);
			else ((OtsTime)oField).setValue(v);
			return;
		}
		if (oField instanceof ComboData)
		{
			((ComboData)oField).setValue(v);
			return;
		}
		if (oField instanceof JCheckBox)
		{
			((JCheckBox)oField).setSelected(Boolean.TRUE.equals(converti(v,"java.lang.Boolean")));
			return;
		}
		if (oField instanceof OtsImage)
		{
			if (v instanceof byte[]) ((OtsImage)oField).setImage((byte[])v);
			else ((OtsImage)oField).clearImage();
			return;
		}
		if (oField instanceof JFormattedTextField)
		{
			JFormattedTextField t=(JFormattedTextField)oField;
			// a field the form has filled with a number formats numbers only
			if (v instanceof Number && t.getFormatter() instanceof javax.swing.text.NumberFormatter) t.setValue(v);
			else t.setValue(v==null || v.equals("")?null:v.toString());
			return;
		}
		if (oField instanceof JTextComponent)
		{
			((JTextComponent)oField).setText(v==null?"":v.toString());
		}
	}

	public void Set(RecordDescriptorImpl rd,RecordValue rv)
	{
		// A field missing from the row empties the control.
		FieldValue fv=rv.getFieldValue(rd.getFieldID(sField));
		Set(fv==null?null:fv.oFieldValue);
	}

	/**
	 * Converts a value to the Java type named by the record descriptor ("java.lang.Integer",
	 * "java.math.BigDecimal", ...). A value that cannot be converted is returned as it is.
	 */
	static Object converti(Object v,String sJavaType)
	{
		// Null stays null. A type name not handled below returns v unchanged.
		if (v==null || sJavaType==null) return v;
		try
		{
			if (sJavaType.equals("java.lang.String"))
			{
				// The same pattern as the Date branch below, so a date survives the trip to String
				// and back.
				if (v instanceof Date) return new SimpleDateFormat("dd/MM/yyyy").format((Date)v);
				return v.toString();
			}
			if (sJavaType.equals("java.lang.Integer"))
			{
				if (v instanceof Integer) return v;
				// intValue truncates: 3.9 becomes 3. A Boolean becomes 1 or 0.
				if (v instanceof Number) return Integer.valueOf(((Number)v).intValue());
				if (v instanceof Boolean) return Integer.valueOf(((Boolean)v).booleanValue()?1:0);
				String s=v.toString().trim();
				return s.length()==0?null:Integer.valueOf(s);
			}
			if (sJavaType.equals("java.math.BigDecimal"))
			{
				if (v instanceof BigDecimal) return v;
				// Going through toString keeps the decimal text: a Double 0.1 becomes 0.1, not its
				// binary expansion.
				if (v instanceof Number) return new BigDecimal(v.toString());
				String s=v.toString().trim();
				// A comma is read as the decimal separator: "12,50" becomes 12.50.
				return s.length()==0?null:new BigDecimal(s.replace(',','.'));
			}
			if (sJavaType.equals("java.lang.Boolean"))
			{
				if (v instanceof Boolean) return v;
				if (v instanceof Number) return Boolean.valueOf(((Number)v).intValue()!=0);
				String s=v.toString().trim();
				// "S" (any case), "1" and "true" (any case) are true. Any other text, "0" and "N"
				// included, is false.
				return Boolean.valueOf(s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("S"));
			}
			if (sJavaType.equals("java.util.Date"))
			{
				if (v instanceof Date) return v;
				String s=v.toString().trim();
				// The format is lenient here, so "31/02/2024" rolls over to 2 March.
				return s.length()==0?null:new SimpleDateFormat("dd/MM/yyyy").parse(s);
			}
		}
		catch (Exception e)
		{
			// After a failure the original value is returned, so the caller may get a String where
			// the descriptor names Integer.
			e.printStackTrace();
		}
		return v;
	}

	/** index of the selected radio button, -1 when none is selected **/
	int radioSelezionato()
	{
		for (int i=0;i<RadioTotal;i++)
			if (((JRadioButton)vRadioControls.elementAt(i)).isSelected()) return i;
		return -1;
	}

	/**
	 * selects only the radio button at idx (-1 deselects all) and reports a change of value; a
	 * group left with no button selected (cleared) reports nothing, as the forms read its value
	 **/
	void seleziona(int idx)
	{
		for (int i=0;i<RadioTotal;i++)
		{
			JRadioButton rb=(JRadioButton)vRadioControls.elementAt(i);
			if (i==idx) rb.setSelected(true);
			else if (rb.isSelected())
			{
				ButtonGroup g=((DefaultButtonModel)rb.getModel()).getGroup();
				// setSelected(false) on a button in a ButtonGroup has no effect. Only
				// clearSelection deselects it.
				if (g!=null) g.clearSelection();
				else rb.setSelected(false);
			}
		}
		// Only a real change of the selected index is reported.
		if (idx!=nRadioValore)
		{
			nRadioValore=idx;
			if (idx!=-1 && !bClearing) eng.event.ValueChanged(sField);
		}
	}

	public void SetEnabled(boolean enabled,char mode)
	{
		// An always-disabled field stays disabled whatever the caller asks.
		boolean b=enabled && !IsAlwaysDisabled;
		if (IsRadioButton)
		{
			for (int i=0;i<RadioTotal;i++) ((Component)vRadioControls.elementAt(i)).setEnabled(b);
			return;
		}
		oField.setEnabled(b);
	}

	public void SetVisible(boolean visible)
	{
		boolean b=visible && !IsAlwaysHide;
		if (IsRadioButton)
		{
			for (int i=0;i<RadioTotal;i++) ((Component)vRadioControls.elementAt(i)).setVisible(b);
		}
		else if (oField instanceof OtsTextArea)
		{
			// the text area is shown through its own scroll pane
			((OtsTextArea)oField).getScrollpane().setVisible(b);
		}
		else oField.setVisible(b);
		// The label follows the control's visibility.
		if (oLabel!=null) oLabel.setVisible(b);
	}

	public void SetFocus()
	{
		if (IsRadioButton)
		{
			int i=radioSelezionato();
			// With no button selected, the first button takes the focus.
			SetFocus(i==-1?0:i);
			return;
		}
		if (oField instanceof OtsCacheCombo)
		{
			((OtsCacheCombo)oField).setFocus();
			return;
		}
		if (oField instanceof JTable)
		{
			// entering a grid selects its first row, so Enter can confirm at once
			JTable t=(JTable)oField;
			if (t.getSelectedRow()==-1 && t.getRowCount()>0) t.setRowSelectionInterval(0,0);
		}
		oField.requestFocus();
	}

	public void SetFocus(int radioIndex)
	{
		// radioIndex must lie between 0 and RadioTotal-1.
		RadioSelected=radioIndex;
		((Component)vRadioControls.elementAt(radioIndex)).requestFocus();
	}

	public void SetAlwaysDisabled()
	{
		IsAlwaysDisabled=true;
		SetEnabled(false,eng.getMode());
	}

	public void SetAlwaysHide()
	{
		IsAlwaysHide=true;
		SetVisible(false);
	}

	public void SetFixedValue()
	{
		IsFixedValue=true;
	}

	/**
	 * The code of an auto-code field is given by the server when the new record is added, so the
	 * field stays empty in insert mode and is not required there.
	 */
	public void SetAutoCode(String field,boolean perFiliale)
	{
		bAutoCode=true;
		bAutoCodeFiliale=perFiliale;
	}

	public void CheckAutoCode(Integer filID,int recIDControls)
	{
		// An auto-code field is emptied unless it holds a fixed value.
		if (bAutoCode && !IsFixedValue) Set((Object)null);
	}

	/**
	 * Stores the validator, reads its required flag ("R" among the parts) and hands the string to
	 * the control, which parses its own format.
	 */
	public void SetValidator(String validator)
	{
		sValidator=validator==null?"":validator;
		bRequired=false;
		// "\\x7c" is the regex for '|'. A bare "|" would split between every character.
		String[] parti=sValidator.split("\\x7c");
		for (int i=0;i<parti.length;i++)
			if (parti[i].equals("R") || parti[i].equals("RNOW_DATE")) bRequired=true;
		try
		{
			if (oField instanceof OtsField) ((OtsField)oField).applyProperties(sValidator);
			else if (oField instanceof GpsDate) ((GpsDate)oField).applyProperties(sValidator);
			else if (oField instanceof ComboData) ((ComboData)oField).applyProperties(sValidator);
			else if (oField instanceof OtsTextArea) ((OtsTextArea)oField).applyProperties(sValidator);
			else if (oField instanceof OtsPassword) ((OtsPassword)oField).applyProperties(sValidator);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void SetMap(String visibleMap,String enabledMap)
	{
		sVisibleMap=visibleMap==null?"":visibleMap;
		sEnabledMap=enabledMap==null?"":enabledMap;
	}

	/**
	 * Same rule as EngineCommand: page 0, an empty map or a map shorter than the page allow; else
	 * the character at page-1 must be 'M'.
	 */
	private boolean IsInMap(int nPage,String sMap)
	{
		// Example with the map "MxM": page 2 reads 'x' and is refused; page 4 is past the end and
		// is allowed.
		if (nPage==0) return true;
		if (sMap.equals("")) return true;
		if (sMap.length()<nPage) return true;
		return sMap.charAt(nPage-1)=='M';
	}

	public void SetVisibleMap(int nPage)
	{
		SetVisible(IsInMap(nPage,sVisibleMap));
	}

	public void SetEnabledMap(int nPage)
	{
		SetEnabled(IsInMap(nPage,sEnabledMap),eng.getMode());
	}

	/**
	 * Empties the control, unless the field holds a fixed value or is an option box outside the
	 * engine's record (a view switch of the form, which keeps its state). Emptying is no change of
	 * value for the form: it fires no ValueChanged (a form's recalculation would find its other
	 * fields already empty).
	 */
	public void Clear()
	{
		if (IsFixedValue) return;
		// Grids are never emptied here.
		if (oField instanceof JTable) return;
		RecordDescriptorImpl rd=eng.getControlsRecordDescriptor();
		if (oField instanceof OtsCheckBox && rd!=null && !rd.hFieldsName.containsKey(sField)) return;
		// The flag is reset in finally, so an exception cannot leave events suppressed.
		bClearing=true;
		try
		{
			// a radio group emptied goes back to its default button, so it has a value in every mode
			if (IsRadioButton && nRadioDefault>=0 && nRadioDefault<RadioTotal)
				seleziona(nRadioDefault);
			else
				Set((Object)null);
		}
		finally
		{
			bClearing=false;
		}
	}

	/**
	 * Applies the default of the validator ("NOW_DATE": today), the first value of an enum and the
	 * default button of a radio group, on empty fields.
	 */
	public void SetDefault()
	{
		if (IsRadioButton)
		{
			if (radioSelezionato()==-1 && nRadioDefault>=0 && nRadioDefault<RadioTotal) seleziona(nRadioDefault);
			return;
		}
		// A field that already has a value keeps it.
		if (Get()!=null) return;
		if (oField instanceof GpsDate && sValidator.indexOf("NOW_DATE")!=-1)
		{
			Calendar c=Calendar.getInstance();
			// Today at midnight, the same start of day that GpsDate uses for its range.
			c.set(Calendar.HOUR_OF_DAY,0);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			Set(c.getTime());
		}
		else if (oField instanceof OtsEnum && sValidator.length()>0)
		{
			// The first part of an enum validator is a comma list: "A,B,C|R" gives "A".
			String[] valori=sValidator.split("\\x7c")[0].split(",");
			if (valori.length>0 && valori[0].length()>0) Set(valori[0]);
		}
	}

	/**
	 * A field always hidden is not asked of the user: the form fills it, or leaves it empty (the
	 * participants of a hotel have no viaID).
	 */
	public boolean IsRequiredButEmpty()
	{
		if (!bRequired || IsAlwaysHide) return false;
		// In mode 'N' an auto-code field is never required.
		if (bAutoCode && eng.getMode()=='N') return false;
		return Get()==null;
	}

	/**
	 * Tab and Enter move the focus forward, Shift with either moves it back, as in EngineCommand.
	 * Enter stays with text areas and grids. Every key is also passed to the event handler.
	 */
	class FieldKeyAdapter implements KeyListener
	{
		public void keyPressed(KeyEvent e)
		{
			// The handler sees every key first. Consuming it stops the focus move below.
			eng.event.KeyPressed(sField,e);

			int key=e.getKeyCode();
			if (key!=KeyEvent.VK_TAB && key!=KeyEvent.VK_ENTER) return;
			if (key==KeyEvent.VK_ENTER && (oField instanceof OtsTextArea || oField instanceof JTable)) return;
			if (e.isConsumed()) return;
			int mask=e.getModifiers();
			// Keys with Ctrl, Alt or other modifiers are left to the control.
			if (mask!=0 && mask!=KeyEvent.SHIFT_MASK) return;
			// Consumed so the control does not also act on this Tab or Enter.
			e.consume();
			// a date is checked by the form before the focus leaves it
			if (oField instanceof GpsDate && !eng.event.VerifyDate(sField)) return;
			if (mask==0) eng.NextFocus(nFocusOrder);
			else eng.PreviousFocus(nFocusOrder);
		}

		public void keyReleased(KeyEvent e)
		{
		}

		public void keyTyped(KeyEvent e)
		{
		}
	}

	/** true when the combo event class overrides ComboEvent.ValueChanged(Object) **/
	static boolean gestisceValore(Class<?> c)
	{
		// The walk stops at ComboEvent itself, so its own ValueChanged never counts.
		// getDeclaredMethod finds the method at any visibility.
		for (;c!=null && c!=ComboEvent.class;c=c.getSuperclass())
		{
			try
			{
				c.getDeclaredMethod("ValueChanged",Object.class);
				return true;
			}
			catch (NoSuchMethodException e)
			{
			}
		}
		return false;
	}

	class FieldFocusAdapter implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			// For a radio group the source is the button itself, not the group's first button.
			eng.setFocusedComponent((Component)e.getSource());
		}

		public void focusLost(FocusEvent e)
		{
			// a dialog taking the focus for a while is not a field exit
			if (e.isTemporary()) return;
			eng.event.LostFocus(sField);
			// Alternative fields are handled after the form has seen the focus loss.
			eng.ManageAlternativeFields(sField);
		}
	}

	class FieldMouseAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// The click count lets the handler tell a double click from a single one.
			eng.event.FieldClick(sField,e.getClickCount());
		}
	}
}
