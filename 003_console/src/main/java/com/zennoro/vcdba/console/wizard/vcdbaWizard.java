/*
 * Hosts a sequence of wizard pages in a Swing dialog: a description pane on top, a CardLayout
 * panel of pages in the middle and a button panel at the bottom. addPage stores each page in a
 * wzObjects list and adds it as a card under its page ID. showWizard takes the first ID from that
 * list and calls response(), which looks up the page, refreshes the description pane and button
 * states, then switches cards. The navigation methods ask the active page for the next ID, and the
 * "pageloop" sentinel keeps the current page. Cancel, Finish and OK close the dialog, and a close
 * may clear the page list.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.objects.wzObjects;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class vcdbaWizard extends JDialog {
   /**
    * Default dialog width. showWizard applies WzWidth and WzHeight after response(), so a size set
    * through setWzSize before showing wins over pack().
    */
   private int	WzWidth = 620;
   private int			WzHeight = 250;
   /**
    * ID of the page in use. The first successful addPage sets it, showWizard replaces it with
    * WzObject.getFirstID(), and each navigation call then overwrites it with the page's return
    * value, which may be null or the NO_CHANGED sentinel.
    */
   private String		ActivePageID	= null;
   /**
    * Resolved from ActivePageID only inside response(), so it stays null until showWizard has run.
    */
   private iwzPage		activePage      = null;
   private wzObjects	WzObject		= null;
   private vcdbaPanel	vcdbapane		= null;	
   /**
    * Passed to getVcdbaTextPane once, in myLayout(), so only the flag constructors can change the
    * description pane style.
    */
   private int imgFlag = vcdbaPanel.PLAIN_TEXT;
   private JPanel OptPanel, DescPanel;
   private Vector WzPageList;
   /**
    * Built during field initialisation, before any constructor body runs, so myLayout() can place
    * it and every addPage can hand it to its page.
    */
   private wzActionPanel WzAct = new wzActionPanel(this);
   /**
    * Button code (a wzActionPanel *_BUTTON id) written before each action. NO_BUTTON means no
    * button has been pressed yet.
    */
   protected short PRESSED_BUTTON = wzActionPanel.NO_BUTTON;
   /**
    * A page that returns this value from wzPrevious, wzNext or wzSkip keeps its card shown,
    * because response() is skipped.
    */
   public static final String NO_CHANGED = "pageloop";
   private boolean flagCloseButton = true;
   
   /**
    * All four constructors use the same order: buildComponents() must run before myLayout(),
    * because myLayout() adds the panels it creates.
    */
   public vcdbaWizard(Frame parent, boolean modal, String title) {
      super(parent, title, modal);
      setResizable(false);
      WzObject = new wzObjects();
      buildComponents();      // create all components
      myLayout();
        //Center it
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 450x480 box, not the real dialog size. For example, a 1920x1080 screen
        // gives (1470/2, 600/2) = (735, 300).
        this.setLocation((screenSize.width-450)/2,(screenSize.height-480)/2);
   }
   
   public vcdbaWizard(Frame parent, boolean modal, String title, int flag) {
      super(parent, title, modal);
      this.imgFlag = flag;
      setResizable(false);
      WzObject = new wzObjects();
      buildComponents();      // create all components
      myLayout();
        //Center it
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width-450)/2,(screenSize.height-480)/2);
   }
   
    public vcdbaWizard(Frame parent, boolean modal) {
        super(parent, modal);
        setResizable(false);
        WzObject = new wzObjects();
        buildComponents();      // create all components
        myLayout();
        //Center it
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width-450)/2,(screenSize.height-480)/2);
    }
    
    public vcdbaWizard(Frame parent, boolean modal, int flag) {
        super(parent, modal);
		this.imgFlag = flag;
        setResizable(false);
        WzObject = new wzObjects();
        buildComponents();      // create all components
        myLayout();
        //Center it
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width-450)/2,(screenSize.height-480)/2);
    }

	/**
	 * OptPanel must keep a CardLayout, because response() casts its layout to CardLayout when it
	 * switches pages. DO_NOTHING_ON_CLOSE means the title-bar close box does not dispose the
	 * dialog by itself. Closing goes through closeDialog(boolean).
	 */
	private void buildComponents() {
	    OptPanel = new JPanel();
		DescPanel = new JPanel();
		OptPanel.setLayout(new CardLayout());
		OptPanel.setFont(new java.awt.Font("Dialog", 0, 12));
		OptPanel.setName("OptPanel");
		DescPanel.setLayout(new java.awt.BorderLayout(2, 0));
		DescPanel.setBackground(new java.awt.Color(255, 255, 255));
		DescPanel.setBorder(new javax.swing.border.EtchedBorder(java.awt.Color.white, null));
		DescPanel.setToolTipText(vcdbaRes.getLS("COL.DESCRIPTION"));
		DescPanel.setFont(new java.awt.Font("Dialog", 0, 10));
		DescPanel.setPreferredSize(new java.awt.Dimension(480, 75));
		setFont(new java.awt.Font("Dialog", 0, 12));
		setName("wzDialog");
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		pack();
    }

	/**
	 * vcdbapane is created here if it is absent, so it exists before any addPage call uses it for
	 * images or text.
	 */
	private void myLayout() {
		if (vcdbapane == null){
			vcdbapane = new vcdbaPanel();
		}
		DescPanel.add(vcdbapane.getVcdbaTextPane(imgFlag), java.awt.BorderLayout.NORTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(DescPanel, java.awt.BorderLayout.NORTH);
		getContentPane().add(OptPanel, java.awt.BorderLayout.CENTER);
		getContentPane().add(WzAct, java.awt.BorderLayout.SOUTH);
	}
    
	/**
	 * Hides and disposes without calling WzObject.cleanUp(), unlike closeDialog(false).
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
   	}
    
	public void setWzTitle(String title) {
        setTitle(title);
    }
    
	/**
	 * Stores the size as well as applying it, so showWizard can apply it again once the first page
	 * is in place.
	 */
	public void setWzSize(int w, int h) {
		WzWidth = w;
		WzHeight = h;
		setSize(w, h);
	}
    
	/**
	 * With retained false, the page list is cleaned up before dispose. With true, the list is kept
	 * for the caller.
	 */
	public void closeDialog(boolean retained) {
		if (!retained) {
			WzObject.cleanUp();
		}
		setVisible(false);
        dispose();
   	}
	
	/**
	 * Order matters here: the list is trimmed and the first page is set up before sizing and
	 * show(). If the dialog is modal, show() blocks until it closes. With no first ID, the dialog
	 * is never shown and only a log entry is written.
	 */
	public void showWizard() {
    	if ((ActivePageID = WzObject.getFirstID()) != null) {
    		WzObject.trimObjectListSize();	/// page List를 줄인다.
			response();
            setWzSize(WzWidth, WzHeight);
			this.show();
		} else {
    		vcdbaLog.getInstance().logOb(0, getClass(), "showWizard", "No Page ID found.", "");
		}
	}
    
	/**
	 * Arguments are in the order prev, next, skip, cancel, finish, ok, matching the six toggle
	 * calls.
	 */
	private void setButtonFlag(short a, short b, short c, short d, short e, short f) {
		WzAct.prevToggleButton(a);
		WzAct.nextToggleButton(b);
		WzAct.skipToggleButton(c);
		WzAct.cancelToggleButton(d);
		WzAct.finishToggleButton(e);
		WzAct.okToggleButton(f);
	}
    
    /**
     * response() calls this after wzShow(), so any flag a page changes in wzShow() is reflected in
     * the buttons.
     */
    private void setButtonFlag() {
        WzAct.prevToggleButton(activePage.getPrevButtonFlag());
        WzAct.nextToggleButton(activePage.getNextButtonFlag());
        WzAct.skipToggleButton(activePage.getSkipButtonFlag());
        WzAct.cancelToggleButton(activePage.getCancelButtonFlag());
        WzAct.finishToggleButton(activePage.getFinishButtonFlag());
        WzAct.okToggleButton(activePage.getOkButtonFlag());
    }
    
	/**
	 * A page with a null ID is logged and dropped. Otherwise its ID is both the card name and its
	 * key in WzObject. A special image replaces the shared description image as soon as the page
	 * is added, not when it is shown.
	 */
	public void addPage(wzPageAdapter c) {
    	if (c.getCurrentPageID() == null) {
			vcdbaLog.getInstance().logOb(5, this.getClass(), "addPage 1", 
					" Current Page ID can not be NULL.", c);
		} else {
			if (ActivePageID == null) {
				ActivePageID = c.getCurrentPageID();
			}
			c.setActionPanel(WzAct);
			OptPanel.add(c, c.getCurrentPageID());
			WzObject.addObject(c);
			if (c.isSpecialImage()) {
				vcdbapane.setSpecialImage(c.getSpcecialImageIcon());
			}
		}
	}

	/**
	 * A non-null key overrides the page's own ID and is written back with setCurrentPageID, so the
	 * card name and the WzObject lookup in response() agree. Unlike the one-argument form, no
	 * special image is applied at add time.
	 */
	public void addPage(String key, wzPageAdapter c) {
    	if (key == null) {
        	key = c.getCurrentPageID();
        }
        if (key != null) {
            if (ActivePageID == null) {
            	ActivePageID = key;
            }
            c.setCurrentPageID(key);
            c.setActionPanel(WzAct);
            OptPanel.add(c, key);
            WzObject.addObject(c);
        } else {
    		vcdbaLog.getInstance().logOb(0, getClass(), "addPage 2", "Current Page ID is NULL.", c);
        }
    }
    
	/**
	 * Info pages get the shared image pane on the left. response() hides the description pane for
	 * them.
	 */
	public void addPage(wzInfoPageAdapter c) {
    	if (c.getCurrentPageID() == null) {
    		vcdbaLog.getInstance().logOb(0, getClass(), "addPage 3", "Current Page ID is NULL.", c);
        } else {
            if (ActivePageID == null) {
            	ActivePageID = c.getCurrentPageID();
            }
        	c.setActionPanel(WzAct);
        	// Because DescPanel is hidden for info pages, the page shows its own title and
        	// description text.
        	c.setInfoPageText(c.getDescriptionTitle(), c.getDescription());
            JPanel p = new JPanel(new BorderLayout());
            p.add(vcdbapane.getVcdbaWzImagePane(), java.awt.BorderLayout.WEST);
            p.add(c, java.awt.BorderLayout.CENTER);
            OptPanel.add(p, c.getCurrentPageID());
            WzObject.addObject(c);
        }
    }
    
	/**
	 * Same layout as addPage(wzInfoPageAdapter), except that a non-null key replaces the page's ID
	 * as in the keyed wzPageAdapter form.
	 */
	public void addPage(String key, wzInfoPageAdapter c) {
    	if (key == null) {
        	key = c.getCurrentPageID();
        }
        if (key != null) {
            if (ActivePageID == null) {
            	ActivePageID = key;
            }
            c.setCurrentPageID(key);
            c.setActionPanel(WzAct);
        	c.setInfoPageText(c.getDescriptionTitle(), c.getDescription());
            JPanel p = new JPanel(new BorderLayout());
            p.add(vcdbapane.getVcdbaWzImagePane(), java.awt.BorderLayout.WEST);
            p.add(c, java.awt.BorderLayout.CENTER);
            OptPanel.add(p, key);
            WzObject.addObject(c);
        } else {
    		vcdbaLog.getInstance().logOb(0, getClass(), "addPage 4", "Current Page ID is NULL. No Page ID found.", c);
        }
    }
    
	/**
	 * A left-container page gets either its own upper and lower images or the shared image pane.
	 * Otherwise, only its custom image is used, and only if it has one.
	 */
	public void addPage(wzInfoPageAdapter c, boolean inMargin) {
		if (c.getCurrentPageID() == null) {
    		vcdbaLog.getInstance().logOb(0, getClass(), "addPage 5", "No Page ID found.", c);
		} else {
            if (ActivePageID == null) {
            	ActivePageID = c.getCurrentPageID();
            }
        	c.setActionPanel(WzAct);
        	c.setInfoPageText(c.getDescriptionTitle(), c.getDescription());
            JPanel ip = new JPanel(new BorderLayout());
			if (c.isLeftContainer()){
				if (c.isImageChanged()){
					ip.add(vcdbapane.getWzImagePane(c.getWzUpperImage(), c.getWzLowerImage()), java.awt.BorderLayout.CENTER);
				} else {
					ip.add(vcdbapane.getVcdbaWzImagePane(), java.awt.BorderLayout.CENTER);
				}
			} else {
				if (c.getCustomImage() != null){
					ip.add(c.getCustomImage(), java.awt.BorderLayout.NORTH);
				}
			}
			JPanel wzP = new JPanel (new BorderLayout());
			// The side panel is added only when it holds something, so a page with no image fills
			// the full width. inMargin pads the image with 20 px above and below and 10 px at each
			// side.
			if (ip.getComponentCount() > 0){
				if (inMargin){
					ip.setBorder(new EmptyBorder(new Insets(20,10,20,10)));
				}
				wzP.add(ip, java.awt.BorderLayout.WEST);
			}
			wzP.add(c, java.awt.BorderLayout.CENTER);
            OptPanel.add(wzP, c.getCurrentPageID());
            WzObject.addObject(c);
        }
    }
    
	/**
	 * Keyed form of addPage(wzInfoPageAdapter, boolean): the key, or the page's ID if the key is
	 * null, becomes the page ID and card name.
	 */
	public void addPage(String key, wzInfoPageAdapter c, boolean inMargin) {
    	if (key == null) {
        	key = c.getCurrentPageID();
        }
        if (key != null) {
            if (ActivePageID == null) {
            	ActivePageID = key;
            }
            c.setCurrentPageID(key);
            c.setActionPanel(WzAct);
        	c.setInfoPageText(c.getDescriptionTitle(), c.getDescription());
            JPanel ip = new JPanel(new BorderLayout());
			if (c.isLeftContainer()){
				if (c.isImageChanged()){
					ip.add(vcdbapane.getWzImagePane(c.getWzUpperImage(), c.getWzLowerImage()), java.awt.BorderLayout.CENTER);
				} else {
					ip.add(vcdbapane.getVcdbaWzImagePane(), java.awt.BorderLayout.CENTER);
				}
			} else {
				if (c.getCustomImage() != null){
					ip.add(c.getCustomImage(), java.awt.BorderLayout.NORTH);
				}
			}
			JPanel wzP = new JPanel (new BorderLayout());
			if (ip.getComponentCount() > 0){
				if (inMargin){
					ip.setBorder(new EmptyBorder(new Insets(20,10,20,10)));
				}
				wzP.add(ip, java.awt.BorderLayout.WEST);
			}
			wzP.add(c, java.awt.BorderLayout.CENTER);
            OptPanel.add(wzP, key);
            WzObject.addObject(c);
        } else {
    		vcdbaLog.getInstance().logOb(0, getClass(), "addPage 6", "Current Page ID is NULL. No Page ID found.", c);
        }
    }

	/**
	 * The button code is set first, so whichButtonIsPressed() reports it even when the page stays
	 * put. A null activePage or a null returned ID ends in the catch, with ActivePageID left null.
	 */
	protected void gotoPrevious() {
		PRESSED_BUTTON = wzActionPanel.PREVIOUS_BUTTON;
    	try {
			// The return value is stored before the sentinel check, so after NO_CHANGED,
			// ActivePageID holds "pageloop" rather than the shown page's ID.
			ActivePageID = activePage.wzPrevious();
			if (ActivePageID.equals(NO_CHANGED)) {return;}
			response();
		} catch (NullPointerException ex) {
    		vcdbaLog.getInstance().logEx(5, this.getClass(), 
					"gotoPrevious", "Current Wizard Page is NULL. No Page ID found.", ex);
		}
    }
    
	/**
	 * Same contract as gotoPrevious, using the page's wzNext() result.
	 */
	protected void gotoNext() {
		PRESSED_BUTTON = wzActionPanel.NEXT_BUTTON;
    	try {
			ActivePageID = activePage.wzNext();
			if (ActivePageID.equals(NO_CHANGED)) {return;}
			response();
		} catch (NullPointerException ex) {
    		vcdbaLog.getInstance().logEx(5, this.getClass(), 
					"gotoNext", "Current Wizard Page is NULL. No Page ID found.", ex);
		}
    }
    
	/**
	 * Same contract as gotoPrevious, using wzSkip(), but errors are logged at level 6 instead of
	 * 5.
	 */
	protected void gotoSkip() {
		PRESSED_BUTTON = wzActionPanel.SKIP_BUTTON;
    	try {
			ActivePageID = activePage.wzSkip();
			if (ActivePageID.equals(NO_CHANGED)) {return;}
			response();
		} catch (NullPointerException ex) {
    		vcdbaLog.getInstance().logEx(6, this.getClass(), 
					"gotoSkip", "Current Wizard Page is NULL. No Page ID found.", ex);
		}
	}

	/**
	 * response() sets visibility again on every page change, so this setting lasts only until the
	 * next navigation.
	 */
	public void setVisibleDescriptionPane(boolean isVisible) {
		if (DescPanel != null) {
			DescPanel.setVisible(isVisible);
		}
	}
    
    /**
     * Looks up the page for ActivePageID and refreshes the description pane. It then calls
     * wzShow(), sets the buttons from that page's flags, and switches the card last. If activePage
     * is null, the exception is logged and the previous card stays shown.
     */
    private void response() {
		try {
			activePage = WzObject.getWzPage(ActivePageID);
			// Info pages always hide the description pane. Other pages decide through
			// isShowDescriptionPane().
			if (activePage instanceof wzInfoPageAdapter) {
				DescPanel.setVisible(false);
			} else {
				DescPanel.setVisible(activePage.isShowDescriptionPane());
				if (activePage.isSpecialImage()) {
					vcdbapane.setSpecialImage(activePage.getSpcecialImageIcon());
				} else {
					vcdbapane.setVcdbaTitle(activePage.getDescriptionTitle());
					vcdbapane.setVcdbaText(activePage.getDescription());
				}
			}
			activePage.wzShow();
			setButtonFlag();
			((CardLayout)OptPanel.getLayout()).show(OptPanel, ActivePageID);
		} catch (NullPointerException ex) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), 
					"response", "Can not get wizard object from Active Page ID.", ex);
        }
    }
    
	/**
	 * wzCancel() runs only when a page is active. The dialog is then always closed and the page
	 * list cleaned up.
	 */
	protected void gotoCancel() {
		PRESSED_BUTTON = wzActionPanel.CANCEL_BUTTON;
		if (activePage != null) {
			activePage.wzCancel();
		}
		closeDialog(false);
    }

	/**
	 * Three orders are possible. With isDestroyWizardFirst, the dialog may close before wzFinish()
	 * runs. With notDestroyWizard, only wzFinish() runs and the dialog stays open. Otherwise,
	 * wzFinish() runs first and the dialog closes afterwards if isDestroyWizard is true. Any
	 * NullPointerException here, including one thrown inside the page calls, closes the dialog
	 * with cleanup.
	 */
	protected void gotoFinish() {
		PRESSED_BUTTON = wzActionPanel.FINISH_BUTTON;
    	try {
    		if(activePage.isDestroyWizardFirst()) {
				if (activePage.isDestroyWizard()) {
					closeDialog(activePage.wzRetained());
				}
				activePage.wzFinish();
			} else if (activePage.notDestroyWizard()) {
				activePage.wzFinish();
        	} else {
				activePage.wzFinish();
				if (activePage.isDestroyWizard()) {
					closeDialog(activePage.wzRetained());
				}
			}
		} catch (NullPointerException ex) {
    		vcdbaLog.getInstance().logEx(5, this.getClass(), 
					"gotoFinish", "Current Wizard Page is NULL. No Page ID found.", ex);
			closeDialog(false);
		}
    }
    
	/**
	 * When okFinishButtonLink() is true, gotoFinish() runs and overwrites the button code with
	 * FINISH_BUTTON.
	 */
	protected void gotoOk() {
		PRESSED_BUTTON = wzActionPanel.OK_BUTTON;
    	try {
			// wzOk() always runs before the Finish link is checked.
			activePage.wzOk();
    		if (activePage.okFinishButtonLink()) {
    			gotoFinish();
    		}
		} catch (NullPointerException ex) {
    		vcdbaLog.getInstance().logEx(5, this.getClass(), 
					"gotoOk", "Current Wizard Page is NULL. No Page ID found.", ex);
			closeDialog(false);
		}
    }
    
	/**
	 * Logs an unrecognised action command at level 4 and does nothing else.
	 */
	protected void noneRegisterCommand(String cmd) {
		vcdbaLog.getInstance().logOb(4, this.getClass(), "noneRegisterCommand", 
					"Can not recognize a action command string: " + cmd, "");
	}
	
	/**
	 * Returns the last code written by a goto method. For example, after a cancel it returns
	 * CANCEL_BUTTON, and it can still be read after the dialog has closed.
	 */
	public short whichButtonIsPressed() {
		return PRESSED_BUTTON;
	}
	
	/**
	 * The next response() for a page without an info adapter or special image overwrites this
	 * title.
	 */
	public void setVcdbaTitle(String s) {
		if (vcdbapane != null) {vcdbapane.setVcdbaTitle(s);}
	}
	public void setVcdbaText(String s) {
		if (vcdbapane != null) {vcdbapane.setVcdbaText(s);}
	}
	
	/**
	 * Walks the component tree depth-first and removes any button whose Action's toString()
	 * contains "CloseAction". Buttons are checked before the Container case, so their children are
	 * never searched. A button without an Action is compared as "".
	 */
	public void removeCloseButton(Component comp){
		if (comp instanceof AbstractButton){
			Action fAction = ((AbstractButton)comp).getAction();
			String act = fAction == null ? "" : fAction.toString();
			if (act.contains("CloseAction")){
				comp.getParent().remove(comp);
			}
		} else if (comp instanceof Container) {
			Component[] child = ((Container)comp).getComponents();
			for (int i=0; i < child.length; i++){
				removeCloseButton(child[i]);
			}
		}
	}
	
	/**
	 * Only stored here, for getCloseButton to return.
	 */
	public void setCloseButton(boolean flag){
		flagCloseButton = flag;
	}
	
	public boolean getCloseButton(){
		return flagCloseButton;
	}
	
	public String getCmd (){
		return null;
	}
	
	/**
	 * May return null, or "pageloop" after a page answered NO_CHANGED, instead of the ID of the
	 * card on screen.
	 */
	public String getActivePageID() {
		return ActivePageID;
	}
	
	/**
	 * Replaces the 480x75 preferred size set in buildComponents(), and takes effect at the next
	 * layout.
	 */
	protected void setDescPaneSize(int w, int h) {
        DescPanel.setPreferredSize(new java.awt.Dimension(w, h));
	}
}
