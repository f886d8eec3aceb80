/*
 * Builds a wizard page that collects a scheduled task's name, script file name, command text,
 * description and account password, plus a start time and one of five repeat patterns (once,
 * hourly, daily, weekly, monthly) shown as cards in a CardLayout. The page is its own item,
 * document and action listener, and its handlers rerun validateUpperPanel for the password pair
 * and validateLowerPanel for the selected pattern, then set the wizard's toggle-button flags from
 * the result. The edit constructor first builds every control exactly as the create constructor
 * does, then loads an existing ScheduleTask and its trigger into them. wzFinish checks task and
 * script name clashes and hands the outcome to wzDestroy, while the public getters let other code
 * read the chosen values.
 */
package com.zennoro.vcdba.console.Dialogs.schedulerWizardPage;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JDateChooser;
import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.TaskScheduler.SchedulerConstants;
import com.zennoro.vcdba.console.TaskScheduler.Trigger;
import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The page registers itself as the ItemListener of the enable checkbox, the DocumentListener of
 * the password and numeric fields, and the ActionListener of the pattern radios, day and month
 * checkboxes and the hourly combo, so all those controls share the handlers below.
 */
public class scheduleTaskPage extends wzPageAdapter implements
		ItemListener,DocumentListener,ActionListener
{
	/**
	 * Page identifier registered through setCurrentPageID; wzPrevious also returns this same "Page
	 * 1" text when it has no size rule for the previous page.
	 */
	public static String PAGE_ID="Page 1";
	private static final long serialVersionUID = 1L;
	/**
	 * Built in the constructor from currentApp and the destination path; wzFinish uses it to turn
	 * the script name typed by the user into the full script file path whose existence counts as a
	 * name clash.
	 */
	private RMScheduleUtil scheduleUtil = null;
	/**
	 * Compared with SchedulerConstants.RME and RMS to pick the task-name prefix and the wizard
	 * sizes in wzPrevious; it also selects which application's tasks are searched when proposing a
	 * new name.
	 */
	private final int currentApp;
	private JPanel schPanel=null, schPatternPane=null, schPattPanel=null;
	private JCheckBox enableSchedule=null;
	private static String userName = null;
	private JLabel taskLabel= null, scriptNameLabel= null,
			scriptLabel= null, descLabel= null,usernameLabel=null,passwdLabel=null,passwdConfirmLabel=null;
	private JTextField taskField= null, scriptNameField= null;
	private JTextArea scriptField =null;
	private JScrollPane scriptScrollPane=null;
	private JTextArea descField= null;
	private JScrollPane scrollPane = null;
	private JTextField usernameField= null;
	private JPasswordField passwdField = null;
	private JPasswordField passwdConfirmField=null;
	private JLabel passwdMsg=null,startTimeLabel=null;
	//Start time combobox
	private JComboBox startTimeCombo=null;
	//radio buttons
	private JRadioButton onceRadio=null, hourlyRadio=null,
			dailyRadio=null, weeklyRadio=null, monthlyRadio=null;
	//Calendar handling
	private JCalendar onceCalendar = null;
	//hourly combo
	private JComboBox hourly_hourCombo = null;
	/**
	 * Number of days an hourly schedule lasts; it starts at "1", must parse to 1 through 3650, and
	 * validateHourly enables it only while the duration radio is selected.
	 */
	private TPDNumberField durationDaysText =null;
	private JRadioButton hourlyDurationRadio=null, hourlyIndefiniteRadio=null;
	//daily controls
	private JRadioButton dailyEveryRadio=null, dailyEveryWeekdayRadio=null;
	private TPDNumberField dailyEveryText=null;
	private JDateChooser dailyDateChooser=null;
	private JLabel startDateLabel= null;
	//weekly check boxes
	private TPDNumberField weeklyText = null;
	private JCheckBox monCheck = null, sunCheck = null, tueCheck = null,
			wedCheck = null, thrCheck = null,friCheck=null,satCheck=null;

	//monthly panel
	private JPanel monthly_dayPanel = null, monthly_dowPanel = null;
	// monthly day
	private JRadioButton monthly_dayRadio = null;
	private JComboBox monthly_freqCombo = null, monthly_weekCombo = null;
	// monthly dow
	private JRadioButton monthly_theRadio = null;
	private JTextField monthly_dayText= null, monthly_monthText = null ;
	//checkboxes
	private JCheckBox monthlyJanCheck = null, monthlyFebCheck = null, monthlyMarCheck = null, monthlyAprCheck = null,
			monthlyMayCheck = null, monthlyJunCheck = null,monthlyJulCheck = null,monthlyAugCheck=null,
			monthlySepCheck = null, monthlyOctCheck = null, monthlyNovCheck = null,monthlyDecCheck = null;
	/**
	 * Owning wizard, read in wzShow for the command text that a new task will run.
	 */
	private vcdbaWizard wizard =null;
	/**
	 * Set only by the edit constructor, after buildComponents has already run, so code reached
	 * while building sees false; afterwards it switches the page between create and edit
	 * behaviour.
	 */
	private boolean isEditOperation = false;
	/**
	 * Task being edited; null on the create path and read only by code that runs in edit mode.
	 */
	private ScheduleTask task = null;
	/**
	 * Validation results kept between calls: the daily date chooser listener and validateDaily
	 * write isDailyDateValid, validateStartTime writes isSelectedStartTimeValid, and
	 * validateLowerPanel stores its last result in isLowerPanelDataValid, which validateStartTime
	 * reads to decide whether it may mark the page valid.
	 */
	private boolean isDailyDateValid = false, isSelectedStartTimeValid = true,
			isLowerPanelDataValid = false;
	/**
	 * Text component inside the editable start-time combo; it carries the red or black colouring
	 * of the typed time and the document listener that revalidates it.
	 */
	private JComponent editorJComp = null;
	/**
	 * Builds every control before setting the page id and the descriptive title and text, so the
	 * getters and listeners all have their components once construction returns.
	 */
	public scheduleTaskPage(DefaultMutableTreeNode paramTreeNode,int currentApp,String destinationPath,vcdbaWizard wizard)
	{
		super(null,null);
		this.currentApp = currentApp;
		scheduleUtil = new RMScheduleUtil(currentApp,destinationPath);
		this.wizard = wizard;
		buildComponents();
		setCurrentPageID(PAGE_ID);
		// Set the page description
		this.setDescriptionTitle(vcdbaRes.getLS("LB.WZ_BKUP_DESC_TITLE_PAGE1",vcdbaRes.rb));
		this.setDescription(vcdbaRes.getLS("LB.WZ_BKUP_DESC_DESC_PAGE1",vcdbaRes.rb));
	}
	/**
	 * Edit operations
	 */
	public scheduleTaskPage(DefaultMutableTreeNode paramTreeNode,int currentApp,String destinationPath,vcdbaWizard wizard,
			boolean isEditOperation, ScheduleTask task)
	{
		// Delegating first means all controls exist and a generated task name has been filled in
		// before the edit fields are set; setComponentsState then overwrites that name with the
		// edited task's name and loads its trigger.
		this(paramTreeNode,currentApp,destinationPath,wizard);
		this.isEditOperation = isEditOperation;
		this.task = task;
		setComponentsState();
	}

	/**
	 * Nests the text-field grid above the schedule pattern pane inside schPanel and puts the
	 * enable checkbox above schPanel, so recursive enabling of schPanel never touches the checkbox
	 * itself.
	 */
	private void buildComponents()
	{
		schPanel = new JPanel();
		enableSchedule = new JCheckBox(vcdbaRes.getLS("LB.WZ_SCH_TASK_ENABLE_CHECK",vcdbaRes.rb));
		// Toggling this checkbox, by the user or by setSelected in setComponentsState, calls
		// itemStateChanged, which enables or disables the rest of the page and revalidates it.
		enableSchedule.addItemListener(this);
		JPanel schTextPane = buildTextFields();
		schTextPane.setBorder(BorderFactory.createEmptyBorder(10,0, 10, 0));
		JPanel schSchedulePane = buildSchedulePane();
		schPanel.setLayout(new BorderLayout());
		schPanel.add(schTextPane, BorderLayout.NORTH);
		schPanel.add(schSchedulePane, BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(10,10, 10, 10));
		schPanel.setBorder(BorderFactory.createEmptyBorder(5,10, 5, 10));
		JPanel schEnablePane = new JPanel(new BorderLayout());
		schEnablePane.add(enableSchedule, BorderLayout.NORTH);
		schPanel.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		schEnablePane.add(schPanel, BorderLayout.CENTER);
		this.add(schEnablePane, BorderLayout.CENTER);
	}

	private JPanel buildTextFields()
	{
		taskLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_TASK_NAME", vcdbaRes.rb)+"   ");
		// The proposed name is the prefix plus the first unused number, see getNextTaskName; the
		// same text seeds the script name field so a new task and its script start with matching
		// names.
		String taskName = getNextTaskName();
		taskField= new JTextField(taskName);
		scriptNameLabel= new JLabel(vcdbaRes.getLS("LB.WZ_SCH_SCRIPT_NAME", vcdbaRes.rb)+" ");
		scriptNameField = new JTextField(taskName);
		scriptLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_COMMAND", vcdbaRes.rb)+"   ");
		scriptField= new JTextArea(1,10);
		scriptScrollPane = new JScrollPane(scriptField, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		descLabel= new JLabel(vcdbaRes.getLS("LB.WZ_SCH_DESCRIPTION", vcdbaRes.rb)+" ");
		descField= new JTextArea(2,10);
		scrollPane = new JScrollPane(descField, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		usernameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_USERNAME", vcdbaRes.rb)+"   ");
		// The account is shown read-only from RMScheduleUtil.getUserDomainName, so only the
		// password pair is typed. Its background colour is later reused to grey out the
		// description and command areas.
		usernameField = new JTextField(RMScheduleUtil.getUserDomainName());
		usernameField.setEditable(false);
		passwdMsg = new JLabel(vcdbaRes.getLS("MSG.WZ_SCH_PASSWORD_NOT_MATCHED", vcdbaRes.rb));
		passwdMsg.setForeground(Color.red);
		passwdMsg.setVisible(false);
		passwdLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_PASSWORD", vcdbaRes.rb)+"   ");
		passwdField = new JPasswordField();
		// Each keystroke in either password field reaches changedUpdate, which reruns
		// validateUpperPanel and so shows or hides the mismatch message.
		passwdField.getDocument().addDocumentListener(this);
		passwdConfirmLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_PASSWORD_CONFIRM", vcdbaRes.rb)+"   ");
		passwdConfirmField=new JPasswordField();
		passwdConfirmField.getDocument().addDocumentListener(this);
		// The two arrays are paired by index and have equal length; the blank label gives the
		// mismatch message its own row under the confirm field.
		JLabel[] labels = {taskLabel,scriptNameLabel,scriptLabel,descLabel,usernameLabel,passwdLabel,passwdConfirmLabel,new JLabel()};
		JComponent[] comps = {taskField,scriptNameField,scriptScrollPane,scrollPane,usernameField,passwdField,passwdConfirmField,passwdMsg};
		JPanel temppane = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		temppane.setLayout(gridbag);
		addLabelTextRows(labels, comps,gridbag,temppane);
		return temppane;
	}

	private JPanel buildSchedulePane()
	{
		schPatternPane = buildSchedulePatternPane();
		schPatternPane.setBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_SCH_PATTERN", vcdbaRes.rb)));
		JPanel schtMMBpane = new JPanel(new BorderLayout());
		schtMMBpane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		schtMMBpane.add(schPatternPane, BorderLayout.NORTH);
		return schtMMBpane;
	}

	private JPanel buildSchedulePatternPane()
	{
		JPanel schPattPane = new JPanel();
		JPanel schtMBpane = new JPanel();
		schtMBpane.setLayout(new BorderLayout());
		JPanel starttimePanel = new JPanel(new FlowLayout());
		startTimeLabel=new JLabel(vcdbaRes.getLS("LB.WZ_SCH_START_TIME", vcdbaRes.rb));
		startTimeCombo = new JComboBox();
		// Editable so users can type any time; the list adds one entry per hour, a two-digit hour
		// followed by a resource text.
		startTimeCombo.setEditable(true);
		String minuteText = vcdbaRes.getLS("LB.WZ_SCH_START_TIME_MIN", vcdbaRes.rb);
		// Hours below 10 get a leading zero, so the 24 entries run from 00 to 23 before the minute
		// text.
		for (int hour = 0; hour <= 9; hour++)
		{
			startTimeCombo.addItem("0" + hour + minuteText);
		}
		for (int hour = 10; hour < 24; hour++)
		{
			startTimeCombo.addItem(hour + minuteText);
		}
		starttimePanel.add(startTimeLabel);
		starttimePanel.add(startTimeCombo);
		// Set default start time in hh:mm
		int startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int startMin = Calendar.getInstance().get(Calendar.MINUTE);
		// Preselects the current time, zero padded: at 9:05 the text becomes "09:05". The editable
		// combo takes this text whether or not it equals a listed entry.
		startTimeCombo.setSelectedItem((startHour <= 9 ? "0" + startHour : String.valueOf(startHour)) + ":"
				+ (startMin <= 9 ? "0" + startMin : String.valueOf(startMin)));
		// Validate the start time typed into the combobox editor.
		ComboBoxEditor editor = startTimeCombo.getEditor();
		// The editor's document is watched so each typed change reruns validateStartTime; the cast
		// relies on the editor being a text component, as the default Swing combo editor is.
		if (editor != null)
		{
			Component editorComp = editor.getEditorComponent();
			if (editorComp instanceof JComponent)
			{
				editorJComp = (JComponent) editorComp;
			}
		}
		if (editorJComp != null)
		{
			((JTextComponent) editorJComp).getDocument().addDocumentListener(
					new DocumentListener()
					{
						public void insertUpdate(DocumentEvent e)
						{
							validateStartTime();
						}

						public void removeUpdate(DocumentEvent e)
						{
							validateStartTime();
						}

						public void changedUpdate(DocumentEvent e)
						{
							validateStartTime();
						}
					});
		}
		schtMBpane.add(starttimePanel, BorderLayout.NORTH);
		JSeparator schToggleSep = new JSeparator(SwingConstants.HORIZONTAL);
		schtMBpane.add(schToggleSep, BorderLayout.SOUTH);
		onceRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_ONCE", vcdbaRes.rb));
		onceRadio.addActionListener(this);
		hourlyRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_HOURLY", vcdbaRes.rb));
		hourlyRadio.addActionListener(this);
		dailyRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_DAILY", vcdbaRes.rb));
		dailyRadio.addActionListener(this);
		weeklyRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY", vcdbaRes.rb));
		weeklyRadio.addActionListener(this);
		monthlyRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY", vcdbaRes.rb));
		monthlyRadio.addActionListener(this);
		// One group keeps exactly one pattern selected; Once is the default, matching the first
		// card added to the CardLayout, which is the card shown first.
		ButtonGroup schGroup = new ButtonGroup();
		schGroup.add(onceRadio);
		onceRadio.setSelected(true);
		schGroup.add(hourlyRadio);
		schGroup.add(dailyRadio);
		schGroup.add(weeklyRadio);
		schGroup.add(monthlyRadio);
		schPattPane.setLayout(new BorderLayout());
		schPattPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Five rows, one per pattern radio, placed left of a vertical separator and the card
		// panel.
		JPanel schButtonPanel = new JPanel(new GridLayout(5, 1));
		schButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		schButtonPanel.add(onceRadio);
		schButtonPanel.add(hourlyRadio);
		schButtonPanel.add(dailyRadio);
		schButtonPanel.add(weeklyRadio);
		schButtonPanel.add(monthlyRadio);
		JPanel schtPane = new JPanel();
		GridBagLayout temp = new GridBagLayout();
		schtPane.setLayout(temp);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets=new Insets(0, 0, 0, 10);
		temp.setConstraints(schButtonPanel, constraints);
		schtPane.add(schButtonPanel);
		constraints.insets=new Insets(0, 0, 0, 0);
		//Spacing between the components
		constraints.weightx = constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.VERTICAL;
		JSeparator toggle = new JSeparator(SwingConstants.VERTICAL);
		temp.setConstraints(toggle, constraints);
		schtPane.add(toggle);
		schPattPanel = new JPanel();
		schPattPanel.setLayout(new CardLayout());
		// Cards are named by the same resource labels as the pattern radios, which is how
		// actionPerformed maps a radio's action command to its card.
		addSchedulePanels(schPattPanel);
		constraints.insets=new Insets(0, 0, 0,0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		temp.setConstraints(schPattPanel, constraints);
		schtPane.add(schPattPanel);
		schPattPane.add(schtMBpane, BorderLayout.NORTH);
		schPattPane.add(schtPane, BorderLayout.CENTER);
		return schPattPane;
	}

	/**
	 * Adds the five pattern panels in the order once, hourly, daily, weekly, monthly; the
	 * setComponentsIn methods show cards by these same names when loading a task.
	 */
	private void addSchedulePanels(JPanel schPattPanel)
	{
		JPanel oncePane = buildOncePanel();
		schPattPanel.add(oncePane, vcdbaRes.getLS("LB.WZ_SCH_ONCE",		vcdbaRes.rb));
		JPanel hourPane = buildHourlyPanel();
		schPattPanel.add(hourPane, vcdbaRes.getLS("LB.WZ_SCH_HOURLY",	vcdbaRes.rb));
		JPanel dailyPane = buildDailyPanel();
		schPattPanel.add(dailyPane,	vcdbaRes.getLS("LB.WZ_SCH_DAILY",vcdbaRes.rb));
		JPanel weekPane = buildWeeklyPanel();
		schPattPanel.add(weekPane, vcdbaRes.getLS("LB.WZ_SCH_WEEKLY",vcdbaRes.rb));
		JPanel monPane = buildMonthlyPanel();
		schPattPanel.add(monPane, vcdbaRes.getLS("LB.WZ_SCH_MONTHLY",vcdbaRes.rb));
	}
	// Lays out each label with its component in one row
	private static void addLabelTextRows(JLabel[] labels, Component[] paneltextFields,GridBagLayout gridbag, Container container)
	{
		// Puts each label in a right-anchored column (RELATIVE width, no fill) and its component
		// in the remaining width with horizontal fill and weightx 1, giving one label-field row
		// per index. Both arrays are read with the same index, so the component array must be at
		// least as long as the label array.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;
		for (int i = 0; i < numLabels; i++)
		{
			c.gridwidth = GridBagConstraints.RELATIVE;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			gridbag.setConstraints(paneltextFields[i], c);
			container.add(paneltextFields[i]);
		}
	}

	/**
	 * The calendar starts at today, uses US locale and cannot select dates before the moment the
	 * page is built; validateOnce only checks that a date is set.
	 */
	public JPanel buildOncePanel()
	{
		FlowLayout oneTimeFlow = new FlowLayout();
		oneTimeFlow.setAlignment(FlowLayout.LEADING);
		JPanel oncePanel = new JPanel(oneTimeFlow);
		onceCalendar = new JCalendar(new Date());
		onceCalendar.setLocale(Locale.US);
		onceCalendar.setMinSelectableDate(new Date());
		oncePanel.add(onceCalendar);
		oncePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		return oncePanel;
	}

	public JPanel buildHourlyPanel()
	{
		FlowLayout hourFlow = new FlowLayout();
		hourFlow.setAlignment(FlowLayout.LEADING);
		JPanel hourPanel = new JPanel(hourFlow);
		hourPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		hourPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_HOUR_EVERY", vcdbaRes.rb)));
		// Offers intervals that divide a day evenly: 1, 2, 3, 4, 6, 8 and 12 hours.
		// setComponentsInHourly selects an item by the stored minute interval divided by 60.
		hourly_hourCombo= new JComboBox();
		hourly_hourCombo.addItem(1);
		hourly_hourCombo.addItem(2);
		hourly_hourCombo.addItem(3);
		hourly_hourCombo.addItem(4);
		hourly_hourCombo.addItem(6);
		hourly_hourCombo.addItem(8);
		hourly_hourCombo.addItem(12);
		hourly_hourCombo.addActionListener(this);
		hourPanel.add(hourly_hourCombo);
		hourPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_HOUR_HOURS", vcdbaRes.rb)));
		// Hourly radio buttons
		JPanel radioPane1 = new JPanel(hourFlow);
		hourlyDurationRadio= new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_HOUR_DURATION", vcdbaRes.rb));
		// actionPerformed hands this command to CardLayout.show, which leaves the current card in
		// place when no card carries that name, and then reruns validation.
		hourlyDurationRadio.setActionCommand(vcdbaRes.getLS("LB.WZ_SCH_HOUR_DURATION", vcdbaRes.rb));
		hourlyDurationRadio.addActionListener(this);
		radioPane1.add(hourlyDurationRadio);
		// Defaults to one day so the hourly pattern passes as soon as it is chosen, provided the
		// hour item and start time are valid.
		durationDaysText= new TPDNumberField(2);
		durationDaysText.setText("1");
		durationDaysText.getDocument().addDocumentListener(this);
		radioPane1.add(durationDaysText);
		radioPane1.add(new JLabel("day(s)"));
		JPanel radioPane = new JPanel(hourFlow);
		hourlyIndefiniteRadio= new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_HOUR_INDEFINITE", vcdbaRes.rb));
		hourlyIndefiniteRadio.setActionCommand(vcdbaRes.getLS("LB.WZ_SCH_HOUR_INDEFINITE", vcdbaRes.rb));
		hourlyIndefiniteRadio.addActionListener(this);
		radioPane.add(hourlyIndefiniteRadio);
		// Hourly duration radio
		ButtonGroup hrGroup = new ButtonGroup();
		hrGroup.add(hourlyDurationRadio);
		hrGroup.add(hourlyIndefiniteRadio);
		hourlyDurationRadio.setSelected(true);
		JPanel weekPanel = new JPanel(new BorderLayout());
		weekPanel.add(hourPanel, BorderLayout.NORTH);
		weekPanel.add(radioPane1, BorderLayout.CENTER);
		weekPanel.add(radioPane, BorderLayout.SOUTH);
		JPanel temppanel = new JPanel(hourFlow);
		temppanel.add(weekPanel);
		temppanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return temppanel;
	}

	public JPanel buildDailyPanel()
	{
		FlowLayout dayFlow = new FlowLayout();
		dayFlow.setAlignment(FlowLayout.LEADING);
		JPanel dayPanel = new JPanel(dayFlow);
		dailyEveryRadio= new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_HOUR_EVERY",vcdbaRes.rb));
		dailyEveryRadio.setActionCommand(vcdbaRes.getLS("LB.WZ_SCH_HOUR_EVERY",vcdbaRes.rb));
		dailyEveryRadio.addActionListener(this);
		dayPanel.add(dailyEveryRadio);
		dailyEveryText= new TPDNumberField(2);
		dailyEveryText.getDocument().addDocumentListener(this);
		dayPanel.add(dailyEveryText);
		dayPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_DAILY_DAYS", vcdbaRes.rb)));
		JPanel dayPanel1 = new JPanel(dayFlow);
		dailyEveryWeekdayRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_DAILY_WEEKDAY", vcdbaRes.rb));
		dailyEveryWeekdayRadio.setActionCommand(vcdbaRes.getLS(
				"LB.WZ_SCH_DAILY_WEEKDAY", vcdbaRes.rb));
		dailyEveryWeekdayRadio.addActionListener(this);
		dayPanel1.add(dailyEveryWeekdayRadio);
		//day radio
		ButtonGroup dGroup = new ButtonGroup();
		dGroup.add(dailyEveryRadio);
		dGroup.add(dailyEveryWeekdayRadio);
		dailyEveryRadio.setSelected(true);
		JPanel dayPanel2 = new JPanel(dayFlow);
		startDateLabel= new JLabel(vcdbaRes.getLS(
						"LB.WZ_SCH_DAILY_START_DATE", vcdbaRes.rb));
		dayPanel2.add(startDateLabel);
		dailyDateChooser = new JDateChooser();
		dailyDateChooser.setLocale(Locale.US);
		// The text editor is disabled so the date can only come from the calendar popup, and the
		// chooser itself starts disabled; the minimum date is the moment the page is built.
		dailyDateChooser.getDateEditor().setEnabled(false);
		dailyDateChooser.setDateFormatString(" MMM dd, yyyy");
		dailyDateChooser.setDate(new Date());
		dailyDateChooser.setEnabled(false);
		dailyDateChooser.setMinSelectableDate(new Date());
		dayPanel2.add(dailyDateChooser);
		// Watches the editor's foreground colour: red marks the date invalid and sets the failing
		// flag pair (4, 5) at once, while any other colour marks it valid and reruns
		// validateDaily, which sets the flags itself.
		dailyDateChooser.getDateEditor().addPropertyChangeListener(
				new PropertyChangeListener()
				{
					public void propertyChange(PropertyChangeEvent e)
					{
						if ("foreground".equals(e.getPropertyName()))
						{
							if (e.getNewValue().equals(Color.RED))
							{
								isDailyDateValid = false;
								changeToggleButtonFlag((short) 4, (short) 5);
							}
							else
							{
								isDailyDateValid = true;
								validateDaily();
							}
						}
					}
				});
		JPanel dayPanelt = new JPanel(new GridLayout(3, 1, 0, 0));
		dayPanelt.add(dayPanel);
		dayPanelt.add(dayPanel1);
		dayPanelt.add(dayPanel2);
		JPanel temppanel = new JPanel(dayFlow);
		temppanel.add(dayPanelt);
		temppanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return temppanel;
	}

	public JPanel buildWeeklyPanel()
	{
		FlowLayout recurFlow = new FlowLayout();
		recurFlow.setAlignment(FlowLayout.LEADING);
		JPanel recurPanel = new JPanel(recurFlow);
		recurPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY_RECUR_EVERY", vcdbaRes.rb)));
		weeklyText = new TPDNumberField(2);
		weeklyText.getDocument().addDocumentListener(this);
		recurPanel.add(weeklyText);
		recurPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY_RECUR_WEEK", vcdbaRes.rb)));
		//Day of week panel
		JPanel dow = new JPanel(new GridLayout(2, 4));
		// Two rows of four cells hold the seven day checkboxes, Sunday first, leaving one cell
		// empty.
		dow.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		sunCheck = new JCheckBox(vcdbaRes.getLS("LB.SUNDAY", vcdbaRes.rb));
		monCheck = new JCheckBox(vcdbaRes.getLS("LB.MONDAY", vcdbaRes.rb));
		tueCheck = new JCheckBox(vcdbaRes.getLS("LB.TUESDAY", vcdbaRes.rb));
		wedCheck = new JCheckBox(vcdbaRes.getLS("LB.WEDNESDAY", vcdbaRes.rb));
		thrCheck = new JCheckBox(vcdbaRes.getLS("LB.THURSDAY", vcdbaRes.rb));
		friCheck = new JCheckBox(vcdbaRes.getLS("LB.FRIDAY", vcdbaRes.rb));
		satCheck = new JCheckBox(vcdbaRes.getLS("LB.SATURDAY", vcdbaRes.rb));
		sunCheck.addActionListener(this);
		monCheck.addActionListener(this);
		tueCheck.addActionListener(this);
		wedCheck.addActionListener(this);
		thrCheck.addActionListener(this);
		friCheck.addActionListener(this);
		satCheck.addActionListener(this);
		dow.add(sunCheck);
		dow.add(monCheck);
		dow.add(tueCheck);
		dow.add(wedCheck);
		dow.add(thrCheck);
		dow.add(friCheck);
		dow.add(satCheck);
		JPanel dowPanel = new JPanel(new BorderLayout());
		dowPanel.add(dow, BorderLayout.NORTH);
		JPanel weekPanel = new JPanel(new BorderLayout());
		weekPanel.add(recurPanel, BorderLayout.NORTH);
		weekPanel.add(dowPanel, BorderLayout.CENTER);
		JPanel temppanel = new JPanel(recurFlow);
		temppanel.add(weekPanel);
		temppanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return temppanel;
	}

	public JPanel buildMonthlyPanel()
	{
		FlowLayout monFlow = new FlowLayout();
		monFlow.setAlignment(FlowLayout.LEADING);
		JPanel monPanel = new JPanel(new BorderLayout());
		monthly_dayRadio= new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_DAY_SCHEDULE", vcdbaRes.rb));
		monPanel.add(monthly_dayRadio, BorderLayout.NORTH);
		monthly_dayRadio.addActionListener(this);
		//Panel for Date
		monthly_dayPanel = new JPanel(monFlow);
		JLabel dayLab1 = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_DAY", vcdbaRes.rb));
		monthly_dayPanel.add(dayLab1);
		// Day of the month (1 to 31) and the month interval next to it (1 to 12), both checked in
		// validateMonthly.
		monthly_dayText= new TPDNumberField(3);
		monthly_dayText.getDocument().addDocumentListener(this);
		monthly_dayPanel.add(monthly_dayText);
		monthly_dayPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_EVERY", vcdbaRes.rb)));
		monthly_monthText= new TPDNumberField(2);
		monthly_monthText.getDocument().addDocumentListener(this);
		monthly_dayPanel.add(monthly_monthText);
		monthly_dayPanel.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_MONTHS", vcdbaRes.rb)));
		monthly_dayPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		monPanel.add(monthly_dayPanel, BorderLayout.CENTER);
		JPanel monDow = new JPanel(new BorderLayout());
		monthly_theRadio= new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_DOW_SCHEDULE", vcdbaRes.rb));
		monthly_theRadio.addActionListener(this);
		monDow.add(monthly_theRadio, BorderLayout.NORTH);
		JPanel Day1 = new JPanel(monFlow);
		Day1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_THE", vcdbaRes.rb)));
		// month , Day radio
		ButtonGroup months = new ButtonGroup();
		months.add(monthly_dayRadio);
		months.add(monthly_theRadio);
		monthly_dayRadio.setSelected(true);
		// Item index is the week of the month minus one; setComponentsInMonthlyDOW selects index
		// getWeekOfMonth() - 1, so a stored 1 picks the first entry.
		monthly_freqCombo= new JComboBox();
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_FIRST", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_SECOND", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_THIRD", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_FOURTH", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_FIFTH", vcdbaRes.rb));
		Day1.add(monthly_freqCombo);
		// Days are listed Sunday first, so the index equals a Calendar day constant minus one:
		// Calendar.SUNDAY (1) is index 0 and Calendar.SATURDAY (7) is index 6.
		monthly_weekCombo= new JComboBox();
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.SUNDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.MONDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.TUESDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.WEDNESDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.THURSDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.FRIDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.SATURDAY", vcdbaRes.rb));
		Day1.add(monthly_weekCombo);
		Day1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_SELECTED", vcdbaRes.rb)));
		//checkboxes
		JPanel menu = new JPanel(new GridLayout(2, 6));
		// Twelve month checkboxes in two rows of six; in the weekday-of-month mode at least one
		// must be ticked for validateMonthly to pass.
		menu.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		monthlyJanCheck = new JCheckBox(vcdbaRes.getLS("LB.JAN", vcdbaRes.rb));
		monthlyFebCheck = new JCheckBox(vcdbaRes.getLS("LB.FEB", vcdbaRes.rb));
		monthlyMarCheck = new JCheckBox(vcdbaRes.getLS("LB.MAR", vcdbaRes.rb));
		monthlyAprCheck = new JCheckBox(vcdbaRes.getLS("LB.APR", vcdbaRes.rb));
		monthlyMayCheck = new JCheckBox(vcdbaRes.getLS("LB.MAY", vcdbaRes.rb));
		monthlyJunCheck = new JCheckBox(vcdbaRes.getLS("LB.JUN", vcdbaRes.rb));
		monthlyJulCheck = new JCheckBox(vcdbaRes.getLS("LB.JUL", vcdbaRes.rb));
		monthlyAugCheck = new JCheckBox(vcdbaRes.getLS("LB.AUG", vcdbaRes.rb));
		monthlySepCheck = new JCheckBox(vcdbaRes.getLS("LB.SEP", vcdbaRes.rb));
		monthlyOctCheck = new JCheckBox(vcdbaRes.getLS("LB.OCT", vcdbaRes.rb));
		monthlyNovCheck = new JCheckBox(vcdbaRes.getLS("LB.NOV", vcdbaRes.rb));
		monthlyDecCheck = new JCheckBox(vcdbaRes.getLS("LB.DEC", vcdbaRes.rb));
		monthlyJanCheck.addActionListener(this);
		monthlyFebCheck.addActionListener(this);
		monthlyMarCheck.addActionListener(this);
		monthlyAprCheck.addActionListener(this);
		monthlyMayCheck.addActionListener(this);
		monthlyJunCheck.addActionListener(this);
		monthlyJulCheck.addActionListener(this);
		monthlyAugCheck.addActionListener(this);
		monthlySepCheck.addActionListener(this);
		monthlyOctCheck.addActionListener(this);
		monthlyNovCheck.addActionListener(this);
		monthlyDecCheck.addActionListener(this);
		menu.add(monthlyJanCheck);
		menu.add(monthlyFebCheck);
		menu.add(monthlyMarCheck);
		menu.add(monthlyAprCheck);
		menu.add(monthlyMayCheck);
		menu.add(monthlyJunCheck);
		menu.add(monthlyJulCheck);
		menu.add(monthlyAugCheck);
		menu.add(monthlySepCheck);
		menu.add(monthlyOctCheck);
		menu.add(monthlyNovCheck);
		menu.add(monthlyDecCheck);
		monthly_dowPanel = new JPanel(new BorderLayout());
		monthly_dowPanel.add(Day1, BorderLayout.NORTH);
		monthly_dowPanel.add(menu, BorderLayout.CENTER);
		monthly_dowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		monDow.add(monthly_dowPanel, BorderLayout.CENTER);
		JPanel monthPanelt = new JPanel(new BorderLayout());
		monthPanelt.add(monPanel, BorderLayout.NORTH);
		monthPanelt.add(monDow, BorderLayout.CENTER);
		monthPanelt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return monthPanelt;
	}

	public JRadioButton getDailyRadio()
	{
		return dailyRadio;
	}

	public JRadioButton getHourlyRadio()
	{
		return hourlyRadio;
	}

	public JTextField getDurationDaysText()
	{
		return durationDaysText;
	}

	public JCheckBox getMonCheck()
	{
		return monCheck;
	}

	public JRadioButton getMonthlyRadio()
	{
		return monthlyRadio;
	}

	public JRadioButton getOnceRadio()
	{
		return onceRadio;
	}


	/**
	 * Returns the typed password as a String through getText rather than the char array given by
	 * getPassword.
	 */
	public String getPasswd()
	{
		return passwdField.getText();
	}

	public JCheckBox getFriCheck()
	{
		return friCheck;
	}

	public JCheckBox getSatCheck()
	{
		return satCheck;
	}

	public JCheckBox getSunCheck()
	{
		return sunCheck;
	}

	public String getTaskName()
	{
		return taskField.getText();
	}

	public String getScriptFileName()
	{
		return scriptNameField.getText();
	}

	public String getCommandDescription()
	{
		return descField.getText();
	}

	/**
	 * Holds the wizard's command on the create path, where the area is read-only, and the task's
	 * command text, editable, on the edit path.
	 */
	public String getCLI()
	{
		return scriptField.getText();
	}

	public JCheckBox getThrCheck()
	{
		return thrCheck;
	}

	public JCheckBox getTueCheck()
	{
		return tueCheck;
	}

	public JCheckBox getWedCheck()
	{
		return wedCheck;
	}

	public JRadioButton getWeeklyRadio()
	{
		return weeklyRadio;
	}

	public JComboBox getStartTimeCombo()
	{
		return startTimeCombo;
	}

	public JTextField getTaskField()
	{
		return taskField;
	}

	public JRadioButton getDailyEveryRadio()
	{
		return dailyEveryRadio;
	}

	public JRadioButton getHourlyDurationRadio()
	{
		return hourlyDurationRadio;
	}

	public JRadioButton getHourlyIndefiniteRadio()
	{
		return hourlyIndefiniteRadio;
	}

	public JTextField getDailyEveryText()
	{
		return dailyEveryText;
	}

	public JRadioButton getDailyEveryWeekdayRadio()
	{
		return dailyEveryWeekdayRadio;
	}

	public JComboBox getHourly_hourCombo()
	{
		return hourly_hourCombo;
	}

	public JRadioButton getMonthly_dayRadio()
	{
		return monthly_dayRadio;
	}

	public JComboBox getMonthly_freqCombo()
	{
		return monthly_freqCombo;
	}

	public JRadioButton getMonthly_theRadio()
	{
		return monthly_theRadio;
	}

	public JComboBox getMonthly_weekCombo()
	{
		return monthly_weekCombo;
	}
	/**
	 * Returns the same JCalendar as getJdateChooser.
	 */
	public JCalendar getOnceStartDate()
	{
		return onceCalendar;
	}

	public JTextField getWeeklyText()
	{
		return weeklyText;
	}
	public JTextField getMonthly_dayText()
	{
		return monthly_dayText;
	}
	public JTextField getMonthly_monthText()
	{
		return monthly_monthText;
	}
	public JCheckBox getMonthlyAprCheck()
	{
		return monthlyAprCheck;
	}
	public JCheckBox getMonthlyAugCheck()
	{
		return monthlyAugCheck;
	}
	public JCheckBox getMonthlyDecCheck()
	{
		return monthlyDecCheck;
	}
	public JCheckBox getMonthlyFebCheck()
	{
		return monthlyFebCheck;
	}
	public JCheckBox getMonthlyJanCheck()
	{
		return monthlyJanCheck;
	}
	public JCheckBox getMonthlyJulCheck()
	{
		return monthlyJulCheck;
	}
	public JCheckBox getMonthlyJunCheck()
	{
		return monthlyJunCheck;
	}
	public JCheckBox getMonthlyMarCheck()
	{
		return monthlyMarCheck;
	}
	public JCheckBox getMonthlyMayCheck()
	{
		return monthlyMayCheck;
	}
	public JCheckBox getMonthlyNovCheck()
	{
		return monthlyNovCheck;
	}
	public JCheckBox getMonthlyOctCheck()
	{
		return monthlyOctCheck;
	}
	public JCheckBox getMonthlySepCheck()
	{
		return monthlySepCheck;
	}

	public JCheckBox getEnableSchedule()
	{
		return enableSchedule;
	}
	public JDateChooser getDailyDateChooser()
	{
		return dailyDateChooser;
	}
	public JCalendar getJdateChooser()
	{
		return onceCalendar;
	}

	/**
	 * Returns the id of the page to go back to and resizes the wizard to suit it. For RME, four
	 * known ids set a size and any other id is returned unchanged; for RMS, three known ids set a
	 * size and any other id becomes "Page 1"; for any other application the result is "Page 1".
	 * Exceptions from the comparisons or resizing are swallowed, and the id is returned as it
	 * stood at that point.
	 */
	public String wzPrevious()
	{
		String prevpage = getPrevPageID();
		getFinishButtonFlag();
		try
		{
			if(currentApp == SchedulerConstants.RME)
			{
				if(prevpage.equals("createVCPageID"))
				{
					getOwnerWizard().setSize(650,550);
				}
				else if(prevpage.equals("buBackupPageID"))
				{
					getOwnerWizard().setSize(600,520);
				}
				else if(prevpage.equals("createRCPageID"))
				{
					getOwnerWizard().setSize(550,400);
				}
				else if(prevpage.equals("Analyze Page"))
				{
					getOwnerWizard().setSize(400,260);
				}
			}
			else if(currentApp == SchedulerConstants.RMS)
			{
				if(prevpage.equals("createVCPageID"))
				{
					getOwnerWizard().setSize(660,400);
				}
				else if(prevpage.equals("createRCPageID"))
				{
					getOwnerWizard().setSize(580,470);
				}
				else if(prevpage.equals("backupPageID"))
				{
					getOwnerWizard().setSize(780,540);
				}
				else
				{
					prevpage = "Page 1";
				}
			}
			else
				prevpage = "Page 1";
		}
		catch (Exception e)
		{
		}
		return prevpage;
	}

	public boolean isDestroyWizardFirst()
	{
		return false;
	}

	public boolean notDestroyWizard()
	{
		return false;
	}

	/**
	 * Runs the final checks and passes their combined result to wzDestroy. With scheduling off the
	 * result is true. With it on, the password pair must pass, and the name checks run either way:
	 * a new task needs a name without spaces that matches no existing task and a script file that
	 * does not exist yet, while an edited task fails only when its script name was changed to one
	 * whose file already exists. Each failed name check shows an error dialog; a password failure
	 * shows none here.
	 */
	public void wzFinish()
	{
		boolean issucess = true;
		if(enableSchedule.isSelected())
		{
			if (validateUpperPanel())
			{
				issucess = issucess & true;
			}
			else
			{
				issucess = issucess & false;
			}
			String tmFilepath = getScriptFileName();
			// getBatFilePath turns the typed script name into a full path for this application; a
			// file already at that path counts as a clash.
			String scriptFileName = scheduleUtil.getBatFilePath(tmFilepath,currentApp);
			File scriptFile = new File(scriptFileName);
			if (!isEditOperation)
			{
				String taskName = getTaskName();
				Boolean taskExists = Settings.getTaskSchedulerUtil().isTaskExists(taskName);
				// Task names may not contain spaces
				if (!taskName.contains(" "))
				{
					// A name with a space fails with its own message before any existence check;
					// for a name without one, an existing task is reported in preference to an
					// existing script file when both clash, so only one dialog appears.
					if (!taskExists && !scriptFile.exists())
					{
						issucess &= true;
					}
					else if (taskExists)
					{
						JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.TASK_NAME_EXISTS", vcdbaRes.rb),
										vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
						issucess &=false;
					}
					else if (scriptFile.exists())
					{
						JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.SCRIPT_NAME_EXISTS", vcdbaRes.rb),
								vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
						issucess &=false;
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.TASK_NAME_CONTAINS_SPACE", vcdbaRes.rb),
							vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					issucess &= false;
				}
			}
			else
			{
				// Compares the typed script name with the base name of the task's current script;
				// keeping the same name never fails even though that file exists, while a
				// different name fails if its file exists.
				if (getScriptNameFromTask().contentEquals(tmFilepath) == false
						&& scriptFile.exists())
				{
					JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.SCRIPT_NAME_EXISTS", vcdbaRes.rb),
							vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					issucess &= false;
				}
				else
				{
					issucess &= true;
				}
			}
		}
		else
		{
			issucess &= true;
		}
		wzDestroy(issucess);
	}

	public void wzCancel()
	{

	}

	/**
	 * Refreshes the page each time it is shown: loads the wizard's command for a new task, enables
	 * fields to match the checkbox, sets the navigation flags and grows the wizard to at least 670
	 * pixels high. In create mode the command area stays read-only and greyed; in edit mode it is
	 * white and editable while scheduling is on, and the task name stays disabled.
	 */
	public void wzShow()
	{
		try
		{
			if(!isEditOperation)
			{
				setCurrentTaskCommand(wizard.getCmd());
			}
		}
		catch (Exception e)
		{
			// If reading the command throws, the task name row is hidden and the rest of the page
			// is still set up.
			taskField.setVisible(false);
			taskLabel.setVisible(false);
		}
		boolean selected = enableSchedule.isSelected();
		// set password fields
		passwdField.setEnabled(selected);
		passwdConfirmField.setEnabled(selected);
		scriptNameField.setEnabled(selected);
		descField.setEnabled(selected);
		if (enableSchedule.isSelected())
		{
			descField.setBackground(Color.white);
		}
		else
		{
			descField.setBackground(usernameField.getBackground());
		}
		if (!isEditOperation)
		{
			taskField.setEnabled(selected);
			taskField.requestFocusInWindow();
		}
		else
		{
			// Needed in edit mode: setComponentsState selects the enable checkbox, and the
			// resulting itemStateChanged enables the task field along with the rest of schPanel.
			taskField.setEnabled(false);
			scriptNameField.requestFocusInWindow();
		}
		setComponentsEnabled(schPatternPane, selected);
		schPatternPane.setEnabled(selected);
		if (!isEditOperation)
		{
			setPrevButtonFlag((short) 4);
			scriptField.setBackground(usernameField.getBackground());
			scriptField.setEditable(false);
		}
		else
		{
			setPrevButtonFlag((short) 2);
			setFinishButtonFlag((short) 5);
			scriptField.setBackground(Color.white);
			scriptField.setEditable(selected);
		}
		setSkipButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setOkButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
		// Make the wizard tall enough to show all fields
		Dimension current = getOwnerWizard().getSize();
		// Only grows the height; a taller wizard keeps its size, and the width is left as it is.
		if (current.getHeight() < 670)
		{
			getOwnerWizard().setWzSize((int) current.getWidth(), 670);
		}
		// On the create path with scheduling on, the finish flag is set straight from current
		// validation, 4 when both panels pass and 5 otherwise; with scheduling off no finish flag
		// is set here.
		if (enableSchedule.isSelected() && !isEditOperation)
		{
			if (validateUpperPanel() && validateLowerPanel())
			{
				setFinishButtonFlag((short) 4);
			}
			else
			{
				setFinishButtonFlag((short) 5);
			}
		}
	}

	/**
	 * Shared by the password and numeric field listeners: recomputes both panels and, while
	 * scheduling is on, passes (4, 5) to changeToggleButtonFlag on any failure and (4, 4)
	 * otherwise. With scheduling off it passes (4, 4), though both validators still run and may
	 * show their dialogs.
	 */
	public void changedUpdate(DocumentEvent e)
	{
		boolean isUpperPanelValid = validateUpperPanel(), isLowerPanelValid = validateLowerPanel();
		if (enableSchedule.isSelected()
				&& (!isUpperPanelValid || !isLowerPanelValid))
		{
			changeToggleButtonFlag((short) 4, (short) 5);
		}
		else
		{
			changeToggleButtonFlag((short) 4, (short) 4);
		}
	}

	public void insertUpdate(DocumentEvent e)
	{
		// Insertions and removals take the same path as attribute changes.
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	/**
	 * Handles only the enable checkbox: enables or disables the password, name, description and
	 * command controls and everything reachable through schPanel, then revalidates. The command
	 * area is editable only in edit mode; in create mode it stays read-only and greyed whatever
	 * the checkbox says.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == enableSchedule)
		{
			if (passwdField != null)
				passwdField.setEnabled(enableSchedule.isSelected());
			if (passwdConfirmField != null)
				passwdConfirmField.setEnabled(enableSchedule.isSelected());
			if (taskField != null)
			{
				taskField.setEnabled(enableSchedule.isSelected());
				if (enableSchedule.isSelected())
					taskField.requestFocusInWindow();
			}
			if (scriptNameField != null)
			{
				scriptNameField.setEnabled(enableSchedule.isSelected());
			}
			scriptScrollPane.setEnabled(enableSchedule.isSelected());
			if (!isEditOperation)
			{
				scriptField.setEditable(false);
				scriptField.setBackground(usernameField.getBackground());
			}
			else
			{
				scriptField.setEditable(enableSchedule.isSelected());
			}
			if (descField != null)
				descField.setEnabled(enableSchedule.isSelected());
			if (enableSchedule.isSelected())
			{
				descField.setBackground(Color.white);
			}
			else
			{
				descField.setBackground(usernameField.getBackground());
			}
			// Recurses through nested JPanels, so this also reaches the text fields and the
			// schedule pattern controls set individually above.
			setComponentsEnabled(schPanel, enableSchedule.isSelected());
			if (enableSchedule.isSelected()
					&& (!validateUpperPanel() || !validateLowerPanel()))
			{
				changeToggleButtonFlag((short) 4, (short) 5);
			}
			else
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
		}
	}

	/**
	 * Every pattern radio, day or month checkbox, hourly combo and hourly or daily option radio
	 * lands here. The action command is used as a card name: the five pattern radios have no
	 * explicit command, so Swing uses their label, which is also their card name, and the card
	 * switches. Commands that name no card, such as the combo's, leave the current card in place.
	 * Validation then runs as in changedUpdate.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		CardLayout c1 = (CardLayout) schPattPanel.getLayout();
		c1.show(schPattPanel, ev.getActionCommand());
		// Add additional validation not checked by document change listeners
		// for date chooser.
		boolean isUpperPanelValid = validateUpperPanel(), isLowerPanelValid = validateLowerPanel();
		if (enableSchedule.isSelected()
				&& (!isUpperPanelValid || !isLowerPanelValid))
		{
			changeToggleButtonFlag((short) 4, (short) 5);
		}
		else
		{
			changeToggleButtonFlag((short) 4, (short) 4);
		}
	}

	/**
	 * Passes only when both password fields are non-empty and equal. When both hold text it shows
	 * or hides the mismatch label to match; if either is empty it returns false and leaves the
	 * label as it was.
	 */
	private boolean validateUpperPanel()
	{
		if (passwdField != null && passwdField.getPassword().length > 0
				&& passwdConfirmField != null
				&& passwdConfirmField.getPassword().length > 0)
		{
			// Show the mismatch message when the passwords differ
			passwdMsg.setVisible((passwdField.getText().equals(
					passwdConfirmField.getText())) ? false : true);
			if (passwdMsg.isVisible())
			{
				return false;
			}
		}
		// The null alternatives count a missing field as filled; after building both fields exist,
		// so this reduces to both being non-empty.
		return ((passwdField != null && passwdField.getPassword().length > 0)
				|| passwdField == null)
				&& ((passwdConfirmField != null && passwdConfirmField
						.getPassword().length > 0) || passwdConfirmField == null);
	}

	/**
	 * Checks the start time first, then only the pattern whose radio is selected, and stores the
	 * combined result in isLowerPanelDataValid. Because validateStartTime runs before the new
	 * result is stored, it still sees the previous one. With no radio selected the result is true,
	 * but the group starts with Once selected.
	 */
	private boolean validateLowerPanel()
	{
		boolean isStartTimeValid = validateStartTime();
		if (onceRadio != null && onceRadio.isSelected())
		{
			isLowerPanelDataValid = validateOnce() && isStartTimeValid;
		}
		else if (hourlyRadio != null && hourlyRadio.isSelected())
		{
			isLowerPanelDataValid = validateHourly() && isStartTimeValid;
		}
		else if (dailyRadio != null && dailyRadio.isSelected())
		{
			isLowerPanelDataValid = validateDaily() && isStartTimeValid;
		}
		else if (weeklyRadio != null && weeklyRadio.isSelected())
		{
			isLowerPanelDataValid = validateWeekly() && isStartTimeValid;
		}
		else if (monthlyRadio != null && monthlyRadio.isSelected())
		{
			isLowerPanelDataValid = validateMonthly() && isStartTimeValid;
		}
		else
		{
			isLowerPanelDataValid = true;
		}
		return isLowerPanelDataValid;
	}
	//Validate the start time
	private boolean validateStartTime()
	{
		// Accepts text of at most five characters whose first two colon-separated parts parse as
		// an hour 0 to 23 and a minute 0 to 59, so "7:5" and "23:59" pass while "24:00", "12:60",
		// "12:30:00" and "" fail; "12:" fails because split drops the trailing empty part. It
		// colours the editor red or black and, on failure, passes (4, 5) to changeToggleButtonFlag
		// at once; on success it passes (4, 4) only if the password pair and the last stored
		// lower-panel result both pass.
		String text = (String) startTimeCombo.getEditor().getItem();
		if (text == null || text.length() == 0)
		{
			isSelectedStartTimeValid = false;
		}
		else
		{
			if (text.length() > 5)
			{
				isSelectedStartTimeValid = false;
			}
			else
			{
				int hour = 0, min = 0;
				String[] time = text.split(":");
				if (time.length < 2)
				{
					isSelectedStartTimeValid = false;
				}
				else
				{
					try
					{
						hour = Integer.parseInt(time[0]);
						min = Integer.parseInt(time[1]);
						isSelectedStartTimeValid = true;
					}
					catch (NumberFormatException nfe)
					{
						isSelectedStartTimeValid = false;
					}
					// A failed parse leaves the hour or minute at 0, so these range checks pass,
					// but the flag is already false from the catch.
					if (hour > 23 || hour < 0)
					{
						isSelectedStartTimeValid = false;
					}
					if (min > 59 || min < 0)
					{
						isSelectedStartTimeValid = false;
					}
				}
			}
		}
		if (isSelectedStartTimeValid == false)
		{
			editorJComp.setForeground(Color.red);
			changeToggleButtonFlag((short) 4, (short) 5);
		}
		else
		{
			editorJComp.setForeground(Color.black);
			// isLowerPanelDataValid is the result of the previous validateLowerPanel call, since
			// validateLowerPanel runs this method before storing its new result.
			if (validateUpperPanel() && isLowerPanelDataValid)
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
		}
		return isSelectedStartTimeValid;
	}

	/**
	 * Fails only when the calendar returns a null date; the minimum-date limit is left to the
	 * calendar widget.
	 */
	private boolean validateOnce()
	{
		boolean isValid = true;
		isValid = (onceCalendar.getDate() != null);
		return isValid;
	}
	
	/**
	 * Checked only while the duration radio is selected: the chosen interval must be 1 to 23 hours
	 * and the duration 1 to 3650 days. An empty duration fails without a message, but any other
	 * bad duration shows an error dialog, and since this runs on each keystroke, typing "0" shows
	 * it at once. With the indefinite radio the duration field is disabled and the method passes.
	 * Any unexpected exception yields false.
	 */
	private boolean validateHourly()
	{
		boolean isValid = true;
		try
		{
			if (hourlyDurationRadio.isSelected() == true)
			{
				durationDaysText.setEnabled(true);
				// The combo holds Integer items, so toString then parseInt recovers the number;
				// every listed item from 1 to 12 lies inside the 1 to 23 range.
				int hour = Integer.parseInt(hourly_hourCombo.getSelectedItem()
						  .toString());
				if (hour > 0 && hour <= 23)
				{
					hourly_hourCombo.setForeground(Color.BLACK);
					isValid = isValid & true;
				}
				else
				{
					hourly_hourCombo.setForeground(Color.red);
					isValid = false;
				}
				int duration = 0;
				// Maximum duration in days
				int maxDuration = 3650;
				try
				{
					duration = Integer.parseInt(getDurationDaysText().getText());
				}
				catch(NumberFormatException nfe)
				{
					// A non-numeric entry such as "2x" shows the dialog here and leaves duration
					// at 0, so the range branch below also fails and shows its own message.
					if (getDurationDaysText().getText() != null
							&& getDurationDaysText().getText().length() > 0)
					{
						String msg = vcdbaRes.getLS("MSG.WZ_SCH_INVALID_DAYS",vcdbaRes.rb);
						// The message gets the typed text as argument 0 and the 3650 limit as
						// argument 1.
						msg = MessageFormat.format(msg, getDurationDaysText().getText(),maxDuration);
						JOptionPane.showMessageDialog(null,msg,vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)
										,JOptionPane. ERROR_MESSAGE);
					}
				}
				if (getDurationDaysText().getText().isEmpty())
				{
					isValid &= false;
				}
				else if (duration > 0 && duration <= maxDuration)
				{
					durationDaysText.setForeground(Color.BLACK);
					isValid = isValid & true;
				}
				else
				{
					durationDaysText.setForeground(Color.red);
					String msg = vcdbaRes.getLS("MSG.WZ_SCH_INVALID_DAYS",vcdbaRes.rb);
					msg = MessageFormat.format(msg, getDurationDaysText().getText(),maxDuration);
					JOptionPane.showMessageDialog(null,msg,vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)
									,JOptionPane. ERROR_MESSAGE);
					isValid = false;
				}
			}
			else
			{
				durationDaysText.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return isValid;
	}

	/**
	 * Needs a date in the start-date chooser and, for the every-N-days option, a whole number from
	 * 1 to 365; the every-weekday option needs no number and disables the field. It also sets the
	 * toggle flags itself: (4, 5) on failure, and (4, 4) on success only when the password pair
	 * and start time also pass. The date chooser's listener calls it as well.
	 */
	private boolean validateDaily()
	{
		boolean isDailyValid = false;
		if (dailyDateChooser.getDate() == null)
		{
			isDailyDateValid = false;
		}
		else
		{
			isDailyDateValid = true;
		}
		if (dailyEveryRadio.isSelected() == true)
		{
			dailyEveryText.setEnabled(true);
			try
			{
				int days = Integer.parseInt(dailyEveryText.getText());
				if (days > 0 && days <= 365)
				{
					isDailyValid = true;
				}
				else
				{
					isDailyValid = false;
				}
				if (isDailyValid == false)
				{
					dailyEveryText.setForeground(Color.red);
				}
				else
				{
					dailyEveryText.setForeground(Color.black);
				}
			}
			catch(NumberFormatException nfe)
			{
				// An empty field fails without a message; non-numeric text such as "ab" shows the
				// dialog with the text as argument 0 and also fails, since isDailyValid stays
				// false.
				if (dailyEveryText.getText() != null
						&& dailyEveryText.getText().length() > 0)
				{
					String msg = vcdbaRes.getLS("MSG.WZ_SCH_INVALID_DAYS",vcdbaRes.rb);
					msg = MessageFormat.format(msg, dailyEveryText.getText());
					JOptionPane.showMessageDialog(null,msg,vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)
									,JOptionPane. ERROR_MESSAGE);
				}
			}
			catch (Exception e)
			{
				isDailyValid = false;
			}
		}
		else
		{
			dailyEveryText.setEnabled(false);
			isDailyValid = true;
		}
		if (isDailyDateValid == true && isDailyValid != false)
		{
			if (validateUpperPanel() == true && validateStartTime() == true)
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
		}
		else
		{
			changeToggleButtonFlag((short) 4, (short) 5);
		}
		return isDailyDateValid && isDailyValid;
	}

	/**
	 * Needs a week interval from 1 to 52 and at least one ticked day. Range and parse failures
	 * return early, so the day boxes are consulted only once the interval is valid; non-numeric,
	 * non-empty text also shows an error dialog.
	 */
	private boolean validateWeekly()
	{
		boolean isValid = false;
		try
		{
			int weeks = Integer.parseInt(weeklyText.getText());
			if (weeks > 0 && weeks <= 52)
			{
				weeklyText.setForeground(Color.black);
			}
			else
			{
				weeklyText.setForeground(Color.red);
				return false;
			}
		}
		catch(NumberFormatException nfe)
		{
			if (weeklyText.getText() != null
					&& weeklyText.getText().length() > 0)
			{
				String msg = vcdbaRes.getLS("MSG.WZ_SCH_INVALID_DAYS",vcdbaRes.rb);
				msg = MessageFormat.format(msg, weeklyText.getText());
				JOptionPane.showMessageDialog(null,msg,vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)
								,JOptionPane. ERROR_MESSAGE);
			}
			return false;
		}
		catch (Exception e)
		{
			return isValid;
		}
		isValid = sunCheck.isSelected() || monCheck.isSelected()
				|| tueCheck.isSelected() || wedCheck.isSelected()
				|| thrCheck.isSelected() || friCheck.isSelected()
				|| satCheck.isSelected();
		return isValid;
	}

	/**
	 * In day-of-month mode it enables that row, disables the weekday row and needs day 1 to 31 and
	 * month interval 1 to 12; non-numeric, non-empty entries show a dialog, and empty fields fail
	 * quietly because the value stays 0. In weekday mode it swaps which row is enabled and needs
	 * at least one month ticked; the week and weekday combos are not checked.
	 */
	private boolean validateMonthly()
	{
		boolean isValid = true;
		if (monthly_dayRadio.isSelected() == true)
		{
			setComponentsEnabled(monthly_dayPanel, true);
			setComponentsEnabled(monthly_dowPanel, false);
			int value = 0;
			try
			{
				try
				{
					value = Integer.parseInt(monthly_dayText.getText());
				}
				catch(NumberFormatException nfe)
				{
					if (monthly_dayText.getText() != null
							&& monthly_dayText.getText().length() > 0)
					{
						String msg = vcdbaRes.getLS("MSG.WZ_SCH_INVALID_DAYS",vcdbaRes.rb);
						msg = MessageFormat.format(msg, monthly_dayText.getText());
						JOptionPane.showMessageDialog(null,msg,vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)
										,JOptionPane. ERROR_MESSAGE);
					}
				}
				// The day check ignores the month, so 31 passes whatever months are meant.
				if (value >= 1 && value <= 31)
				{
					monthly_dayText.setForeground(Color.BLACK);
					isValid = true && isValid;
				}
				else
				{
					monthly_dayText.setForeground(Color.red);
					isValid = false;
				}
				// Reset so that a parse failure on the month field is judged as 0 rather than
				// reusing the day value just parsed.
				value = 0;
				try
				{
					value = Integer.parseInt(monthly_monthText.getText());
				}
				catch(NumberFormatException nfe)
				{
					if (monthly_monthText.getText() != null
							&& monthly_monthText.getText().length() > 0)
					{
						String msg = vcdbaRes.getLS("MSG.WZ_SCH_INVALID_DAYS",vcdbaRes.rb);
						msg = MessageFormat.format(msg, monthly_monthText.getText());
						JOptionPane.showMessageDialog(null,msg,vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb)
										,JOptionPane. ERROR_MESSAGE);
					}
				}
				if (value >= 1 && value <= 12)
				{
					monthly_monthText.setForeground(Color.BLACK);
					isValid = true && isValid;
				}
				else
				{
					monthly_monthText.setForeground(Color.red);
					isValid = false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}
		else
		{
			setComponentsEnabled(monthly_dayPanel, false);
			setComponentsEnabled(monthly_dowPanel, true);
			isValid = monthlyJanCheck.isSelected()|| monthlyFebCheck.isSelected()
							|| monthlyMarCheck.isSelected()|| monthlyAprCheck.isSelected()
							|| monthlyMayCheck.isSelected()|| monthlyJunCheck.isSelected()
							|| monthlyJulCheck.isSelected()|| monthlyAugCheck.isSelected()
							|| monthlySepCheck.isSelected()|| monthlyOctCheck.isSelected()
							|| monthlyNovCheck.isSelected()|| monthlyDecCheck.isSelected();
		}
		return isValid;
	}

	/**
	 * Walks nested JPanels and sets the enabled state on each non-panel component it reaches;
	 * panels themselves are not changed, and children of other containers such as scroll panes are
	 * not visited, so a text area inside a scroll pane keeps its state.
	 */
	public void setComponentsEnabled(Component prect, boolean isEnabled)
	{
		if (prect instanceof JPanel)
		{
			Component[] comps = ((Container) prect).getComponents();
			for (Component compnt : comps)
			{
				setComponentsEnabled(compnt, isEnabled);
			}
		}
		else
		{
			prect.setEnabled(isEnabled);
		}
	}

	/**
	 * Shows the command row only for non-empty text; with null or "" the label and scroll pane are
	 * hidden and the area keeps its previous text.
	 */
	public void setCurrentTaskCommand(String tscmd)
	{
		if (tscmd != null && !tscmd.isEmpty())
		{
			scriptField.setText(tscmd);
			scriptScrollPane.setVisible(true);
			scriptLabel.setVisible(true);
		}
		else
		{
			scriptScrollPane.setVisible(false);
			scriptLabel.setVisible(false);
		}
	}
	
	/**
	 * Called only from the edit constructor. In edit mode it fills the name, script, description
	 * and command from the task, ticks and hides the enable checkbox so scheduling stays on, then
	 * loads the trigger. Otherwise it sets up an editable task name, a read-only greyed command
	 * and an editable description.
	 */
	private void setComponentsState()
	{
		if (isEditOperation)
		{
			taskField.setEnabled(false);
			taskField.setText(task.getTaskName());

			scriptNameField.setText(getScriptNameFromTask());
			scriptNameField.setEnabled(true);
			scriptNameField.requestFocusInWindow();

			descField.setText(task.getDescription());
			descField.setEnabled(true);

			scriptField.setEditable(true);
			scriptField.setText(task.getCommandText());
			scriptField.setBackground(Color.white);

			// Selecting the checkbox fires itemStateChanged, which enables the page and
			// revalidates; hiding it leaves no way to switch scheduling off while editing.
			enableSchedule.setSelected(true);
			enableSchedule.setVisible(false);

			setComponentsInSchedulePattern();
		}
		else
		{
			taskField.setEnabled(true);
			taskField.setEditable(true);
			taskField.requestFocusInWindow();
			scriptScrollPane.setEnabled(false);
			scriptField.setEditable(false);
			scriptField.setBackground(usernameField.getBackground());
			descField.setEditable(true);
		}
	}

	/**
	 * Loads the start time first, then the pattern for the trigger's type. Any exception while
	 * reading the trigger shows a schedule file error dialog and is logged, leaving controls not
	 * yet filled at their defaults.
	 */
	private void setComponentsInSchedulePattern()
	{
		try
		{
			setStartTime();
			// Other schedule types leave the defaults in place.
			switch (task.getTrigger().getSchType())
			{
			case SchedulerConstants.ONCE:
				setComponentsInOnce();
				break;
			case SchedulerConstants.HOURLY:
				setComponentsInHourly();
				break;
			case SchedulerConstants.DAILY:
				setComponentsInDaily();
				break;
			case SchedulerConstants.WEEKLY:
				setComponentsInWeekly();
				break;
			case SchedulerConstants.MONTHLY_DATE:
				setComponentsInMonthlyDate();
				break;
			case SchedulerConstants.MONTHLY_DOW:
				setComponentsInMonthlyDOW();
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.FILE_ERROR_SCHEDULE", vcdbaRes.rb),
					vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
			vcdbaLog.getInstance().logEx(6, scheduleTaskPage.class,
							"setComponentsInSchedulePattern()",
							"Exception while parsing schedule data", e);
		}
	}

	/**
	 * Used to prefill the script name in edit mode and, in wzFinish, to tell whether the user kept
	 * the task's current script name.
	 */
	private String getScriptNameFromTask()
	{
		String script = task.getScriptPath();
		int xstart = script.lastIndexOf('.');
		int astart = script.lastIndexOf(File.separatorChar);
		// Takes the text between the last file separator and the last dot, so "/dir/name.bat" gives
		// "name". With no separator it starts at index 0. With no dot, or a dot before the last
		// separator, substring throws.
		return script.substring((astart + 1),xstart);
	}

	/**
	 * Only the calendar is set; the Once radio and card are already the defaults from building.
	 */
	private void setComponentsInOnce()
	{
		onceCalendar.setCalendar(task.getTrigger().getStartDate());
	}

	/**
	 * Reached for DAILY triggers and for weekly triggers on Monday to Friday. A DAILY trigger
	 * fills the day interval, for example 3 gives "every 3 days"; any other type selects the
	 * every-weekday radio. The start date goes into the chooser and the daily card is shown.
	 */
	private void setComponentsInDaily()
	{
		Trigger trig = task.getTrigger();
		if (trig.getSchType() == SchedulerConstants.DAILY)
		{
			dailyEveryText.setText(String.valueOf(trig.getDaysInterval()));
			dailyEveryRadio.setSelected(true);
		}
		else
		{
			dailyEveryWeekdayRadio.setSelected(true);
		}
		dailyDateChooser.setDate(trig.getStartDate().getTime());
		dailyRadio.setSelected(true);
		CardLayout c1 = (CardLayout) schPattPanel.getLayout();
		c1.show(schPattPanel, vcdbaRes.getLS("LB.WZ_SCH_DAILY", vcdbaRes.rb));
	}

	private void setComponentsInWeekly()
	{
		Trigger trig = task.getTrigger();
		int[] dows = trig.getDaysOfWeek();
		// A weekly trigger on exactly Monday to Friday is shown as the daily "every weekday"
		// option. Because the trigger's type here is WEEKLY, not DAILY, setComponentsInDaily
		// selects the weekday radio rather than the every-N-days radio.
		if (Arrays.equals(dows, new int[]
		{
				SchedulerConstants.MON, SchedulerConstants.TUE, SchedulerConstants.WED, SchedulerConstants.THU, SchedulerConstants.FRI
		}))
		{
			setComponentsInDaily();
		}
		else
		{
			// Each stored day is matched against the Calendar day constants, Sunday 1 through
			// Saturday 7; values outside that set tick nothing.
			for (int dow : dows)
			{
				switch (dow)
				{
				case Calendar.SUNDAY:
					sunCheck.setSelected(true);
					break;
				case Calendar.MONDAY:
					monCheck.setSelected(true);
					break;
				case Calendar.TUESDAY:
					tueCheck.setSelected(true);
					break;
				case Calendar.WEDNESDAY:
					wedCheck.setSelected(true);
					break;
				case Calendar.THURSDAY:
					thrCheck.setSelected(true);
					break;
				case Calendar.FRIDAY:
					friCheck.setSelected(true);
					break;
				case Calendar.SATURDAY:
					satCheck.setSelected(true);
					break;
				}
			}
			// The week interval is shown as stored, for example 2; validateWeekly later requires
			// it to lie between 1 and 52.
			weeklyText.setText(String.valueOf(trig.getWeekInterval()));
			weeklyRadio.setSelected(true);
			CardLayout c1 = (CardLayout) schPattPanel.getLayout();
			c1
						.show(schPattPanel, vcdbaRes.getLS("LB.WZ_SCH_WEEKLY",
										vcdbaRes.rb));
		}
	}

	/**
	 * Only the first entry of the trigger's months array is used, as the month interval next to
	 * the day of month, so a stored day 15 with months {3} shows day 15 and 3 in the two fields.
	 */
	private void setComponentsInMonthlyDate()
	{
		Trigger trig = task.getTrigger();
		monthly_dayRadio.setSelected(true);
		monthly_dayText.setText(String.valueOf(trig.getDayOfMonth()));
		monthly_monthText.setText(String.valueOf(trig.getMonths()[0]));
		monthlyRadio.setSelected(true);
		CardLayout c1 = (CardLayout) schPattPanel.getLayout();
		c1.show(schPattPanel, vcdbaRes.getLS("LB.WZ_SCH_MONTHLY",
						vcdbaRes.rb));
	}

	/**
	 * Maps the trigger to the weekday form: week of month 2 selects index 1 in the frequency
	 * combo, Calendar.MONDAY (2) as the first day of week selects index 1 in the day combo, and
	 * months numbered 1 to 12 tick their boxes, since Calendar.JANUARY is 0 and each case adds 1.
	 * Only the first day of week is used.
	 */
	private void setComponentsInMonthlyDOW()
	{
		Trigger trig = task.getTrigger();
		monthly_freqCombo.setSelectedIndex(trig.getWeekOfMonth() - 1);
		monthly_weekCombo.setSelectedIndex(trig.getDaysOfWeek()[0] - 1);
		int[] mnths = trig.getMonths();
		for (int month : mnths)
		{
			switch (month)
			{
			case Calendar.JANUARY + 1:
				monthlyJanCheck.setSelected(true);
				break;
			case Calendar.FEBRUARY + 1:
				monthlyFebCheck.setSelected(true);
				break;
			case Calendar.MARCH + 1:
				monthlyMarCheck.setSelected(true);
				break;
			case Calendar.APRIL + 1:
				monthlyAprCheck.setSelected(true);
				break;
			case Calendar.MAY + 1:
				monthlyMayCheck.setSelected(true);
				break;
			case Calendar.JUNE + 1:
				monthlyJunCheck.setSelected(true);
				break;
			case Calendar.JULY + 1:
				monthlyJulCheck.setSelected(true);
				break;
			case Calendar.AUGUST + 1:
				monthlyAugCheck.setSelected(true);
				break;
			case Calendar.SEPTEMBER + 1:
				monthlySepCheck.setSelected(true);
				break;
			case Calendar.OCTOBER + 1:
				monthlyOctCheck.setSelected(true);
				break;
			case Calendar.NOVEMBER + 1:
				monthlyNovCheck.setSelected(true);
				break;
			case Calendar.DECEMBER + 1:
				monthlyDecCheck.setSelected(true);
				break;
			}
		}
		monthlyRadio.setSelected(true);
		monthly_theRadio.setSelected(true);
		// Sets the rows directly because selecting the radios with setSelected fires no action
		// event, so validateMonthly has not run for the loaded values.
		setComponentsEnabled(monthly_dayPanel, false);
		setComponentsEnabled(monthly_dowPanel, true);
		CardLayout c1 = (CardLayout) schPattPanel.getLayout();
		c1.show(schPattPanel, vcdbaRes.getLS("LB.WZ_SCH_MONTHLY",
						vcdbaRes.rb));
	}

	/**
	 * Turns the stored minute interval into hours, for example 360 minutes gives 6; if the result
	 * is not a listed item, the non-editable combo keeps its current selection. A positive day
	 * interval selects the duration option with that many days, otherwise the indefinite option.
	 */
	private void setComponentsInHourly()
	{
		Trigger trig = task.getTrigger();
		int interval = trig.getMinsInterval() / 60;
		hourly_hourCombo.setSelectedItem(interval);
		if (trig.getDaysInterval() > 0)
		{
			hourlyDurationRadio.setSelected(true);
			durationDaysText.setText(String.valueOf(task.getTrigger()
							.getDaysInterval()));
		}
		else
		{
			hourlyIndefiniteRadio.setSelected(true);
		}
		hourlyRadio.setSelected(true);
		CardLayout c1 = (CardLayout) schPattPanel.getLayout();
		c1.show(schPattPanel, vcdbaRes.getLS("LB.WZ_SCH_HOURLY", vcdbaRes.rb));
	}

	/**
	 * Formats the trigger's start as zero-padded hours and minutes, for example 7:05 becomes
	 * "07:05", and puts it in the editable combo.
	 */
	private void setStartTime()
	{
		String startTime = "";
		GregorianCalendar startCal = task.getTrigger().getStartDate();
		int hourOfDay = startCal.get(Calendar.HOUR_OF_DAY);
		String hour = String.valueOf(hourOfDay);
		if (hourOfDay < 10)
		{
			hour = "0" + hourOfDay;
		}
		int minute = startCal.get(Calendar.MINUTE);
		String min = String.valueOf(minute);
		if (minute < 10)
		{
			min = "0" + minute;
		}
		startTime = hour + ":" + min;
		startTimeCombo.setSelectedItem(startTime);
	}


	/**
	 * Returns the trimmed text after a colon for the first parameter that contains paramName, or
	 * "" when none does. The colon search starts at index paramName.length() rather than at the
	 * match, so for "Start Time: 10:00" and "Start Time" it finds the colon at index 10 and
	 * returns "10:00". Without a colon from that index on, indexOf gives -1 and the whole string
	 * is returned trimmed.
	 */
	private String getParamValue(String[] params, String paramName)
	{
		String paramVal = "";
		for (int paramcntr = 0; paramcntr < params.length; paramcntr++)
		{
			if (params[paramcntr].contains(paramName))
			{
				int startIndex = params[paramcntr].indexOf(':', paramName
						.length());
				paramVal = params[paramcntr].substring(startIndex + 1).trim();
				break;
			}
		}
		return paramVal;
	}

	/**
	 * Proposes prefix + n with the smallest n, counting from 1, that no existing task of this
	 * application uses; each pass scans the list and restarts after a hit, so with prefix X and
	 * tasks "\X1" and "X2" the name becomes X3. Only the task name is upper-cased, so matches need
	 * an upper-case prefix. A null task list gives prefix + 1, and the prefix is empty for other
	 * applications. Called while building, before isEditOperation can be set, so it also runs for
	 * edit pages, where setComponentsState overwrites the result.
	 */
	private String getNextTaskName()
	{
		String name = "";
		String prefix = "";
		if (!isEditOperation)
		{
			if (currentApp == SchedulerConstants.RME)
			{
				prefix = vcdbaRes.getLS("RME_TASK_PREFIX", vcdbaRes.rb);
			}
			else if (currentApp == SchedulerConstants.RMS)
			{
				prefix = vcdbaRes.getLS("RMS_TASK_PREFIX", vcdbaRes.rb);
			}
			ArrayList<ScheduleTask> tasks = Settings.getTaskSchedulerUtil().retrieveAllScheduleTask(
									currentApp);
			int n = 1;
			boolean idMatch = true;
			while (idMatch && tasks != null)
			{
				idMatch = false;
				for (ScheduleTask task : tasks)
				{
					String temp;
					// The test is for a backslash anywhere in the name, but only the first
					// character is removed, so "\X1" becomes "X1".
					if ((temp = task.getTaskName()).contains("\\"))
					{
						temp = temp.substring(1);
					}
					if (temp.toUpperCase().contentEquals(prefix + n))
					{
						n++;
						idMatch = true;
						break;
					}
				}
			}
			name = prefix + n;
		}
		return name;
	}
}
