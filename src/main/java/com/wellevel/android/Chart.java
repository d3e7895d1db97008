/*
 * Draws a seven-day chart of four data series taken from RevenueReporting objects, choosing the
 * metric by the title text: "ADR", "RevPAR" and "Room Rev" become four side-by-side vertical bars
 * per day, and "%OCC" becomes four connected lines. The full constructor stores the data and the
 * screen size, and setMargins derives every pixel position from that size. Each onDraw draws the
 * axes and day labels first. The matching set method then reads up to seven values per series,
 * picks a label scale from the largest one, and rewrites the shared per-metric arrays as pixel
 * heights, which the draw method then reads.
 */
package com.wellevel.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellevel.message.RevenueReporting;

public class Chart extends View {

	/**
	 * Plain default paint used for the y axis, grid lines, day ticks and legend text.
	 */
	private Paint mLinePaints = new Paint();
	/**
	 * Day names are drawn centred under their slot with this paint, and scale labels are drawn
	 * right-aligned with v_label_paint. Text sizes are set in setMargins only for the listed
	 * resolutions.
	 */
	private Paint h_label_paint = new Paint();
	private Paint v_label_paint = new Paint();

	/**
	 * paint1 and paint2 are solid, paint3 and paint4 are dashed, and paint1/paint3 share the green
	 * while paint2/paint4 share blue. Each series keeps the same paint in every chart and in the
	 * legend.
	 */
	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private Paint paint3 = new Paint();
	private Paint paint4 = new Paint();

	/**
	 * Intervals of 2 on and 1 off, starting 1 unit into the pattern; shared by paint3 and paint4.
	 */
	DashPathEffect dashPath = new DashPathEffect(new float[] { 2, 1 }, 1);

	int xStrat;

	int xEnd;

	int yStart;

	int yEnd;

	/**
	 * Six scale labels from top to bottom, rewritten by whichever set method runs. Index 5 is
	 * always "0" and the rest are 50, 40, 30, 20 and 10 times the chosen multiplier.
	 */
	String[] Label = new String[6];
	/**
	 * One slot per day, indexed 0 to 6. A set method first stores truncated raw values here, then
	 * overwrites them in place with bar heights in pixels. CW arrays are drawn with paint1, LW
	 * with paint2, CCW with paint3 and CLW with paint4.
	 */
	int LW_ADR[] = new int[7];
	int CW_ADR[] = new int[7];
	int CCW_ADR[] = new int[7];
	int CLW_ADR[] = new int[7];

	int LW_RevPAR[] = new int[7];
	int CW_RevPAR[] = new int[7];
	int CCW_RevPAR[] = new int[7];
	int CLW_RevPAR[] = new int[7];

	int LW_RoomRevenue[] = new int[7];
	int CW_RoomRevenue[] = new int[7];
	int CCW_RoomRevenue[] = new int[7];
	int CLW_RoomRevenue[] = new int[7];

	int LW_OCC[] = new int[7];
	int CW_OCC[] = new int[7];
	int CCW_OCC[] = new int[7];
	int CLW_OCC[] = new int[7];
	String Title = "";

	/**
	 * These defaults hold only until setMargins runs; the full constructor replaces most of them
	 * from sw and sh.
	 */
	int LINE_WIDTH = 4;
	int DIFF_BWT_GRAPH_LINE = 1;

	int MARGIN_FROM_GRAPH = 10;

	/**
	 * Vertical shift added to every grid line. It stays 0 unless one of the resolution branches in
	 * setMargins sets it.
	 */
	int H_GRAPH_LINE_OFFSET = 0;

	int H_MARGIN_LEFT = 50;

	int H_MARGIN_TOP = 15;

	/**
	 * Y coordinate of the bottom of the y axis. Bars and lines use it minus H_DIVIDER_LINE_HEIGHT
	 * as their zero level.
	 */
	int HORIZONTAL_LINE_HEIGHT = 225;

	int NO_OF_HORIZONTAL_LABELS = 7;

	/**
	 * Used as the horizontal width of one day's slot: ticks, day text and bar groups all step by
	 * this amount per day.
	 */
	int HORIZONTAL_LABEL_HEIGHT = 30;

	int H_DIVIDER_LINE_HEIGHT = 5;

	int V_MARGIN_LEFT = 45;
	int V_VALUE_MARGIN_LEFT = V_MARGIN_LEFT - 15;

	/**
	 * Used as the right-hand x coordinate where each grid line ends.
	 */
	int VERTICAL_LINE_HEIGHT = 270;

	/**
	 * Vertical distance between adjacent grid lines and labels, so five of these span the scale
	 * from the top label down to "0".
	 */
	int VERTICAL_LABEL_HEIGHT = 40;

	int V_MARGIN_TOP = 20;

	int NO_OF_VERTICAL_LABELS = 6;

	/**
	 * MARGIN_LEFT and MARGIN_TOP are the origin of the legend drawn by DRAW_INDICATOR_LINES.
	 */
	int MARGIN_LEFT = 180;

