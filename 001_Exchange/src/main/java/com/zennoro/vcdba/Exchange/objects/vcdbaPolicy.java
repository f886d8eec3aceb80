/*
 * Holds one policy's XML file name, maximum virtual copy count, delete flag, and expiration and
 * retention settings. These values are set in the constructor and only getters are offered, so
 * they do not change after creation.
 */
package com.zennoro.vcdba.Exchange.objects;

/**
 * This class is responsible for holding configuration parameters for VCDBA Policy
 *
 */
public class vcdbaPolicy {

    private String m_XMLfile;
    private int m_maxVC;
    private boolean m_deleteVC;
    private boolean virtualLock;
    private int m_expirationTime;
    private char m_expirationType;
    private int m_retentionTime;
    private char m_retentionType;
    
    /**
     * Copies each argument into its field without range or null checks, so a negative maxvc, for
     * example, is kept as given.
     */
    public vcdbaPolicy(String xmlfile, int maxvc, boolean deletevc, int expirationTime,char expirationType,int retentionTime,char retentionType) {
        m_XMLfile = xmlfile;
        m_maxVC = maxvc;
        m_deleteVC=deletevc;      
        m_expirationTime = expirationTime;
        m_expirationType = expirationType;
        m_retentionTime = retentionTime;
        m_retentionType = retentionType;
    }
    public String GetXMLfilename() {
        return m_XMLfile;
    }
    public int GetMaxVC() {
        return m_maxVC;
    }
    public boolean GetDeleteVC() {
        return m_deleteVC;
    }
    public int GetExpirationTime() {
        return m_expirationTime;
    }
    public char GetExpirationType() {
        return m_expirationType;
    }
    public int GetRetentionTime() {
        return m_retentionTime;
    }
    public char GetRetentionType() {
        return m_retentionType;
    }
}
