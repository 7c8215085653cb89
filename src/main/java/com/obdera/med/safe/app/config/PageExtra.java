/*
 * Carries page fields and a user id in static fields, so every instance and every caller sees the
 * same values. writeToParcel and the Parcel constructor move six strings, one flag and one index
 * in a fixed order, and reading a parcel overwrites the shared statics. pageTitle is not written
 * to the parcel. setUserId also saves the id through AppPreferences.
 */
package com.obdera.med.safe.app.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;

import app.util.UrlUtils;

public class PageExtra implements Parcelable {

    /**
     * Wraps PageExtraCreator, which calls the Parcel constructor for each PageExtra read back.
     */
    public static final Parcelable.Creator<PageExtra> CREATOR = ParcelableCompat
            .newCreator(new PageExtraCreator());
    private static int pageIndex;
    private static String pageTitle = "";
    private static String userId = "";
    private static String pageSection = "";
    private static String pageSubtitle = "";
    private static String pageLabel = "";
    private static String pageDesc = "";
    private static String pageBody = "";
    private static boolean flagEnabled = false;

    public PageExtra(Parcel in) {
        // Reads must follow writeToParcel exactly: a six-string array, then a one-boolean array,
        // then a one-int array. A length changed on one side only breaks reading.
        String[] stringArray = new String[6];
        in.readStringArray(stringArray);
        // Assigning through this still writes the static fields, so unparceling replaces the
        // values every other caller reads.
        this.userId = stringArray[0];
        this.pageSection = stringArray[1];
        this.pageSubtitle = stringArray[2];
        this.pageLabel = stringArray[3];
        this.pageDesc = stringArray[4];
        this.pageBody = stringArray[5];
        boolean[] booleanArray = new boolean[1];
        in.readBooleanArray(booleanArray);
        this.flagEnabled = booleanArray[0];
        int[] intArray = new int[1];
        in.readIntArray(intArray);
        this.pageIndex = intArray[0];
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    public static void setPageBody(String body) {
        pageBody = body;
    }

    public static void setPageSection(String section) {
        pageSection = section;
    }

    public static String getPageSection() {
        return pageSection;
    }

    public static String getUserId() {
        // A null can arrive through setUserId(null) or through a parcel holding null; callers get
        // "" instead.
        if (userId == null)
            return "";
        return userId;
    }

    public static String getPageLabel() {
        return pageLabel;
    }

    public static void setPageTitle(String title) {
        pageTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the indices the constructor reads; for example, pageBody sits at index
        // 5.
        String[] stringArray = new String[]{userId, pageSection, pageSubtitle,
                pageLabel, pageDesc, pageBody};
        dest.writeStringArray(stringArray);
        boolean[] booleanArray = new boolean[]{flagEnabled};
        dest.writeBooleanArray(booleanArray);
        dest.writeIntArray(new int[]{pageIndex});
    }

    public static void setPageIndex(int pageIndex) {
        PageExtra.pageIndex = pageIndex;
    }

    public static String getPageDesc() {
        return pageDesc;
    }

    public static String getPageBody() {
        return pageBody;
    }

    public static void setPageSubtitle(String pageSubtitle) {
        PageExtra.pageSubtitle = pageSubtitle;
    }

    public static void setUserId(String userId) {
        PageExtra.userId = userId;
        // Persisted as Sever_uid, so getSeverUid still returns the id after the static value is
        // lost with the process.
        AppPreferences.getInstance().setSeverUid(userId);
    }

    public static void setPageLabel(String pageLabel) {
        PageExtra.pageLabel = pageLabel;
    }

    public static boolean getFlagEnabled() {
        return flagEnabled;
    }

    public static void setFlagEnabled(boolean flag) {
        flagEnabled = flag;
    }

    // 超过18个字符的描述只保存前18个字符
    public static void setPageDesc(String desc) {
        // For example, a 25-character description is stored as its first 18 characters; a value of
        // 18 or fewer characters, or one the emptiness check rejects, is stored unchanged.
        if (UrlUtils.isNotEmpty(desc) && desc.length() > 18) {
            pageDesc = desc.substring(0, 18);
        } else {
            pageDesc = desc;
        }
    }
}
