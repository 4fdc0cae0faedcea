/*
 * A transient activity that turns a push-notification tap or a chat link into an IM chat session,
 * then finishes itself. It first reports the push click when the raw payload is present. Then, in
 * order, a jump URL is handed to the router, the activity exits early while the session fragment's
 * view is still alive, and only otherwise is a session started. Session ids come from the link's
 * query parameters or from intent extras, and go either to the merchant session starter or to the
 * starter that takes courier and delivery ids.
 */
package com.sankuai.sailor.oversea.im.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.base.push.pushservice.HWPushDetailActivity;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.sailor.oversea.im.constant.ChannelName;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.waimai.router.Router;

import org.json.JSONException;
import org.json.JSONObject;

public class IMBridgeActivity extends Activity {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMBridgeActivity onCreate");

        Intent intent = getIntent();
        // Without an intent there is nothing to route, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        String originalMessage = intent.getStringExtra("originalMessage");

        // The raw payload is optional; when it is absent no click is reported and routing
        // continues.
        if (!TextUtils.isEmpty(originalMessage)) {
            HWPushDetailActivity.reportPushClick(this, originalMessage);


            try {
                JSONObject messageObject = new JSONObject(originalMessage);
                // Only conversation pushes that carry both a push message id and a channel are
                // reported. A type of "IM_Conversation" also matches, because the comparison
                // ignores case.
                if (messageObject.has("extra")
                        && messageObject.getJSONObject("extra").has("type")
                        && messageObject.has("pushmsgid")
                        && messageObject.has("pushchannel")
                        && "im_conversation".equalsIgnoreCase(messageObject.getJSONObject("extra").getString("type"))) {
                    String pushMsgId = messageObject.getString("pushmsgid");
                    String pushChannel = messageObject.getString("pushchannel");
                    ImMonitor.getInstance().reportMsgClicked(pushMsgId, pushChannel);
                    SailorUtils.logWarnWithTagCopy("SailorImSdk",
                            "IMBridgeActivity pushmsgid=" + pushMsgId);
                }
            } catch (JSONException exception) {
                SailorUtils.logWarnWithTag("SailorImSdk","IMBridgeActivity" + exception.getMessage(),exception);
            }

        }

        String url = intent.getStringExtra("jump_url");
        // A jump URL takes precedence over everything below: the router opens it and no session is
        // started.
        if (!TextUtils.isEmpty(url)) {
            Router.startUri(this, url);
            finish();
            return;
        }

        boolean isViewDestroy = IMSessionFragment.sViewDestroyed;
        // While the flag shows the session fragment's view was not destroyed, the activity
        // finishes without starting a session; only a destroyed view lets routing continue.
        if(!isViewDestroy){
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMSessionFragment.mExitChat=false");
            finish();
            return;
        }

        try {
            if (isSchemePath(intent)) {
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "isSchemePath(intent) true");
                Uri data = intent.getData();
                // A view action with no data URI carries no ids, so it is abandoned.
                if (data == null) {
                    SailorUtils.logWarn("SailorImSdk", "data is null");
                    finish();
                    return;
                }
                boolean isFromOuter = isFromOuter(intent);

                // A non-empty merchantPubId in the link selects the merchant session; otherwise
                // the courier and delivery ids are read.
                if (isFromOuter) {
                    String userId = data.getQueryParameter("userDxUid");
                    String shopId = data.getQueryParameter("shopId");
                    String platMsgId = data.getQueryParameter("merchantPubId");
                    String affectedOrderViewId = data.getQueryParameter("orderViewId");
                    String routerSourceType = data.getQueryParameter("routerSourceType");
                    // Query parameters missing from the link come back as null and are passed on
                    // unchanged.
                    CbIMDataKit.getInstance().startSession(this, userId, shopId, platMsgId, affectedOrderViewId, routerSourceType, "", EncoderFactoryAndStringSteps.chatPageFrom(2), null);

                } else {
                    String userId = data.getQueryParameter("userDxUid");
                    String courierId = data.getQueryParameter("courierDxUid");
                    String orderId = data.getQueryParameter("orderViewId");
                    String deliveryId = data.getQueryParameter("deliveryTaskId");
                    ImSessionStarter.getInstance().startSession(this, userId, courierId, orderId, EncoderFactoryAndStringSteps.chatPageFrom(2), deliveryId, "");
                }

            } else {
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "isSchemePath(intent) false");

                // Notification intents carry the channel id as a string extra, which is compared
                // with the configured merchant channel.
                String channelId = intent.getStringExtra("channelId");

                SailorUtils.logWarnWithTagCopy("SailorImSdk", " channel = " + channelId);

                // Integer.parseInt throws on a non-numeric channel id such as "abc", and the catch
                // below then logs it and finishes with no session. An empty or missing id falls
                // through to the other starter.
                if (!TextUtils.isEmpty(channelId) && Integer.parseInt(channelId) == ImChannelConfig.getChannelId(ChannelName.Keeta_Merchant)) {
                    String userId = intent.getStringExtra("userDxUid");
                    String shopId = intent.getStringExtra("shopId");
                    String platMsgId = intent.getStringExtra("merchantPubId");
                    String affectedOrderViewId = intent.getStringExtra("orderViewId");
                    String routerSourceType = intent.getStringExtra("routerSourceType");
                    CbIMDataKit.getInstance().startSession(this, userId, shopId, platMsgId, affectedOrderViewId, routerSourceType, "", EncoderFactoryAndStringSteps.chatPageFrom(2), null);
                } else {
                    String userId = intent.getStringExtra("userDxUid");
                    String cId = intent.getStringExtra("courierDxUid");
                    String orderId = intent.getStringExtra("orderViewId");
                    String deliveryId = intent.getStringExtra("deliveryTaskId");
                    ImSessionStarter.getInstance().startSession(this, userId, cId, orderId, EncoderFactoryAndStringSteps.chatPageFrom(2), deliveryId, "");
                }
            }
            finish();

        } catch(Exception ex){
            SailorUtils.logWarnWithTag("SailorImSdk", "IMBridgeActivity startSession" + ex.getMessage(),ex);
            finish();
        }
    }

    /**
     * Opened through a link (an ACTION_VIEW of a sailord:// chat page) rather than by a notification,
     * whose intents carry this activity's own action and their ids as extras.
     */
    static boolean isSchemePath(Intent intent) {
        // Only the action is checked; the caller tests the data URI separately.
        return Intent.ACTION_VIEW.equals(intent.getAction());
    }

    /** The link opens a chat with the outer party, a merchant: it names the merchant's pub id. */
    static boolean isFromOuter(Intent intent) {
        Uri data = intent.getData();
        // A link with no data or with an empty merchantPubId counts as not naming a merchant.
        return data != null && !TextUtils.isEmpty(data.getQueryParameter("merchantPubId"));
    }
}
