/*
 * Applies the server's web port reply to activity.app and then calls onWebPortResult, on failure
 * as well as on success, unless the activity is finishing. useHttps follows the Https field even
 * when result is not 0, while the port and serverEncrypt are set only when result is 0.
 */
package app.splash.listener;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

import http.JsonResponseListener;
import util.LogUtils;
import net.renvonia.cmsv7.view.Login.SplashActivity;

public final class WebPortResponseListener extends JsonResponseListener
{
	public final SplashActivity activity;

	public WebPortResponseListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t)
	{
		Logger log = SplashActivity.logger;
		String loginInfo = "WebPortResponseListener onFailure";
		LogUtils.logMessage(t, new StringBuilder(loginInfo), log, Level.INFO);

		if (activity.isFinishing())
		{
			return;
		}

		activity.onWebPortResult();
	}

	@Override
	public void onSuccess(JSONObject jsonOBJ)
	{
		if (activity.isFinishing())
		{
			return;
		}

		SplashActivity.logger.log(Level.INFO, "WebPortResponseListener " + jsonOBJ.toString());

		// Fields are read in order, so a JSONException leaves the later ones at these defaults.
		// Example: if port fails, https stays -1, so useHttps becomes false, and a result of 0
		// sets the server port to 80.
		int ret = -1;
		int port = 80;
		int https = -1;
		int httpsPort = 0;
		int serverEncry = 0;

		try
		{
			ret = jsonOBJ.getIntValue("result");
			port = jsonOBJ.getIntValue("port");
			https = jsonOBJ.getIntValue("Https");
			httpsPort = jsonOBJ.getIntValue("HttpsPort"); // HTTPS端口
			serverEncry = jsonOBJ.getIntValue("serverEncry"); // 0:不支持加密传输 大于0:支持加密传输
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		if (https == 1)
		{
			activity.app.useHttps = true;
		}
		else
		{
			activity.app.useHttps = false;
		}

		if (ret == 0)
		{
			if (https == 1)
			{
				activity.app.setServerPort(httpsPort);
			}
			else
			{
				activity.app.setServerPort(port);
			}

			if (serverEncry > 0)
			{
				// serverEncrypt is only ever set to true here and is never cleared by this
				// listener.
				activity.app.serverEncrypt = true;
			}
		}

		activity.onWebPortResult();
	}
}
