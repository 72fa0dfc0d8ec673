/*
 * Shows one BubbleSeekBar that is configured entirely in code during onCreate. The bar spans 0.5
 * to 2.0 in five sections, with section text, thumb text, section marks and a bubble, all coloured
 * from app colour resources. A progress listener is registered, but all three of its callbacks are
 * empty, so the bar's value isn't read anywhere in this activity.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.xw.repo.BubbleSeekBar;

import free.online.hd.media.offline.song.ultra.star.com.R;

public class SeekbarActivity extends AppCompatActivity {

    private Context context = this;
    BubbleSeekBar seekBar;
    LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekbar);
        layout=(LinearLayout)findViewById(R.id.seekbar_layout);
        seekBar=(BubbleSeekBar)findViewById(R.id.bubble_seekbar);
        // Five sections over the range 0.5 to 2.0 give marks every 0.3: 0.5, 0.8, 1.1, 1.4, 1.7
        // and 2.0. With seekBySection the thumb moves between these marks. Nothing takes effect
        // until build() applies the chained settings.
        seekBar.getConfigBuilder()
                .min(0.5f)
                .max(2.0f)
                .progress(0.1f)
                .sectionCount(5)
                .trackColor(ContextCompat.getColor(context, R.color.colorAccent))
                .secondTrackColor(ContextCompat.getColor(context, R.color.colorAccentDarkDefault))
                .thumbColor(ContextCompat.getColor(context, R.color.colorAccent))
                .showSectionText()
                .sectionTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .sectionTextSize(18)
                .showThumbText()
                .thumbTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .thumbTextSize(18)
                .bubbleColor(ContextCompat.getColor(context, R.color.colorAccentwhite))
                .bubbleTextSize(18)
                .showSectionMark()
                .seekBySection()
                .autoAdjustSectionMark()
                .sectionTextPosition(2)
                .build();
        // Each callback receives progress both as an int and as a float. The float form is the one
        // that can carry the fractional marks above.
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });

    }
}
