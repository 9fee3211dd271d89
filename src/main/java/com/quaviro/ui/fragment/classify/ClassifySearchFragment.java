/*
 * Lets the user search for an artist by typing, shows suggestions, and adds the tapped artist to
 * the user's classification list through a chain of three queries. Each non-empty text change
 * sends query 1 with the typed word, and its reply fills the suggestion adapter. Tapping a
 * suggestion whose word is not already a title in the shared user list shows a loading dialog and
 * sends query 2 with the suggestion id. A non-zero id in that reply becomes a new entry, and the
 * list with that entry is serialized and sent as query 3. When query 3 succeeds the manager's
 * entity is replaced, the entry is appended, the screen goes back and event 33 is posted; keyword
 * and classifyInfo carry state between these callbacks.
 */
package com.quaviro.ui.fragment.classify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ClassifyDataManager;
import com.quaviro.task.entity.SearchSuggestAndVideoEntity;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.task.entity.classify.ClassifyEntity;
import com.quaviro.task.entity.classify.ClassifySubEntity;
import com.quaviro.task.entity.model.ClassifyModel;
import com.quaviro.task.entity.model.ClassifySearchArtistAddModel;
import com.quaviro.task.entity.model.SearchSuggestModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.classify.SearchSuggestAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.LoadingDialog;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ClassifySearchFragment extends BaseFragment
{
    private EditText                 searchBox;
    private RecyclerView             suggestList;
    private SearchSuggestAdapter     suggestAdapter;
    private LoadingDialog            progressDialog;

    /**
     * Word of the last tapped suggestion; it becomes the title of the new entry when query 2
     * succeeds.
     */
    private String                   keyword;
    /**
     * Entry built when query 2 succeeds; it is added to the shared user list only after query 3
     * succeeds.
     */
    private ClassifySubEntity        classifyInfo;

    /**
     * Handles a tapped suggestion: a word that equals an existing title only shows a warning and
     * sends nothing. If the user list is null, nothing happens at all: no dialog and no request.
     */
    SearchSuggestAdapter.OnSuggestClickListener suggestClickListener = new SearchSuggestAdapter.OnSuggestClickListener()
                                                                      {
                                                                          @Override
                                                                          public void onClick(SearchSuggestEntity entity)
                                                                          {
                                                                              // Set before the duplicate check, so it holds the
                                                                              // tapped word even when the tap is rejected.
                                                                              keyword = entity.getWord();
                                                                              ArrayList<ClassifySubEntity> list = getClassifyUserList();
                                                                              if(list != null)
                                                                              {
                                                                                  for(int i = 0; i < list.size(); i++ )
                                                                                  {
                                                                                      // Null entries in the shared list are skipped rather
                                                                                      // than compared.
                                                                                      if(list.get(i) == null)
                                                                                      {
                                                                                          continue;
                                                                                      }
                                                                                      if(keyword.equals(list.get(i).getTitle()))
                                                                                      {
                                                                                          ToastUtils.showWarnToast(getResources().getString(R.string.classify_channel_add_artist_already));
                                                                                          return;
                                                                                      }
                                                                                  }
                                                                                  // The dialog is created on first use and reused;
                                                                                  // onDestroy clears it, so a later tap would build a
                                                                                  // new one.
                                                                                  if(progressDialog == null)
                                                                                  {
                                                                                      progressDialog = new LoadingDialog(getBaseActivity());
                                                                                  }
                                                                                  progressDialog.show();
                                                                                  // The 2 is the query index that querySuccess matches
                                                                                  // to handle the add-artist reply.
                                                                                  ApiRequests.getClassifyficationUserAdd(ClassifySearchFragment.this, getTaskListener(), 2,
                                                                                          entity.getId());
                                                                              }
                                                                          }
                                                                      };
    /**
     * The right title icon hides the soft keyboard before going back. The delete icon clears the
     * text, which runs onTextChanged with empty text and hides the delete icon again.
     */
    View.OnClickListener             toolbarClickListener    = new View.OnClickListener()
                                                             {

                                                                 @Override
                                                                 public void onClick(View v)
                                                                 {
                                                                     switch(v.getId())
                                                                     {
                                                                         case R.id.iv_title_right:
                                                                             YytApplication.getApplication().ctrlInputSoft(searchBox, false);
                                                                             getBaseActivity().onBackPressed();
                                                                             break;
                                                                         case R.id.et_search_del:
                                                                             searchBox.setText("");
                                                                             break;
                                                                     }
                                                                 }
                                                             };

    /**
     * Returns the user classification list of the entity held by the shared manager, or null when
     * that entity is null.
     */
    private ArrayList<ClassifySubEntity> getClassifyUserList()
    {
        ClassifyEntity classifyEntity = ClassifyDataManager.getInstance().getClassifyEntity();
        return classifyEntity == null ? null : classifyEntity.getUserClassifys();
    }

    /**
     * Sets up a vertical suggestion list with its adapter, then focuses the search box. Showing
     * the keyboard is posted to the view's queue with a 50 ms delay instead of being called
     * directly during setup.
     */
    private void init()
    {
        searchBox = (EditText) findViewById(R.id.et_search_box);
        suggestList = (RecyclerView) findViewById(R.id.rv_search_suggest);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        suggestList.setLayoutManager(manager);
        suggestAdapter = new SearchSuggestAdapter();
        suggestList.setAdapter(suggestAdapter);

        searchBox.requestFocus();
        searchBox.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                YytApplication.getApplication().showInputSoft(searchBox);
            }
        }, 50);
    }

    /**
     * Opens this fragment inside VideoContainerActivity with no arguments.
     */
    public static void launchForResult(BaseActivity fromContext, int requestCode)
    {
        VideoContainerActivity.launch(fromContext, ClassifySearchFragment.class, null);
    }

    /**
     * Must run after init, because it uses searchBox and suggestAdapter, which init creates.
     */
    private void onClick()
    {
        findViewById(R.id.iv_title_right).setOnClickListener(toolbarClickListener);
        findViewById(R.id.et_search_del).setOnClickListener(toolbarClickListener);
        searchBox.addTextChangedListener(new SearchTextWatcher());
        suggestAdapter.setListener(suggestClickListener);
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_classify_search;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        // The base layout setup runs first, so the views that init looks up already exist.
        super.initLayout(inflater, savedInstanceState);
        init();
        onClick();
    }

    /**
     * Releases the adapter and the dialog; nulling the dialog drops the reference so no later
     * callback reuses a destroyed one.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        suggestAdapter.onDestroy();
        if(progressDialog != null)
        {
            progressDialog.onDestroy();
            progressDialog = null;
        }
    }

    /**
     * For any failed query, a String payload is shown as a warning and the dialog is closed; the
     * fragment stays open so the user can try again.
     */
    @Override
    protected void queryFailed(int queryIndex, int resultCode, int errorCode, Object data)
    {
        super.queryFailed(queryIndex, resultCode, errorCode, data);
        if(data != null && data instanceof String)
        {
            ToastUtils.showWarnToast((String) data);
        }
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * Only replies with errorCode 4 and a non-null model are handled. queryIndex chooses the
     * branch: 1 is suggestions, 2 is the added artist's id, and 3 is the saved classification
     * list.
     */
    @Override
    protected void querySuccess(int queryIndex, int resultCode, int errorCode, Object model)
    {
        super.querySuccess(queryIndex, resultCode, errorCode, model);
        AppLogger.i("queryIndex:" + queryIndex);
        if(errorCode == 4 && model != null)
        {
            //搜索歌手
            if(1 == queryIndex)
            {
                SearchSuggestModel sourceModel = (SearchSuggestModel) model;
                if(sourceModel != null)
                {
                    SearchSuggestAndVideoEntity data = sourceModel.getData();
                    if(data != null)
                    {
                        ArrayList<SearchSuggestEntity> suggestList = data.getSuggest();
                        // The adapter's data is replaced by each suggestion reply.
                        suggestAdapter.showData(suggestList);
                    }
                }
            }
            else if(2 == queryIndex)
            {
                ClassifySearchArtistAddModel sourceModel = (ClassifySearchArtistAddModel) model;
                // A zero id, or a null model, finishes the hosting activity instead of going on to
                // query 3.
                if(sourceModel != null && sourceModel.getData() != 0)
                {
                    ArrayList<ClassifySubEntity> classifyUserList = getClassifyUserList();
                    if(classifyUserList != null)
                    {
                        // The new entry takes its title from keyword, its id from the query 2
                        // reply and the fixed data type "CUSART".
                        classifyInfo = new ClassifySubEntity();
                        classifyInfo.setTitle(keyword);
                        classifyInfo.setId(sourceModel.getData());
                        classifyInfo.setDataType("CUSART");
                        ArrayList<ClassifySubEntity> editList = new ArrayList<ClassifySubEntity>(classifyUserList);
                        editList.add(classifyInfo);
                        // A copy of the list, including the new entry, is serialized and sent as
                        // query 3; the entry joins the shared list once query 3 succeeds.
                        String editKeysArr = ClassifyDataManager.getInstance().getClassify(editList);
                        ApiRequests.getClassifyficationAdd(ClassifySearchFragment.this, getTaskListener(), 3, editKeysArr);
                    }
                }
                else
                {
                    getBaseActivity().finish();
                }
            }
            else if(3 == queryIndex)
            {
                // Query 3 ends the chain, so the dialog opened by the suggestion tap is closed
                // here.
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                ClassifyModel sourceModel = (ClassifyModel) model;
                // The stored entity is replaced with the reply first, so the entry is appended to
                // the list of the newly stored entity. The event with code 33 is then posted for
                // other subscribers to react to the changed list.
                ClassifyDataManager.getInstance().setReqClassifyEntity(sourceModel.getData());
                getClassifyUserList().add(classifyInfo);
                getBaseActivity().onBackPressed();
                EventBus.getDefault().post(new EventMessage(33, null));
            }

        }
    }

    /**
     * Only onTextChanged acts. Typing "abc" one letter at a time sends three query 1 requests, for
     * "a", "ab" and "abc", and each reply replaces the shown suggestions.
     */
    class SearchTextWatcher implements TextWatcher
    {

        @Override
        public void afterTextChanged(Editable s)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String searchWord = s.toString();
            if(searchWord.length() > 0)
            {
                ViewUtils.setViewState(findViewById(R.id.et_search_del), View.VISIBLE);
                // The request goes through getTaskHolder() and asks for artist-type suggestions
                // only.
                ApiRequests.getSearchSuggest(getTaskHolder(), getTaskListener(), 1, searchWord,
                        "search_type_artist");
            }
            else
            {
                // Emptying the box hides the delete icon but sends no request, so the last
                // suggestions stay shown.
                ViewUtils.setViewState(findViewById(R.id.et_search_del), View.GONE);
            }
        }
    }
}
