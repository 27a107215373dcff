package unnamed;

/**
 * One ringtone of a list: its title and its sound's URI.
 */
public class RingtoneItem {
    public final String mName;
    /**
     * The URI as text; it is compared as a string with the stored choice.
     */
    public final String mUriStr;

    public RingtoneItem(String name, String uriStr) {
        mName = name;
        mUriStr = uriStr;
    }
}
