/*
 * Base row view for lists: keeps the owning request activity for subclasses, and each subclass
 * binds its data through setValues with arguments it defines itself.
 */
package com.ixvetro.android.activities.holders;

import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixvetro.android.activities.AbstractRequestActivity;

import org.androidannotations.annotations.EViewGroup;

/**
 * Abstract Holder class
 */
@EViewGroup
public abstract class AbstractHolder extends RelativeLayout
{

	protected AbstractRequestActivity activity;

	public AbstractHolder(AbstractRequestActivity activity, AttributeSet attrs)
	{
		super(activity, attrs);
		this.activity = activity;
	}

	public abstract void setValues(Object... args);
}
