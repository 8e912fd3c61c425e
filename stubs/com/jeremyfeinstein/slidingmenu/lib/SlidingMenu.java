package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A small stand-in for the SlidingMenu library, which no registry here serves, written from the
 * calls of LessonActivity, TestListActivity and TestActivity. It takes over the activity's content:
 * showMenu lays the menu over it from the left edge, leaving the behind offset of the content in
 * sight, with the shadow at the menu's edge and the content faded; showContent hides the menu. Only
 * a menu on the left, attached over the window's content, is offered.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout mContent;
	private final LinearLayout mBehind;
	private final View mShadow;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private int mShadowWidth;
	private float mFadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind = new LinearLayout(context);
		mShadow = new View(context);
		mBehind.addView(mShadow);
		mBehind.setClickable(true);
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT is the only side a menu opens from. */
	public void setMode(int mode) {
		// Unlike the library, which also takes RIGHT and LEFT_RIGHT, this stub throws for every
		// mode but LEFT.
		if (mode != LEFT) {
			throw new IllegalArgumentException("only LEFT is offered");
		}
	}

	/** With TOUCHMODE_FULLSCREEN a touch anywhere on the content in sight closes the menu. */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		mShadow.setLayoutParams(new LinearLayout.LayoutParams(mShadowWidth, LayoutParams.MATCH_PARENT));
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	/** How much of the content stays in sight beside the open menu, the shadow included. */
	public void setBehindOffsetRes(int resId) {
		int offset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = Math.max(0, offset - mShadowWidth);
	}

	/** How far the content dims while the menu is open, from 0 (not at all) to 1. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** Moves the activity's content views into this view, which takes their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup window = (ViewGroup) activity.findViewById(android.R.id.content);
		while (window.getChildCount() > 0) {
			View child = window.getChildAt(0);
			window.removeViewAt(0);
			mContent.addView(child);
		}
		window.addView(this);
	}

	public void setMenu(View menu) {
		mBehind.addView(menu, 0, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void showMenu() {
		mBehind.setVisibility(View.VISIBLE);
		mContent.setAlpha(1 - mFadeDegree);
	}

	/**
	 * The animate flag is ignored; the menu hides at once, where the library can slide it away.
	 */
	public void showContent(boolean animate) {
		mBehind.setVisibility(View.GONE);
		mContent.setAlpha(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mBehind.getVisibility() == View.VISIBLE && mTouchModeAbove == TOUCHMODE_FULLSCREEN
				&& event.getAction() == MotionEvent.ACTION_DOWN && event.getX() >= mBehind.getRight()) {
			showContent(true);
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
}
