/*
 * Draws a navigation turn icon from an InstructionGeometry whose points lie in a unit square,
 * scaled to the shorter side of the bounds and centred. Each draw() first recomputes stroke
 * widths, arrowhead size and roundabout radius from the current bounds, then paints in layers: for
 * roundabouts the ring segments in shadowPaint, then the whole route as a white outline with a
 * thinner black core, then the route being taken in white, and last the arrowhead bitmap. Arrow
 * segments are pulled back by turnOffset so the line stops under the arrowhead, and segments
 * touching the centre (0.5, 0.5) are trimmed to the circle's edge.
 */
package com.jallador.navbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

// Segment types: 0 = line, 1 = arrow (ends in the arrowhead), 3 = roundabout ring
public class RouteArrowDrawable extends Drawable
{
  private InstructionGeometry geometry;
  private float arrowWidth;
  private float arrowHeight;
  private float turnOffset;
  private float roundaboutRadius;
  private float outlineWidth;
  private float innerStrokeWidth;
  private RectF arrowRect;
  /**
   * Decoded by the first constructor call and then shared by every instance; arrowBounds is the
   * whole bitmap as the source rect.
   */
  private static Rect arrowBounds = null;
  private static Bitmap arrowBitmap = null;

  private Paint whitePaint;
  private Paint shadowPaint;
  private Paint routePaint;
  private Paint bitmapPaint;

  public RouteArrowDrawable(InstructionGeometry geometry)
  {
    this.geometry = geometry;
    whitePaint = new Paint();
    whitePaint.setColor(0xffffffff);
    whitePaint.setStyle(Paint.Style.STROKE);
    whitePaint.setStrokeCap(Paint.Cap.ROUND);
    whitePaint.setAntiAlias(true);

    shadowPaint = new Paint();
    shadowPaint.setColor(0xa0f04040);
    shadowPaint.setStyle(Paint.Style.STROKE);
    shadowPaint.setStrokeCap(Paint.Cap.ROUND);
    shadowPaint.setAntiAlias(true);

    routePaint = new Paint();
    routePaint.setStrokeCap(Paint.Cap.ROUND);
    routePaint.setStyle(Paint.Style.STROKE);
    routePaint.setAntiAlias(true);

    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    if (arrowBitmap == null)
    {
      arrowBitmap = BitmapFactory.decodeResource(AppService.getAppResources(), R.drawable.direction_arrow_head);
      arrowBounds = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
    }
  }

  @Override
  public void draw(Canvas canvas)
  {
    // Must run first, because every path builder below reads the sizes it sets.
    updateMetrics();

    Path shadowPath = null;
    if (geometry.isRoundabout())
    {
      shadowPath = buildRingPath();
      canvas.drawPath(shadowPath, shadowPaint);
    }

    Path routePath = null;
    if (geometry.isRoundabout())
      routePath = buildRoundaboutPath();
    else
      routePath = buildStraightPath();
    // The black pass at 0.65 of this width leaves a white rim of 0.175 of the stroke on each side.
    routePaint.setStrokeWidth(outlineWidth);
    routePaint.setColor(0xffffffff);
    canvas.drawPath(routePath, routePaint);

    routePaint.setStrokeWidth(innerStrokeWidth);
    routePaint.setColor(0xff000000);
    canvas.drawPath(routePath, routePaint);

    // Painted last among the paths so the taken route covers the black core.
    if (geometry.isRoundabout())
      canvas.drawPath(buildArcPath(), whitePaint);
    else
      canvas.drawPath(buildRoutePath(), whitePaint);

    drawArrowhead(canvas);
  }

  /**
   * Stroke is 8.15% of the shorter side, clamped to 4–8 dp, and the arrow sizes scale from it; the
   * radius is not clamped. E.g. a short side of 80 px gives a 6.52 px stroke (if inside the
   * clamp), a 19.56 x 13.04 arrow, turnOffset 8.67 and radius 15.2.
   */
  private void updateMetrics()
  {
    Rect bounds = getBounds();

    float strokeWidth = Math.min(bounds.width(), bounds.height()) * 0.0815f;
    if (strokeWidth < DisplayUtils.dpToPx(4))
      strokeWidth = DisplayUtils.dpToPx(4);
    if (strokeWidth > DisplayUtils.dpToPx(8))
      strokeWidth = DisplayUtils.dpToPx(8);
    outlineWidth = strokeWidth;
    innerStrokeWidth = 0.65f * strokeWidth;
    whitePaint.setStrokeWidth(strokeWidth);
    shadowPaint.setStrokeWidth(strokeWidth);
    routePaint.setStrokeWidth(strokeWidth);

    arrowWidth = strokeWidth * 3f;
    arrowHeight = strokeWidth * 2f;
    turnOffset = strokeWidth * 1.33f;

    roundaboutRadius = Math.min(bounds.width(), bounds.height()) * 0.19f;

    arrowRect = new RectF(0, 0, arrowWidth, arrowHeight);
  }

