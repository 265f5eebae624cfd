package app.georadius.geotrack.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleSwipeListAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dashboard's vehicles tab: lists the user's vehicles through VehicleSwipeListAdapter, whose
 * rows carry the edit, reset and users-and-groups actions. The list can be filtered by
 * registration number from the search box and reloads on pull-to-refresh and on resume, so an
 * edit made in VehicleEditActivity shows when the tab comes back.
 */
public class VehicleListFragment extends Fragment {
    SwipeRefreshLayout pullToRefresh;
    ShimmerFrameLayout mShimmerViewContainer;
    VehicleSwipeListAdapter mAdapter;
    RecyclerView vehicleListRecyclerView;
    List<ReturnJson> vehicleDataList;
    TextView noDataTextView;
    UserPreference userPreference;
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = new UserPreference(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        vehicleListRecyclerView = view.findViewById(R.id.vehicleListRecyclerView);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        searchView = view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // mAdapter is null until the first successful load.
                if (mAdapter != null) {
                    mAdapter.filter(s);
                }
                return false;
            }
        });
        vehicleListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh runs the same load as onResume.
        pullToRefresh.setOnRefreshListener(this::loadVehicleData);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmer();
        loadVehicleData();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    /**
     * Fetches the user's vehicles and builds a new adapter over them. The window is untouchable
     * while the request runs; every outcome clears that again.
     */
    public void loadVehicleData() {
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Call<VehicleListData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        vehicleDataList = new ArrayList<>();
                        vehicleDataList.addAll(response.body().getData().getReturnJson());
                        noDataTextView.setVisibility(vehicleDataList.isEmpty() ? View.VISIBLE : View.GONE);
                        // A new adapter over the new list, so later filter calls work on the
                        // latest data. The search text typed so far is applied to it again.
                        mAdapter = new VehicleSwipeListAdapter(requireActivity(), vehicleDataList);
                        vehicleListRecyclerView.setAdapter(mAdapter);
                        mAdapter.filter(searchView.getQuery().toString());
                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                noDataTextView.setVisibility(View.VISIBLE);
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
