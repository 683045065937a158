/*
 * Shows notice categories as a horizontal strip of tabs, with the notices of the selected category
 * in a vertical list that loads in pages. initData fetches the categories once, picks the first
 * one's id as type, and refreshes. Tapping a tab sets type and refreshes again. A refresh resets
 * page to 1 and replaces the list; load-more adds the next page while hasMore is true. type, page
 * and hasMore are shared between the requests and their callbacks, and each list response is
 * checked against the type it asked for.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratano.android.R;
import com.bratano.android.adapter.NoticeAdapter;
import com.bratano.android.adapter.NoticeMenuAdapter;
import com.bratano.android.model.MessageModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.ui.activity.NoticeDetailsActivity;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NoticeFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView tabRV;
    private RecyclerView messageRV;

    private NoticeMenuAdapter mMenuAdapter;
    private NoticeAdapter mAdapter;

    /**
     * These two lists are handed to the adapters in initViews. They are only cleared and refilled
     * in place, never replaced, so the adapters always show their current contents.
     */
    private List<MessageModel> tabList = new ArrayList<>();
    private List<MessageModel> noticeList = new ArrayList<>();

    /**
     * The category id sent with each list request. It starts at 1, so a refresh from onResume that
     * runs before the categories arrive asks for type 1. After that it follows the first category
     * and then each tapped tab.
     */
    private int type = 1;
    private int page = 1;
    /**
     * Page size sent to the server. A page with fewer rows than this ends paging.
     */
    private int size = 10;
    /**
     * Starts false, so load-more does nothing until a full page has arrived.
     */
    private boolean hasMore;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the current type on every resume, as well as when initData's category response
        // arrives, so two list requests can be in flight at the same time.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers the fragment being shown again through hide and show, which triggers
        // onHiddenChanged but not onResume.
        if (!hidden)
            onRefresh();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_notice;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManagerMenu = new LinearLayoutManager(getContext());
        // The category tabs scroll sideways; the notice list below keeps the default vertical
        // layout.
        layoutManagerMenu.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMenuAdapter = new NoticeMenuAdapter(tabList);
        tabRV = rootView.findViewById(R.id.rv_tab);
        tabRV.setLayoutManager(layoutManagerMenu);
        tabRV.setAdapter(mMenuAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mAdapter = new NoticeAdapter(noticeList);
        messageRV = rootView.findViewById(R.id.rv_message);
        messageRV.setLayoutManager(layoutManager);
        messageRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped tab's id becomes the type and the list reloads. Any response still
                // pending for the old type is dropped by the check in getNoticeList.
                type = tabList.get(position).getId();
                onRefresh();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                // The detail screen gets the title, description, time and body of the tapped row
                // as four extras. The position indexes noticeList, which is the list this adapter
                // shows.
                intent.putExtra("Title", noticeList.get(position).getTitle());
                intent.putExtra("Desc", noticeList.get(position).getDescription());
                intent.putExtra("Time", noticeList.get(position).getCreate_time());
                intent.putExtra("Content", noticeList.get(position).getBody());
                startActivity(intent);
            }
        });

        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Qualified with NoticeFragment.this so it calls the fragment's method, not the
                // listener's own onLoadMore.
                NoticeFragment.this.onLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // The categories are fetched only here; resuming the fragment reloads the list but not the
        // tabs.
        getNoticeType();
    }

    @Override
    public void onClick(View v) {

    }

    private void onRefresh() {
        // page must be reset before the request, because getNoticeList reads it when it builds the
        // parameters.
        page = 1;
        getNoticeList(true);
    }

    private void onLoadMore() {
        // page is increased before the request. onError puts it back if that page fails.
        if (hasMore) {
            page++;
            getNoticeList(false);
        }
    }

    /**
     * 获取消息分类
     */
    private void getNoticeType() {
        // The category request sends no parameters.
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_NOTICE_TYPE, map, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        String info = object.getString("info");
                        // info is a JSON array string that is parsed into MessageModel items; each
                        // item's id is used as a category type.
                        List<MessageModel> typeList = new Gson().fromJson(info, new TypeToken<List<MessageModel>>(){}.getType());
                        // An empty category list leaves type unchanged and starts no refresh.
                        // Otherwise the first category is selected and its notices are requested
                        // even before the tabs are redrawn.
                        if (typeList.size() > 0) {
                            type = typeList.get(0).getId();
                            onRefresh();
                        }
                        // The list is cleared and refilled in place because mMenuAdapter holds a
                        // reference to tabList.
                        tabList.clear();
                        tabList.addAll(typeList);
                        mMenuAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    // A malformed response is only printed; the tabs and type stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 获取消息列表
     */
    private void getNoticeList(boolean isRefresh) {
        HashMap<String, String> map = new HashMap<>();
        // Every value is sent as a string. For example, the second page of category 3 sends
        // type=3, page=2 and size=10.
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        // The type asked for; an answer that arrives after the user switched tabs is dropped.
        int listType = type;
        NetworkManager.getInstance().post(ApiConstant.URL_NOTICE, map, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // For example, if a request for type 1 is answered after the user tapped a tab
                // with id 2, listType is 1 and type is 2, so the method returns and the list is
                // left alone.
                if (listType != type)
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        // The notices are in the data field of the info object.
                        JSONObject infoObject = object.getJSONObject("info");
                        String info = infoObject.getString("data");
                        List<MessageModel> messageModelList = new Gson().fromJson(info, new TypeToken<List<MessageModel>>(){}.getType());

                        // The list is cleared only when the refresh response arrives, so the old
                        // rows stay visible while the request is pending.
                        if (isRefresh)
                            noticeList.clear();
                        // With size 10, a page of 7 rows ends paging. A page of exactly 10 rows
                        // allows another load, and if that next page is empty it ends paging then.
                        if (messageModelList.size() < size) {
                            hasMore = false;
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        } else {
                            hasMore = true;
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        }
                        noticeList.addAll(messageModelList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-200 code shows the server's message and leaves the list unchanged.
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
                // A failed page is not counted; the load-more view offers it again.
                if (!isRefresh && listType == type) {
                    // For example, if loading page 3 fails, page goes back to 2, so the next
                    // load-more asks for page 3 again. A failed refresh only shows the toast.
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

}
