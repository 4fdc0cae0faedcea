/*
 * Backs a multi-line text field that JS can fill with rich segments. Each payload from
 * setRichValue or insertRichValue is stored and turned into RichTextItem objects by buildRichItem.
 * renderRichText then joins their text into one SpannableString, styles each range with spans, and
 * either replaces the edit view's text or appends to it. Images load asynchronously: their
 * listener sets the span on that SpannableString, and a runnable copies it into the field, using a
 * marker span to find where the rich text landed. The enableAction attribute gates the copy and
 * paste menus built in createView.
 */
package com.sankuai.waimai.machpro.component.textarea;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.component.edit.MPEditText;
import com.sankuai.waimai.machpro.component.input.MPInputComponent;
import com.sankuai.waimai.machpro.component.text.CustomTypefaceSpan;
import com.sankuai.waimai.daltavo.component.text.VerticalImageSpan;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@SupportJSThread
public class MPTextAreaComponent extends MPInputComponent {
    /**
     * Passed as the scale type of every image load in renderRichText and never changed.
     */
    public final String imageAlign = "aspectFit";
    /**
     * Holds the items of the most recent payload only; addRichValue clears it before each rebuild,
     * so renderRichText never re-renders earlier payloads.
     */
    public final ArrayList richItems = new ArrayList();
    /**
     * Holds every payload passed through addRichValue, in order, and is never cleared;
     * getRichValue returns these raw objects, not the rendered text.
     */
    public final ArrayList richValues = new ArrayList();
    /**
     * Filled lazily from the shared manager on the first image load; while it stays null, image
     * items render as plain spaces.
     */
    public ImageAdapter imageLoader;
    /**
     * The text built by the latest renderRichText. Image listeners keep their own reference to the
     * instance they were given, so a later render does not redirect them.
     */
    public SpannableString richText;

    /**
     * Read by the action mode callbacks from createView each time a menu is built; false makes
     * onCreateActionMode return false, which cancels the insertion and selection menus.
     */
    public boolean enableAction = true;

