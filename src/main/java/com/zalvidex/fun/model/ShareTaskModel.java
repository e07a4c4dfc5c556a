/*
 * Holds one shared-task statistics row and carries it through Android Parcels. writeToParcel
 * writes the seven Strings and then the done flag in a fixed order, and CREATOR.createFromParcel
 * reads them back in exactly that order into a fresh instance. Outside parcelling, the getters and
 * setters store and return values unchanged.
 */
package com.zalvidex.fun.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared-task row of the user's share statistics. Parcelable, because the list travels in
 * fragment arguments read with getParcelableArrayList.
 */
public class ShareTaskModel implements Parcelable {

    private String task_id;
    private String title;
    private String cover;
    private String time;
    private String articleCount;
    private String adCount;
    private String clicksViews;
    private boolean done;

    /**
     * Parcelable requires this public static field named CREATOR; the framework uses it to rebuild
     * single instances and arrays.
     */
    public static final Parcelable.Creator<ShareTaskModel> CREATOR = new Parcelable.Creator<ShareTaskModel>() {
        public ShareTaskModel createFromParcel(Parcel in) {
            ShareTaskModel model = new ShareTaskModel();
            // Reads must mirror writeToParcel's order one for one; swapping any two would, for
            // example, put the title into task_id.
            model.task_id = in.readString();
            model.title = in.readString();
            model.cover = in.readString();
            model.time = in.readString();
            model.articleCount = in.readString();
            model.adCount = in.readString();
            model.clicksViews = in.readString();
            // The flag arrives as an int, and any non-zero value reads back as true.
            model.done = in.readInt() != 0;
            return model;
        }

        // Used when unparcelling lists; the new array's elements all start as null.
        public ShareTaskModel[] newArray(int size) {
            return new ShareTaskModel[size];
        }
    };

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(time);
        dest.writeString(articleCount);
        dest.writeString(adCount);
        dest.writeString(clicksViews);
        // The flag goes out as 1 or 0 and is written last, matching the last read in
        // createFromParcel.
        dest.writeInt(done ? 1 : 0);
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }

    public String getAdCount() {
        return adCount;
    }

    public void setAdCount(String adCount) {
        this.adCount = adCount;
    }

    public String getClicksViews() {
        return clicksViews;
    }

    public void setClicksViews(String clicksViews) {
        this.clicksViews = clicksViews;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
