/*
 * Drives the shipping-address screens through their views and checks two things after each step:
 * what the list shows and what the server now holds, which is read back through `host.api` by
 * `addresses` and `defaultAddress`. Each test starts from `openList`, which logs in and walks to
 * the list screen. Form screens are reached with `host.follow`. Their results only reach the list
 * after `returnResult` hands them back, so the list's row count or text is checked only after that
 * call and a pump.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.row;
import static com.nj.syz.youcard.Host.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Shipping addresses: the list, adding and editing one (jobs 21-23). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** My tab 收货地址: the list, a new default, deleting one. */
    @Test
    public void listSetsTheDefaultAndDeletes() {
        Host host = Host.get();
        ShippingAddressActivity addresses = openList(host);
        RecyclerView list = addresses.findViewById(R.id.recycleview);
        // The list starts with two addresses, and the first row shows the default address. The
        // next steps show that the default always moves to row 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("江苏省 南京市 玄武区 中山路100号星辰大厦8楼", address(list, 0));

        // Tapping the radio button of row 1 makes that address the default. The list then
        // reorders, so the address that was in row 1 now shows in row 0.
        row(list, 1).findViewById(R.id.address_manager_rb).performClick();
        host.pump(2000);
        assertEquals("人民路58号", defaultAddress(host).get("info").getAsString());
        assertEquals("江苏省 苏州市 姑苏区 人民路58号", address(list, 0));

        // After the reorder, row 1 holds the former default, and that is the row deleted here. The
        // confirmation dialog must be answered with `sure` before anything is sent.
        row(list, 1).findViewById(R.id.address_manager_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        host.pump(1500);
        assertEquals(1, list.getAdapter().getItemCount());
        // The server's list must shrink along with the adapter, which proves the delete was sent
        // and not only applied on screen.
        assertEquals(1, addresses(host).size());
    }

    /** 新建: the form checks its fields, the picker gives the area, the list shows the saved address. */
    @Test
    public void newAddressIsCheckedSavedAndListed() {
        Host host = Host.get();
        ShippingAddressActivity addresses = openList(host);
        addresses.findViewById(R.id.add_new_address).performClick();
        AddAddressActivity add = (AddAddressActivity) host.follow();
        // An empty form is refused with the name message first. The area is only checked once the
        // text fields are filled.
        add.findViewById(R.id.add_address_btn_save).performClick();
        assertEquals("请输入收货人姓名", toastText());
        ((EditText) add.findViewById(R.id.add_address_et_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.add_address_et_phone)).setText("13900001111");
        ((EditText) add.findViewById(R.id.add_address_et_detail_address)).setText("长安街1号");
        add.findViewById(R.id.add_address_btn_save).performClick();
        assertEquals("请选择所在地区", toastText());

        add.findViewById(R.id.add_address_tv_area).performClick();
        // The area text is checked straight after this step, so it shows what the picker's
        // confirmation wrote into the form.
        ShopSteps.confirmPicker(add);
        assertEquals("北京市-北京市-东城区", ((TextView) add.findViewById(R.id.add_address_tv_area)).getText().toString());
        add.findViewById(R.id.add_address_btn_save).performClick();
        host.pump(1500);
        assertTrue(add.isFinishing());
        // The new address comes third on the server, at index 2, after the two addresses already
        // there.
        JsonObject saved = addresses(host).get(2).getAsJsonObject();
        assertEquals("王芳", saved.get("nick").getAsString());
        assertEquals("东城区", saved.get("area").getAsString());
        assertEquals(2, saved.get("isDefault").getAsInt());

        // Until the form's result is handed back, the list keeps its old rows, so the count of 3
        // is read after this call.
        returnResult(addresses, add);
        host.pump(1500);
        assertEquals(3, ((RecyclerView) addresses.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    /** A row's edit opens the form filled in; the changes reach the server and the list. */
    @Test
    public void editedAddressIsSavedAndListed() {
        Host host = Host.get();
        ShippingAddressActivity addresses = openList(host);
        RecyclerView list = addresses.findViewById(R.id.recycleview);
        // Row 1 is the non-default address, and its edit form opens already filled with the name
        // and the dash-joined area.
        row(list, 1).findViewById(R.id.address_manager_editor).performClick();
        ReplaceAddrActivity edit = (ReplaceAddrActivity) host.follow();
        EditText name = edit.findViewById(R.id.replace_address_et_name);
        assertEquals("李明", name.getText().toString());
        assertEquals("江苏省-苏州市-姑苏区", ((TextView) edit.findViewById(R.id.replace_address_et_area)).getText().toString());

        // Emptying the name blocks saving with the same message as the new-address form.
        name.setText("");
        edit.findViewById(R.id.replace_address_btn_save).performClick();
        assertEquals("请输入收货人姓名", toastText());
        name.setText("李小明");
        ((EditText) edit.findViewById(R.id.replace_address_et_detail_address)).setText("人民路60号");
        edit.findViewById(R.id.replace_address_btn_save).performClick();
        host.pump(1500);
        assertEquals("修改地址成功", toastText());
        // The edited record stays at index 1 on the server, and its `isDefault` value is unchanged
        // by the edit.
        JsonObject saved = addresses(host).get(1).getAsJsonObject();
        assertEquals("李小明", saved.get("nick").getAsString());
        assertEquals("人民路60号", saved.get("info").getAsString());
        assertEquals(2, saved.get("isDefault").getAsInt());

        returnResult(addresses, edit);
        host.pump(1500);
        assertEquals("江苏省 苏州市 姑苏区 人民路60号", address(list, 1));
    }

    /**
     * Logs in, switches to the My tab and opens the address entry. The pumps let the tab switch
     * finish and let the list load before the caller reads the rows.
     */
    private static ShippingAddressActivity openList(Host host) {
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_my).performClick();
        host.pump(500);
        main.findViewById(R.id.fragment_my_address).performClick();
        ShippingAddressActivity addresses = (ShippingAddressActivity) host.follow();
        host.pump(1500);
        return addresses;
    }

    /** The address the list shows at the position. */
    private static String address(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.address_manager_addr)).getText().toString();
    }

    /**
     * Returns the server's current address list, so checks go to stored data and not only to the
     * screen.
     */
    private static JsonArray addresses(Host host) {
        return host.api("address/user/queryAddressList").getAsJsonArray("addressList");
    }

    private static JsonObject defaultAddress(Host host) {
        return host.api("address/user/queryDefaultAddress").getAsJsonObject("info");
    }

    /** Hands the closed form's result back to the list that started it. */
    private static void returnResult(Activity caller, Activity form) {
        // `form.getIntent()` is the intent the list started the form with. Robolectric matches it
        // against the list's pending request, so `onActivityResult` runs with the form's result
        // code and data.
        shadowOf(caller).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
