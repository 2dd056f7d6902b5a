/*
 * Handles the JSON reply to the splash screen's login request. A transport failure or a null reply
 * triggers one retry with HTTPS forced on, tracked by the activity's loginRetried flag; after
 * that, a failure message is chosen from the exception. A reply whose result code is 0 is copied
 * field by field into the activity's app state. Each field is read in its own try, so one missing
 * or malformed field does not stop the rest, and the reply is then handed to the
 * SplashActivity.parseLoginPart helpers in a fixed order. Any other code is mapped to a localized
 * message and shown through showLoginFailed.
 */
package app.splash.listener;

import text.StringConcat;
import android.app.Activity;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.gson.Gson;

import java.util.HashMap;

import common.BitmapLoader;
import http.JsonResponseListener;
import util.LogUtils;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import res.StringIds;

public final class LoginResponseListener extends JsonResponseListener
{
   /**
    * Activity whose fields (app, resources, dialog, loginRetried, needWaitTime) both callbacks
    * read and write; each callback first returns early if the activity is finishing.
    */
   public final SplashActivity activity;

   public LoginResponseListener(SplashActivity activity)
   {
      this.activity = activity;
   }

   /**
    * Called when the request itself fails: the first failure retries over HTTPS, and any later one
    * shows the error chosen below.
    */
   @Override
   public void onFailure(Throwable t)
   {
      LogUtils.logMessage(t, new StringBuilder("LoginResponseListener onFailure"), SplashActivity.logger, Level.INFO);

      // Nothing is retried or shown once the activity is closing, so a late network callback does
      // not act on a screen that is going away.
      if (activity.isFinishing())
      {
         return;
      }

      // loginRetried limits the HTTPS retry to a single attempt; it is set before retryLogin, so a
      // second failure reaches the error branch instead of retrying again.
      if (!activity.loginRetried)
      {
         // retry once over HTTPS
         {
            activity.loginRetried = true;

            activity.app.useHttps = true;
            activity.app.updateUser(activity.app.userName);
            activity.retryLogin();
         }
      }
      else
      {
         String errorMsg = activity.resources.getString(StringIds.splash_login_server_error);

         // The generic server error is replaced for an IllegalArgumentException, or for any
         // exception whose message contains "was not verified".
         if (t instanceof IllegalArgumentException)
         {
            errorMsg = activity.resources.getString(StringIds.splash_login_address_error);
         }
         else if (t.getMessage() != null && t.getMessage().indexOf("was not verified") != -1)
         {
            errorMsg = activity.resources.getString(StringIds.splash_login_server_no_support);
         }

         {
            // Toggles the scheme after the retry has failed; since the retry forced useHttps to
            // true, it is normally false after this line.
            activity.app.useHttps = (!activity.app.useHttps);
         }

         activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed), errorMsg, true);
      }
   }

   /**
    * Also receives a null reply, which is handled like a transport failure at the retry step
    * below.
    */
   @Override
   public void onSuccess(JSONObject response)
   {

      if (activity.isFinishing())
      {
         SplashActivity.logger.log(Level.INFO, "SplashActivity.LoginResponseListener.onFailure() SplashActivity.this.isFinishing()");
         return;
      }

      // errorMsg starts as the generic server error and result as -1, so a reply that never yields
      // a result code ends in the failure branch at the bottom with this message.
      String errorMsg = activity.resources.getString(StringIds.splash_login_server_error);
      int result = -1;

      if (response != null)
      {
         Logger logger = SplashActivity.logger;
         String json = response.toString();
         logger.log(Level.INFO, "LoginResponseListener " + json);

         try
         {
            // vehicleLogin is read before the result switch because cases 211 and 213 pick their
            // messages only when it is true; a JSONException clears it to false.
            boolean vehicleLogin = response.getBooleanValue("vehicleLogin");

            activity.app.vehicleLogin = vehicleLogin;
         }
         catch (JSONException e)
         {
            activity.app.vehicleLogin = false;

            logger.log(Level.INFO, "JudgeIsVelLoginOn JSONException " + e.getMessage());
         }

         logger = SplashActivity.logger;

         try
         {
            // needWaitTime is stored before the switch so that case 55 can splice it into its
            // message; it is reset to 0 when unreadable.
            activity.needWaitTime = response.getIntValue("needWaitTime");

            logger.log(Level.INFO, "JudgeNeedWaitTime needWaitTime: " + activity.needWaitTime);
         }
         catch (JSONException e)
         {
            activity.needWaitTime = 0;

            StringConcat.logFailure(e, new StringBuilder("JudgeNeedWaitTime JSONException "), logger, Level.INFO);
         }

         try
         {
            result = response.getIntValue("result");

            // Maps the server's result code to a message; unlisted codes keep the generic server
            // error. Example: result 55 with needWaitTime 5 yields the splash_login_55 text, then
            // "5", then the minute text, then the splash_login_55_operate text.
            switch (result)
            {
               case 1:
               case 2:
                  errorMsg = activity.resources.getString(StringIds.splash_login_user_password_error);
                  break;
               case 46:
                  errorMsg = activity.resources.getString(StringIds.splash_loginsingle_click_log_stop);
                  break;
               case 3:
                  errorMsg = activity.resources.getString(StringIds.splash_login_user_expired);
                  break;
               case 7:
                  errorMsg = activity.resources.getString(StringIds.splash_login_abnormal_account);
                  break;
               case 8:
                  errorMsg = activity.resources.getString(StringIds.splash_login_disk_full);
                  break;
               case 5:
                  errorMsg = activity.resources.getString(StringIds.splash_login_sys_abnormal);
                  break;
               case 6:
                  errorMsg = activity.resources.getString(StringIds.splash_login_server_no_support);
                  break;
               case 105:
                  errorMsg = activity.resources.getString(StringIds.splash_loginsingle_click_log_in_over_number);
                  break;
               case 700003:
                  errorMsg = activity.resources.getString(StringIds.splash_login_700003);
                  break;
               case 10:
                  errorMsg = activity.resources.getString(StringIds.splash_loginsingle_click_log_in_elsewhere);
                  break;
               case 99:
                  // Unlike the other cases, this string is read through the activity rather than
                  // through activity.resources.
                  errorMsg = activity.getString(StringIds.code_incorrect_expired);
                  break;
               case 9:
                  errorMsg = activity.resources.getString(StringIds.splash_login_device_registration_not_match);
                  break;
               case 55:
                  errorMsg = activity.resources.getString(StringIds.splash_login_55) + activity.needWaitTime + activity.resources.getString(StringIds.minute) + activity.resources.getString(StringIds.splash_login_55_operate);
                  break;
               case 213:
                  // Without vehicle login, results 213 and 211 keep the generic server error.
                  if (activity.app.vehicleLogin)
                  {
                     errorMsg = activity.resources.getString(StringIds.splash_loginsingle_click_log_in_status_abnormal);
                  }
                  break;
               case 211:

                  if (activity.app.vehicleLogin)
                  {
                     errorMsg = activity.resources.getString(StringIds.splash_loginsingle_click_log_in_plate_number_noallow);
                  }
                  break;
            }
         }
         catch (JSONException e)
         {
            e.printStackTrace();

            // Reports the failure straight away; result is still -1 when getIntValue throws.
            activity.setResult(Activity.RESULT_CANCELED, null);

            activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed), errorMsg, true);
         }

      }
      else
      {
         {
            // A null reply gets the same single HTTPS retry as a transport failure and returns
            // before the result check; a second null reply falls through with result -1 to the
            // failure branch.
            if (!activity.loginRetried)
            {
               {
                  activity.loginRetried = true;

                  activity.app.useHttps = true;
                  activity.app.updateUser(activity.app.userName);
                  activity.retryLogin();
               }

               return;
            }
         }
      }

      // Only result 0 counts as a successful login; everything in this branch copies reply fields
      // into activity.app or hands the reply to SplashActivity helpers.
      if (result == 0)
      {
         // The progress dialog is dismissed and nulled, so later code that checks activity.dialog
         // treats it as gone.
         if (activity.dialog != null)
         {
            activity.dialog.dismiss();
            activity.dialog = null;
         }

         activity.runOnUiThread(new app.ui.ScreenRunnable(this, 26));

         boolean vision = false;

         try
         {
            // The server is flagged as 808 only when the vision field equals "808gps", ignoring
            // case; on a JSONException the flag stays false.
            vision = "808gps".equalsIgnoreCase(response.getString("vision"));
         }
         catch (JSONException e)
         {
            SplashActivity.logger.log(Level.INFO, "is808Server JSONException " + e.getMessage());
         }

         // is808Server
         activity.app.is808Server = vision;

         // On 808 servers, accountId and companyId come from the reply, and an isAdmin of 0 forces
         // companyId back to 0.
         if (activity.app.is808Server)
         {
            try
            {
               int isAdmin = response.getIntValue("isAdmin");
               int accountId = response.getIntValue("accountId");
               int companyId = response.getIntValue("companyId");

               activity.app.userType = isAdmin;
               activity.app.userId = accountId;
               activity.app.companyId = companyId;

               if (activity.app.userType == 0)
               {
                  activity.app.companyId = 0;
               }
            }
            catch (JSONException e)
            {
               SplashActivity.logger.log(Level.INFO, "getUserInfo JSONException " + e.getMessage());
            }
         }
         else
         {
            // On other servers, only isAdmin is kept, and companyId is always set to 0.
            try
            {
               int isAdmin = response.getIntValue("isAdmin");
               response.getString("url");

               activity.app.userType = isAdmin;
               activity.app.companyId = 0;
            }
            catch (JSONException e)
            {
               SplashActivity.logger.log(Level.INFO, "getUserInfo JSONException " + e.getMessage());
            }
         }

         try
         {
            // requestBackList failures of any kind are logged and swallowed, so the remaining
            // fields are still parsed.
            SplashActivity.requestBackList(activity);
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("requestBackList error JSONException "), SplashActivity.logger, Level.INFO);
         }
         catch (Exception e)
         {
            SplashActivity.logger.log(Level.INFO, "requestBackList error Exception  " + e.getMessage());
         }

         Logger logger = SplashActivity.logger;

         try
         {
            // When other is present, uploadLog runs unless the preferences entry appData_uploadLog
            // records a time for the current user that is less than 604800 away from now.
            String other = response.getString("other");

            if (other != null)
            {
               String strValue = activity.preferences.getString("appData_uploadLog", "");
               HashMap<String,Long> mapValue = new HashMap<String,Long>();

               boolean isTimeout = true;
               if (!strValue.isEmpty())
               {
                  // The stored JSON is a map from user name to time, parsed with Gson; when
                  // nothing is stored, mapValue stays an empty map and is passed to uploadLog as
                  // is.
                  mapValue = new Gson().fromJson(strValue, new UploadLogTypeToken(activity).getType());

                  long curTime = System.currentTimeMillis() / 1000L;

                  String userName = activity.app.userName;

                  // curTime is in seconds. Example: a stored 1000 with curTime 601000 gives
                  // 600000, which is under the limit, so no upload happens; at 701000 the entry
                  // has timed out. A user with no entry always triggers an upload.
                  if (mapValue != null && mapValue.containsKey(userName) && Math.abs(curTime - mapValue.get(userName)) < 604800L) // 7天
                  {
                     isTimeout = false;
                  }
               }

               if (isTimeout)
               {
                  activity.uploadLog(other, mapValue);
               }


            }
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("getOther JSONException "), logger, Level.INFO);
         }
         catch (Exception e)
         {
            logger.log(Level.INFO, "getOther error Exception  " + e.getMessage());
         }

         logger = SplashActivity.logger;

         try
         {
            String appPush = response.getString("appPush");

            logger.log(Level.INFO, "getWebPushAndAppPush appPush " + appPush);

            // A missing or empty appPush leaves the app's existing value unchanged.
            if (appPush != null && !appPush.isEmpty())
            {
               activity.app.setAppPush(appPush);
            }
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("getWebPushAndAppPush JSONException "), logger, Level.INFO);
         }

         try
         {
            // webPush is an object whose armString field holds the list; when the object is
            // absent, armString stays empty and nothing is added.
            JSONObject jsonObject = response.getJSONObject("webPush");
            String armString = "";

            if (jsonObject != null)
            {
               armString = jsonObject.getString("armString");
            }

            if (armString != null && !armString.isEmpty())
            {
               // armString is comma separated; empty items are skipped, and each number is used as
               // both key and value in webPushArms. Example: "1,,5" adds 1 and 5.
               String[] armTypes = armString.split(",");
               for (int index = 0; index < armTypes.length; index++)
               {
                  if (!armTypes[index].equals(""))
                  {
                     int armType = Integer.parseInt(armTypes[index]);
                     activity.app.webPushArms.put(armType, armType);
                  }
               }
            }

            logger.log(Level.INFO, "getWebPushAndAppPush webPush " + armString);
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("getWebPushAndAppPush JSONException "), logger, Level.INFO);
         }

         logger = SplashActivity.logger;

         // isAdmin is read again here and overwrites the userType set above; if it is unreadable,
         // userType becomes -1.
         int isAdmin = -1;
         try
         {
            isAdmin = response.getIntValue("isAdmin");
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("getUserType JSONException "), logger, Level.INFO);
         }

         try
         {
            response.getIntValue("isMaster");
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("getUserType JSONException "), logger, Level.INFO);
         }

         try
         {
            response.getIntValue("vehiAddDel");
         }
         catch (JSONException e)
         {
            StringConcat.logFailure(e, new StringBuilder("getUserType JSONException "), logger, Level.INFO);
         }

         {
            activity.app.userType = isAdmin;
         }

         try
         {
            String userAlarmShield = response.getString("userAlarmShield");

            // A null userAlarmShield gives an empty array; otherwise it is split and filled into
            // alarmShields the same way as armString.
            String[] shields = userAlarmShield == null ? new String[0] : userAlarmShield.split(",");
            for (int index = 0; index < shields.length; index++)
            {
               if (!shields[index].equals(""))
               {
                  int alarmType = Integer.parseInt(shields[index]);
                  activity.app.alarmShields.put(alarmType, alarmType);
               }
            }
         }
         catch (JSONException e)
         {
            SplashActivity.logger.log(Level.INFO, "getUserPrivi getUserAlarmShield JSONException " + e.getMessage());
         }

         logger = SplashActivity.logger;

         try
         {
            String serverGoogleKey = response.getString("serverGoogleKey");

            // Each map key from the reply goes through BitmapLoader.decode before it is stored; a
            // JSONException stores the empty string instead.
            activity.app.setGoogleKey(BitmapLoader.decode(serverGoogleKey));

            logger.log(Level.INFO, " getGoogleBaiDuKey serverGoogleKey " + serverGoogleKey);
         }
         catch (JSONException e)
         {
            activity.app.setGoogleKey("");
            StringConcat.logFailure(e, new StringBuilder("getGoogleBaiDuKey-serverGoogleKey JSONException "), logger, Level.INFO);
         }

         try
         {
            String serverBaiduKey = response.getString("serverBaiduKey");

            activity.app.setBaiduKey(BitmapLoader.decode(serverBaiduKey));

            logger.log(Level.INFO, " getGoogleBaiDuKey serverBaiduKey " + serverBaiduKey);
         }
         catch (JSONException e)
         {

            activity.app.setBaiduKey("");
            StringConcat.logFailure(e, new StringBuilder("getGoogleBaiDuKey-serverBaiduKey JSONException "), logger, Level.INFO);
         }

         try
         {
            String serverBingKey = response.getString("serverBingKey");

            activity.app.setBingKey(BitmapLoader.decode(serverBingKey));

            logger.log(Level.INFO, " getGoogleBaiDuKey serverBingKey " + serverBingKey);
         }
         catch (JSONException e)
         {
            activity.app.setBingKey("");
            StringConcat.logFailure(e, new StringBuilder("getGoogleBaiDuKey-serverBingKey JSONException "), logger, Level.INFO);
         }

         try
         {
            String serverGaodeKey = response.getString("serverGaodeKey");

            activity.app.setGaodeKey(BitmapLoader.decode(serverGaodeKey));

            logger.log(Level.INFO, " getGoogleBaiDuKey serverGaodeKey " + serverGaodeKey);
         }
         catch (JSONException e)
         {
            activity.app.setGaodeKey("");
            StringConcat.logFailure(e, new StringBuilder("getGoogleBaiDuKey-serverGaodeKey JSONException "), logger, Level.INFO);
         }

         // The five account strings below default to "" when missing or null, so
         // BitmapLoader.decode always receives a non-null argument.
         String validityTime = "";
         try
         {
            validityTime = response.getString("validityTime");
            if (validityTime == null)
            {
               validityTime = "";
            }
         }
         catch (JSONException e)
         {
         }

         String createTime = "";
         try
         {
            createTime = response.getString("createTime");
            if (createTime == null)
            {
               createTime = "";
            }
         }
         catch (JSONException e)
         {
         }

         String companyName = "";
         try
         {
            companyName = response.getString("companyName");
            if (companyName == null)
            {
               companyName = "";
            }
         }
         catch (JSONException e)
         {
         }

         String expiryDate = "";
         try
         {
            expiryDate = response.getString("expiryDate");
            if (expiryDate == null)
            {
               expiryDate = "";
            }
         }
         catch (JSONException e)
         {
         }

         String name = "";
         try
         {
            name = response.getString("name");
            if (name == null)
            {
               name = "";
            }
         }
         catch (JSONException e)
         {
         }

         {
            activity.app.validityTime = BitmapLoader.decode(validityTime);
            activity.app.createTime = BitmapLoader.decode(createTime);
            activity.app.companyName = BitmapLoader.decode(companyName);
            activity.app.expiryDate = BitmapLoader.decode(expiryDate);
            activity.app.accountName = BitmapLoader.decode(name);
         }

         boolean newServer = false;
         try
         {
            // standardServer is true only for a positive newServer value, and false on a
            // JSONException.
            newServer = response.getIntValue("newServer") > 0;
         }
         catch (JSONException e)
         {
            SplashActivity.logger.log(Level.INFO, "judgeOldAndNew JSONException " + e.getMessage());
         }

         activity.app.standardServer = newServer;

         SplashActivity.parseLoginPart1(activity, response);

         try
         {
            // The same session id is stored both as jsession and as urlSuffix; on a JSONException
            // both keep their earlier values.
            String JSESSIONID = response.getString("JSESSIONID");

            activity.app.jsession = JSESSIONID;
            activity.app.urlSuffix = JSESSIONID;
         }
         catch (JSONException e)
         {
            SplashActivity.logger.log(Level.INFO, "getJsession JSONException " + e.getMessage());
         }

         SplashActivity.parseLoginPart2(activity, response);

         SplashActivity.parseLoginPart3(activity, response);

         SplashActivity.parseLoginPart4(activity, response);

         SplashActivity.parseLoginPart5(activity, response);

         logger = SplashActivity.logger;

         try
         {
            // On a JSONException, enableStrongPassword keeps whatever value the app already held.
            int enableStrongPassword = response.getIntValue("enableStrongPassword");

            activity.app.enableStrongPassword = enableStrongPassword;
         }
         catch (JSONException e)
         {
            logger.log(Level.INFO, "getStrongPwd enableStrongPassword JSONException " + e.getMessage());
         }

         SplashActivity.parseLoginPart6(activity, response);

         SplashActivity.parseLoginPart7(activity, response);

         SplashActivity.parseLoginPart8(activity, response);

         SplashActivity.parseLoginPart9(activity, response);

         SplashActivity.parseLoginPart10(activity, response);

         SplashActivity.parseLoginPart11(activity, response);

         SplashActivity.parseLoginPart12(activity, response);

         SplashActivity.parseLoginPart13(activity, response);

         SplashActivity.parseLoginPart14(activity, response);

         SplashActivity.parseLoginPart15(activity, response);

         SplashActivity.parseLoginPart16(activity, response);

         SplashActivity.parseLoginPart17(activity, response);

         SplashActivity.parseLoginPart18(activity, response);

         SplashActivity.logger.log(Level.INFO, "SplashActivity LoginResponseListener Success");

      }
      else
      {
         // While the dialog is still showing, the failure is reported with false as the last
         // argument and no activity result is set; otherwise RESULT_CANCELED is set first.
         if (activity.dialog != null && activity.dialog.isShowing())
         {
            activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed), errorMsg, false);
         }
         else
         {
            activity.setResult(Activity.RESULT_CANCELED, null);
            activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed), errorMsg, true);
         }
      }
   }

}
