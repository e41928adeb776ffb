/*
 * Holds integer identifiers for GIF view attributes as per-view id arrays with index constants
 * into them, plus the same ids as single constants.
 */
package gif.view.res;

public final class GifViewResources {

    public static final class StyleableIds {

        public static final int[] GifTextureView = {
            2130903330,
            2130903365
        };
        /**
         * Each index must match its id's position in the array above, so isOpaque at 1 reads the
         * second entry, which equals AttrIds.isOpaque.
         */
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifView = {
            2130903328,
            2130903508
        };
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
    }

    public static final class AttrIds {

        /**
         * Equals the first GifView entry.
         */
        public static final int freezesAnimation = 2130903328;

        public static final int gifSource = 2130903330;

        public static final int isOpaque = 2130903365;

        public static final int loopCount = 2130903508;
    }
}
