/*
 * Builds a scheduling wizard page where the user switches scheduling on, types a password and
 * picks a run pattern: once, hourly, daily, weekly or monthly. The constructor picks a schedule
 * helper from the app code. It then builds the label and field rows and a pattern pane, where the
 * frequency radios switch a CardLayout of five sub-panels. The page is the item, document and
 * action listener for its own widgets, and each listener recomputes a valid flag through the
 * shared validate helpers and passes it to changeToggleButtonFlag. Whether the pattern widgets are
 * enabled follows the enableSchedule checkbox, applied in wzShow and itemStateChanged through the
 * recursive setComponentsEnabled, and other wizard code reads the chosen values through the
 * getters.
 */
package com.zennoro.vcdba.console.Dialogs.schedulerWizardPage;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JDateChooser;
import com.zennoro.vcdba.console.common.RMScheduleOraUtil;
import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The page registers itself as the listener on its own checkbox, documents, radios and checkboxes,
 * so all enabling and validation logic runs in this one object.
 */
public class scheduleTaskPage extends wzPageAdapter implements ItemListener, DocumentListener, ActionListener{
	
	/**
	 * Handed to setCurrentPageID in the constructor; wzPrevious returns the same string.
	 */
	public static String PAGE_ID = "Page 1";
	protected DefaultMutableTreeNode pnode = null;
	
	protected String taskName = null;
	protected String scriptName = null;
	protected String description = null;
	/**
	 * Initial text for passwdField; it is still null when the field is created, which
	 * JPasswordField shows as an empty field.
	 */
	protected String passwd = null;
	
	/**
	 * Every validation path requires this box to be checked, and its item events drive the
	 * enabling of the password field and the pattern pane.
	 */
	protected JCheckBox enableSchedule = null;
	protected JCheckBox  monCheck= null;
	protected JCheckBox  sunCheck= null;  
	protected JCheckBox  tueCheck = null;       
	protected JCheckBox  wedCheck = null;       
	protected JCheckBox  thrCheck = null;       
	protected JCheckBox  friCheck = null;       
	protected JCheckBox  satCheck = null;       
	/**
	 * Outer holder that initNBUPane fills with the pattern pane at its north edge; initComponents
	 * then places it in the vendor pane.
	 */
	protected JPanel  mPane = new JPanel();
	protected JRadioButton   onceRadio = null;
	protected JRadioButton  hourlyRadio = null;
	protected JRadioButton  dailyRadio = null;
	protected JRadioButton  weeklyRadio = null;         
	protected JRadioButton  monthlyRadio = null;
	protected JComboBox hourCombo = null;
	protected JComboBox minuteCombo = null;
	
	/**
	 * Populated by initSchedulePane; wzShow and itemStateChanged enable or disable all of its leaf
	 * widgets at once.
	 */
	protected  JPanel schPatternPane = new JPanel();
	
	/**
	 * CardLayout host of the five frequency panels; each card is named with the same localized
	 * label as its frequency radio.
	 */
	protected  JPanel schPattPanel = null;        
	protected  JRadioButton dailyEveryRadio = null;       
	protected  JRadioButton  dailyEveryWeekdayRadio = null;       
	protected  JTextField    dailyEveryText = null;
	protected  JRadioButton   monthly_dayRadio = null;
	protected  JComboBox monthly_freqCombo= null;
	protected  JComboBox monthly_weekCombo = null;
	protected  JRadioButton monthly_theRadio = null;
	protected  JLabel startTimeLabel = null;
	protected  JComboBox startTimeCombo = null;
	
	protected  JTextField monthly_dayText= null;
	protected  JTextField monthly_monthText = null;
	protected  JCheckBox  monthlyJanCheck  = null;  
	protected  JCheckBox  monthlyFebCheck  = null;  
	protected  JCheckBox  monthlyMarCheck  = null;
	protected  JCheckBox  monthlyAprCheck  = null;  
	protected  JCheckBox  monthlyMayCheck  = null;       
	protected  JCheckBox  monthlyJunCheck  = null;       
	protected  JCheckBox  monthlyJulCheck  = null;       
	protected  JCheckBox  monthlyAugCheck  = null;       
	protected  JCheckBox  monthlySepCheck  = null;
	protected  JCheckBox  monthlyOctCheck  = null;
	protected  JCheckBox  monthlyNovCheck  = null;
	protected  JCheckBox  monthlyDecCheck  = null;
	protected  JComboBox hourly_hourCombo = null;
	protected String NBUconfigFile = null;
	/**
	 * Chosen in the constructor; it has to exist before initComponents runs, because the task name
	 * field is filled from it.
	 */
	protected RMScheduleUtil rmschule= null;
	
	protected JTextField  taskField =null;          
	protected JTextField  scriptField =null;          
	protected JTextField  descField =null;
	protected JTextField weeklyText = null;
	protected JPasswordField passwdField = null;
	/**
	 * The once-panel calendar, a JCalendar; getOnceStartDate and getJdateChooser both return it.
	 */
	protected JCalendar  jdateChooser= null;
	protected JLabel startDateLabel = null;
	
	/**
	 * Start date for the daily weekday option; it is disabled at build time and switched on only
	 * when that option is chosen.
	 */
	protected JDateChooser dailyDateChooser = null;
	
	JLabel taskLabel = null;
	JLabel scriptFileLabel = null;
	JLabel passwdLabel = null;
	
	protected JTextField receiverField = null;
	
	/**
	 * Outermost panel added to this page; it carries the border built around the enable checkbox.
	 */
	protected JPanel schPanel = null;
	
	/**
	 * An app value of 3 selects RMScheduleOraUtil and any other value selects RMScheduleUtil, both
	 * given scriptPath. initComponents runs only after rmschule is set, because it asks the helper
	 * for the next task name.
	 */
	public scheduleTaskPage(DefaultMutableTreeNode node ,int app, String scriptPath){
		super(null, null);
		pnode = node;
		if(app == 3){
			rmschule = new RMScheduleOraUtil(app,scriptPath);	
		}else{
			rmschule = new RMScheduleUtil(app,scriptPath);
		}
		initComponents();
		// The page id and description texts are set once the components exist.
		this.setCurrentPageID(PAGE_ID);
     	this.setDescriptionTitle(vcdbaRes.getLS("LB.WZ_BKUP_DESC_TITLE_PAGE1", vcdbaRes.rb));
     	this.setDescription(vcdbaRes.getLS("LB.WZ_BKUP_DESC_DESC_PAGE1", vcdbaRes.rb));
	}
	
