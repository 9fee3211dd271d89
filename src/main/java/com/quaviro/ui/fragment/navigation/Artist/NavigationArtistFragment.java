/*
 * Shows the top level of the artist directory as a list of artist classes, with a search box for
 * finding an artist by name. requestData shows a loading dialog and asks for the class list.
 * querySuccess under query type 0 fills the RecyclerView and closes the dialog, while query type 1
 * carries search suggestions into SearchSuggestAdapter. Choosing a class opens
 * NavigationArtistGroupFragment, and choosing a suggestion goes through that class's static pick
 * method. When started for an upload, the group screen is launched for result with request code
 * 100, and onActivityResult passes the chosen artist back to this activity's caller before
 * finishing it.
 */
package com.quaviro.ui.fragment.navigation.Artist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.ArtistsInfoEntity;
import com.quaviro.task.entity.NavigationArtistListEntity;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.task.entity.model.ArtistClassListModel;
import com.quaviro.task.entity.model.SearchSuggestModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationArtistAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.widget.TouchHightLightTextView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NavigationArtistFragment extends BaseFragment implements NavigationArtistAdapter.OnArtistClickListener {

    private RecyclerView artistRecycler;
    private NavigationArtistFragment.SearchSuggestAdapter searchAdapter;
    private TouchHightLightTextView backView;
    private EditText searchBox;
    private ImageView clearButton;
    private LinearLayout searchBar;
    /**
     * Holds the last suggestion list received; querySuccess replaces this reference and hands the
     * same list to searchAdapter, which keeps its own reference to it.
     */
    private List<SearchSuggestEntity> suggestions = new ArrayList<>();
    private ListView searchResultList;
    private Context context;
    /**
     * Holds the artist classes from the last successful list response and is null until one
     * arrives.
     */
    private List<ArtistsInfoEntity> artists;
    /**
     * Read from the from_upload argument in onAttach; when true, a chosen artist is returned as a
     * result instead of opening its artist page.
     */
    private boolean fromUpload = false;
    /**
     * Read from the from_my_subscribe argument in onAttach; when true, onBackClick posts an event
     * before the normal back handling.
     */
    private boolean fromMySubscribe = false;
    /**
     * Created in inflateContentView and cancelled only by responses handled under query type 0.
     */
    LoadingDialog loadingDialog = null;


    /**
     * Builds a new layout manager and adapter on every call, so each successful list response
     * replaces what is shown; the fragment is passed as the listener whose callback handles taps
     * on a class.
     */
    private void showList() {
        artistRecycler.setLayoutManager(new LinearLayoutManager(context));
        artistRecycler.setAdapter(new NavigationArtistAdapter(artists, context, this));
    }

    /**
     * Suggestion rows for the search box. Tapping a row ends the activity with that suggestion as
     * the chosen artist when launched for upload, or opens its artist page otherwise.
     */
    class SearchSuggestAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        List<SearchSuggestEntity> suggestions;

        /**
         * Keeps the passed list by reference; later lists arrive through setData.
         */
        public SearchSuggestAdapter(List<SearchSuggestEntity> suggestions, Context context) {
            super();
            this.context = context;
            this.suggestions = suggestions;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder as its tag, so the TextView lookup runs only
            // when a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_artist_search, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_item_artist_search);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(suggestions.get(position).getWord());
            // A new listener is set on every bind because a recycled row may now show a different
            // position. At tap time it reads the adapter's current list and builds an entity from
            // the suggestion's id and word.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationArtistListEntity entity = new NavigationArtistListEntity();
                    entity.setArtistId(suggestions.get(position).getId());
                    entity.setName(suggestions.get(position).getWord());
                    NavigationArtistGroupFragment.pick(getActivity(), fromUpload, entity);
                }
            });
            return convertView;
        }

        /**
         * Swaps in the new list and invalidates the ListView so that all rows are rebuilt from it.
         */
        public void setData(List<SearchSuggestEntity> suggestions) {
            this.suggestions = suggestions;
            notifyDataSetInvalidated();
        }

        public final class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Sends a suggestion request on every edit that leaves text in the box; afterTextChanged and
     * beforeTextChanged do nothing.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // Non-empty text shows the clear button and requests artist suggestions, whose
            // response querySuccess handles under query type 1.
            if (text.length() > 0) {
                ViewUtils.setViewState(findViewById(R.id.et_search_del_navigation), View.VISIBLE);
                ApiRequests.getSearchSuggest(getTaskHolder(), getTaskListener(),
                        1, text, "search_type_artist");
            } else {
                // Empty text only hides the clear button, and the previous suggestions stay in the
                // adapter. This includes the resets done by hideSearchView and by the clear
                // button.
                ViewUtils.setViewState(findViewById(R.id.et_search_del_navigation), View.GONE);
            }
        }
    }

    /**
     * Back键
     */
    private void hideSearchView() {
        // Clearing the text fires the watcher with an empty string, which hides the clear button.
        searchBox.setText("");
        // Disabling the box is what lets showSearchView run again on the next tap of the search
        // bar.
        searchBox.setEnabled(false);
        ViewUtils.setViewState(findViewById(R.id.tv_back), View.GONE);
        YytApplication.getApplication().ctrlInputSoft(searchBox, false);
        ViewUtils.setViewState(findViewById(R.id.et_search_box_navigation), View.GONE);
        ViewUtils.setViewState(findViewById(R.id.tv_search_hint_navigation), View.VISIBLE);
        ViewUtils.setViewState(findViewById(R.id.lv_search_result), View.GONE);
        ViewUtils.setViewState(findViewById(R.id.rv_artist),View.VISIBLE);
    }

    private void showSearchView() {
        // Runs only while the box is disabled, so tapping the search bar while search is already
        // open changes nothing.
        if (searchBox.isEnabled() == false) {
            ViewUtils.setViewState(findViewById(R.id.et_search_box_navigation), View.VISIBLE);
            searchBox.setEnabled(true); // 设置EditView可点击
            ViewUtils.setViewState(findViewById(R.id.tv_search_hint_navigation), View.GONE);

            // 能获取焦点
            searchBox.setFocusable(true);
            searchBox.setFocusableInTouchMode(true);
            searchBox.requestFocus();

            // 拉起输入法
            YytApplication.getApplication().showInputSoft(searchBox);

            // The suggestion list and back control take the place of the artist class list until
            // hideSearchView reverses these steps.
            ViewUtils.setViewState(findViewById(R.id.lv_search_result), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.tv_back), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.rv_artist),View.GONE);
        }
    }

    /**
     * Called by NavigationArtistAdapter when a class is tapped. Records an analytics event with
     * the class title, then opens the group screen with the type and title that it reads in
     * onAttach.
     */
    @Override
    public void callback(String type, String groupTitle) {
        MobclickAgent.onEvent(getActivity(),"2016_allartist_class",groupTitle);
        FragmentArgs args = new FragmentArgs();
        args.add("groupType", type);
        args.add("groupTitle", groupTitle);
        // For an upload, the group screen is started for result with code 100, the same code
        // onActivityResult checks. Otherwise it is a plain launch, and a pick there opens an
        // artist page.
        if (fromUpload) {
            args.add("from_upload", true);
            FragmentContainerActivity.launchForResult((Activity) context,
                    NavigationArtistGroupFragment.class, args, 100);
        } else {
            VideoContainerActivity.launch((Activity) context,
                    NavigationArtistGroupFragment.class, args);
        }
    }

    @Override
    protected int inflateContentView() {
        // The dialog can be built here because context was already set in onAttach, which runs
        // before the view is inflated.
        loadingDialog = new LoadingDialog(context);
        return R.layout.frag_navigation_artistlist;
    }

    @Override
    protected void initLayout(LayoutInflater mInflater, Bundle savedInstanceState) {
        super.initLayout(mInflater, savedInstanceState);
        artistRecycler = (RecyclerView) findViewById(R.id.rv_artist);
        searchBar = (LinearLayout) findViewById(R.id.layout_artist_search_bar);
        backView = (TouchHightLightTextView) findViewById(R.id.tv_back);
        searchBox = (EditText) findViewById(R.id.et_search_box_navigation);
        clearButton = (ImageView) findViewById(R.id.et_search_del_navigation);
        // The box starts unfocusable, so it cannot raise the keyboard until showSearchView makes
        // it focusable.
        searchBox.setFocusable(false);
        searchResultList = (ListView) findViewById(R.id.lv_search_result);
        searchAdapter = new NavigationArtistFragment.SearchSuggestAdapter(suggestions, context);
        searchResultList.setAdapter(searchAdapter);
        searchBox.addTextChangedListener(new NavigationArtistFragment.SearchTextWatcher());
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides this button.
                searchBox.setText("");
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchView();
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView();
            }
        });

        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView)
                        findViewById(R.id.tv_title),
                (ImageView) findViewById(R.id.iv_title_right),
                "艺人", R.mipmap.title_search_icon, null, findViewById(R.id.common_title_main));
        // Once the title bar is set up, its right icon is hidden; search opens through searchBar
        // instead.
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the group screen launched in callback is forwarded. The
        // chosen artist extra is copied into a new intent and this activity finishes with it, so
        // the upload caller receives an artist picked two screens deep.
        if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_ARTIST_ENTITY", data
                    .getSerializableExtra("EXTRA_ARTIST_ENTITY"));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Without arguments, both flags stay false, so picks open artist pages and back posts no
        // event.
        if (getArguments() != null) {
            fromUpload = getArguments().getBoolean("from_upload", false);
            fromMySubscribe = getArguments().getBoolean("from_my_subscribe", false);
        }
    }

    @Override
    public boolean onBackClick() {
        if (fromMySubscribe) {
            // Posts an EventMessage with code 20 and true when the from_my_subscribe argument was
            // set.
            EventBus.getDefault().post(new EventMessage(20, true));
        }
        return super.onBackClick();
    }

    @Override
    protected void queryFailed(int queryType, int status, int requestType,
                               Object exception) {
        super.queryFailed(queryType, status, requestType, exception);
        AppLogger.i("artist","请求失败 ： ");
        // Only the artist list request, under query type 0, shows the dialog, so failed suggestion
        // requests leave it alone.
        if (queryType == 0) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void querySuccess(int queryType, int status, int requestType,
                                Object result) {
        super.querySuccess(queryType, status, requestType, result);
        switch (queryType) {
            case 1:
                // The new list also replaces the fragment's suggestions field, keeping that field
                // the same list the adapter shows.
                suggestions = ((SearchSuggestModel) result).getData().getSuggest();
                searchAdapter.setData(suggestions);
                break;
            case 0:
                AppLogger.i("artist","请求成功 ： " + result);
                // The list is shown only for request type 4 with a non-null result; the dialog is
                // cancelled in either case.
                if (requestType == 4
                        && result != null) {
                    artists = ((ArtistClassListModel) result).getData();
                    showList();
                }
                loadingDialog.cancel();
            default:
                break;
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Cancelled in querySuccess or queryFailed for query type 0.
        loadingDialog.show();
        ApiRequests.getArtistList(this, getTaskListener());
    }
}
