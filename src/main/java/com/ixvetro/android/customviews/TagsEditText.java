/*
 * An EditText whose onTextContextMenuItem returns false without calling super, so chosen
 * context-menu text actions are not performed.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TagsEditText extends EditText
{
    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        return false;
    }
}
