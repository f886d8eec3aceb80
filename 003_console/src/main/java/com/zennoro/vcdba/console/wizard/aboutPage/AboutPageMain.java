package com.zennoro.vcdba.console.wizard.aboutPage;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaPanel;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

public class AboutPageMain extends vcdbaWizard {

   private AboutPage0 page0 = null;

   public AboutPageMain(Frame parent) {
      super(parent, true, vcdbaRes.getLS("TIT.ABOUT_WINDOW"), vcdbaPanel.IMAGE);

      // The page is created in the constructor, so page0 is never null when the forwarding setters
      // run.
      page0 = new AboutPage0();

      this.setWzSize(665, 325);
      this.addPage(page0);
   }

   public void showAboutBox() {
      this.showWizard();
   }

   public void setWindowTitle(String title) {
      // This replaces the localized title that was passed to the superclass constructor.
      this.setTitle(title);
   }

   public void setProductReleaseInfo(String relinfo) {
      page0.setProductReleaseInfo(relinfo);
   }

   public void setProductCopyRightInfo(String copyrightinfo) {
      page0.setProductCopyRightInfo(copyrightinfo);
   }
}
