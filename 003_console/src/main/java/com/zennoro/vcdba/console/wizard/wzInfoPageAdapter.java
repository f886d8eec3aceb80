/*
 * Wizard page that shows a bold title above a wrapped, read-only, italic description inside a
 * scroll pane. It keeps the shown text in step with the description and title stored by
 * wzPageAdapter. It also holds upper, lower and custom images that other code reads through the
 * getters.
 */
package com.zennoro.vcdba.console.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class wzInfoPageAdapter extends wzPageAdapter {

    /**
     * Built by getVcdbaTextPane during construction. setBackgroundColor relies on it and DescText
     * being set, which holds once the constructor has run.
     */
    protected JPanel TextPanel = null;
    private JTextArea DescText = null;
    private JLabel TitleLabel = null;
    private ImageIcon Uimg = null;
    private ImageIcon Limg = null;
    private JLabel Cimg = null;

    /**
     * The super constructor runs before wzInfoPageLayout. A subclass override of getDescription or
     * getDescriptionTitle is therefore called here before that subclass's own fields are
     * initialized.
     */
    public wzInfoPageAdapter(String prevID, String nextID) {
        super(prevID, nextID);
        wzInfoPageLayout();
    }

    public wzInfoPageAdapter(String currID, String prevID, String nextID) {
        super(currID, prevID, nextID);
        wzInfoPageLayout();
    }

    /**
     * Replaces the null layout set by wzPageAdapter with a BorderLayout holding the text pane.
     */
    protected void wzInfoPageLayout() {
        setLayout(new BorderLayout());
        add(getVcdbaTextPane(), BorderLayout.CENTER);
    }

    protected JPanel getVcdbaTextPane() {
        DescText = new JTextArea();
        DescText.setBackground(new Color(255, 255, 255));
        DescText.setEditable(false);
        // Style 2 is Font.ITALIC. The title below uses style 1, Font.BOLD.
        DescText.setFont(new Font("Dialog", 2, 12));
        DescText.setLineWrap(true);
        DescText.setWrapStyleWord(true);
        DescText.setBorder(new EmptyBorder(new Insets(1, 20, 1, 5)));
        DescText.setDisabledTextColor(
                (Color) UIManager.getDefaults().get("window"));
        DescText.setSelectionColor(Color.gray);
        // Fills the widget from the stored description, which is still null at this point unless a
        // subclass overrides getDescription.
        DescText.setText(getDescription());

        JScrollPane scroll = new JScrollPane(DescText);
        scroll.setBorder(null);

        TitleLabel = new JLabel();
        TitleLabel.setBackground((Color) UIManager.getDefaults().get("window"));
        TitleLabel.setFont(new Font("Dialog", 1, 12));
        TitleLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        TitleLabel.setBorder(new EmptyBorder(new Insets(20, 10, 5, 5)));
        TitleLabel.setText(getDescriptionTitle());

        TextPanel = new JPanel(new BorderLayout());
        TextPanel.setBackground((Color) UIManager.getDefaults().get("window"));
        TextPanel.add(TitleLabel, BorderLayout.NORTH);
        TextPanel.add(scroll, BorderLayout.CENTER);

        return TextPanel;
    }

    /**
     * Updates both the widgets and the stored values, so getDescription and getDescriptionTitle
     * return the new text afterwards.
     */
    public void setInfoPageText(String title, String text) {
        TitleLabel.setText(title);
        DescText.setText(text);
        setDescriptionTitle(title);
        setDescription(text);
    }

    /**
     * Changes only the shown text. getDescription still returns the stored text, and a later
     * setDescription overwrites this. appendText below behaves the same way.
     */
    public void setInfo(String text){
        DescText.setText(text);
    }

    public void appendText(String newText){
        DescText.append(newText);
    }

    public ImageIcon getWzUpperImage() {
        return Uimg;
    }

    public ImageIcon getWzLowerImage() {
        return Limg;
    }

    public JLabel getCustomImage() {
        return Cimg;
    }

    /**
     * Only the upper and lower images count, so setting a custom image alone leaves this false.
     */
    public boolean isImageChanged() {
        return (Uimg != null) || (Limg != null);
    }

    public boolean isLeftContainer() {
        return true;
    }

    public void setWzUpperImage(ImageIcon img) {
        Uimg = img;
    }

    public void setWzLowerImage(ImageIcon img) {
        Limg = img;
    }

    public void setCustomImage(JLabel custom) {
        Cimg = custom;
    }

    protected void setBackgroundColor(Color color) {
        TextPanel.setBackground(color);
        DescText.setBackground(color);
    }

    /**
     * These overrides keep the label and the text area in step whenever a page sets its title or
     * description through the base-class setters.
     */
    protected void setDescriptionTitle(String desc) {
        super.setDescriptionTitle(desc);
        TitleLabel.setText(getDescriptionTitle());
    }

    protected void setDescription(String desc) {
        super.setDescription(desc);
        DescText.setText(getDescription());
    }


}
