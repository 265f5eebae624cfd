/*
 * Lists the other users of the stored group with search, pull-to-refresh and an add-user button.
 * onCreateView wires the search box to the adapter's filter and shows the add button only for one
 * stored permission. onResume starts the shimmer placeholder and loads the list, so it reloads
 * each time the screen returns. Each load blocks touches on the window, sends the stored group id
 * to the server, drops the logged-in user from the reply and swaps in a new adapter;
 * pull-to-refresh runs the same load.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.Add_New_User;
import app.georadius.geotrack.adapter.UserSwipeListAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.dao_class.UserList;
import app.georadius.geotrack.dao_class.UserListData;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListFragment extends Fragment {
    LinearLayout addUserBtn;
    SwipeRefreshLayout pullToRefresh;
    ShimmerFrameLayout mShimmerViewContainer;
    UserSwipeListAdapter mAdapter;
    RecyclerView userListRecyclerView;
    /**
     * The raw server list and a copy without the logged-in user; only the copy feeds the adapter.
     */
    List<UserListData> userListDataList,userListDataListSecond;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = new UserPreference(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_list, container, false);
        addUserBtn = view.findViewById(R.id.addUserLinearLayout);
        pullToRefresh =  view.findViewById(R.id.pullToRefresh);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        userListRecyclerView =  view.findViewById(R.id.userListRecyclerView);
        searchView = view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before the first reply there is no adapter, so typing then filters nothing.
                if (mAdapter != null) {
                    mAdapter.filter(s);
                }
                // Returning false leaves the default handling of the text to the SearchView.
                return false;
            }
        });
        avi_progress = (AVLoadingIndicatorView) view.findViewById(R.id.avi_progress);
        userListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        addUserBtn.setOnClickListener(view1 -> {
            Intent addNewUser=new Intent(getActivity(), Add_New_User.class);
            // Marks the request with type "Add" for Add_New_User.
            addNewUser.putExtra("type","Add");
            startActivity(addNewUser);
        });
        // The add button is only shown when the stored permissions include menu 26
        addUserBtn.setVisibility(View.GONE);
        Gson gson = new Gson();
        // The TypeToken keeps the list's element type, so Gson builds PermissionDatum objects.
        Type type = new TypeToken<List<PermissionDatum>>() {
        }.getType();
        // Parses the JSON saved under PermissionData; the loop then compares menu ids as exact
        // strings, so only "26" counts, and repeats change nothing.
        List<PermissionDatum> movieList = gson.fromJson(userPreference.getData("PermissionData"), type);
        for (int i = 0; i < movieList.size(); i++) {
            if (movieList.get(i).getMenuId().equals("26"))
            {
                addUserBtn.setVisibility(View.VISIBLE);
            }
        }
        // Pull-to-refresh reruns the same load that onResume starts.
        pullToRefresh.setOnRefreshListener(this::loadUserData);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmer();
        // Reloads on every resume, so a user added on the add screen shows when the user comes
        // back.
        loadUserData();

    }

    @Override
    public void onPause() {

        // Stops the shimmer animation while the screen is not in front; onResume restarts it.
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    public void loadUserData()
    {
        avi_progress.setVisibility(View.GONE);
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Call<UserList> call2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getUserList("search_user_json", userPreference.getData("UserName"), userPreference.getData("HashKey"),userPreference.getData("GroupId"));
        call2.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                avi_progress.setVisibility(View.GONE);
                if(response.code() == 200)
                {
                    // Any 200 reply ends the shimmer placeholder, even when the result is an
                    // error.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if(response.body().getResult() == 0)
                    {
                        userListDataList = new ArrayList<>();
                        userListDataListSecond = new ArrayList<>();
                        userListDataList.addAll(response.body().getData());
                        // Leave the logged-in user out of the list
                        for (int i=0; i<userListDataList.size();i++){
                            // Compares ids ignoring case against the stored UserId; with 5 users
                            // in the reply and one match, 4 are listed.
                            if(!userPreference.getData("UserId").equalsIgnoreCase(userListDataList.get(i).getUserid())) {
                                userListDataListSecond.add(userListDataList.get(i));
                            }
                        }
                        mAdapter = new UserSwipeListAdapter(getActivity(), userListDataListSecond);
                        userListRecyclerView.setAdapter(mAdapter);
                        // Ends the pull-to-refresh indicator once the new list is in place.
                        pullToRefresh.setRefreshing(false);

                    }else
                    {
                        Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    }

                }else
                {
                    // Any other status gets the generic response toast and keeps the old list.
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Only a timeout gets a toast; other failures just lift the touch block.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void onButtonPressed(Uri uri) {
    }
}
