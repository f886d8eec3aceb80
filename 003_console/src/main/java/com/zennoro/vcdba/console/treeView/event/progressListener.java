package com.zennoro.vcdba.console.treeView.event;

import java.util.EventListener;

/**
 *  Listener for progress events.
 */
public interface progressListener extends EventListener
{
    /**
     *  Notifies the listener of new progress output.
     *
     * @param  event  the progress event
     */
    public void pObjectUpdated(progressEvent event);
    
    /**
     *  Notifies the listener that the monitored work has finished.
     *
     * @param  event  the progress event
     */
    public void pObjectFinish(progressEvent event);

    /**
     *  Notifies the listener that the monitored work has failed.
     *
     * @param  event  the progress event
     */
    public void pObjectFail(progressEvent event);
    
    /**
     * Notifies the listener of a changed value line, as opposed to new progress output.
     */
    public void pObjectValueUpdated(progressEvent event);    
}
