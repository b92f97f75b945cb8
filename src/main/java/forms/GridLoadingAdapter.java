/*
 * Bridges TableData loading events to a boVisualizzazioneServizi form: when loading finishes it
 * recolours the form, then refills its controls. Start events are ignored.
 */
package forms;

import table.TableData;

class GridLoadingAdapter implements TableData.LoadingListener
{
    boVisualizzazioneServizi form = null;

    public GridLoadingAdapter(boVisualizzazioneServizi form)
    {
        this.form = form;
    }

    @Override
    public void finishedLoading(TableData.FinishedLoadingEvent evt)
    {
        form.fillColor();
        form.FillControls();

    }
    @Override
    public void startedLoading(TableData.StartedLoadingEvent evt)
    {

    }

}
