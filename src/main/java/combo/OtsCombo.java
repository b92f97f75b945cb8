/*
 * Declares a data-bound combo box: set up its model and columns (SetModel, SetColumn,
 * SetRecordID), load or reload rows from a record descriptor, set or read the selected value by
 * key or by column, chain combos through a parent and linked combos, and route change events
 * through a ComboEvent that can be switched off.
 */
package combo;

import dao.impl.jaxb.RecordDescriptorImpl;

import engine.EngineCommand;
import engine.EngineField;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public interface OtsCombo {

  ComboProtocol getProtocol();
  RecordDescriptorImpl getRecordDescriptor();
  Vector getRecordValues();
  String getFilter();
  void setFilter(String filter);
  OtsCombo getParentCombo();
  void setParentCombo(ComboData parentCombo);
  boolean isLinked();
  void SetModel(int modelLevel, int columnsCount);
  void SetColumn(int colId, int srcColId, String width);
  void SetRecordID(int colId, String key, int pos);
  void LoadData();
  void ReLoadData();
  void Clear();
  void Activate();
  void setValue(int value);
  void setValue(Object value);
  void setValueFromPrimary(Object value);
  void setValueByColumn(int pos, String value);
  ComboRecordset getItems();
  Object getValue();
  int getSelectedIndex();
  List getLinkedCombos();
  void setLinkedCombos(List linkedCombos);
  void applyProperties(String definition);
  boolean isRequired();
  void setRequired(boolean required);
  void SetLineBorder(Color color);
  void SetOriginalBorder();
  ComboEvent getEventManager();
  void setEventManager(ComboEvent eventManager);
  boolean isEventManagerEnabled();
  void setEventManagerEnabled(boolean eventManagerEnabled);
  /**
   * Three ways to read a column: from the selected row, from the row with a given key, or from the
   * row at an item index.
   */
  String getColumnValue(int pos);
  String getColumnValueByKey(Object pkey, int pos);
  String getColumnValueByItemIndex(int ItemIndex, int pos);
  
  String getKeyField();
  void setKeyField(String keyField);
  
	EngineField getEngineField();
	void setEngineField(EngineField engineField);
	
	EngineCommand getNewButton();
	void setNewButton(EngineCommand newButton);

  String getSort();
  void setSort(String sort);
  ComboRecordset getData();
}
