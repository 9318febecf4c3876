/*
 * Builds a single screen in code with no layout resource: a frame holding one text label, which
 * becomes the activity's content when it is created.
 */
package com.norrerix.smarttravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TestPageActivity extends Activity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        FrameLayout frameLayout = new FrameLayout(this);
        TextView textView = new TextView(this);
        textView.setText("textPage");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // The 300 by 300 size is in pixels, so the label's area changes with screen density.
        frameLayout.addView(textView,new FrameLayout.LayoutParams(300,300));
        setContentView(frameLayout);
    }

}