	int MARGIN_TOP = 260;

	int B_LINE_WIDTH = 20;

	int SPACE_BETWEEN_LINE = 15;

	int SPACE_BETWEEN_LINE_TEXT = 4;

	RevenueReporting LWDataView;

	RevenueReporting LWCompititorDataView;

	RevenueReporting CWDataView;

	RevenueReporting CWCompititorDataView;

	String[] Array_OF_Days;

	/**
	 * Width and height in pixels that setMargins scales every layout value from.
	 */
	int sw;
	int sh;

	/**
	 * Only the full constructor assigns the data, the days and the title and runs setMargins. This
	 * one and the next keep the field defaults.
	 */
	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The days array is read at indices 0 to 6 by DRAW_X_Y_AXIS, so it needs at least seven
	 * entries. Title selects the metric in onDraw.
	 */
	public Chart(Context context, RevenueReporting LWDataView,
			RevenueReporting LWCompititorDataView,
			RevenueReporting CWDataView,
			RevenueReporting CWCompititorDataView, String[] days, String Title,
			int sw, int sh) {

		super(context);

		this.LWDataView = LWDataView;

		this.LWCompititorDataView = LWCompititorDataView;

		this.CWDataView = CWDataView;

		this.CWCompititorDataView = CWCompititorDataView;

		this.Array_OF_Days = days;

		this.Title = Title;

		this.sw = sw;

		this.sh = sh;

		// vertical labels align right, horizontal labels are centered
		v_label_paint.setTextAlign(Paint.Align.RIGHT);

		h_label_paint.setTextAlign(Paint.Align.CENTER);

		// Must run before the paints below: they read LINE_WIDTH as their stroke width, and
		// setMargins is what sets it from sw.
		setMargins();

		paint1.setStrokeWidth(LINE_WIDTH);// width of paint line
		paint1.setColor(Color.parseColor("#6E8B3D"));

		paint3.setPathEffect(dashPath);// dashed line
		paint3.setStrokeWidth(LINE_WIDTH);// width of paint line
		paint3.setColor(Color.parseColor("#6E8B3D"));

		paint2.setStrokeWidth(LINE_WIDTH);// width of paint line
		paint2.setColor(android.graphics.Color.BLUE);

		paint4.setPathEffect(dashPath);// dashed line
		paint4.setStrokeWidth(LINE_WIDTH);// width of paint line
		paint4.setColor(android.graphics.Color.BLUE);

	}

