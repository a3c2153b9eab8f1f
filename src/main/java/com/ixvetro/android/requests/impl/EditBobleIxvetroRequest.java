/*
 * Sends one combined edit of a boble through the inherited client, built from up to four
 * sub-requests for category, picture, description and location. The constructor only stores the
 * raw values. sendRequest turns them into sub-requests, wraps them in one EditBobleRequest and
 * returns the server's reply. The success hook then casts and logs that reply before delegating to
 * the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.EditBobleCategoryRequest;
import com.ixvetro.app.thrift.data.EditBobleDescriptionRequest;
import com.ixvetro.app.thrift.data.EditBobleLocationRequest;
import com.ixvetro.app.thrift.data.EditBoblePictureRequest;
import com.ixvetro.app.thrift.data.EditBobleRequest;
import com.ixvetro.app.thrift.data.EditBobleResponse;

import org.apache.thrift.TBase;

public class EditBobleIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String category;
	private String picture;
	private String description;
	private String location;
	private String bobleId;
	private String latitude;
	private String longitude;
	
	/**
	 * Filled in by sendRequest; any left null is passed as null into the combined request.
	 */
	private EditBobleCategoryRequest editCategoryRequest = null;
	private EditBobleDescriptionRequest editDescriptionRequest = null;
	private EditBoblePictureRequest editPictureRequest = null;
	private EditBobleLocationRequest editLocationRequest = null;
	
	
	/**
	 * The photo, caption and address arguments become the picture, description and location
	 * fields.
	 */
	public EditBobleIxvetroRequest(AbstractRequestActivity activity, String bobleId, String category, String photo, String caption, String address, String latitude, String longitude) 
	{
		super(activity, false);
		
		this.bobleId = bobleId;
		this.category = category;
		this.picture = photo;
		this.description = caption;
		this.location = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		// Category is optional: with a null category this sub-request stays null, so an edit that
		// only changes the caption sends a null category part.
		if (category != null)
		{
			editCategoryRequest = new EditBobleCategoryRequest(bobleId, category);
		}
		
		// Description and location sub-requests are built on every call, even when their values
		// are null.
		editDescriptionRequest = new EditBobleDescriptionRequest(bobleId, description);
		
		if (picture != null)
		{
			// The picture is always labelled with the image/jpeg type.
			editPictureRequest = new EditBoblePictureRequest(bobleId, picture, "image/jpeg");
		}
		
		editLocationRequest = new EditBobleLocationRequest(bobleId, latitude, longitude, location);
				
		EditBobleRequest editBobleRequest = new EditBobleRequest(editCategoryRequest, editPictureRequest, editDescriptionRequest, editLocationRequest);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " EditBobleRequest [" + editBobleRequest.toString() + "]");
		return this.client.editBoble(editBobleRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		EditBobleResponse editBobleResponse = (EditBobleResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " EditBobleRequest SUCCESS [" + editBobleResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " EditBobleRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
