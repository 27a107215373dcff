package unnamed;

import com.selrorex.onemms.code.R;

/** Resources of the theme module, under the name its views use. */
public final class ThemeModuleResources {
    public static final class dimen {
        /**
         * Alias of the app's dimension, so both names read the same value.
         */
        public static final int image_view_round_length = R.dimen.image_view_round_length;
    }
}
