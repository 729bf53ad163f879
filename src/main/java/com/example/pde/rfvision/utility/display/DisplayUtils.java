/*
 * Shows an image button as active or greyed out, matching its image alpha, click listener and
 * enabled flag to the given state.
 */
package com.example.pde.rfvision.utility.display;

import android.view.View;
import android.widget.ImageView;

public class DisplayUtils {

    public static void enableButton(ImageView button, View.OnClickListener onClickListener, boolean enabled){
        if (enabled){
            button.setImageAlpha(255);
            button.setOnClickListener(onClickListener);
        }
        else{
            button.setImageAlpha(100);
            button.setOnClickListener(null);
        }
        button.setEnabled(enabled);
    }
}
