/*
 * Renders the custom-payload chat messages whose type code is 0, 1, 2001, 1001 or 1000000, and
 * hides any other type at bind time. getViewType maps a message's type to a view type, createView
 * builds the item view for it, and bindView fills that view. Types 0 and 1 are handled here, with
 * view holders stored as the view's tag; the other three are passed to the helper objects built in
 * the constructor. Both local types decode the UTF-8 payload as JSON and take their fixed text
 * from the shared i18n client. For those two types, an exception while binding hides the item and
 * logs it.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.NotificationCardMessageHandler;
import com.sankuai.sailor.oversea.im.ui.adapter.bean.DeliveryMethodNoteBean;
import com.sankuai.sailor.oversea.im.ui.view.LeftMsgBottomSideView;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.BaseMsgAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageRequest2;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no per-item state of its own beyond the holders tagged on each view; the Gson instance,
 * the i18n client and the three helpers are shared by every item it binds.
 */
public class IMGeneralMsgAdapter extends BaseMsgAdapter implements IGeneralMsgAdapter {
    /**
     * Context given at construction and also passed to the 1001 handler; createView inflates with
     * its own context argument instead.
     */
    public final Context context;

    /**
     * View references for a type-0 item, looked up once in createView and read back from the view
     * tag in bindView.
     */
    public static final class AddressGuideHolder {
        public TextView titleView;
        public TextView contentView;
        public View imageContainer;
        public ImageView image1View;
        public ImageView image2View;
        public ImageView image3View;
        /**
         * The three image slots in display order; its size caps how many URLs a single bind can
         * show.
         */
        public final ArrayList<ImageView> imageViews = new ArrayList<>();
    }

    /**
     * View references for a type-1 item, created and tagged in the same way as the type-0 holder.
     */
    public static final class DeliveryNoteHolder {
        public TextView titleView;
        public TextView deliveryMethodView;
        public LinearLayout noteContainer;
        public TextView noteDescView;
        public LeftMsgBottomSideView translateView;
    }

    /**
     * Builds the three delegates that createView and bindView use for types 2001, 1000000 and
     * 1001.
     */
    public IMGeneralMsgAdapter(Context context) {
        this.context = context;
        addressGuideHelper = new VoiceCallMessageBinder();
        unknownTypeHelper = new TranslateTipsBinder();
        customMessageHandler = new NotificationCardMessageHandler(context);
    }

