/*
 * Builds its whole view in code as one single-line EditText with a search hint, wired to a
 * SearchTextWatcher that is given this fragment. The fragment's public fields hold the state a
 * search works with, from the app's vehicle list to the result list and drop-down. onPause closes
 * the drop-down if it is showing.
 */
package map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SearchTextWatcher;
import app.listing.LoginOrMapAdapter;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import res.StringIds;

/**
 * A vehicle search box for a map: typing lists the matching vehicles in a drop-down under the
 * box (SearchTextWatcher, mode 1), from which one is picked.
 */
public class MapSearchFragment extends Fragment {
    public GViewerApp app;
    public FragmentActivity hostActivity;
    public int screenHeight;
    public List<VehicleInfo> vehicles;
    public final ArrayList<VehicleInfo> searchResults = new ArrayList<>();
    public EditText searchEdit;
    public PopupWindow searchPopup;
    public ListView searchListView;
    public LoginOrMapAdapter searchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        app = (GViewerApp) hostActivity.getApplication();
        // A reference, not a copy, so vehicles follows later changes made to app.vehicleList.
        vehicles = app.vehicleList;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        searchEdit = new EditText(hostActivity);
        searchEdit.setSingleLine(true);
        searchEdit.setHint(StringIds.devsearch_btn);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        return searchEdit;
    }

    @Override
    public void onPause() {
        super.onPause();
        // searchPopup is not created in this class and may still be null; closing it on pause
        // keeps the drop-down from staying over the next screen.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }
}
