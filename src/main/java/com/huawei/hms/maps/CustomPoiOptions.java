/*
 * Holds the settings for one custom map point of interest (position, icons, anchor, zoom range,
 * title and up to two subtitles) and flattens them into an Android Parcel and back. Callers
 * configure it through chained setters that each return this, and a consumer reads the values
 * through the getters. writeToParcel and the Parcel constructor share one fixed field order,
 * because each read takes the next value written. Title styling is kept twice: once in plain
 * fields such as titleColor and once in the nested SubtitleInfo titleInfo, and each copy has its
 * own setters and getters. Subtitles and subtitle icon items are built by copying selected fields
 * out of other CustomPoiOptions instances.
 */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every field is public, so the clamping done by the setters applies only when the setters are
 * used rather than direct field writes.
 */
public final class CustomPoiOptions implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final CustomPoiOptionsCreator CREATOR = new CustomPoiOptionsCreator();

    /**
     * Default anchor is 0.5/1.0; setAnchor overwrites both values, and setCenterAnchored(true)
     * resets them to 0.0/1.0.
     */
    public float anchorU = 0.5f;

    public float anchorV = 1.0f;

    public int order = 1;

    /**
     * Zoom bounds are kept within 2 to 22, with minZoom not above maxZoom, but only by setMinZoom,
     * setMaxZoom and setZoomRange.
     */
    public float minZoom = 2.0f;

    public float maxZoom = 22.0f;

    public boolean visible = true;

    public boolean flat = false;

    public boolean centerAnchored = false;

    public boolean clickable = false;

    public boolean infoWindowVisible = true;

    public BitmapDescriptor2 secondaryIcon;

    /**
     * Stored unchanged by setMaxWidth; it is not among the values writeToParcel writes.
     */
    public float maxWidth = Float.MAX_VALUE;

    public String title = "";

    public String snippet = "";

    /**
     * Opaque black as an ARGB color int, the same value the subtitle color getters fall back to.
     */
    public int titleColor = 0xff000000;

    public int titleSize = 15;

    public int titleAlignment = 0;

    /**
     * The defaults -1 and 2 match the offset and style defaults of SubtitleInfo.
     */
    public int titleOffset = -1;

    public int titleStyle = 2;

    public boolean subtitleEnabled = false;

    public boolean titleEnabled = false;

    public AnchorPosition anchor = AnchorPosition.ANCHOR_NONE;

    public BitmapDescriptor2 icon;

    public LatLng latLng;

    /**
     * Subtitle entries: the getSubtitle* getters read index 0 and the getSecondSubtitle* getters
     * read index 1. setSubtitles adds at most two, and the Parcel constructor appends as many as
     * the parcel holds.
     */
    public ArrayList<SubtitleInfo> subtitles = new ArrayList<>();

    /**
     * A second copy of title styling, separate from the plain title* fields. The setters without
     * the Value suffix write here, and the getTitleInfo* getters read from here. It is created at
     * declaration, so it already exists when the Parcel constructor fills it.
     */
    public SubtitleInfo titleInfo = new SubtitleInfo();

    public int offsetX = 0;

    public int offsetY = 0;

    /**
     * Icon, width and height entries built by setIconItems, capped at three; getItemWidth and
     * getItemHeight read them back by index.
     */
    public ArrayList<SubtitleItem> subtitleItems = new ArrayList<>();

    /**
     * Filled by setIconItems alongside subtitleItems; getIconKeys turns them into descriptor
     * strings.
     */
    public List<BitmapDescriptor2> icons = new ArrayList<>();

    public int itemWidth = 0;

    public int itemHeight = 0;

    /**
     * Final and assigned in both branches of the Parcel constructor, so addLatLngs has a list to
     * append to after either constructor.
     */
    public final List<LatLng> latLngs;

    /**
     * Both constructors create it as an empty list; addIcons replaces its contents.
     */
    public List<BitmapDescriptor2> iconList;

    /**
     * setExtraList replaces it with the caller's list object itself, and that can include null.
     */
    public List<List<LatLng>> extraList;

    public CustomPoiOptions()
    {
        // Passing null takes the early-return branch of the Parcel constructor, which only creates
        // the three lists and leaves every other field at its declared default.
        this(null);
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    public boolean isSubtitleEnabled() {
        return this.subtitleEnabled;
    }

    public String getSubtitleText() {
        // With no subtitles this returns the same value a fresh SubtitleInfo holds, so an empty
        // list gives "".
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getText(this.subtitles.get(0)) : "";
    }

    public int getSubtitleColor() {
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getColor(this.subtitles.get(0)) : 0xff000000;
    }

    public String getSubtitleFontName() {
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getFontName(this.subtitles.get(0)) : "";
    }

    public int getSubtitleSize() {
        // With an empty list this returns 15, the SubtitleInfo default size, so a missing entry
        // and an unset entry read the same.
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getSize(this.subtitles.get(0)) : 15;
    }

    public int getSubtitleOffset() {
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getOffset(this.subtitles.get(0)) : -1;
    }

    public int getSubtitleStyle() {
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getStyle(this.subtitles.get(0)) : 2;
    }

    public int getSubtitleAlignment() {
        return (this.subtitles.size() > 0) ? CustomPoiOptions.SubtitleInfo.getAlignment(this.subtitles.get(0)) : 0;
    }

    public AnchorPosition getAnchor() {
        return this.anchor;
    }

    public List<BitmapDescriptor2> getIcons() {
        return this.icons;
    }

    /**
     * Maps each icon in icons, which setIconItems fills, to its descriptor string in list order;
     * an empty list gives an empty result.
     */
    public List<String> getIconKeys() {
        List<String> keys = new ArrayList<>();
        for (BitmapDescriptor2 item : this.icons) {
            keys.add(item.getDescriptorString());
        }
        return keys;
    }

    public int getSubtitleItemCount() {
        return this.subtitleItems.size();
    }

    public String getTitle() {
        return this.title;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public int getTitleSize() {
        return this.titleSize;
    }

    public int getTitleOffset() {
        return this.titleOffset;
    }

    public int getTitleStyle() {
        return this.titleStyle;
    }

    public int getTitleAlignment() {
        return this.titleAlignment;
    }

    /**
     * These getters mirror the getSubtitle* family for index 1. With exactly one subtitle the test
     * 1 > 1 fails and the default is returned.
     */
    public String getSecondSubtitleText() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getText(this.subtitles.get(1)) : "";
    }

    public int getSecondSubtitleColor() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getColor(this.subtitles.get(1)) : 0xff000000;
    }

    public String getSecondSubtitleFontName() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getFontName(this.subtitles.get(1)) : "";
    }

    public int getSecondSubtitleSize() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getSize(this.subtitles.get(1)) : 15;
    }

    public int getSecondSubtitleOffset() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getOffset(this.subtitles.get(1)) : -1;
    }

    public int getSecondSubtitleStyle() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getStyle(this.subtitles.get(1)) : 2;
    }

    public int getSecondSubtitleAlignment() {
        return (this.subtitles.size() > 1) ? CustomPoiOptions.SubtitleInfo.getAlignment(this.subtitles.get(1)) : 0;
    }

    /**
     * Stores both values without range checks and leaves the centerAnchored flag unchanged.
     */
    public CustomPoiOptions setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * Returns 0 when index is at or past the end; for example, index 3 with three items gives 0.
     */
    public int getItemHeight(int index) {
        return (this.subtitleItems.size() > index) ? CustomPoiOptions.SubtitleItem.getHeight(this.subtitleItems.get(index)) : 0;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public boolean isInfoWindowVisible() {
        return this.infoWindowVisible;
    }

    public List<BitmapDescriptor2> getIconList() {
        return this.iconList;
    }

    public boolean isTitleEnabled() {
        return this.titleEnabled;
    }

    /**
     * Does the same mapping as getIconKeys, but over iconList, which addIcons sets and the parcel
     * carries.
     */
    public List<String> getIconDescriptors() {
        List<String> keys = new ArrayList<>();
        for (BitmapDescriptor2 item : this.iconList) {
            keys.add(item.getDescriptorString());
        }
        return keys;
    }

    public List<List<LatLng>> getExtraList() {
        return this.extraList;
    }

    public List<LatLng> getLatLngs() {
        return this.latLngs;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public BitmapDescriptor2 getIcon() {
        return this.icon;
    }

    /**
     * Dereferences icon directly, so setIcon or the parcel must have supplied a non-null icon
     * first.
     */
    public String getIconDescriptor() {
        return this.icon.getDescriptorString();
    }

    /**
     * Only this titleInfo getter checks for null; the other getTitleInfo* getters dereference
     * titleInfo directly and rely on it keeping its initial instance.
     */
    public String getTitleInfoText() {
        SubtitleInfo info = this.titleInfo;
        if (info == null) {
            return "";
        }
        return CustomPoiOptions.SubtitleInfo.getText(info);
    }

    public int getTitleInfoColor() {
        return CustomPoiOptions.SubtitleInfo.getColor(this.titleInfo);
    }

    public String getTitleInfoFontName() {
        return CustomPoiOptions.SubtitleInfo.getFontName(this.titleInfo);
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getTitleInfoSize() {
        return CustomPoiOptions.SubtitleInfo.getSize(this.titleInfo);
    }

    public int getTitleInfoOffset() {
        return CustomPoiOptions.SubtitleInfo.getOffset(this.titleInfo);
    }

    public int getTitleInfoStyle() {
        return CustomPoiOptions.SubtitleInfo.getStyle(this.titleInfo);
    }

    public int getTitleInfoAlignment() {
        return CustomPoiOptions.SubtitleInfo.getAlignment(this.titleInfo);
    }

    public boolean isCenterAnchored() {
        return this.centerAnchored;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public int getSubtitleCount() {
        return this.subtitles.size();
    }

    public float getMaxZoom() {
        return this.maxZoom;
    }

    public float getMinZoom() {
        return this.minZoom;
    }

    public int getOrder() {
        return this.order;
    }

    public LatLng getLatLng() {
        return this.latLng;
    }

    /**
     * Writes values in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a write here needs the same change there, or every later value is
     * misread. maxWidth, secondaryIcon, icons, subtitleItems, itemWidth, itemHeight, anchor,
     * titleEnabled, subtitleEnabled and infoWindowVisible are not written, so a rebuilt copy has
     * their declared defaults.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null parcel causes nothing to be written, and the method returns quietly.
        if (out == null) {
            return;
        }
        // Flags are passed through to the nested Parcelable writes.
        out.writeParcelable(this.icon, flags);
        out.writeTypedList(this.iconList);
        out.writeParcelable(this.latLng, flags);
        out.writeTypedList(this.latLngs);
        // writeList writes each inner LatLng list as a generic value; the reader rebuilds them
        // using LatLng's class loader.
        out.writeList(this.extraList);
        out.writeFloat(this.anchorU);
        out.writeFloat(this.anchorV);
        out.writeInt(this.order);
        out.writeFloat(this.minZoom);
        out.writeFloat(this.maxZoom);
        // Booleans are written as one-element arrays, and the reader applies them only when the
        // array has exactly that length, so the sizes on both sides must match.
        out.writeBooleanArray(new boolean[]{this.visible});
        out.writeBooleanArray(new boolean[]{this.centerAnchored});
        out.writeString(this.title);
        out.writeString(this.snippet);
        out.writeInt(this.titleColor);
        out.writeInt(this.titleSize);
        out.writeInt(this.titleAlignment);
        out.writeInt(this.titleOffset);
        out.writeInt(this.titleStyle);
        // titleInfo goes out as seven values in the order text, font name, color, size, alignment,
        // offset, style, which is the same order used for each subtitle below.
        out.writeString(CustomPoiOptions.SubtitleInfo.getText(this.titleInfo));
        out.writeString(CustomPoiOptions.SubtitleInfo.getFontName(this.titleInfo));
        out.writeInt(CustomPoiOptions.SubtitleInfo.getColor(this.titleInfo));
        out.writeInt(CustomPoiOptions.SubtitleInfo.getSize(this.titleInfo));
        out.writeInt(CustomPoiOptions.SubtitleInfo.getAlignment(this.titleInfo));
        out.writeInt(CustomPoiOptions.SubtitleInfo.getOffset(this.titleInfo));
        out.writeInt(CustomPoiOptions.SubtitleInfo.getStyle(this.titleInfo));
        out.writeInt(this.offsetX);
        out.writeInt(this.offsetY);
        // flat and clickable share one two-element array, which is read back as index 0 and index
        // 1.
        out.writeBooleanArray(new boolean[]{this.flat, this.clickable});
        // The count comes before the entries so the reader knows how many seven-value groups
        // follow; a count of zero writes no entries.
        out.writeInt(this.subtitles.size());
        for (SubtitleInfo subtitle : this.subtitles) {
            out.writeString(CustomPoiOptions.SubtitleInfo.getText(subtitle));
            out.writeString(CustomPoiOptions.SubtitleInfo.getFontName(subtitle));
            out.writeInt(CustomPoiOptions.SubtitleInfo.getColor(subtitle));
            out.writeInt(CustomPoiOptions.SubtitleInfo.getSize(subtitle));
            out.writeInt(CustomPoiOptions.SubtitleInfo.getAlignment(subtitle));
            out.writeInt(CustomPoiOptions.SubtitleInfo.getOffset(subtitle));
            out.writeInt(CustomPoiOptions.SubtitleInfo.getStyle(subtitle));
        }
    }

    /**
     * Returning 0 reports that the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    /**
     * Field initializers run before this body, so titleInfo and subtitles already exist and are
     * filled in place. Each read takes the next value in writeToParcel's order.
     */
    public CustomPoiOptions(Parcel parcel)
    {
        // A null parcel still creates the three lists, which assigns the final latLngs and gives
        // addIcons and addLatLngs a list to work on.
        if (parcel == null)
        {
            latLngs = new ArrayList<LatLng>();
            extraList = new ArrayList<List<LatLng>>();
            iconList = new ArrayList<BitmapDescriptor2>();
            return;
        }

        // The class loaders let Parcel create the Parcelable types that were written.
        this.icon = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
        iconList = new ArrayList<BitmapDescriptor2>();
        parcel.readTypedList(iconList, BitmapDescriptor2.CREATOR);
        this.latLng = parcel.readParcelable(LatLng.class.getClassLoader());
        latLngs = new ArrayList<LatLng>();
        parcel.readTypedList(latLngs, LatLng.CREATOR);
        extraList = new ArrayList<List<LatLng>>();
        parcel.readList(extraList, LatLng.class.getClassLoader());
        this.anchorU = parcel.readFloat();
        this.anchorV = parcel.readFloat();
        this.order = parcel.readInt();
        this.minZoom = parcel.readFloat();
        this.maxZoom = parcel.readFloat();
        // If the array is missing or does not hold exactly one element, visible keeps its default
        // of true.
        boolean[] visibleTmp = parcel.createBooleanArray();
        if (visibleTmp != null && visibleTmp.length == 1) {
            this.visible = visibleTmp[0];
        }
        boolean[] centerAnchoredTmp = parcel.createBooleanArray();
        if (centerAnchoredTmp != null && centerAnchoredTmp.length == 1) {
            this.centerAnchored = centerAnchoredTmp[0];
        }
        this.title = parcel.readString();
        this.snippet = parcel.readString();
        this.titleColor = parcel.readInt();
        this.titleSize = parcel.readInt();
        this.titleAlignment = parcel.readInt();
        this.titleOffset = parcel.readInt();
        this.titleStyle = parcel.readInt();
        // Fills the existing titleInfo in the same seven-value order that writeToParcel used.
        CustomPoiOptions.SubtitleInfo.setText(this.titleInfo, parcel.readString());
        CustomPoiOptions.SubtitleInfo.setFontName(this.titleInfo, parcel.readString());
        CustomPoiOptions.SubtitleInfo.setColor(this.titleInfo, parcel.readInt());
        CustomPoiOptions.SubtitleInfo.setSize(this.titleInfo, parcel.readInt());
        CustomPoiOptions.SubtitleInfo.setAlignment(this.titleInfo, parcel.readInt());
        CustomPoiOptions.SubtitleInfo.setOffset(this.titleInfo, parcel.readInt());
        CustomPoiOptions.SubtitleInfo.setStyle(this.titleInfo, parcel.readInt());
        this.offsetX = parcel.readInt();
        this.offsetY = parcel.readInt();
        // Only a two-element array is applied; otherwise flat and clickable both stay false.
        boolean[] flatClickableTmp = parcel.createBooleanArray();
        if (flatClickableTmp != null && flatClickableTmp.length == 2) {
            this.flat = flatClickableTmp[0];
            this.clickable = flatClickableTmp[1];
        }
        // The count is read once and then that many entries are built; a zero or negative count
        // skips the loop. Entries are appended to subtitles, which starts empty here.
        for (int i = parcel.readInt(); i > 0; i--) {
            SubtitleInfo subtitle = new SubtitleInfo();
            CustomPoiOptions.SubtitleInfo.setText(subtitle, parcel.readString());
            CustomPoiOptions.SubtitleInfo.setFontName(subtitle, parcel.readString());
            CustomPoiOptions.SubtitleInfo.setColor(subtitle, parcel.readInt());
            CustomPoiOptions.SubtitleInfo.setSize(subtitle, parcel.readInt());
            CustomPoiOptions.SubtitleInfo.setAlignment(subtitle, parcel.readInt());
            CustomPoiOptions.SubtitleInfo.setOffset(subtitle, parcel.readInt());
            CustomPoiOptions.SubtitleInfo.setStyle(subtitle, parcel.readInt());
            this.subtitles.add(subtitle);
        }
    }

    /**
     * Replaces the contents of iconList with the given icons in argument order; calling with no
     * arguments leaves it empty.
     */
    public CustomPoiOptions addIcons(BitmapDescriptor2... icons)
    {
        if (this.iconList.size() != 0) {
            this.iconList.clear();
        }
        this.iconList.addAll(Arrays.asList(icons));
        return this;
    }

    public int getItemWidth(int i)
    {
        // Returns 0 when i is at or past the end of subtitleItems, in the same way getItemHeight
        // does.
        return (subtitleItems.size() > i) ? CustomPoiOptions.SubtitleItem.getWidth((CustomPoiOptions.SubtitleItem)subtitleItems.get(i)) : 0;
    }

    /**
     * Writes the color inside titleInfo, not the titleColor field that getTitleColor returns;
     * setTitleColorValue sets that field.
     */
    public CustomPoiOptions setTitleColor(int titleColor) {
        CustomPoiOptions.SubtitleInfo.setColor(this.titleInfo, titleColor);
        return this;
    }

    /**
     * Clamps the size into 0..100 before storing it in titleInfo; for example, 150 becomes 100 and
     * -4 becomes 0.
     */
    public CustomPoiOptions setTitleSize(int titleSize) {
        CustomPoiOptions.SubtitleInfo.setSize(this.titleInfo, Math.min(Math.max(0, titleSize), 100));
        return this;
    }

    public CustomPoiOptions setTitleOffset(int titleOffset) {
        CustomPoiOptions.SubtitleInfo.setOffset(this.titleInfo, titleOffset);
        return this;
    }

    public CustomPoiOptions setTitleStyle(int titleStyle) {
        // Clamps the style into 0..10, so a value of 12 is stored as 10.
        CustomPoiOptions.SubtitleInfo.setStyle(this.titleInfo, Math.min(Math.max(0, titleStyle), 10));
        return this;
    }

    public CustomPoiOptions setTitleAlignment(int alignment) {
        CustomPoiOptions.SubtitleInfo.setAlignment(this.titleInfo, alignment);
        return this;
    }

    public CustomPoiOptions setOrder(int order) {
        this.order = order;
        return this;
    }

    public CustomPoiOptions setItemHeight(int height) {
        this.itemHeight = height;
        return this;
    }

    /**
     * The *Value setters write the plain title fields. Those fields are what the getTitle* getters
     * return, what the first title block of the parcel holds, and what setSubtitles copies from
     * each source.
     */
    public CustomPoiOptions setTitleColorValue(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public CustomPoiOptions setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    /**
     * Applies the same 0..100 clamp as setTitleSize, but to the plain titleSize field.
     */
    public CustomPoiOptions setTitleSizeValue(int titleSize) {
        this.titleSize = Math.min(Math.max(0, titleSize), 100);
        return this;
    }

    public CustomPoiOptions setTitleOffsetValue(int titleOffset) {
        this.titleOffset = titleOffset;
        return this;
    }

    public CustomPoiOptions setTitleStyleValue(int titleStyle) {
        this.titleStyle = Math.min(Math.max(0, titleStyle), 10);
        return this;
    }

    public CustomPoiOptions setTitleAlignmentValue(int alignment) {
        this.titleAlignment = alignment;
        return this;
    }

    public CustomPoiOptions setExtraList(List<List<LatLng>> extraList) {
        this.extraList = extraList;
        return this;
    }

    public CustomPoiOptions setTitleFontName(String fontName) {
        CustomPoiOptions.SubtitleInfo.setFontName(this.titleInfo, fontName);
        return this;
    }

    public CustomPoiOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public CustomPoiOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Turning this on resets the anchor to 0.0/1.0 and overwrites any earlier setAnchor values.
     * Turning it off only clears the flag and keeps the current anchor.
     */
    public CustomPoiOptions setCenterAnchored(boolean centerAnchored) {
        this.centerAnchored = centerAnchored;
        if (centerAnchored) {
            anchorU = 0.0f;
            anchorV = 1.0f;
        }
        return this;
    }

    /**
     * The new maximum is compared with minZoom before clamping. With minZoom 5, setMaxZoom(3) is
     * ignored and setMaxZoom(30) stores 22.
     */
    public CustomPoiOptions setMaxZoom(float maxZoom) {
        if (this.minZoom > maxZoom) {
            return this;
        }
        this.maxZoom = maxZoom > 22.0f ? 22.0f : maxZoom;
        return this;
    }

    /**
     * The new minimum is compared with maxZoom before clamping. With maxZoom 15, setMinZoom(20) is
     * ignored and setMinZoom(1) stores 2.
     */
    public CustomPoiOptions setMinZoom(float minZoom) {
        if (minZoom > this.maxZoom) {
            return this;
        }
        this.minZoom = minZoom < 2.0f ? 2.0f : minZoom;
        return this;
    }

    /**
     * Clamps both ends first, then rejects an inverted pair without changing either field. (1, 25)
     * stores 2 and 22, while (18, 10) keeps the previous range.
     */
    public CustomPoiOptions setZoomRange(float minZoom, float maxZoom) {
        float min = minZoom < 2.0f ? 2.0f : minZoom;
        float max = maxZoom > 22.0f ? 22.0f : maxZoom;
        if (min > max) {
            return this;
        }
        this.minZoom = min;
        this.maxZoom = max;

        return this;
    }

    public CustomPoiOptions setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public CustomPoiOptions setIcon(BitmapDescriptor2 icon) {
        this.icon = icon;
        return this;
    }

    /**
     * 使用各选项的副图标和宽高创建图标项，最多3个。
     *
     * @param icons 图标项来源选项列表
     * @return CustomPoiOptions
     */
    public CustomPoiOptions setIconItems(List<CustomPoiOptions> icons) {
        // A null list changes nothing. icons is cleared on each call but subtitleItems is not, so
        // items kept from earlier calls count toward the cap of three.
        if (icons != null) {
            if (this.icons.size() != 0) {
                this.icons.clear();
            }
            for (int i = 0; i < icons.size(); ++i) {
                // Stops once three items exist, and any later sources are ignored.
                if (this.subtitleItems.size() >= 3) {
                    break;
                }
                SubtitleItem subtitleItem = new SubtitleItem();
                CustomPoiOptions.SubtitleItem.setIcon(subtitleItem, icons.get(i).secondaryIcon);
                // A source without a secondary icon is skipped and does not use a slot; for
                // example, sources a, one with no secondary icon, and b give two items.
                if (CustomPoiOptions.SubtitleItem.getIcon(subtitleItem) != null) {
                    this.icons.add(CustomPoiOptions.SubtitleItem.getIcon(subtitleItem));
                    CustomPoiOptions.SubtitleItem.setWidth(subtitleItem, icons.get(i).itemWidth);
                    CustomPoiOptions.SubtitleItem.setHeight(subtitleItem, icons.get(i).itemHeight);
                    this.subtitleItems.add(subtitleItem);
                }
            }
        }
        return this;
    }

    public CustomPoiOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomPoiOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public CustomPoiOptions setSubtitleEnabled(boolean subtitleEnabled) {
        this.subtitleEnabled = subtitleEnabled;
        return this;
    }

    public CustomPoiOptions setInfoWindowVisible(boolean infoWindowVisible) {
        this.infoWindowVisible = infoWindowVisible;
        return this;
    }

    public CustomPoiOptions setTitleEnabled(boolean titleEnabled) {
        this.titleEnabled = titleEnabled;
        return this;
    }

    public CustomPoiOptions addLatLngs(LatLng... points) {
        latLngs.addAll(Arrays.asList(points));
        return this;
    }

    public CustomPoiOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public CustomPoiOptions setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * Copies from each source's plain title fields: the source's title becomes the text and its
     * snippet becomes the font name. Size and style are clamped the same way the title setters
     * clamp them.
     */
    public CustomPoiOptions setSubtitles(List<CustomPoiOptions> subtitles) {
        if (subtitles == null) {
            return this;
        }
        // A list longer than five is logged and rejected whole, and nothing is added.
        if (subtitles.size() > 5) {
            Logger.error("CustomPoiOptions", "subtitle size error.");
            return this;
        }
        for (int i = 0; i < subtitles.size(); ++i) {
            // At most two subtitles are kept, and entries from earlier calls count toward that
            // limit because the list is not cleared.
            if (this.subtitles.size() >= 2) {
                break;
            }
            SubtitleInfo subtitleInfo = new SubtitleInfo();
            CustomPoiOptions.SubtitleInfo.setText(subtitleInfo, subtitles.get(i).getTitle());
            // A source with an empty title is skipped and does not take a slot; titles "", "A",
            // "B", "C" keep A and B.
            if (!CustomPoiOptions.SubtitleInfo.getText(subtitleInfo).equals("")) {
                CustomPoiOptions.SubtitleInfo.setFontName(subtitleInfo, subtitles.get(i).getSnippet());
                CustomPoiOptions.SubtitleInfo.setColor(subtitleInfo, subtitles.get(i).getTitleColor());
                CustomPoiOptions.SubtitleInfo.setSize(subtitleInfo, Math.min(Math.max(0, subtitles.get(i).getTitleSize()), 100));
                CustomPoiOptions.SubtitleInfo.setAlignment(subtitleInfo, subtitles.get(i).getTitleAlignment());
                CustomPoiOptions.SubtitleInfo.setOffset(subtitleInfo, subtitles.get(i).getTitleOffset());
                CustomPoiOptions.SubtitleInfo.setStyle(subtitleInfo, Math.min(Math.max(0, subtitles.get(i).getTitleStyle()), 10));
                this.subtitles.add(subtitleInfo);
            }
        }
        return this;
    }

    public CustomPoiOptions setSecondaryIcon(BitmapDescriptor2 secondaryIcon) {
        this.secondaryIcon = secondaryIcon;
        return this;
    }

    public CustomPoiOptions setTitleText(String text) {
        CustomPoiOptions.SubtitleInfo.setText(this.titleInfo, text);
        return this;
    }

    public CustomPoiOptions setOffset(int x, int y)
    {
        offsetX = x;
        offsetY = y;
        return this;
    }

    /**
     * Values for the anchor field, which defaults to ANCHOR_NONE.
     */
    public enum AnchorPosition {
        ANCHOR_TOP, ANCHOR_BOTTOM, ANCHOR_LEFT, ANCHOR_RIGHT, ANCHOR_NONE;
        /**
         * Returns a new array in declaration order on each call, so a caller's changes to it do
         * not reach other callers.
         */
        public static AnchorPosition[] all() {
            return new AnchorPosition[]{ANCHOR_TOP, ANCHOR_BOTTOM, ANCHOR_LEFT, ANCHOR_RIGHT, ANCHOR_NONE};
        }
    }

    /**
     * Text styling record used for titleInfo and for each subtitle; its defaults match the
     * fallbacks the outer getters return when an entry is missing.
     */
    public static class SubtitleInfo {
        public String text = "";
        public String fontName = "";
        public int color = 0xff000000;
        public int size = 15;
        public int alignment = 0;
        public int offset = -1;
        public int style = 2;

        /**
         * The accessors are static and take the instance as an argument, reading or writing its
         * public fields directly.
         */
        public static String getText(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.text;
        }

        public static String getFontName(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.fontName;
        }

        public static int getColor(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.color;
        }

        public static int getSize(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.size;
        }

        public static int getAlignment(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.alignment;
        }

        public static int getOffset(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.offset;
        }

        public static int getStyle(CustomPoiOptions.SubtitleInfo subtitleInfo) {
            return subtitleInfo.style;
        }

        /**
         * Each static setter stores the value and returns what it stored.
         */
        public static String setText(CustomPoiOptions.SubtitleInfo subtitleInfo, String text) {
            subtitleInfo.text = text;
            return subtitleInfo.text;
        }

        public static String setFontName(CustomPoiOptions.SubtitleInfo subtitleInfo, String fontName) {
            subtitleInfo.fontName = fontName;
            return subtitleInfo.fontName;
        }

        public static int setAlignment(CustomPoiOptions.SubtitleInfo subtitleInfo, int alignment) {
            subtitleInfo.alignment = alignment;
            return subtitleInfo.alignment;
        }

        public static int setOffset(CustomPoiOptions.SubtitleInfo subtitleInfo, int offset) {
            subtitleInfo.offset = offset;
            return subtitleInfo.offset;
        }

        public static int setStyle(CustomPoiOptions.SubtitleInfo subtitleInfo, int style) {
            subtitleInfo.style = style;
            return subtitleInfo.style;
        }

        public static int setColor(CustomPoiOptions.SubtitleInfo subtitleInfo, int color) {
            subtitleInfo.color = color;
            return subtitleInfo.color;
        }

        public static int setSize(CustomPoiOptions.SubtitleInfo subtitleInfo, int size) {
            subtitleInfo.size = size;
            return subtitleInfo.size;
        }
    }

    /**
     * Holds one icon with its size; setIconItems copies these from another options object's
     * secondaryIcon, itemWidth and itemHeight.
     */
    public static class SubtitleItem {
        public BitmapDescriptor2 icon;
        public int width = 0;
        public int height = 0;

        public static BitmapDescriptor2 getIcon(CustomPoiOptions.SubtitleItem subtitleItem) {
            return subtitleItem.icon;
        }

        public static int getWidth(CustomPoiOptions.SubtitleItem subtitleItem) {
            return subtitleItem.width;
        }

        public static int getHeight(CustomPoiOptions.SubtitleItem subtitleItem) {
            return subtitleItem.height;
        }

        /**
         * Like the SubtitleInfo setters, these store the value on the given instance and return
         * it.
         */
        public static BitmapDescriptor2 setIcon(CustomPoiOptions.SubtitleItem subtitleItem, BitmapDescriptor2 icon) {
            subtitleItem.icon = icon;
            return subtitleItem.icon;
        }

        public static int setHeight(CustomPoiOptions.SubtitleItem subtitleItem, int height) {
            subtitleItem.height = height;
            return subtitleItem.height;
        }

        public static int setWidth(CustomPoiOptions.SubtitleItem subtitleItem, int width) {
            subtitleItem.width = width;
            return subtitleItem.width;
        }
    }

}
