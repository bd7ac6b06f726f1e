/*
 * Validates a license key by recomputing it from three license fields with one of two keyed hashes
 * and a group formatter, after first rejecting keys on a fixed block list. activate checks the
 * key, writes the four fields as lines to a file in the plugin state location and publishes the
 * result to LicenseStatus. hasLicenseFile later reads such files back through readFile and
 * parseLicense and rechecks them with the same isValid. The licenseInfo field caches the last
 * license read or activated and decides whether files are scanned again.
 */
package de.midelor.log4e.licensing;

import java.io.File;

import de.midelor.errors.LicenseException;
import de.midelor.log4e.LoggerPlugin;
import de.midelor.log4e.core.LicenseStatus;
import de.midelor.util.FileUtil;
import de.midelor.util.LicenseHasher;
import de.midelor.util.StringUtil;
import pluginutil.PluginPaths;

public class LicensePlugin {

    // Key for the license hashes
    public final static String KEY = "HASH-KEY-PLACEHOLDER";

    /* ------------------------------------------------------------ */

    protected LicenseInfo licenseInfo;

    /* ------------------------------------------------------------ */

    public boolean activate(String version, String osName, String osArch, String key) throws LicenseException {
        boolean ok = isValid(version, osName, osArch, key);
        if (ok) {
            // The file is written only after isValid passes, and LicenseStatus is updated only
            // after the write returns, so a write that throws leaves the status unchanged.
            buildContent(version, osName, osArch, key, PluginPaths.getStateLocation(LoggerPlugin.getDefault()), true);
            LicenseStatus.getInstance().setLicensed(true);
            licenseInfo = new LicenseInfo(version, osName, osArch, key);
            LicenseStatus.getInstance().setLicense(licenseInfo);
        }
        return ok;
    }

    public String buildContent(String version, String osName, String osArch, String key, File dir, boolean write) throws LicenseException {
        return writeLicense(version, osName, osArch, key, dir, getLicenseName(), getLicenseExtension(), write);
    }

    /* ------------------------------------------------------------ */

    public String writeLicense(String version, String osName, String osArch, String key, File dir, String licenseName, String licenseExtension, boolean write) throws LicenseException {
        File f = new File(dir, licenseName+"."+licenseExtension);
        // Fields go one per line in the order parseLicense reads them back; a field containing a
        // newline would shift the later fields.
        String text = version + "\n" + osName + "\n" + osArch + "\n" + key;
        if (write) {
            FileUtil.write(f, text);
        }
        return text;
    }

    /* ------------------------------------------------------------ */

    public String getLicenseName() {
        return "license";
    }

    public String getLicenseExtension() {
        return "txt";
    }

    /* ------------------------------------------------------------ */
    /* Check Licences */

    public boolean hasLicenseFile() throws LicenseException {
        if (licenseInfo == null) {
            // The state-location listing is only made while nothing is cached; the license name is
            // passed to FileUtil.list.
            File[] files = FileUtil.list(PluginPaths.getStateLocation(LoggerPlugin.getDefault()), getLicenseName());
            for (int fileno=0; fileno<files.length; ++fileno) {
                // licenseInfo is overwritten for each file, so after a failed scan it holds the
                // last file's result and later calls recheck only that; it stays null, and later
                // calls rescan, only when there are no files or the last read gave null.
                licenseInfo = readFile(files[fileno]);
                boolean ok = checkLicense(licenseInfo);
                if (ok) {
                    return true;
                }
            }
            return false;
        }
        return checkLicense(licenseInfo);

    }

    public boolean checkLicense(LicenseInfo license) throws LicenseException {
        if (license != null) {
            return isValid(license.getName(),
                    license.getVersion(),
                    license.getOwner(),
                    license.getKey());
        }
        return false;
    }

    /* ------------------------------------------------------------ */

    public boolean isValid(String name, String version, String owner, String key) throws LicenseException {

        // Blocked keys are rejected before hashing, so a blocked key fails even when its hash
        // would match.
        if (isKnownDevice(name, version, owner, key)) {
            return false;
        }

        String hash = computeHash(name, version, owner);
        boolean ok = hash.equals(key);
        if (ok) {
            return true;
        }

        // A key is also accepted when it matches the alternate hash of the same three fields.
        hash = computeHashAlt(name, version, owner);
        ok = hash.equals(key);

        return ok;
    }

    /**
     * Gesperrte Lizenzen. Leere Felder passen auf jeden Wert.
     *
     * @return ob die Lizenz gesperrt ist
     */
    private boolean isKnownDevice(String name, String version, String owner, String key) {
        // The key column is compared with equals and must not be null; the first row blocks its
        // key whatever the other three fields hold.
        String[][] knownDevices = {
                {null, null, null, "LICENSE-KEY-PLACEHOLDER-1"},
                {"Sample", "ExampleUser", "example_device", "LICENSE-KEY-PLACEHOLDER-2"},
        };

        for (String[] device : knownDevices) {
            if ((StringUtil.isEmpty(device[0]) || device[0].equals(name))
                    && (StringUtil.isEmpty(device[1]) || device[1].equals(version))
                    && (StringUtil.isEmpty(device[2]) || device[2].equals(owner))
                    && (device[3].equals(key))) {
                return true;
            }
        }
        return false;
    }

    public LicenseInfo readFile(File file) throws LicenseException {
        LicenseInfo info = null;
        if (file.exists()) {
            info = parseLicense(FileUtil.readLines(file));
        }
        return info;
    }

    public LicenseInfo parseLicense(String[] content) throws LicenseException {
        LicenseInfo info = null;
        // Fewer than four lines yields null, which checkLicense treats as invalid; lines after the
        // fourth are ignored.
        if (content != null && content.length >= 4) {
            String name = content[0];
            String version = content[1];
            String owner = content[2];
            String key = content[3];
            info = new LicenseInfo(name, version, owner, key);
        }
        return info;
    }

    /* ------------------------------------------------------------ */

    public String computeHash(String name, String version, String owner) throws LicenseException {
        // The hash input joins the three fields with single spaces, for example "a b c".
        return formatGroups(new LicenseHasher().hash(KEY, name + " " + version + " " + owner));
    }

    public String computeHashAlt(String name, String version, String owner) throws LicenseException {
        return formatGroups(new LicenseHasher().hashAlt(KEY, name + " " + version + " " + owner));
    }

    /* ------------------------------------------------------------ */

    // Splits the hash into up to five groups of four characters, joined by "-"
    private String formatGroups(String key) {
        String formatted = "";
        int start = 0;
        int len = 4;
        int end = start + len;
        int groups = 5;
        // A group is appended, then the loop breaks once the next end reaches the length: a
        // 24-character hash gives five groups of four joined by dashes, while a 10-character one
        // gives "abcd-efgh".
        for (int groupno=0; groupno<groups; ++groupno) {
            // A hash shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            formatted += key.substring(start, end);
            start = end;
            end = start+len;
            if (end >= key.length()) {
                break;
            }
            if (groupno+1 < groups) {
                formatted += "-";
            }
        }
        return formatted;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }
}
