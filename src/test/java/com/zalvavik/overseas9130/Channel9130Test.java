/*
 * Exercises the 9130 channel plug-in through U8SDK's user, pay and channel-API plug-ins after each
 * test has started the game screen. Results come from three places: what WDSdk logged under
 * "WDSdk", what the game logged under "ExampleStudio", and the last message sent to Unity. WDSdk
 * posts its answers to the main looper, so idleMain runs before any result that comes back through
 * the callback is read. Where no idleMain follows a call, only what WDSdk logged synchronously
 * during that call is checked.
 */
package com.zalvavik.overseas9130;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qm.proxy.openapi.WDSdk;
import com.u8.sdk.AppTestSupport;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UnityContext;
import com.u8.sdk.UserExtraData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The channel plug-in's calls, made as the game makes them once the game screen has started. */
@RunWith(RobolectricTestRunner.class)
public class Channel9130Test extends AppTestSupport {
    private U8UnityContext game;

    @Before
    public void startGame() {
        grantAllPermissions();
        // A fresh game screen for every test, so each test's log and dialog checks start from its
        // own launch.
        game = startGameScreen(0);
    }

    private static String lastUnityMessage() {
        List<String> messages = unityMessages();
        // The most recent message; if none was sent, get(-1) throws and the test fails.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void initRunsOnceAfterSuccessAndAgainAfterFailure() {
        assertTrue(logs("ExampleStudio").contains("-->InitSdkParam:9130"));
        // The expected entry matches WDSdk's "init " plus the activity's toString, so this counts
        // inits made for this very screen.
        assertEquals(1, Collections.frequency(logs("WDSdk"), "init " + game));
        new User9130(game);
        idleMain();
        // After a successful init (answer 1), a new User9130 does not call init again.
        assertEquals(1, Collections.frequency(logs("WDSdk"), "init " + game));
        WDSdk.getInstance().answer(2, new JSONObject());
        idleMain();
        // A code 2 answer, which the plug-in treats as a failed init, makes it call init a second
        // time.
        assertEquals(2, Collections.frequency(logs("WDSdk"), "init " + game));
    }

    @Test
    public void loginHandsTheChannelAccountToTheGame() throws Exception {
        U8SDK.getInstance().getUser().login();
        idleMain();
        String message = lastUnityMessage();
        assertTrue(message.startsWith("U8SDK_Callback OnLoginResult "));
        JSONObject result = new JSONObject(message.substring("U8SDK_Callback OnLoginResult ".length()));
        String uid = result.getString("open_id");
        // The last WDSdk line, the logged login answer, must hold the same uid, which ties the
        // game's account to the channel's.
        assertTrue(logs("WDSdk").get(logs("WDSdk").size() - 1).contains("\"uid\":\"" + uid + "\""));
        assertEquals(uid, result.getString("username"));
        assertEquals("", result.getString("token"));
        assertEquals("", result.getString("attached"));
        // tpUid and spid are fixed values, while open_id and username both carry the random
        // channel uid.
        assertEquals("9130001", result.getString("tpUid"));
        assertEquals("9130", result.getString("spid"));
    }

    @Test
    public void switchLoginAndExitLogOutOfTheChannel() {
        U8SDK.getInstance().getUser().switchLogin();
        idleMain();
        assertEquals("U8SDK_Callback OnSwitchLogin ", lastUnityMessage());
        U8SDK.getInstance().getUser().exit();
        // Together, switchLogin and exit log two logout calls; exit is not followed by idleMain,
        // so its logout is logged synchronously.
        assertEquals(2, Collections.frequency(logs("WDSdk"), "logout"));
    }

    @Test
    public void logoutButtonShowsExitDialogWhoseConfirmFinishesTheGame() {
        U8SDK.getInstance().getUser().logout();
        idleMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // The negative button only dismisses the dialog and leaves the game running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        U8SDK.getInstance().getUser().logout();
        idleMain();
        // getLatestAlertDialog now returns the second exit dialog, and its positive button
        // finishes the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        assertTrue(game.isFinishing());
    }

    private static UserExtraData gameData(int type) {
        // Every report uses server 7 and role r1, hero, level 12; only the type varies between
        // calls.
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setServerID(7);
        data.setServerName("S7");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("12");
        return data;
    }

