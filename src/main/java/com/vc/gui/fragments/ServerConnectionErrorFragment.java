package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;

/**
 * Shows the text that matches a server connection error code.
 */
public class ServerConnectionErrorFragment extends Fragment {

    private TextView tvErrorDesc;
    
    /**
     * The code is static, so it is shared by every instance. The last runServerErrorFragment call
     * decides the text for any instance that is created later or recreated.
     */
    private static int mError;

    public static ServerConnectionErrorFragment runServerErrorFragment(final FragmentManager fm, final int resId, final int error) {
        mError = error;
        final FragmentTransaction t = fm.beginTransaction();
    	final ServerConnectionErrorFragment connErrorFrag = new ServerConnectionErrorFragment();
        t.replace(resId, connErrorFrag, "ServerConnectionErrorFragment");
        t.commit();
        return connErrorFrag;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_server_connection_error, container, false);
    	initUI(view);

        return view;

	}
    
    private void initUI(View v) {
    	tvErrorDesc = (TextView) v.findViewById(R.id.tv_error_desc);
    	
    	tvErrorDesc.setText(getErrorDesc(mError));
    }
    
    private String getErrorDesc(int error) {
		
		// Past 6, the resource names no longer match the codes: 255 maps to error_7, 257 to
		// error_8 and so on up to 264, which maps to error_15. Code 256 throws, and unknown codes
		// get a fixed string that is not taken from resources.
		switch (error) {
		case 1:			//SSL fatal error occurred.
			return getResources().getString(R.string.error_1);
			
		case 2:			// GSO error. As 1.
			return getResources().getString(R.string.error_2);

		case 3: 		// bad server address
			return getResources().getString(R.string.error_3);
			
		case 4:			// Unknown SSL error. 
			return getResources().getString(R.string.error_4);
			
		case 5:			//SSL certificate is untrusted
			return getResources().getString(R.string.error_5);
			
		case 6:			// SSL certificate contains the wrong host name.
			return getResources().getString(R.string.error_6);
			
		case 255:		// Connection error occurred, reconnection will be performed automatically.
			return getResources().getString(R.string.error_7);
			
		case 256: 		//SSL NO ERROR
			throw new IllegalStateException("Problem with JNI, got SSL NO ERROR");
			
		case 257:		//HTTP proxy request error
			return getResources().getString(R.string.error_8);
			
		case 258:		// Failed to connect to server: authentication error
			return getResources().getString(R.string.error_9);

		case 259:		// Failed to connect to server via relay
			return getResources().getString(R.string.error_10);

			case 260:		// Authorization server is unavailable
				return getResources().getString(R.string.error_11);

		case 261:		// TLS Handshake failed
			return getResources().getString(R.string.error_12);
			
		case 262:		// No other source ID possible. Can not add user.
			return getResources().getString(R.string.error_13);
			
		case 263:		// Bad logical name
			return getResources().getString(R.string.error_14);
			
		case 264:		// Failed to resolve logical name
			return getResources().getString(R.string.error_15);
			
		default:
			return "Very BAD ERROR";
		}
	}
}