	/**
	 * Each pass redraws the axes and then, for a recognised title, refills Label and the metric
	 * arrays from the data views before drawing. A title matching none of the four draws only the
	 * axes and day labels.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		DRAW_X_Y_AXIS(canvas);
		if (Title.equalsIgnoreCase("%OCC")) {
			setOCC();
			// Occupancy labels get a "%" suffix, e.g. "100%", "80%" … "0%".
			for (int j = 0; j < NO_OF_VERTICAL_LABELS; j++)
				canvas.drawText(Label[j] + "%", V_MARGIN_LEFT, V_MARGIN_TOP
						+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);
			DRAW_OCC_GRAPH(canvas);
		} else if (Title.equalsIgnoreCase("RevPAR")) {
			setRevPAR();

			for (int j = 0; j < NO_OF_VERTICAL_LABELS; j++)
				canvas.drawText(Label[j], V_MARGIN_LEFT, V_MARGIN_TOP
						+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);
			DRAW_RevPAR_GRAPH(canvas);
		} else if (Title.equalsIgnoreCase("Room Rev")) {
			setRoomRevenue();

			// Room revenue labels are shortened by the top label's magnitude. When the top is
			// 100000, 500000 or 1000000, values become thousands with "K", and exactly 1000000
			// becomes "1M": a top of 500000 prints 500K, 400K, 300K, 200K, 100K, 0. When the top
			// is 5000000, 10000000 or 50000000, values become millions with "M": a top of 10000000
			// prints 10M, 8M, 6M, 4M, 2M, 0.
			for (int j = 0; j < NO_OF_VERTICAL_LABELS; j++) {
				if (Integer.parseInt(Label[0]) == 500000
						|| Integer.parseInt(Label[0]) == 100000
						|| Integer.parseInt(Label[0]) == 1000000) {

					if (Integer.parseInt(Label[j]) == 1000000) {
						canvas.drawText("1M", V_MARGIN_LEFT, V_MARGIN_TOP
								+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);

					} else if (Integer.parseInt(Label[j]) == 0) {
						canvas.drawText("0", V_MARGIN_LEFT, V_MARGIN_TOP
								+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);

					} else {
						// Integer division truncates, so 80000 prints as "80K".
						canvas.drawText((Integer.parseInt(Label[j]) / 1000)
								+ "K", V_MARGIN_LEFT, V_MARGIN_TOP
								+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);
					}

				} else if (Integer.parseInt(Label[0]) == 5000000
						|| Integer.parseInt(Label[0]) == 10000000
						|| Integer.parseInt(Label[0]) == 50000000) {

					if (Integer.parseInt(Label[j]) == 0) {

						canvas.drawText("0", V_MARGIN_LEFT, V_MARGIN_TOP
								+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);

					} else {
						canvas.drawText(
								(Integer.parseInt(Label[j]) / 1000000) + "M",
								V_MARGIN_LEFT, V_MARGIN_TOP
										+ VERTICAL_LABEL_HEIGHT * j,
								v_label_paint);

					}

				} else {

					// For any other top value the labels are printed as plain numbers.
					canvas.drawText(Label[j], V_MARGIN_LEFT, V_MARGIN_TOP
							+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);

				}

			}

			DRAW_RoomRev__GRAPH(canvas);
		} else if (Title.equalsIgnoreCase("ADR")) {
			setADR();

			for (int j = 0; j < NO_OF_VERTICAL_LABELS; j++)
				canvas.drawText(Label[j], V_MARGIN_LEFT, V_MARGIN_TOP
						+ VERTICAL_LABEL_HEIGHT * j, v_label_paint);

			DRAW_ADR_GRAPH(canvas);
		}

	}

	/**
	 * Draws only the static frame, so it is independent of which metric follows.
	 */
	public void DRAW_X_Y_AXIS(Canvas canvas) {

		// Y AXIS

		canvas.drawLine(H_MARGIN_LEFT, H_MARGIN_TOP, H_MARGIN_LEFT,
				HORIZONTAL_LINE_HEIGHT, mLinePaints);

		// Horizontal Lines

		for (int j = 0; j < NO_OF_VERTICAL_LABELS; j++) {

			// One grid line per label, at the same y as the label text plus H_GRAPH_LINE_OFFSET.
			// At 480x800 the last line lands at 33 + 66*5 + 4 = 367, which equals the bar zero
			// level 375 - 8.
			canvas.drawLine(V_MARGIN_LEFT, V_MARGIN_TOP + VERTICAL_LABEL_HEIGHT
					* j + H_GRAPH_LINE_OFFSET, VERTICAL_LINE_HEIGHT,
					V_MARGIN_TOP + VERTICAL_LABEL_HEIGHT * j
							+ H_GRAPH_LINE_OFFSET, mLinePaints);

		}

		// Day Lines And Days

		for (int i = 0; i < NO_OF_HORIZONTAL_LABELS; i++) {

			// Short tick rising H_DIVIDER_LINE_HEIGHT from the axis at the right edge of each day
			// slot. At 480x800 the first tick is at 77 + 46 = 123.
			canvas.drawLine(H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * (i + 1),
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,

					H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * (i + 1),

					HORIZONTAL_LINE_HEIGHT, mLinePaints);

			// Day text is centred in its slot, at 77 + 23 + 46*i for 480x800, and placed
			// H_MARGIN_TOP below the axis line.
			canvas.drawText(Array_OF_Days[i], H_MARGIN_LEFT
					+ HORIZONTAL_LABEL_HEIGHT / 2 + HORIZONTAL_LABEL_HEIGHT * i,

					HORIZONTAL_LINE_HEIGHT + H_MARGIN_TOP, h_label_paint);
		}

	}

	/**
	 * Draws a four-row legend at MARGIN_LEFT and MARGIN_TOP, spaced SPACE_BETWEEN_LINE apart. Each
	 * row is a B_LINE_WIDTH sample stroke in a series paint, followed by its caption.
	 */
	public void DRAW_INDICATOR_LINES(Canvas canvas) {

		// BASE LINE (CURRENT WEEK)

		canvas.drawLine(MARGIN_LEFT, MARGIN_TOP, MARGIN_LEFT + B_LINE_WIDTH,
				MARGIN_TOP, paint1);

		// The caption baseline sits 4 px below the sample line so the text lines up roughly with
		// the stroke.
		canvas.drawText("Current Week", MARGIN_LEFT + B_LINE_WIDTH
				+ SPACE_BETWEEN_LINE_TEXT, MARGIN_TOP + 4, mLinePaints);

		// LAST WEEK LINE

		canvas.drawLine(MARGIN_LEFT, MARGIN_TOP + SPACE_BETWEEN_LINE,
				MARGIN_LEFT + B_LINE_WIDTH, MARGIN_TOP + SPACE_BETWEEN_LINE,
				paint2);

		canvas.drawText("Last Week", MARGIN_LEFT + B_LINE_WIDTH
				+ SPACE_BETWEEN_LINE_TEXT, MARGIN_TOP + SPACE_BETWEEN_LINE + 4,
				mLinePaints);

		// COMP CURRENT WEEK

		canvas.drawLine(MARGIN_LEFT, MARGIN_TOP + SPACE_BETWEEN_LINE * 2,
				MARGIN_LEFT + B_LINE_WIDTH, MARGIN_TOP + SPACE_BETWEEN_LINE * 2,
				paint3);

		canvas.drawText("Comp Current", MARGIN_LEFT + B_LINE_WIDTH
				+ SPACE_BETWEEN_LINE_TEXT, MARGIN_TOP + SPACE_BETWEEN_LINE * 2
				+ 4, mLinePaints);

		// COMP LAST WEEK

		canvas.drawLine(MARGIN_LEFT, MARGIN_TOP + SPACE_BETWEEN_LINE * 3,
				MARGIN_LEFT + B_LINE_WIDTH, MARGIN_TOP + SPACE_BETWEEN_LINE * 3,
				paint4);

		canvas.drawText("Comp Last", MARGIN_LEFT + B_LINE_WIDTH
				+ SPACE_BETWEEN_LINE_TEXT, MARGIN_TOP + SPACE_BETWEEN_LINE * 3
				+ 4, mLinePaints);

	}

