/*
 * Holds a row of image tabs, each inflated from the layout given to setLayout, so setLayout must
 * be called before addTabOnlyImage, and that layout's root must be an ImageView. A tab's click
 * handler first marks it through setCurrentTab and then reports its position to the listener, if
 * one is set.
 */
package com.sp.zps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of image tabs. A click on a tab marks it and fires the listener; setCurrentTab only marks.
 */
public class SingleTabWidget extends LinearLayout {
	public interface OnTabChangedListener {
		void onTabChanged(int index);
	}

	public int mSelectedTab;
	private int mLayout;
	private OnTabChangedListener mListener;

	public SingleTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayout(int layout) {
		mLayout = layout;
	}

	public void addTabOnlyImage(int drawable) {
		// The position is read before addView, so the first tab gets 0, the second 1, and so on;
		// each click handler keeps its own copy.
		final int index = getChildCount();
		ImageView tab = (ImageView) LayoutInflater.from(getContext()).inflate(mLayout, this, false);
		tab.setImageResource(drawable);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
				if (mListener != null) {
					mListener.onTabChanged(index);
				}
			}
		});
		addView(tab);
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		mListener = listener;
	}

	public void setCurrentTab(int index) {
		mSelectedTab = index;
		// Every child is visited, so exactly one tab ends up selected, or none when the index
		// matches no child.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}
}
