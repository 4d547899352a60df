/*
 * A horizontal scale bar that draws a stretched line image, one node image and text label per
 * gear, and a draggable thumb that rests on the current gear. Touch handling has two paths:
 * pressing the thumb starts a drag that follows the finger, reports each gear crossing and snaps
 * to the nearest gear on release, while tapping another gear's node animates the thumb and labels
 * there. Three indices are shared: selectedIndex drives the highlighted label, previousIndex feeds
 * the outgoing animations, and currentIndex is the committed gear. computeScroll sets currentIndex
 * once the thumb animation ends. setGears must be called before layout, since onMeasure derives
 * the gear spacing only when gears and images are valid.
 */
package com.tormelin.bookread.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import com.tormelin.bookread.R;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.util.ReaderUtils;

/**
 * @apiNote 通用刻度条<br/>
 *          新定义好刻度[{@link Gear}]后，设置给刻度条显示即可正常显示<br/>
 *          暂时只支持横向滚动
 */
public class ScaleBar extends SuperView {

	private static final boolean DEBUG = false;

	/**
	 * Given in sp; init converts it to pixels for textSize, and sidePadding is half of that pixel
	 * value.
	 */
	private static final int TEXT_SIZE = 12; // 字体尺寸
	private static final int LABEL_MARGIN = ReaderUtils.dpToPxRounded(4.0F); // 文字间隔
	private static final int BOTTOM_PADDING = ReaderUtils.dpToPxRounded(5.0F); // 底部间隔
	/**
	 * Milliseconds, shared by the snap, tap-to-gear and label animations.
	 */
	private static final int SCROLL_DURATION = 500;

	public static interface ScaleGearChangeListener {

		/**
		 * 滑动时档位[{@link Gear}]变化，[不是]点击
		 * 
		 * @param bar
		 * @param index
		 * @param current 当前档位
		 */
		void onGearScroll(ScaleBar bar, int index, Gear current);

		/**
		 * <ol>
		 * <li>点击触发值变化</li>
		 * <li>滑动Thumb释放触发值变化</li>
		 * </ol>
		 * 
		 * @param bar
		 * @param index
		 * @param current 当前档位
		 */
		void onGearSettled(ScaleBar bar, int index, Gear current);

		/**
		 * 第一次触摸
		 * 
		 * @param bar
		 * @param index
		 * @param current 当前档位
		 */
		void onGearTouched(ScaleBar bar, int index, Gear current);
	}

	/**
	 * Holds a drawable resource with its intrinsic size; a resId of 0 leaves drawable null and
	 * both sizes 0, so isValid returns false.
	 */
	public static class Thumb {

		public int resId;

		public Drawable drawable;

		public int width, height;

		public Thumb(int resId) {
			this.resId = resId;

			if (resId != 0) {
				drawable = ReadConstants.getAppContext().getResources().getDrawable(resId);
				width = drawable.getIntrinsicWidth();
				height = drawable.getIntrinsicHeight();
			}
		}

		public Bitmap toBitmap() {
			if (this.drawable != null) {
				// A state list is reset to the empty state so its default image is rendered; this
				// changes the state of the held drawable itself.
				if (this.drawable instanceof StateListDrawable) {
					Drawable stateDrawable = (StateListDrawable) this.drawable;
					stateDrawable.setState(EMPTY_STATE_SET);
					return BitmapUtils.toBitmap(stateDrawable.getCurrent());
				} else {
					return BitmapUtils.toBitmap(this.drawable);
				}
			}

			return null;
		}

		public boolean isValid() {
			return resId != 0 && drawable != null && width > 0 && height > 0;
		}
	}

	/**
	 * One line image is stretched between the first and last gear centers; the three node images
	 * are indexed by the INDEX constants (left 0, middle 1, right 2).
	 */
	public static class ScaleLine {

		public static final int INDEX_LEFT = 0; // 中轴开始节点类型
		public static final int INDEX_RIGHT = 2; // 中轴结束节点类型
		public static final int INDEX_MIDDLE = 1; // 中轴中间节点类型

