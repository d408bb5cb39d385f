/*
 * Builds the home screen from one remote request and two local lists. When online, onCreateView
 * binds the rows, sets up horizontal recyclers and posts a get_home request handled by a
 * HomeResponseHandler. updateViews turns slideList, categoryList and recommendList into the banner
 * slider, one SerieLoaderHelper per known category row, and the recommendation pager. onResume
 * rebuilds the recent and watching rows from the local FavouriteStore each time the screen
 * returns. Two Handler loops step the banner and recommendation pagers and are removed when the
 * view or fragment is destroyed.
 */
package app.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.auth.AuthHelper;
import app.data.FavouriteStore;
import app.media.model.Address;
import app.media.model.Banner;
import app.media.model.Credentials;
import app.media.model.Series;
import app.media.model.Video;
import app.ui.adapter.RecommendedAdapter;
import app.ui.adapter.SeriesGridAdapter;
import app.ui.adapter.SeriesProgressAdapter;
import app.ui.adapter.SliderAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.SeriesDetailsActivity;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.Helper;
import com.privelor.util.IsRTL;
import com.privelor.util.NetworkUtils;
import com.privelor.util.RvOnClickListener;
import com.privelor.util.SerieLoaderHelper;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    ViewPager2 slideViewPager;
    private SeriesProgressAdapter watchingAdapter;
    /**
     * Drives the banner auto-scroll. Its callbacks are removed in onDestroyView so no pending step
     * runs after the views are gone.
     */
    Handler handler = new Handler();
    /**
     * Posts the recommendation pager's 8-second loop, which showRecommend stores in
     * autoScrollRunnable.
     */
    private Handler autoScrollHandler = new Handler();
    private Runnable autoScrollRunnable;
    NestedScrollView nestedScrollView;
    LinearLayout loadingLayout,notFoundLayout;
    RelativeLayout recentLayout,watchingLayout,recentsCategoryLayout;
    RelativeLayout newsLayout,actionLayout,animeLayout,scienceLayout,loveLayout,fearLayout,slideLayout;
    /**
     * One helper per category row; createHelper reuses a non-null helper, so each row is built at
     * most once per fragment instance.
     */
    private SerieLoaderHelper newsHelper,actionHelper,animeHelper,scienceHelper,loveHelper,fearHelper,recentsHelper;
    ViewPager2 recommendViewPager;
    RecyclerView recentRecycler,watchingRecycler;
    SeriesGridAdapter recentAdapter;
    Runnable slideRunnable;
    SliderAdapter slideAdapter;
    FavouriteStore database;
    MaterialButton recentMoreButton,watchingMoreButton;
    TextView recentTitle,watchingTitle;
    /**
     * categoryList, slideList and recommendList start empty here and are read by updateViews;
     * recentList and watchingList are replaced by loadRecent and loadWatching on each resume.
     */
    ArrayList<Address> recentList;
    ArrayList<Credentials> categoryList;
    ArrayList<Banner> slideList;
    ArrayList<Series> recommendList;
    private ArrayList<Video> watchingList;
    private MaterialToolbar toolbar;

    public HomeFragment(){
        //Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        FadingEdgeLayout feRecent = view.findViewById(R.id.feRecent);
        FadingEdgeLayout feMovie = view.findViewById(R.id.feMovie);
        FadingEdgeLayout feSeries = view.findViewById(R.id.feSeries);
        FadingEdgeLayout feChannel = view.findViewById(R.id.feChannel);
        IsRTL.changeShadowInRtl(requireActivity(), feRecent);
        IsRTL.changeShadowInRtl(requireActivity(), null);
        IsRTL.changeShadowInRtl(requireActivity(), feMovie);
        IsRTL.changeShadowInRtl(requireActivity(), feSeries);
        IsRTL.changeShadowInRtl(requireActivity(), feChannel);

        database = new FavouriteStore(getActivity());
        LinearLayout adView = view.findViewById(R.id.adView);
        recentList = new ArrayList<>();
        categoryList = new ArrayList<>();
        slideList = new ArrayList<>();
        watchingList = new ArrayList<>();
        recommendList = new ArrayList<>();
        recentLayout = view.findViewById(R.id.lytHomeHistory);
        watchingLayout = view.findViewById(R.id.lytHomeWatching);
        newsLayout = view.findViewById(R.id.ll_category_news);
        actionLayout = view.findViewById(R.id.ll_category_action);
        animeLayout = view.findViewById(R.id.ll_category_anime);
        scienceLayout = view.findViewById(R.id.ll_category_science);
        loveLayout = view.findViewById(R.id.ll_category_love);
        fearLayout = view.findViewById(R.id.ll_category_fear);
        recentsCategoryLayout = view.findViewById(R.id.ll_category_recents);
        loadingLayout = view.findViewById(R.id.ll_loading);
        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        slideLayout = view.findViewById(R.id.lyt_slide);
        slideViewPager = view.findViewById(R.id.vp_slide);
        recommendViewPager = view.findViewById(R.id.vp_recommend_series);
        // The recommendation pager sits inside the scroll view, so it takes no focus and does no
        // nested scrolling; two pages on either side stay built.
        recommendViewPager.setFocusable(false);
        recommendViewPager.setNestedScrollingEnabled(false);
        recommendViewPager.setOffscreenPageLimit(2);
        recentMoreButton = recentLayout.findViewById(R.id.mb_category_more);
        watchingMoreButton = watchingLayout.findViewById(R.id.mb_category_more);
        // INVISIBLE rather than GONE hides the button but keeps its space in the row.
        watchingMoreButton.setVisibility(View.INVISIBLE);
        recentRecycler = recentLayout.findViewById(R.id.rv_itens);
        watchingRecycler = watchingLayout.findViewById(R.id.rv_itens);
        recentTitle = recentLayout.findViewById(R.id.tv_home_category_title);
        watchingTitle = watchingLayout.findViewById(R.id.tv_home_category_title);
        recentTitle.setText(getString(R.string.menu_recent));
        watchingTitle.setText(getString(R.string.home_watching));
        // Both rows scroll sideways inside the page's scroll view, so their own nested scrolling
        // and focus are turned off.
        recentRecycler.setHasFixedSize(true);
        recentRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recentRecycler.setFocusable(false);
        recentRecycler.setNestedScrollingEnabled(false);
        watchingRecycler.setHasFixedSize(true);
        watchingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        watchingRecycler.setFocusable(false);
        watchingRecycler.setNestedScrollingEnabled(false);
        // Offline, only a toast is shown and no remote rows are requested for this view; the
        // recent and watching rows still load from the local store in onResume.
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        } else {
            loadHome();
        }

         setupToolbar(view);
        // The new-episodes row uses a fixed category id "7" and is created whether or not the
        // device is online, unlike the rows built from categoryList.
        Credentials recentCred = new Credentials();
        recentCred.setId("7");
        recentCred.setName("Novos Episódios");
        recentsHelper = createHelper(recentsHelper,recentsCategoryLayout,recentCred,null);
        return view;
    }

    /**
     * Returns the given helper unchanged when it is non-null, so repeated calls for one row never
     * build a second helper. Otherwise it builds a SerieLoaderHelper bound to the layout and
     * credentials, attaching clickListener only when one is given. If construction throws, the
     * exception is logged and the null input is returned, leaving the field null for a later call
     * to retry.
     */
    private SerieLoaderHelper createHelper(SerieLoaderHelper scrollHelper, View layout, Credentials credentials,RvOnClickListener clickListener){
        if (scrollHelper == null) {
            try {
                SerieLoaderHelper newHelper = new SerieLoaderHelper(requireActivity(),requireActivity(),layout,credentials);
                if (clickListener != null) {
                    newHelper.setOnClickListener(clickListener);
                }
                return newHelper;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return scrollHelper;
    }

    /**
     * Maps a category id to its home row: ids 1 to 6 pick the news, action, anime, science, love
     * and fear rows, and any other id is ignored. For example, a category with id "3" fills
     * animeLayout.
     */
    private void loadCategory(Credentials credentials, int position){
        switch (position){
            case 1:
                newsHelper = createHelper(newsHelper,newsLayout,credentials,null);
                break;
            case 2:
                actionHelper = createHelper(actionHelper,actionLayout,credentials,null);
                break;
            case 3:
                animeHelper = createHelper(animeHelper,animeLayout,credentials,null);
                break;
            case 4:
                scienceHelper = createHelper(scienceHelper,scienceLayout,credentials,null);
                break;
            case 5:
                loveHelper = createHelper(loveHelper,loveLayout,credentials,null);
                break;
            case 6:
                fearHelper = createHelper(fearHelper,fearLayout,credentials,null);
                break;
        }
    }

    /**
     * Builds the recommendation pager over the given list and starts its auto-scroll loop.
     */
    private void showRecommend(ArrayList<Series> recommendations){
        RecommendedAdapter recommendAdapter = new RecommendedAdapter(getActivity(),recommendations,categoryList);
        recommendViewPager.setAdapter(recommendAdapter);
        // Clicks read recommendList, which is the list updateViews passes in. The series id goes
        // to SeriesDetailsActivity as a String, together with its cover and name.
        recommendAdapter.setOnItemClickListener(position -> {
            Series serie = recommendList.get(position);
            Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
            intent.putExtra("Id", (serie.getId()+""));
            intent.putExtra("serie_cover_image", serie.getCover());
            intent.putExtra("serie_name", serie.getName());
            startActivity(intent);
        });
        // Moves one page every 8 s and wraps to the first page after the last. It reposts itself,
        // so it runs until onDestroyView removes it.
        autoScrollRunnable = () -> {
            int currentItem = recommendViewPager.getCurrentItem() + 1;
            // For example, with 5 pages, moving on from index 4 gives 5, which reaches the count
            // and wraps back to 0.
            if (currentItem >= recommendAdapter.getItemCount()) {
                currentItem = 0;
            }
            recommendViewPager.setCurrentItem(currentItem, true);
            autoScrollHandler.postDelayed(autoScrollRunnable, 8000);
        };
        // The first step comes 8 s after the adapter is set.
        autoScrollHandler.postDelayed(autoScrollRunnable, 8000);
    }

    /**
     * Hides the activity's shared toolbar and makes this view's slide_toolbar the support action
     * bar; onDestroy shows the activity toolbar again.
     */
    private void setupToolbar(View view) {
        requireActivity().findViewById(R.id.ll_toolbar).setVisibility(View.GONE);
        if (toolbar == null){
            toolbar = view.findViewById(R.id.slide_toolbar);
        }
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // A tap anywhere on the toolbar goes to SearchClickListener.
        toolbar.setOnClickListener(new SearchClickListener(this));
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Applies the lists to the screen: the slider only when banners exist, one row per usable
     * category id, the recent row's more button, and the recommendation pager only when
     * recommendations exist.
     */
    void updateViews(){
        if (!slideList.isEmpty()){
            setupSlider();
        }
        else {
            slideLayout.setVisibility(View.GONE);
        }
        if (!categoryList.isEmpty()){
            for (Credentials cred : categoryList){
                // Ids that are null, "0" or empty are skipped. A non-numeric id makes
                // Integer.parseInt throw NumberFormatException, which nothing here catches. Ids
                // outside 1 to 6 pass through loadCategory without effect.
                if (cred.getId() != null && !cred.getId().equals("0") && !cred.getId().isEmpty()){
                    loadCategory(cred, Integer.parseInt(cred.getId()));
                }
            }
        }
        // The more button opens FavouriteFragment under the current menu selection.
        // requireActivity throws IllegalStateException once the fragment is no longer attached,
        // and that case shows a toast instead.
        recentMoreButton.setOnClickListener(view -> {
            try {
                ((MainActivity)requireActivity()).showFragment(new FavouriteFragment(), getString(R.string.menu_recent),((MainActivity)requireActivity()).getSelectedMenu(), ((MainActivity)requireActivity()).getSelectedMenu());
            }
            catch (IllegalStateException ex){
                Toast.makeText(requireContext(),"Não conseguimos abrir a lista",Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        });
        if (recommendList != null && !recommendList.isEmpty()){
            recommendViewPager.setVisibility(View.VISIBLE);
            showRecommend(recommendList);
        }
        else {
            recommendViewPager.setVisibility(View.GONE);
        }
    }

    private void loadHome() {
        // Only logs the news row's item count, and only when that helper already exists.
        if (newsHelper != null && newsHelper.getmListItem() != null) {
            Helper.log("LIST :" + newsHelper.getmListItem().size());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();

        API api = new API();
        // The request body is the API object serialised by Gson, plus the method name and session
        // token; the JSON text is Base64 encoded and sent as the "data" form field.
        JsonObject jsonObj = (JsonObject) gson.toJsonTree(api);

        jsonObj.addProperty("method_name", "get_home");
        jsonObj.addProperty("my_session_token", AuthHelper.getLoggedUser(requireContext()));
        params.put("data", API.toBase64(jsonObj.toString()));

        client.post(Constant.API_URL, params, new HomeResponseHandler(this));
    }

    /**
     * Runs on every onResume and replaces recentList with a fresh read and a new adapter, so
     * favourites changed on other screens show on return; an empty read hides the row.
     */
    private void loadRecent() {
        recentList = database.getFavourites(true);
        if (!recentList.isEmpty()) {
            recentLayout.setVisibility(View.VISIBLE);
            recentAdapter = new SeriesGridAdapter(getActivity(), recentList, R.layout.home_recent_item);
            recentRecycler.setAdapter(recentAdapter);
            recentAdapter.setClickListener(new ContentClickListener(this));
        } else {
            recentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by updateViews only when slideList has banners.
     */
    private void setupSlider() {
        try {
            slideAdapter = new SliderAdapter(requireActivity(), slideList);
            slideViewPager.setAdapter(slideAdapter);
            slideViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            slideViewPager.setOffscreenPageLimit(5);  // To preload adjacent pages
            // ViewPager2 calls the transformer on each scroll change for every attached page, so
            // each call resets the page to transparent and restarts a one-second fade-in.
            slideViewPager.setPageTransformer((page, position) -> {
                // Apply a simple fade animation to the slide
                page.setAlpha(0);
                page.setVisibility(View.VISIBLE);
                page.animate()
                        .alpha(1)
                        .setDuration(1000);  // 1 second fade animation
            });

            // Auto-scroll logic
            slideRunnable = new BannerAutoScrollTask(this);
            // slideRunnable is kept so onDestroyView and onDestroy can remove it; any exception
            // while building the slider is only logged.
            handler.postDelayed(slideRunnable, 10000);  // Start the auto-scroll after 10 seconds
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the watching row from the database and hides it when empty; onResume calls it on
     * each return.
     */
    public void loadWatching() {
        watchingList = database.getWatching();
        if (watchingList.isEmpty()) {
            watchingLayout.setVisibility(View.GONE);
        } else {
            watchingLayout.setVisibility(View.VISIBLE);
            watchingAdapter = new SeriesProgressAdapter(getActivity(), watchingList);
            watchingRecycler.setAdapter(watchingAdapter);
            watchingAdapter.setClickListener(position -> {
                Video episode = watchingList.get(position);
                Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
                // The details screen takes the series' id, cover and name from the episode.
                intent.putExtra("Id", (episode.getSeriesId()+""));
                // The episode object is passed whole, which needs Video to be Parcelable or
                // Serializable, and auto_play is set to true.
                intent.putExtra("current_viewed_episode", episode);
                intent.putExtra("serie_cover_image", episode.getSeriesCover());
                intent.putExtra("serie_name", episode.getSeriesName());
                intent.putExtra("auto_play", true);
                startActivity(intent);
            });
        }
    }

    /**
     * Both loops step this view's pagers, so they end with it; a view made again starts its own.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(slideRunnable);
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        super.onDestroyView();
    }

    /**
     * Removes both loops again and drops their references, then shows the activity toolbar that
     * setupToolbar hid.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(slideRunnable);
            slideRunnable = null;
            handler = null;
        }
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
            autoScrollRunnable = null;
            handler = null;
        }
        requireActivity().findViewById(R.id.ll_toolbar).setVisibility(View.VISIBLE);
        super.onDestroy();
    }

    /**
     * The two local rows are rebuilt on each resume, independent of the network request made in
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRecent();
        loadWatching();
    }
}