    public final Gson gson = new Gson();
    /**
     * Client used for every translated label; most calls go through translateOrDefault and pass an
     * English fallback text.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");


    public final VoiceCallMessageBinder addressGuideHelper;
    public final TranslateTipsBinder unknownTypeHelper;
    public final NotificationCardMessageHandler customMessageHandler;

    @Override
    public int getViewType(GeneralMessage message) {
        // A null message maps to -1, which both createView and bindView treat as unsupported.
        if (message == null) {
            return -1;
        }
        // Each supported type code is returned unchanged as the view type, so these cases must
        // stay in step with the set in getViewTypes.
        switch (message.getType()) {
            // 用户地址引导
            case 0:
                return 0;
            // 用户配送方式备注
            case 1:
                return 1;
            case 2001:
                return 2001;
            case 1000000:
                return 1000000;
            case 1001:
                return 1001;
            default:
                return -1;
        }
    }

    @Override
    public Set<Integer> getViewTypes() {
        // Declares the same five codes that getViewType can return; -1 is not included.
        Set<Integer> result = new HashSet<>();
        result.add(0);
        result.add(1);
        result.add(2001);
        result.add(1000000);
        result.add(1001);
        return result;
    }

    @NonNull
    @Override
    public View createView(Context context, ChatMessage<GeneralMessage> chatMessage, ViewGroup rootView) {
        // The view type decides which layout or delegate builds the view; an unsupported type gets
        // rootView back unchanged.
        int itemViewType = getViewType(chatMessage.getMessage());

        if (itemViewType == 0) {
            ViewCompat.setPaddingRelative(rootView, 0, 0, 0, 0);
            AddressGuideHolder holder = new AddressGuideHolder();
            // With a non-null root, inflate attaches the layout and returns rootView itself, so
            // the holder is tagged on rootView.
            View vgContainer = LayoutInflater.from(context).inflate(LayoutIds.sailor_im_pop_chat_general_user_address_guide_msg, rootView);
            holder.titleView = vgContainer.findViewById(ImViewIdResources.tv_address_guide_title);
            holder.contentView = vgContainer.findViewById(ImViewIdResources.tv_address_guide_content);
            holder.imageContainer = vgContainer.findViewById(ImViewIdResources.ll_image_container);
            holder.image1View = vgContainer.findViewById(ImViewIdResources.iv_address_1);
            holder.image2View = vgContainer.findViewById(ImViewIdResources.iv_address_2);
            holder.image3View = vgContainer.findViewById(ImViewIdResources.iv_address_3);
            // Slots are listed in order 1, 2, 3 because bindView fills them by index from the URL
            // list.
            holder.imageViews.clear();
            holder.imageViews.add(holder.image1View);
            holder.imageViews.add(holder.image2View);
            holder.imageViews.add(holder.image3View);
            vgContainer.setTag(holder);
            return vgContainer;
        } else if (itemViewType == 1) {
            ViewCompat.setPaddingRelative(rootView, 0, 0, 0, 0);
            DeliveryNoteHolder holder = new DeliveryNoteHolder();
            View vgContainer = LayoutInflater.from(context).inflate(LayoutIds.sailor_im_pop_chat_general_user_delivery_type_note_msg, rootView);
            holder.titleView = vgContainer.findViewById(ImViewIdResources.tv_system_message_title);
            holder.deliveryMethodView = vgContainer.findViewById(ImViewIdResources.tv_delivery_method);
            holder.noteContainer = vgContainer.findViewById(ImViewIdResources.ll_note);
            holder.noteDescView = vgContainer.findViewById(ImViewIdResources.tv_note_desc);
            holder.translateView = vgContainer.findViewById(ImViewIdResources.btn_translate);
            vgContainer.setTag(holder);
            return vgContainer;
        } else if (itemViewType == 2001) {
            return addressGuideHelper.createView(context, chatMessage, rootView);
        } else if (itemViewType == 1000000) {
            return unknownTypeHelper.createView(context, rootView);
        } else if (itemViewType == 1001) {
            return customMessageHandler.createView(context, rootView);
        }

        // Fallback for an unsupported view type: the root is returned without any layout added.
        return rootView;
    }

    @Override
    public void bindView(View itemView, ChatMessage<GeneralMessage> chatMessage) {
        GeneralMessage message = chatMessage.getMessage();
        // Recomputed from the message, so it matches the branch createView chose for the same
        // message.
        int itemViewType = getViewType(message);
        // The raw payload is decoded as UTF-8 before any parsing; only its type and length are logged.
        final String messageStr = new String(message.getData(), StandardCharsets.UTF_8);
        SailorUtils.logWarnWithTagCopy("IMGeneralMsgAdapter", "GeneralMessage type=" + message.getType() + " length=" + messageStr.length());
        Map<String, Object> paramMap;
        if (itemViewType == 0) {
            try {
                itemView.setVisibility(View.VISIBLE);
                // The payload is parsed into a generic map; a payload that is not JSON throws and
                // is caught below, which hides the item.
                paramMap = gson.fromJson(messageStr, new MapTypeToken().getType());
                // imageUrl is optional; when it is absent or empty, the whole image row is hidden.
                List<String> imageUrlArray = (List<String>) paramMap.get("imageUrl");
                AddressGuideHolder holder = (AddressGuideHolder) itemView.getTag();
                if (imageUrlArray != null && !imageUrlArray.isEmpty()) {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    ArrayList<ImageView> imageViews = holder.imageViews;
                    final int viewCount = imageViews.size();
                    // Every slot is first hidden and cleared of its listener, so a rebind with
                    // fewer URLs keeps no image or click handler from an earlier bind.
                    for (ImageView slot : imageViews) {
                        if (slot != null) {
                            slot.setVisibility(View.GONE);
                            slot.setOnClickListener(null);
                        }
                    }
                    // URLs beyond the slot count are skipped: with three slots and five URLs,
                    // indexes 0 to 2 are loaded and 3 and 4 are ignored.
                    for (int i = 0; i < imageUrlArray.size(); i++) {
                        String imageUrl = imageUrlArray.get(i);
                        if (i >= viewCount) {
                            continue;
                        }
                        ImageView curImageView = imageViews.get(i);
                        // A slot missing from the layout is skipped instead of failing the whole
                        // bind.
                        if (curImageView == null) {
                            continue;
                        }
                        // The same placeholder drawable is shown while loading and when the load
                        // fails.
                        ImageRequest2 requestCreator = ImageLoader.load(Uri.parse(imageUrl));
                        requestCreator.placeholder(DrawableIds.im_image_placeholder);
                        requestCreator.error(DrawableIds.im_image_placeholder);
                        requestCreator.into(curImageView);

                        // The listener gets the full URL list as well as the URL of the tapped
                        // slot.
                        curImageView.setOnClickListener(new ImageClickListener(this, imageUrlArray, imageUrl));
                        curImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.imageContainer.setVisibility(View.GONE);
                }
                holder.titleView.setText(i18nClient.translateOrDefault("IM_Keeta_rider_2_im_push_c_instruction_pictures_system_message", "[Syetem Message]"));
                holder.titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                // The content text comes from the i18n key named in the payload, with a fixed
                // English fallback.
                String messageI18nKey = (String) paramMap.get("messageI18nKey");
                holder.contentView.setText(i18nClient.translateOrDefault(messageI18nKey, "Below is my address pictures which will help you find my location"));
                holder.contentView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
            } catch (Exception e) {
                // Any failure, such as a bad cast or a missing holder, hides the whole item
                // instead of leaving a half-filled card.
                itemView.setVisibility(View.GONE);
                SailorUtils.logErrorWithThrowable("SailorImSdk", "bindUserAddressGuideView " + e.getMessage(), e);
            }
        } else if (itemViewType == 1) {
            try {
                itemView.setVisibility(View.VISIBLE);
                // Gson returns null for an empty payload; that case is handled next by hiding the
                // item.
                DeliveryMethodNoteBean note = gson.fromJson(messageStr, DeliveryMethodNoteBean.class);
                if (note == null) {
                    itemView.setVisibility(View.GONE);
                    return;
                }
                DeliveryNoteHolder holder = (DeliveryNoteHolder) itemView.getTag();
                holder.titleView.setText(i18nClient.translateOrDefault("IM_Keeta_rider_2_im_push_c_instruction_pictures_system_message", "[System Message]"));
                holder.titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                String deliveryMethod = note.deliveryMethod;

                String deliveryOption;
                // Delivery method 0 maps to the deliver-to-me label and 1 to the leave-at-a-spot
                // label; any other value, or an empty one, gives no label.
                if (!TextUtils.isEmpty(deliveryMethod)) {
                    switch (deliveryMethod) {
                        case "0":
                            deliveryOption = i18nClient.translateOrDefault("IM_drop_off_option1", "Deliver to me");
                            break;
                        case "1":
                            deliveryOption = i18nClient.translateOrDefault("IM_drop_off_option2", "Leave at a spot");
                            break;
                        default:
                            deliveryOption = "";
                    }
                } else {
                    deliveryOption = "";
                }
                // Returns empty for method 0 or for a missing tag, so the spot label only appears
                // with other methods.
                String unreachableOption = this.getUnreachableOption(note.tag, note.deliveryMethod);
                // Labels are joined with a hyphen: method 1 with tag 2 gives, with the default
                // texts, Leave at a spot-Lobby, while an unknown method with tag 2 gives just
                // Lobby.
                if (!TextUtils.isEmpty(deliveryOption) && !TextUtils.isEmpty(unreachableOption)) {
                    deliveryOption += "-" + unreachableOption;
                } else if (TextUtils.isEmpty(deliveryOption) && !TextUtils.isEmpty(unreachableOption)) {
                    deliveryOption = unreachableOption;
                }
                // With no label at all, deliveryMethodView is cleared in this bind.
                if (!TextUtils.isEmpty(deliveryOption)) {
                    // Brackets are added before the label goes into the template, so the same
                    // bracketed string can be found and bolded afterwards.
                    deliveryOption = "「" + deliveryOption + "」";
                    String deliveryMethodDesc = i18nClient.translate("Keeta_rider_2_im_push_c_instruction_delivery_preference", TemplateParams.of(deliveryOption, "delivery_method"));
                    // If the translated sentence does not contain the label exactly, boldSubstring
                    // applies no bold.
                    SpannableStringBuilder deliveryMethodStr = boldSubstring(deliveryMethodDesc, deliveryOption);
                    holder.deliveryMethodView.setText(deliveryMethodStr);
                    holder.deliveryMethodView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                } else {
                    holder.deliveryMethodView.setText("");
                }

                String noteContent = note.freeTypeNote;
                // An empty free-text note hides the note row, but the description text below is
                // still built and set.
                if (TextUtils.isEmpty(noteContent)) {
                    holder.noteContainer.setVisibility(View.GONE);
                } else {
                    holder.noteContainer.setVisibility(View.VISIBLE);
                }

                String i18nDesc = i18nClient.translateOrDefault("Keeta_rider_2_im_push_c_instruction_delivery_preference_plus_note", "Please also pay attention to my note:");
                // Extras on the ChatMessage carry translation state between binds: the
                // show-original flag and the translated text.
                boolean showOrigin = chatMessage.getExtras().getBoolean("im_text_msg_show_origin", false);
                String translatedMessage = chatMessage.getExtras().getString("im_text_msg_translate_text", "");
                // Messages sent by the current user are never replaced by a translation and get no
                // translate button.
                boolean isSelfDraw = chatMessage.getMessage().getFromUid() == IMClient2.getInstance().getCurrentUid();
                // Checks run in this order: own message or show-original keeps the original;
                // otherwise a stored translation replaces it; with neither, the show-original flag
                // is set in extras so later binds take the first branch.
                if (isSelfDraw || showOrigin) {
                    // 不翻译
                } else if (!TextUtils.isEmpty(translatedMessage)) {
                    noteContent = translatedMessage;
                } else {
                    // 无译文，显示原文
                    chatMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
                }
                String noteDesc = i18nDesc + " " + noteContent;
                // The note body, original or translated, is bolded within the prefix sentence at
                // its first occurrence.
                SpannableStringBuilder sb = boldSubstring(noteDesc, noteContent);
                holder.noteDescView.setText(sb);
                holder.noteDescView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                if (isSelfDraw) {
                    holder.translateView.setVisibility(View.GONE);
                } else {
                    holder.translateView.setVisibility(View.VISIBLE);
                    holder.translateView.bindMessage(chatMessage);
                }
            } catch (Exception e) {
                itemView.setVisibility(View.GONE);
                SailorUtils.logErrorWithThrowable("SailorImSdk", "bindUserDeliverTypeNoteView " + e.getMessage(), e);
            }
        } else if (itemViewType == 2001) {
            // Types 2001, 1000000 and 1001 are bound entirely by the helpers that built their
            // views; the 1000000 helper receives only the view.
            addressGuideHelper.bindView(itemView, chatMessage);
        } else if (itemViewType == 1000000) {
            unknownTypeHelper.bindView(itemView);
        } else if (itemViewType == 1001) {
            customMessageHandler.bindView(itemView, chatMessage);
        } else {
            // Unsupported types are hidden.
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps tag values 1 to 4 to translated labels; an empty tag, method 0 or an unknown tag yields
     * an empty string, which callers test with TextUtils.isEmpty.
     */
    public String getUnreachableOption(String tag, String deliveryMethod) {
        if (TextUtils.isEmpty(tag) || TextUtils.equals(deliveryMethod, "0")) {
            return "";
        }
        switch (tag) {
            case "1":
                return i18nClient.translateOrDefault("IM_address_when_can_not_reach_option1", "The door");
            case "2":
                return i18nClient.translateOrDefault("IM_address_when_can_not_reach_option2", "Lobby");
            case "3":
                return i18nClient.translateOrDefault("IM_address_when_can_not_reach_option3", "Reception");
            case "4":
                return i18nClient.translateOrDefault("IM_address_when_can_not_reach_option4", "Other");
            default:
                return "";
        }
    }

    /**
     * Wraps the string in a span builder and bolds the first occurrence of substring; a null or
     * absent substring leaves the text unstyled. Example: the string Pay: 「Lobby」 with substring
     * 「Lobby」 gives start 5 and end 5 + 7 = 12.
     */
    public static SpannableStringBuilder boldSubstring(String string, String substring) {
        SpannableStringBuilder sb = new SpannableStringBuilder(string);
        int startIndex = substring == null ? -1 : string.indexOf(substring);
        if (startIndex != -1) {
            int endIndex = startIndex + substring.length();
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either edge of the span
            // from becoming bold.
            sb.setSpan(styleSpan, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
