package com.zennoro.vcdba.console.wizard;

import javax.swing.ImageIcon;

/**
* A interface for concrete page class.
*/

public interface iwzPage {

	/** Get the previous wizard page id. */
	abstract String wzPrevious();

	/** Get the next wizard page id. */
	abstract String wzNext();
	
	/** Get the skip wizard page id. */
	abstract String wzSkip();
	
	/** What to do on finish button click. */
	abstract void wzFinish();
	
	/**
	 * What to do on ok button click.
	 */
	abstract void wzOk();
	
	/**
	 * What to do on cancel button click.
	 */
	abstract void wzCancel();
	
	/** What to do before this wizard page show. */
	abstract void wzShow();
	/** Is this wizard page destroyed after finish or ok button clicked ?*/
	abstract boolean isDestroyWizard();
	
	/** Is this wizard page destroyed when the page is first coming in if run the same wizard all the time ?*/
	abstract boolean isDestroyWizardFirst();
	
	/** Is this wizard page retained ?*/
	abstract boolean wzRetained();
	
	/** Is this wizard page not destroyed ?*/
	abstract boolean notDestroyWizard();
	
	/** Does the currently showing page has the link to the finish button */
	abstract boolean okFinishButtonLink();
	
	/** The description text of the page. */
	abstract String getDescription();
	
	/** The description title of the page. */
	abstract String getDescriptionTitle();
		
	/** Get sequence id. */
	abstract String getCurrentPageID();

	/** Get previous button enabled value. */
	abstract short getPrevButtonFlag();
	
	/** Get next button enabled value. */
	abstract short getNextButtonFlag();
	
	/** Get skip button enabled value. */
	abstract short getSkipButtonFlag();
	
	/** Get cancel button enabled value. */
	abstract short getCancelButtonFlag();
	
	/** Get ok button enabled value. */
	abstract short getOkButtonFlag();
	
	/** Get finish button enabled value. */
	abstract short getFinishButtonFlag();	

	/** Is a spcecial image added to the description pane. */
	abstract boolean isSpecialImage();
	
	/** If show description pane. */
	abstract boolean isShowDescriptionPane();
	
	/** The specail image icon which will be added. */
	abstract ImageIcon getSpcecialImageIcon();
   
}
