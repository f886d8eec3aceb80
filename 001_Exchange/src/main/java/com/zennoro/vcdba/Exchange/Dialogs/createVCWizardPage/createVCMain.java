package com.zennoro.vcdba.Exchange.Dialogs.createVCWizardPage;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The createVCMain class handles the functionality of the
 * Create Virtual Copy wizard. It extends the vcdbaWizard class.
 */
public class createVCMain extends vcdbaWizard
{
    /**
     * Main Page of the create VC Wizard
     */
    private createVCPage page1 = null;
    /**
     * Schedule page of the wizard
     */
    private scheduleTaskPage page2 = null;

    /**
     * title of the wizard.
     */
    private String title = null;

    /**
     * description
     */
    private String diagDesc = null;

    /**
     * create truncate flag
     */
    private boolean createTruncate = false;

    private DefaultMutableTreeNode node;

    /**
     * Chooses the command builder in getCmd: 1 uses the LCR builder, 2, 3 and 4 the CCR builder
     * with that same number passed through, and any other value the Exchange-version check.
     */
    private int _mode;

    /**
     * Page id for the create virtual copy page.
     */
    public static final String createVCPageID = "createVCPageID";

    /**
     * Default constructor
     * 
     * @param owner Frame
     * @param root Default mutable tree node
     * @param t String
     * @param description String
     * @param hostList Object[]
     * @param version int
     * @param validateOnly boolean
     * @param defaultValidationServer String
     * @param mode int
     */
    public createVCMain(final Frame owner, final DefaultMutableTreeNode root,
            final String t, String description, final Object[] hostList,
            final int version, final boolean validateOnly,
            String defaultValidationServer, int mode)
    {
        super(owner, true, t);
        node = root;
        _mode = mode;

        /**
         * Create the pages
         */
        page1 = new createVCPage(root, t, description, hostList,
                version, validateOnly, defaultValidationServer, 0);

        // The page IDs given to setNextPageID and setPreviousPageID must match the IDs given to
        // addPage, so "Schedule Page" here and below must stay identical.
        addPage(createVCPageID, page1);

        page1.setPreviousPageID(null);
        page1.setNextPageID("Schedule Page");
        page1.setOwnerWizard(this);

        // The schedule page works on the same tree node as the create page and is owned by this
        // wizard.
        page2 = new scheduleTaskPage(root, 1, null, this);

        addPage("Schedule Page", page2);
        page2.setOwnerWizard(this);
        page2.setPreviousPageID(createVCPageID);
        // The schedule page is the last page, so it has no next page.
        page2.setNextPageID(null);

        /**
         * Sets the wizard size; both cases use the same size
         */
        if(version == 1)
        {
            setWzSize(650, 550);
        }
        else
        {
            setWzSize(650, 550);
        }
        // The wizard is sized and placed before showWizard, so it opens at its final size and
        // position.
        setLocationRelativeTo(owner);
        showWizard();
    }

    /**
     * @return String
     */
    public String getDataSource()
    {
        // These getters read the create page's controls at call time, so they return whatever the
        // user has entered so far.
        return page1.getDataSource();
    }

    /**
     * Gets the validation server
     * 
     * @return String 
     *
     */
    public String getValidationServer()
    {
        return page1.getValidationServer();
    }

    /**
     * Gets if we want to skip validation check box
     * 
     * @return boolean
     */
    public boolean isSkipValidate()
    {
        return page1.isSkipValidate();
    }

    /**
     * Gets if we want to truncate logs check box
     * 
     * @return boolean
     */
    public boolean isTruncateLog()
    {
        return page1.isTruncateLog();
    }

    /**
     * Getter for create truncate
     * 
     * @return   boolean
     */
    public boolean isCreateTruncate()
    {
        return createTruncate;
    }

    /**
     * Returns the numeric flag of the create VC page
     * 
     * @return boolean
     */
    public boolean isNumeric()
    {
        return page1.isNumeric();
    }

