/*
 * Parses JSON callbacks sent from a web page into either a command or an error. parseWebCallback
 * reads the status key and maps it through WebResponseType. It then maps the command or error_code
 * value through WebCommand or WebError, lets that constant read its extra fields from the same
 * root object, and wraps it in a TCWebCallback. Each enum resolves strings the same way: empty
 * input gives NONE, an exact match gives that constant, and anything else gives UNKNOWN. The extra
 * fields live on the enum constants themselves, so they hold the values of the latest parse for
 * that constant.
 */
package com.vc.gui.logic.web;

import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCommandsHandler
{
	public enum WebResponseType {
		NONE(null),
		UNKNOWN(null),
		ERROR("error"),
		COMMAND("success");

        private final String mStringValue;

        WebResponseType(String stringValue)
        {
        	mStringValue = stringValue;
        }

        /**
         * Compares against each constant's string value, skipping NONE and UNKNOWN, whose value is
         * null. For example, "success" gives COMMAND, "ok" gives UNKNOWN, and null or "" gives
         * NONE.
         */
        public static WebResponseType getType(String stringValue)
        {
        	if(!TextUtils.isEmpty(stringValue)) {
        		WebResponseType[] values = values();
	            for (WebResponseType type : values) {
	            	String curStringValue = type.getStringValue();
					if (!TextUtils.isEmpty(curStringValue)) {
	            		if (stringValue.equals(curStringValue)) {
                            return type;
                        }
                    }
                }
                return UNKNOWN;
            } else {
                return NONE;
            }
        }

        public String getStringValue()
        {
        	return mStringValue;
        }
    }

	public enum WebError {
		NONE(null),
		UNKNOWN(null),
		WRONG_TIMESTAMP("408"),
		WRONG_HASH_ARG("400"),
		OPERATION_CANCELED("418");

        private final String mStringValue;
        private static final String ERROR_DESC = "error_desc";
        private static final String TIMESTAMP = "timestamp";
        /**
         * Enum constants are single shared instances, so these fields are overwritten by each
         * updateInfo call on the constant and seen by every holder of it.
         */
        private String mDesription;
        private long mTimestamp = -1;

        WebError(String stringValue)
        {
        	mStringValue = stringValue;
        }

        public static WebError getType(String stringValue)
        {
        	if(!TextUtils.isEmpty(stringValue)) {
        		WebError[] values = values();
	            for (WebError type : values) {
	            	String curStringValue = type.getStringValue();
					if (!TextUtils.isEmpty(curStringValue)) {
	            		if (stringValue.equals(curStringValue)) {
                            return type;
                        }
                    }
                }
                return UNKNOWN;
            } else {
                return NONE;
            }
        }

        public String getStringValue()
        {
        	return mStringValue;
        }

		public void updateInfo(JSONObject errorJson)
		{
			try {
				// Both fields are reset first so that keys missing from this JSON do not keep
				// values from an earlier parse.
				mDesription = null;
				mTimestamp = -1;
				if(errorJson.has(ERROR_DESC)) {
					mDesription = errorJson.getString(ERROR_DESC);
					// This resolver error text is swapped for the app's network_error string
					// resource.
					if(mDesription.equals("net::ERR_NAME_NOT_RESOLVED")) {
						mDesription = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.network_error);
					}
				}
				if(errorJson.has(TIMESTAMP)) {
					mTimestamp = errorJson.getLong(TIMESTAMP);
				}
			} catch (JSONException e) {
				AppLogger.w(TAG, "failed parse web error");
			}
		}

		public String getDesription()
		{
			return mDesription;
		}

		public long getTimestamp()
		{
			return mTimestamp;
		}

		/**
		 * Only WRONG_TIMESTAMP has a requirement: it is valid once updateInfo has read a timestamp
		 * of zero or more. All other constants are always valid.
		 */
		public boolean isValid()
		{
			switch (this) {
				case WRONG_TIMESTAMP:
					if(mTimestamp < 0) {
						return false;
					}
					break;

				default:
					break;
			}

			return true;
		}
    }

	public enum WebCommand {
		NONE(null),
		UNKNOWN(null),
		AUTHORIZE("authorize"),
		CLOSE_BROWSER("closeBrowser");

        private final String mStringValue;
        private static final String LOGIN = "login";
        private static final String PASSWORD = "password";
        private static final String OPTIONS = "options";
        private static final String REGISTRATION = "registration";
        private static final String FIRST_LOGIN = "first_login";
        private String mLogin;
        private String mPassword;
        private boolean mFirstLogin;
        private boolean mRegistration;

        WebCommand(String stringValue)
        {
        	mStringValue = stringValue;
        }

        public static WebCommand getType(String stringValue)
        {
        	if(!TextUtils.isEmpty(stringValue)) {
        		WebCommand[] values = values();
	            for (WebCommand type : values) {
	            	String curStringValue = type.getStringValue();
					if (!TextUtils.isEmpty(curStringValue)) {
	            		if (stringValue.equals(curStringValue)) {
                            return type;
                        }
                    }
                }
                return UNKNOWN;
            } else {
                return NONE;
            }
        }

        public String getStringValue()
        {
        	return mStringValue;
        }

		public void updateInfo(JSONObject commandObject)
		{
		 	try {
		 		mLogin = null;
		 		mPassword = null;
		 		mFirstLogin = false;
		 		mRegistration = false;
		 		if(commandObject.has(LOGIN)) {
		 			mLogin = commandObject.getString(LOGIN);
		 		}

		 		if(commandObject.has(PASSWORD)) {
		 			mPassword = commandObject.getString(PASSWORD);
		 		}

		 		// Options is a single string tested for substrings, so "first_login,registration"
		 		// sets both flags, and an empty or missing value leaves both false.
		 		if(commandObject.has(OPTIONS)) {
		 			String options =  commandObject.getString(OPTIONS);
		 			if(!TextUtils.isEmpty(options)) {
		 				mFirstLogin = options.contains(FIRST_LOGIN);
		                 mRegistration = options.contains(REGISTRATION);
		            }
		        }
		    } catch (JSONException e) {
		    	AppLogger.w(TAG, "failed parse web command");
		     }
		}

		/**
		 * AUTHORIZE needs both a non-empty login and a non-empty password; every other command is
		 * valid.
		 */
		public boolean isValid()
		{
			switch (this) {
				case AUTHORIZE:
					if(TextUtils.isEmpty(mLogin) || TextUtils.isEmpty(mPassword)) {
						return false;
					}
					break;

				default:
					break;
			}

			return true;
		}

		public String getLogin()
		{
			return mLogin;
		}

		public String getPassword()
		{
			return mPassword;
		}

		public boolean isFirstLogin()
		{
			return mFirstLogin;
		}

		public boolean isRegistration()
		{
			return mRegistration;
		}
	}

    public static final class TCWebCallback
   	{
    	private final WebCommand mWebCommand;
    	private final WebError mWebError;

    	private TCWebCallback(WebCommand webCommand, WebError webError)
       	{
       		mWebCommand = webCommand;
       		mWebError = webError;
       	}

    	public TCWebCallback()
       	{
       		this(null, null);
       	}

    	public TCWebCallback(WebError webError)
    	{
    		this(null, webError);
    	}

    	public TCWebCallback(WebCommand webCommand)
    	{
    		this(webCommand, null);
    	}

    	public boolean isValid()
       	{
       		// The no-argument constructor yields an invalid callback, which parseWebCallback
       		// returns when nothing could be recognized.
       		return mWebCommand != null || mWebError != null;
       	}

    	public WebCommand getWebCommand()
    	{
    		return mWebCommand;
    	}

    	public WebError getWebError()
    	{
    		return mWebError;
    	}
   	}

	private static final String TAG = WebCommandsHandler.class.getSimpleName();
	private static final String RESPONSE_TYPE = "status";
	private static final String COMMAND = "command";
	private static final String ERROR_CODE = "error_code";

	/**
	 * Only checks that the text parses as a JSON object with a status key; the status value itself
	 * is not examined.
	 */
	public static boolean isWebCallBackValid(String jsonString) {
		try {
			JSONObject rootObject = new JSONObject(jsonString);
			if (!rootObject.has(RESPONSE_TYPE)) {
				return false;
			} else {
				AppLogger.w(TAG, "Responce validation complite");
				return true;
			}
		} catch (JSONException ex) {
			AppLogger.w(TAG, "failed parse web response");
			return false;
		}
	}
	
	public TCWebCallback parseWebCallback(String jsonString)
	{
		// This invalid default is returned when status is missing, maps to NONE or UNKNOWN, or the
		// JSON cannot be parsed.
		TCWebCallback response = new TCWebCallback();
		try {
			JSONObject rootObject = new JSONObject(jsonString);
			if(rootObject.has(RESPONSE_TYPE)) {
				String type = rootObject.getString(RESPONSE_TYPE);
				WebResponseType webResponseType = WebResponseType.getType(type);
				switch (webResponseType) {
				case COMMAND:
					String stringValue = null;
					if(rootObject.has(COMMAND)) {
						stringValue =  rootObject.getString(COMMAND);						
					}
					// A missing command key passes null and gives NONE, which still has updateInfo
					// called and yields a valid callback holding NONE.
					WebCommand webCommand = WebCommand.getType(stringValue);
					// Login, password and options are read from the root object, beside status and
					// command.
					webCommand.updateInfo(rootObject);
					response = new TCWebCallback(webCommand);
					break;

				case ERROR:
					// Without an error_code the callback holds WebError.NONE and no error fields
					// are read.
					WebError webError = WebError.NONE;
					if(rootObject.has(ERROR_CODE)) {
						stringValue = rootObject.getString(ERROR_CODE);
						webError = WebError.getType(stringValue);
						webError.updateInfo(rootObject);
					}				
					response = new TCWebCallback(webError);
					break;

				default:
					break;
				}
			}

		} catch (JSONException e) {
			AppLogger.w(TAG, "failed parse web response");
		}
		
		return response;
	}

}
