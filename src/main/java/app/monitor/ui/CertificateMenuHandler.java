/*
 * Handles the per-group actions on the certificate entry screen, driven by the operation code.
 * Operation 2 opens a full-screen popup at the bottom of the screen that previews either the
 * chosen child's stored image or a default drawable for the group. Operation 0 launches
 * CameraActivity to capture a photo into a new file. Its path is kept in picPaths, and each group
 * has its own request code. Any other operation builds an upload JSON from the activity's bean for
 * that group plus the Base64 image, and posts it to the server. The handler reads and writes the
 * activity's public fields directly, so the activity must have filled groups and the beans before
 * the matching action runs.
 */
package app.monitor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvonia.ocr.ui.camera.CameraActivity;

import java.io.IOException;
import java.util.List;

import net.renvonia.cmsv7.bean.CerEnterChildBean;
import net.renvonia.cmsv7.model.bd808.DriverInfo;
import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.listing.CertificateActionListener;
import common.BitmapLoader;
import http.HttpRequest;
import res.R;
import util.Base64Utils;
import util.ToastUtils;

public final class CertificateMenuHandler implements CertificateActionListener{
    public final CertificateEnterActivity activity;

    public CertificateMenuHandler(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    /**
     * groupPosition selects the certificate group, and only 0 to 6 have dedicated cases.
     * previewGroup and previewChild are used only by the preview operation, to pick whose image is
     * shown. IOException and JSONException from file reading and JSON building propagate to the
     * caller.
     */
    public final void onAction(int groupPosition, int operation, int previewGroup, int previewChild)  throws IOException, JSONException {
        CertificateEnterActivity cer = this.activity;
        if(operation == 2){
            // Dismissing the previous popup before the reference is replaced keeps a single menu
            // window on screen across repeated taps.
            if (cer.menuPopup != null) {
                cer.menuPopup.dismiss();
            }
            cer.menuView = cer.getLayoutInflater().inflate(R.layout.cer_enter_menu,null,false);
            // -1 by -1 is MATCH_PARENT for width and height. The true flag makes the window
            // focusable so it receives touches and the back key.
            cer.menuPopup = new PopupWindow(cer.menuView, -1, -1,true);
            // Setting a background drawable is what lets a PopupWindow be dismissed by outside
            // touches and the back key on older Android versions.
            cer.menuPopup.setBackgroundDrawable(new BitmapDrawable());
            cer.menuImage = cer.menuView.findViewById(R.id.iv_cer_menu);
            LinearLayout llaoutCerEnterMenu = cer.menuView.findViewById(R.id.llaout_cer_enter_menu);
            llaoutCerEnterMenu.setOnClickListener(new MenuClickListener(cer,1));
            // The preview only runs when groups is non-empty. previewGroup and previewChild must
            // be valid indexes, otherwise get throws IndexOutOfBoundsException.
            if(cer.groups != null && cer.groups.size() > 0){    // 预览默认的类型图片
                List<CerEnterChildBean> childCerEnterList = cer.groups.get(previewGroup).getChildCerEnterLst();
                CerEnterChildBean childCerEnter = childCerEnterList.get(previewChild);
                String tPath = childCerEnter.getLogoPath();
                // A stored logo path takes priority over the default drawable. If the bitmap fails
                // to load (null), the image view keeps whatever it showed before.
                if(tPath != null){
                    Bitmap bitmap = BitmapLoader.loadBitmap(tPath);
                    if(bitmap != null){
                        cer.menuImage.setImageBitmap(bitmap);
                    }
                }else{
                    // The default picture is chosen by groupPosition, not previewGroup. Positions
                    // above 6 leave the image unset.
                    if(groupPosition == 0)
                        cer.menuImage.setImageResource(R.drawable.certificate_travel);
                    else if(groupPosition == 1)
                        cer.menuImage.setImageResource(R.drawable.certificate_transport);
                    else if(groupPosition == 2)
                        cer.menuImage.setImageResource(R.drawable.certificate_id);
                    else if(groupPosition == 3)
                        cer.menuImage.setImageResource(R.drawable.certificate_driverlicence);
                    else if(groupPosition == 4)
                        cer.menuImage.setImageResource(R.drawable.certificate_qualification);
                    else if(groupPosition == 5)
                        cer.menuImage.setImageResource(R.drawable.certificate_car);
                    else if(groupPosition == 6)
                        cer.menuImage.setImageResource(R.mipmap.certificate_net_car);
                }
            }
            cer.menuPopup.showAtLocation(cer.menuView, Gravity.BOTTOM, 0, 0);
        }else{
            // jsonObject collects the recognised fields for upload. path is the group's file name
            // base, used both for the capture file and for the uploaded fileName.
            JSONObject jsonObject = new JSONObject();
            String path = cer.groups.get(groupPosition).getFilePatch();
            String action = "", fullUrl, body = "";
            // code is the request code for startActivityForResult and action is the camera's
            // content type. typeDefault is the certificate type sent to the server, and isRecInfo
            // set to 0 marks a group that cannot be uploaded.
            int code = 0;
            int typeDefault = 1;
            int isRecInfo = 1;
            FormBody.Builder builder = null;

            // Each case fills either the capture parameters (operation 0) or the upload type and
            // fields. For example, group 2 captures with "IDCardFront" and code 201, but uploads
            // as type 3 with name, sex and id number.
            switch (groupPosition) {
                case 0:
                    if(operation == 0){
                        code = 120;
                        action = "general";
                        typeDefault = 0;
                    }else{
                        typeDefault = 1;
                        final CerEnterChildBean drivingBean = cer.drivingBean;
                        jsonObject.put("frameNum",BitmapLoader.encodeText(drivingBean.getChildText1()));
                        jsonObject.put("engineNum",BitmapLoader.encodeText(drivingBean.getChildText2()));
                        jsonObject.put("vehicleUse",BitmapLoader.encodeText(drivingBean.getChildText3()));
                        jsonObject.put("vehiBand",BitmapLoader.encodeText(drivingBean.getChildText4()));
                        // Date fields are sent as stored, while the text fields pass through
                        // encodeText first.
                        jsonObject.put("drivingNumRegDate",drivingBean.getChildText5());
                        jsonObject.put("drivingNumIueDate",drivingBean.getChildText6());
                    }
                    break;
                case 1:
                    typeDefault = 2;
                    if(operation == 0){
                        code = 107;
                        action = "general";
                    }else{
                        jsonObject.put("operatingNum",BitmapLoader.encodeText(cer.operatingBean.getChildText1()));
                    }
                    break;
                case 2:
                    if(operation == 0){
                        action = "IDCardFront";
                        code = 201;
                    }else{
                        typeDefault = 3;
                        final CerEnterChildBean idBean = cer.idBean;
                        jsonObject.put("dName",BitmapLoader.encodeText(idBean.getChildText1()));
                        // Sex is sent as 1 when the stored text is the OCR service's male word or,
                        // for a driver loaded from the server, the localised male string. Any
                        // other text, including an empty one, sends 0.
                        String sexText = idBean.getChildText2();
                        int sex = sexText.equals("男") || sexText.equals(cer.getString(R.string.male))?1:0;
                        jsonObject.put("sex",BitmapLoader.encodeInt(sex));
                        jsonObject.put("idNumber",BitmapLoader.encodeText(idBean.getChildText3()));
                    }
                    break;
                case 3:
                    if(operation == 0){
                        code = 121;
                        action = "general";
                        typeDefault = 0;
                    }else{
                        typeDefault = 4;
                        final CerEnterChildBean licenseBean = cer.licenseBean;
                        jsonObject.put("lino",BitmapLoader.encodeText(licenseBean.getChildText1()));
                        jsonObject.put("liTp",BitmapLoader.encodeText(licenseBean.getChildText2()));
                        jsonObject.put("lisDate",licenseBean.getChildText3());
                        jsonObject.put("lieDate",licenseBean.getChildText4());
                    }
                    break;
                case 4:
                    if(operation == 0){
                        code = 204;
                        action = "general";
                    }else{
                        typeDefault = 5;
                        jsonObject.put("rdt",BitmapLoader.encodeText(cer.rdtBean.getChildText1()));
                    }
                    break;
                case 5:
                    if(operation == 0){
                        code = 105;
                        action = "general";
                        typeDefault = 0;
                    }else{
                        typeDefault = 6;
                    }
                    break;
                case 6:
                    if(operation == 0){
                        action = "general"; code = 205;
                    }else{
                        typeDefault = 8;
                    }
                    break;
                // An unknown group leaves code 0 and an empty action for capture. On upload,
                // isRecInfo 0 sends it to the recognition-failed toast.
                default:
                    typeDefault = 0;
                    isRecInfo = 0;
                    break;
            }
            if(operation == 0){
                // The absolute path is stored at the group's index in picPaths. This lets later
                // steps find the photo: the OCR callbacks read picPaths[2] and picPaths[3].
                String absolutePath = BitmapLoader.createImageFile(cer.getApplication(),path).getAbsolutePath();
                cer.picPaths[groupPosition] = absolutePath;
                Intent intent = new Intent(cer.context, CameraActivity.class)
                        .putExtra( "outputFilePath", cer.picPaths[groupPosition])
                        .putExtra("contentType", action);
                // The request code tells the groups apart when the result returns; for example, a
                // driving-licence capture comes back with 121.
                cer.startActivityForResult(intent, code);
            }else{
                // Types 3, 4 and 5 are tied to a driver, so the upload is refused with a toast
                // until a driver has been selected.
                if(!(cer.driverSelected) && (typeDefault == 3||typeDefault == 4||typeDefault == 5)) {
                    ToastUtils.show(cer.context, cer.context.getString(R.string.recognition_no_driver));
                    return;
                }
                List<CerEnterChildBean> childCerEnterList = cer.groups.get(groupPosition).getChildCerEnterLst();
                // Only the first child's logo path is uploaded. A null or empty path means no
                // picture was chosen, and the upload stops with a toast.
                CerEnterChildBean childCerEnter = childCerEnterList.get(0);
                String chilLogoPath = childCerEnter.getLogoPath();
                if( chilLogoPath == null || chilLogoPath.isEmpty()){
                    ToastUtils.show(cer.context, cer.context.getString(R.string.please_select_pic));
                    return;
                }
                if(isRecInfo == 1){
                    // dId stays -1 and is left out of the request unless the type is 3, 4 or 5 and
                    // the selected driver's id is found in driverMap.
                    int dId = -1;
                    if(typeDefault == 3||typeDefault == 4||typeDefault == 5){
                        DriverInfo driverInfo = (DriverInfo) cer.app.driverMap.get(cer.selectedDriver.getId());
                        if(driverInfo != null){
                            dId = driverInfo.getId();
                        }
                    }
                    fullUrl = cer.app.serverUrl+"StandardApiAction_uploadCertificate.action";
                    // The whole image file is read into memory and Base64-encoded into the JSON,
                    // so the request grows with the photo size.
                    final byte[] raw = BitmapLoader.readBytes(chilLogoPath);
                    jsonObject.put("image",Base64Utils.encode(raw));
                    jsonObject.put("fileName",path+".jpg");
                    jsonObject.put("jessionId",cer.app.jsession);
                    jsonObject.put("type",typeDefault);
                    jsonObject.put("vehiIdno",cer.vehiIdno);
                    if(dId >= 0){
                        jsonObject.put("dId",dId);
                    }
                    // In JSON mode the payload is wrapped as a raw body {"json": ...} and builder
                    // stays null. Otherwise a form with a single "json" field is built and body
                    // stays empty. HttpRequest.post receives both.
                    if(cer.app.jsonMode){
                        final JSONObject bodyJson = new JSONObject();
                        bodyJson.put("json",jsonObject);
                        body = bodyJson.toString();
                    }else{
                        builder = new FormBody.Builder();
                        builder.add("json",jsonObject.toString());
                    }
                    // The server's answer is handled by UploadInfoCallback, bound to the same
                    // activity.
                    HttpRequest.post(fullUrl,new UploadInfoCallback(cer),body,builder);
                }else{
                    ToastUtils.show(cer.context, cer.context.getString(R.string.recognition_failed_information));
                }
            }
        }
    }
}