    /**
     * Returns retention selected or not
     * 
     * @return boolean
     */
    public boolean isRetentionSelected()
    {
        return page1.isRetentionSelected();
    }

    /**
     * Returns whether expiry option is selected or not
     * 
     * @return boolean
     */
    public boolean isExpirationSelected()
    {
        return page1.isExpirationSelected();
    }

    /**
     * Returns expiration value in string
     * 
     * @return String
     */
    public String getExpirationString()
    {

        return page1.getExpirationString();
    }

    /**
     * Returns retention value in string
     * 
     * @return String
     */
    public String getRetentionString()
    {
        return page1.getRetentionString();
    }

    /**
     * Returns expiration value in hours
     * 
     * @return int
     */
    public int getExpirationValueInHours()
    {
        return page1.getExpirationValueInHours();
    }

    /**
     * Returns retention value in hours
     * 
     * @return int
     */
    public int getRetentionValueInHours()
    {
        return page1.getRetentionValueInHours();
    }

    /**
     * Returns maximum number of vc
     * 
     * @return int
     */
    public int getMaxVC()
    {
        return page1.getMaxVC();
    }

    /**
     * Returns the create VC page of the wizard
     * 
     * @return createVCPage
     */
    public createVCPage getCreateVCPage()
    {
        return page1;
    }

    /**
     *  Returns the scheduler page
     * 
     * @return scheduleTaskPage
     */
    public scheduleTaskPage getSchedulerPage()
    {
        return page2;
    }

    /**
     * Function to return the command
     * 
     * @return   String
     */
    public String getCmd()
    {
        // Builds the command from _mode and the page values, then appends the domain part.
        String cmd = null;

        if(_mode == 1)
        {

            cmd = exTreeUtility.createLCRVCCommandPath(node,
                    this.isSkipValidate(), this.isTruncateLog());
        }
        else
        {
            if(_mode == 2)
            {
                cmd = exTreeUtility.createCCRVCCommandPath(node, 2,
                        this.isSkipValidate(), this.isTruncateLog(),
                        this.getExpirationString(), this.getRetentionString());
            }
            else
            {
                if(_mode == 3)
                {
                    cmd = exTreeUtility.createCCRVCCommandPath(node, 3,
                            this.isSkipValidate(), this.isTruncateLog(),
                            this.getExpirationString(),
                            this.getRetentionString());
                }
                else
                {
                    if(_mode == 4)
                    {
                        // Mode 4 passes false, false, null, null, so the page's validate,
                        // truncate, expiration and retention choices have no effect on this
                        // command.
                        cmd = exTreeUtility.createCCRVCCommandPath(node, 4,
                                false, false, null, null);
                    }
                    else
                    {
                        // The node's user object must be a TPDtreeNode, or the cast throws
                        // ClassCastException. A missing "exch version" attribute (null) goes to
                        // the generic builder.
                        String exver = (String) ((TPDtreeNode) node
                                .getUserObject()).getHidObjAttValue("exch version");
                        /**
                         * If exchange version 2010
                         */
                        if(exver != null && exver.equals("14"))
                        {
                            // Only this builder takes the data source and validation server from
                            // the page.
                            cmd = exTreeUtility
                                    .createVCCommand2010Path(node,
                                            this.getDataSource(),
                                            this.getValidationServer(),
                                            this.isSkipValidate(),
                                            this.isTruncateLog(),
                                            this.getExpirationString(),
                                            this.getRetentionString());
                        }
                        else
                        // Other Exchange versions
                        {
                            cmd = exTreeUtility.createVCCommandPath(node,
                                    this.isSkipValidate(),
                                    this.isTruncateLog(),
                                    this.getExpirationString(),
                                    this.getRetentionString());
                        }

                    }
                }

            }

        }

        // The domain part is appended for every mode.
        cmd += exTreeUtility.getDomainCommand(node);
        return cmd;
    }
}
