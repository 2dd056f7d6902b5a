/*
 * Runs one parse step of the splash loading sequence, chosen by msgType, against JSON that the
 * SplashActivity behind host.owner already holds. Type 0 checks vehicleInfoJson and, on an 808
 * server, parses the vehicle info; it then marks it parsed and sends message 2 to the activity's
 * postHandler. Any other type turns each entry of deviceStatusJson's status array into a
 * DeviceStatusInfo, puts it in the app cache, and then calls onDeviceStatusParsed. Either step
 * shows the loading-failed message when its result is not 0 or parsing throws.
 */
package app.splash.listener;

import text.StringConcat;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Level;

import config.ScreenHandler;
import app.json.JsonUtils;
import net.renvonia.cmsv7.model.DeviceStatusLite;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import res.StringIds;

public final class PostParseRunnable implements Runnable
{
   public final int msgType;
   /**
    * host.owner is cast to SplashActivity throughout, so this runnable only works with a handler
    * owned by that activity.
    */
   public final ScreenHandler host;

   public PostParseRunnable(ScreenHandler host, int msgType)
   {
      this.msgType = msgType;
      this.host = host;
   }

   @Override
   public void run()
   {
      switch (msgType)
      {
         case 0:
         {
            boolean res = false;

            try
            {
               if (((SplashActivity)host.owner).vehicleInfoJson.getIntValue("result") == 0)
               {
                  // On servers that are not 808, vehicle info is not parsed here, yet the step
                  // still succeeds when result is 0.
                  if (((SplashActivity)host.owner).app.is808Server)
                  {
                     SplashActivity.logger.log(Level.INFO, "PostHandler MSG_COM_VEL_INFO_PARSE begin ");

                     ((SplashActivity)host.owner).parseVehicleInfo(((SplashActivity)host.owner).vehicleInfoJson);

                     SplashActivity.logger.log(Level.INFO, "PostHandler MSG_COM_VEL_INFO_PARSE end ");
                  }

                  res = true;
               }
            }
            catch (JSONException e)
            {
               StringConcat.logFailure(e, new StringBuilder("PostHandler MSG_COM_VEL_INFO_PARSE @@@ JSONException "), SplashActivity.logger, Level.INFO);
            }
            catch (Exception e)
            {
               SplashActivity.logger.log(Level.INFO, "PostHandler MSG_COM_VEL_INFO_PARSE @@@ Exception " + e.getMessage());
            }

            if (res)
            {
               {
                  ((SplashActivity)host.owner).vehicleInfoParsed = true;

                  Message msg = new Message();
                  msg.what = 2;
                  ((SplashActivity)host.owner).postHandler.sendMessage(msg);
               }
            }
            else
            {
               SplashActivity.logger.log(Level.INFO, "DeviceResponseListener Failed");

               ((SplashActivity)host.owner).showLoginFailed(((SplashActivity)host.owner).resources.getString(StringIds.splash_login_failed), ((SplashActivity)host.owner).resources.getString(StringIds.splash_loading_failed),
                                            true);
            }

            break;
         }
         default:
         {
            boolean res = false;
            // index is declared outside the try so the catch can log how many status entries were
            // processed before the failure.
            int index = 0;

            try
            {
               SplashActivity activity = (SplashActivity)host.owner;
               // getInteger returns an Integer; a missing result unboxes null, and the resulting
               // exception is caught below, leaving res false.
               int result = activity.deviceStatusJson.getInteger("result");

               SplashActivity.logger.log(Level.INFO, "PostHandler MSG_DEV_STATUS_PARSE begin: " + result);

               if (result == 0)
               {
                  JSONArray jsonArray = activity.deviceStatusJson.getJSONArray("status");
                  int len = jsonArray.size();
                  index = 0;
                  for (; index < len; index++)
                  {
                     JSONObject jsonObject = jsonArray.getJSONObject(index);

                     // Each status object goes through DeviceStatusLite and toDeviceStatusInfo,
                     // and its GPS time is formatted before updateCache. One bad entry stops the
                     // loop, and the entries cached before it stay cached.
                     DeviceStatusInfo info = SplashActivity.toDeviceStatusInfo((DeviceStatusLite)JsonUtils.parseObject(jsonObject, DeviceStatusLite.class));
                     info.formatGpsTime();

                     {
                        activity.app.updateCache(info);
                     }
                  }

                  res = true;
               }

               SplashActivity.logger.log(Level.INFO, "PostHandler MSG_DEV_STATUS_PARSE end ");
            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }
            catch (Exception e)
            {
               SplashActivity.logger.log(Level.INFO, "PostHandler MSG_DEV_STATUS_PARSE  Failed:" + index);

               e.printStackTrace();
            }

            if (res)
            {
               {
                  SplashActivity.onDeviceStatusParsed((SplashActivity)host.owner);
               }
            }
            else
            {
               SplashActivity.logger.log(Level.INFO, "PostHandler MSG_DEV_STATUS_PARSE  Failed");

               ((SplashActivity)host.owner).showLoginFailed(((SplashActivity)host.owner).resources.getString(StringIds.splash_login_failed), ((SplashActivity)host.owner).resources.getString(StringIds.splash_loading_failed),
                                            true);
            }

            break;
         }
      }
   }

}
