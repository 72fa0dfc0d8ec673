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
                    listener.a(BubbleSeekBar.this, Math.round(progressFloat()), progressFloat());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.b(BubbleSeekBar.this, Math.round(progressFloat()), progressFloat());
                    listener.c(BubbleSeekBar.this, Math.round(progressFloat()), progressFloat());
                }
            }
        });
    }

    private float progressFloat() {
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
        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** The user let go of the bar. */
        void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** The progress is final, once the user has let go. */
        void c(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    /**
     * Collects the bar's settings; a() applies them. The range and the three colours are applied;
     * the settings of the bubble, the texts and the sections are taken and not drawn.
     */
    public class ConfigBuilder {

        private float min = BubbleSeekBar.this.min;
        private float max = BubbleSeekBar.this.max;
        private ColorStateList trackColor;
        private ColorStateList secondTrackColor;
        private ColorStateList thumbColor;

        /** The least value of the range. */
        public ConfigBuilder a(float min) {
            this.min = min;
            return this;
        }

        /** The greatest value of the range. */
        public ConfigBuilder b(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder a(int trackColor) {
            this.trackColor = ColorStateList.valueOf(trackColor);
            return this;
        }

        public ConfigBuilder b(int secondTrackColor) {
            this.secondTrackColor = ColorStateList.valueOf(secondTrackColor);
            return this;
        }

        public ConfigBuilder c(int thumbColor) {
            this.thumbColor = ColorStateList.valueOf(thumbColor);
            return this;
        }

        public ConfigBuilder c(float value) {
            return this;
        }

        public ConfigBuilder d(int value) {
            return this;
        }

        public ConfigBuilder e(int value) {
            return this;
        }

        public ConfigBuilder f(int value) {
            return this;
        }

        public ConfigBuilder g(int value) {
            return this;
        }

        public ConfigBuilder h(int value) {
            return this;
        }

        public ConfigBuilder i(int value) {
            return this;
        }

        public ConfigBuilder j(int value) {
            return this;
        }

        public ConfigBuilder k(int value) {
            return this;
        }

        public ConfigBuilder b() {
            return this;
        }

        public ConfigBuilder c() {
            return this;
        }

        public ConfigBuilder d() {
            return this;
        }

        public ConfigBuilder e() {
            return this;
        }

        public ConfigBuilder f() {
            return this;
        }

        /** Applies the settings to the bar. */
        public void a() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max;
            setProgressBackgroundTintList(trackColor);
            setProgressTintList(secondTrackColor);
            setThumbTintList(thumbColor);
        }
    }
}
