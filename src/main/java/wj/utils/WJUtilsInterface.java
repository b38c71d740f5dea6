package wj.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * What the game's activity hands to WJUtils: itself and the layout that ads and covers go on.
 */
public interface WJUtilsInterface {
    /**
     * WJUtils finishes this activity on exit and reads its preferences and files dir.
     */
    public Activity getActivity();

    /**
     * The resume cover is added on top of this layout.
     */
    public RelativeLayout getLayout();
}
