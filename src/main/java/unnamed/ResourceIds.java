package unnamed;

import com.selrorex.onemms.code.R;

/** Resources of the ad views, under the name they use. */
public final class ResourceIds {
    public static final class Id {
        /**
         * Same value as the app's R id, reached under this class's name.
         */
        public static final int place_holder_divider = R.id.place_holder_divider;
    }
}
