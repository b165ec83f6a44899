// Replacement for AChartEngine's GraphicalView: a View that draws a pie chart, one slice per value
// in its renderer's colour, sweeping in proportion to the value from the start angle.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Sizes the pie from the margins, the legend height and the renderer scale, capped at half the
 * free area, then places each label 10 pixels beyond the rim, aligned away from the centre.
 * Colours wrap around the series renderers by index, so when there are fewer renderers than values
 * the colours repeat.
 */
public class GraphicalView extends View {

    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        int[] margins = renderer.getMargins();
        float legendHeight = renderer.isShowLegend() ? renderer.getLegendTextSize() * 1.5f : 0;
        float left = margins[1];
        float top = margins[0];
        float width = getWidth() - margins[1] - margins[3];
        float height = getHeight() - margins[0] - margins[2] - legendHeight;
        float radius = Math.min(Math.min(width, height) * 0.35f * renderer.getScale(), Math.min(width, height) / 2);
        float cx = left + width / 2;
        float cy = top + height / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += series.getValue(i);
        }
        float angle = renderer.getStartAngle();
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < series.getItemCount(); i++) {
            float sweep = total == 0 ? 0 : (float) (series.getValue(i) / total * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAt(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (renderer.isShowLabels() && sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                String label = series.getCategory(i);
                if (renderer.isDisplayValues()) {
                    label = label + " " + series.getValue(i);
                }
                paint.setColor(renderer.getLabelsColor());
                float x = cx + (float) Math.cos(middle) * (radius + 10);
                float y = cy + (float) Math.sin(middle) * (radius + 10);
                paint.setTextAlign(x < cx ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, x, y, paint);
            }
            angle += sweep;
        }
        if (renderer.isShowLegend()) {
            paint.setTextSize(renderer.getLegendTextSize());
            paint.setTextAlign(Paint.Align.LEFT);
            float x = left;
            float y = getHeight() - margins[2] - legendHeight / 4;
            for (int i = 0; i < series.getItemCount(); i++) {
                paint.setColor(colorAt(i));
                canvas.drawRect(x, y - renderer.getLegendTextSize() / 2, x + 10, y, paint);
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(series.getCategory(i), x + 14, y, paint);
                x += 24 + paint.measureText(series.getCategory(i));
            }
        }
    }

    private int colorAt(int index) {
        return renderer.getSeriesRendererAt(index % renderer.getSeriesRendererCount()).getColor();
    }
}
