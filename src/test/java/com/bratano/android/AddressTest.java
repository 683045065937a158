/*
 * Robolectric tests of the address list, add and edit screens. Each test signs up, reaches a
 * screen through the intent another screen started or through ShopTest.start, then checks toasts,
 * row texts and the server's user/addrList. The address helper creates addresses directly with
 * user/creatAddr, and rowText joins a row's four text views so one string comparison covers them.
 */
package com.bratano.android;

import static com.bratano.android.ShopTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.model.AddressModel;
import com.bratano.android.ui.activity.AddressActivity;
import com.bratano.android.ui.activity.AddressAddActivity;
import com.bratano.android.ui.activity.AddressEditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list, adding with the city picker, editing, deleting and choosing one. */
public class AddressTest extends AppTest {

    @Test
    public void addEditSelectAndDeleteAnAddress() {
        signUp();
        // The controller is kept so the list can be paused and resumed later, which is how it
        // reloads after the add screen closes.
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity list = controller.get();
        list.findViewById(R.id.btn_submit).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, intent).setup().get();

        // Mistake: no name.
        add.findViewById(R.id.btn_submit).performClick();
        // No settle is needed here, since the toast for a missing name appears as soon as the
        // click runs.
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13800000002");
        add.findViewById(R.id.tv_area).performClick();
        // Confirming the city picker without changing it yields the area asserted below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The add screen joins the area with "-", while the list and edit screen use spaces; the
        // assertions pin both formats.
        assertEquals("北京市-北京市-东城区", text(add, R.id.tv_area));
        type(add, R.id.et_address, "长安街3号");
        ((CheckBox) add.findViewById(R.id.cb_address)).setChecked(true);
        add.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // Pausing and resuming simulates returning to the list, which fetches its rows again on
        // resume.
        controller.pause().resume();
        settle();
        // The expected text is rowText's four fields, each followed by a newline, the last being
        // the default label.
        assertEquals("王五\n13800000002\n北京市 北京市 东城区 长安街3号\n默认地址\n",
                rowText(row(list.findViewById(R.id.rv_address), 0)));

        // The edit icon inside the row starts the edit screen, while a click on the row itself is
        // used for choosing further down.
        row(list.findViewById(R.id.rv_address), 0).findViewById(R.id.iv_edit).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // settle after setup lets the edit screen load the saved address before its area is read.
        settle();
        assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_area));
        type(edit, R.id.et_name, "王小五");
        edit.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = call("user/addrList").getAsJsonArray("info").get(0).getAsJsonObject();
        assertEquals("王小五", saved.get("name").getAsString());
        // The district chosen in the picker survives an edit that changed only the name.
        assertEquals("110101", saved.get("district_id").getAsString());

        // Choosing for an order answers the row as "Address".
        AddressActivity select = start(AddressActivity.class, "SelectAddress", 1);
        row(select.findViewById(R.id.rv_address), 0).performClick();
        // The result is checked without settle, so choosing a row needs no request.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        AddressModel chosen = (AddressModel) shadowOf(select).getResultIntent().getSerializableExtra("Address");
        assertEquals("王小五", chosen.getName());

        // The delete runs from the still-open edit screen: the nav bar's right-hand text opens a
        // dialog whose tv_confirm sends it.
        edit.findViewById(R.id.nav_more_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
        // The server's list is empty afterwards, so the delete reached it.
        assertEquals(0, call("user/addrList").getAsJsonArray("info").size());
    }

    /** The list's default choice is sent: the list reloaded on return still shows it first. */
    @Test
    public void defaultChosenOnTheListIsKept() {
        signUp();
        // Two addresses, only the first created as default through isdefault "1".
        address("张三", "1");
        address("李四", "0");
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rv_address);
        // ll_setting on the second row makes that address, 李四, the default.
        row(rows, 1).findViewById(R.id.ll_setting).performClick();
        settle();
        controller.pause().resume();
        // After the reload 李四 is row 0, and the second row, now 张三, offers 设为默认 (set as default)
        // instead of the default label.
        assertEquals("李四\n设为默认", text(row(rows, 0), R.id.tv_name) + "\n" + text(row(rows, 1), R.id.tv_default));
    }

    /** A refused delete (the address was deleted meanwhile elsewhere) says why and keeps the screen. */
    @Test
    public void deleteRefusedForAnAddressGoneMeanwhile() {
        signUp();
        String id = address("张三", "1");
        // The edit screen takes AddressId as an int extra, while creatAddr's id comes back as a
        // String.
        AddressEditActivity edit = start(AddressEditActivity.class, "AddressId", Integer.parseInt(id));
        // Deleting through the API while the screen is open makes its later delete refer to a
        // missing address.
        call("user/delAddr", "id", id);
        edit.findViewById(R.id.nav_more_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("收货地址不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /**
     * Creates an address directly on the server at one fixed place and returns its id as a String;
     * isdefault is passed on as given.
     */
    private static String address(String name, String isdefault) {
        return info("user/creatAddr", "name", name, "phone", "13800000001", "province_id", "310000", "city_id",
                "310100", "district_id", "310104", "address", "衡山路2号", "isdefault", isdefault).get("id").getAsString();
    }

    private static String rowText(View row) {
        StringBuilder out = new StringBuilder();
        // The order of these ids fixes the line order in the expected strings.
        for (int id : new int[]{R.id.tv_name, R.id.tv_phone, R.id.tv_address, R.id.tv_default}) {
            out.append(((TextView) row.findViewById(id)).getText()).append('\n');
        }
        return out.toString();
    }
}