    public MPTextAreaComponent(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * Delegates to the input component; like the other delegating overrides below, it only adds
     * the JSMethod and Keep annotations that export it to JS.
     */
    @Override
    @JSMethod(methodName = "blur")
    @Keep
    public void blur() {
        super.blur();
    }

    @Override
    @JSMethod(methodName = "clear")
    @Keep
    public void clear() {
        super.clear();
    }

    /**
     * Maps one JS style map to a RichTextItem. Style keys accept camelCase or kebab-case through
     * parseFirstValue, and values of the wrong type leave the item's defaults. editComponent must
     * be set, because the text color fallback reads it.
     */
    public final RichTextItem buildRichItem(MachMap map) {
        Object textVal = map.get("text");
        Object typeVal = map.get("type");
        Object colorVal = map.get("color");
        Object backgroundColorVal = this.parseFirstValue(map, Arrays.asList("backgroundColor", "background-color"));
        Object fontFamilyVal = this.parseFirstValue(map, Arrays.asList("fontFamily", "font-family"));
        Object fontSizeVal = this.parseFirstValue(map, Arrays.asList("fontSize", "font-size"));
        Object fontWeightVal = this.parseFirstValue(map, Arrays.asList("fontWeight", "font-weight"));
        Object fontStyleVal = this.parseFirstValue(map, Arrays.asList("fontStyle", "font-style"));
        Object textDecorationVal = this.parseFirstValue(map, Arrays.asList("textDecoration", "text-decoration"));
        Object src = map.get("src");
        Object widthVal = map.get("width");
        Object heightVal = map.get("height");
        Object imageAlignVal = map.get("imageAlign");
        Object onClickVal = map.get("onClick");
        RichTextItem item = new RichTextItem();
        if (textVal instanceof String) {
            item.text = (String) textVal;
        }
        if (typeVal instanceof String) {
            item.type = (String) typeVal;
        }
        if (colorVal instanceof String) {
            item.color = ConvertUtils.parseColor(Color.BLACK, ConvertUtils.optString(colorVal, ""));
        }
        // An item whose color is still black takes the field's text color when that color is not
        // black, whether the item color was unset, failed to parse, or was explicitly black.
        // Example: a red field with no item color gives red.
        if (item.color == Color.BLACK && editComponent.getTextColor() != Color.BLACK) {
            item.color = editComponent.getTextColor();
        }
        if (backgroundColorVal instanceof String) {
            item.backgroundColor = ConvertUtils.parseColor(Color.TRANSPARENT, ConvertUtils.optString(backgroundColorVal, ""));
        }
        if (fontFamilyVal instanceof String) {
            item.fontFamily = (String) fontFamilyVal;
        }

        // Runs even when no weight is given, parsing an empty string; renderRichText treats an
        // empty result as inherit and compares anything else with "bold".
        item.fontWeight = ConvertUtils.parseFontWeight(ConvertUtils.optString(fontWeightVal, ""));
        if (fontStyleVal instanceof String) {
            item.fontStyle = (String) fontStyleVal;
        }
        if (textDecorationVal instanceof String) {
            item.textDecoration = (String) textDecorationVal;
        }
        // Sizes go through parseDimension and are truncated to int. renderRichText applies a font
        // size only when it is above zero, and the image listener uses width and height only when
        // they are above zero.
        item.fontSize = (int) ConvertUtils.parseDimension(fontSizeVal);
        if (src instanceof String) {
            item.src = (String) src;
        }
        item.width = (int)ConvertUtils.parseDimension(widthVal);
        item.height = (int)ConvertUtils.parseDimension(heightVal);
        if (imageAlignVal instanceof String) {

        }
        if (onClickVal instanceof MPJSCallBack) {
            item.onClick = (MPJSCallBack) onClickVal;
        }
        return item;
    }

    /**
     * Returns the value of the first key, in list order, whose value is non-null, and null if
     * there is none. Example: with fontSize 12 and font-size 14 both present, the camelCase key is
     * listed first, so 12 wins.
     */
    public final Object parseFirstValue(MachMap map, List<String> keys) {
        for (int i = 0; i < keys.size(); ++i) {
            Object value = map.get(keys.get(i));
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    @JSMethod(methodName = "focus")
    @Keep
    public void focus() {
        super.focus();
    }

    /**
     * Appends the payload's rendering after the current text. With no edit view, the payload is
     * dropped and not recorded in richValues.
     */
    @JSMethod(methodName = "insertRichValue")
    @Keep
    public void insertRichValue(Object richData) {
        if (this.editComponent != null && this.editComponent.getView() != null) {
            this.addRichValue(richData);
            this.renderRichText(true);
        }
    }

    /**
     * Appends plain text only; no item or payload is recorded, so getRichValue does not see it.
     */
    @JSMethod(methodName = "insertValue")
    @Keep
    public void insertValue(String value) {
        if (this.editComponent != null && this.editComponent.getView() != null) {
            ((MPEditText) this.editComponent.getView()).append(value);
        }
    }

    @Override
    @JSMethod(methodName = "isFocused")
    @Keep
    public boolean isFocused() {
        return super.isFocused();
    }

    @Override
    @JSMethod(methodName = "isFocusedAsync")
    @Keep
    public void isFocusedAsync(MPJSCallBack callback) {
        super.isFocusedAsync(callback);
    }

    /**
     * A MachMap becomes one item. A MachArray yields one item per map and a default-styled item
     * per string, skipping other element types. Any other payload type is still stored in
     * richValues but leaves richItems empty, so rendering it writes an empty string.
     */
    public final void addRichValue(Object richData) {
        this.richValues.add(richData);
        ArrayList items = this.richItems;
        items.clear();
        if (richData instanceof MachMap) {
            items.add(this.buildRichItem((MachMap) richData));
        }
        if (richData instanceof MachArray) {
            // An exception while walking the array stops the walk; items built before it stay in
            // the list and are still rendered.
            try {
                MachArray array = (MachArray) richData;
                for (int i = 0; i < array.size(); ++i) {
                    Object item = array.get(i);
                    if (item instanceof MachMap) {
                        items.add(this.buildRichItem((MachMap) item));
                    } else if (item instanceof String) {
                        items.add(new RichTextItem(item.toString()));
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    @JSMethod(methodName = "richValue")
    @Keep
    public MachArray getRichValue() {
        MachArray array = new MachArray();
        Iterator<Object> iterator = this.richValues.iterator();
        while (iterator.hasNext()) {
            array.add(iterator.next());
        }
        return array;
    }

    /**
     * Works in two passes over richItems: the first fixes the text, the second sets spans at a
     * running offset, so both passes must see the same item texts. It ends by writing to the edit
     * view and marking the written range; isAppend chooses appending over replacing.
     */
    @SuppressLint("SetTextI18n")
    public final void renderRichText(boolean isAppend) {
        StringBuilder richBuilder = new StringBuilder();
        ArrayList richItemsList = this.richItems;
        Iterator<RichTextItem> richItemIterator = richItemsList.iterator();
        while (richItemIterator.hasNext()) {
            RichTextItem richItem = richItemIterator.next();
            // Each image or placeholder occupies one space character that its span draws over.
            // This overwrites the item's own text, so the second pass sees length 1.
            if ("image".equals(richItem.type) || "placeholder".equals(richItem.type)) {
                richItem.text = " ";
            }
            richBuilder.append(richItem.text);
        }
        this.richText = new SpannableString(richBuilder);
        // A plain object used only as a span on the edit view's text, to find where this render's
        // text sits after it is written; it is attached at the end of this method.
        final Object appendMarker = new Object();
        // The offset of the current item within richText. Example: the items "ab", an image and
        // "c" get the ranges [0,2), [2,3) and [3,4).
        int start = 0;
        Iterator<RichTextItem> iterator = richItemsList.iterator();
        while (iterator.hasNext()) {
            RichTextItem item = iterator.next();
            int length = item.text.length();
            if ("image".equals(item.type) && !TextUtils.isEmpty(item.src)) {
                // Copies the image span into the field once it has been set
                final SpannableString source = this.richText;
                final int imageStart = start;
                final int imageEnd = start + length;
                // Runs when the image finishes loading, possibly after the text was already
                // written. The marker's start gives this render's offset in the field, and a start
                // of -1 means the marker is gone, for example after the text was replaced.
                // Example: the field held "hi", then "x" plus an image was appended, so the marker
                // spans [2,4) and the image range [1,2) is copied to [3,4).
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        MPTextAreaComponent component = MPTextAreaComponent.this;
                        Editable editable = ((MPEditText) component.editComponent.getView()).getText();
                        int offset = editable.getSpanStart(appendMarker);
                        if (offset >= 0 && offset + imageEnd <= editable.getSpanEnd(appendMarker)) {
                            // Copies only spans that exactly cover the image range, which picks up
                            // the image span the listener has just set on source.
                            for (Object span : source.getSpans(imageStart, imageEnd, Object.class)) {
                                if (source.getSpanStart(span) == imageStart && source.getSpanEnd(span) == imageEnd) {
                                    editable.setSpan(span, offset + imageStart, offset + imageEnd, source.getSpanFlags(span));
                                }
                            }
                        }
                        // Requested even when nothing was copied, so layout refreshes once per
                        // successful load.
                        component.requestLayout();
                    }
                };
                SpannableString spannable = richText;
                int end = start + length;
                if (!TextUtils.isEmpty(item.src)) {
                    ImageAdapter.ImageLoadParams loadParams = new ImageAdapter.ImageLoadParams();
                    loadParams.scaleType = imageAlign;
                    String src = item.src;
                    if (src.startsWith("http")) {
                        loadParams.cacheKeyPrefix = src;
                        loadParams.loadingResId = 1;
                    } else if (src.startsWith("assets://")) {
                        loadParams.loadingResId = 2;
                        String path = src.substring(9);
                        loadParams.cacheKeyPrefix = ConvertUtils.getAssetsPath(this.mMachContext) + path;
                    } else {
                        loadParams.cacheKeyPrefix = src;
                        loadParams.loadingResId = 0;
                    }
                    if (this.imageLoader == null) {
                        this.imageLoader = DaltaVoManager.getInstance().baseAdapter;
                    }

                    ImageAdapter loader = this.imageLoader;
                    // With no adapter available, no load starts and the item stays a blank space
                    // with no span.
                    if (loader != null) {
                        // The listener captures this render's richText and the item's range. If
                        // the load completes synchronously inside this call, the span is already
                        // on richText before it is written to the field, and the marker copy is
                        // skipped because the marker is not attached yet.
                        loader.loadImage(loadParams, new RichImageLoadListener(this, spannable, item, start, end, runnable));
                    }
                }
            } else if ("placeholder".equals(item.type)) {
                // A placeholder reserves item.width pixels of horizontal space on its one space
                // character through a drawable-backed span.
                SpannableString spannable = richText;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setSize(item.width, 1);
                drawable.setBounds(0, 0, item.width, 10);
                spannable.setSpan(new VerticalImageSpan(drawable), start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString spannable = this.richText;
                int end = start + length;
                // When the field has a positive text indent, a first-line margin of that size
                // covers the whole rich text; it is set again for each styled text item.
                if (editComponent.getTextIndent() > 0) {
                    spannable.setSpan(new LeadingMarginSpan.Standard(editComponent.getTextIndent(), 0), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Foreground color is always set, so even default items carry the color resolved
                // in buildRichItem.
                spannable.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // A background of 0, the RichTextItem default, equals Color.TRANSPARENT and adds
                // no span.
                if (item.backgroundColor != Color.TRANSPARENT) {
                    spannable.setSpan(new BackgroundColorSpan(item.backgroundColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (item.fontSize > 0) {
                    spannable.setSpan(new AbsoluteSizeSpan(item.fontSize, false), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Underline wins when the value names both underline and line-through.
                if (!TextUtils.isEmpty(item.textDecoration)) {
                    if (item.textDecoration.contains("underline")) {
                        spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (item.textDecoration.contains("line-through")) {
                        spannable.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // When the item's fontStyle or fontWeight is non-empty, it alone decides italic or
                // bold; any other non-empty value, such as normal, turns that style off.
                String fontStyle = item.fontStyle;
                boolean italic = "italic".equals(fontStyle);
                boolean bold = "bold".equals(item.fontWeight);
                Typeface cssTypeface = ((MPEditText) this.editComponent.getView()).getTypeface();
                int typefaceStyle;
                if (cssTypeface != null) {
                    typefaceStyle = cssTypeface.getStyle();
                } else {
                    typefaceStyle = 0;
                }
                // An empty item value inherits from the field's CSS style or from the view
                // typeface's ITALIC (2) and BOLD (1) bits. Example: item weight unset, field
                // weight bold and item style italic give ITALIC|BOLD.
                if (TextUtils.isEmpty(fontStyle)) {
                    italic = "italic".equals(editComponent.getFontStyle()) || (typefaceStyle & 2) != 0;
                }
                if (TextUtils.isEmpty(item.fontWeight)) {
                    bold = "bold".equals(editComponent.getFontWeight()) || (typefaceStyle & 1) != 0;
                }
                int textStyle = italic ? Typeface.ITALIC : Typeface.NORMAL;
                if (bold) {
                    textStyle |= Typeface.BOLD;
                }
                spannable.setSpan(new StyleSpan(textStyle), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Families are tried in listed order, and the first one that resolves is used.
                // Afterwards cssTypeface holds the last lookup result, or the view's typeface when
                // the item names no family, so the field's own families are tried only when that
                // value is null.
                if (!TextUtils.isEmpty(item.fontFamily)) {
                    for (String family : item.fontFamily.split(",")) {
                        cssTypeface = ConvertUtils.getTypeface(textStyle, family);
                        if (cssTypeface != null) {
                            spannable.setSpan(new CustomTypefaceSpan(cssTypeface), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            break;
                        }
                    }
                }
                if (cssTypeface == null && editComponent.getFontFamilies() != null && editComponent.getFontFamilies().length > 0) {
                    for (String family : editComponent.getFontFamilies()) {
                        Typeface typeface = ConvertUtils.getTypeface(textStyle, family);
                        if (typeface != null) {
                            spannable.setSpan(new CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            break;
                        }
                    }
                }
                // A clickable span plus LinkMovementMethod routes taps on this range to
                // CallbackClickSpan.onClick.
                if (item.onClick != null) {
                    this.richText.setSpan(new CallbackClickSpan(item.onClick), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((MPEditText) this.editComponent.getView()).setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Images and placeholders advance the offset by 1, matching their single space.
            start += length;
        }
        // Appending leaves existing text and spans in place. setText replaces them, which also
        // drops markers from earlier renders, so their pending images are no longer copied.
        if (isAppend) {
            ((MPEditText) this.editComponent.getView()).append(this.richText);
        } else {
            ((MPEditText) this.editComponent.getView()).setText(this.richText);
        }
        Editable shown = ((MPEditText) this.editComponent.getView()).getText();
        // Marks the last richText.length() characters of the field, where this render's text
        // landed; Math.max keeps the start from going negative if the field ends up shorter than
        // richText. Image runnables read this marker later to place their spans.
        shown.setSpan(appendMarker, Math.max(0, shown.length() - this.richText.length()), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces the field's text with the new payload's rendering, while richValues keeps all
     * earlier payloads.
     */
    @JSMethod(methodName = "setRichValue")
    @Keep
    public void setRichValue(Object richData) {
        if (this.editComponent != null && this.editComponent.getView() != null) {
            this.addRichValue(richData);
            this.renderRichText(false);
        }
    }

    @Override
    @JSMethod(methodName = "setValue")
    @Keep
    public void setValue(String value) {
        super.setValue(value);
    }

    /**
     * Every key goes to the input component first; enableAction is also read here, through
     * ConvertUtils.toBoolean.
     */
    @Override
    public final void updateAttribute(String key, Object value) {
        super.updateAttribute(key, value);
        if (key.equals("enableAction")) {
            this.enableAction = ConvertUtils.toBoolean(value);
        }
    }

    @Override
    @JSMethod(methodName = "value")
    @Keep
    public String value() {
        return super.value();
    }

    @Override
    @JSMethod(methodName = "valueAsync")
    @Keep
    public void valueAsync(MPJSCallBack callback) {
        super.valueAsync(callback);
    }

    /**
     * Reconfigures the input component's edit view as a text area: top gravity, unlimited lines,
     * wrapping instead of horizontal scrolling, and multi-line input without suggestions. Every
     * callback of both the insertion and selection menus reads enableAction, so a change takes
     * effect the next time a menu is created or prepared.
     */
    @Override
    public final FrameLayout createView() {
        FrameLayout layout = super.createView();
        ((MPEditText) this.editComponent.getView()).setGravity(48);
        ((MPEditText) this.editComponent.getView()).setMaxLines(Integer.MAX_VALUE);
        ((MPEditText) this.editComponent.getView()).setHorizontallyScrolling(false);
        ((MPEditText) this.editComponent.getView()).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ((MPEditText) this.editComponent.getView()).setCustomInsertionActionModeCallback(new ActionMode.Callback() {
            @Override
            public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                return MPTextAreaComponent.this.enableAction;
            }

            @Override
            public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return MPTextAreaComponent.this.enableAction;
            }

            @Override
            public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return MPTextAreaComponent.this.enableAction;
            }

            @Override
            public final void onDestroyActionMode(ActionMode actionMode) {
            }
        });
        ((MPEditText) this.editComponent.getView()).setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                return MPTextAreaComponent.this.enableAction;
            }

            @Override
            public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return MPTextAreaComponent.this.enableAction;
            }

            @Override
            public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return MPTextAreaComponent.this.enableAction;
            }

            @Override
            public final void onDestroyActionMode(ActionMode actionMode) {
            }
        });
        return layout;
    }
}