		public Thumb line; // 中轴
		public Thumb[] nodes = new Thumb[3]; // 0->开始,1->中间,2->结束

		public ScaleLine(int line, int left, int middle, int right) {
			this.line = new Thumb(line);

			this.nodes[INDEX_LEFT] = new Thumb(left);
			this.nodes[INDEX_MIDDLE] = new Thumb(middle);
			this.nodes[INDEX_RIGHT] = new Thumb(right);
		}

		/**
		 * Valid only when the line and all three node images loaded with a positive size.
		 */
		public boolean isValid() {
			return line != null && line.isValid() && nodes[0] != null && nodes[0].isValid() && nodes[1] != null
					&& nodes[1].isValid() && nodes[2] != null && nodes[2].isValid();
		}
	}

	public static class Gear<V> {

		public String title;
		public V value;

		/**
		 * @param titleRes
		 *            标题资源
		 * @param value
		 *            标题代表的值
		 */
		public Gear(int titleRes, V value) {
			this.title = ReadConstants.getAppContext().getString(titleRes);
			this.value = value;
		}

		public Gear(String title, V value) {
			this.title = title;
			this.value = value;
		}

		/**
		 * Requires a non-empty title and a non-null value.
		 */
		public boolean isValid() {
			return !TextUtils.isEmpty(title) && value != null;
		}
	}

	/**
	 * height is reduced by BOTTOM_PADDING in onMeasure, so drawing code treats it as the bottom
	 * edge of the thumb.
	 */
	private int width, height;
	private int sidePadding;
	/**
	 * gearSpacing and halfThumbWidth stay 0 until onMeasure runs with isReady true.
	 */
	private int gearSpacing;
	private int halfThumbWidth;

	private float textSize;

	private boolean isDragging; // 是否在拖动Thumb
	private boolean isGearPressed; // 是否按住刻度

	/**
	 * Changes as a drag crosses gears or a tap lands, ahead of currentIndex, which is only updated
	 * when the thumb animation ends or setSelected is called.
	 */
	private int selectedIndex; // 当前选中的档位
	private int previousIndex;

	/**
	 * Read by drawThumb to choose the thumb's state image.
	 */
	private int touchAction; // 触摸动作[同MotionEvent]
	private long lastDownTime;

	/**
	 * Holds the finger position during a drag or a press, and the scroller position while the
	 * thumb animates; its x is treated as the thumb's center.
	 */
	private Point thumbPoint; // Thumb当前坐标
	private ScaleLine lineImages; // Bar图
	private Thumb thumb; // Thumb图
	private Gear[] gears; // 档次

	private ColorStateList textColors;
	private int selectedTextColor;

	private ScaleGearChangeListener listener;
	private int currentIndex;
	private Paint paint;
	/**
	 * snapToGear replaces this with a new instance each time it runs.
	 */
	private Scroller thumbScroller;
	private Scroller labelScroller;

	public ScaleBar(Context context) {
		super(context);
		init(context);
	}

	public ScaleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.width = measureWidth(widthMeasureSpec);
		this.height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(this.width, this.height);
		// Subtracted only after the full size is reported, so the view keeps its measured height
		// while the layout math uses a bottom edge BOTTOM_PADDING higher.
		this.height -= BOTTOM_PADDING;

