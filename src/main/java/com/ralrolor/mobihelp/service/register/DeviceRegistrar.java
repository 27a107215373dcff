/*
 * Registers the device, and optionally a user, with the help service and records the outcome in
 * MobihelpSettings. Each request is built from device details, POSTed through the shared
 * ApiClient, and its JSON reply is read for a status code. On success the registered flag, the API
 * key and the config are stored. A status of 40 triggers re-sends after the saved registration is
 * cleared. Separately, applyConfig compares a new app config with the stored one and saves or
 * wipes settings.
 */
package com.ralrolor.mobihelp.service.register;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralrolor.mobihelp.R;
import com.ralrolor.mobihelp.core.ApiClient;
import com.ralrolor.mobihelp.core.ApiRequest;
import com.ralrolor.mobihelp.core.ApiResponse;
import com.ralrolor.mobihelp.core.HttpMethod;
import com.ralrolor.mobihelp.core.MobihelpSettings;
import com.ralrolor.mobihelp.core.MobihelpUtils;
import com.ralrolor.mobihelp.service.model.AppConfig;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistrar {

	private Context context;
	private MobihelpSettings settings;
	/**
	 * Counts status-40 re-sends; only registerDevice resets it, so registerUser calls share
	 * whatever earlier calls used.
	 */
	private int retryCount = 0;

	public DeviceRegistrar(Context context, MobihelpSettings settings) {
		this.context = context;
		this.settings = settings;
		retryCount = 0;
	}

	private static String stripScheme(String domain) {
        String strippedDomain = domain.toLowerCase(Locale.ENGLISH);
        if(strippedDomain.startsWith("https://")) {
            strippedDomain = strippedDomain.substring("https://".length());
        } else if(strippedDomain.startsWith("http://")) {
            strippedDomain = strippedDomain.substring("http://".length());
        }
        return strippedDomain;
    }

	private int sendRegistration(ApiRequest request) {
		// Any code other than 0, 20, 30, 40 or 50, including -1 from a bad response, is logged and
		// returns -1.
		int statusCode = handleRegisterResponse(ApiClient.INSTANCE.execute(request, HttpMethod.POST));
		switch(statusCode) {
			case 0:
				return 0;
			case 20:
			case 30:
			case 50:
				return statusCode;
			case 40:
				// Status 40 clears the saved registration and resends the same request; this call
				// then reports 0 whatever the resend returned. Once retryCount reaches 2, a 40
				// falls through to the failure log and -1.
				if(retryCount<2) {
					retryCount++;
					settings.clearRegistration();
					sendRegistration(request);
					return 0;
				}
				// falls through once the retries are used up
			default:
                Log.e("MOBIHELP", "Failed to register");
				return -1;
		}
	}

	private static void saveConfig(MobihelpSettings settings , AppConfig config) {
        // Breadcrumb and debug log sizes are fixed at 50 and 400, whatever the config holds.
        settings.putString("CONFIG_APP_ID", config.getAppId())
                .putString("CONFIG_APP_SECRET", config.getAppSecret())
                .putString("CONFIG_DOMAIN", config.getDomain()).putInt("CONFIG_BREADCRUMB_SIZE", 50)
                .putInt("CONFIG_DEBUG_LOG_SIZE", 400);
    }

	private ApiRequest buildRegisterRequest() {
		ApiRequest request = new ApiRequest("mobihelp/devices/register?format=json&pt=android&sv=1.5.4");
		request.enablePost();
		request.addParam("device_info[device_uuid]", settings.getDeviceId());
		request.addParam("device_info[make]", Build.MANUFACTURER);
		request.addParam("device_info[model]", Build.MODEL);
		request.addParam("device_info[platform]", "ANDROID");
		request.addParam("device_info[os_ver]", Build.VERSION.RELEASE);
		request.addParam("device_info[app_ver]", MobihelpUtils.getAppVersion(context));
		request.addParam("device_info[gcm_id]", settings.getString("CONFIG_GCM_ID"));
		return request;
	}
	
	private int handleRegisterResponse(ApiResponse response) {
		// Stays -1 when the response is invalid, reports an error, has no JSON, or reading
		// status_code fails.
		int statusCode = -1;
		response.parse();
		if(response.isValid() && !response.hasError()) {
			try {
				// The registering flag is cleared only for a valid, error-free response.
				settings.setRegistering(false);
				JSONObject jsonObject = response.getJson();
				if (jsonObject != null) {
					statusCode = jsonObject.getInt("status_code");
					if (statusCode == 0) {
						settings.putBoolean("CONFIG_REGISTERED", true);
						settings.remove("CONFIG_LAST_UPDATE_TIME");
						// An empty or absent key leaves both the stored key and the client's key
						// unchanged.
						String apiKey = (jsonObject.has("api_key")) ? jsonObject.getString("api_key") : "";
						if(!apiKey.isEmpty()) {
							settings.putString("CONFIG_API_KEY", apiKey);
							ApiClient.INSTANCE.setApiKey(apiKey);
						}
						// A missing config object throws here after the registered flag is already
						// stored, and the method still returns 0.
						ConfigLoader.load(settings, jsonObject.getJSONObject("config"));
						Log.i("MOBIHELP", "Registered Sucessfully");
					} else {
                        Log.e("MOBIHELP", "Failed to register - "+jsonObject.getString("status"));
					}
				}
			} catch (JSONException jsonException) {
                Log.e("MOBIHELP", "Exception occured", jsonException);
			}
		}
		return statusCode;
	}

	private ApiRequest buildRegisterUserRequest(String name, String email) {
		ApiRequest request = buildRegisterRequest();
		request.setUrl("mobihelp/devices/register_user?format=json&pt=android&sv=1.5.4");
		// The name falls back to a string resource, or to a fixed literal without a context; a
		// null email is sent as an empty string.
		String defaultName = (context !=null)? context.getResources().getString(R.string.mobihelp_default_anon_user_name) : "MobihelpUser";
		request.addParam("user[name]", (name!=null)?name:defaultName);
		request.addParam("user[email]", (email!=null)?email:"");
		request.addParam("user[external_id]", settings.getDeviceId());
		return request;
	}

	public boolean applyConfig(AppConfig config) {
        boolean configPersisted = false;
		// Before registration, and while the stored config is not stale, the new config is simply
		// saved and false is returned.
		if(!settings.getBoolean("CONFIG_REGISTERED") && !settings.isConfigStale()) {
			saveConfig(settings, config);
		} else {
			boolean changeAppSecret = !settings.getAppSecret().equals(config.getAppSecret());
            boolean changeDomain = !stripScheme(settings.getDomain()).equals(stripScheme(config.getDomain()));
            boolean changeAppId = !settings.getAppId().equals(config.getAppId());
            boolean dataCleared = false;
			// A new app id or domain calls clearSettings before saving; a new secret alone just
			// saves.
			if(changeAppId || changeDomain) {
				dataCleared = true;
			}
			if(dataCleared || changeAppSecret) {
				if (dataCleared) {
					MobihelpUtils.clearSettings(context, settings);
				}
				saveConfig(settings, config);
			} else {
				configPersisted = true;
			}
		}
        // True only in the comparison branch, when the app id, domain and secret all match the
        // stored ones.
        return configPersisted;
	}

	public void registerDevice() {
		retryCount = 0;
		sendRegistration(buildRegisterRequest());
	}

	public boolean hasPendingData() {
		return !settings.getPendingData().isEmpty();
	}

	public int registerUser(String name, String email) {
		return sendRegistration(buildRegisterUserRequest(name, email));
	}
}
