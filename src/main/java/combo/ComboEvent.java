package combo;

import controls.GpsPanel;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineField;

/**
 * Handles the presentation events of a combo and reloads its data
 * (and that of its linked combos) when a record is added or changed.
 */
public class ComboEvent extends EngineCallEvent {

    /**
     * refers to combo that is the caller
     */
    protected OtsCombo combo = null;
    /**
     * refers to enginefield that is the caller
     */
    protected EngineField engineField = null;

    /**
     * Creates an instance for the given combo, using its engine field.
     *
     * @param combo
     */
    public ComboEvent(OtsCombo combo) {
        // The engine field is read once here, so an engine field set on the combo later is not
        // seen.
        this.combo = combo;
        this.engineField = combo.getEngineField();
    }

    public ComboEvent(OtsCombo combo1, EngineField engineField) {
        this.combo = combo1;
        this.engineField = engineField;
    }

    /**
     * This method is called when a new record has been
     * inserted by the presentation layer.
     */
    @Override
    public void RecordAdded(GpsPanel caller, Integer nID) {
        // Attento ai linked... si devono salvare quelle di sopra!!!!
        OtsCombo cmb = combo.getParentCombo() != null ? combo.getParentCombo() : combo;
        java.util.Hashtable values = storeValues(cmb);
        cmb.ReLoadData();
        restoreValues(cmb, values);

        combo.setValueFromPrimary(nID);

        if (engineField != null) {
            // Focus moves past the new button when there is one, otherwise past the field.
            String control = combo.getNewButton() != null ? combo.getNewButton().getCommandAction() : engineField.getFieldName();
            engineField.getEngine().NextFocus(control);
        }
    }

    /**
     * Combos with a null value are left out, so restoring sets them to null and clears them.
     */
    public java.util.Hashtable storeValues(OtsCombo combo) {
        java.util.Hashtable values = new java.util.Hashtable();
        if (combo.getValue() != null) {
            values.put(combo, combo.getValue());
        }
        if (combo.getLinkedCombos() != null) {
            java.util.Iterator it = combo.getLinkedCombos().iterator();
            while (it.hasNext()) {
                ComboData linkedCombo = (ComboData) it.next();
                if (linkedCombo.getValue() != null) {
                    values.put(linkedCombo, linkedCombo.getValue());
                }
            }
        } else {
            return values;
        }
        return values;
    }

    public void restoreValues(OtsCombo combo, java.util.Hashtable values) {
        combo.setValue(values.get(combo));
        if (combo.getLinkedCombos() != null) {
            java.util.Iterator it = combo.getLinkedCombos().iterator();
            while (it.hasNext()) {
                ComboData linkedCombo = (ComboData) it.next();
                linkedCombo.setValue(values.get(linkedCombo));
            }
        } else {
            return;
        }
    }

    /**
     * This method is called when a record has been
     * modified by the presentation layer.
     */
    @Override
    public void RecordChanged(GpsPanel caller) {
        // This reloads the caller itself rather than its parent, then puts back its value and its
        // children's values.
        java.util.Hashtable values = storeValues(combo);
        combo.ReLoadData();
        combo.setValue(values.get(combo));
        if (combo.getLinkedCombos() != null) {
            java.util.Iterator it = combo.getLinkedCombos().iterator();
            while (it.hasNext()) {
                ComboData linkedCombo = (ComboData) it.next();
                linkedCombo.setValue(values.get(linkedCombo));
            }
        } else {
            return;
        }

    }

    public void ValueChanged(Object value) {

        if (engineField != null) {
            EngineEvent event = engineField.getEngine().getEvent();
            event.ValueChanged(engineField.getFieldName());
        }
    }

    /**
     * Does nothing by default.
     */
    public void ValueNotInList(Object ID_Key) {
    }

    /**
     * Does nothing by default.
     */
    public void ValueChangedWhileDisabled(Integer nID) {
    }
}
