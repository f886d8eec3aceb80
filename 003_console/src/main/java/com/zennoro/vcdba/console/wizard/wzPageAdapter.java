/*
 * Base wizard page: a panel that stores its own, previous and next page ids, a description title
 * and text, and one display flag per action button. It works with a shared wzActionPanel once
 * setActionPanel has supplied one. The navigation hooks return the stored ids; wzSkip returns
 * null, and wzFinish and wzOk mark the wizard to be destroyed. The set*ButtonFlag methods only
 * store flags, which reach the panel through toggleButtonFlag. changeToggleButtonFlag,
 * changeButtonNameTo and setButtonToolTip act on the panel directly and do nothing while it is
 * unset.
 */
package com.zennoro.vcdba.console.wizard;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The base adapter panel used as wizard page.
 */
public class wzPageAdapter extends JPanel implements iwzPage {

    // Settings
    private String WzDesc = null;
    private String WzDescTitle = null;
    private String WzNextPageID = null;
    private String WzPrevPageID = null;
    private String WzCurPageID = null;
    /**
     * Returned by isDestroyWizard. It starts true, and wzFinish and wzOk set it true again. An
     * override of those that calls them and wants to keep the wizard must call wzDestroy(false)
     * afterwards.
     */
    private boolean killDialog = true;

    // Default button flags
    private short prevButtonFlag = wzActionPanel.VISIBLE_ENABLED;
    /**
     * These are state values for wzActionPanel's toggle methods, not button ids. Previous, Next,
     * Skip, Cancel and Finish start VISIBLE_ENABLED, and OK starts HIDDEN.
     */
    private short nextButtonFlag = wzActionPanel.VISIBLE_ENABLED;
    private short skipButtonFlag = wzActionPanel.VISIBLE_ENABLED;
    private short cancelButtonFlag = wzActionPanel.VISIBLE_ENABLED;
    private short finishButtonFlag = wzActionPanel.VISIBLE_ENABLED;
    private short okButtonFlag = wzActionPanel.HIDDEN;

    /**
     * Null until setActionPanel is called. Most helpers below check for null, but
     * setLayoutAligment, resetLayoutAligment and autoClick need it set.
     */
    private wzActionPanel WzActPanel;
    private vcdbaWizard WzWizard;


    /* ==== Z Constructors ==== */
    public wzPageAdapter(String prevID, String nextID) {
        // Leaves the current page id null; setCurrentPageID can supply it later.
        WzNextPageID = nextID;
        WzPrevPageID = prevID;
        buildLayout();
    }

    public wzPageAdapter(String currentID, String preID, String nextID) {
        WzNextPageID = nextID;
        WzPrevPageID = preID;
        WzCurPageID = currentID;
        buildLayout();
    }

    private void buildLayout(){
        // A null layout means absolute positioning. Components added by a subclass need explicit
        // bounds unless the subclass installs its own layout, as wzInfoPageAdapter does.
        setLayout(null);
    }

    /* ==== Z Information pane getting methods ==== */
    public String getPrevPageID() {
        return WzPrevPageID;
    }

    public String getNextPageID() {
        return WzNextPageID;
    }

    public String getDescriptionTitle() {
        return WzDescTitle;
    }

    public String getDescription() {
        return WzDesc;
    }

    public String getCurrentPageID() {
        return WzCurPageID;
    }

    public void setCurrentPageID(String pageID){
        WzCurPageID = pageID;
    }

    /* ==== Z Life control ==== */
    public boolean isDestroyWizardFirst(){
        return true;
    }

    public boolean isDestroyWizard(){
        return killDialog;
    }

    protected void wzDestroy(boolean bool){
        killDialog = bool;
    }

    public boolean isShowDescriptionPane(){
        return true;
    }

    /* ==== Z Button control ==== */
    public boolean notDestroyWizard(){
        return false;
    }

    public void wzShow(){
        // Uses DISABLED and ENABLED, which change only the enabled state, so Previous, Next,
        // Cancel and Finish keep whatever visibility the panel already had. These values reach the
        // panel only when toggleButtonFlag is called.
        prevButtonFlag = wzActionPanel.DISABLED;
        nextButtonFlag = wzActionPanel.ENABLED;
        skipButtonFlag = wzActionPanel.HIDDEN;
        cancelButtonFlag = wzActionPanel.ENABLED;
        finishButtonFlag = wzActionPanel.DISABLED;
        okButtonFlag = wzActionPanel.HIDDEN;
    }

    public void wzCancel(){
    }

    public void wzFinish(){
        wzDestroy(true);
    }

