/*
 * Groups of integer result codes that the request classes compare against server error codes.
 * Values repeat across groups (101, 103, 107 and 1 each appear under more than one name), so a
 * code only has meaning together with the request that produced it.
 */
package com.ixvetro.android.requests;

public final class IxvetroRequestErrorCode
{
	public static final int USER_ALREADY_EXISTS_REGISTER = 100;
	public static final int REGISTER_ERROR_EMAIL = 101;
	public static final int REGISTER_ERROR_USERNAME_TAKEN = 103;
	public static final int PASSWORD_BEETWEEN_6_AND_15_REGISTER = 106;
	public static final int REGISTER_ERROR_USERNAME = 107;
	
	public static final int BOBLE_TOKEN_INVALID = 101;
	/**
	 * Both boble confirmation requests compare this with IxvetroException.apiCode and treat a
	 * match as a success.
	 */
	public static final int BOBLE_ALREADY_SENT = 102;
	public static final int BOBLE_NO_AUDIO = 103;
	public static final int BOBLE_NO_PICTURE = 104;
	
	public static final int PROFILE_WRONG_PASSWORD = 1;
	public static final int PROFILE_USER_ALREADY_EXISTS = 1;

	public static final int DB_ERROR = 200;
	
	public static final int CONFIRMED_CODE_WRONG = 2;
	
	public static final int NO_PHONE_NUMBER_IXVETRO_AUTHENT = 1;
	public static final int NO_PHONE_NUMBER_FACEBOOK_AUTHENT = 103;
	
	public static final int CHANGE_USERNAME_ERROR = 107;
	public static final int CHANGE_USERNAME_ERROR_FORMAT = 108;
	public static final int CHANGE_USERNAME_ERROR_TAKEN = 109;
}
