package unnamed;

import com.selrorex.onemms.theme.data.ThemeManager;

/**
 * The skin's colours and drawables by theme element name: the current theme (ThemeManager).
 */
public class SkinResources {
    /**
     * Hands out ThemeManager.get() itself, not a separate instance.
     */
    public static ThemeManager getInstance() {
        return ThemeManager.get();
    }
}
