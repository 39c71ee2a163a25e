package com.lorvanix.android.network;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

/**
 * Gives access to the posh peep API
 * 
 */
public class ApiService {

	public static final JsonFactory		JSON_FACTORY	= new AndroidJsonFactory();
	public static final HttpTransport	HTTP_TRANSPORT	= AndroidHttp.newCompatibleTransport();

	/**
	 * Builds a new client on each call, sharing the single transport and JSON factory. No request
	 * initializer is passed; callers send the user id as a parameter.
	 */
	public static Lorvanix getApiServiceHandle() {
		Lorvanix.Builder builder = new Lorvanix.Builder(HTTP_TRANSPORT, JSON_FACTORY, null);
		builder.setApplicationName("Lorvanix Android");
		// Points the client at another backend, e.g. a stand-in on this machine.
		String rootUrl = System.getProperty("lorvanix.rootUrl");
		if (rootUrl != null) {
			builder.setRootUrl(rootUrl);
		}
		return builder.build();
	}
}
