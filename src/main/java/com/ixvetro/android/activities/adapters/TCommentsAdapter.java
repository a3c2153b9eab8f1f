/*
 * Shows comments as TCommentHolder rows. It starts with no list until comments are set or added.
 * Bulk set and append adopt or extend a caller's list. A single new comment is inserted at the
 * top, with a size cap tied to pages of 20. Each change notifies the view.
 */
package com.ixvetro.android.activities.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.TCommentHolder;
import com.ixvetro.android.activities.holders.TCommentHolder_;
import com.ixvetro.app.thrift.data.TComment;

import java.util.ArrayList;

public class TCommentsAdapter extends AbstractAdapter
{
	private ArrayList<TComment> comments;

	public TCommentsAdapter(AbstractRequestActivity activity)
	{
		super(activity);
	}

	@Override
	public int getCount()
	{
		// Before any comments arrive the list is null, so the count is zero.
		return comments != null?comments.size():0;
	}

	@Override
	public TComment getItem(int position)
	{
		return comments.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TComment comment = comments.get(position);
		
		TCommentHolder holder = null;
		
		if(convertView == null)
		{
			holder = TCommentHolder_.build(activity);
			
			holder.setTag(holder);
		}
		else
		{
			holder = (TCommentHolder) convertView.getTag();
		}
		
		holder.setValues(comment);
		
		return holder;
	}

	public void setComments(ArrayList<TComment> comments)
	{
		this.comments = comments;
		
		notifyDataSetChanged();
	}

	public void addComments(ArrayList<TComment> comments)
	{
		if(this.comments == null)
		{
			// The first batch becomes the backing list itself, so later appends also change that
			// caller's list.
			this.comments = comments;
		}
		else
		{
			this.comments.addAll(comments);
		}
		
		notifyDataSetChanged();
	}

	public boolean removeComment(TComment comment)
	{
		// Removal matches by equals, and the view is notified even when nothing was removed.
		boolean removed = comments.remove(comment);
		notifyDataSetChanged();
		
		return removed;
	}

	public void addComment(TComment comment)
	{
		if(comments == null)
		{
			comments = new ArrayList<TComment>();
		}
		
		// Trims at nonzero multiples of 20: at 20 the last comment is dropped before the insert,
		// so the size stays 20; at 21 nothing is dropped and the size becomes 22.
		if(!comments.isEmpty() && comments.size()%20 == 0)
		{
			comments.remove(comments.size()-1);
		}
		
		// The newest comment goes to index 0, so it shows at the top.
		comments.add(0, comment);
		notifyDataSetChanged();
	}
}