	/**
	 * Draws six segments per series, joining each day i to day i+1 at a height equal to the scaled
	 * value above the zero level.
	 */
	private void DRAW_OCC_GRAPH(Canvas canvas) {

		for (int i = 0; i < NO_OF_HORIZONTAL_LABELS - 1; i++) {

			// A segment is drawn only when the value at day i+1 is nonzero, so a zero day breaks
			// the line leading into it. A segment leaving a zero day still starts from the zero
			// level.
			if (CW_OCC[i + 1] != 0) {

				// Point x is H_MARGIN_LEFT*3/4 (using integer halves and quarters) plus one slot
				// width per day. At 480x800 this gives 38 + 19 + 46 = 103 for day 0, close to that
				// day's label centre at 100.
				canvas.drawLine(H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
						+ HORIZONTAL_LABEL_HEIGHT * (i + 1),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- CW_OCC[i],
						H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
								+ HORIZONTAL_LABEL_HEIGHT * (i + 2),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- CW_OCC[i + 1], paint1);
			}

			if (LW_OCC[i + 1] != 0) {

				canvas.drawLine(H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
						+ HORIZONTAL_LABEL_HEIGHT * (i + 1),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- LW_OCC[i],
						H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
								+ HORIZONTAL_LABEL_HEIGHT * (i + 2),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- LW_OCC[i + 1], paint2);
			}

			if (CCW_OCC[i + 1] != 0) {

				canvas.drawLine(H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
						+ HORIZONTAL_LABEL_HEIGHT * (i + 1),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- CCW_OCC[i],
						H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
								+ HORIZONTAL_LABEL_HEIGHT * (i + 2),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- CCW_OCC[i + 1], paint3);
			}

			if (CLW_OCC[i + 1] != 0) {

				canvas.drawLine(H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
						+ HORIZONTAL_LABEL_HEIGHT * (i + 1),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- CLW_OCC[i],
						H_MARGIN_LEFT / 2 + H_MARGIN_LEFT / 4
								+ HORIZONTAL_LABEL_HEIGHT * (i + 2),
						HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
								- CLW_OCC[i + 1], paint4);
			}
		}

	}