    public void wzOk(){
        wzDestroy(true);
    }

    public String wzNext(){
        // Returns the stored id unchanged; setNextPageID changes what the next call returns.
        return WzNextPageID;
    }

    public String wzPrevious(){
        return WzPrevPageID;
    }

    public String wzSkip(){
        // Always null here, unlike the next and previous ids. A subclass supplies a target by
        // overriding this method.
        return null;
    }

    public boolean okFinishButtonLink(){
        return true;
    }

    /* ==== Z Image control ==== */
    public boolean isSpecialImage(){
        return false;
    }
    
    public ImageIcon getSpcecialImageIcon(){
        return null;
    }

    /* ==== Z Disk Ctrl */
    public boolean wzRetained(){
        return false;
    }

    /* ==== Z Magic with buttons */
    
    public short getPrevButtonFlag() {
        return prevButtonFlag;
    }

    public short getNextButtonFlag() {
        return nextButtonFlag;
    }

    public short getSkipButtonFlag() {
        return skipButtonFlag;
    }

    public short getCancelButtonFlag() {
        return cancelButtonFlag;
    }

    public short getFinishButtonFlag() {
        return finishButtonFlag;
    }

    public short getOkButtonFlag() {
        return okButtonFlag;
    }

    protected void setLayoutAligment(int align){
        WzActPanel.setCustomLayoutAligment(align);
    }
    
    protected void resetLayoutAligment(){
        WzActPanel.resetLayoutAligment();
    }
    
    protected void setActionPanel(wzActionPanel aPanel) {
        WzActPanel = aPanel;
    }

    /**
     * Acts on the panel at once without updating the stored flag. A later toggleButtonFlag
     * therefore puts back the stored value.
     */
    protected void changeToggleButtonFlag(short button, short flag){
        if (WzActPanel != null){
            WzActPanel.changeButtonFlag(button, flag);
        }
    }
    
    protected void toggleButtonFlag(){
        // the page may not have been added to a wizard yet
        if (WzActPanel != null){
            // Pushes the stored flags for Previous, Next, Skip, Finish and Cancel to the panel, in
            // this order.
            WzActPanel.changeButtonFlag(wzActionPanel.PREVIOUS_BUTTON, prevButtonFlag);
            WzActPanel.changeButtonFlag(wzActionPanel.NEXT_BUTTON, nextButtonFlag);
            WzActPanel.changeButtonFlag(wzActionPanel.SKIP_BUTTON, skipButtonFlag);
            WzActPanel.changeButtonFlag(wzActionPanel.FINISH_BUTTON, finishButtonFlag);
            WzActPanel.changeButtonFlag(wzActionPanel.CANCEL_BUTTON, cancelButtonFlag);
        }
    }

    protected void changeButtonNameTo(short button, String name, int mnemonic) {
        if(WzActPanel != null) {
            WzActPanel.renameButton(button, name, mnemonic);
        }
    }

    protected void setButtonToolTip(short button, String tooltip){
        if(WzActPanel != null) {
            WzActPanel.setTooltip(button, tooltip);
        }
    }

    protected void setPrevButtonFlag(short flag) {
        // Only stores the flag; the button changes when toggleButtonFlag next runs.
        prevButtonFlag = flag;
    }

    protected void setNextButtonFlag(short flag) {
        nextButtonFlag = flag;
    }

    protected void setSkipButtonFlag(short flag) {
        skipButtonFlag = flag;
    }

    protected void setCancelButtonFlag(short flag) {
        cancelButtonFlag = flag;
    }

    protected void setFinishButtonFlag(short flag) {
        finishButtonFlag = flag;
    }

    protected void setOkButtonFlag(short flag) {
        okButtonFlag = flag;
    }

    /* ==== Z Protected Methods with description ==== */
    protected void setDescription(String desc) {
        WzDesc = desc;
    }

    protected void setDescriptionTitle(String desc) {
        WzDescTitle = desc;
    }

    /* ==== Z Auto Click ==== */
    protected void autoClick(short button) {
        // Unlike the other panel helpers, this does not check for a missing panel, so
        // setActionPanel must have run first.
        WzActPanel.autoClick(button);
    }

    /* ==== Z Owner Ship ==== */
    public void setOwnerWizard(vcdbaWizard owner){
        WzWizard = owner;
    }

    public vcdbaWizard getOwnerWizard() throws NullPointerException{
        return WzWizard;
    }
    
    public void setPreviousPageID(String previousID){
        WzPrevPageID = previousID;
    }
    
    public void setNextPageID(String nextID){
        WzNextPageID = nextID;
    }
    
}