    @Test
    public void gameDataReachesTheReportOfItsType() {
        for (int type : new int[] {1, 2, 3, 4, 5, 20, 21}) {
            U8SDK.getInstance().getUser().submitExtraData(gameData(type));
        }
        // createRole and reportFinishGuide receive only the server fields, as these nulls show,
        // while roleUpLevel also gets the role.
        String serverOnly = "WDRoleParam{serverId=7, serverName=S7, roleId=null, roleName=null, roleLevel=null}";
        List<String> reports = logs("WDSdk");
        // Seven types are submitted, and the last five WDSdk lines must be exactly these reports
        // in this order.
        assertEquals(Arrays.asList("gameServicesLog", "createRole " + serverOnly,
                "roleUpLevel WDRoleParam{serverId=7, serverName=S7, roleId=r1, roleName=hero, roleLevel=12}",
                "reportFinishGuide " + serverOnly, "getPermissonLog"), reports.subList(reports.size() - 5, reports.size()));
    }

    private static PayParams order(String floatPrice) {
        PayParams order = new PayParams();
        // The integer price is used only when the float price is empty.
        order.setPrice(6);
        order.setFloatPrice(floatPrice);
        order.setSpid("12");
        order.setPayType(1);
        order.setCoinNum(60);
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setRoleId("r1");
        order.setRoleName("hero");
        order.setServerId("7");
        order.setServerName("S7");
        order.setOrderID("o-1");
        return order;
    }

    @Test
    public void payPricesTheOrderAndIsAnsweredUnpaidUnlessPaidIsTurnedOn() {
        U8SDK.getInstance().getPay().pay(order("0.99"));
        idleMain();
        // The extension joins spid, payType and coinNum with the _@@_ separator and ends with
        // "hw": 12, 1 and 60 give 12_@@_1_@@_60_@@_hw.
        String fields = "extension=12_@@_1_@@_60_@@_hw, productId=gem60, productName=60 gems, roleId=r1, "
                + "roleName=hero, serverId=7, serverName=S7, orderID=o-1}";
        assertTrue(logs("WDSdk").contains("pay WDPayParam{price=0.99, " + fields));
        // With paid off, WDSdk answers 11 and the game logs 支付失败.
        assertTrue(logs("ExampleStudio").contains("支付失败"));
        U8SDK.getInstance().getPay().pay(order(""));
        // An empty float price falls back to the integer price, so 6 is sent instead of 0.99.
        assertTrue(logs("WDSdk").contains("pay WDPayParam{price=6, " + fields));
        WDSdk.getInstance().setPaid(true);
        U8SDK.getInstance().getPay().pay(order("0.99"));
        idleMain();
        // With paid on, WDSdk answers 9 with the order bundle, and the game's last log line is the
        // success message holding orderid o-1.
        assertTrue(logs("ExampleStudio").get(logs("ExampleStudio").size() - 1).matches("支付成功:.*\"orderid\":\"o-1\".*"));
    }

    @Test
    public void customerServicePageOpensInTheChannel() {
        U8SDK.getInstance().getChannelsAPI().OpenCustomerServicePage(gameData(3));
        // Nothing is logged under "WDSdk" after goCustomerService, so it is the last line.
        assertEquals("goCustomerService", logs("WDSdk").get(logs("WDSdk").size() - 1));
    }

    @Test
    public void pluginsAnswerWhichMethodsTheySupport() {
        U8SDK sdk = U8SDK.getInstance();
        assertTrue(sdk.getUser().isSupportMethod("switchLogin"));
        assertFalse(sdk.getUser().isSupportMethod("pay"));
        assertTrue(sdk.getChannelsAPI().isSupportMethod("OpenCustomerServicePage"));
        assertFalse(sdk.getChannelsAPI().isSupportMethod("get3kChannelData"));
        // The pay plug-in answers true even for a name it cannot have, unlike the user and
        // channel-API plug-ins.
        assertTrue(sdk.getPay().isSupportMethod("anything"));
    }

    @Test
    public void channelClosingTheGameFinishesIt() {
        // Code 12 from the channel finishes the game.
        WDSdk.getInstance().answer(12, new JSONObject());
        idleMain();
        assertTrue(game.isFinishing());
    }
}
