/*
 * Stand-in for the BubbleSeekBar library (com.xw.repo:bubbleseekbar), which is not served here: a
 * plain SeekBar with the members the app calls, under the names it calls them. It reports its
 * progress in the configured range; it draws no bubble, thumb text or section text.
 */
package com.xw.repo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    /** The steps the bar moves in between the least and the greatest value of its range. */
    private static final int STEPS = 100;

    private float min = 0;
    private float max = STEPS;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(progressFloat()), progressFloat());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, Math.round(progressFloat()), progressFloat());
                    // Both calls come together on release; the library calls getProgressOnFinally
                    // only once its thumb has settled.
                    listener.getProgressOnFinally(BubbleSeekBar.this, Math.round(progressFloat()), progressFloat());
                }
            }
        });
    }

    private float progressFloat() {
        // Maps the 0 to 100 steps onto min to max: step 25 of a 0 to 200 range gives 50.
        // getProgress() still returns the step, not this value, unlike the library's bar.
        return min + (max - min) * getProgress() / STEPS;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {

        /** The progress moved. */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** The user let go of the bar. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** The progress is final, once the user has let go. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    /**
     * Collects the bar's settings; build() applies them. The range and the three colours are applied;
     * the settings of the bubble, the texts and the sections are taken and not drawn.
     */
    public class ConfigBuilder {

        private float min = BubbleSeekBar.this.min;
        private float max = BubbleSeekBar.this.max;
        private ColorStateList trackColor;
        private ColorStateList secondTrackColor;
        private ColorStateList thumbColor;

        /** The least value of the range. */
        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        /** The greatest value of the range. */
        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder trackColor(int trackColor) {
            this.trackColor = ColorStateList.valueOf(trackColor);
            return this;
        }

        public ConfigBuilder secondTrackColor(int secondTrackColor) {
            this.secondTrackColor = ColorStateList.valueOf(secondTrackColor);
            return this;
        }

        public ConfigBuilder thumbColor(int thumbColor) {
            this.thumbColor = ColorStateList.valueOf(thumbColor);
            return this;
        }

        public ConfigBuilder progress(float progress) {
            // The starting value is ignored, so the bar keeps its current step, where the library
            // moves the thumb to this value.
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            return this;
        }

        public ConfigBuilder sectionTextSize(int sectionTextSize) {
            return this;
        }

        public ConfigBuilder sectionTextColor(int sectionTextColor) {
            return this;
        }

        public ConfigBuilder sectionTextPosition(int sectionTextPosition) {
            return this;
        }

        public ConfigBuilder thumbTextSize(int thumbTextSize) {
            return this;
        }

        public ConfigBuilder thumbTextColor(int thumbTextColor) {
            return this;
        }

        public ConfigBuilder bubbleColor(int bubbleColor) {
            return this;
        }

        public ConfigBuilder bubbleTextSize(int bubbleTextSize) {
            return this;
        }

        public ConfigBuilder showSectionMark() {
            return this;
        }

        public ConfigBuilder autoAdjustSectionMark() {
            return this;
        }

        public ConfigBuilder showSectionText() {
            return this;
        }

        public ConfigBuilder showThumbText() {
            return this;
        }

        public ConfigBuilder seekBySection() {
            return this;
        }

        /** Applies the settings to the bar. */
        public void build() {
            // A new range does not move the step, so the same step now reads as a different value.
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max;
            // A colour never set is null here, which clears that tint.
            setProgressBackgroundTintList(trackColor);
            setProgressTintList(secondTrackColor);
            setThumbTintList(thumbColor);
        }
    }
}
