/*
 * Lists one application's Windows scheduled tasks in a read-only table and lets the user delete,
 * run, stop, edit, inspect or open the script of the selected task, all through schtasks commands
 * sent via RMScheduleUtil. retrieveData fills the shared data array from util.getTasksList. Every
 * action that changes tasks then builds a new DefaultTableModel from data and attrs and installs
 * it on taskTable. Button enablement follows the table selection, and actionPerformed dispatches
 * on the localized button text. Task names get a leading backslash from getTaskNameForWin2k8
 * before reaching schtasks, and command output and errors accumulate in messageField.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.sun.security.auth.module.NTSystem;
import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.common.RMTaskDetails;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Registers itself as the ActionListener of all seven task buttons, so actionPerformed receives
 * every button press on this page.
 */
public class taskManagerPage extends wzPageAdapter implements ItemListener, DocumentListener, ActionListener {

    /**
     * Passed to setCurrentPageID; wzPrevious returns the same literal, so going back keeps the
     * wizard on this page.
     */
    public static String PAGE_ID = "Page 1";
    protected DefaultMutableTreeNode pnode = null;
    protected String taskName = null;
    protected String scriptName = null;
    protected String description = null;
    protected String passwd = null;
    protected JTable taskTable = new JTable();
    protected JTextArea messageField = null;
    /**
     * One row per listed task, each with four cells in attrs order; rebuilt by retrieveData and
     * read by every model rebuild.
     */
    protected Object[][] data = null;
    protected String scriptPath = null;
    protected JButton editSchButton = null;
    protected JButton delSchButton = null;
    protected JButton viewSchButton = null;
    protected JButton startSchButton = null;
    protected JButton stopSchButton = null;
    protected JButton detailSchButton = null;
    protected JButton refreshSchButton = null;
    /**
     * Localized column headers. They are also passed to getTasksList and used as keys in
     * retrieveData to pick the getter for each column. Column 0 must stay the task name, because
     * actionPerformed and deletePressed read names from column 0.
     */
    protected String[] attrs = {vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME", vcdbaRes.rb),
        vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb), vcdbaRes.getLS("LB.TASK_MANAGER_NEXTRUNTIME", vcdbaRes.rb),
        vcdbaRes.getLS("LB.TASK_MANAGER_STATUS", vcdbaRes.rb)};
    protected JPanel mPane = new JPanel();
    /**
     * Handed to RMScheduleUtil and to getTaskPrefix, so only tasks carrying this application's
     * prefix are listed.
     */
    protected int app = 0;
    protected DefaultTableModel model = null;
    protected RMScheduleUtil util = null;

    /**
     * Stores the tree node, application and script path, then builds the UI. The node's user
     * object is cast to TPDtreeLeafNode, so any other user object type throws ClassCastException.
     */
    public taskManagerPage(DefaultMutableTreeNode node, int app, String taskPrefix, String scriptPath) {
        super(null, null);

        pnode = node;

        this.app = app;
        // Must be created before initComponents, because initComponents calls retrieveData, which
        // reads tasks through util.
        util = new RMScheduleUtil(app, null);

        this.scriptPath = scriptPath;


        DefaultMutableTreeNode databaseNode = null;
        DefaultMutableTreeNode instanceNode = null;
        DefaultMutableTreeNode serverNode = null;

        TPDtreeLeafNode nodeObject = (TPDtreeLeafNode) node.getUserObject();
        TPDtreeNode serverNodeObject = null;
        TPDtreeNode instanceNodeObject = null;
        TPDtreeLeafNode databaseNodeObject = null;
        boolean isCluster = false;

        initComponents();
        setCurrentPageID(PAGE_ID);
        setDescriptionTitle(vcdbaRes.getLS("LB.WZ_TASK_MANAGER_DESC_TITLE_PAGE1", vcdbaRes.rb));
        setDescription(vcdbaRes.getLS("LB.WZ_TASK_MANAGER_DESC_DESC_PAGE1", vcdbaRes.rb));
    }

    /**
     * Allocates a four-cell row per task. Then, for each column, it compares the header with each
     * localized label to decide which RMTaskDetails getter fills that cell. An empty task list
     * yields a zero-row array and an empty table. Always returns true.
     */
    public boolean retrieveData() {
        Vector vectorTasks = null;
        vectorTasks = util.getTasksList(attrs, util.getTaskPrefix(app));
        data = new Object[vectorTasks.size()][];
        for (int i = 0; i < vectorTasks.size(); i++) {
            data[i] = new Object[4];
        }
        for (int i = 0; i < vectorTasks.size(); i++) {
            RMTaskDetails taskDetails = (RMTaskDetails) vectorTasks.get(i);
            for (int k = 0; k < attrs.length; k++) {
                if (attrs[k].equals(vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME", vcdbaRes.rb))) {
                    String taskName = taskDetails.getTaskname();
                    // Drops one leading backslash for display, e.g. "\Nightly" shows as "Nightly";
                    // getTaskNameForWin2k8 adds it back before any schtasks call.
                    if (taskName.startsWith("\\")) {
                        taskName = taskName.substring(1, taskName.length());
                    }
                    data[i][k] = taskName;
                } else if (attrs[k].equals(vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb))) {
                    data[i][k] = taskDetails.getTasktorun();
                } else if (attrs[k].equals(vcdbaRes.getLS("LB.TASK_MANAGER_NEXTRUNTIME", vcdbaRes.rb))) {
                    data[i][k] = taskDetails.getNextruntime();
                } else if (attrs[k].equals(vcdbaRes.getLS("LB.TASK_MANAGER_STATUS", vcdbaRes.rb))) {
                    data[i][k] = taskDetails.getStatus();
                }
            }
        }
        return true;
    }

    // This method is called from within the constructor to
    // initialize the form.
    protected void initComponents() {
        JPanel schPanel = new JPanel();
        schPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_SCH_PATTERN", vcdbaRes.rb)), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        schPanel.setLayout(new BorderLayout());
        JPanel vPane = new JPanel();
        vPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagLayout gv = new GridBagLayout();
        GridBagConstraints gc1 = new GridBagConstraints();
        vPane.setLayout(gv);
        JPanel upper = new JPanel();
        upper.setLayout(new BorderLayout());
        upper.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // data must be filled before the model below is built from it.
        retrieveData();

        model = new DefaultTableModel(data, attrs) ;
        taskTable = new JTable(model) {
            //  Prevent user from editing table values
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        JScrollPane scrollPane = new JScrollPane(taskTable);
        taskTable.setFillsViewportHeight(true);
        scrollPane.setPreferredSize(new Dimension(300, 200));
        upper.add(taskTable.getTableHeader(), BorderLayout.PAGE_START);
        upper.add(scrollPane, BorderLayout.CENTER);

        // Set the selection mode to allow multiple selections
        taskTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Create a vendor panel;
        JPanel vendorPane = new JPanel();
        vendorPane.setLayout(new FlowLayout());
        editSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_EDIT", vcdbaRes.rb));
        detailSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_DETAIL", vcdbaRes.rb));
        delSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_DELETE", vcdbaRes.rb));
        viewSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_VIEWSCRIPT", vcdbaRes.rb));
        startSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_RUNNOW", vcdbaRes.rb));
        stopSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_STOP", vcdbaRes.rb));
        refreshSchButton = new JButton(vcdbaRes.getLS("BTN.TASK_MANAGER_REFRESH", vcdbaRes.rb));
        vendorPane.add(editSchButton);
        vendorPane.add(detailSchButton);
        vendorPane.add(delSchButton);
        vendorPane.add(viewSchButton);
        vendorPane.add(startSchButton);
        vendorPane.add(stopSchButton);
        vendorPane.add(refreshSchButton);
        editSchButton.addActionListener(this);
        delSchButton.addActionListener(this);
        viewSchButton.addActionListener(this);
        startSchButton.addActionListener(this);
        stopSchButton.addActionListener(this);
        detailSchButton.addActionListener(this);
        refreshSchButton.addActionListener(this);
        // Every button starts disabled; the selection listener below enables them once a row is
        // selected.
        editSchButton.setEnabled(false);
        delSchButton.setEnabled(false);
        viewSchButton.setEnabled(false);
        startSchButton.setEnabled(false);
        stopSchButton.setEnabled(false);
        detailSchButton.setEnabled(false);
        refreshSchButton.setEnabled(false);
        schPanel.setLayout(new BorderLayout());
        schPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        schPanel.add(upper, BorderLayout.NORTH);
// Add vendor panel
        schPanel.add(vendorPane, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        new JPanel(new FlowLayout());
        messageField = new JTextArea();
        Dimension dim = new Dimension(getSize().width - 10, 200);
        JScrollPane resultPane = new JScrollPane(messageField);
        resultPane.setPreferredSize(new Dimension(300, 70));
        schPanel.add(resultPane, BorderLayout.SOUTH);

        add(schPanel, BorderLayout.CENTER);
        ListSelectionModel listMod = taskTable.getSelectionModel();
        // One selected row enables every button. Several rows enable only delete, because the
        // other actions work on a single task name. No selection disables them all, including
        // refresh.
        listMod.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = taskTable.getSelectedRow();
                if (taskTable.getSelectedRows().length > 1) {
                    editSchButton.setEnabled(false);
                    delSchButton.setEnabled(true);
                    viewSchButton.setEnabled(false);
                    startSchButton.setEnabled(false);
                    stopSchButton.setEnabled(false);
                    detailSchButton.setEnabled(false);
                    refreshSchButton.setEnabled(false);
                } else if (taskTable.getSelectedRows().length == 1) {
                    editSchButton.setEnabled(true);
                    delSchButton.setEnabled(true);
                    viewSchButton.setEnabled(true);
                    startSchButton.setEnabled(true);
                    stopSchButton.setEnabled(true);
                    detailSchButton.setEnabled(true);
                    refreshSchButton.setEnabled(true);
                } else if (taskTable.getSelectedRows().length == 0) {
                    editSchButton.setEnabled(false);
                    delSchButton.setEnabled(false);
                    viewSchButton.setEnabled(false);
                    startSchButton.setEnabled(false);
                    stopSchButton.setEnabled(false);
                    detailSchButton.setEnabled(false);
                    refreshSchButton.setEnabled(false);
                }
            }
        });
        // Selecting the first row fires the listener above, so the buttons become usable whenever
        // at least one task is listed.
        if (taskTable.getRowCount() > 0) {
            listMod.setSelectionInterval(0,0);
        }
    }

    private void initParameters() {
    }

    private void repaintTable() {
        retrieveData();
    }

    /**
     * Lays out label/field pairs one per grid row: the label sits right-aligned without
     * stretching, and its field takes the rest of the row and stretches horizontally. textFields
     * must have at least as many entries as labels, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private void addLabelTextRows(JLabel[] labels,
            Component[] textFields,
            GridBagLayout gridbag,
            Container container) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;

        for (int i = 0; i < numLabels; i++) {
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);

            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            gridbag.setConstraints(textFields[i], c);
            container.add(textFields[i]);
        }
    }

    @Override
    public void wzFinish() {
        // Destroys the wizard with true; if a NumberFormatException escapes, it retries with
        // false.
        try {
            wzDestroy(true);
        } catch (NumberFormatException e) {
            wzDestroy(false);
        }
    }

    @Override
    public void wzCancel() {
    }

    @Override
    public void wzShow() {
        // Sets the wizard button flags each time the page is shown; the OK button gets a different
        // flag from the other five.
        setOkButtonFlag((short) 4);
        setSkipButtonFlag((short) 2);
        setPrevButtonFlag((short) 2);
        setNextButtonFlag((short) 2);
        setFinishButtonFlag((short) 2);
        setCancelButtonFlag((short) 2);
    }

    public void changedUpdate(DocumentEvent e) {
    }

    public void insertUpdate(javax.swing.event.DocumentEvent e) {
        // Any text inserted into or removed from a listened document triggers the same
        // toggle-button flag change.
        changeToggleButtonFlag((short) 6, (short) 1);
    }

    public void removeUpdate(javax.swing.event.DocumentEvent e) {
        changeToggleButtonFlag((short) 6, (short) 1);
    }

    public void itemStateChanged(ItemEvent evt) {
    }

    public String getUserDomainName() {
        String user = null;
        NTSystem ntSystem = new NTSystem();
        user = ntSystem.getDomain() + "\\" + ntSystem.getName();
        return user;
    }

    /**
     * The name comes from column 0 of the first selected row. JButton's action command defaults to
     * its label, so each branch matches a button by comparing against the same resource key used
     * to create it.
     */
    public void actionPerformed(ActionEvent e) {
        String tName = (String) taskTable.getValueAt(taskTable.getSelectedRow(), 0);
        if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_DELETE", vcdbaRes.rb))) {
            deletePressed(tName);
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_VIEWSCRIPT", vcdbaRes.rb))) {
            viewScriptPressed(tName);
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_RUNNOW", vcdbaRes.rb))) {
            runPressed(tName);
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_STOP", vcdbaRes.rb))) {
            stopPressed(tName);
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_EDIT", vcdbaRes.rb))) {
            editPressed(tName);
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_DETAIL", vcdbaRes.rb))) {
            detailPressed(tName);
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("BTN.TASK_MANAGER_REFRESH", vcdbaRes.rb))) {
            refreshPressed();
        }
    }

    /**
     * Ignores tName and acts on every selected row. Names are collected up front because replacing
     * the table model inside the loop resets the selection. For rows "A" and "B", the confirmation
     * shows "[A,B]".
     */
    public void deletePressed(String tName) {
        String[] tNames = new String[taskTable.getSelectedRows().length];
        StringBuffer deleteTask = new StringBuffer();
        for (int i = 0; i < taskTable.getSelectedRows().length; i++) {
            tNames[i] = (String) taskTable.getValueAt(taskTable.getSelectedRows()[i], 0);
        }
        if (taskTable.getSelectedRows().length > 0) {
            deleteTask.append("[");
            for (int i = 0; i < taskTable.getSelectedRows().length; i++) {
                deleteTask.append((String) taskTable.getValueAt(taskTable.getSelectedRows()[i], 0));
                if (taskTable.getSelectedRows().length - 1 != i) {
                    deleteTask.append(",");
                }
            }
            deleteTask.append("]");
        }

        int ret = JOptionPane.showConfirmDialog(null, vcdbaRes.getLS("MSG.TASK_MANGER_DELETE_TASK", vcdbaRes.rb) + deleteTask + " ?",
                vcdbaRes.getLS("TIT.TASK_MANGER_DELETE_TASK", vcdbaRes.rb),
                JOptionPane.OK_CANCEL_OPTION);
        // Anything other than OK (0), including Cancel or closing the dialog, aborts before any
        // task is touched.
        if (ret != 0) {
            return;
        }
        
        for (int x = 0; x < tNames.length; x++) {
            String taskName = getTaskNameForWin2k8(tNames[x]);
            // Reads the task's command path before deletion, because the value can no longer be
            // queried once the task is gone.
            String script = util.getTaskValue(taskName, vcdbaRes.getLS("LB.TASK_MANAGER_ARGS_TASKTORUN", vcdbaRes.rb));

            // /f skips the schtasks confirmation prompt; the quotes keep names with spaces intact.
            // Only an exit code of 0 leads to the script file deletion and table reload.
            if (util.executeCmd("schtasks /delete /f /tn \"" + taskName + "\"") == 0) {
                String message = util.getExecuteCmdError() + "\n" + util.getExecuteCmdOutput();
                messageField.append(message);
                File f = new File(script);
                f.delete();
                retrieveData();
                 DefaultTableModel dtm = new DefaultTableModel(data, attrs) ;
                 taskTable.setModel(dtm);
                 taskTable.updateUI();
            }
        }
    }

    /**
     * Asks util for the task's task-to-run value and opens it in notepad. A launch failure only
     * prints to standard output and leaves messageField unchanged.
     */
    public void viewScriptPressed(String tName) {
           
        String taskName = getTaskNameForWin2k8(tName);
        String commandText = util.getTaskValue(taskName, vcdbaRes.getLS("LB.TASK_MANAGER_ARGS_TASKTORUN", vcdbaRes.rb));
        try {
            Runtime.getRuntime().exec("notepad " + commandText);
        } catch (IOException ioe) {
            System.out.println("IOexecption:" + ioe.getMessage());
        }
    }

    /**
     * Appends the command's error and output text and reloads the table whatever the exit code, so
     * a failed run is still reported.
     */
    public void runPressed(String tName) {
        String taskName = getTaskNameForWin2k8(tName);
        String tasktoExecute = "schtasks /run /tn " + taskName;
        util.executeCmd("schtasks /run /tn " + taskName);
        String message = util.getExecuteCmdError() + "\n" + util.getExecuteCmdOutput();
        messageField.append(message);
        retrieveData();
         DefaultTableModel dtm = new DefaultTableModel(data, attrs) ;
         taskTable.setModel(dtm);
         taskTable.updateUI();
    }

    /**
     * Ends the running instance with schtasks /end, then reports output and reloads the same way
     * as runPressed.
     */
    public void stopPressed(String tName) {
        String taskName = getTaskNameForWin2k8(tName);
        util.executeCmd("schtasks /end /tn " + taskName);
        String message = util.getExecuteCmdError() + "\n" + util.getExecuteCmdOutput();
        messageField.append(message);
        retrieveData();
         DefaultTableModel dtm = new DefaultTableModel(data, attrs) ;
         taskTable.setModel(dtm);
         taskTable.updateUI();
    }

    /**
     * Shows a dialog with the task's current command and a password field. Index 0 is the Yes
     * option; No or closing the dialog does nothing.
     */
    public void editPressed(String tName) {
        Object[] theCheckBox = new Object[4];
        theCheckBox[0] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb));
        String taskName = getTaskNameForWin2k8(tName);
        String commandFile = util.getTaskValue(taskName, vcdbaRes.getLS("LB.TASK_MANAGER_ARGS_TASKTORUN", vcdbaRes.rb));

        // Strip surrounding quotes from the command
        if (commandFile.startsWith("\"")) {
            // Removes the first and last characters, assuming the closing quote matches, e.g.
            // "\"C:\jobs\a.bat\"" becomes C:\jobs\a.bat.
            commandFile = commandFile.substring(1, commandFile.length() - 1);
        }
        JTextField script = new JTextField(commandFile);
        theCheckBox[1] = script;
        theCheckBox[2] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_PASSWORD", vcdbaRes.rb));
        JPasswordField pass = new JPasswordField();
        theCheckBox[3] = pass;
        String[] options = {vcdbaRes.getLS("LB.TASK_MANAGER_YES", vcdbaRes.rb), vcdbaRes.getLS("LB.TASK_MANAGER_NO", vcdbaRes.rb)};
        int ret = JOptionPane.showOptionDialog(null, theCheckBox, 
            vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN_EDIT", vcdbaRes.rb), 
            JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, 
            null, options, options[0]);
        if (ret == 0) {
            // The comparison ignores case, so changing only the letter case of the path counts as
            // no change and issues no command.
            if (commandFile.equalsIgnoreCase(script.getText())) {
                messageField.append("\n");
                messageField.append(vcdbaRes.getLS("MSG.TASK_MANGER_NO_CHANGE", vcdbaRes.rb));
                messageField.append("\n");
                return;
            }

            String taskCmd = script.getText();
            // Wraps the new path in escaped quotes so schtasks receives it as one /tr value.
            taskCmd = getScript(taskCmd);
            String tasktoExecute = "schtasks /change /tn " + taskName + " /tr " + taskCmd + " /ru " + getUserDomainName();
            // The logged line ends at /ru; the password appears only in the command that is
            // actually executed.
            vcdbaLog.getInstance().logMsg(0, "taskManagerPage", "tasktoExecute:" + tasktoExecute);

            // Success and failure are handled alike: both append the command output and reload the
            // table.
            if (util.executeCmd("schtasks /change /tn " + taskName + " /tr " + taskCmd + " /ru " + getUserDomainName() + " /rp " + new String(pass.getPassword())) == 0) {
                String message = util.getExecuteCmdError() + "\n" + util.getExecuteCmdOutput();
                messageField.append(message);
                retrieveData();
                 DefaultTableModel dtm = new DefaultTableModel(data, attrs) ;
                 taskTable.setModel(dtm);
                 taskTable.updateUI();
            } else {

                String message = util.getExecuteCmdError() + "\n" + util.getExecuteCmdOutput();
                messageField.append(message);
                retrieveData();
                 DefaultTableModel dtm = new DefaultTableModel(data, attrs) ;
                 taskTable.setModel(dtm);
                 taskTable.updateUI();
            }
        }
    }

    /**
     * Shows util.getTaskDetail output in a read-only text area inside a single-button dialog; the
     * table and task are left unchanged.
     */
    public void detailPressed(String tName) {
        Object[] theCheckBox = new Object[2];
        theCheckBox[0] = new JLabel(vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL", vcdbaRes.rb));
        String taskName = getTaskNameForWin2k8(tName);
        JTextArea script = new JTextArea(util.getTaskDetail(taskName));
        script.setEditable(false);
        theCheckBox[1] = script;
        String[] options = {vcdbaRes.getLS("LB.TASK_MANAGER_OK", vcdbaRes.rb)};
        JOptionPane.showOptionDialog(null, theCheckBox, vcdbaRes.getLS("LB.TASK_MANAGER_TASK_DETAIL", vcdbaRes.rb), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

    }

    /**
     * Reloads task data and swaps in a new model, so any rows changed outside this page appear.
     */
    public void refreshPressed() {
        retrieveData();
        DefaultTableModel dtm = new DefaultTableModel(data, attrs) ;
         taskTable.setModel(dtm);
         taskTable.updateUI();
    }

    @Override
    public String wzPrevious() {
        return "Page 1";
    }

    /**
     * Cuts s just after the last ".bat" and wraps it as "\"…\"". For example, "C:\jobs\run.bat -x"
     * becomes "\"C:\jobs\run.bat\"", dropping the arguments. With no ".bat", the whole string is
     * kept. With ".bat" at index 0, the cut is empty and the result is "\"\"".
     */
    public String getScript(String s) {
        String script = null;
        int ind = s.lastIndexOf(".bat");
        if (ind > 0) {
            ind += 4;
        } else if (ind < 0) {
            ind = s.length();
        }

        script = "\"\\\"" + s.substring(0, ind) + "\\\"\"";

        return script;
    }

    // Newer Windows versions expect the task name with a leading backslash
    private String getTaskNameForWin2k8(String tName) {
        String taskName = tName;
        if (Settings.isWin2k8Above()) {
            StringBuffer str = new StringBuffer();
            str.append("\\").append(taskName);
            taskName = str.toString();
        }
        return taskName;
    }
}