	/**
	 * Builds the page top-down: the three label and field rows in vPane, then the pattern pane
	 * through initNBUPane inside mPane. Both are stacked in schPanel, which is bordered around the
	 * enable checkbox and added to this page.
	 */
	protected void initComponents(){
		
		schPanel = new JPanel();
		JPanel vPane = new JPanel();
		GridBagLayout gv = new GridBagLayout();
    	GridBagConstraints c = new GridBagConstraints();
    	vPane.setLayout(gv);
    	
	     enableSchedule  = new JCheckBox(vcdbaRes.getLS("LB.WZ_SCH_TASK_ENABLE_CHECK", vcdbaRes.rb));
	     // Only enableSchedule feeds itemStateChanged; the pattern widgets report through
	     // actionPerformed instead.
	     enableSchedule.addItemListener(this);
	     
	     taskLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_TASK_NAME", vcdbaRes.rb) + "   ");
	     // The task name comes from the schedule helper and can't be edited; getTaskName returns
	     // this text.
	     taskField = new JTextField(rmschule.getNextTaskName());
	     taskField.setEditable(false);
	     
	     scriptFileLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_COMMAND", vcdbaRes.rb) + "   ");
	     scriptField = new JTextField();
	     // Read-only here; getCLI returns whatever text it holds.
	     scriptField.setEditable(false);
	     
	     receiverField  = new JTextField();
	     
	     passwdLabel = 	new JLabel(vcdbaRes.getLS("LB.WZ_SCH_PASSWORD", vcdbaRes.rb) + "   ");         
	     passwdField  = new JPasswordField(passwd);
	     // Editing the password re-runs the whole form check in insertUpdate and removeUpdate,
	     // because the password is part of validateUpperPanel.
	     passwdField.getDocument().addDocumentListener(this);
	     
	     // The two arrays are paired by index, so each label sits left of the field at the same
	     // position.
	     final JLabel[] labels1 = {taskLabel, scriptFileLabel,passwdLabel};
		 final JComponent[] textFields1 = {taskField, scriptField, passwdField};
		 addLabelTextRows(labels1, textFields1, gv, vPane);
		 
		 JPanel upper = new JPanel();
		 upper.setLayout(new BorderLayout());
		 upper.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		 upper.add(vPane, BorderLayout.CENTER);
		 
		 initNBUPane();
	    
		 JPanel vendorPane = new JPanel();
		 vendorPane.setLayout(new BorderLayout());
		
		 vendorPane.add( mPane, BorderLayout.CENTER);

		 schPanel .setLayout(new BorderLayout());
		 schPanel .add(upper, BorderLayout.NORTH);
		 schPanel .add(vendorPane, BorderLayout.CENTER);
		 this.setLayout(new BorderLayout());
		 
		
		this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		 TitledBorder compBorder = null;
		  // The TitledBorder from the common package is built from the enable checkbox, schPanel
		  // and an etched border, then wrapped with a 3-pixel inner margin.
		  compBorder = new TitledBorder(enableSchedule, schPanel, BorderFactory.createEtchedBorder());
		 schPanel.setBorder(new CompoundBorder( compBorder, BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		 this.add( schPanel, BorderLayout.CENTER); 
	}
	
	protected void initParameters(){}
	
	/**
	 * initParameters runs first, before any pattern widget exists, and is empty here. The pattern
	 * pane is given a GridBagLayout, but initSchedulePane then installs its own BorderLayout on
	 * the same pane.
	 */
	protected void initNBUPane(){
		initParameters();
		JPanel pane = schPatternPane;
		GridBagLayout gb = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();
	    pane.setLayout(gb);
	    initSchedulePane(pane);
	    
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.WEST;
	    c.weightx = 1.0;
	    // Set after initSchedulePane, which gives the pane an empty border; this call replaces
	    // that border with a titled one plus a 3-pixel margin.
	    pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_SCH_PATTERN", vcdbaRes.rb)),
	                                                 BorderFactory.createEmptyBorder(3,3,3,3)));
	    
	    mPane.setLayout(new BorderLayout());
		mPane.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		mPane.add(pane, BorderLayout.NORTH);
	}
	

	/**
	 * The parameter is the schPatternPane passed from initNBUPane and shadows the schPanel field.
	 * It gets the start-time row on top, the frequency radios on the west and the card panel on
	 * the east.
	 */
	protected void initSchedulePane(JPanel schPanel) {
		
		//schedule panel starts from here
		JPanel top = new JPanel();
		top.setLayout(new BorderLayout());
		top.setBorder(BorderFactory.createEmptyBorder(0, 0,0, 0));
		
		JPanel timePanel = new JPanel(new FlowLayout());
		startTimeLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_START_TIME", vcdbaRes.rb));
		startTimeCombo = new JComboBox();
		// Editable, so a time not in the list can be typed in.
		startTimeCombo.setEditable(true);
		
		String time = null;
		// Adds 25 entries, for i from 0 through 24; values below 10 get a leading zero. For
		// example, 5 becomes "05" and 24 stays "24", each followed by the localized suffix.
		for(int i=0; i<=24; i++){
			if(i<10){
				time = "0" +i + vcdbaRes.getLS("LB.WZ_SCH_START_TIME_MIN", vcdbaRes.rb);
			}else{
				time = i + vcdbaRes.getLS("LB.WZ_SCH_START_TIME_MIN", vcdbaRes.rb);
			}
			
			startTimeCombo.addItem(time);
		}
		timePanel.add( startTimeLabel);
		timePanel.add(startTimeCombo);
		
		top.add(timePanel,BorderLayout.NORTH);
		
		JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
		top.add(s,  BorderLayout.SOUTH );
		
		onceRadio  = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_ONCE", vcdbaRes.rb));
		// No action command is set on the frequency radios, so Swing uses their label text. That
		// text equals a card name added below, which lets actionPerformed show the card straight
		// from the command.
		onceRadio.addActionListener(this);
		hourlyRadio  = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_HOURLY", vcdbaRes.rb));
		hourlyRadio.addActionListener(this);
		dailyRadio  = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_DAILY", vcdbaRes.rb));
		dailyRadio.addActionListener(this);
		weeklyRadio  = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY", vcdbaRes.rb));
		weeklyRadio.addActionListener(this);
		monthlyRadio  = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY", vcdbaRes.rb));
		monthlyRadio.addActionListener(this);
     	ButtonGroup grp = new ButtonGroup();
		// Only on OS type 3 is onceRadio preselected. On every other type hourlyRadio starts
		// selected.
		grp.add(onceRadio);
		if(tpdUtility.getOSType() ==  3){
		    onceRadio.setSelected(true);
		}else{
		     hourlyRadio.setSelected(true);
		}
		grp.add(hourlyRadio);
		grp.add(dailyRadio);
		grp.add(weeklyRadio);
		grp.add(monthlyRadio);
		
		schPanel.setLayout(new BorderLayout());
		schPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		
		JPanel selectorPane = new JPanel();
		// Five rows and one column, one for each frequency radio in the order they are added.
		selectorPane.setLayout(new GridLayout(5, 1 ));
		selectorPane.add(onceRadio);
		selectorPane.add(hourlyRadio);
		selectorPane.add(dailyRadio);
		selectorPane.add(weeklyRadio);
		selectorPane.add(monthlyRadio);
		
		schPattPanel = new JPanel();
		schPattPanel.setLayout(new CardLayout());
		// Card names must stay identical to the radio labels at the top of this method, or
		// actionPerformed's show call will find no card.
		schPattPanel.add(buildOncePanel(), vcdbaRes.getLS("LB.WZ_SCH_ONCE", vcdbaRes.rb));     		
		schPattPanel.add(buildHourlyPanel(),  vcdbaRes.getLS("LB.WZ_SCH_HOURLY", vcdbaRes.rb));     		
		schPattPanel.add(buildDailyPanel(),  vcdbaRes.getLS("LB.WZ_SCH_DAILY", vcdbaRes.rb));     		
		schPattPanel.add(buildWeeklyPanel(),  vcdbaRes.getLS("LB.WZ_SCH_WEEKLY", vcdbaRes.rb));        		
		schPattPanel.add(buildMonthlyPanel(),  vcdbaRes.getLS("LB.WZ_SCH_MONTHLY", vcdbaRes.rb));       		
		
		schPanel.add(top, BorderLayout.NORTH);
		schPanel.add(selectorPane,BorderLayout.WEST);
		
		// The vertical separator takes the centre, so the card panel on the east keeps its
		// preferred width.
		schPanel.add(new JSeparator(SwingConstants.VERTICAL), BorderLayout.CENTER);
		
		schPanel.add(schPattPanel, BorderLayout.EAST);
	}
	
