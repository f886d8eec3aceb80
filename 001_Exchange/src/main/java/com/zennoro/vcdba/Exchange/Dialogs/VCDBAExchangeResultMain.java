package com.zennoro.vcdba.Exchange.Dialogs;

import com.zennoro.vcdba.Exchange.Dialogs.analyze.VCDBAExAnalyzeResultPage;
import com.zennoro.vcdba.Exchange.util.VCDBAExchangeResultPageFactory;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.vcdbaResultPage;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Dialog to show result information of a job.
 */
public class VCDBAExchangeResultMain extends vcdbaResultMain {
    /**  */
    private static final long serialVersionUID = 1L;
    
    vcdbaResultPage page = null;
    
    /**
     * Creates the result dialog; the page is taken from the result page factory
     * and falls back to a plain result page.
     */
    public VCDBAExchangeResultMain(Frame parent, String title, boolean modal,
            String ezdomain, String exServerVersion,String eventID, String timeZone, 
            boolean isMigVer, int printJobType, int start) {
        
        super(parent, title, modal, ezdomain, exServerVersion, eventID, timeZone, isMigVer, 
                             printJobType, start, 2);
        
        //Create pages
        page = VCDBAExchangeResultPageFactory.getResultPage(title, new Object[]{this, ezdomain, exServerVersion, isMigVer, timeZone, start});        
        // The factory may return null, so fall back to a plain result page; addPage below always
        // receives a non-null page.
        if(page == null){
        	page = new vcdbaResultPage(this,ezdomain, exServerVersion, isMigVer, timeZone, start);
        }
        
        addPage(page);
        
        //disable close button
        setCloseButton(false);
    
        // Shown last, after the page is added and the close button is disabled.
        showWizard();
    }
    
    protected vcdbaResultPage getResultPage() {
        return page;
    }

    /**
     * Only valid when the factory returned a VCDBAExAnalyzeResultPage; a plain vcdbaResultPage
     * makes this cast throw ClassCastException.
     */
    public JPanel getResultPane() {
        return ((VCDBAExAnalyzeResultPage) (Object) page).getResultPanel();
    }
}
