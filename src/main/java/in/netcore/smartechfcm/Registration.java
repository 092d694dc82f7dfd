/*
 * Runs background jobs that POST push registration, login, logout, notification delivery, open,
 * reply, profile and analytics events to a server. onHandleWork picks a handler by the intent's
 * action. Each handler reads its extras, builds a JSON payload with RequestBuilder, and passes it,
 * with a path from serverUrl, to postRequest. Failed posts are stored through the shared
 * PendingRequestStore, and trackEvent replays them before sending its own event. Each handler
 * catches and logs its own exceptions.
 */
package in.netcore.smartechfcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Registration extends JobIntentService
{
	/**
	 * Shared by postRequest, trackEvent and sendQueuedRequests for the stored requests.
	 * registerDevice makes its own instance to save the token.
	 */
	PendingRequestStore helper = new PendingRequestStore(this);

	@Override
	protected void onHandleWork(Intent intent) 
	{
		// The action must be non-null, because a switch on a null String throws. An action not
		// listed here does no work.
		switch(intent.getAction())
		{
			case "com.netcore.registration.register" :
				registerDevice(intent);	
			break;
			case "com.netcore.registration.deregister" :
				deregisterDevice(intent);
			break;
			case "com.netcore.registration.login":
				login(intent);
			break;
			case "com.netcore.registration.logout":
				logout(intent);
			break;
			case "com.netcore.notification.delivered":
				sendDeliveryStatus(intent);
			break;
			case "com.netcore.notification.opened":
				sendOpenStatus(intent);
			break;
			case "com.netcore.analytics.eventTracking":
				trackEvent(intent);
				break;
			case "com.netcore.analytics.profilePush":
				sendProfile(intent);
				break;
			case "com.netcore.notification.replied":
				sendReplyStatus(intent);
			break;
			case "com.netcore.analytics.ngnEventTracking":
				trackNgnEvent(intent);
				break;

		}
	}

	private void registerDevice(Intent intent) 
	{
		try
		{
			// A token already saved under regId is reused. Otherwise the loop below polls
			// FirebaseInstanceId until it returns a non-empty token, so this job blocks until one
			// exists.
			String regId = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
			// keep asking until a token is available
			while (regId == null || regId.equalsIgnoreCase(""))
			{
					regId = FirebaseInstanceId.getInstance().getToken();
			}
			// store the token
			new PendingRequestStore(this).saveToken(regId);
			Log.i("Registration", "FCM Registration done");

			String data = RequestBuilder.buildFullEventPayload(
					this,
					intent.getStringExtra("appid"),
					intent.getStringExtra("pushid"),
					intent.getStringExtra("identity"),
					regId,
					intent.getStringExtra("eventid"),
					intent.getStringExtra("tx"),
					intent.getStringExtra("sessionid")
			).toString();
			String pn_url = serverUrl("pn_register");
			String responseA = postRequest(pn_url, data);
			// postRequest returns an empty string on failure, and JSONObject rejects it. In that
			// case expiredFlag is left unchanged and the catch logs the error.
			JSONObject jsonObject = new JSONObject(responseA.toString());
		    // A missing panelStatus counts as 0. Any value but 1 sets expiredFlag to 1:
		    // panelStatus 2 gives 1, and panelStatus 1 gives 0.
		    int panel_status = jsonObject.optInt("panelStatus",0);
			SharedPreferences smartPrefs = getSharedPreferences("NetcorePrefsFile", MODE_PRIVATE);
			SharedPreferences.Editor spEditor = smartPrefs.edit();
			if(panel_status!=1)
			{
			   spEditor.putInt("expiredFlag",1);
			}
			else {
				spEditor.putInt("expiredFlag",0);
			}
			spEditor.commit();
		}
		catch(Exception e)
		{
			Log.d("Registration", "Failed to register", e);
		}
	}

	private void deregisterDevice(Intent intent) 
	{
		try
		{
			String data = RequestBuilder.buildBasicEventPayload(
					this,
					intent.getStringExtra("appid"),
					intent.getStringExtra("pushid"),
					intent.getStringExtra("eventid"),
					intent.getStringExtra("tx"),
					intent.getStringExtra("sessionid")
			).toString();
			String pn_url = serverUrl("pn_deregister");
			postRequest(pn_url, data);

		}
		catch(Exception e)
		{
			Log.d("Registration", "Failed to deregister", e);
		}
	}

	private void sendDeliveryStatus(Intent intent) 
	{
		try
		{
			String data = RequestBuilder.buildAmplifiedPayload(
					this,
					intent.getStringExtra("trid"),
					intent.getIntExtra("isAmplified", 0)
			).toString();
			String pn_url = serverUrl("pn_deliver");
			postRequest(pn_url, data);

		}
		catch(Exception e)
		{			
			Log.d("Registration", "Failed to send Delivery status ",e);
		}	
	}

	private void sendOpenStatus(Intent intent)
	{
		try
		{
			String data = RequestBuilder.buildActionClickPayload(
					this,
					intent.getStringExtra("trid"),
					intent.getStringExtra("deeplink")
			).toString();
			String pn_url = serverUrl("pn_open");
			postRequest(pn_url, data);
		}
		catch(Exception e)
		{
			Log.d("Registration","Failed to send is opened status ",e);
		}
	}

	private void sendReplyStatus(Intent intent)
	{
		try
		{
			String data = RequestBuilder.buildReplyPayload(
					this,
					intent.getStringExtra("trid"),
					intent.getStringExtra("actionReply")
			).toString();
			String pn_url = serverUrl("pn_reply");
			postRequest(pn_url, data);

		}
		catch(Exception e)
		{
			Log.d("Registration","Failed to send is opened status ",e);
		}
	}

	private void login(Intent intent)
	{
		try
		{
			 String appId = intent.getStringExtra("appid");
			 String pushId = intent.getStringExtra("pushid");
			 String identity = intent.getStringExtra("identity");
			 String eventId = intent.getStringExtra("eventid");
			 String tx = intent.getStringExtra("tx");
			 String sessionId = intent.getStringExtra("sessionid");
			 String payload = intent.getStringExtra("payload");

			// Here the arguments run tx, sessionId, eventId, while registerDevice passes eventId
			// before tx. Keep this order if the extras change.
			String data = RequestBuilder.buildIdentityEventPayload(
					this,
					appId,
					pushId,
					identity,
					tx,
					sessionId,
					eventId
			).toString();
			String pn_url = serverUrl("pn_login");
			postRequest(pn_url, data);
		}
		catch(Exception e)
		{
			Log.d("Registration","Failed to login ",e);
		}
	}

	private void logout(Intent intent)
	{
		try
		{
			String appId = intent.getStringExtra("appid");
			String pushId = intent.getStringExtra("pushid");
			String identity = intent.getStringExtra("identity");
			String eventId = intent.getStringExtra("eventid");
			String tx = intent.getStringExtra("tx");
			String sessionId = intent.getStringExtra("sessionid");
			String payload = intent.getStringExtra("payload");

			String data = RequestBuilder.buildAdEventPayload(
					this,
					appId,
					pushId,
					identity,
					tx,
					sessionId,
					eventId
			).toString();
			String pn_url = serverUrl("pn_logout");
			postRequest(pn_url, data);
		}
		catch(Exception e)
		{
			Log.d("Registration","Failed to logout",e);
		}
	}

	private void sendProfile(Intent intent)
	{
		try
		{
			// profileDetails must hold JSON object text. If it does not, this constructor throws
			// and nothing is posted.
			String data = RequestBuilder.buildProfilePayload(
					this,
					intent.getStringExtra("appid"),
					intent.getStringExtra("pushid"),
					intent.getStringExtra("identity"),
					new JSONObject(intent.getStringExtra("profileDetails"))
			).toString();
			String pn_url = serverUrl("profilePush");
			postRequest(pn_url, data);
		}
		catch(Exception e)
		{
			Log.d("Registration","Failed to logout",e);
		}

	}

	private void trackEvent(Intent intent)
	{
		try
		{
			// Stored requests are replayed only when a network connection is reported, and before
			// the new event, so older events go out first. An exception while replaying also skips
			// this event, because both share one try.
			if(SmartechUtils.isNetworkConnected(getApplicationContext()))
			{
				String requests = helper.getStoredForwards();
				if(requests!=null && !requests.isEmpty())
				{
					sendQueuedRequests(requests);
				}
			}
			String identity = intent.getStringExtra("identity");
			String eventId = intent.getStringExtra("eventid");
			String tx = intent.getStringExtra("tx");
			String sessionId = intent.getStringExtra("sessionid");
			String payload = intent.getStringExtra("payload");
			JSONObject jsonObject;
			// An empty or absent payload becomes an empty JSON object, so the event is still sent
			// with no custom fields.
			if(TextUtils.isEmpty(payload))
				jsonObject = new JSONObject();
			else
				jsonObject = new JSONObject(payload);
			String data = RequestBuilder.buildPayloadEvent(
					this,
					eventId,
					tx,
					sessionId,
					identity,
					jsonObject
			).toString();
			String smartech_url = serverUrl("app_activity");
			postRequest(smartech_url, data);

		}
		catch(Exception e)
		{
			Log.d("Registration","Failed to track event", e);
		}
	}

	protected void trackNgnEvent(Intent intent) {
		try
		{
			String payload = intent.getStringExtra("payload");
            JSONObject jsonObject ;
			if(TextUtils.isEmpty(payload))
				jsonObject = new JSONObject();

			else
				jsonObject = new JSONObject(payload);
			// The whole intent is passed to RequestBuilder rather than chosen extras, and no
			// stored requests are replayed first.
			String data = RequestBuilder.buildIntentPayload(
					this,
					intent,
					jsonObject).toString();
			String smartech_url = serverUrl("app_activity_ngn");
			postRequest(smartech_url, data);

		}
		catch(Exception e)
		{
			Log.d("Registration", "Failed to track event", e);
		}
	}

	/**
	 * Sends data as the single form field data and returns the response body, or an empty string
	 * when anything throws.
	 */
	private String postRequest(String strUrl, String data)
	{
		String jsonResponse = "";
		String postData = "data=" + data;
		try
		{
			URL obj = new URL(strUrl);
			helper.getStoredForwards();
			SharedPreferences pref = getApplicationContext().getSharedPreferences("NetcorePrefsFile", MODE_PRIVATE);
			SharedPreferences prefs = null;
			prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			String userAgent = prefs.getString("userAgent", null);
			HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept","application/json");
			conn.setRequestProperty("User-Agent", userAgent);
			OutputStreamWriter wr= new OutputStreamWriter(conn.getOutputStream());
			wr.write(postData);
			wr.flush();
			wr.close();

			// queue the request so it can be sent again later
			if(conn.getResponseCode()!=200)
				helper.insertForward(strUrl,data);
			InputStream in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer buff = new StringBuffer();
			String line;
			String newLine = System.getProperty("line.separator");
			// flag places the line separator only between lines. A body with lines a and b becomes
			// a, separator, b, with none at the end. readLine drops the original line endings.
			boolean flag = false;
			while ((line=reader.readLine())!= null)
			{
				buff.append(flag?newLine:"").append(line);
				flag = true;
			}
			jsonResponse = buff.toString();
			Log.d("Registration", "POST: " + strUrl +" --- "+conn.getResponseCode()+" "+conn.getResponseMessage()+"   "+buff.toString());
		}
		catch(Exception e)
		{
			// Any exception, from a malformed URL to a connection or read failure, stores the
			// request for replay, and jsonResponse stays empty.
			helper.insertForward(strUrl,data);
		}

		return jsonResponse;
	}

	// queued entries are separated by "///", url and data by "|||"
	public void sendQueuedRequests(String data) throws Exception 
	{
		// The split patterns are regular expressions, so the separators are escaped. For
		// u1|||d1///u2|||d2, the loop posts d1 to u1, deletes the u1 entry, then does the same for
		// u2.
		String data_array[] = data.split("\\/\\/\\/");
		for(int i=0;i<data_array.length;i++)
		{
			String temp_array[] = data_array[i].split("\\|\\|\\|");
			// An entry without the ||| separator has no second element. It throws
			// ArrayIndexOutOfBoundsException, which ends the loop and passes the error to the
			// caller.
			postRequest(temp_array[0],temp_array[1]);
			helper.deleteForward(temp_array[0]);
		}
	}

	/** Where the jobs post: the setting smartech.server.url (the SDK's server unless it is set) and the job's path. */
	static String serverUrl(String path)
	{
		// The base is joined to the path with no separator, so a configured base must end in a
		// slash.
		return System.getProperty("smartech.server.url", "https://pn.netcoresmartech.com/") + path;
	}
}