	/**
	 * For each index the label gets RELATIVE width with no fill or weight, and the field then gets
	 * REMAINDER width with horizontal fill and weight 1, which ends the row. Three labels give
	 * three rows. textFields must be at least as long as labels; any extra fields are ignored.
	 */
	protected void addLabelTextRows( JLabel[] labels,
			Component[] textFields, GridBagLayout gridbag, Container container) {
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;

		// One constraints object is shared across the loop, so fill and weight must be set again
		// for each label after the previous field changed them.
		for (int i = 0; i < numLabels; i++) {
			c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
			c.fill = GridBagConstraints.NONE; // reset to default
			c.weightx = 0.0; // reset to default
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);

			c.gridwidth = GridBagConstraints.REMAINDER; // end row
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			gridbag.setConstraints(textFields[i], c);
			container.add(textFields[i]);
		}
	}
	
	/**
	 * The calendar starts at the current moment and can't select an earlier date; minimum and
	 * initial date come from two separate new Date calls.
	 */
	public JPanel buildOncePanel(){
		JPanel p = new JPanel();
		jdateChooser = new JCalendar(new Date());
		jdateChooser.setSize(200, 100);
		jdateChooser.setMinSelectableDate(new Date());
		p.add(jdateChooser);
	
		return p;
	}
	
	/**
	 * Offers an interval from 1 to 23 as Integer items between two labels; subPane2 is an empty
	 * filler in the centre.
	 */
	public JPanel buildHourlyPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		
		JPanel subPane1 = new JPanel(new GridLayout(1,3)); 
		subPane1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_HOUR_EVERY", vcdbaRes.rb)));
		hourly_hourCombo= new JComboBox();
		// The loop stops before 24, so 23 is the largest choice and 1 the smallest.
		for(int i=1;i<24;i++){
			hourly_hourCombo.addItem(i);
		}
		subPane1.add(hourly_hourCombo);
		subPane1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_HOUR_HOURS", vcdbaRes.rb)));
		
		JPanel subPane2 = new JPanel(); 
	
			p.add( subPane1, BorderLayout.NORTH);
			p.add( subPane2, BorderLayout.CENTER);
			
		return p;
	}
	
	/**
	 * A two-way choice laid out on a grid: every N days with a text field, or the weekday option
	 * with a start date. Every N is selected at build time.
	 */
	public JPanel buildDailyPanel(){
		
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL ;
		
		c.gridx = 0;
		c.gridy = 0;
		dailyEveryRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_HOUR_EVERY", vcdbaRes.rb));
		// actionPerformed compares against this radio's command only after the five frequency
		// labels have failed to match.
		dailyEveryRadio.setActionCommand(vcdbaRes.getLS("LB.WZ_SCH_HOUR_EVERY", vcdbaRes.rb));
		dailyEveryRadio.addActionListener(this);
		p.add(dailyEveryRadio,c);
		
		c.gridx = 1;
		c.gridy = 0;
		dailyEveryText= new JTextField("");
		// Typing here triggers the dailyEveryText branch of the document listeners.
		dailyEveryText.getDocument().addDocumentListener(this);
		p.add(dailyEveryText,c);
		c.gridx = 2;
		c.gridy = 0;
		p.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_DAILY_DAYS", vcdbaRes.rb)),c);
		
		c.gridx = 0;
		c.gridy = 1;
		// From here gridwidth stays 2 for every later cell in this panel.
		c.gridwidth = 2;
		dailyEveryWeekdayRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_DAILY_WEEKDAY", vcdbaRes.rb));
		dailyEveryWeekdayRadio.setActionCommand(vcdbaRes.getLS("LB.WZ_SCH_DAILY_WEEKDAY", vcdbaRes.rb));
		dailyEveryWeekdayRadio.addActionListener(this);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(dailyEveryRadio);
		bg.add(dailyEveryWeekdayRadio);
		
		dailyEveryRadio.setSelected(true);
		p.add( dailyEveryWeekdayRadio,c);
		c.gridx = 0;
		c.gridy = 2;
		startDateLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_DAILY_START_DATE", vcdbaRes.rb));
		p.add(startDateLabel,c);
		c.gridx = 1;
		c.gridy = 2;
		dailyDateChooser = new JDateChooser();
		// The date editor is disabled so the date can't be typed in, and the whole chooser stays
		// off until the weekday option is picked; today is both the initial and the minimum date.
		dailyDateChooser.getDateEditor().setEnabled(false);
		dailyDateChooser.setDate(new Date());
		dailyDateChooser.setEnabled(false);
		dailyDateChooser.setMinSelectableDate(new Date());
		p.add(dailyDateChooser,c);
		return p;
	}
	
	public JRadioButton getDailyRadio(){
		return dailyRadio;
	}

	public JComboBox getHourCombo(){
		return hourCombo;
	}

	public JRadioButton getHourlyRadio(){
		return hourlyRadio;
	}

	public JComboBox getMinuteCombo(){
		return minuteCombo;
	}

	public JCheckBox getMonCheck(){
		return monCheck;
	}

	public JRadioButton getMonthlyRadio(){
		return monthlyRadio;
	}

	public JRadioButton getOnceRadio(){
		return onceRadio;
	}

	/**
	 * Returns the password as a String taken from the field's current content.
	 */
	public String getPasswd(){
		return passwdField.getText();
	}

	public JCheckBox getFriCheck(){
		return friCheck;
	}

	public JCheckBox getSatCheck(){
		return satCheck;
	}

	public JCheckBox getSunCheck(){
		return sunCheck;
	}
	
	public String getTaskName(){
		return taskField.getText();
	}

	public String getCLI(){
		return scriptField.getText();
	}

	public JCheckBox getThrCheck(){
		return thrCheck;
	}

	public JCheckBox getTueCheck(){
		return tueCheck;
	}

	public JCheckBox getWedCheck(){
		return wedCheck;
	}

	public JRadioButton getWeeklyRadio(){
		return weeklyRadio;
	}
	
	public JComboBox getStartTimeCombo() {
		return startTimeCombo;
	}	
	
	public void setCurrentTaskCommand(String command){
		
	}
	
	public JTextField getTaskField(){
		return taskField;
	}
	
	/**
	 * A recurrence-count field on top and seven day checkboxes in a 2 by 4 grid, leaving one cell
	 * empty. Day checkboxes reach actionPerformed's JCheckBox branch, because their commands, the
	 * day labels, match no card and no radio command.
	 */
	public JPanel buildWeeklyPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		
		JPanel subPane1 = new JPanel(new GridLayout(1,3)); 
		subPane1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY_RECUR_EVERY", vcdbaRes.rb)));
		weeklyText = new JTextField();
		// Edits to the week count are handled by the weeklyText branch of the document listeners.
		weeklyText.getDocument().addDocumentListener(this);
		subPane1.add(weeklyText);
		subPane1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY_RECUR_WEEK", vcdbaRes.rb)));
		
		JPanel subPane2 = new JPanel(); 
		GridLayout gl = new GridLayout(2,4);
		subPane2.setLayout(gl);
		
		sunCheck = new JCheckBox(vcdbaRes.getLS("LB.SUNDAY", vcdbaRes.rb));
		monCheck = new JCheckBox(vcdbaRes.getLS("LB.MONDAY", vcdbaRes.rb));
		tueCheck = new JCheckBox(vcdbaRes.getLS("LB.TUESDAY", vcdbaRes.rb));
		wedCheck = new JCheckBox(vcdbaRes.getLS("LB.WEDNESDAY", vcdbaRes.rb));
		thrCheck = new JCheckBox(vcdbaRes.getLS("LB.THURSDAY", vcdbaRes.rb));
		friCheck = new JCheckBox(vcdbaRes.getLS("LB.FRIDAY", vcdbaRes.rb));
		satCheck = new JCheckBox(vcdbaRes.getLS("LB.SATURDAY", vcdbaRes.rb));
		// Each day box must notify this page, or checking a day would never re-evaluate weekly
		// validity.
		sunCheck.addActionListener(this);monCheck.addActionListener(this);
		tueCheck.addActionListener(this); wedCheck.addActionListener(this);
		thrCheck.addActionListener(this);friCheck.addActionListener(this);
		satCheck.addActionListener(this);
		
		subPane2.add( sunCheck);
		subPane2.add( monCheck);
		subPane2.add( tueCheck);
		subPane2.add( wedCheck);
		subPane2.add( thrCheck);
		subPane2.add( friCheck);
		subPane2.add( satCheck);
	
		p.add( subPane1, BorderLayout.NORTH);
		p.add( subPane2, BorderLayout.CENTER);
			
		return p;
	}
	
	/**
	 * Two choices in one button group: day N every M months through two text fields, or an ordinal
	 * plus a weekday with a set of month checkboxes. Day mode is selected at build time and the
	 * month checkboxes start disabled.
	 */
	public JPanel buildMonthlyPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		
		JPanel subPane1 = new JPanel(new GridLayout(1,5)); 
		subPane1.setBorder(BorderFactory.createEtchedBorder());
		subPane1.getBounds().setBounds(10, 10, 10, 10);
		monthly_dayRadio = new  JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_DAY", vcdbaRes.rb));
		// No explicit action command, so actionPerformed compares against this radio's label text.
		monthly_dayRadio.addActionListener(this);
		
		GridBagConstraints c1 = new GridBagConstraints() ;
		c1.gridx = 0;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.2;
		c1.weighty = 0.5;
		subPane1.add(monthly_dayRadio, c1);
		
		monthly_dayText = new JTextField();
		monthly_dayText.getDocument().addDocumentListener(this);
		c1.gridx = 1;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.3;
		c1.weighty = 0.5;
		subPane1.add(monthly_dayText, c1);
		c1.gridx = 2;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.1;
		c1.weighty = 0.5;
		subPane1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_EVERY", vcdbaRes.rb)), c1);
		monthly_monthText = new JTextField();
		monthly_monthText.getDocument().addDocumentListener(this);
		c1.gridx = 3;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.3;
		c1.weighty = 0.5;
		subPane1.add( monthly_monthText, c1);
		c1.gridx = 4;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.1;
		c1.weighty = 0.5;
		subPane1.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_MONTHS", vcdbaRes.rb)), c1);
		
		JPanel subPane2 = new JPanel(); 
		GridLayout gl = new GridLayout(2,3);
	    c1 = new GridBagConstraints() ;
		subPane2.setLayout(gl);
		
		monthly_theRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_THE", vcdbaRes.rb));
		monthly_theRadio.addActionListener(this);
		c1.gridx = 0;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE ;
		c1.weightx = 0.2;
		c1.weighty = 0.5;
		subPane2.add(monthly_theRadio, c1);
		
		// Five ordinal entries, first through fifth, in index order 0 to 4.
		monthly_freqCombo = new JComboBox();
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_FIRST", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_SECOND", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_THIRD", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_FOURTH", vcdbaRes.rb));
		monthly_freqCombo.addItem(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_FREQ_FIFTH", vcdbaRes.rb));
		c1.gridx = 1;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.4;
		c1.weighty = 0.5;
		subPane2.add( monthly_freqCombo, c1);
		
		monthly_weekCombo = new JComboBox();
		// Weekdays are listed starting with Sunday at index 0, the same order as the weekly
		// checkboxes.
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.SUNDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.MONDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.TUESDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.WEDNESDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.THURSDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.FRIDAY", vcdbaRes.rb));
		monthly_weekCombo.addItem(vcdbaRes.getLS("LB.SATURDAY", vcdbaRes.rb));
		c1.gridx = 2;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.4;
		c1.weighty = 0.5;
		subPane2.add( monthly_weekCombo, c1);
		
		c1.gridx = 0;
		c1.gridy = 1;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 1.0;
		c1.weighty = 0.5;
		subPane2.add(new JLabel(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY_SELECTED", vcdbaRes.rb)), c1);
		
		monthlyJanCheck = new JCheckBox(vcdbaRes.getLS("LB.JAN", vcdbaRes.rb));
		monthlyFebCheck = new JCheckBox(vcdbaRes.getLS("LB.FEB", vcdbaRes.rb));
		monthlyMarCheck = new JCheckBox(vcdbaRes.getLS("LB.MAR", vcdbaRes.rb));
		monthlyAprCheck = new JCheckBox(vcdbaRes.getLS("LB.APR", vcdbaRes.rb));
		monthlyOctCheck = new JCheckBox(vcdbaRes.getLS("LB.OCT", vcdbaRes.rb));
		monthlyMayCheck = new JCheckBox(vcdbaRes.getLS("LB.MAY", vcdbaRes.rb));
		monthlyJunCheck = new JCheckBox(vcdbaRes.getLS("LB.JUN", vcdbaRes.rb));
		monthlyJulCheck = new JCheckBox(vcdbaRes.getLS("LB.JUL", vcdbaRes.rb));
		monthlyAugCheck = new JCheckBox(vcdbaRes.getLS("LB.AUG", vcdbaRes.rb));
		monthlySepCheck = new JCheckBox(vcdbaRes.getLS("LB.SEP", vcdbaRes.rb));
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
		
		// Months are added to the panel January through December, whatever order they were created
		// in.
		JPanel subPane3 = new JPanel(); 
		subPane3.add( monthlyJanCheck);
		subPane3.add( monthlyFebCheck);
		subPane3.add( monthlyMarCheck);
		subPane3.add( monthlyAprCheck);
		subPane3.add( monthlyMayCheck);
		subPane3.add( monthlyJunCheck);
		subPane3.add( monthlyJulCheck);
		subPane3.add( monthlyAugCheck);
		subPane3.add( monthlySepCheck);
		subPane3.add( monthlyOctCheck);
		subPane3.add( monthlyNovCheck);
		subPane3.add( monthlyDecCheck);
		
		JPanel subPane4 = new JPanel();
		subPane4.setLayout(new BorderLayout());
		subPane4.add( subPane2, BorderLayout.NORTH);
		subPane4.add( subPane3, BorderLayout.SOUTH);
		subPane4.setBorder(BorderFactory.createEtchedBorder());
		subPane4.getBounds().setBounds(10, 10, 10, 10);
		
		p.add( subPane1, BorderLayout.NORTH);
		p.add( subPane4, BorderLayout.CENTER);
		
		ButtonGroup grp = new ButtonGroup();
		grp.add( monthly_dayRadio);
		monthly_dayRadio.setSelected(true);
		grp.add( monthly_theRadio);
		// Only the month checkboxes are disabled here; the ordinal and weekday combos stay enabled
		// until setMonthlyFrequencyEnabled changes them.
		setComponentsEnabled( subPane3, false);
			
		return p;
	}
	
	public JRadioButton getDailyEveryRadio() {
		return dailyEveryRadio;
	}	
	
	public JTextField getDailyEveryText() {
		return dailyEveryText;
	}	
	
	public JRadioButton getDailyEveryWeekdayRadio() {
		return dailyEveryWeekdayRadio;
	}	
	
	public JComboBox getHourly_hourCombo() {
		return hourly_hourCombo;
	}	
	
	public JRadioButton getMonthly_dayRadio() {
		return monthly_dayRadio;
	}	
	
	public JComboBox getMonthly_freqCombo() {
		return monthly_freqCombo;
	}	
	
	public JRadioButton getMonthly_theRadio() {
		return monthly_theRadio;
	}	
	
	public JComboBox getMonthly_weekCombo() {
		return monthly_weekCombo;
	}	
	
	public JCalendar getOnceStartDate() {
		return jdateChooser;
	}
	
	public JTextField getWeeklyText() {
		return weeklyText;
	}	
	
	public JTextField getMonthly_dayText() {
		return monthly_dayText;
	}	
	
	public JTextField getMonthly_monthText() {
		return monthly_monthText;
	}	
	
	public JCheckBox getMonthlyAprCheck() {
		return monthlyAprCheck;
	}	
	
	public JCheckBox getMonthlyAugCheck() {
		return monthlyAugCheck;
	}	
	
	public JCheckBox getMonthlyDecCheck() {
		return monthlyDecCheck;
	}	
	
	public JCheckBox getMonthlyFebCheck() {
		return monthlyFebCheck;
	}	
	
	public JCheckBox getMonthlyJanCheck() {
		return monthlyJanCheck;
	}	
	
	public JCheckBox getMonthlyJulCheck() {
		return monthlyJulCheck;
	}	
	
	public JCheckBox getMonthlyJunCheck() {
		return monthlyJunCheck;
	}	
	
	public JCheckBox getMonthlyMarCheck() {
		return monthlyMarCheck;
	}	
	
	public JCheckBox getMonthlyMayCheck() {
		return monthlyMayCheck;
	}	
	
	public JCheckBox getMonthlyNovCheck() {
		return monthlyNovCheck;
	}	
	
	public JCheckBox getMonthlyOctCheck() {
		return monthlyOctCheck;
	}	
	
	public JCheckBox getMonthlySepCheck() {
		return monthlySepCheck;
	}	
	
	public JCheckBox getEnableSchedule() {
		return enableSchedule;
	}
	
	public JDateChooser getDailyDateChooser() {
		return dailyDateChooser;
	}
	
	public JCalendar getJdateChooser() {
		return jdateChooser;
	}
	
	/**
	 * Destroys the page with true; if that throws NumberFormatException, it calls wzDestroy again
	 * with false.
	 */
	public void wzFinish() {
		try{
			
			wzDestroy(true);			
		}catch(NumberFormatException e){
			wzDestroy(false);
		}
	}
	public void wzCancel() {
	}
	/**
	 * Runs when the page is shown. The enable state ends up equal to enableSchedule's selection
	 * and is applied to the password field and every pattern widget. Then it sets the five wizard
	 * button flags.
	 */
	public void wzShow() {
		boolean enable = false;
		//set disable or enable text fields
		if(validateUpperPanel()){
			enable =  false;
		}else{
			enable = true;
		}
		if(enableSchedule.isSelected()){
			enable = true;
		}else{
			enable = false;
		}
		
	    passwdField.setEnabled(enable);
	    setComponentsEnabled(schPatternPane, enable);
	    // The pane itself is set here as well, because setComponentsEnabled changes only leaf
	    // widgets, not the panels around them.
	    schPatternPane.setEnabled(enable);
	    
	    setPrevButtonFlag((short) 4);
		setSkipButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setOkButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
	}
	/**
	 * Attribute-only changes alter no text the validators read, so nothing is done.
	 */
	public void changedUpdate(DocumentEvent documentEvent) {
	}
	/**
	 * Picks the check by which document changed. The password document triggers the full check for
	 * the selected frequency, while the other documents check their own panel together with
	 * validateUpperPanel. The valid result sends 4 as the second argument to
	 * changeToggleButtonFlag, otherwise 5. A document that matches no branch leaves valid false.
	 */
	public void insertUpdate(DocumentEvent documentEvent) {
		Document document = documentEvent.getDocument();
		boolean valid = false;
		
		//for passwd test
		if(document == passwdField.getDocument()){
			if(enableSchedule.isSelected() && 
					(null!= passwdField && passwdField.getPassword().length >0)){
				if(onceRadio.isSelected()){
					valid = true;
				}else if(hourlyRadio.isSelected()){
					valid = true;
				}else if(dailyRadio.isSelected()){
					// && binds tighter than ||, so this reads as (every-N selected and text not
					// blank) or (weekday selected and a date set). For example, every-N selected
					// with text "  " trims to empty, so the result is false.
					if(dailyEveryRadio.isSelected() && dailyEveryText.getText().trim().length()>0||
							(dailyEveryWeekdayRadio.isSelected() && null != dailyDateChooser.getDate())){						
							valid = true;
						}else{
							valid= false;
						}
				}else if(weeklyRadio.isSelected()){
					// With scheduling checked and weekly selected, validateWeeklyText needs both a
					// week count and at least one checked day.
					if(validateWeeklyText()){						
						valid = true;
					}else{
						valid= false;
					}
				}else if(monthlyRadio.isSelected()){
					if(validateMonthly()){
						valid = true;
					}else{
						valid= false;
					}
				}
			}else{
				valid= false;
			}
		}else if(document == dailyEveryText.getDocument()){
			if(validateUpperPanel() && dailyRadio.isSelected() && dailyEveryRadio.isSelected() && dailyEveryText.getText().trim().length()>0){
				valid = true;
			}else{
				valid= false;
			}
		}else if(document == weeklyText.getDocument()){
			// validateWeeklyText passes whenever weekly isn't selected, so in that case only the
			// password and a non-blank count decide this.
			if(validateUpperPanel()&& validateWeeklyText() && weeklyText.getText().trim().length()>0){
				valid = true;
			}else{
				valid= false;
			}
		}else if(document == monthly_dayText.getDocument() ||
				document == monthly_monthText.getDocument()){
			// validateMonthly returns false unless monthlyRadio is selected, so typing in the
			// monthly fields while another frequency is active leaves the page invalid.
			if(validateUpperPanel() && validateMonthly()){
				valid = true;
			}else{
				valid= false;
			}
		}
		if(true == valid){
			changeToggleButtonFlag((short) 4, (short) 4);
		}else{
			changeToggleButtonFlag((short) 4, (short) 5);
		} 
	}
	/**
	 * Uses the same decision table as insertUpdate, so deleting characters, such as clearing the
	 * password, can make the page invalid again.
	 */
	public void removeUpdate(DocumentEvent documentEvent) {
		Document document = documentEvent.getDocument();
		boolean valid = false;
		
		if(document == passwdField.getDocument()){
			if(enableSchedule.isSelected() && 
					(null != passwdField && passwdField.getPassword().length >0)){
				if(onceRadio.isSelected()){
					valid = true;
				}else if(hourlyRadio.isSelected()){
					valid = true;
				}else if(dailyRadio.isSelected()){
					if(dailyEveryRadio.isSelected() && dailyEveryText.getText().trim().length()>0||
							(dailyEveryWeekdayRadio.isSelected() && null != dailyDateChooser.getDate())){
							valid = true;
						}else{
							valid= false;
						}
				}else if(weeklyRadio.isSelected()){
					if(validateWeeklyText()){						
						valid = true;
					}else{
						valid= false;
					}
				}else if(monthlyRadio.isSelected()){
					if(validateMonthly()){
						valid = true;
					}else{
						valid= false;
					}
				}
			}else{
				valid= false;
			}
		}else if(document == dailyEveryText.getDocument()){
			if(validateUpperPanel() && dailyRadio.isSelected() && dailyEveryRadio.isSelected() && dailyEveryText.getText().trim().length()>0){
				valid = true;
			}else{
				valid= false;
			}
		}else if(document == weeklyText.getDocument()){
			if(validateUpperPanel()&& validateWeeklyText() && weeklyText.getText().trim().length()>0){
				valid = true;
			}else{
				valid= false;
			}
		}else if(document == monthly_dayText.getDocument() ||
				document == monthly_monthText.getDocument()){
			if(validateUpperPanel() && validateMonthly()){
				valid = true;
			}else{
				valid= false;
			}
		}
		if(true == valid){
			changeToggleButtonFlag((short) 4, (short) 4);
		}else{
			changeToggleButtonFlag((short) 4, (short) 5);
		}
		
	}
	
	/**
	 * Only enableSchedule is registered here. Checking it enables the password field and pattern
	 * pane, then re-syncs the sub-controls of the selected frequency and works out validity.
	 * Unchecking disables them without touching the toggle flag.
	 */
	public void itemStateChanged(ItemEvent evt){
		boolean enable = false;
		if(evt.getSource() == enableSchedule){
			//update the schedule check flag
			if(true == enableSchedule.isSelected()){
				passwdField.setEnabled(true);
				setComponentsEnabled(schPatternPane, true);	
				
				if(validateUpperPanel() && onceRadio.isSelected()){
					enable = true;
				}else if(validateUpperPanel() && hourlyRadio.isSelected()){
					enable = true;
				}else if(dailyRadio.isSelected()){
					if(dailyEveryRadio.isSelected()){
						// Re-synced because the blanket enable just above switched on both the
						// text field and the date chooser.
						dailyDateChooser.setEnabled(false);
						dailyEveryText.setEnabled(true);
						if(validateUpperPanel() && null != dailyEveryText && dailyEveryText.getText().trim().length()>0){
							enable = true;
						}else{
							enable = false;
						}
					}else if(dailyEveryWeekdayRadio.isSelected()){
						dailyEveryText.setEnabled(false);
						dailyDateChooser.setEnabled(true);
						// Turned off again after enabling the chooser, so the date still can't be
						// typed in.
						dailyDateChooser.getDateEditor().setEnabled(false);
						if(validateUpperPanel() && null != dailyDateChooser && null !=dailyDateChooser.getDate()){
							enable = true;
						}else{
							enable = false;
						}
					}
				}else if(weeklyRadio.isSelected()){
					if(validateUpperPanel() &&validateWeeklyText()){						
						enable = true;
					}else{
						enable = false;
					}
				}else if(monthlyRadio.isSelected()){
					if(monthly_dayRadio.isSelected()){
						// Day mode: the two text fields are live and the ordinal controls are off;
						// both fields must be non-blank once trimmed.
						setMonthlyDayEnabled(true);
						setMonthlyFrequencyEnabled(false);
						if( (null != monthly_dayText && !monthly_dayText.getText().trim().equals("")) && 
								null != monthly_monthText && !monthly_monthText.getText().trim().equals("") &&
								validateUpperPanel()){
							enable = true;
						}else{
							enable = false;
						}
					}else if(monthly_theRadio.isSelected()){
						setMonthlyDayEnabled(false);
						setMonthlyFrequencyEnabled(true);
						if(validateUpperPanel() &&validateMonthsPanel()){
							enable = true;
						}else{
							enable = false;
						}
					}
				}
				if(true == enable){
					changeToggleButtonFlag((short) 4, (short) 4);
				}else{
					changeToggleButtonFlag((short) 4, (short) 5);
				}
			}else{
				passwdField.setEnabled(false);
				setComponentsEnabled(schPatternPane, false);
			}
			
		}
	}
	
	/**
	 * Handles every radio and checkbox action. It first shows the card named by the action
	 * command; CardLayout.show does nothing if no card has that name, so sub-radio and checkbox
	 * commands leave the card as it is. The command is then matched against the frequency labels,
	 * then the daily and monthly sub-radio commands, and only if none match does it fall back to
	 * the source type.
	 */
	public void actionPerformed(ActionEvent e){
		//reset the card layout
        CardLayout cl = (CardLayout)(schPattPanel.getLayout());
        cl.show(schPattPanel,  e.getActionCommand());
       
        boolean valid = false;
		//controls the button based on this status
		String action = e.getActionCommand();
		// Once and hourly need nothing beyond scheduling being checked and a password being
		// present.
		if(action.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_SCH_ONCE", vcdbaRes.rb))){
			if(validateUpperPanel()){
				valid = true;
			}else{
				valid = false;
			} 
		}else if(action.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_SCH_HOURLY", vcdbaRes.rb))){
			if(validateUpperPanel()){
				valid = true;
			}else{
				valid = false;
			} 
		}else if(action.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_SCH_DAILY", vcdbaRes.rb))){
			if(dailyEveryRadio.isSelected()){
				dailyDateChooser.setEnabled(false);
				if(validateUpperPanel() && null != dailyEveryText && dailyEveryText.getText().trim().length()>0){
					valid = true;
				}else{
					valid = false;
				}
			}else{
				// When switching to daily with the weekday option active, only a set start date is
				// checked, not the password.
				if(null != dailyDateChooser && null != dailyDateChooser.getDate()){
					valid = true;
				}else{
					valid = false;
				}
			}		
		}else if(action.equals(vcdbaRes.getLS("LB.WZ_SCH_WEEKLY", vcdbaRes.rb))){
			if(validateUpperPanel() && null != weeklyText && !weeklyText.getText().trim().equals("") && validateDaysPanel()){															
				valid = true;	
			}else{
				valid = false;
			}
		}else if(action.equals(vcdbaRes.getLS("LB.WZ_SCH_MONTHLY", vcdbaRes.rb))){
			// Switching to monthly re-syncs which sub-controls are live, since they may have been
			// re-enabled by setComponentsEnabled.
			if(monthly_dayRadio.isSelected() ){
				setMonthlyDayEnabled(true);
				setMonthlyFrequencyEnabled(false);
				if(validateUpperPanel() && null != monthly_dayText && !monthly_dayText.getText().trim().equals("") && 
						null != monthly_monthText && !monthly_monthText.getText().trim().equals("")){
					valid = true;
				}else{
					valid = false;
				}
			}else if(monthly_theRadio.isSelected() ){
				if(validateUpperPanel() &&validateMonthsPanel()){
					valid = true;
				}else{
					valid = false;
				}
			}			
		}else if(action.equalsIgnoreCase(dailyEveryRadio.getActionCommand())){
			dailyDateChooser.setEnabled(false);
			dailyEveryText.setEnabled(true);
			if(validateUpperPanel() && null != dailyEveryText && dailyEveryText.getText().trim().length()>0){
				valid = true;
			}else{
				valid = false;
			}
		}else if(action.equalsIgnoreCase(dailyEveryWeekdayRadio.getActionCommand())){
			dailyEveryText.setEnabled(false);
			dailyDateChooser.setEnabled(true);
			dailyDateChooser.getDateEditor().setEnabled(false);
			if(validateUpperPanel() &&null != dailyDateChooser && null != dailyDateChooser.getDate()){
				valid = true;
			}else{
				valid = false;
			}
		}else if(action.equalsIgnoreCase(monthly_dayRadio.getActionCommand())){
			setMonthlyDayEnabled(true);
			setMonthlyFrequencyEnabled(false);
				if(validateUpperPanel() && null != monthly_dayText && !monthly_dayText.getText().trim().equals("") && 
						null != monthly_monthText && !monthly_monthText.getText().trim().equals("")  &&
						validateUpperPanel()){
					valid = true;
				}else{
					valid = false;
				}
		}else if(action.equalsIgnoreCase(monthly_theRadio.getActionCommand())){
			setMonthlyFrequencyEnabled(true);
			setMonthlyDayEnabled(false);
			if(validateUpperPanel() &&validateMonthsPanel()){
				valid = true;
			}else{
				valid = false;
			}
		}else if(e.getSource()instanceof JButton ){
			jdateChooser.getDayChooser();
    		if(null != jdateChooser.getDayChooser() && null != jdateChooser.getDate()){
    			
				valid = true;
			}else{
				valid = false;
			}
    	}else if(e.getSource() instanceof JCheckBox){
			if(weeklyRadio.isEnabled() && weeklyRadio.isSelected() && validateUpperPanel() && validateWeeklyText()){
				if((e.getSource()==sunCheck ||e.getSource()==monCheck ||e.getSource()== tueCheck 
					|| e.getSource()==wedCheck ||e.getSource()==thrCheck ||e.getSource()==friCheck ||
					e.getSource()==satCheck) && (sunCheck.isSelected() ||monCheck.isSelected() ||
					tueCheck.isSelected() || wedCheck.isSelected() ||thrCheck.isSelected() ||friCheck.isSelected() ||
					satCheck.isSelected())){
					valid = true;
				}else{
					valid = false;
				}
			}else if(monthlyRadio.isEnabled() && monthlyRadio.isSelected() && validateUpperPanel() &&validateMonthly()){
				valid = true;
			}else if(onceRadio.isEnabled() && onceRadio.isSelected() && validateUpperPanel()){
				valid = true;
			}
			
		}
		if(true ==  valid){
			changeToggleButtonFlag((short) 4, (short) 4);
		}else{
			changeToggleButtonFlag((short) 4, (short) 5);
		}
	}
	
	/**
	 * Returns the same id as PAGE_ID.
	 */
	public String wzPrevious() {
		return "Page 1";
	}
	
	/**
	 * Returns a constant string; receiverField's text is not read.
	 */
	public String getMailTo(){
		return "noreply@mail.example";
	}
	
	/**
	 * Recurses only into JPanel instances, JPanel subclasses included, and sets enabled on
	 * everything else, so the panels themselves are left unchanged. A JComboBox is treated as a
	 * leaf and set directly. Widgets disabled at build time, such as the month checkboxes, are
	 * switched along with the rest.
	 */
	public void setComponentsEnabled(Component c, boolean enable){
		
		if(c instanceof JPanel){
			Container p = (Container)c;
			Component[] compArray  = p.getComponents();
			for(int i=0;i<compArray.length ;i++){
				setComponentsEnabled(compArray[i], enable);
			}
		}else{
			c.setEnabled(enable);
		}
	}
	private void validatedFields(Object obj){
		
	}
	
	/**
	 * Returns true when scheduling is off or weekly isn't selected, so callers on other
	 * frequencies aren't blocked. With weekly selected it needs non-blank count text and at least
	 * one day; for example, text "2" with no day checked gives false.
	 */
	private boolean validateWeeklyText(){
		if(enableSchedule.isSelected()){
			if(weeklyRadio.isSelected()){
				if(null != weeklyText && null != weeklyText.getText() && weeklyText.getText().trim().length() > 0 && 
						(sunCheck.isSelected() ||monCheck.isSelected() ||
								tueCheck.isSelected() || wedCheck.isSelected() ||thrCheck.isSelected() ||friCheck.isSelected() ||
								satCheck.isSelected())){
					return  true;
				}else{
					return false;
				}
			}else{
				return  true;
			}
		}else{
			return  true;
		}
		
	}
	
	/**
	 * Unlike validateWeeklyText, this returns false whenever monthly isn't selected. Day mode
	 * needs both text fields non-empty, compared without trimming, so a field holding only spaces
	 * counts as filled. Ordinal mode needs at least one month checked.
	 */
	private boolean validateMonthly(){
		boolean enableFinish = false;
		if(monthlyRadio.isSelected()){
			if(enableSchedule.isSelected() && monthlyRadio.isEnabled() && 
					((null != monthly_dayRadio && monthly_dayRadio.isSelected() && null != monthly_dayText && 
							null != monthly_dayText.getText() && !monthly_dayText.getText().equals("") && 
							null != monthly_monthText && null != monthly_monthText.getText() && !monthly_monthText.getText().equals("")) ||
							(null != monthly_theRadio && monthly_theRadio.isSelected()  && (monthlyJanCheck.isSelected() || 
									monthlyFebCheck.isSelected() ||
						monthlyMarCheck.isSelected() ||
						monthlyAprCheck.isSelected() ||
						monthlyMayCheck.isSelected() ||
						monthlyJunCheck.isSelected() ||
						monthlyJulCheck.isSelected() ||
						monthlyAugCheck.isSelected() ||
						monthlySepCheck.isSelected() ||
						monthlyOctCheck.isSelected() ||
						monthlyNovCheck.isSelected() ||
						monthlyDecCheck.isSelected())))
							){
				enableFinish = true;
			}else{
				enableFinish = false;
			}
		}
		return enableFinish;
	}
	
	/**
	 * True only when scheduling is checked and the password has at least one character; checked
	 * with an empty password gives false.
	 */
	private boolean validateUpperPanel(){
		if(enableSchedule.isSelected() && 
				(null != passwdField && passwdField.getPassword().length>0)){
				return true;
		}else{			
			return false;
		}
		
	}
	
	/**
	 * True when at least one of the twelve month checkboxes is selected.
	 */
	private boolean validateMonthsPanel(){
		if(monthlyJanCheck.isSelected() || 
					monthlyFebCheck.isSelected() ||
					monthlyMarCheck.isSelected() ||
					monthlyAprCheck.isSelected() ||
					monthlyMayCheck.isSelected() ||
					monthlyJunCheck.isSelected() ||
					monthlyJulCheck.isSelected() ||
					monthlyAugCheck.isSelected() ||
					monthlySepCheck.isSelected() ||
					monthlyOctCheck.isSelected() ||
					monthlyNovCheck.isSelected() ||
					monthlyDecCheck.isSelected()){
		return true;
		}else{
			return false;
		}
	}
	
	/**
	 * True when at least one of the seven weekday checkboxes is selected.
	 */
	private boolean validateDaysPanel(){
		if(sunCheck.isSelected() || 
				monCheck.isSelected() ||
				tueCheck.isSelected() ||wedCheck.isSelected()||
				thrCheck.isSelected() ||friCheck.isSelected() ||
				satCheck.isSelected() ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Switches only the day-N fields; the monthly radios are left alone, so the user can still
	 * change mode.
	 */
	private void setMonthlyDayEnabled(boolean enable){
		monthly_dayText.setEnabled(enable);
		monthly_monthText.setEnabled(enable);
	}
	
	/**
	 * Switches the ordinal and weekday combos and all twelve month checkboxes together, as the
	 * counterpart of setMonthlyDayEnabled.
	 */
	private void setMonthlyFrequencyEnabled(boolean enable){
		monthly_freqCombo.setEnabled(enable);
		monthly_weekCombo.setEnabled(enable);
		monthlyJanCheck.setEnabled(enable);
		monthlyFebCheck.setEnabled(enable);
		monthlyMarCheck.setEnabled(enable);
		monthlyAprCheck.setEnabled(enable);
		monthlyMayCheck.setEnabled(enable);
		monthlyJunCheck.setEnabled(enable);
		monthlyJulCheck.setEnabled(enable);
		monthlyAugCheck.setEnabled(enable);
		monthlySepCheck.setEnabled(enable);
		monthlyOctCheck.setEnabled(enable);
		monthlyNovCheck.setEnabled(enable);
		monthlyDecCheck.setEnabled(enable);
	}
}
