/*
 * Builds Swing panels for wizard pages. The image pane stacks an upper and a lower icon on a
 * colored, beveled background, and the text pane is either a bold title over read-only wrapped
 * text or a fixed-size picture holder. Icon paths default to two classpath images unless the third
 * constructor is given others. The title label and text area are created once per instance and
 * reused by every text pane, so the setters change the pane built last. setSpecialImage works only
 * after an IMAGE pane has been requested.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
*  A generic JPanel which can be layout as a giant image or simple image plus
* plain message.
*/

public class vcdbaPanel {
    
    /**
     * Selector values for getVcdbaTextPane; TEXT_ICONBOX and any unknown value return an empty
     * JPanel.
     */
    public static int PLAIN_TEXT = 0;
    public static int IMAGE = 1;
    // not implemented
    public static int TEXT_ICONBOX = 2;
    
    /** GUI */
    private JTextArea DescText;
    private JLabel TitleLabel;

    /** Image , this the default one */
    private ImageIcon iconbox;
    /**
     * icontpd (upper) and iconbox (lower) are written by the two public image methods and read by
     * vcdbaWzImagePane, so both must be set before that method runs.
     */
    private ImageIcon icontpd;

    /** Specail image. */
    private JLabel spimg;
    
    /**
     * Classpath resource paths, fixed at construction and resolved with getResource whenever a
     * default icon is needed.
     */
    private final String UpIcon;
    private final String DownIcon;

    /** No-arg Ctor. */
    public vcdbaPanel()
    {
        DescText = new JTextArea();
        TitleLabel = new JLabel();
        
        UpIcon = new String("/images/3par_trlg.gif");
        DownIcon = new String("/images/3parbox2.gif");
    }
    
    public vcdbaPanel(String name, String desc)
    {
        DescText = new JTextArea(desc);
        TitleLabel = new JLabel(name);
        
        // default icon files
        UpIcon = new String("/images/3par_trlg.gif");
        DownIcon = new String("/images/3parbox2.gif");
    }
    
    public vcdbaPanel(String name, String desc,String icon1,String icon2)
    {
        // Each null icon path falls back to the default that the other constructors use.
        DescText = new JTextArea(desc);
        TitleLabel = new JLabel(name);
        
        /* optional icon files */
        if (icon1 == null)
            UpIcon = new String("/images/3par_trlg.gif");
        else
            UpIcon = icon1;
       
        if (icon2 == null)
            DownIcon = new String("/images/3parbox2.gif");
        else
            DownIcon = icon2;
    }
    
    /**
     * Fills in only what is missing. If both icons are null, both defaults are loaded. If only
     * ico1 is null, the default upper icon is loaded and ico2 becomes the lower one. If only ico2
     * is null, ico1 becomes the upper icon and the default lower one is loaded.
     */
    public JPanel getWzImagePane(ImageIcon ico1,ImageIcon ico2)
    {
        if (ico1 == null && ico2 == null) {
            return getVcdbaWzImagePane();
        }
        if (ico1 == null) {
            icontpd = new ImageIcon(this.getClass().getResource(UpIcon));
            iconbox = ico2;
        } else if (ico2 == null) {
            icontpd = ico1;
            iconbox = new ImageIcon(this.getClass().getResource(DownIcon));
        } else { /* both not null */
            icontpd = ico1;
            iconbox = ico2;
        }
        return vcdbaWzImagePane();
    }
    
    public JPanel getVcdbaWzImagePane()
    {
        iconbox = new ImageIcon(this.getClass().getResource(DownIcon));
        icontpd = new ImageIcon(this.getClass().getResource(UpIcon));
        
        return vcdbaWzImagePane();
    }
    
    /**
     *  Builds the image pane from the current upper and lower icons.
     */
    private JPanel vcdbaWzImagePane()
    {
        JLabel lowerlabel = new JLabel(iconbox);
        JLabel upperlabel = new JLabel(icontpd);
        
        Insets etInset = new Insets(20,0,0,0);
        Border etendBorder = new EmptyBorder(etInset);
        upperlabel.setBorder(etendBorder);
        
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBackground(new Color(255,219,28));
        pane.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.white, Color.lightGray, Color.lightGray));
        pane.setToolTipText(vcdbaRes.getLS("LB.LOGO_3PAR"));
        pane.setFont(new Font("Dialog", Font.PLAIN, 12));
        pane.setMinimumSize(new Dimension(150,400));
        pane.setPreferredSize(new Dimension(140,400));
        pane.add(upperlabel,BorderLayout.NORTH);
        pane.add(lowerlabel,BorderLayout.SOUTH);                
        
        // The colored pane is wrapped in a plain BorderLayout panel that places it in the center.
        JPanel returnPane = new JPanel(new BorderLayout());
        returnPane.add(pane, BorderLayout.CENTER);

        return returnPane;
    }
    
    /**
     *  Usage:
     *  <code> JPanel panel = new vcdbaPanel().getVcdbaTextPane(vcdbaPanel.PLAIN_TEXT); </code>
     *        
     */
    public JPanel getVcdbaTextPane(int flag)
    {
        // DescText and TitleLabel belong to this instance, and a Swing component has only one
        // parent. A second PLAIN_TEXT call therefore moves them into the new panel, and the
        // earlier panel loses them.
        if (flag == PLAIN_TEXT) {
            DescText.setBackground(new Color(255,255,255));
            DescText.setEditable(false);
            // set fonts
            Font fonta = new Font("Dialog",Font.ITALIC,12);
            
            DescText.setFont(fonta);
            DescText.setLineWrap(true);
            DescText.setWrapStyleWord(true);
            // set gap for textarea
            DescText.setBorder(new EmptyBorder(new Insets(1, 20, 1, 5)));
            DescText.setDisabledTextColor((Color)UIManager.getDefaults().get("window"));

            DescText.setSelectionColor(Color.gray);
                    
            // set label
            TitleLabel.setBackground((Color)UIManager.getDefaults().get("window"));
            TitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            TitleLabel.setVerticalAlignment(SwingConstants.BOTTOM);
            TitleLabel.setBorder(new EmptyBorder(new Insets(10,10,1,5)));
            
            // create a panel for the desctext
            JPanel returnPan = new JPanel(new BorderLayout());
            returnPan.setBackground((Color)UIManager.getDefaults().get("window"));
            returnPan.add(TitleLabel, BorderLayout.NORTH);
            returnPan.add(DescText, BorderLayout.CENTER);
                      
            return returnPan;      
        } else if (flag == IMAGE){
        	JPanel picPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
            // spimg is created fresh on each IMAGE call. setSpecialImage throws
            // NullPointerException before the first such call, and afterwards targets the label
            // from the latest call.
            spimg = new JLabel();
            picPane.add(spimg);
            picPane.setPreferredSize(new Dimension(480, 71));
            return picPane;
        } else if	(flag == TEXT_ICONBOX){
        	
        } 
        return new JPanel();
    }
    
    /**
     *  Set the prompt text.
     */
    public void setVcdbaText(String text)
    {
         DescText.setText(text);
    }
    
    public void setVcdbaTitle(String title)
    {
         TitleLabel.setText(title);
    }
    
    public void setSpecialImage(ImageIcon icon)
    {
    	spimg.setIcon(icon);
    }
    
    /**
     * Sets the preferred size of the shared text area, so it affects any text pane built from this
     * instance.
     */
    public void setVcdbaTextPreferredSize(int x,int y)
    {
         DescText.setPreferredSize(new Dimension(x,y));
    }

}
