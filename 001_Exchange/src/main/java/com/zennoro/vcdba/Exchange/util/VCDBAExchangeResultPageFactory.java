/*
 * Chooses a result page by its localized title and builds it by reflection. getResultPage compares
 * the title with the resource-bundle text for the analyze-repository menu item and, on a match,
 * hands a fixed class name to instantiateResultPage, which loads that class and calls its
 * six-argument constructor with the caller's params; any other title yields null.
 */
package com.zennoro.vcdba.Exchange.util;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.vcdbaResultPage;

import java.lang.reflect.Constructor;

public class VCDBAExchangeResultPageFactory {

    public static vcdbaResultPage getResultPage(String resultPageName,
            Object[] params) {
        vcdbaResultPage resultPage = null;

        // resultPageName must be non-null, since equals is called on it.
        if (resultPageName.equals(vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE", vcdbaExModulers.rb))) {
            resultPage = instantiateResultPage("com.zennoro.vcdba.Exchange.Dialogs.analyze.VCDBAExAnalyzeResultPage", params);
        }
        return resultPage;
    }

    private static vcdbaResultPage instantiateResultPage(String className,
            Object[] params) {
        vcdbaResultPage page = null;
        try {
            Class cls = Class.forName(className);
            // params must hold, in order, a vcdbaResultMain, two Strings, a boolean, a String and
            // an int; a mismatch or a missing class is caught below, logged, and gives null.
            Constructor cons = cls.getConstructor(new Class[]{vcdbaResultMain.class, String.class, String.class, boolean.class, String.class, Integer.TYPE});
            page = (vcdbaResultPage) cons.newInstance(params);
        } catch (Exception exception) {
            vcdbaLog.getInstance().logEx(0, VCDBAExchangeResultPageFactory.class, "Not able to instantiate the class", exception);
        }
        return page;
    }
}
