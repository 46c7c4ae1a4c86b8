/*
 * Draws a scroll pane whose bars appear only while the user drags it. The touch methods watch the
 * drag: touchDown records the press coordinate on the scrolling axis, touchDragged starts the bar
 * display once the pointer moves off that coordinate, and touchUp schedules hiding after a delay.
 * While that flag is set, draw runs a second pass after the base pane. The pass lays out bounds
 * with SScalculateBoundsAndPositions, then paints the background, the children clipped to the
 * content area, and the horizontal and vertical bars and knobs.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.utils.ScissorStack;

/**
 * 手势移动对话框
 * 
 * 强化了滚动条效果
 */
public class JackFlick extends FlickScrollPane {

	/**
	 * Kept so the knob sizes can be computed from the content's width and height.
	 */
	private Actor widget; // 要控制滑动 的组件
	/**
	 * Coordinate of the last touch-down on the scrolling axis: x when horizontal scrolling is on,
	 * otherwise y. touchDragged compares against it to detect real movement.
	 */
	private float deltaXY;
	/**
	 * While true, draw paints the custom background, clipped children and scroll bars. It is set
	 * by the first drag that moves off the touch-down coordinate and cleared two seconds after
	 * touch-up.
	 */
	private boolean isDragedXY;
	private boolean isTouchDown = false;
	/**
	 * Set on every touch-down. While it is still false, the short-content branch pins the vertical
	 * knob to the top of its track.
	 */
	private boolean justTouched = false;

	private TextureAtlas textureAtlas;
	private Texture texture;

	public JackFlick(Actor widget, String name, ScrollPane.ScrollPaneStyle style) {
		super(widget, name);
		this.widget = widget;
		scrollStyle = style;
		// With no style given, builds a fallback style from the chat atlas regions scroll_bar and
		// scroll_knob, each a nine-patch with 5-pixel borders, over a 2x2 texture background. Both
		// resources belong to this pane and are released by dispose.
		if (style == null) {
			if (textureAtlas != null) {
				textureAtlas.dispose();
			}
			if (texture != null) {
				texture.dispose();
			}
			textureAtlas = new TextureAtlas("msgdata/data/chat/chat_all.txt");
			// background
			Pixmap pmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
			texture = new Texture(pmap);
			NinePatch background = new NinePatch(texture);
			// The pixmap is only needed to create the texture, so it is freed right away.
			pmap.dispose();
			// scroll bar
			NinePatch scroll_bar = new NinePatch(
					textureAtlas.findRegion("scroll_bar"), 5, 5, 5, 5);
			NinePatch scroll_knob = new NinePatch(
					textureAtlas.findRegion("scroll_knob"), 5, 5, 5, 5);
			// set style
			scrollStyle = new ScrollPane.ScrollPaneStyle(background, scroll_bar, scroll_knob,
					scroll_bar, scroll_knob);
		}
	}

	public JackFlick(Actor widget) {
		this(widget, null, null);
	}

	public JackFlick(Actor widget, ScrollPane.ScrollPaneStyle style) {
		this(widget, null, style);
	}

	// 记录滑动  的坐标
	private final Rectangle hScrollBounds = new Rectangle();
	private final Rectangle vScrollBounds = new Rectangle();
	private final Rectangle hKnobBounds = new Rectangle();
	private final Rectangle vKnobBounds = new Rectangle();
	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle widgetCullingArea = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();

	private ScrollPane.ScrollPaneStyle scrollStyle; // 滑动效果风格
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The base pane draws first; the extra pass below runs only during a drag and shortly
		// after it.
		super.draw(batch, parentAlpha);

