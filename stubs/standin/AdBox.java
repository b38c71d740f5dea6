/*
 * Shared by the ad service stand-ins (GDT, Chartboost): what they show where an ad would be, a
 * solid box with the word "AD" on it.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBox {
    public static TextView create(Context context, int color) {
        TextView box = new TextView(context);
        box.setText("AD");
        box.setTextColor(Color.WHITE);
        box.setTextSize(24);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(color);
        return box;
    }
}
