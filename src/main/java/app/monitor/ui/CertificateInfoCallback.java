/*
 * Fills the certificate screen from a JSON reply. Vehicle and driver fields are first copied into
 * the activity's vehicleInfoStore, then read back from it into the driving, operating, driver,
 * license and road-driver beans and the two image views. Every path that runs while the activity
 * is still open ends in finishLoading, so the loading state is cleared on failure, on a non-zero
 * result and on parse errors alike. Nothing is touched once the activity is finishing.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.bean.CerDriverExBean;
import net.renvonia.cmsv7.bean.CerVelInfoBean;
import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import http.JsonCallback;
import app.json.JsonUtils;
import res.StringIds;
import app.util.FormatUtils;

public final class CertificateInfoCallback extends JsonCallback {
    public final CertificateEnterActivity activity;

    public CertificateInfoCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        // Skipped when the activity is finishing, so no view work is done on a screen that is
        // closing.
        if (!activity.isFinishing()) {
            activity.finishLoading();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        CertificateEnterActivity a = activity;
        if (!a.isFinishing()) {
            try {
                // Only a non-null reply whose result is 0 updates anything; any other result falls
                // through to finishLoading and leaves the screen as it was.
                if (json != null && json.getInt("result") == 0) {
                    var info = json.getJSONObject("info");
                    var vhcInfo = (CerVelInfoBean) JsonUtils.parseObject(info, CerVelInfoBean.class);
                    a.vehicleInfoStore.setFrameNum(vhcInfo.getFrameNum());
                    a.vehicleInfoStore.setEngineNum(vhcInfo.getEngineNum());
                    a.vehicleInfoStore.setDrivingNumImgUrl(vhcInfo.getDrivingNumImgUrl());
                    a.vehicleInfoStore.setDrivingNumIueDate(vhcInfo.getDrivingNumIueDate());
                    a.vehicleInfoStore.setDrivingNumRegDate(vhcInfo.getDrivingNumRegDate());
                    a.vehicleInfoStore.setOperatingImgUrl(vhcInfo.getOperatingImgUrl());
                    a.vehicleInfoStore.setOperatingNum(vhcInfo.getOperatingNum());
                    a.vehicleInfoStore.setVehiBand(vhcInfo.getVehiBand());
                    a.vehicleInfoStore.setVehicleUse(vhcInfo.getVehicleUse());
                    a.vehicleInfoStore.setVehiImgUrl(vhcInfo.getVehiImgUrl());
                    a.vehicleInfoStore.setTransportProof(vhcInfo.getTransportProof());

                    // Nested so that a missing driverEx key, which makes org.json's getJSONObject
                    // throw, skips only the driver fields while the display beans below are still
                    // filled. In that case the driver entries in vehicleInfoStore keep whatever
                    // they held before.
                    try {
                        var driverEx = info.getJSONObject("driverEx");
                        if (driverEx != null) {
                            var drvInfo = (CerDriverExBean) JsonUtils.parseObject(driverEx, CerDriverExBean.class);
                            a.vehicleInfoStore.setDriverName(drvInfo.getDn());
                            a.vehicleInfoStore.setCerId(drvInfo.getCn());
                            a.vehicleInfoStore.setIdNumberImgUrl(drvInfo.getIdNumberImgUrl());
                            a.vehicleInfoStore.setLicenseSrc(drvInfo.getLicenseNumImgUrl());
                            a.vehicleInfoStore.setLicenseTime(drvInfo.getRd());
                            a.vehicleInfoStore.setLicenseTimeStartDate(drvInfo.getStartTime());
                            a.vehicleInfoStore.setLicenseTimeExpDate(drvInfo.getVd());
                            a.vehicleInfoStore.setLicenseType(drvInfo.getLicenseType());
                            a.vehicleInfoStore.setLiceseNum(drvInfo.getLn());
                            a.vehicleInfoStore.setnSex(drvInfo.getSx());
                            a.vehicleInfoStore.setRoadDriverAdessUrl(drvInfo.getRdtUrl());
                            a.vehicleInfoStore.setRoadDriverId(drvInfo.getRdt());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The beans are filled from vehicleInfoStore rather than from the parsed
                    // objects, so the setters above must run first. Absent text goes through
                    // textOrDash and dates through formatDate.
                    var dB = a.drivingBean;
                    dB.setChildText1(FormatUtils.textOrDash(a.vehicleInfoStore.getFrameNum()));
                    dB.setChildText2(FormatUtils.textOrDash(a.vehicleInfoStore.getEngineNum()));
                    dB.setChildText3(FormatUtils.textOrDash(a.vehicleInfoStore.getVehicleUse()));
                    dB.setChildText4(FormatUtils.textOrDash(a.vehicleInfoStore.getVehiBand()));
                    dB.setChildText5(FormatUtils.formatDate(a.vehicleInfoStore.getDrivingNumRegDate()));
                    dB.setChildText6(FormatUtils.formatDate(a.vehicleInfoStore.getDrivingNumIueDate()));
                    // downloadImage returns a path string; an empty one leaves the bean's existing
                    // logo path in place instead of clearing it.
                    String drivingNumImgUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getDrivingNumImgUrl());
                    if (!drivingNumImgUrl.isEmpty()) {
                        dB.setLogoPath(drivingNumImgUrl);
                    }

                    var oB = a.operatingBean;
                    oB.setChildText1(FormatUtils.textOrDash(a.vehicleInfoStore.getOperatingNum()));
                    String operatingImgUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getOperatingImgUrl());
                    if (!operatingImgUrl.isEmpty()) {
                        oB.setLogoPath(operatingImgUrl);
                    }

                    var dvrB = a.driverBean;
                    dvrB.setChildText1(FormatUtils.textOrDash(a.vehicleInfoStore.getDriverName()));

                    int nSex = a.vehicleInfoStore.getnSex();
                    // Any sex code other than 1, including 0 or an unset value, is shown as
                    // female.
                    dvrB.setChildText2(nSex == 1 ? a.getString(StringIds.male) : a.getString(StringIds.female));
                    dvrB.setChildText3(FormatUtils.textOrDash(a.vehicleInfoStore.getCerId()));
                    String drvIdImgUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getIdNumberImgUrl());
                    if (!drvIdImgUrl.isEmpty()) {
                        dvrB.setLogoPath(drvIdImgUrl);
                    }

                    var lB = a.licenseBean;
                    lB.setChildText1(FormatUtils.textOrDash(a.vehicleInfoStore.getLiceseNum()));
                    lB.setChildText2(FormatUtils.textOrDash(a.vehicleInfoStore.getLicenseType()));
                    lB.setChildText3(FormatUtils.formatDate(a.vehicleInfoStore.getLicenseTimeStartDate()));
                    lB.setChildText4(FormatUtils.formatDate(a.vehicleInfoStore.getLicenseTimeExpDate()));
                    String licenseImgUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getLicenseSrc());
                    if (!licenseImgUrl.isEmpty()) {
                        lB.setLogoPath(licenseImgUrl);
                    }

                    var rDB = a.roadDriverBean;
                    rDB.setChildText1(FormatUtils.textOrDash(a.vehicleInfoStore.getRoadDriverId()));
                    String roadDriverAdessUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getRoadDriverAdessUrl());
                    if (!roadDriverAdessUrl.isEmpty()) {
                        rDB.setLogoPath(roadDriverAdessUrl);
                    }

                    // The vehicle photo and the transport-proof image go straight to their image
                    // views instead of a bean, with the same empty-string rule.
                    String vehiImgUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getVehiImgUrl());
                    if (!vehiImgUrl.isEmpty()) {
                        a.vehicleImageView.setLogoPath(vehiImgUrl);
                    }
                    String transportProofUrl = CertificateEnterActivity.downloadImage(a, a.vehicleInfoStore.getTransportProof());
                    if (!transportProofUrl.isEmpty()) {
                        a.proofImageView.setLogoPath(transportProofUrl);
                    }
                }
            } catch (JSONException e) {
                // Parse and bean errors are only printed; control still reaches finishLoading
                // below.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both success and caught errors, so the loading state always ends while
            // the activity is open.
            a.finishLoading();
        }
    }

}