		if (scrollStyle != null) {
			if (isDragedXY) {

				// applyTransform must be matched by resetTransform at the end, or later actors
				// would draw with this pane's transform.
				applyTransform(batch);
				Matrix4 transform = batch.getTransformMatrix();
				SScalculateBoundsAndPositions(transform);
				ScissorStack.calculateScissors(stage.getCamera(), transform, widgetAreaBounds,
						scissorBounds);
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				scrollStyle.background.draw(batch, 0, 0, width, height);
				// Flushing before pushing the scissor rectangle makes sure the background already
				// queued in the batch is not clipped.
				batch.flush();

				// Children are drawn only when the clip rectangle can be pushed, and it is popped
				// right after so it does not clip the bars.
				if (ScissorStack.pushScissors(scissorBounds)) {
					// 把放进来的actor画上
					drawChildren(batch, parentAlpha);
					ScissorStack.popScissors();
				}

				// Render scroll bars and scroll knobs
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				if (scrollX) {
					scrollStyle.hScroll.draw(batch, hScrollBounds.x, hScrollBounds.y,
							hScrollBounds.width, hScrollBounds.height);
					scrollStyle.hScrollKnob.draw(batch, hKnobBounds.x, hKnobBounds.y,
							hKnobBounds.width, hKnobBounds.height);
				}

				if (scrollY) {
					scrollStyle.vScroll.draw(batch, vScrollBounds.x, vScrollBounds.y,
							vScrollBounds.width, vScrollBounds.height);
					scrollStyle.vScrollKnob.draw(batch, vKnobBounds.x, vKnobBounds.y,
							vKnobBounds.width, vKnobBounds.height);
				}

				resetTransform(batch);
			}
		}
	}
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Records the press coordinate on the scrolling axis before the base pane handles it. With
		// neither axis enabled, deltaXY keeps its previous value.
		justTouched = true;
		if (scrollX) {
			deltaXY = x;
		} else if (scrollY) {
			deltaXY = y;
		}

		isTouchDown = true;
		return super.touchDown(x, y, pointer);
	}
	@Override
	public void touchDragged(float x, float y, int pointer) {
		if (!isDragedXY) {

			// A drag counts only once the pointer leaves the touch-down coordinate, so a tap alone
			// never shows the bars.
			if (scrollX && isTouchDown && deltaXY != x) {
				isDragedXY = true;
			} else if (scrollY && isTouchDown && deltaXY != y) {
				isDragedXY = true;
			}
		}
		super.touchDragged(x, y, pointer);
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		isTouchDown = false;
		// Hides the bars two seconds after release, unless a new touch-down has happened by the
		// time the delay completes.
		action(Delay.$(2).setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				if (isTouchDown == false) {
					isDragedXY = false;
				}
			}
		}));

		super.touchUp(x, y, pointer);
	}
	/**
	 * Recomputes every bounds rectangle used by draw from the pane size, the background nine-patch
	 * insets and the scroll percentages. The transform argument is not read.
	 */
	private void SScalculateBoundsAndPositions(Matrix4 transform) { // 计算滚动条位置
		if (scrollStyle != null) {
			NinePatch bg = scrollStyle.background;
			NinePatch hScrollKnob = scrollStyle.hScrollKnob;
			NinePatch vScrollKnob = scrollStyle.vScrollKnob;

			float areaWidth = width - bg.getLeftWidth() - bg.getRightWidth();
			float areaHeight = height - bg.getTopHeight() - bg.getBottomHeight();
			float widgetHeight = 0;
			if (widget instanceof Layout) {
				final Layout layout = (Layout) widget;
				layout.getPrefWidth();
				widgetHeight = layout.getPrefHeight();
			} else {
				widgetHeight = widget.height;
			}

			widgetAreaBounds.set(bg.getLeftWidth(), bg.getBottomHeight()
					+ (scrollX ? hScrollKnob.getTotalHeight() : 0), areaWidth, areaHeight);
			if (scrollX) {
				hScrollBounds.set(bg.getLeftWidth(), bg.getBottomHeight(), areaWidth,
						hScrollKnob.getTotalHeight());

				// 控制水平滚动条长短
				hKnobBounds.width = Math.max(hScrollKnob.getTotalWidth(),
						(int) (hScrollBounds.width * areaWidth / widget.width)); // 水平滚动条长度=滚动槽长度*面板宽度/内容宽度.
				hKnobBounds.height = hScrollKnob.getTotalHeight();
				hKnobBounds.x = hScrollBounds.x
						+ (int) ((hScrollBounds.width - hKnobBounds.width) * getScrollPercentX()); // 根据X百分比控制位置
				hKnobBounds.y = hScrollBounds.y;
			}
			if (scrollY) {
				// 控制垂直滚动条（右）长度

				vScrollBounds.set(width - bg.getRightWidth(), height - bg.getTopHeight()
						- areaHeight, vScrollKnob.getTotalWidth(), areaHeight);
				// When the content is shorter than the view, the knob is the view height minus 50.
				// It is placed at the top of the track until the pane has been touched.
				if (areaHeight > widgetHeight) {
					vKnobBounds.width = vScrollKnob.getTotalWidth(); // 滚动条（右）宽度==控件滚动条图片
																		// 宽度.
					vKnobBounds.height = areaHeight - 50; // 内容不足一屏时，滚动条（右）高度==面板高度减50
					// Centres the knob on the track; both widths come from the knob image here, so
					// the offset is zero.
					vKnobBounds.x = vScrollBounds.x
							- (vKnobBounds.width - vScrollBounds.width) / 2; // X位置控制右滚动条贴在右边.
					float temp1 = Float.POSITIVE_INFINITY;
					float temp2 = Float.NEGATIVE_INFINITY;
					if (justTouched == false) {
						vKnobBounds.y = vScrollBounds.y
								+ (int) (vScrollBounds.height - vKnobBounds.height);
					}
					if (this.getScrollPercentY() == temp2) { // 到达顶部
						vKnobBounds.y = vScrollBounds.y
								+ (int) (vScrollBounds.height - vKnobBounds.height);
					}
					if (this.getScrollPercentY() == temp1) {
						vKnobBounds.y = vScrollBounds.y;
					}

				} else {
					vKnobBounds.width = vScrollKnob.getTotalWidth(); // 滚动条（右）宽度==控件滚动条图片
																		// 宽度.
					vKnobBounds.height = Math.max(vScrollKnob.getTotalHeight(),
							(int) (vScrollBounds.height * areaHeight / widget.height)); // 滚动条（右）高度==面板高度
																						// * （面板高度/内容高度)
					vKnobBounds.x = vScrollBounds.x
							- (vKnobBounds.width - vScrollBounds.width) / 2; // X位置控制右滚动条贴在右边.
					vKnobBounds.y = vScrollBounds.y
							+ (int) ((vScrollBounds.height - vKnobBounds.height) * (1 - getScrollPercentY())); // 根据Y百分比控制位置
				}
				// Clamps the knob inside the track. This matters in the short-content branch,
				// where y may keep an earlier value.
				if (vKnobBounds.y < vScrollBounds.y) {
					vKnobBounds.y = vScrollBounds.y;
				}
				if (vKnobBounds.y > vScrollBounds.y + vScrollBounds.height
						- vKnobBounds.height) {
					vKnobBounds.y = vScrollBounds.y + vScrollBounds.height
							- vKnobBounds.height;
				}
			}
		}
	}
	/**
	 * @return the style used to render this scrollpane
	 */
	public ScrollPane.ScrollPaneStyle getScrollStyle() {
		return scrollStyle;
	}

	/**
	 * Sets the style used to render this scrollpane
	 * 
	 * @param scrollStyle
	 *            the style to use to render this scrollpane
	 */
	public void setScrollStyle(ScrollPane.ScrollPaneStyle scrollStyle) {
		// Passing null makes draw skip its extra pass and the bounds calculation.
		this.scrollStyle = scrollStyle;
	}
	/**
	 * Releases only the atlas and texture made for the fallback style in the constructor; a style
	 * passed in by the caller is not disposed.
	 */
	public void dispose() {
		if (textureAtlas != null) {
			textureAtlas.dispose();
		}
		if (texture != null) {
			texture.dispose();
		}
	}
}
