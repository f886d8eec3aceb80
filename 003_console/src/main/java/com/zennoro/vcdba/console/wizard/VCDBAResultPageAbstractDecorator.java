/*
 * Base for result pages that react to a progress event by finishing the progress bar. When the
 * event's label is longer than two characters, a subclass builds its result pane from the stored
 * label and event. Subclasses read that state back through getLabel and getPrEvent.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.treeView.event.progressEvent;
import com.zennoro.vcdba.console.util.vcdbaRes;

public abstract class VCDBAResultPageAbstractDecorator extends vcdbaResultPage
{
    private static final long serialVersionUID = 1L;
    private String resultOutput = "";
    private progressEvent prEvent;

    public VCDBAResultPageAbstractDecorator(vcdbaResultMain main, String description, String progressLabel, boolean doRshell, String prog, int doStdin)
    {
        super(main, description, progressLabel, doRshell, prog, doStdin);
    }
        
    protected abstract void buildResultPane();

    /**
     * An indeterminate bar is first switched to a 0–100 range so that setValue(100) shows as full.
     * A label of "OK" (length 2) or null skips buildResultPane, while "Done" (length 4) triggers
     * it and then the bar goes back to 0.
     */
    public void pObjectUpdated(final progressEvent pev)
    {
        prEvent = pev;
        resultOutput = pev.getLabel();
        if (super.getActbar().isIndeterminate()) {
            super.getActbar().setMinimum(0);
            super.getActbar().setMaximum(100);
            super.getActbar().setValue(0);
            super.getActbar().setIndeterminate(false);
            super.getTextdesc().setText("");
        }
        super.getActbar().setValue(100);
        super.getActbar().validate();
        super.getActLabel().setText(vcdbaRes.getLS("LB.RUNNING_CAP"));
        super.setReset(true);
        if (resultOutput != null && resultOutput.length() > 2) {
            buildResultPane();
            super.getActbar().setValue(0);
            super.getActbar().validate();
        }
    }

    /**
     * Returns an empty string until the first event, and may be null after one.
     */
    protected String getLabel() { return resultOutput; }
    
    protected progressEvent getPrEvent() { return prEvent; }
}
