package com.zennoro.vcdba.console.wizard.aboutPage;

import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class AboutPage0 extends wzPageAdapter {

   private static final long serialVersionUID = 1L;
   public static final String PAGE_ID = "Page 0";

   /**
    * Both areas stay null until buildLayout creates them in the constructor, so the public setters
    * can rely on them existing.
    */
   private JTextArea area2 = null;
   private JTextArea area1 = null;

   public AboutPage0() {
      super(null, null);

      buildLayout();

      // The page ID is set only after the layout is built, so the page is fully assembled before
      // the wizard can refer to it by ID.
      this.setCurrentPageID(AboutPage0.PAGE_ID);
   }

   public void setProductReleaseInfo(String relinfo) {
      // JTextComponent.setText replaces the whole content; passing null or an empty string just
      // clears the area.
      this.area2.setText(relinfo);

   }

   public void setProductCopyRightInfo(String copyrightinfo) {
      this.area1.setText(copyrightinfo);
   }

   private void buildLayout() {

      JPanel panelOut = new JPanel();

      area1 = new JTextArea();
      area1.setEditable(false);
      // The insets are top 10, left 5, bottom 10 and right 10 pixels, kept equal for both text
      // areas.
      area1.setBorder(new EmptyBorder(new Insets(10, 5, 10, 10)));
      String copyright = null;
      // OS type 3 selects the Windows copyright text
      if (tpdUtility.getOSType() == 3) {
         copyright = vcdbaRes.getLS("LB.WZ_ABOUT_DESC_COPYRIGHT_WINDOWS");
      } else {
         copyright = vcdbaRes.getLS("LB.WZ_ABOUT_DESC_COPYRIGHT_GENERAL");
      }
      area1.setText(copyright);
      JScrollPane jsp1 = new JScrollPane(area1);
      jsp1.setAutoscrolls(true);

      area2 = new JTextArea();
      area2.setEditable(false);
      area2.setBorder(new EmptyBorder(new Insets(10, 5, 10, 10)));
      JScrollPane jsp2 = new JScrollPane(area2);
      jsp2.setAutoscrolls(true);

      JPanel contentPanel = new JPanel();
      contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 5, 30));
      contentPanel.setLayout(new BorderLayout());
      // In a BorderLayout the NORTH pane keeps its preferred height and the CENTER pane takes all
      // the remaining space, so only the release area grows when the dialog is resized.
      contentPanel.add(jsp1, BorderLayout.NORTH);
      contentPanel.add(jsp2, BorderLayout.CENTER);

      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(10, 30, 20, 30));

      this.add(contentPanel, BorderLayout.CENTER);

   }

   @Override
   public boolean isSpecialImage() {
      return true;
   }

   @Override
   public ImageIcon getSpcecialImageIcon() {
      // The path is absolute from the classpath root, and a new icon is built on every call.
      return new ImageIcon(getClass().getResource("/images/3par_about.gif"));
   }

   @Override
   public boolean wzRetained() {
      return true;
   }

   @Override
   public void wzShow() {
      this.setLayoutAligment(1);

      // The same first argument 6 is used in both calls, with second values 3 and then 1.
      this.changeToggleButtonFlag((short) 6, (short) 3);
      this.changeToggleButtonFlag((short) 6, (short) 1);

      // Skip, Next, Prev, Finish and Cancel all get the same value 2, while OK below gets two
      // calls with 3 and then 1.
      this.setSkipButtonFlag((short) 2);
      this.setNextButtonFlag((short) 2);
      this.setPrevButtonFlag((short) 2);
      this.setFinishButtonFlag((short) 2);
      this.setCancelButtonFlag((short) 2);

      this.setOkButtonFlag((short) 3);
      this.setOkButtonFlag((short) 1);

   }

}
