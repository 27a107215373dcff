package unnamed;

import com.selrorex.onemms.theme.ui.CustomBubbleShapeInfo;

/**
 * One bubble of the module's bubble page: a shape of the app's bubble_custom_shape_list.
 */
public class BubbleConfig {
    public final CustomBubbleShapeInfo mShape;

    /**
     * The shape is kept as given, not copied.
     */
    public BubbleConfig(CustomBubbleShapeInfo shape) {
        mShape = shape;
    }
}