  /**
   * Uses only the first type-1 segment; if there is none, point stays (0, 0) and angle stays 0.
   */
  private void drawArrowhead(Canvas canvas)
  {
    canvas.save();

    float angle = 0;
    PointF point = new PointF();
    PointF vector = new PointF();
    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) == 1)
      {
        offsetSegment(scalePoint(geometry.getStartPoint(i)), scalePoint(geometry.getEndPoint(i)), 0, turnOffset, null, point);
        vector.set(geometry.getEndPoint(i).x - geometry.getStartPoint(i).x, geometry.getEndPoint(i).y - geometry.getStartPoint(i).y);
        // The +90 makes a segment pointing up the screen (vector (0, -1), atan2 -90°) draw
        // unrotated, while a rightward one gives 90°, a clockwise quarter turn. Unscaled points
        // give the same angle because scaling is uniform.
        angle = (float) (Math.atan2(vector.y, vector.x) / Math.PI * 180) + 90;
        break;
      }
    }

    // Puts the centre of arrowRect on point, and the rotation below pivots about that same centre.
    canvas.translate(point.x - arrowWidth / 2, point.y - arrowHeight / 2);

    canvas.rotate(angle, arrowWidth / 2, arrowHeight / 2);
    canvas.drawBitmap(arrowBitmap, arrowBounds, arrowRect, bitmapPaint);

    canvas.restore();
  }

  private PointF scalePoint(PointF point)
  {
    Rect bounds = getBounds();

    // The drawing is centred on both axes. For 200x100 bounds, (0.5, 0.5) maps to (100, 50).
    float shortSide = Math.min(bounds.width(), bounds.height());
    float scaledX = point.x * shortSide;
    float scaledY = point.y * shortSide;
    // Offsets are relative to the canvas origin, not bounds.left/top, and width() / 2 is integer
    // division, so odd sizes round the shift down by half a pixel.
    if (shortSide < bounds.width())
      scaledX += bounds.width() / 2 - shortSide / 2.0f;
    if (shortSide < bounds.height())
      scaledY += bounds.height() / 2 - shortSide / 2.0f;
    return new PointF(scaledX, scaledY);
  }

  /**
   * Only whitePaint and routePaint follow alpha and colour filter; shadowPaint and bitmapPaint
   * keep their own.
   */
  @Override
  public void setAlpha(int alpha)
  {
    whitePaint.setAlpha(alpha);
    routePaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf)
  {
    whitePaint.setColorFilter(cf);
    routePaint.setColorFilter(cf);
  }

  @Override
  public int getOpacity()
  {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Outline for roundabouts: the circle plus every non-ring segment, with addSegment trimming ends
   * that touch the centre back to the circle's edge.
   */
  private Path buildRoundaboutPath()
  {
    Path path = new Path();

    Rect bounds = getBounds();
    path.addCircle(bounds.width() / 2, bounds.height() / 2, roundaboutRadius, Path.Direction.CW);

    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) != 3)
        addSegment(path, i);
    }

    return path;
  }

  /**
   * Ring segments only; draw() paints them before the outline, so the outline covers any overlap.
   */
  private Path buildRingPath()
  {
    Path path = new Path();

    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) == 3)
        addSegment(path, i);
    }

    return path;
  }

  /**
   * The arc sweeps from the circle's bottom (90°, with angles clockwise from +x because y points
   * down) to the exit direction. Right-hand traffic sweeps negatively, in (-360, 0]; left-hand
   * sweeps positively, in [0, 360).
   */
  private Path buildArcPath()
  {
    Path path = new Path();
    float degrees = 90f;

    RectF arcBounds = roundaboutBounds();

    PointF vector = new PointF();
    boolean driveOnLeft = NativeManager.getInstance().getNavBarManager().getDriveOnLeft();
    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) == 1)
      {
        vector.set(geometry.getEndPoint(i).x - geometry.getStartPoint(i).x, geometry.getEndPoint(i).y - geometry.getStartPoint(i).y);
        // E.g. exit to the right, vector (1, 0): atan2 0° gives -90, a counter-clockwise quarter
        // from bottom to right; left-hand traffic turns it into +270. An exit straight down gives
        // 0, which becomes ∓359, a near-full loop.
        degrees = (float) (Math.atan2(vector.y, vector.x) / Math.PI * 180) - 90;

        if (!driveOnLeft)
        {
          if (degrees > 0)
            degrees -= 360;
          if (degrees == 0)
            degrees = -359;
        }
        else
        {
          if (degrees < 0)
            degrees += 360;

          if (degrees == 0)
            degrees = 359;
        }

        break;
      }
    }


    // Entry lines, then the arc, then the exit segment; each addSegment starts its own contour
    // with moveTo.
    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) == 0)
        addSegment(path, i);
    }

    // A zero vector means no type-1 segment was found, so no arc is added.
    if (vector.x != 0 || vector.y != 0)
      path.addArc(arcBounds, 90f, degrees);

    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) == 1)
        addSegment(path, i);
    }

    return path;
  }

  /**
   * Endpoints exactly at (0.5, 0.5) are trimmed by roundaboutRadius; an arrow segment with no such
   * end is shortened by turnOffset for the arrowhead.
   */
  private void addSegment(Path path, int index)
  {
    PointF start = geometry.getStartPoint(index);
    PointF end = geometry.getEndPoint(index);

    float startOffset = 0;
    if (start.x == 0.5f && start.y == 0.5f)
      startOffset = roundaboutRadius;

    float endOffset = 0;
    if (end.x == 0.5f && end.y == 0.5f)
      endOffset = roundaboutRadius;
    if (endOffset == 0 && geometry.getType(index) == 1)
      endOffset = turnOffset;

    start = scalePoint(start);
    end = scalePoint(end);

    // Writing in place works because offsetSegment computes vector and length before either write,
    // and start/end are fresh scaled copies, not the geometry's points.
    offsetSegment(start, end, startOffset, endOffset, start, end);

    path.moveTo(start.x, start.y);
    path.lineTo(end.x, end.y);
  }

  /**
   * Every segment, ring types included, forms the outline for non-roundabout icons.
   */
  private Path buildStraightPath()
  {
    Path path = new Path();

    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      PointF start = scalePoint(geometry.getStartPoint(i));
      PointF end = scalePoint(geometry.getEndPoint(i));

      if (geometry.getType(i) == 1)
        offsetSegment(start, end, 0, turnOffset, null, end);

      path.moveTo(start.x, start.y);
      path.lineTo(end.x, end.y);
    }

    return path;
  }

  /**
   * Builds the taken route as one polyline ending in the first arrow segment, with rounded
   * corners.
   */
  private Path buildRoutePath()
  {
    Path path = new Path();

    List<PointF> pointList = new ArrayList<PointF>();
    for (int i = 0; i < geometry.getTotalPoints(); i++)
    {
      if (geometry.getType(i) == 1)
      {
        pointList.add(geometry.getStartPoint(i));
        pointList.add(geometry.getEndPoint(i));
        break;
      }
    }

    if (pointList.size() > 0)
    {
      boolean found = true;
      while (found)
      {
        found = false;
        // Prepends the start of a type-0 segment whose end exactly matches the current first
        // point, repeating until none matches.
        for (int i = 0; i < geometry.getTotalPoints(); i++)
        {
          if (geometry.getType(i) == 0 && geometry.getEndPoint(i).equals(pointList.get(0)))
          {
            pointList.add(0, geometry.getStartPoint(i));
            found = true;
            break;
          }
        }
      }
    }

    List<PointF> combinedPointList = new ArrayList<PointF>();
    PointF segmentStart = new PointF();
    PointF segmentEnd = new PointF();
    // Each leg is trimmed by turnOffset at both ends, except where the route starts, and the
    // corner point between legs is stored as a curve control. For points A, B, C the list becomes
    // [A, B-, B, B+, C-].
    for (int i = 0; i < pointList.size() - 1; i++)
    {
      float offset = i == 0 ? 0 : turnOffset;
      offsetSegment(scalePoint(pointList.get(i)), scalePoint(pointList.get(i + 1)), offset, turnOffset, segmentStart, segmentEnd);
      combinedPointList.add(new PointF(segmentStart.x, segmentStart.y));
      combinedPointList.add(new PointF(segmentEnd.x, segmentEnd.y));

      if (i < pointList.size() - 2)
        combinedPointList.add(scalePoint(pointList.get(i + 1)));
    }

    // Groups of three: line start→end, then a quadratic curve through the corner to the next leg's
    // start at i + 3; the last group has only two entries.
    for (int i = 0; i < combinedPointList.size(); i += 3)
    {
      PointF start = combinedPointList.get(i);
      PointF end = combinedPointList.get(i + 1);
      path.moveTo(start.x, start.y);
      path.lineTo(end.x, end.y);

      if (i < combinedPointList.size() - 2)
      {
        PointF control = combinedPointList.get(i + 2);
        PointF to = combinedPointList.get(i + 3);
        path.quadTo(control.x, control.y, to.x, to.y);
      }
    }

    return path;
  }

  private RectF roundaboutBounds()
  {
    RectF bounds = new RectF();

    Rect instructionBounds = getBounds();
    float x0 = instructionBounds.width() / 2 - roundaboutRadius;
    float x1 = instructionBounds.width() / 2 + roundaboutRadius;
    bounds.set(x0, instructionBounds.height() / 2 - roundaboutRadius, x1, instructionBounds.height() / 2 + roundaboutRadius);

    return bounds;
  }

  /**
   * Moves start forward by startOffset pixels and end back by endOffset pixels along the segment.
   * E.g. (0,0)→(30,40), length 50, endOffset 10: ratio 0.2, new end (24, 32).
   */
  private void offsetSegment(PointF start, PointF end, float startOffset, float endOffset, PointF newStart, PointF newEnd)
  {
    PointF vector = new PointF(end.x - start.x, end.y - start.y);
    float length = (float) Math.sqrt(Math.pow(end.x - start.x, 2) + Math.pow(end.y - start.y, 2));
    float startRatio = startOffset / length;
    float endRatio = endOffset / length;

    if (newStart != null)
      newStart.set(start.x + vector.x * startRatio, start.y + vector.y * startRatio);
    if (newEnd != null)
      newEnd.set(end.x - vector.x * endRatio, end.y - vector.y * endRatio);
  }
}
