/*
 * Keeps an ordered list of wizard pages together with a current page ID. Adding a page makes its
 * ID current, and getWzPage makes an ID current only when it finds a page with that ID. Lookups
 * walk the list from the start and return the first match; an empty list or a null ID is reported
 * on standard output and yields null instead of an exception.
 */
package com.zennoro.vcdba.console.objects;

import com.zennoro.vcdba.console.wizard.iwzPage;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class wzObjects
{
    /**
     * ID of the page most recently added or found by getWzPage; null after cleanUp.
     */
    private String WzCurPageID;
    private Vector WzList = new Vector();

    public void addObject(iwzPage WzObject)
    {
	// The added page becomes current even when an earlier page has the same ID.
	WzCurPageID = WzObject.getCurrentPageID();
	WzList.add(WzObject);	
    }

    public void trimObjectListSize()
    {
	WzList.trimToSize();
    }

    public String getCurrentPageID()
    {
	return WzCurPageID;
    }

    public void cleanUp()
    {
	WzCurPageID = null;
	if (!WzList.isEmpty()) WzList.removeAllElements();
    }
    
    public String getFirstID()
    {
	String rtv = null;
	try{
	    // firstElement throws NoSuchElementException on an empty list, which is caught so the
	    // method returns null.
	    rtv = ((iwzPage)WzList.firstElement()).getCurrentPageID();
	}catch (NoSuchElementException NSE)
	{
	    System.out.println("Debug.wzObject.getFirstObject: Object list is empty.");
	}catch (NullPointerException NPE)
	{
	    System.out.println("Debug.wzObject.getFirstObject: Object list is NULL.");
	}
	return rtv;
    }
    
    public iwzPage getWzPage(String PageID)
    {
	iwzPage rtv = null;
	try{
	    Enumeration elements = WzList.elements();
	    iwzPage curObj = null;
	    String curPageID = null;
	    while (elements.hasMoreElements())
	    {
		curObj = (iwzPage)elements.nextElement();
		try
		{
		    curPageID = curObj.getCurrentPageID();
		    // A page whose ID is null throws here; the inner catch reports it and the scan moves
		    // on to the next page.
		    if (curPageID.equals(PageID))
		    {
			// A miss leaves the current ID unchanged and returns null.
			WzCurPageID = PageID;
			rtv = curObj;
			curObj = null;
			break;
		    }
		}
		catch (NullPointerException NP)
		{
		    System.out.println("Debug.wzObject.getNextObject: Null Pointer Exception curPageID/PageID == NULL");
		    System.out.println("Debug.wzObject.getNextObject: curPageID = " + curObj.getCurrentPageID() + " ; PageID = " + PageID);
		}
	    }
	}catch (NullPointerException NPE)
	{
	    System.out.println("Debug.wzObject.getNextObject: Null Pointer Exception: Wizard List == NULL");
	}
	return rtv;
    }
    
}