		if (isReady()) {
			// With exactly one gear the divisor is kept at one, since setGears accepts a single
			// gear. Example: width 300, thumb 40, sidePadding 9 gives
			// (300-40-18)/2 = 121 px between three gears.
			this.gearSpacing = (this.width - this.thumb.width - (this.sidePadding << 1)) / Math.max(this.gears.length - 1, 1);
			this.halfThumbWidth = this.thumb.width >> 1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawLine(canvas);
		drawGearLabels(canvas);
		drawThumb(canvas);
		drawOverlay(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
		touchAction = eventAction;

		// True marks the event as consumed; false hands it to the superclass.
		boolean hold = false;
		int actionX, actionY;
		Rect pointerRect;

		switch (eventAction) {
			case MotionEvent.ACTION_UP:
				hold = true;
				actionX = (int) event.getX();
				actionY = (int) event.getY();

				// Gear nearest the release point, using the same halfway boundaries as the drag.
				int downIndex = getGearIndexAt(actionX);

				if (this.isDragging) { // 拖动结束[在当前刻度处释放,或者滑动至其他刻度]
					this.isDragging = false;
					// currentIndex still holds the gear from before the drag here, because it is
					// only updated by computeScroll when the snap ends, which is what lets the
					// next check detect a change.
					snapToGear(actionX, actionY);

					if (this.currentIndex != downIndex && this.listener != null) {
						listener.onGearSettled(this, downIndex, getGear(downIndex));
					}

					invalidate();
				} else if (this.isGearPressed) { //点击抬起(也就是完成一次点击)
					this.isGearPressed = false;
					// thumbPoint still holds the down position, so a tap counts only when the
					// press began inside the node of the gear under the release point.
					pointerRect = getGearRect(downIndex, BOTTOM_PADDING);

					if (pointerRect.contains(this.thumbPoint.x, this.thumbPoint.y)) {
						if (downIndex != currentIndex) { //新值
							this.isGearPressed = false;
							// Both animations start from previousIndex and move toward the new
							// selectedIndex; currentIndex changes once the thumb animation
							// finishes.
							this.previousIndex = this.selectedIndex;
							this.selectedIndex = downIndex;

							scrollLabelToSelected();
							scrollThumbToSelected();
							
							if(currentIndex!=downIndex && listener != null){
								listener.onGearScroll(this, downIndex, getGear(downIndex));
								listener.onGearSettled(this, downIndex, getGear(downIndex));
							}
						}

						invalidate();
					} else {
						hold = false;
					}
				} else {
					hold = false;
				}

				/**
				 * 此处是为解决，按下事件发生时因在标签区域而使ScrollView能够获取不到up事件，{@link ViewParent}的统一操作，
				 * 使其释放锁定，不受ScrollView影响
				 */
				ViewParent pad = getParent();
				if (pad != null) {
					pad.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// Recorded so the slop test in MOVE and the tap test in UP can compare against the
				// down point.
				setThumbPosition((int) event.getX(), (int) event.getY());
				int index = getGearIndexAt(this.thumbPoint.x);

				Rect thumbRect = null;

				// On the current gear the hit area is the resting thumb, elsewhere the node image;
				// both are enlarged by BOTTOM_PADDING.
				if (index == this.currentIndex) {
					thumbRect = getThumbRect(BOTTOM_PADDING);
				} else {
					thumbRect = getGearRect(index, BOTTOM_PADDING);
				}

				if (thumbRect.contains(this.thumbPoint.x, this.thumbPoint.y)) {
					hold = true;

					if (index == this.currentIndex) {
						this.isDragging = true; // 拖动中
						pad = getParent();
						if (pad != null) {
							// Stops a scrolling parent from taking over the gesture while the
							// thumb is dragged; UP and CANCEL release the lock.
							pad.requestDisallowInterceptTouchEvent(true);
						}
					} else { //点击，但不是当前点击,标识已经在按着
						this.isGearPressed = true;
					}

					if (this.listener != null) {
						// Reports the gear the thumb rests on, not the gear that was touched.
						this.listener.onGearTouched(this, this.currentIndex, getGear(this.currentIndex));
					}

					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				hold = false;
				actionX = (int) event.getX();
				actionY = (int) event.getY();
	
				int cancelIndex = getGearIndexAt(actionX);

				if (this.isDragging) {
					this.isDragging = false;
					// A cancelled drag still snaps to the nearest gear instead of leaving the
					// thumb between gears.
					snapToGear(actionX, actionY);
					
					//当前位置所在的刻度，与用户设置的刻度不同时，响应刻度设置[Gear Changed]
					if(this.currentIndex!=cancelIndex && this.listener!=null){
						listener.onGearSettled(this, cancelIndex, getGear(cancelIndex));
					}
				} else if (this.isGearPressed) { //在某一个刻度上按下，但没有移动和抬起，而取消时给取消这次按下事件
					this.isGearPressed = false;
					invalidate();
					hold = true;
				}

				pad = getParent();

				if (pad != null) {
					pad.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				actionX = (int) event.getX();
				actionY = (int) event.getY();

				if (this.isDragging) {
					// drawThumb clamps the drawn position, so thumbPoint may run past either end
					// while the thumb image stays inside the bar.
					setThumbPosition(actionX, actionY);
					int curIndex = getGearIndexAt(this.thumbPoint.x);

					// Compared against selectedIndex, so the scroll callback fires once per gear
					// crossing rather than on every move.
					if (curIndex != this.selectedIndex) {
						this.previousIndex = this.selectedIndex;
						this.selectedIndex = curIndex;
						scrollLabelToSelected();
						
						if (this.listener != null) {
							this.listener.onGearScroll(this, curIndex, getGear(curIndex));
						}
					}

					invalidate();
					hold = true;
				} else if (this.isGearPressed) {
					ViewConfiguration vc = ViewConfiguration.get(getContext());
					int slop = vc.getScaledTouchSlop();

					// thumbPoint still holds the down position, so the press is cancelled once the
					// finger moves beyond the touch slop.
					if (Math.abs(this.thumbPoint.x - actionX) > slop) {
						// Once the press is dropped, a following UP falls to the final else branch
						// and no gear change happens.
						this.isGearPressed = false;
					}

					hold = true;
				}
				break;
		}

		return hold ? true : super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				long now = System.currentTimeMillis();

				// A down arriving while the thumb is still animating is rejected, so no gesture
				// can start mid-snap.
				if (isThumbAnimating()) {
					return false;
				} else {
					// 取消所有动画
					this.lastDownTime = now;

					// Reaching this branch means the thumb is not animating, so only the label
					// animation can be aborted here; aborting it also clears the drag and press
					// flags.
					stopThumbAnimation();
					stopLabelAnimation();
				}
			}
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 4 最终宽度
	 * 
	 * @param widthSpec
	 * @return
	 */
	private int measureWidth(int widthSpec) {
		// The capped result is used whatever the spec mode is.
		int size = MeasureSpec.getSize(widthSpec);

		int finalWidth = getPaddingLeft() + getPaddingRight();

		if (this.gears != null && this.thumb != null && this.thumb.isValid()) {
			//计算需要的宽度：
			final int sideAreaWidth = this.thumb.width<<1; //边缘区域宽度需大于slide的宽度
			final int gearCount = Math.max(this.gears.length, 2);
			// Desired width is thumb.width*(2*count-1): for a 40 px thumb and 3 gears, 80*3-40 =
			// 200 px. It replaces the padding-only value, which is kept only when gears or the
			// thumb are missing.
			finalWidth = sideAreaWidth*gearCount - this.thumb.width;
		}

		finalWidth = (finalWidth > size ? size : finalWidth);

		return finalWidth;
	}

	/**
	 * 4 最终高度
	 * 
	 * @param heightSpec
	 * @return
	 */
	private int measureHeight(int heightSpec) {
		int finalHeight = getPaddingTop() + getPaddingBottom();

		if (this.gears == null || this.thumb == null || !this.thumb.isValid()) {
			return finalHeight;
		}
		
		// Thumb height plus label margin, text size and bottom padding, on top of vertical
		// padding; the height spec is not consulted. Example with a 40 px thumb, 8 px margin, 24
		// px text, 10 px bottom padding and no padding gives 82.
		finalHeight += (int) (this.thumb.height + (LABEL_MARGIN+this.textSize+BOTTOM_PADDING));

		return finalHeight;
	}

	/**
	 * 4 判断内容是否合法，是否将文字绘制完成后再显示
	 * 
	 * @return
	 */
	private boolean isReady() {
		// Every drawing and layout step checks this first, so missing gears or images leave the
		// view blank.
		return this.gears != null && this.gears.length > 0 && this.thumb != null && this.thumb.isValid()
				&& this.lineImages != null && this.lineImages.isValid();
	}

	/**
	 * 4 通过X坐标取当前刻度的索引
	 * 
	 * @param x
	 * @return
	 */
	private int getGearIndexAt(int x) {
		if(isReady()){
			// Midpoint between the centers of gears 0 and 1; later boundaries follow every
			// gearSpacing. Example: sidePadding 9, halfThumbWidth 20 and spacing 121 give leftX
			// 89, so x 150 maps to (150-89)/121+1 = 1, and any x above 300-89 = 211 maps to the
			// last gear.
			final int leftX = this.sidePadding + this.halfThumbWidth + (gearSpacing>>1);
			if(x<0){
				x = 0;
			}else if(x>width){
				x=width;
			}

			if(x>width-leftX){
				return gears.length-1;
			}else if(x>leftX){
				return (x - leftX)/gearSpacing + 1;
			}
		}
	
		// Also returned when the view is not ready.
		return 0;
	}

	/**
	 * 4 获取当前坐标所在的标签矩形
	 * 
	 * @param gap
	 * @return
	 */
	private Rect getThumbRect(int gap) {
		int left, top, right, bottom;
		// Resting position of the thumb on currentIndex, bottom-aligned to the reduced height.
		left = this.sidePadding + (this.gearSpacing * this.currentIndex);
		top = this.height - this.thumb.height;
		right = left + this.thumb.width;
		bottom = this.height;
		return new Rect(left - gap, top - gap, right + gap, bottom + gap);
	}

	/**
	 * 4 获取首尾节点位置
	 * 
	 * @param index
	 *            当前刻度索引
	 * @return
	 */
	private int getNodeType(int index) {
		return index == 0 ? ScaleLine.INDEX_LEFT : (index == this.gears.length - 1 ? ScaleLine.INDEX_RIGHT
				: ScaleLine.INDEX_MIDDLE);
	}

	/**
	 * 4 获取当前刻度中心点位置
	 * 
	 * @param index
	 *            当前刻度索引
	 * @return
	 */
	private int getGearX(int index) {
		// The thumb's left edge at rest is sidePadding + gearSpacing*index, so this is the thumb's
		// center on that gear.
		return this.sidePadding + this.halfThumbWidth + (this.gearSpacing * index);
	}

	/**
	 * 4 获取当前刻度的位置
	 * 
	 * @param index
	 * @param gap
	 * @return
	 */
	private Rect getGearRect(int index, int gap) {
		int type = getNodeType(index);
		int cx = getGearX(index);

		Thumb node = this.lineImages.nodes[type];
		int left = cx - (node.width >> 1);
		int top = getLineY(type);
		int right = left + node.width;
		int bottom = top + node.height;

		return new Rect(left - gap, top - gap, right + gap, bottom + gap);
	}

	/**
	 * 4 获取某一类节点位置
	 * 
	 * @param type
	 *            [节点类型]ScaleLine.INDEX_LEFT, INDEX_RIGHT or other
	 * @return
	 */
	private int getLineY(int type) {
		if (!isReady()) {
			return 0;
		}

		// Top of an image vertically centered on the thumb. Example: height 72, thumb 40 and node
		// 10 give 72-25 = 47, so the node spans 47..57 around the thumb's center at 52.
		return this.height - ((this.thumb.height + this.lineImages.nodes[type].height)>>1);
	}

	/**
	 * 4 绘制中轴
	 * 
	 * @param canvas
	 */
	private void drawLine(Canvas canvas) {
		if (canvas != null && isReady()) {
			canvas.save();

			int x1, y1, x2, y2;

			x1 = this.sidePadding + this.halfThumbWidth;
			y1 = this.height - ((this.thumb.height + this.lineImages.line.height) >> 1);
			x2 = this.width - this.halfThumbWidth - this.sidePadding;
			y2 = y1 + this.lineImages.line.height;

			Thumb thumb = this.lineImages.line;
			Rect src = new Rect(0, 0, thumb.width, thumb.height);
			// The line bitmap is scaled into this rectangle, from the first gear center to the
			// last.
			Rect dst = new Rect(x1, y1, x2, y2);

			canvas.drawBitmap(this.lineImages.line.toBitmap(), src, dst, paint);
			canvas.restore();
		}
	}

	/**
	 * 4 绘制刻度节点那里的页签
	 * 
	 * @param canvas
	 * @param index
	 */
	private void drawGearLabel(Canvas canvas, int index) {
		if (canvas == null || index < 0 || index >= this.gears.length) {
			return;
		}

		canvas.save();

		int type = getNodeType(index); // 节点类型，首尾个数据为首尾点，其它为中间点
		int centerX = getGearX(index); // 内容文字等中心点
		int centerY = getLineY(type); // 节点的上边起点

		Thumb node = this.lineImages.nodes[type];

		int nodeLeftX = centerX - (node.width >> 1);
		canvas.drawBitmap(node.toBitmap(), nodeLeftX, centerY, this.paint);

		boolean resVal = false;

		int y, thumbColor;
		// By default the baseline sits LABEL_MARGIN above the node's top.
		y = centerY - LABEL_MARGIN;
		thumbColor = this.textColors.getDefaultColor();

		if (isLabelAnimating()) { //动画中效果
			if (index == this.selectedIndex) { //正在显示的最后一个标签
				// The incoming label's baseline follows the label scroller's Y.
				y = labelScroller.getCurrY();
				thumbColor = this.textColors.getColorForState(SELECTED_STATE_SET, this.selectedTextColor);
				resVal = true;
			} else if (index == this.previousIndex) { //移动出去，最先前那个标签
				// The outgoing label starts at the raised selected position and moves down by the
				// distance the incoming label has moved from its start.
				y = (this.height - this.thumb.width - LABEL_MARGIN + (y - labelScroller.getCurrY()));
				thumbColor = this.textColors.getColorForState(SELECTED_STATE_SET, this.selectedTextColor);
			}
		} else if (index == this.selectedIndex) { //选中状态
			// At rest the selected label is raised to this baseline and drawn bold.
			y = this.height - this.thumb.width - LABEL_MARGIN;
			thumbColor = this.textColors.getColorForState(SELECTED_STATE_SET, this.selectedTextColor);
			resVal = true;
		}

		this.paint.setColor(thumbColor);

		this.paint.setFakeBoldText(resVal);
		// Half the text width, measured after the bold setting so it matches what is drawn.
		int xOff = (int) this.paint.measureText(this.gears[index].title) >> 1;
		int x, y1;
		x = centerX - xOff;
		y1 = y;

		// Only the end labels are clamped, so the first never starts left of 0 and the last never
		// ends past the width.
		if (index == 0) { // 首个标签不超出左边界
			x = x >= 0 ? x : 0;
		} else if (index == this.gears.length - 1) {
			x = centerX + xOff > this.width ? this.width - (xOff << 1) : x;
		}

		canvas.drawText(this.gears[index].title, x, y1, this.paint);

		canvas.restore();
	}

	/**
	 * 4 绘制刻度的提示
	 * 
	 * @param canvas
	 */
	private void drawGearLabels(Canvas canvas) {
		if (canvas == null || !isReady()) {
			return;
		}

		for (int i = 0, count = this.gears.length; i < count; i++) {
			drawGearLabel(canvas, i);
		}
	}

	/**
	 * 4 整个拖动块的叠加图层（当前不绘制）
	 * 
	 * @param canvas
	 */
	private void drawOverlay(Canvas canvas) {
	}

	/**
	 * 4 拖动块某个区域的叠加图层（当前不绘制）
	 * 
	 * @param canvas
	 * @param thumbLeft
	 * @param thumbTop
	 */
	private void drawThumbOverlay(Canvas canvas, int thumbLeft, int thumbTop) {
	}

	/**
	 * 4 滑动块显示图
	 * 
	 * @param canvas
	 */
	private void drawThumb(Canvas canvas) {
		if (canvas == null || !isReady())
			return;

		canvas.save();

		Bitmap bitmap = null;

		// During a drag or animation, a state-list thumb shows the state that matches the last
		// touch action; otherwise the default image is drawn.
		if (isDragging || isThumbAnimating()) { // 拖动/释放中
			if (this.thumb.drawable instanceof StateListDrawable) {
				switch (touchAction) {
					case MotionEvent.ACTION_DOWN:
						bitmap = BitmapUtils.getStateBitmap((StateListDrawable) this.thumb.drawable,
								FOCUSED_STATE_SET, SELECTED_STATE_SET);
						break;
					case MotionEvent.ACTION_MOVE:
						bitmap = BitmapUtils.getStateBitmap((StateListDrawable) this.thumb.drawable,
								new int[] { android.R.attr.state_pressed }, SELECTED_STATE_SET);
						break;
					default:
						bitmap = BitmapUtils.getStateBitmap((StateListDrawable) this.thumb.drawable, EMPTY_STATE_SET,
								EMPTY_STATE_SET);
						break;
				}
			} else {
				bitmap = this.thumb.toBitmap();
			}
		} else { // 释放
			bitmap = this.thumb.toBitmap();
		}

		int top, left;
		top = this.height - this.thumb.height;
		// Follows thumbPoint while the finger moves or the scroller runs; otherwise rests on
		// currentIndex. thumbPoint.y is not used, since top is fixed.
		if ((isDragging && touchAction == MotionEvent.ACTION_MOVE) || isThumbAnimating()) {
			left = this.thumbPoint.x - this.halfThumbWidth;
		} else {
			left = this.sidePadding + (this.gearSpacing * this.currentIndex);
		}

		// Keeps the thumb within sidePadding at both ends.
		int mw = this.width - this.sidePadding - this.thumb.width;

		if (left < this.sidePadding) {
			left = this.sidePadding;
		} else if (left > mw) {
			left = mw;
		}

		canvas.drawBitmap(bitmap, left, top, this.paint);

		canvas.restore();

		drawThumbOverlay(canvas, left, top);
	}

	/**
	 * 加载文字颜色选择器
	 * 
	 * @param state
	 * @return
	 */
	private ColorStateList loadColorStateList(int state) {
		// 0 selects the default color list; any other value is used as a color resource id.
		int resId = state == 0 ? R.color.setting_typeset_color : state;
		return getResources().getColorStateList(resId);
	}

	private void init(Context context) {
		this.thumb = new Thumb(R.drawable.scale_thumb_selector);

		this.lineImages = new ScaleLine(R.drawable.scale_line, R.drawable.scale_node_left,
				R.drawable.scale_node_middle, R.drawable.scale_node_right);

		this.textSize = ReaderUtils.spToPxOrDefault(TEXT_SIZE);
		this.sidePadding = (int) (this.textSize) >> 1;
		this.textColors = loadColorStateList(0);
		this.selectedTextColor = getResources().getColor(R.color.common_black);

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setTextSize(this.textSize);

		this.thumbScroller = new Scroller(context);
		this.labelScroller = new Scroller(context);

		this.thumbPoint = new Point();
	}

	private boolean isLabelAnimating() {
		// computeScrollOffset also advances the scroller, and it returns false once the scroller
		// has finished.
		return this.labelScroller != null && this.labelScroller.computeScrollOffset()
				&& !this.labelScroller.isFinished();
	}

	private boolean isThumbAnimating() {
		return this.thumbScroller != null && this.thumbScroller.computeScrollOffset()
				&& !this.thumbScroller.isFinished();
	}

	private void snapToGear(int actionX, int actionY) {
		this.thumbScroller = new Scroller(getContext());
		// Target is the center of the gear nearest the release point. Example: release at 170 with
		// leftX 89 and spacing 121 gives index 1, target 9+20+121 = 150, and dx -20.
		int x = this.sidePadding + this.halfThumbWidth + (this.gearSpacing * getGearIndexAt(actionX));
		int dx = x - actionX;
		this.thumbScroller.startScroll(this.thumbPoint.x, this.thumbPoint.y, dx, 0, SCROLL_DURATION);
	}

	private void setThumbPosition(int x, int y) {
		this.thumbPoint.x = x;
		this.thumbPoint.y = y;
	}

	private void stopLabelAnimation() {
		// Besides aborting, the drag and press flags are cleared and the parent may intercept
		// touches again.
		if (isLabelAnimating()) {
			labelScroller.abortAnimation();

			this.isDragging = false;
			this.isGearPressed = false;

			ViewParent pad = getParent();

			if (pad != null) {
				pad.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	private void stopThumbAnimation() {
		if (isThumbAnimating()) {
			thumbScroller.abortAnimation();

			this.isDragging = false;
			this.isGearPressed = false;

			ViewParent pad = getParent();

			if (pad != null) {
				pad.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (this.thumbScroller != null && this.thumbScroller.computeScrollOffset()) {
			// Moves the thumb along the scroller on each frame.
			setThumbPosition(this.thumbScroller.getCurrX(), this.thumbScroller.getCurrY()); // 将Thumb瞬时坐标给记录下来

			if (this.thumbPoint.x == this.thumbScroller.getFinalX() && this.thumbPoint.y == this.thumbScroller.getFinalY()) {
				// currentIndex is committed here, from the thumb's final x, when a snap or tap
				// animation reaches its end.
				this.currentIndex = getGearIndexAt(this.thumbPoint.x);
				this.thumbScroller.abortAnimation();
			} else if (this.thumbScroller.isFinished()) {
				this.currentIndex = getGearIndexAt(this.thumbPoint.x);
			}

			// Invalidating keeps frames coming until computeScrollOffset returns false.
			invalidate();
		}

		if (this.labelScroller != null && this.labelScroller.computeScrollOffset()) {
			if (this.labelScroller.getCurrY() == this.labelScroller.getFinalY() && this.labelScroller.getCurrX() == this.labelScroller.getFinalX()) {
				this.labelScroller.abortAnimation();
			}

			invalidate();
		}
	}
	
	private void scrollThumbToSelected(){
		// Example: from gear 0 to gear 2 with spacing 121 the thumb center travels 242 px from
		// gear 0's center.
		int totalDx = this.gearSpacing*(this.selectedIndex-this.previousIndex);
		
		if(this.thumbScroller!=null){
			this.thumbScroller.startScroll(getGearX(this.previousIndex), getLineY(getNodeType(this.previousIndex)), totalDx, 0, SCROLL_DURATION);
		}
	}

	private void scrollLabelToSelected() {
		if(this.labelScroller!=null){ //当前指针离当前档位文字的偏移
			// Only the Y of this scroller is read by drawGearLabel; X is carried with no change.
			int startY = getLineY(getNodeType(this.selectedIndex)) - LABEL_MARGIN; //文字起始位置
			// Negative when the node is shorter than the thumb, so the label rises. Example: node
			// 10 and thumb 40 give -15.
			int totalDy = (this.lineImages.nodes[getNodeType(this.selectedIndex)].height - this.thumb.width) >> 1;
			this.labelScroller.startScroll(this.thumbPoint.x, startY, 0, totalDy, SCROLL_DURATION);
		}
	}
	
	/**
	 * 4 更改选中状态[{@link #onDraw(Canvas)}显示当前刻度]
	 * @param gearIndex
	 * 			 刻度位置索引
	 */
	public void setSelected(int gearIndex){
		// Moves the thumb and highlight at once, with no animation and no listener callbacks.
		this.previousIndex = this.selectedIndex;
		this.currentIndex = gearIndex;
		this.selectedIndex = gearIndex;
		invalidate();
	}
	
	/**
	 * 4 获取指定位置刻度[不为空且索引合法]
	 * @param gearIndex
	 * 			刻度位置索引
	 * @return
	 */
	public Gear getGear(int gearIndex){
		// Returns null when no gears are set or the index is out of range.
		if(this.gears==null||gearIndex<0||gearIndex>=this.gears.length){
			return null;
		}
		
		return this.gears[gearIndex];
	}

	public void setOnScaleGearChangeListener(ScaleGearChangeListener listener) {
		this.listener = listener;
	}

	public void setGears(Gear... gears) {
		// A null or empty argument is ignored and the previous gears stay; requestLayout makes
		// onMeasure recompute the spacing for the new count.
		if (gears != null && gears.length > 0) {

			this.gears = gears;

			requestLayout();
		}
	}
}
