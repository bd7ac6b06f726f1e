/*
 * Decides whether a trial period has run out and whether named features are switched on, using two
 * resource bundles and an encrypted start date kept in an Eclipse UI plugin's preference store.
 * One shared instance comes from getInstance; building it loads the feature bundle and finds a
 * plugin, while the helper bundle loads lazily on the first isMessageOk call. isExpired caches its
 * answer in checked and expired, so later calls repeat the first result until resetInstance drops
 * the instance. The start date is stored as ddMMyyyy text, encrypted with Encrypter under a fixed
 * key.
 */
package de.midelor.log4e.trial;

import de.midelor.crypto.CryptoException;
import de.midelor.log4e.helper.TrialHelper;
import de.midelor.util.Encrypter;
import de.midelor.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.crypto.IllegalBlockSizeException;

import org.apache.log4j.Logger;
import org.eclipse.compare.internal.CompareUIPlugin;
import org.eclipse.ui.internal.UIPlugin;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TrialChecker {
    private static final Logger LOG = Logger.getLogger(TrialChecker.class);
    private static final boolean DEBUG = false;
    /**
     * The feature bundle is looked up by FeatureBundle's fully qualified class name, so a class or
     * properties bundle with that base name must be on the classpath.
     */
    private static final String FEATURE_CLASS_NAME =
        FeatureBundle.class.getName();
    /**
     * The helper bundle's base name is Encrypter's class name; isMessageOk reads MESSAGE_KEY from
     * it.
     */
    private static final String HELPER_CLASS_NAME =
        Encrypter.class.getName();
    /**
     * Preference key under which the encrypted first-use date is stored.
     */
    private static final String PREFERENCE_KEY =
        "linit.serial.version";
    /**
     * Value MESSAGE_KEY must hold in the helper bundle before the date check runs.
     */
    private static final String OK = "c";
    private static final String MESSAGE_KEY = "message.v";
    /**
     * The string has 45 characters, so the trial lasts 45 days, the same figure main writes out.
     */
    public static final String INITIALIZER_PARAMS = 
    	"pref.logger.initializer_params.class_class.va";//its length is the number of trial days
    
    /**
     * The WARNING_n constants are bundle keys for UI messages; this class does not read them
     * itself.
     */
    public static final String WARNING_1 = "message.ui.warning1";
    public static final String WARNING_2 = "message.ui.warning2";
    public static final String WARNING_3 = "message.ui.warning3";
    public static final String WARNING_4 = "message.ui.warning4";
    public static final String WARNING_5 = "message.ui.warning5";
    public static final String WARNING_6 = "message.ui.warning6";
    public static final String WARNING_7 = "message.ui.warning7";
    public static final String WARNING_8 = "message.ui.warning8";
    public static final String WARNING_9 = "message.ui.warning9";
    public static final String WARNING_10 = "message.ui.warning10";
    public static final String WARNING_11 = "message.ui.warning11";
    public static final String WARNING_12 = "message.ui.warning12";
    public static final String WARNING_13 = "message.ui.warning13";
    public static final String WARNING_14 = "message.ui.warning14";
    public static final String WARNING_15 = "message.ui.warning15";
    public static final String WARNING_16 = "message.ui.warning16";
    public static final String WARNING_17 = "message.ui.warning17";
    public static final String WARNING_18 = "message.ui.warning18";
    public static final String WARNING_19 = "message.ui.warning19";
    public static final String WARNING_20 = "message.ui.warning20";
    public static final String WARNING_21 = "message.ui.warning21";
    public static final String WARNING_22 = "message.ui.warning22";
    public static final String WARNING_23 = "message.ui.warning23";
    public static final String WARNING_24 = "message.ui.warning24";
    public static final String WARNING_25 = "message.ui.warning25";

    /**
     * Created lazily under LOCK and cleared by resetInstance.
     */
    private static TrialChecker instance;
    private static Object LOCK = new Object();

    private boolean warningShown;
    private boolean warningChecked;
    private TrialHelper 
        helper;
    /**
     * Once true, isExpired returns expired without reading the preference store again.
     */
    private boolean checked;
    private boolean expired;
    private ResourceBundle featureBundle;
    private ResourceBundle helperBundle;
    /**
     * Holds the preference store for the encrypted date; null when findPlugin finds none of its
     * three plugins.
     */
    private AbstractUIPlugin plugin;

    /**
     *Default constructor
     */
    private TrialChecker() {
        
        super();
        
        // Loaded once here; if lookup fails, featureBundle stays null and isEnabled answers false
        // for every key.
        loadFeatureBundle();
        
        this.plugin = findPlugin();
    }
    /**
     *Get instance
     */
    public static TrialChecker getInstance() {
        
        if (LOG.isDebugEnabled()) {
            LOG.debug("getInstance() - start");
        }
        
        //Synchronize access to static variable <code>instance</code>:
        synchronized (LOCK) {
            
            // The check and the creation both run inside the lock, so concurrent first callers
            // share one instance.
            if (instance == null) {
                instance = new TrialChecker();
            }
        }
        
        if (LOG.isDebugEnabled()) {
            LOG.debug("getInstance() - end");
        }
        
        return instance;
    }
    /**
     *Reset instance
     */
    public static void resetInstance() {
        
        //Synchronize access to static variable <code>instance</code>: 
        synchronized (LOCK) {
            // The next getInstance builds a fresh instance, reloading the bundles and plugin and
            // discarding the cached expiry result.
            instance = null;
        }
    }
    /**
     *Check for a specified feature
     *
     *@param feature the feature key
     *
     *@return boolean
     */
    public boolean isEnabled(final String feature) {
        
        boolean enabled = false;
       
        // A missing bundle, a missing key or a non-string value all end as false; only text equal
        // to "true", ignoring case, gives true through Boolean.valueOf.
        if (this.featureBundle != null) {
            
            try {
                enabled =
                    Boolean.valueOf(this.featureBundle.getString(feature))
                        .booleanValue();
            }
            catch (Exception e) {
                LOG.error("isEnabled(String feature)", e);
            }
        }
        
        return enabled;
    }
    /**
     *Check for the message key
     *
     *@return boolean
     */
    public boolean isMessageOk() {
        
        // Loads the helper bundle on first use; a missing MESSAGE_KEY makes getString throw
        // MissingResourceException.
        this.loadHelperBundle();
        
        return TrialChecker.OK.equals(helperBundle.getString(
                TrialChecker.MESSAGE_KEY));
    }
    /**
     *Check expiration date
     *
     *@return boolean
     */
    public boolean isExpired() throws CryptoException {
        
        if (this.checked) {
            return this.expired;
        }
        
        // When the helper message differs from OK, the trial counts as not expired.
        if (!isMessageOk()) {
            this.expired = false;
        }
        else if (markWarningShown()) {
            this.expired = false;
        }
        else {
            final DateFormat format = new SimpleDateFormat("ddMMyyyy");
        
			Calendar now = Calendar.getInstance();
            final Date time = now.getTime();
            
            final String encryptedDate = this.plugin.getPreferenceStore().getString(PREFERENCE_KEY);
            
            // The same fixed key is used by storeInitDate, by the decrypt below and by main; the
            // stored value can only be read back with it.
            final String key = "message0";
            
            // An empty value means no start date has been stored yet, so today becomes the start
            // of the trial.
            if (StringUtil.isEmpty(encryptedDate)) {
                storeInitDate(format, time, key);
            }
            else {
                try {
                    Date initDate =
                        format.parse(new Encrypter()
                                    .decrypt(key,
                                            encryptedDate));
                    final Calendar initDateAsCalendar = Calendar.getInstance();
                    initDateAsCalendar.setTime(initDate);
            
                    // Parsing ddMMyyyy gives midnight of start day D, so this is midnight of day
                    // D+45; on day D+45, at any time after midnight, now is later and the trial
                    // counts as expired.
                    initDateAsCalendar.add(Calendar.DATE, 
                        TrialChecker.INITIALIZER_PARAMS.length());
                    if (initDateAsCalendar.before(now)) {
                        this.expired = true;
                    }
                    else {
                        this.expired = false;
                    }
                }
                catch (CryptoException e) {
                	
                    // Only an IllegalBlockSizeException cause is treated as a corrupt stored value
                    // and starts a new trial; other causes leave expired as it was, false on a
                    // fresh instance.
                    Throwable cause = e.getCause();
                    
                    if(cause != null && cause instanceof IllegalBlockSizeException)                    	
                    	storeInitDate(format, time, key);//the value is corrupt - we have to start a new trial
                    
                }
                catch (ParseException e) {
                	// Decrypted text that does not parse as ddMMyyyy reaches the caller as a
                	// CryptoException wrapping the ParseException.
                	throw new CryptoException(e);
                }
            }
        }
        
        // Set on every path that returns normally, so this instance keeps the result for its
        // lifetime.
        this.checked = true;
        
        return this.expired;
    }
    /**
     *Mark warning as shown
     */
    public boolean markWarningShown() {
        
        this.warningShown = true;
        this.warningChecked = true;
        
        return this.warningShown;
    }
    /**
     *Store initial date
     *
     *@param format the date format
     *@param time the date to store
     *@param key the encryption key
     *
     *@throws CryptoException
     */
    private void storeInitDate(DateFormat format, final Date time,
                    final String key)
        throws CryptoException {
        
        // Written with the caller's format, which isExpired passes as ddMMyyyy, the same pattern
        // it parses.
        final String message = format.format(time);
        final String encryptedDate = new Encrypter()
        .encrypt(key,
                        message);
        this.plugin.getPreferenceStore().setValue(
            TrialChecker.PREFERENCE_KEY, encryptedDate);
        // Saving persists the date, so later sessions read the same start date instead of
        // beginning a new trial.
        this.plugin.savePluginPreferences();
        this.expired = false;
    }
    /**
     *Load help bundle
     */
    private void loadHelperBundle() {
        
        // Loaded once; a failed lookup is logged at info level and leaves the field null, so the
        // next call tries again.
        if (helperBundle != null) {
            return;
        }
        
        try {
            helperBundle = ResourceBundle.getBundle(HELPER_CLASS_NAME);
        }
        catch (RuntimeException e) {
            if (LOG.isInfoEnabled()) {
                LOG.info("ResourceBundle not found", e);
            }
        }
    }
    /**
     *Load feature bundle
     */
    private void loadFeatureBundle() {
        // Same load-once rule as the helper bundle; a failure leaves featureBundle null.
        if (this.featureBundle != null) {
            return;
        }
        
        try {
            this.featureBundle = ResourceBundle.getBundle(
                    TrialChecker.FEATURE_CLASS_NAME);
        }
        catch (RuntimeException e) {
            if (LOG.isInfoEnabled()) {
                LOG.info("ResourceBundle not found", e);
            }
        }
    }
    /**
     *Find the plugin
     *
     *@return AbstractUIPlugin
     */
    private AbstractUIPlugin findPlugin() {
        // Tries WorkbenchPlugin, then UIPlugin, then CompareUIPlugin, keeping the first non-null
        // default; a NoClassDefFoundError from an absent class is logged and the next one is
        // tried.
        Object plugin = null;
        try {
            plugin = WorkbenchPlugin.getDefault();
        } catch (NoClassDefFoundError e) {
            LOG.error("WorkbenchPlugin not found. Exception: " +
                    e.getMessage());
        }
        if (plugin == null) {
            try {
                plugin = UIPlugin.getDefault();
            } catch (NoClassDefFoundError e) {
                LOG.error("UIPlugin not found. Exception: " +
                        e.getMessage());
            }
        }
        if (plugin == null) {
            try {
                plugin = CompareUIPlugin.getDefault();
            } catch (NoClassDefFoundError e) {
                LOG.error("CompareUIPlugin not found. Exception: " +
                        e.getMessage());
            }
        }
        // Null when all three lookups failed or returned null.
        return (AbstractUIPlugin) plugin;
    }
    /**
     *@param shown whether the warning was shown
     */
    public void setWarningShown(boolean shown) {
        // Unlike markWarningShown, this lets the caller record false; warningChecked becomes true
        // either way.
        this.warningShown = shown;
        this.warningChecked = true;
    }
    /**
     *@return Returns the helper.
     */
    public TrialHelper getHelper() {
        return this.helper;
    }
    /**
     *@param helper The helper to set.
     */
    public void setHelper(
                TrialHelper helper) {
        this.helper = helper;
    }
    /**
    *Prints a decrypted sample date and whether it is expired
    */
   public static void main(String[] args) {
       
       // Decrypts a fixed sample value with the same key and applies the same 45-day rule without
       // touching any preference store, printing the dates and the result.
       final String key = "message0";
       final String value = "474cf6f5ae46f58be81e0288dca434ee";
       final Encrypter tool =
                new Encrypter();
       
       try{
           
       
       final String initDateAsString = tool.decrypt(key, value);       
       System.out.println("initDateAsString=" + initDateAsString);
       
       final Calendar calendar = Calendar.getInstance();
       final Date initDate = new SimpleDateFormat("ddMMyyyy").parse(initDateAsString);
       final Calendar initCalendar = Calendar.getInstance();
       initCalendar.setTime(initDate);
       
       // Written out as 45 rather than taken from INITIALIZER_PARAMS.length(), which gives the
       // same number today.
       initCalendar.add(Calendar.DATE, 45);
       boolean isExpired;
    // Same strict comparison as isExpired: expired only once the current time is past midnight of
    // start day plus 45.
    if (initCalendar.before(calendar)) {
            isExpired = true;
        } else {
            isExpired = false;
        }
        
       System.out.println("isExpired=" + isExpired);
       System.out.println("calendar=" + calendar.getTime());
       System.out.println("initCalendar=" + initCalendar.getTime());
       }catch(CryptoException e)
       {
           e.printStackTrace();
       }
       catch(ParseException p)
       {
           p.printStackTrace();
       }
   }
}
