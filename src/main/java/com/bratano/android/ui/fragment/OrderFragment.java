/*
 * Shows one status's orders as a list that loads in pages, with pull-to-refresh. The status comes
 * from the newInstance arguments and is read in initData. refreshList and loadMoreList set page
 * and call getOrderList, whose ApiManager callback fills orderList and updates hasMore and the
 * load-more state. Buttons on each row open payment, cancel the order, copy the tracking number or
 * confirm receipt after a dialog. Cancel and receive send their own requests and then change the
 * matching row locally instead of reloading the list.
 */
package com.bratano.android.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bratano.android.R;
import com.bratano.android.adapter.OrderAdapter;
import com.bratano.android.dialog.AlertDialog;
import com.bratano.android.model.OrderModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.ui.activity.OrderDetailsActivity;
import com.bratano.android.ui.activity.OrderPayActivity;
import com.bratano.android.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderFragment extends BaseFragment {

    /**
     * The order status sent with every list request. It is read from the "k-status" argument in
     * initData and stays 0 when the fragment has no arguments.
     */
    private int status;
    private int page = 1;
    private int size = 10;
    /**
     * Starts false, so load-more does nothing until a full page has arrived.
     */
    private boolean hasMore = false;

    /**
     * orderList is the adapter's list and is only changed in place, so notifyDataSetChanged is
     * enough to redraw it.
     */
    private List<OrderModel> orderList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OrderAdapter mAdapter;

    public static OrderFragment newInstance(int status) {
        Bundle args = new Bundle();
        // Stored under "k-status" in the arguments bundle; initData reads it back under the same
        // key.
        args.putInt("k-status", status);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_order;
    }

    @Override
    public void initViews() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.sr_order);
        // The same color is passed twice, so the refresh spinner shows a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_da6836, R.color.color_da6836);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_order);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrderAdapter(orderList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        // Pulling to refresh goes through refreshList, which resets page to 1.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreList();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // Passes the order's id under "OrderId"; the details screen gets nothing else from
                // this row.
                intent.putExtra("OrderId", orderList.get(position).getId());
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
                // The row is read when the button is tapped. Cancel and receive pass only its id,
                // because their responses look the row up again by id.
                OrderModel item = orderList.get(pos);
                if (view.getId() == R.id.tv_pay) {
                    // 立即支付
                    Intent intent = new Intent(getActivity(), OrderPayActivity.class);
                    intent.putExtra("OrderId", item.getId());
                    // An order whose is_price is 1 is sent with OrderType 1 and its all_price. Any
                    // other value sends OrderType 0 and all_jifen.
                    if (item.getIs_price() == 1) {
                        intent.putExtra("OrderType", 1);
                        intent.putExtra("OrderPrice", item.getAll_price());
                    } else {
                        intent.putExtra("OrderType", 0);
                        intent.putExtra("OrderPrice", item.getAll_jifen());
                    }
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_cancel) {
                    // 取消订单
                    cancelOrder(item.getId());
                } else if (view.getId() == R.id.tv_copy) {
                    // 复制单号
                    ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // getSystemService can return null; in that case nothing is copied and no
                    // toast is shown.
                    if (manager != null) {
                        // The clip holds the order's kuaidi_no as plain text with the label
                        // "text".
                        ClipData clipData = ClipData.newPlainText("text", item.getKuaidi_no());
                        manager.setPrimaryClip(clipData);
                        ToastUtil.showLongToast("已复制到剪贴板");
                    }
                } else if (view.getId() == R.id.tv_receive) {
                    // Confirming receipt asks the user first. Cancelling an order has no such
                    // confirmation.
                    new AlertDialog.Builder(getContext())
                            .setMessage("您是否要确认收货")
                            .setCallback(new AlertDialog.ICallback() {
                                @Override
                                public void onConfirmClick() {
                                    receiveOrder(item.getId());
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    @Override
    public void initData() {
        // status has to be set before refreshList, because getOrderList sends it.
        if (getArguments() != null)
            status = getArguments().getInt("k-status");
        // Both initData and onResume start a refresh. Each successful refresh clears orderList
        // before adding rows, so overlapping refreshes do not duplicate rows.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // page is reset first, because getOrderList reads it when it makes the call.
        page = 1;
        // The spinner is turned off by the refresh response, or by its failure.
        mSwipeRefreshLayout.setRefreshing(true);
        getOrderList(true);
    }

    /**
     * 加载更多
     */
    public void loadMoreList() {
        // page is increased before the request; onError puts it back if that page fails.
        if (hasMore) {
            page++;
            getOrderList(false);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int orderId) {
        HashMap<String, String> map = new HashMap<>();
        // The order is identified only by its id, sent as a string.
        map.put("id", String.valueOf(orderId));
        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_CANCEL, map, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        // On success the row's local status is set to 2 instead of reloading, so
                        // the order stays where it is. The row is found by id, as the list may
                        // have been reloaded since the tap.
                        for (int i = 0; i < orderList.size(); i++) {
                            if (orderList.get(i).getId() == orderId) {
                                orderList.get(i).setStatus(2);
                            }
                        }
                        // The whole list is redrawn, and the changed row shows its new status.
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showShortToast("订单取消成功");
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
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
     * 确认收货
     */
    private void receiveOrder(int orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(orderId));
        NetworkManager.getInstance().post(ApiConstant.URL_ORDER_RECEIVE, map, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        // The row is removed without reloading the list. It is found by id, as the
                        // list may have been reloaded since the tap.
                        for (int i = 0; i < orderList.size(); i++) {
                            if (orderList.get(i).getId() == orderId) {
                                // Removing an item shifts the indexes after it, so the loop stops
                                // after the first match.
                                orderList.remove(i);
                                break;
                            }
                        }
                        // If no row matched, for example because a refresh removed it, the list
                        // just redraws unchanged.
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showShortToast("确认收货成功");
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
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
     * 获取订单列表
     */
    private void getOrderList(boolean isRefresh) {
        // page, size and status are read at call time. The callback receives the order list
        // directly instead of a code and message.
        ApiManager.getInstance().getOrderList(page, size, status, new IResultCallBack<List<OrderModel>>() {
            @Override
            public void onSuccess(List<OrderModel> dataList) {
                // On a refresh the old rows are cleared only when the response arrives, and the
                // spinner started by refreshList stops here.
                if (isRefresh) {
                    orderList.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // With size 10, a page of 6 orders ends paging. A page of exactly 10 keeps
                // load-more enabled.
                if (dataList.size() < size) {
                    hasMore = false;
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    hasMore = true;
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                }

                orderList.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // A refusal has already shown the server's message.
                if (e instanceof IOException) {
                    ToastUtil.showLongToast("网络异常，请稍后重试");
                }
                // A failed or refused refresh stops the spinner. A failed next page is asked for
                // again when the user taps the load-more row.
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    page--;
                    // For example, if page 2 fails, page goes back to 1, and the next load-more
                    // asks for page 2 again.
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

}
