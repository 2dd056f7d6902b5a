/*
 * Extracts a readable address from a reverse-geocoding JSON reply and passes it to
 * VehiDetailActivityNew.showAddress, which gets an empty string on failure. The reply format
 * depends on app.isBaiduMap(): Baidu replies carry a status plus a result object, and other
 * replies use a resourceSets/resources structure.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.VehiDetailActivityNew;

import org.json.JSONArray;
import org.json.JSONObject;

import http.JsonCallback;

public final class AddressResponseListener extends JsonCallback {
    public final VehiDetailActivityNew activity;

    public AddressResponseListener(VehiDetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        VehiDetailActivityNew activity = this.activity;
        if(!activity.isFinishing()) {
            String address = "";
            try {
                if(!activity.app.isBaiduMap()) {
                    JSONArray resourceSetArr = jsonObject.getJSONArray("resourceSets");
                    // Every resource is visited and each one overwrites address, so the last
                    // formattedAddress in the reply is what gets shown.
                    for(int i = 0; i < resourceSetArr.length(); ++i) {
                        JSONObject resourceSets = resourceSetArr.getJSONObject(i);
                        JSONArray resources = resourceSets.getJSONArray("resources");
                        for(int j = 0; j < resources.length(); ++j) {
                            JSONObject resource = resources.getJSONObject(j);
                            JSONObject addrObj = resource.getJSONObject("address");
                            address = addrObj.getString("formattedAddress");
                        }
                    }
                } else if(jsonObject.getInt("status") == 0) {
                    // Only status 0 is read; any other status leaves the empty string.
                    JSONObject resultObj = jsonObject.getJSONObject("result");
                    address = resultObj.getString("formatted_address");
                    // The semantic description is appended directly, with no separator.
                    address = address + resultObj.getString("sematic_description");
                }
            } catch(Exception e) {
                // A missing key stops parsing but keeps what was already assigned, so a Baidu
                // reply lacking sematic_description still shows formatted_address.
                e.printStackTrace();
            }

            // Called on every success while the activity is alive, even when parsing produced
            // nothing.
            activity.showAddress(address);
        }

    }

    @Override
    public void onFailure(Throwable throwable)  {
        VehiDetailActivityNew activity = this.activity;
        if(!activity.isFinishing()) {
            activity.showAddress("");
        }
    }
}
