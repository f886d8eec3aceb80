/*
 * Keeps this tool's settings in two property files in the user's home directory: one holding
 * server registrations per domain and storage group, plus a target server name and a
 * remove-after-backup flag, and one mapping domains to domain-controller names. The single shared
 * instance loads both files when it is built, first migrating an older settings file whose entries
 * had no domain part. Callers change the in-memory tables and must call storeSettings to write
 * them back. Each registration is stored under key "register.servers.name." + domain + "._." +
 * server + "._." + storage group, with the value repeating the last three parts and "_" standing
 * for all storage groups. The listing and counting methods sort these values so that entries of
 * one domain and server sit together, then split them on the delimiter to build counts, row arrays
 * or DAG-filtered name lists.
 */
package com.zennoro.vcdba.Exchange.util;

import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class exSetting
{
    /**
     * Created on the first getInstance call and reused afterwards, so the files are read once per
     * process unless loadSettings is called again.
     */
    private static exSetting instance = null;

    /**
     * Server registrations together with the target.server.name and remove.after.backup entries;
     * those two have no delimiter in their values, so the listing methods that require at least
     * two parts skip them.
     */
    private Properties properties;
    /**
     * Domain name to domain-controller name, persisted in vcdbaDCList.properties.
     */
    private Properties domainWithDC;
    /**
     * Set by convertSettings when migration hits an IOException; loadSettings reads it to decide
     * whether the old file may be deleted.
     */
    private boolean convertFailed = false;
    private Hashtable<String,String> domainToDCMapping = new Hashtable<String,String>();

    public final String NUMBER_OF_SERVER = "register.servers.nserver";
    public final String KEY_PREFIX = "register.servers.name.";
    public final String TARGET_SERVER = "target.server.name";

    /**
     * Separator between domain, server and storage group in keys and values; DELIMITER_SPLIT is
     * the same text with the dots escaped for use as a regular expression in split.
     */
    public final String DELIMITER = "._.";
    public final String DELIMITER_SPLIT = "\\._\\.";
    /**
     * Storage-group token meaning every storage group of a server; rows built from such entries
     * carry no storage-group list.
     */
    public final String SGALL = "_";

    public final String REMOVE_AFTER_BACKUP_FLAG = "remove.after.backup";

    private exSetting()
    {
        loadSettings();
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance and load the files
     * only once.
     */
    public static synchronized exSetting getInstance()
    {
        if(instance == null)
        {
            instance = new exSetting();
            return instance;
        }
        else
            return instance;
    }

    /**
     * Reads the old file, rewrites each entry with the local domain as its first part into the
     * properties field, saves that to the v2 file in the home directory and deletes the old file.
     * It returns the v2 file even when the old file is missing or an IOException occurred; in the
     * latter case convertFailed is true.
     */
    public File convertSettings(File oldfileintern)
    {
        String filename = "vcdbaExchange_v2.properties";

        File fileintern = new File(System.getProperty("user.home"), filename);

        if(oldfileintern.exists())
        {
            try
            {
                convertFailed = false;
                FileInputStream fis = new FileInputStream(oldfileintern);
                Properties props =  new Properties();
                props.load(fis);
                fis.close();

                // prefix every old entry with the local domain
                Enumeration<Object> keys = props.keys();

                String key = null;
                String oldVal = null;
                String newVal = null;
                while(keys.hasMoreElements())
                {
                    key = (String)keys.nextElement();
                    oldVal = props.getProperty(key);
                    // Every old key is expected to begin with KEY_PREFIX; the rest is kept. With
                    // local domain D, key "register.servers.name.srv1" and value "srv1" become
                    // "register.servers.name.D._.srv1" and "D._.srv1".
                    key = KEY_PREFIX + convertSpace(exTreeUtility.LOCAL_DOMAIN) + DELIMITER + key.substring(KEY_PREFIX.length(),key.length());
                    newVal = convertSpace(exTreeUtility.LOCAL_DOMAIN) + DELIMITER + oldVal;
                    properties.put(key, newVal);
                }

                // The properties field was reset by loadSettings just before this call, so the v2
                // file is written with the migrated entries only.
                FileOutputStream fos = new FileOutputStream(fileintern);
                properties.store(fos, "General vcdbaExchange Settings");
                fos.close();
                oldfileintern.delete();
            }
            catch (IOException e)
            {
                convertFailed = true;
                e.printStackTrace();
            }

        }

        return fileintern;

    }

    /**
     * Resets both tables, so any change not yet written by storeSettings is lost. A missing file
     * leaves its table empty, and IOExceptions are printed rather than thrown.
     */
    public void loadSettings()
    {
        properties = new Properties();
        domainWithDC = new Properties();

        String oldfileintern = "vcdbaExchange.properties";
        String filename = "vcdbaExchange_v2.properties";
        FileInputStream fis = null;


        File fileintern = new File(System.getProperty("user.home"), oldfileintern);

        try
        {
            File newfileintern;
            if(fileintern.exists())
            {
                newfileintern = convertSettings(fileintern);
                // convertSettings has already deleted the old file on success; this second delete
                // only acts if that delete did not take effect and no IOException was recorded.
                if(fileintern.exists() && !convertFailed)
                {
                    fileintern.delete();
                }
            } else {
                newfileintern = new File(System.getProperty("user.home"), filename);
            }
            // After a migration this reloads the file just written, so the migrated entries are
            // put into the table again with the same values.
            if(newfileintern.exists())
            {
                fis = new FileInputStream(newfileintern);
                properties.load(fis);
                fis.close();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        File fileextern = new File(System.getProperty("user.home"), "vcdbaDCList.properties");
        if(fileextern.exists())
        {
            try
            {
                fis = new FileInputStream(fileextern);
                domainWithDC.load(fis);
                fis.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public String convertSpace(String var)
    {
        return exTreeUtility.convertSpace(var);
    }

    public String revertSpace(String var)
    {
        return exTreeUtility.revertSpace(var);
    }

    /**
     * The two files are written in separate try blocks, so a failure on the first still lets the
     * domain-controller list be saved.
     */
    public void storeSettings()
    {
        try
        {
            File fileextern = new File(System.getProperty("user.home"), "vcdbaExchange_v2.properties");
            FileOutputStream fos = new FileOutputStream(fileextern);
            properties.store(fos, "General vcdbaExchange Settings");
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            File fileextern = new File(System.getProperty("user.home"), "vcdbaDCList.properties");
            FileOutputStream fos = new FileOutputStream(fileextern);
            domainWithDC.store(fos, "Domain and DC List");
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public void saveTargetServer(String server)
    {
        properties.setProperty(TARGET_SERVER, server);
    }

    /**
     * Returns the empty string, not null, when no target server was saved.
     */
    public String loadTargetServer()
    {
        String server = properties.getProperty(TARGET_SERVER);
        if(server == null)
            server = "";

        return server;
    }

    /**
     * A null storage group becomes "_" and a null or empty domain the local domain. With server
     * "ex1", domain "corp" and no storage group, and names that convertSpace leaves unchanged, the
     * key is "register.servers.name.corp._.ex1._._" and the value "corp._.ex1._._".
     */
    public void registerServer(String serverName,String domainName,String storagegroup)
    {
        if(storagegroup == null)
            storagegroup = SGALL;

        serverName = convertSpace(serverName);
        if(null == domainName || domainName.equals(""))
            domainName = exTreeUtility.LOCAL_DOMAIN;
        domainName = convertSpace(domainName);
        // An existing registration is left as it is, so registering twice does not change the
        // entry.
        if(!properties.containsKey(KEY_PREFIX + domainName + DELIMITER + serverName+ DELIMITER +storagegroup))
            properties.setProperty(KEY_PREFIX + domainName + DELIMITER + serverName+ DELIMITER +storagegroup, domainName + DELIMITER + serverName + DELIMITER + storagegroup);
    }

    /**
     * Unlike registerServer, no defaults are applied here: the caller must pass the domain and the
     * same storage-group token used at registration, "_" for all groups, or the key will not
     * match.
     */
    public void unregisterServer(String serverName,String domainName,String storagegroup)
    {
        serverName = convertSpace(serverName);
        domainName = convertSpace(domainName);

        properties.remove(KEY_PREFIX + domainName + DELIMITER + serverName + DELIMITER + storagegroup);
    }

    public void clear()
    {
        properties.clear();
    }

    /**
     * Brings one registration to the wanted state: true registers it if absent, false removes it
     * if present, and otherwise nothing changes.
     */
    public void updateServer(String serverName,String sgname,String domainName,boolean status)
    {
        serverName = convertSpace(serverName);
        domainName = convertSpace(domainName);

        if(sgname == null)
            sgname = SGALL;
        if(isStorageGroupRegistered(serverName , sgname,domainName))
        {
            if(!status)
                unregisterServer(serverName , domainName , sgname);
        }
        else
        {
            if(status)
                registerServer(serverName , domainName , sgname);
        }
    }

    /**
     * Matches keys by prefix, ignoring case, so a registration under any storage group counts. The
     * trailing delimiter in the prefix keeps server "ex1" from matching an entry for "ex10".
     */
    public boolean isServerRegistered(String serverName,String domainName)
    {
        if(null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN))
            domainName = exTreeUtility.LOCAL_DOMAIN;
        serverName = convertSpace(serverName);
        domainName = convertSpace(domainName);
        Enumeration<Object> keys = properties.keys();
        boolean ret = false;
        String key = null;
        while(keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            if(key.toLowerCase().startsWith(new String(KEY_PREFIX + domainName + DELIMITER + serverName + DELIMITER).toLowerCase().toLowerCase()))
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * A null storage group falls back to isServerRegistered; otherwise the exact key is looked up,
     * and this lookup is case-sensitive.
     */
    public boolean isStorageGroupRegistered(String serverName,String sgname,String domainName)
    {
        serverName = convertSpace(serverName);
        domainName = convertSpace(domainName);

        if(sgname == null)
        {
            return isServerRegistered(serverName , domainName);
        }
        else
        {
            if(properties.getProperty(KEY_PREFIX + domainName+ DELIMITER + serverName + DELIMITER + sgname) != null)
                return true;
            else
                return false;
        }
    }

    public int getNumberOfServers()
    {
        int ret = 0;
        Object[] values = properties.values().toArray();

        String[] params = null;

        String lastServer = null;
        String lastDomain = null;
        int j;
        // Sorting the values puts the entries of one domain and server next to each other, because
        // a value starts with domain, then server. Each run of equal domain and server names
        // (ignoring case) counts once. For example, "d._.a._._", "d._.a._.sg1" and "d._.b._._" count as 2.
        Arrays.sort(values);
        for(j = 0; j < values.length; j++)
        {
            params = ((String)values[j]).split(DELIMITER_SPLIT);
            // Values with fewer than two parts, such as the target server name or the remove flag,
            // are not counted. The null test on lastServer comes first, so lastDomain is never
            // dereferenced before it is set.
            if(params != null && params.length > 1){
                if(lastServer == null || (!lastServer.equalsIgnoreCase(params[1])) || (!lastDomain.equalsIgnoreCase(params[0]))){
                    lastServer = params[1];
                    lastDomain = params[0];
                    ret++;
                }}
        }

        return ret;
    }

    /**
     * Counts distinct servers, ignoring case, among entries whose first part equals domain
     * ignoring case. domain is compared with the stored form of the name and must not be null.
     */
    public int getNumberOfServersForDomain(String domain)
    {
        int ret = 0;
        Object[] values = properties.values().toArray();

        String[] params = null;

        String lastServer = null;
        int j;
        Arrays.sort(values);
        for(j = 0; j < values.length; j++)
        {
            params = ((String)values[j]).split(DELIMITER_SPLIT);
            if(params != null && params.length > 1 ){
                if(domain.equalsIgnoreCase(params[0])){
                    if(lastServer == null || (!lastServer.equalsIgnoreCase(params[1]))){
                        lastServer = params[1];
                        ret++;
                    }
                }}
        }

        return ret;
    }

    /**
     * Returns the index of the first row whose column 0 equals serverName ignoring case, or -1
     * when none does.
     */
    public int getServerIdx(Object[][] serverList , String serverName)
    {
        int idx = -1;
        for(int i = 0; i < serverList.length; i++)
        {
            if(((String)serverList[i][0]).equalsIgnoreCase(serverName))
            {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Collects the server part of every entry whose server, looked up in the mailbox-to-DAG table
     * from exTreeUtility, belongs to dagName, ignoring case. A server stored with several
     * storage-group entries is added once per entry. The result is an empty array when nothing
     * matches.
     */
    public String[] getRegMBList(String dagName)
    {

        Object[] values = null;
        values = properties.values().toArray();


        int numberOfServers = 0;
        String[] params = null;

        Vector<String> v = null;

        numberOfServers = getNumberOfServers();

        int j;
        v = new Vector<String>();
        String[] ret = null;
        Arrays.sort(values);

        String dag = null;
        String domain = "";
        String domain_append="";
        for(j = 0; j < values.length; j++)
        {
            params = ((String)values[j]).split(DELIMITER_SPLIT);
            for (int i=0;i<params.length;i++){
                params[i] = revertSpace(params[i]);
            }
            domain = params[0].toLowerCase();

            // The lookup key is the lowercase server name, followed by "." and the domain unless
            // the domain is the local one. Value "corp._.ex1._._" gives "ex1.corp"; with the local
            // domain it gives "ex1".
            if (null != domain && !domain.equals("") &&!domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN))
            {
                domain_append = "." + domain;
            }
            else
            {
                domain_append ="";
            }
            // the domain itself is not compared; the lookup key carries it
            dag = params.length > 1 ? (String)exTreeUtility.getMailboxDAG().get(params[1].toLowerCase()+domain_append) : null;

            if(params != null && params.length > 1)
            {
                if  (dag != null && dag.equalsIgnoreCase(dagName))
                {
                    v.add(params[1]);
                }
            }
        }

        if(v != null)
        {
            ret = new String[v.size()];
            v.copyInto(ret);
        }
        return ret;

    }

    /**
     * Like the one-argument version, but keeps only entries whose first part equals domain,
     * ignoring case; a null, empty or local domain selects the local domain and drops the suffix
     * from the lookup key. Each part of every value is printed to standard output.
     */
    public String[] getRegMBList(String dagName, String domain)
    {
        Object[] values = null;
        values = properties.values().toArray();

        int numberOfServers = 0;
        String[] params = null;

        Vector<String> v = null;

        numberOfServers = getNumberOfServers();

        int j;
        v = new Vector<String>();
        String[] ret = null;
        Arrays.sort(values);

        String dag = null;

        String domain_append ="";


        if (null != domain && !domain.equals("") && !domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN))
        {
            domain_append = "." + domain.toLowerCase();
        }
        else
        {
            domain = exTreeUtility.LOCAL_DOMAIN;
            domain_append ="";
        }

        for(j = 0; j < values.length; j++)
        {

            params = ((String)values[j]).split(DELIMITER_SPLIT);
            for (int i=0;i<params.length;i++){
                System.out.println(i+". values[j]:"+params[i]);
                params[i] = revertSpace(params[i]);
            }

            Hashtable<String,String> mbdag = exTreeUtility.getMailboxDAG();

            // Checked inside the loop, so an empty or missing DAG table gives null only when at
            // least one value is stored; with no values the result is an empty array.
            if(null == mbdag || mbdag.isEmpty())
            {
                return null;

            }


            mbdag.keySet();

            dag = params.length > 1 ? (String)mbdag.get(params[1].toLowerCase()+domain_append) : null;

            if(domain != null && domain.equalsIgnoreCase(params[0])){

                if((dag != null) && (dag.equalsIgnoreCase(dagName)) && null != params)
                    v.add(params[1]);}
        }
        if(v != null)
        {
            ret = new String[v.size()];
            v.copyInto(ret);
        }
        return ret;



    }

    public Object[][] getServerList(String domain)
    {
        // The rows of getServerList() whose domain is the wanted one, in their order. The array is
        // sized by the total server count over all domains, so rows after the matching servers
        // stay null.
        Object[][] all = getServerList();
        Object[][] ret = new Object[all.length][];
        int idxpart = -1;
        for(int j = 0; j < all.length; j++)
        {
            // Column 1 holds the domain after revertSpace, so domain must be given in that form;
            // getServerListForDomain compares the stored form instead.
            if(all[j] != null && ((String)all[j][1]).equalsIgnoreCase(domain))
                ret[++idxpart] = all[j];
        }
        return ret;
    }

    /**
     * Builds one row per distinct domain and server, ignoring case: column 0 is the server, column
     * 1 the domain, and column 2 either null or a list alternating Boolean true and a
     * storage-group name. Names are passed through revertSpace before use.
     */
    public Object[][] getServerList() {
        Object[] values = properties.values().toArray();
        int numberOfServers = 0;
        String[] params = null;

        String lastDomain = null;
        String lastserver = null;
        ArrayList<Object> v = null;

        Arrays.sort(values);
        numberOfServers = getNumberOfServers();

        int j;

        Object[][] ret = null;

        // Sized by getNumberOfServers, which groups the same sorted values by domain and server.
        ret = new Object[numberOfServers][];
        int idxpart = -1;
        for(j = 0; j < values.length; j++)
        {
            params = ((String)values[j]).split(DELIMITER_SPLIT);
            for (int i=0;i<params.length;i++){
                params[i] = revertSpace(params[i]);
            }

            if(params != null && params.length > 1){
                // A new row starts when the domain changes, or when the domain is the same and the
                // server differs from the previous entry.
                if(lastDomain == null || (!lastDomain.equalsIgnoreCase(params[0]))||( lastDomain.equalsIgnoreCase(params[0]) && (lastserver == null || (lastserver != null && !lastserver.equalsIgnoreCase(params[1])))))
                {
                    idxpart++;
                    lastDomain = params[0];
                    lastserver = params[1];
                    ret[idxpart] = new Object[3];
                    ret[idxpart][0] = new String(lastserver);
                    v = null;
                    ret[idxpart][2] = null;
                    ret[idxpart][1] = new String (lastDomain);
                }
                // Entries with the "_" token add nothing, so a row stays null in column 2 unless a
                // named group follows. Sorted values "d._.a._._", "d._.a._.sg1", "d._.b._._" give
                // rows [a, d, [true, sg1]] and [b, d, null], since "_" sorts before "s".
                if(params.length > 2 && !params[2].equalsIgnoreCase(SGALL)){
                    if(v == null)
                    {
                        v = new ArrayList<Object>();
                        ret[idxpart][2] = v;
                    }
                    // Each group adds a pair of items: a flag at an even index, then the name at
                    // the next odd index, which is what dumpServerList reads.
                    v.add(new Boolean(true));
                    v.add(new String(params[2]));}
            }

        }
        return ret;
    }

    /**
     * Same grouping as getServerList but for one domain, giving two-column rows of server and
     * storage-group list or null. The array is sized by getNumberOfServersForDomain; the result is
     * also written to the log.
     */
    public Object[][] getServerListForDomain(String domain)
    {
        Object[] values = properties.values().toArray();
        int numberOfServers = 0;
        String[] params = null;

        String lastserver = null;
        ArrayList<Object> v = null;

        Arrays.sort(values);
        numberOfServers = getNumberOfServersForDomain(domain);

        int j;

        Object[][] ret = null;

        ret = new Object[numberOfServers][];
        int idxpart = -1;
        for(j = 0; j < values.length; j++)
        {

            params = ((String)values[j]).split(DELIMITER_SPLIT);
            for (int i=0;i<params.length;i++){
                params[i] = revertSpace(params[i]);
            }

            // params[0] has been reverted, so it is converted back before comparing; domain must
            // therefore be given in stored form.
            if(params != null && params.length > 1 && domain.equalsIgnoreCase(convertSpace(params[0]))){
                if((lastserver == null || (lastserver != null && !lastserver.equalsIgnoreCase(params[1]))))
                {
                    idxpart++;
                    lastserver = params[1];
                    ret[idxpart] = new Object[2];
                    ret[idxpart][0] = new String(lastserver);
                    v = null;

                    ret[idxpart][1] = null;
                }
                if(params.length > 1 && !params[2].equalsIgnoreCase(SGALL)){
                    if(v == null)
                    {
                        v = new ArrayList<Object>();
                        ret[idxpart][1] = v;
                    }
                    v.add(new Boolean(true));
                    v.add(new String(params[2]));}
            }

        }
        dumpServerList("getServerListForDomain()--> retval", ret);
        return ret;
    }

    /**
     * Builds a line per row listing the storage-group names at odd list indexes, or "All" when the
     * list is null or empty. Each pass replaces st, so the log call at level 5 receives the text
     * of the last row, or null when x has no rows.
     */
    public void dumpServerList(String msg, Object[][] x){
        int i;
        ArrayList<String> sg_list;
        String sgDisplay;
        String st = null;
        for(i=0; i<x.length; i++){
            sgDisplay = "Dumping ServerList [" + msg + "] " + (String) x[i][0] + " --- [" ;
            
            if(x[i][1] != null){
                sg_list = (ArrayList<String>)x[i][1];
                if(sg_list.size() > 0){
                    // Starting at index 1 with step 2 skips the Boolean flags and takes only the
                    // names.
                    for(int j=1; j<sg_list.size(); j+=2){
                        if(j>1)
                            sgDisplay += ", ";
                        sgDisplay += (String) sg_list.get(j);
                    }
                } else {
                    sgDisplay += "All";
                }
            } else {
                sgDisplay += "All";
            }
            sgDisplay += "]";
            st = sgDisplay;
        }
        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), st);

    }

    /**
     * Stored as "true" or "false"; having no delimiter, these values are skipped by the server
     * listing methods.
     */
    public void saveRemoveFlag(boolean option)
    {
        properties.setProperty(REMOVE_AFTER_BACKUP_FLAG, String.valueOf(option));
    }

    /**
     * Returns the empty string, not null, when no flag was saved.
     */
    public String loadRemoveFlag()
    {
        String flag = properties.getProperty(REMOVE_AFTER_BACKUP_FLAG);
        if(flag == null)
            flag = "";

        return flag;
    }

    /**
     * Adds the local domain as a key mapping to itself if absent, so the result always includes
     * it. The change stays in memory until storeSettings runs.
     */
    public Enumeration getRegisteredDomains()
    {
        if(!domainWithDC.containsKey(exTreeUtility.LOCAL_DOMAIN))
        {
            domainWithDC.put(exTreeUtility.LOCAL_DOMAIN,exTreeUtility.LOCAL_DOMAIN);
        } else {
            System.out.println("domainWithDC already has:"+domainWithDC);

        }
        return domainWithDC.keys();
    }

    /**
     * Returns the first key that contains the converted name as a substring, or the empty string
     * when none does. Properties is a Hashtable, so with several matching keys which one is found
     * first is not defined.
     */
    public String getDCName(String var)
    {
        String ret = "";
        String key = null;
        var = convertSpace(var);
        Enumeration<Object> keys = domainWithDC.keys();
        while(keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            if(key.contains(var))
            {
                ret = key;
                break;
            }
        }

        return ret;
    }

    /**
     * var is a domain-controller name; the text after its first dot becomes the domain key and the
     * full name the value. "dc1.corp" stores domain "corp" with value "dc1.corp"; a name without a
     * dot maps to itself. A null, empty or local name stores the local domain under its own name.
     * Exceptions are logged at level 6, not thrown.
     */
    public void putDCName(String var)
    {
        if(null != domainWithDC)
        {
            try 
            {
                if(null != var)
                {
                    var = revertSpace(var);
                    // The check is made against the name after revertSpace, before the default for
                    // a null or empty name is applied.
                    if(domainWithDC.containsKey(var))
                        return;
                }

                String domainName = null;
                if(null == var || var.equals("") || var.equals(exTreeUtility.LOCAL_DOMAIN))
                {
                    domainName = exTreeUtility.LOCAL_DOMAIN;
                    var = exTreeUtility.LOCAL_DOMAIN;
                }
                else
                {                
                    domainName = var.substring(var.indexOf(".") + 1);
                }

                var =  convertSpace(var);
                domainName =  convertSpace(domainName) ;

                domainWithDC.setProperty(domainName, var);
            } catch(Exception ex)
            {
                vcdbaLog.getInstance().logMsg(6, getClass().toString(),
                        "Exception occurred while fetching domain name from DC:" + ex.getMessage());
            }
        }
    }

    /**
     * Removes the domain key taken from the text after the first dot of var, so "dc1.corp" removes
     * "corp"; a null var removes the local domain.
     */
    public void removeDCName(String var)
    {
        if(null != domainWithDC)
        {
            String dc = "";
            if(null != var)
                dc = var.substring(var.indexOf(".") + 1);
            else
            {
                dc = exTreeUtility.LOCAL_DOMAIN;
            }
            dc = revertSpace(dc);
            domainWithDC.remove(dc);
        }

    }

    /**
     * Returns a new array of the values held in domainToDCMapping.
     */
    public Object[] getDCList()
    {
        return domainToDCMapping.values().toArray();
    }

    /**
     * Removes every registration whose key starts, ignoring case, with the prefix for this domain,
     * and the domain's entry in the controller list when at least one key matched. domainName is
     * not converted, so it must be passed in stored form.
     */
    public void removeDomainAndServers(String domainName)
    {
        if(null != domainName)
        {
            Enumeration<Object> e = properties.keys();
            String key = "";
            String origKey = null;
            while(e.hasMoreElements())
            {
                origKey = (String)e.nextElement();
                key = origKey.toLowerCase();

                if(key.startsWith(new String(KEY_PREFIX + domainName + DELIMITER).toLowerCase()))
                {
                    System.out.println("key starts with domain...removing domain:" + domainName);
                    properties.remove(origKey);
                    // also untagging the same from domain controlled known list
                    if(null != domainWithDC && domainWithDC.containsKey(domainName))
                    {
                        domainWithDC.remove(domainName) ;
                    }
                }
            }
        }
    }

    public String getLocalDomain()
    {
        return exTreeUtility.LOCAL_DOMAIN;
    }

    /**
     * Puts escapeChar before each of ^ & | ( ) < > and the double quote, and a backslash before
     * each space. With escapeChar '^', "a b&c" becomes "a\ b^&c". str must not be null.
     */
    public static String escapeSpecialChar(String str, char escapeChar)
    {     
        char[] strChr=str.toCharArray();
        StringBuilder retStr=new StringBuilder();
        for(int i=0; i<strChr.length; i++)
        {
            char s=strChr[i];
            if(s=='^' || s=='&' || s=='|' || s=='(' || s==')' || s=='<' || s=='>'|| s=='"')
                retStr.append(escapeChar);
            else if(s==' ')
                retStr.append("\\");

            retStr.append(s);

        }
        return retStr.toString();
    }

    /**
     * The list comes from the native layer and always includes the local domain: a null or empty
     * list becomes just the local domain.
     */
    public String[] getRegisteredDomainControllerList()
    {
        vcdba_Native natv = new vcdba_Native();
        String[] ret = natv.GetRegisteredDomainControllerList();
        String localDomain = getLocalDomain();
        if(null != ret && ret.length != 0)
        {
            // Sorting is needed because binarySearch only gives a correct answer on a sorted
            // array.
            Arrays.sort(ret);
            int i = Arrays.binarySearch(ret, localDomain);

            System.out.println("local domain index in list is:" + i);
            // A negative index means the local domain is absent; it is appended after the sorted
            // names, so ["b", "c"] with local "a" gives ["b", "c", "a"], and the result is then no
            // longer sorted.
            if(i<0)
            {
                String[] oldData = ret;
                try
                {
                    int ln = oldData.length+1;
                    ret = new String[ln];
                    ret = Arrays.copyOf(oldData,
                            oldData.length+1);
                    System.out.println("list new len:" + ret.length);
                    for(int x=0; x < oldData.length;x++)
                    {
                        System.out.println("**oldData of "+x+" is:"+oldData[x]);
                    }
                    ret[oldData.length] = localDomain ;
                    for(int x=0;x<ret.length;x++)
                    {
                        System.out.println("--list of "+x+" is:"+ret[x]);
                    }
                }
                catch(Exception ex){
                    System.out.println("e:"+ex);
                    ex.printStackTrace();
                }

            } else {
                System.out.println("list already has localdomain at index:"+i);

            }

        } else {
            System.out.println("list is null or list len is 0");
            ret = new String[1];
            ret[0] = localDomain;
        }
        return ret;

    }

    /**
     * Maps each domain-controller name from the native layer to its domain, using
     * exTreeUtility.getDomainName for the key. When two controllers give the same domain, the
     * later one in the list replaces the earlier.
     */
    public Map<String,String> getRegisterExternalDomainsAndServers()
    {
        vcdba_Native natv = new vcdba_Native();
        String[] DCList = natv.GetRegisteredDomainControllerList();
        Map<String,String> arr = new HashMap<String,String>();
        for(String s:DCList)
        {
            arr.put(exTreeUtility.getDomainName(s), s);
        }

        return arr;

    }


}
