/*
 * Builds the custom view that draws the wheel. createView stores the requested size and slice
 * count, derives the slice angle and returns a new WheelView, which reads those outer fields when
 * it draws. Each draw paints one coloured pie slice per partition, starting at canvas angle 0 and
 * going clockwise in steps of the slice angle, and writes the slice's 1-based number along its
 * arc.
 */
package com.dream.kor3ah;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

public class WheelBuilder {
    private int wheelWidth;
    private int wheelHeight;
    private float partitionAngle;
    private float partitionCount;
    /**
     * textDivisor and vOffset are filled from integer resources when a WheelView is constructed.
     */
    float textDivisor;
    private float vOffset;

    private void computeSweep() {
        partitionAngle = 360f / partitionCount;
    }

    /**
     * The count must be above zero; with 0, 360f / 0f gives Infinity in float arithmetic, and
     * partitionAngle becomes infinite.
     */
    protected View createView(TadwirElAjalah activity,
                              int wheelWidth,
                              int wheelHeight,
                              float partitionCount) {
        this.wheelWidth = wheelWidth;
        this.wheelHeight = wheelHeight;
        this.partitionCount = partitionCount;
        computeSweep();
        return new WheelView(activity);
    }

    private class WheelView extends View {
        float labelYOffset;
        private Paint arcPaint;
        private RectF arcBounds;
        private int[] partitionColors;
        Paint textPaint;

        public WheelView(TadwirElAjalah activity) {
            super(activity);
            arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint = new Paint();
            this.partitionColors = getResources().getIntArray(R.array.partition_colors);
            textDivisor = getResources().getInteger(R.integer.txWithDiv);
            vOffset = getResources().getInteger(R.integer.vOffSet);
            // The label's offset from its arc path decreases by one pixel per slice, so 10 slices
            // give vOffSet minus 10.
            labelYOffset = vOffset - partitionCount;
            // The arcs fill the whole wheelWidth by wheelHeight box, so all slices meet at the
            // centre of the view.
            arcBounds = new RectF(0, 0, wheelWidth, wheelHeight);
        }

        /**
         * Reapplied on every draw, using the resources and the current count.
         */
        private void setupPaint() {
            Resources resources = getResources();
            int textColor = resources.getColor(R.color.numbers_txt_clr);
            // Two sp are subtracted per ten partitions, so 20 partitions lose 4sp.
            float textSize = (int) resources.getDimension(R.dimen.nbs_txt_ts) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (partitionCount / 10) * 2, resources.getDisplayMetrics());
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

        /**
         * Centres the label in its slice. The text path starts at the slice's middle angle and is
         * pulled back by the text width in pixels divided by textDivisor, and that quotient is
         * used directly as degrees. The path then runs for one slice angle.
         */
        private void drawLabel(Canvas canvas, float startAngle, float partitionAngle, String label) {
            Path arcPath = new Path();
            float textWidth = textPaint.measureText(label);
            float labelStartAngle = (startAngle + ((partitionAngle / 2) - textWidth / textDivisor));
            arcPath.addArc(arcBounds, labelStartAngle, partitionAngle);
            canvas.drawTextOnPath(label, arcPath, 0, labelYOffset, textPaint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            setupPaint();
            // Slice i starts at i * partitionAngle, which matches computePartitionStarts in the
            // activity. Its colour is partition_colors[i], so that array needs at least
            // partitionCount entries.
            for (int i = 0; i < partitionCount; i++) {
                arcPaint.setColor(partitionColors[i]);
                float startAngle = i * partitionAngle;
                canvas.drawArc(arcBounds, startAngle, partitionAngle, true, arcPaint);
                drawLabel(canvas, startAngle, partitionAngle, (i + 1) + "");
            }
        }
    }
}