	/**
	 * Draws four vertical bars per day as thick strokes from the zero level up by each scaled
	 * value. A value of 0 gives a zero-length line.
	 */
	private void DRAW_ADR_GRAPH(Canvas canvas) {

		for (int p = 0; p < NO_OF_HORIZONTAL_LABELS; p++) {

			// The first bar starts MARGIN_FROM_GRAPH into the day slot. At 480x800 day p sits at
			// 77 + 46p + 15 = 92 + 46p.
			canvas.drawLine(H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * p
					+ MARGIN_FROM_GRAPH, HORIZONTAL_LINE_HEIGHT
					- H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * p
							+ MARGIN_FROM_GRAPH, HORIZONTAL_LINE_HEIGHT
							- H_DIVIDER_LINE_HEIGHT - CW_ADR[p], paint1);

			// Each following bar shifts by LINE_WIDTH + DIFF_BWT_GRAPH_LINE so strokes of width
			// LINE_WIDTH leave a gap between them. At 480x800 the bars for day 0 sit at x 92, 99,
			// 106 and 113.
			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 1 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + LINE_WIDTH + DIFF_BWT_GRAPH_LINE
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- LW_ADR[p], paint2);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 2 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE) * 2
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- CCW_ADR[p], paint3);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 3 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE) * 3
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- CLW_ADR[p], paint4);

		}

	}

	/**
	 * Same four-bar layout as DRAW_ADR_GRAPH, reading the room revenue arrays that setRoomRevenue
	 * has scaled.
	 */
	private void DRAW_RoomRev__GRAPH(Canvas canvas) {

		for (int p = 0; p < NO_OF_HORIZONTAL_LABELS; p++) {

			canvas.drawLine(H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * p
					+ MARGIN_FROM_GRAPH, HORIZONTAL_LINE_HEIGHT
					- H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * p
							+ MARGIN_FROM_GRAPH, HORIZONTAL_LINE_HEIGHT
							- H_DIVIDER_LINE_HEIGHT
							- CW_RoomRevenue[p], paint1);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 1 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + LINE_WIDTH + DIFF_BWT_GRAPH_LINE
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- LW_RoomRevenue[p], paint2);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 2 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE) * 2
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- CCW_RoomRevenue[p], paint3);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 3 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE) * 3
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- CLW_RoomRevenue[p], paint4);

		}

	}

	/**
	 * Same four-bar layout as DRAW_ADR_GRAPH, reading the RevPAR arrays that setRevPAR has scaled.
	 */
	private void DRAW_RevPAR_GRAPH(Canvas canvas) {

		for (int p = 0; p < NO_OF_HORIZONTAL_LABELS; p++) {

			canvas.drawLine(H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * p
					+ MARGIN_FROM_GRAPH, HORIZONTAL_LINE_HEIGHT
					- H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + HORIZONTAL_LABEL_HEIGHT * p
							+ MARGIN_FROM_GRAPH, HORIZONTAL_LINE_HEIGHT
							- H_DIVIDER_LINE_HEIGHT - CW_RevPAR[p], paint1);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 1 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + LINE_WIDTH + DIFF_BWT_GRAPH_LINE
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- LW_RevPAR[p], paint2);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 2 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE) * 2
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- CCW_RevPAR[p], paint3);

			canvas.drawLine(H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE)
					* 3 + HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT,
					H_MARGIN_LEFT + (LINE_WIDTH + DIFF_BWT_GRAPH_LINE) * 3
							+ HORIZONTAL_LABEL_HEIGHT * p + MARGIN_FROM_GRAPH,
					HORIZONTAL_LINE_HEIGHT - H_DIVIDER_LINE_HEIGHT
							- CLW_RevPAR[p], paint4);

		}

	}

	/**
	 * Fills the four ADR arrays from the data views and finds the largest value across all of
	 * them. It then chooses the scale, writes Label, and converts each stored value to a pixel
	 * height.
	 */
	public void setADR() {
		float val;

		float maxnum = 0;
		int mul = 1;

		// The date list size bounds how many adr entries are read, capped at seven slots; slots
		// past that keep whatever they held.
		for (int i = 0; i < CWDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(CWDataView.adr.get(i).toString().trim());
			if (val > maxnum)
				maxnum = val;
			// The fraction is dropped here, before scaling, while maxnum keeps the full float.
			CW_ADR[i] = (int) val;
		}

		for (int i = 0; i < LWDataView.date.size() && i < 7; i++) {

			val = Float.valueOf(LWDataView.adr.get(i).toString().trim());

			if (val > maxnum)
				maxnum = val;
			LW_ADR[i] = (int) val;
		}

		for (int i = 0; i < CWCompititorDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(CWCompititorDataView.adr.get(i).toString().trim());
			if (val > (float) maxnum)
				maxnum = val;
			CCW_ADR[i] = (int) val;
		}

		for (int i = 0; i < LWCompititorDataView.date.size() && i < 7; i++) {
			// Only this series catches a parse failure; its slot is set to 0 and the trace is
			// printed. A malformed value in the other three loops throws out of onDraw.
			try {
				val = Float.valueOf(LWCompititorDataView.adr.get(i).toString().trim());
				if (val > (float) maxnum)
					maxnum = val;

				CLW_ADR[i] = (int) val;
			} catch (Exception e) {
				CLW_ADR[i] = 0;
				e.printStackTrace();
			}

		}

		// pick a scale step so the top label (50 * mul) covers the maximum
		int div = (int) maxnum / 10;
		// div is the whole tenths of the largest value across all four series, and each band picks
		// mul so the top label 50 * mul covers that maximum. For maxnum 237, div is 23, which falls
		// in 10..49, so mul is 10 and the labels run from 500 down to 0. The "maxnum ==" alternatives
		// catch exact top values and are tested first, so they keep the smaller scale: maxnum 50
		// gives div 5 but stays at mul 1.
		if ((0 <= div && div <= 4) || maxnum == 50) {
			mul = 1;
		} else if ((5 <= div && div <= 9) || maxnum == 100) {
			mul = 2;
		} else if ((10 <= div && div <= 49) || maxnum == 500) {
			mul = 10;
		} else if ((50 <= div && div <= 99) || maxnum == 1000) {
			mul = 20;
		} else if ((100 <= div && div <= 199) || maxnum == 2000) {
			mul = 40;
		} else if ((200 <= div && div <= 999) || maxnum == 10000) {
			mul = 200;
		} else if ((1000 <= div && div <= 4999) || maxnum == 50000) {
			mul = 1000;
		} else if ((5000 <= div && div <= 9999) || maxnum == 100000) {
			mul = 2000;
		} else if ((10000 <= div && div <= 49999) || maxnum == 500000) {
			mul = 10000;
		} else if ((50000 <= div && div <= 99999) || maxnum == 1000000) {
			mul = 20000;
		} else if ((100000 <= div && div <= 499999) || maxnum == 5000000) {
			mul = 100000;
		} else if ((500000 <= div && div <= 999999) || maxnum == 10000000) {
			mul = 200000;
		}

		Label[0] = String.valueOf(50 * mul);
		Label[1] = String.valueOf(40 * mul);
		Label[2] = String.valueOf(30 * mul);
		Label[3] = String.valueOf(20 * mul);
		Label[4] = String.valueOf(10 * mul);
		Label[5] = String.valueOf(0);

		// Pixels per unit come from mapping the top label onto five label gaps. For mul 10 at
		// 480x800 divy is 500 / 330 ≈ 1.515, so an ADR of 237 becomes a bar of round(237 / 1.515)
		// = 156 px.
		float divy = (float) (50 * mul)
				/ Float.parseFloat("" + VERTICAL_LABEL_HEIGHT * 5);

		// All per-day arrays have seven slots, so LW_ADR.length bounds every series here.
		for (int k = 0; k < LW_ADR.length; k++) {
			CW_ADR[k] = Math.round(CW_ADR[k] / divy);
			LW_ADR[k] = Math.round(LW_ADR[k] / divy);
			CCW_ADR[k] = Math.round(CCW_ADR[k] / divy);
			CLW_ADR[k] = Math.round(CLW_ADR[k] / divy);
		}

	}

	/**
	 * Same steps and scale table as setADR, applied to the revpar values.
	 */
	public void setRevPAR() {
		float val;

		float maxnum = 0;
		int mul = 1;

		for (int i = 0; i < CWDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(CWDataView.revpar.get(i).toString().trim());
			if (val > (float) maxnum)
				maxnum = val;
			CW_RevPAR[i] = (int) val;
		}

		for (int i = 0; i < LWDataView.date.size() && i < 7; i++) {

			val = Float.valueOf(LWDataView.revpar.get(i).toString().trim());

			if (val > (float) maxnum)
				maxnum = val;
			LW_RevPAR[i] = (int) val;

		}

		for (int i = 0; i < CWCompititorDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(CWCompititorDataView.revpar.get(i).toString()
					.trim());
			if (val > (float) maxnum)
				maxnum = val;
			CCW_RevPAR[i] = (int) val;
		}

		for (int i = 0; i < LWCompititorDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(LWCompititorDataView.revpar.get(i).toString()
					.trim());
			if (val > (float) maxnum)
				maxnum = val;

			CLW_RevPAR[i] = (int) val;
		}

		// Same band table as setADR: for maxnum 237 div is 23 and mul is 10.
		int div = (int) maxnum / 10;
		if ((0 <= div && div <= 4) || maxnum == 50) {
			mul = 1;
		} else if ((5 <= div && div <= 9) || maxnum == 100) {
			mul = 2;
		} else if ((10 <= div && div <= 49) || maxnum == 500) {
			mul = 10;
		} else if ((50 <= div && div <= 99) || maxnum == 1000) {
			mul = 20;
		} else if ((100 <= div && div <= 199) || maxnum == 2000) {
			mul = 40;
		} else if ((200 <= div && div <= 999) || maxnum == 10000) {
			mul = 200;
		} else if ((1000 <= div && div <= 4999) || maxnum == 50000) {
			mul = 1000;
		} else if ((5000 <= div && div <= 9999) || maxnum == 100000) {
			mul = 2000;
		} else if ((10000 <= div && div <= 49999) || maxnum == 500000) {
			mul = 10000;
		} else if ((50000 <= div && div <= 99999) || maxnum == 1000000) {
			mul = 20000;
		} else if ((100000 <= div && div <= 499999) || maxnum == 5000000) {
			mul = 100000;
		} else if ((500000 <= div && div <= 999999) || maxnum == 10000000) {
			mul = 200000;
		}

		Label[0] = String.valueOf(50 * mul);
		Label[1] = String.valueOf(40 * mul);
		Label[2] = String.valueOf(30 * mul);
		Label[3] = String.valueOf(20 * mul);
		Label[4] = String.valueOf(10 * mul);
		Label[5] = String.valueOf(0);

		float divy = (float) (50 * mul)
				/ Float.parseFloat("" + VERTICAL_LABEL_HEIGHT * 5);

		for (int k = 0; k < LW_ADR.length; k++) {
			CW_RevPAR[k] = Math.round(CW_RevPAR[k] / divy);
			LW_RevPAR[k] = Math.round(LW_RevPAR[k] / divy);
			CCW_RevPAR[k] = Math.round(CCW_RevPAR[k] / divy);
			CLW_RevPAR[k] = Math.round(CLW_RevPAR[k] / divy);
		}

	}

	/**
	 * Same steps and scale table as setADR, applied to the rr values. The labels it writes are
	 * then shortened to K/M forms by onDraw.
	 */
	public void setRoomRevenue() {
		float val;
		float maxnum = 0;
		int mul = 1;

		for (int i = 0; i < CWDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(CWDataView.rr.get(i).toString().trim());
			if (val > (float) maxnum)
				maxnum = val;

			CW_RoomRevenue[i] = (int) val;
		}
		for (int i = 0; i < LWDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(LWDataView.rr.get(i).toString().trim());
			if (val > (float) maxnum)
				maxnum = val;
			LW_RoomRevenue[i] = (int) val;
		}

		for (int i = 0; i < CWCompititorDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(CWCompititorDataView.rr.get(i).toString()
					.trim());
			if (val > (float) maxnum)
				maxnum = val;
			CCW_RoomRevenue[i] = (int) val;
		}

		for (int i = 0; i < LWCompititorDataView.date.size()
				&& i < 7; i++) {
			val = Float.valueOf(LWCompititorDataView.rr.get(i).toString()
					.trim());
			if (val > (float) maxnum)
				maxnum = val;

			CLW_RoomRevenue[i] = (int) val;
		}

		// Large totals reach the upper bands: for maxnum 320000 div is 32000, mul is 10000, and
		// the top label is 500000.
		int div = (int) maxnum / 10;
		if ((0 <= div && div <= 4) || maxnum == 50) {
			mul = 1;
		} else if ((5 <= div && div <= 9) || maxnum == 100) {
			mul = 2;
		} else if ((10 <= div && div <= 49) || maxnum == 500) {
			mul = 10;
		} else if ((50 <= div && div <= 99) || maxnum == 1000) {
			mul = 20;
		} else if ((100 <= div && div <= 199) || maxnum == 2000) {
			mul = 40;
		} else if ((200 <= div && div <= 999) || maxnum == 10000) {
			mul = 200;
		} else if ((1000 <= div && div <= 4999) || maxnum == 50000) {
			mul = 1000;
		} else if ((5000 <= div && div <= 9999) || maxnum == 100000) {
			mul = 2000;
		} else if ((10000 <= div && div <= 49999) || maxnum == 500000) {
			mul = 10000;
		} else if ((50000 <= div && div <= 99999) || maxnum == 1000000) {
			mul = 20000;
		} else if ((100000 <= div && div <= 499999) || maxnum == 5000000) {
			mul = 100000;
		} else if ((500000 <= div && div <= 999999) || maxnum == 10000000) {
			mul = 200000;
		}

		Label[0] = String.valueOf(50 * mul);
		Label[1] = String.valueOf(40 * mul);
		Label[2] = String.valueOf(30 * mul);
		Label[3] = String.valueOf(20 * mul);
		Label[4] = String.valueOf(10 * mul);
		Label[5] = String.valueOf(0);

		float divy = (float) (50 * mul)
				/ Float.parseFloat("" + VERTICAL_LABEL_HEIGHT * 5);

		for (int k = 0; k < LW_ADR.length; k++) {
			CW_RoomRevenue[k] = Math.round(CW_RoomRevenue[k] / divy);
			LW_RoomRevenue[k] = Math.round(LW_RoomRevenue[k] / divy);
			CCW_RoomRevenue[k] = Math.round(CCW_RoomRevenue[k] / divy);
			CLW_RoomRevenue[k] = Math.round(CLW_RoomRevenue[k] / divy);
		}

	}

	/**
	 * Same steps as setADR for the occ values, but with the capped occupancy band table below.
	 */
	public void setOCC() {
		float val;
		float maxnum = 0;

		int mul = 1;

		for (int i = 0; i < CWDataView.date.size() && i < 7; i++) {

			val = Float.valueOf(CWDataView.occ.get(i).toString().trim());
			if (val > maxnum)
				maxnum = val;
			CW_OCC[i] = (int) val;
		}
		for (int i = 0; i < LWDataView.date.size() && i < 7; i++) {
			val = Float.valueOf(LWDataView.occ.get(i).toString().trim());
			if (val > maxnum)
				maxnum = val;

			LW_OCC[i] = (int) val;
		}

		for (int i = 0; i < CWCompititorDataView.date.size()
				&& i < 7; i++) {

			val = Float.valueOf(CWCompititorDataView.occ.get(i).toString()
					.trim());

			if (val > maxnum)
				maxnum = val;

			CCW_OCC[i] = (int) val;
		}

		for (int i = 0; i < LWCompititorDataView.date.size()
				&& i < 7; i++) {

			val = Float.valueOf(LWCompititorDataView.occ.get(i).toString()
					.trim());

			if (val > maxnum)
				maxnum = val;

			CLW_OCC[i] = (int) val;
		}

		int div = (int) maxnum / 10;
		// Occupancy uses finer steps capped at mul 10, so the top label never exceeds 500. For
		// maxnum 87, div is 8, mul is 2, and the labels run from 100 down to 0.
		if ((0 <= (float) div && (float) div <= 4) || maxnum == 50) {
			mul = 1;
		} else if ((5 <= (float) div && (float) div <= 9) || maxnum == 100) {
			mul = 2;
		} else if ((10 <= (float) div && (float) div <= 19) || maxnum == 200) {
			mul = 4;
		} else if ((20 <= (float) div && (float) div <= 29) || maxnum == 300) {
			mul = 6;
		} else if ((30 <= (float) div && (float) div <= 39) || maxnum == 400) {
			mul = 8;
		} else if ((40 <= (float) div && (float) div <= 49) || maxnum == 500) {
			mul = 10;
		}

		Label[0] = String.valueOf(50 * mul);
		Label[1] = String.valueOf(40 * mul);
		Label[2] = String.valueOf(30 * mul);
		Label[3] = String.valueOf(20 * mul);
		Label[4] = String.valueOf(10 * mul);
		Label[5] = String.valueOf(0);

		// For mul 2 at 480x800 divy is 100 / 330 ≈ 0.303, so an occupancy of 87 maps to 287 px,
		// and the zero level 367 minus 287 is 80, just under the 100% line at 37.
		float divy = (float) (50 * mul)
				/ Float.parseFloat("" + VERTICAL_LABEL_HEIGHT * 5);

		for (int k = 0; k < LW_ADR.length; k++) {
			CW_OCC[k] = Math.round(CW_OCC[k] / divy);
			LW_OCC[k] = Math.round(LW_OCC[k] / divy);
			CCW_OCC[k] = Math.round(CCW_OCC[k] / divy);
			CLW_OCC[k] = Math.round(CLW_OCC[k] / divy);
		}

	}

	public void releaseMemory() {
	}

	/**
	 * Scales the chart to the screen with integer arithmetic on sw and sh. Worked for 480x800:
	 * LINE_WIDTH 6, MARGIN_FROM_GRAPH 15, H_MARGIN_LEFT 77, H_MARGIN_TOP 25,
	 * HORIZONTAL_LINE_HEIGHT 375, slot width 46, H_DIVIDER_LINE_HEIGHT 8, V_MARGIN_LEFT 68, grid
	 * end x 403, label gap 66, V_MARGIN_TOP 33.
	 */
	public void setMargins() {

		LINE_WIDTH = (int) sw / 80;

		DIFF_BWT_GRAPH_LINE = 1;

		MARGIN_FROM_GRAPH = sw / 32;

		H_MARGIN_LEFT = sw / 6 - 3;

		H_MARGIN_TOP = sh / 30 - 1;

		// The axis bottom sits H_MARGIN_TOP above mid-screen, leaving the lower half for day
		// labels and the legend.
		HORIZONTAL_LINE_HEIGHT = sh / 2 - H_MARGIN_TOP;

		NO_OF_HORIZONTAL_LABELS = 7;

		HORIZONTAL_LABEL_HEIGHT = sw / 10 - 2;

		H_DIVIDER_LINE_HEIGHT = sh / 100;

		V_MARGIN_LEFT = sw / 7;

		// Grid lines run to the same distance from the right edge as the y axis sits from the
		// left.
		VERTICAL_LINE_HEIGHT = sw - H_MARGIN_LEFT;

		VERTICAL_LABEL_HEIGHT = sh / 12;

		V_MARGIN_TOP = sh / 24;

		NO_OF_VERTICAL_LABELS = 6;

		// The legend starts at mid-width and just below mid-height, at 273, 433 for 480x800. Its
		// sample strokes are V_MARGIN_TOP long and its rows are H_MARGIN_TOP apart.
		MARGIN_LEFT = sw / 2 + V_MARGIN_TOP;

		MARGIN_TOP = sh / 2 + V_MARGIN_TOP;

		B_LINE_WIDTH = V_MARGIN_TOP;

		SPACE_BETWEEN_LINE = H_MARGIN_TOP;

		SPACE_BETWEEN_LINE_TEXT = 4;

		// per-resolution tweaks
		if (sw == 240 && sh == 320) {
			// On 240x320 the bar stroke is narrowed to 2 with a 2 px gap and the text is set to 9.
			LINE_WIDTH = 2;
			H_GRAPH_LINE_OFFSET = 5;
			h_label_paint.setTextSize(9);
			v_label_paint.setTextSize(9);
			DIFF_BWT_GRAPH_LINE = 2;
		} else if (sw == 480 && sh == 800) {
			H_GRAPH_LINE_OFFSET = 4;
			h_label_paint.setTextSize(17);
			v_label_paint.setTextSize(15);
		} else if (sw == 480 && sh == 854) {
			H_GRAPH_LINE_OFFSET = 3;
			h_label_paint.setTextSize(17);
			v_label_paint.setTextSize(15);
		} else if (sw == 540 && sh == 960) {
			H_GRAPH_LINE_OFFSET = 3;
			h_label_paint.setTextSize(18);
			v_label_paint.setTextSize(16);
		} else if (sh > 960) {
			// Any screen taller than 960 reaching this branch gets these values whatever its
			// width. Sizes matching no branch keep offset 0 and the paints' default text size.
			H_GRAPH_LINE_OFFSET = 3;
			h_label_paint.setTextSize(18);
			v_label_paint.setTextSize(16);
		}

	}

}
